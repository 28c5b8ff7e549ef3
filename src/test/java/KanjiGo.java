/*
 * Starts the application inside the test process with a home folder of its own. user.home points
 * at target/homes/<name>, so settings, lists and backups land in that test's folder. launch clears
 * the controller's static state, builds the interface with MainMenu.load and polls the search
 * field until the dictionary has loaded. The other helpers read table cells through the
 * controller's own data-source methods and drive selection and search the way a user would.
 */
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSIndexSet;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

/** Launches Kanji Go as the host does, in a home folder of its own, and reads its tables. */
public class KanjiGo {

    public static File home(String name) throws Exception {
        File home = new File("target/homes/" + name).getAbsoluteFile();
        if (!new File(home, "Library/Application Support").isDirectory()) {
            new File(home, "Library/Application Support").mkdirs();
        }
        // Setting user.home changes it for the whole JVM, so every later supportFolder call
        // resolves under this folder.
        System.setProperty("user.home", home.getPath());
        return home;
    }

    public static File supportFolder() {
        return new File(System.getProperty("user.home"), "Library/Application Support/Kanji Go");
    }

    /** A fresh home with settings (e.g. "<dictLanguage>\t1"), then the launch. */
    public static kanjiEngine6 fresh(String name, String settings) throws Exception {
        File home = home(name);
        // home is called twice: first to find the folder to delete, then to recreate the support
        // path that deleteAll removed.
        deleteAll(home);
        home(name);
        if (settings != null) {
            supportFolder().mkdir();
            // The settings text is written in EUC-JP.
            Files.write(new File(supportFolder(), "settings.txt").toPath(), settings.getBytes("EUC-JP"));
        }
        return launch();
    }

    public static kanjiEngine6 launch() throws Exception {
        // These static fields outlive a launch in one JVM. Clearing them makes a relaunch start
        // like a new process, which the relaunch tests rely on.
        for (String name : new String[]{"tempy", "settingsStorage", "currentDisplay", "quizzy"}) {
            Field field = kanjiEngine6.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        kanjiEngine6 app = MainMenu.load();
        app.applicationWillFinishLaunching(null);
        waitForSearch(app);
        return app;
    }

    public static void waitForSearch(kanjiEngine6 app) throws Exception {
        // Waits at most 200 × 50 ms = 10 s for the search field to be enabled, then another 100 ms
        // either way; a timeout raises no failure.
        for (int i = 0; i < 200 && !app.realSearch.isEnabled(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    public static void deleteAll(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which ends the recursion there.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    /** The text of a cell, as the table shows it. */
    public static String cell(kanjiEngine6 app, NSTableView table, String column, int row) {
        NSTableColumn col = table.tableColumnWithIdentifier(column);
        // The controller is asked as data source, so the text is what the table would show.
        Object value = app.tableViewObjectValueForLocation(table, col, row);
        if (value instanceof NSAttributedString) {
            return ((NSAttributedString) value).string();
        }
        if (value instanceof NSCell) {
            return ((NSCell) value).stringValue();
        }
        return value == null ? null : value.toString();
    }

    /** One column of a table, every row. */
    public static ArrayList column(kanjiEngine6 app, NSTableView table, String column) {
        ArrayList values = new ArrayList();
        for (int i = 0; i < app.numberOfRowsInTableView(table); i++) {
            values.add(cell(app, table, column, i));
        }
        return values;
    }

    public static ArrayList names(kanjiEngine6 app) {
        return column(app, app.tableOfVocabLists, "7");
    }

    /** A click on a list in the drawer. */
    public static void selectList(kanjiEngine6 app, int row) {
        // Passing false replaces the selection instead of extending it.
        app.tableOfVocabLists.selectRowIndexes(new NSIndexSet(row), false);
    }

    public static ArrayList cells(NSMatrix matrix) {
        ArrayList cells = new ArrayList();
        for (int i = 0; i < matrix.cells().count(); i++) {
            cells.add(matrix.cells().objectAtIndex(i));
        }
        return cells;
    }

    public static void search(kanjiEngine6 app, String style, String input) {
        app.searchStyle.selectItemWithTitle(style);
        app.realSearch.setStringValue(input);
        app.search1(null);
    }
}
