/*
 * Exercises the tool windows of a freshly launched kanjiEngine6: kanji-list building, list
 * merging, duplicate removal, the magnifier, flash-card export and its preferences, publishing a
 * list over FTP, and printing. Each test calls action methods with the senders the interface would
 * use. It checks outlets, table cells read through the KanjiGo helpers, and values the stubs
 * record, such as NSAlert.lastAlert and NSView.lastPrinted. Alert answers and panel choices are
 * scripted through NSAlert.nextAnswer and NSOpenPanel.nextFile before the action that raises them.
 * The export and publishing tests touch a folder under the user's home and a local FTP server on
 * port 21.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSAlert;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSIndexSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolsTest {
    /**
     * Rebuilt by launch before every test.
     */
    kanjiEngine6 app;

    @BeforeEach
    void launch() throws Exception {
        app = KanjiGo.fresh("tools", "<dictLanguage>\t1\n");
    }

    @Test
    public void kanjiListMergeAndDuplicates() {
        // Running the kanji-list tool on list 0 adds a third list named 漢字: Starter. Its column
        // "4" holds the eight kanji in the order shown.
        app.tool_KL_selectList.selectItemAtIndex(0);
        app.kanjiList_run(null);
        assertEquals("漢字: Starter", KanjiGo.names(app).get(2));
        KanjiGo.selectList(app, 2);
        assertEquals(Arrays.asList("食", "見", "書", "高", "静", "学", "生", "水"), KanjiGo.column(app, app.tableOfResults2, "4"));

        // Merging with only row 0 selected leaves the list count at 3. Extending the selection to
        // row 1 and naming the result makes a fourth list, Everything, with 10 in column "8" of
        // the lists table.
        app.mergeList_showWindow(null);
        app.tableMergeLists.selectRowIndexes(new NSIndexSet(0), false);
        app.mergeList_run(null);
        assertEquals(3, KanjiGo.names(app).size());
        app.tableMergeLists.selectRowIndexes(new NSIndexSet(1), true);
        app.tool_merge_name.setStringValue("Everything");
        app.mergeList_run(null);
        assertEquals("Everything", KanjiGo.names(app).get(3));
        assertEquals("10", KanjiGo.cell(app, app.tableOfVocabLists, "8", 3));
        // Checked by identity, not equality: the merged list's first entry must be a different
        // object from the source list's first entry.
        assertNotSame(((ArrayList) kanjiEngine6.tempy.vocabListSet.get(0)).get(0), ((ArrayList) kanjiEngine6.tempy.vocabListSet.get(3)).get(0));

        app.tool_CD_selectList.selectItemAtIndex(0);
        // With the first button (1000), list 0 reports 10 duplicates and Everything still counts
        // 10. With the second button (1001), that count drops to 0 and the tool's count field
        // shows 10.
        NSAlert.nextAnswer = 1000;
        app.removeDuplicates_run(app.tool_CD_selectList);
        assertEquals("10 duplicates found", NSAlert.lastAlert.messageText());
        assertEquals("10", KanjiGo.cell(app, app.tableOfVocabLists, "8", 3));
        // Everything alone has no duplicates. The stub's runModal resets nextAnswer after each
        // alert, so this alert and the next also get the first button.
        app.tool_CD_selectList.selectItemWithTitle("Everything");
        app.removeDuplicates_run(app.tool_CD_selectList);
        assertEquals("No duplicates found", NSAlert.lastAlert.messageText());
        app.tool_CD_selectList.selectItemAtIndex(0);
        NSAlert.nextAnswer = 1001;
        app.removeDuplicates_run(app.tool_CD_selectList);
        assertEquals("0", KanjiGo.cell(app, app.tableOfVocabLists, "8", 3));
        assertEquals("10", app.tool_CD_count.stringValue());
    }

    @Test
    public void magnifierShowsTheSelectedWordOfTheTab() {
        // The magnifier shows the word selected in the current tab: first the search result 飲む,
        // then row 2 of the list viewer, 書く, after an update. Calling display again hides the
        // panel.
        KanjiGo.search(app, "Contains", "drink");
        app.tableOfResults.selectRowIndexes(new NSIndexSet(0), false);
        app.tool_displayMagGlass(null);
        assertTrue(app.tool_magnifierPanel.isVisible());
        assertEquals("飲む", app.tool_magnifierField.stringValue());
        app.selectListViewerTab(null);
        app.tableOfResults2.selectRowIndexes(new NSIndexSet(2), false);
        app.tool_updateMagGlass(null);
        assertEquals("書く", app.tool_magnifierField.stringValue());
        app.tool_displayMagGlass(null);
        assertFalse(app.tool_magnifierPanel.isVisible());
    }

    @Test
    public void flashCardsAndTheirPreferences() throws Exception {
        // Size tag 3 enables the width field. After entering 500 by 800 and a red font colour,
        // applying the attributes turns the width into 700, the same width the exported canvas
        // later has.
        app.pref_fcSizeMatrix.selectCellWithTag(3);
        app.pref_toggleFC(app.pref_fcSizeMatrix);
        assertTrue(app.pref_fcWidth.isEnabled());
        app.pref_fcWidth.setStringValue("500");
        app.pref_fcHeight.setStringValue("800");
        app.pref_fcFontColor.setColor(NSColor.colorWithDeviceRGB(1, 0, 0, 1));
        app.pref_fcSetAttributes(app.pref_fcSizeMatrix);
        assertEquals("700", app.pref_fcWidth.stringValue());
        File cards = new File(System.getProperty("user.home"), "cards");
        // nextFile scripts the folder that the choose-path panel returns.
        NSOpenPanel.nextFile = cards.getPath();
        app.pref_fcChoosePath(null);
        assertEquals(cards.getPath(), app.pref_fcPath.stringValue());

        app.selectListViewerTab(null);
        app.tool_fcExpListDrop.selectItemAtIndex(1);
        // Export runs in the background, so the loop polls every 50 ms, up to 100 times (5
        // seconds), until six files exist and the progress indicator is back at 0.
        app.exp_generateImages(null);
        for (int i = 0; i < 100 && (cards.list() == null || cards.list().length < 6 || app.exp_progIndi.doubleValue() > 0); i++) {
            Thread.sleep(50);
        }
        // Card 0 of 飲む holds only the kanji line, and card 1 holds the kanji, reading and meaning.
        // These .pdf files read back here as plain UTF-8 text.
        List files = Arrays.asList(cards.list());
        assertEquals(6, files.size());
        assertTrue(files.contains("imgのむ0.pdf") && files.contains("imgのむ1.pdf"));
        assertEquals("飲む\n\n\n", new String(Files.readAllBytes(new File(cards, "imgのむ0.pdf").toPath()), "UTF-8"));
        assertEquals("飲む\nのむ\nto drink\n", new String(Files.readAllBytes(new File(cards, "imgのむ1.pdf").toPath()), "UTF-8"));
        assertEquals(1.0F, app.fcField1.textColor().components()[0]);
        assertEquals(700.0F, app.fcCanvas.frame().width());
        assertEquals(" ", app.exp_statusTextSub.stringValue());
        assertEquals("Finished, images created", app.exp_postInfo.stringValue());
        assertTrue(app.exp_startButton.isEnabled());
        // A path whose folder doesn't exist makes the second export report failure. The loop waits
        // up to 5 seconds for any status text, and the path is then set back.
        NSOpenPanel.nextFile = new File(cards, "missing/cards").getPath();
        app.pref_fcChoosePath(null);
        app.exp_showWindow(null);
        app.exp_generateImages(null);
        for (int i = 0; i < 100 && app.exp_postInfo.stringValue().equals(""); i++) {
            Thread.sleep(50);
        }
        assertEquals("Unable to create the images", app.exp_postInfo.stringValue());
        NSOpenPanel.nextFile = cards.getPath();
        app.pref_fcChoosePath(null);

        // Size tag 2 and the path are expected to survive quitting through
        // applicationShouldTerminate and relaunching with KanjiGo.launch.
        app.pref_fcSizeMatrix.selectCellWithTag(2);
        app.pref_fcSetAttributes(app.pref_fcSizeMatrix);
        app.applicationShouldTerminate(null);
        app = KanjiGo.launch();
        assertEquals(2, app.pref_fcSizeMatrix.selectedCell().tag());
        assertEquals(cards.getPath(), app.pref_fcPath.stringValue());
    }

    @Test
    public void publishingUploadsByFtpOrSaysItCannot() throws Exception {
        app.publish_showWindow(null);
        // Submitting with an empty source URL marks that field with color_needsAttention. With a
        // URL, a note and list 1 but no server running, the status image reports a connection
        // error.
        app.publish_submit(null);
        assertSame(app.color_needsAttention, app.tool_publishSourceURL.backgroundColor());

        app.tool_publishSourceURL.setStringValue("http://example.org/lists");
        app.tool_publishCustomNote.setStringValue("first week");
        app.tool_publishListDrop.selectItemAtIndex(1);
        app.publish_submit(null);
        assertEquals("publishConError", app.tool_publishStatusImg.image().name());

        // The fake server takes anonymous logins without a password and has a /lists folder for
        // the upload.
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(21);
        UserAccount anonymous = new UserAccount("anonymous", "", "/");
        anonymous.setPasswordRequiredForLogin(false);
        server.addUserAccount(anonymous);
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/lists"));
        server.setFileSystem(files);
        server.start();
        try {
            app.publish_submit(null);
            assertEquals("publishSuccess", app.tool_publishStatusImg.image().name());
            assertTrue(app.tool_publishStatusImg.isHidden());
            // The upload is decoded as EUC-JP. It has a header with the list name, URL and note,
            // then one tab-separated line per word: kanji, reading, type code and meaning.
            FileEntry uploaded = (FileEntry) files.listFiles("/lists").get(0);
            String content = new String(uploaded.createInputStream().readAllBytes(), "EUC-JP");
            assertEquals("<list name>\tVerbs\t<info>http://example.org/lists</><cnote>first week</>\n飲む\tのむ\tv5m\tto drink\n"
                    + "行く\tいく\tv5k-s\tto go\n話す\tはなす\tv5s\tto speak\n", content);
        } finally {
            // Stopped in finally so that port 21 is freed even when an assertion fails.
            server.stop();
        }
        // Cancelling clears the URL field and closes the window.
        app.publish_cancel(null);
        assertEquals("", app.tool_publishSourceURL.stringValue());
        assertFalse(app.tool_publishWindow.isVisible());
    }

    @Test
    public void printingPrintsTheTableOfTheTab() {
        app.selectListViewerTab(null);
        // Printing picks the table of the current tab: tableOfResults2 in the list viewer and
        // tableOfResults after a search.
        app.menu_printVList(null);
        assertSame(app.tableOfResults2, NSView.lastPrinted);
        KanjiGo.search(app, "Contains", "eat");
        app.menu_printVList(null);
        assertSame(app.tableOfResults, NSView.lastPrinted);
    }
}
