/*
 * Checks the first-run language prompt, then switching the dictionary language at run time from
 * French to Chinese to German. Searches, the quiz display and the romaji menu are checked after
 * each switch.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

public class LanguageTest {

    @Test
    public void firstRunPromptThenChineseThenGerman() throws Exception {
        kanjiEngine6 app = KanjiGo.fresh("language", null);
        assertTrue(app.pref_mainLangBox.isVisible());
        // Tag 2 is French in both matrices. Choosing it in the prompt hides the prompt and selects
        // tag 2 in the preferences matrix too.
        app.pref_langMatrixMain.selectCellWithTag(2);
        app.pref_setLang(app.pref_langMatrixMain);
        assertFalse(app.pref_mainLangBox.isVisible());
        KanjiGo.search(app, "Contains", "manger");
        assertEquals(Arrays.asList("manger"), KanjiGo.column(app, app.tableOfResults, "3"));
        KanjiGo.search(app, "Stroke Count", "12");
        assertEquals(Arrays.asList("飲", "遊", "森"), KanjiGo.column(app, app.tableOfResults, "1"));
        assertEquals(2, app.pref_langMatrix.selectedCell().tag());

        app.pref_langSelChinese(null);
        // Changing the language starts a new loader, so the test waits for search to be enabled
        // again.
        KanjiGo.waitForSearch(app);
        KanjiGo.search(app, "Contains", "teacher");
        // A Chinese entry shows its two written forms one per line in column "1".
        assertEquals(Arrays.asList("老師\n老师"), KanjiGo.column(app, app.tableOfResults, "1"));
        assertEquals("noun", KanjiGo.cell(app, app.tableOfResults, "16", 0));
        assertEquals("quizFromChinese", app.quizFlipSwitch.image().name());
        assertFalse(app.menu_romajiControl.isEnabled());
        assertEquals("10", app.pref_lang10c.stringValue());
        // Index 2 is "Dictionary", so the quiz draws its word from the dictionary.
        app.quizSourceSelector.selectItemAtIndex(2);
        app.quizSelectSource(null);
        assertEquals("中國", app.jTextOut.stringValue());
        assertEquals("zhong1, guo2", app.kTextOut.stringValue());
        // The checkbox state is set before the action is called with the checkbox as sender.
        app.pref_chineseSimplified.setState(1);
        app.pref_chineseSimplified(app.pref_chineseSimplified);
        assertEquals("中国", app.jTextOut.stringValue());

        app.pref_langMatrix.selectCellWithTag(4);
        app.pref_setLang(app.pref_langMatrix);
        KanjiGo.waitForSearch(app);
        KanjiGo.search(app, "Whole Words", "essen");
        assertEquals(Arrays.asList("食べる"), KanjiGo.column(app, app.tableOfResults, "1"));
        assertEquals("quizFromJapanese", app.quizFlipSwitch.image().name());
        assertTrue(app.menu_romajiControl.isEnabled());
    }
}
