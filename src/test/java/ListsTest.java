/*
 * Exercises vocab list handling through the controller's action methods. It covers creating,
 * renaming, deleting and describing lists, adding and editing words and notes, drag and drop, and
 * sorting with and without a copy. It also covers filtering, importing and exporting in four
 * encodings, saving and backups. Each test starts from a fresh home whose settings set the
 * dictionary language to 1. Dialogs are driven through static fields: NSAlert.nextAnswer,
 * NSOpenPanel.nextFile and NSSavePanel.nextFile give the answer or path for the next dialog, and
 * NSAlert.lastAlert holds the last alert shown.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSAlert;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.foundation.NSIndexSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class ListsTest {
    /**
     * Replaced by each relaunch within a test.
     */
    kanjiEngine6 app;

    @BeforeEach
    void launch() throws Exception {
        // Runs before each test, so every test begins from a deleted and recreated home.
        app = KanjiGo.fresh("lists", "<dictLanguage>\t1\n");
    }

    ArrayList words() {
        // Column "5" holds the readings of the shown list's words.
        return KanjiGo.column(app, app.tableOfResults2, "5");
    }

    void selectWord(int row) {
        app.tableOfResults2.selectRowIndexes(new NSIndexSet(row), false);
    }

    static NSText text(String value) {
        NSText text = new NSText();
        text.setString(value);
        return text;
    }

    /**
     * The sender's tag tells controlTextShouldEndEditing what is being edited: in these tests tag
     * 0 renames the current list and tag 1 sets the selected word's note.
     */
    static NSTextField control(int tag) {
        NSTextField control = new NSTextField();
        control.setTag(tag);
        return control;
    }

    /**
     * Sort menu items differ only by tag, which setListSorting reads.
     */
    static NSMenuItem sortBy(int tag) {
        NSMenuItem item = new NSMenuItem();
        item.setTag(tag);
        return item;
    }

    /**
     * Simulates a drag. The source table writes the row to a new pasteboard, and a minimal
     * NSDraggingInfo reports that table and pasteboard. The drop must validate with 1, and the
     * result of accepting it is returned.
     */
    boolean drag(NSTableView from, int row, final NSTableView to, int toRow) {
        final NSPasteboard board = new NSPasteboard();
        final NSTableView source = from;
        app.tableViewWriteRowsToPasteboard(from, new NSIndexSet(row), board);
        NSDraggingInfo info = new NSDraggingInfo() {
            public Object draggingSource() {
                return source;
            }

            public NSPasteboard draggingPasteboard() {
                return board;
            }
        };
        assertEquals(1, app.tableViewValidateDrop(to, info, toRow, 0));
        return app.tableViewAcceptDrop(to, info, toRow, 0);
    }

    @Test
    public void createRenameSelectDeleteAndDescribeLists() throws Exception {
        // A fresh launch selects the first list, and the flash-card list menu shows it too.
        assertEquals(0, app.tableOfVocabLists.selectedRow());
        assertEquals("Starter", app.tool_fcExpListDrop.titleOfSelectedItem());
        app.selectListViewerTab(null);
        app.createNewVocabList(null);
        assertEquals(Arrays.asList("Starter", "Verbs", "New list"), KanjiGo.names(app));
        KanjiGo.selectList(app, 2);
        assertEquals("Kanji Go - New list ", app.mainWindow.title());
        // Renaming through the text-editing delegate updates the window title, which ends with the
        // list name and a space.
        assertTrue(app.controlTextShouldEndEditing(control(0), text("Adjectives")));
        assertEquals("Kanji Go - Adjectives ", app.mainWindow.title());
        KanjiGo.selectList(app, 1);
        assertEquals(Arrays.asList("のむ", "いく", "はなす"), words());
        // Deletes the selected list, Verbs, and moves the selection back to row 0, showing
        // Starter's seven words.
        app.deleteVocabList(null);
        assertEquals(Arrays.asList("Starter", "Adjectives"), KanjiGo.names(app));
        assertEquals(0, app.tableOfVocabLists.selectedRow());
        assertEquals(7, words().size());

        // The image name tells whether the current list has info: "desc_available2" with info,
        // "desc_none2" without.
        assertEquals("desc_available2", app.desc_signalImage.image().name());
        app.lists_toggleListInfo(null);
        assertEquals("visible", app.listInfoBox.title());
        assertEquals("Common words to begin with", app.listInfoText.string());
        app.listInfoText.setString("Words of\nthe first week");
        // The info may span lines, and it survives the relaunch below.
        app.lists_setListInfo(app.listInfoText);
        app.lists_toggleListInfo(null);
        assertEquals("hidden", app.listInfoBox.title());
        assertTrue(app.controlTextShouldEndEditing(control(0), text("Basics")));
        KanjiGo.selectList(app, 1);
        assertEquals("desc_none2", app.desc_signalImage.image().name());

        app.applicationShouldTerminate(null);
        // The second launch reads the lists that the terminate call saved, including the rename
        // and the new info.
        app = KanjiGo.launch();
        assertEquals(Arrays.asList("Basics", "Adjectives"), KanjiGo.names(app));
        assertEquals("Words of\nthe first week", kanjiEngine6.tempy.getListInfo(0));
        KanjiGo.selectList(app, 0);
        app.deleteVocabList(null);
        assertEquals(0, app.tableOfVocabLists.selectedRow());
        assertEquals(Arrays.asList("Adjectives"), KanjiGo.names(app));
    }

    @Test
    public void addEditDeleteWordsAndNotes() {
        app.aw_field3.setString("to swim");
        app.aw_addWord(null);
        // With the reading empty, the add is refused with a message and the reading field gets the
        // attention color.
        assertEquals("Please fill out Reading and Definition fields.", app.aw_statusText.stringValue());
        assertSame(app.color_needsAttention, app.aw_field2.backgroundColor());
        app.aw_field1.setString("泳ぐ");
        app.aw_field2.setString("およぐ");
        app.aw_field3.setString("to swim\nto crawl");
        app.aw_addWord(null);
        assertEquals("Added 'およぐ' to current vocab list.", app.aw_statusText.stringValue());
        assertEquals("およぐ", words().get(0));
        // Definitions are shown numbered, while the edit window below shows them without numbers.
        assertEquals("(1) to swim\n(2) to crawl", KanjiGo.cell(app, app.tableOfResults2, "6", 0));

        selectWord(0);
        app.ew_displayEditWindow(null);
        assertEquals("to swim\nto crawl", app.ew_field3.string());
        app.ew_field2.setString("およぐ");
        app.ew_field3.setString("to swim");
        // Choosing this part of speech makes column "15" show "verb".
        app.ew_setPOS.selectItemWithTitle("Godan verb with `gu' ending");
        app.ew_editWord(null);
        assertEquals("to swim", KanjiGo.cell(app, app.tableOfResults2, "6", 0));
        assertEquals("verb", KanjiGo.cell(app, app.tableOfResults2, "15", 0));

        // The first toggle adds the note column "12"; the second removes it, and -1 means the
        // column is absent.
        app.menu_toggleNotes(app.menu_noteToggle);
        assertTrue(app.tableOfResults2.columnWithIdentifier("12") != -1);
        assertTrue(app.controlTextShouldEndEditing(control(1), text("learnt at the pool")));
        assertEquals("learnt at the pool", KanjiGo.cell(app, app.tableOfResults2, "12", 0));
        app.menu_toggleNotes(app.menu_noteToggle);
        assertEquals(-1, app.tableOfResults2.columnWithIdentifier("12"));

        // Deletes the selected word, leaving the original seven.
        app.deleteWord(null);
        assertEquals(7, words().size());
        assertFalse(words().contains("およぐ"));

        KanjiGo.search(app, "Contains", "drink");
        app.tableOfResults.selectRowIndexes(new NSIndexSet(0), false);
        app.addHighlightedWord(null);
        // A word added from the search results goes to the top of the current list.
        assertEquals("のむ", words().get(0));
    }

    @Test
    public void managerFiltersTheListsItReads() {
        vocabManager manager = new vocabManager(new settingsIO());
        // With default settings and a null path the manager reads a list by itself. Filtering list
        // 0 by "to " leaves three words.
        assertTrue(manager.loadKGoVocabList(null));
        assertEquals(3, manager.getList(0, "to ").listSize("to "));
    }

    @Test
    public void dragAndDropBetweenResultsListsAndWords() {
        KanjiGo.search(app, "Contains", "water");
        // Result row 0 dropped on list row 1 adds the word there, taking that list from three
        // words to four.
        assertTrue(drag(app.tableOfResults, 0, app.tableOfVocabLists, 1));
        assertEquals("4", KanjiGo.cell(app, app.tableOfVocabLists, "8", 1));
        // Word row 0 dropped at row 3 moves the word within the same list.
        assertTrue(drag(app.tableOfResults2, 0, app.tableOfResults2, 3));
        assertEquals(Arrays.asList("みる", "かく", "たべる", "たかい"), words().subList(0, 4));
        assertTrue(drag(app.tableOfResults2, 0, app.tableOfVocabLists, 1));
        assertEquals("5", KanjiGo.cell(app, app.tableOfVocabLists, "8", 1));
        assertTrue(drag(app.tableOfVocabLists, 0, app.tableOfVocabLists, 2));
        assertEquals(Arrays.asList("Verbs", "Starter"), KanjiGo.names(app));
        // Dropping a word on another list copies it, so the shown list keeps seven words after the
        // lists are reordered.
        assertEquals(7, words().size());
    }

    @Test
    public void sortCopyAndFilter() {
        app.selectListViewerTab(null);
        // With 1001 set as the answer, the sort alert leaves the list count at two, so each sort
        // works in place. Tags 2, 5, 3, 4 and 1 pick different orders.
        NSAlert.nextAnswer = 1001;
        app.setListSorting(sortBy(2));
        assertEquals(Arrays.asList("かく", "がくせい", "しずか", "たかい", "たべる", "みず", "みる"), words());
        assertEquals(2, KanjiGo.names(app).size());
        NSAlert.nextAnswer = 1001;
        app.setListSorting(sortBy(5));
        assertEquals("みる", words().get(0));
        NSAlert.nextAnswer = 1001;
        app.setListSorting(sortBy(3));
        assertEquals(Arrays.asList("たかい", "しずか", "がくせい", "たべる", "みる", "かく", "みず"), words());
        NSAlert.nextAnswer = 1001;
        app.setListSorting(sortBy(4));
        assertEquals(Arrays.asList("みず", "たかい", "しずか", "がくせい", "みる", "かく", "たべる"), words());
        NSAlert.nextAnswer = 1001;
        app.setListSorting(sortBy(1));
        assertEquals("がくせい", words().get(0));

        app.aw_field2.setString("およぐ");
        app.aw_field3.setString("to swim");
        app.aw_addWord(null);
        // Without a 1001 answer set, the alert asks about a copy. A sorted copy named after the
        // list is appended and selected, while the original at row 0 keeps the new word on top.
        app.setListSorting(sortBy(0));
        assertEquals("Would you like to create a copy of the list before sorting?", NSAlert.lastAlert.messageText());
        assertEquals(Arrays.asList("Starter", "Verbs", "Starter"), KanjiGo.names(app));
        assertEquals(2, app.tableOfVocabLists.selectedRow());
        assertEquals("およぐ", words().get(7));
        KanjiGo.selectList(app, 0);
        assertEquals("およぐ", words().get(0));

        // Copies the selected list into a fourth list of eight words.
        app.copyList(null);
        assertEquals(4, KanjiGo.names(app).size());
        assertEquals("8", KanjiGo.cell(app, app.tableOfVocabLists, "8", 3));

        app.studyFilterSearch.setStringValue("to s");
        // Filtering by "to s" leaves two words and shows the fader image; an empty filter brings
        // back all eight.
        app.vocablistFilter(app.studyFilterSearch);
        assertEquals(Arrays.asList("およぐ", "みる"), words());
        assertFalse(app.filterFaderImg.isHidden());
        app.studyFilterSearch.setStringValue("");
        app.vocablistFilter(app.studyFilterSearch);
        assertEquals(8, words().size());
    }

    @Test
    public void importExportAndSave() throws Exception {
        File folder = new File(System.getProperty("user.home"));
        // Each file uses one of four encodings, and the encoder item at the same index is
        // selected, so the order follows the pop-up's titles.
        String[] encodings = {"EUC-JP", "UTF-16", "UTF-8", "Shift_JIS"};
        for (int i = 0; i < encodings.length; i++) {
            File file = new File(folder, "import" + i + ".txt");
            Files.write(file.toPath(), ("<list name>\tImported " + i + "\tfrom a file\n森\tもり\tn\tforest\n").getBytes(encodings[i]));
            app.import_encodeSelector.selectItemAtIndex(i);
            NSOpenPanel.nextFile = file.getPath();
            app.openList(null);
            assertEquals("Imported " + i, KanjiGo.names(app).get(2 + i));
        }
        assertEquals("1", KanjiGo.cell(app, app.tableOfVocabLists, "8", 5));
        NSAlert.lastAlert = null;
        // A folder given as the path makes the import fail with an alert and adds no list.
        NSOpenPanel.nextFile = folder.getPath();
        app.import_encodeSelector.selectItemAtIndex(0);
        app.openList(null);
        assertEquals("Unable to import vocab lists from the selected file.", NSAlert.lastAlert.informativeText());
        assertEquals(6, KanjiGo.names(app).size());

        selectWord(0);
        // Puts a note on the first word of the shown list, so the full export below carries it.
        app.controlTextShouldEndEditing(control(1), text("a note"));
        File all = new File(folder, "all.txt");
        // With no list selected, the export writes all lists, here with notes; once list 1 is
        // selected, only that list is exported, without notes.
        app.tableOfVocabLists.deselectAll(null);
        app.exportWNote.setState(1);
        NSSavePanel.nextFile = all.getPath();
        app.exportList(null);
        KanjiGo.selectList(app, 1);
        File one = new File(folder, "one.txt");
        app.exportWNote.setState(0);
        NSSavePanel.nextFile = one.getPath();
        app.exportList(null);
        assertEquals("Verbs", app.exportSelect.titleOfSelectedItem());

        NSOpenPanel.nextFile = all.getPath();
        app.openList(null);
        // Re-importing the full export appends six lists, starting with Starter at index 6, with
        // its note and numbered definitions intact.
        assertEquals(12, KanjiGo.names(app).size());
        assertEquals("Starter", KanjiGo.names(app).get(6));
        KanjiGo.selectList(app, 6);
        app.menu_toggleNotes(app.menu_noteToggle);
        assertEquals("a note", KanjiGo.cell(app, app.tableOfResults2, "12", 0));
        assertEquals("(1) to see\n(2) to look at", KanjiGo.cell(app, app.tableOfResults2, "6", 1));
        NSOpenPanel.nextFile = one.getPath();
        app.openList(null);
        assertEquals("Verbs", KanjiGo.names(app).get(12));
        KanjiGo.selectList(app, 12);
        assertEquals("", KanjiGo.cell(app, app.tableOfResults2, "12", 0));

        // The lists file is written in EUC-JP. The header line holds name and info separated by
        // tabs, and a word's note follows "<note>" in its part-of-speech field.
        app.saveList(null);
        String saved = new String(Files.readAllBytes(new File(KanjiGo.supportFolder(), "myVocab.txt").toPath()), "EUC-JP");
        assertTrue(saved.startsWith("<list name>\tStarter\tCommon words to begin with\n食べる\tたべる\tv1<note>a note\tto eat\n"));
    }

    @Test
    public void backupsAtLaunchEveryTwentyChangesAndLoaded() throws Exception {
        File backups = new File(KanjiGo.supportFolder(), "backups");
        // The launch made one backup file.
        File today = backups.listFiles()[0];
        app.menu_showBackupManager(null);
        // With only that one backup, the backup drop-down is disabled.
        assertFalse(app.backup_listdrop.isEnabled());
        assertTrue(app.backup_window.isVisible());

        app.aw_field2.setString("およぐ");
        app.aw_field3.setString("to swim");
        app.aw_addWord(null);
        for (int i = 0; i < 20; i++) {
            app.selectListViewerTab(null);
        }
        // After the added word and twenty tab selections, the launch backup file contains the new
        // word.
        assertTrue(new String(Files.readAllBytes(today.toPath()), "EUC-JP").contains("およぐ"));

        // A second backup file with an older name makes the drop-down enabled.
        Files.write(new File(backups, "2020-01-01.txt").toPath(), "<list name>\tOld\t\n木\tき\tn\ttree\n".getBytes("EUC-JP"));
        app.menu_showBackupManager(null);
        assertTrue(app.backup_listdrop.isEnabled());
        assertEquals("1", app.backup_field_count.stringValue());
        assertEquals(kanjiEngine6.tempy.lastBackupStamp, app.backup_field_timestamp.stringValue());
        app.backup_listdrop.selectItemWithTitle("2020-01-01");
        // Loading a backup appends its lists after the current ones.
        app.menu_loadBackupFile(null);
        assertEquals(Arrays.asList("Starter", "Verbs", "Old"), KanjiGo.names(app));
        assertTrue(app.backup_feedback_img.isHidden());
    }
}
