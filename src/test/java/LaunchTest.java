/*
 * Runs a first launch in an empty home and checks the starter lists, the dictionary, the language
 * prompt and the launch backup. It then adds a word and changes a preference, quits and relaunches
 * to show that both were saved.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;

public class LaunchTest {

    @Test
    public void firstLaunchLoadsStarterListAndDictionaryThenQuitSavesForTheNext() throws Exception {
        kanjiEngine6 app = KanjiGo.fresh("launch", null);
        assertEquals("Kanji Go", app.mainWindow.title());
        assertEquals(74, kanjiEngine6.tempy.store.size());
        assertEquals(Arrays.asList("Starter", "Verbs"), KanjiGo.column(app, app.tableOfVocabLists, "7"));
        // Column "8" shows each list's word count.
        assertEquals(Arrays.asList("7", "3"), KanjiGo.column(app, app.tableOfVocabLists, "8"));
        //first launch: the language prompt, and a backup of the lists
        assertTrue(app.pref_mainLangBox.isVisible());
        assertFalse(app.pref_mainLangBox.contentView().isHidden());
        // After the first launch the backup folder holds exactly one file.
        assertEquals(1, new File(KanjiGo.supportFolder(), "backups").list().length);
        app.pref_langMatrixMain.selectCellWithTag(1);
        app.pref_setLang(app.pref_langMatrixMain);
        assertFalse(app.pref_mainLangBox.isVisible());

        app.realSearch.setStringValue("water");
        app.search1(null);
        app.tableOfResults.selectRowIndexes(new com.apple.cocoa.foundation.NSIndexSet(0), false);
        app.addHighlightedWord(null);
        app.pref_maxSearchResults.setStringValue("5");
        app.pref_setMaxSearchResults(app.pref_maxSearchResults);
        // This call saves the lists and settings that launch then reads back, since the home
        // folder is not cleared in between.
        app.applicationShouldTerminate(null);

        app = KanjiGo.launch();
        // Starter grew from seven to eight words, with the added word at the top.
        assertEquals("8", KanjiGo.cell(app, app.tableOfVocabLists, "8", 0));
        assertEquals("water", KanjiGo.cell(app, app.tableOfResults2, "6", 0));
        assertEquals("5", app.pref_maxSearchResults.stringValue());
        assertFalse(app.pref_mainLangBox.isVisible());
    }
}
