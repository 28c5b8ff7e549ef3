/*
 * Tests for search styles, result limits, filters, romaji input, radical search, the entry detail
 * windows, conjugation, the saved dictionary format and name searching. All tests share one
 * instance launched in @BeforeAll, so settings changed in one test stay in place for the tests
 * that run after it. For that reason several tests switch their settings back at the end: filters,
 * romaji, radicals, copy-on-click, language and name searching. found runs a search and returns
 * the kanji column "1" in row order, so the assertions check the order of the results as well as
 * their content. select picks a result row by its kanji.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.foundation.NSIndexSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchTest {
    /**
     * Shared by every test, so test order and leftover settings affect the results.
     */
    static kanjiEngine6 app;

    @BeforeAll
    static void launch() throws Exception {
        app = KanjiGo.fresh("search", "<dictLanguage>\t1\n");
    }

    static ArrayList found(String style, String input) {
        KanjiGo.search(app, style, input);
        return KanjiGo.column(app, app.tableOfResults, "1");
    }

    static int select(String kanji) {
        // indexOf returns the first matching row, so when a kanji appears twice the upper row is
        // selected.
        int row = KanjiGo.column(app, app.tableOfResults, "1").indexOf(kanji);
        app.tableOfResults.selectRowIndexes(new NSIndexSet(row), false);
        return row;
    }

    @Test
    public void eachSearchTypeMatchesItsOwnWay() {
        // Contains matches inside a meaning, so "all" finds entries through "tall". Whole Words
        // needs the whole word, so "all" finds nothing while "tall" finds the same two entries.
        assertEquals(Arrays.asList("食べる", "食"), found("Contains", "eat"));
        assertEquals(Arrays.asList("高い", "高"), found("Contains", "all"));
        assertEquals(Arrays.asList(), found("Whole Words", "all"));
        assertEquals(Arrays.asList("高い", "高"), found("Whole Words", "tall"));
        assertEquals(Arrays.asList("食べる"), found("Begins With", "たべ"));
        // Two result rows can carry the same kanji, as "ater" returns "水" twice.
        assertEquals(Arrays.asList("水", "水"), found("Ends With", "ater"));
        assertEquals(Arrays.asList("日", "水", "木", "火", "月", "中"), found("Stroke Count", "4"));
        assertEquals(Arrays.asList("水", "木"), found("SKIP Index", "4-4-3"));
        // The title counts the rows of the last search, two for SKIP "4-4-3", and column "16"
        // marks both rows as kanji entries.
        assertEquals("Kanji Go (2 Results Found)", app.mainWindow.title());
        assertEquals(Arrays.asList("kanji", "kanji"), KanjiGo.column(app, app.tableOfResults, "16"));
    }

    @Test
    public void emptyFieldSearchesNothingAndMaxResultsLimits() {
        found("Contains", "eat");
        // Input made only of spaces does not search, so the two results from "eat" stay in the
        // table.
        assertEquals(2, found("Contains", "  ").size());
        // A maximum of 3 cuts the six stroke-count-4 hits to 3, and a maximum of 0 removes the
        // limit again.
        app.pref_maxSearchResults.setStringValue("3");
        app.pref_setMaxSearchResults(app.pref_maxSearchResults);
        assertEquals(3, found("Stroke Count", "4").size());
        assertEquals("Kanji Go (3 Results Found)", app.mainWindow.title());
        app.pref_maxSearchResults.setStringValue("0");
        app.pref_setMaxSearchResults(app.pref_maxSearchResults);
        assertEquals(6, found("Stroke Count", "4").size());
        assertEquals(0, found("Contains", "zzz").size());
        assertEquals("Kanji Go (No Search Results)", app.mainWindow.title());
    }

    @Test
    public void filtersCountKanjiAndKanaPartOfSpeechAndResults() {
        // Filters apply only while the filter view is shown, as the last "drink" search shows once
        // the view is hidden.
        app.search_toggleFilters(null);
        assertFalse(app.searchFilterView.isHidden());
        app.searchFilterKanji.selectItemWithTitle("1");
        assertEquals(Arrays.asList("学"), found("Contains", "study"));
        // Each search_rotateEq call changes how the kanji count is compared. With count 1, the
        // start gives 学, one turn gives 勉強 (two kanji), and a second turn gives nothing. The third
        // turn brings the tag back to 0, so the filter has three states.
        app.search_rotateEq(app.searchFilEqual1);
        assertEquals(Arrays.asList("勉強"), found("Contains", "study"));
        app.search_rotateEq(app.searchFilEqual1);
        assertEquals(Arrays.asList(), found("Contains", "study"));
        app.search_rotateEq(app.searchFilEqual1);
        assertEquals(0, app.searchFilEqual1.tag());
        app.searchFilterKanji.selectItemWithTitle("Any");
        // A kana count of 5 fits べんきょう (べ, ん, き, ょ, う), the reading of 勉強.
        app.searchFilterKana.selectItemWithTitle("5");
        assertEquals(Arrays.asList("勉強"), found("Contains", "study"));
        app.searchFilterKana.selectItemWithTitle("Any");
        app.searchFilterPOS.selectItemWithTitle("Verb");
        assertEquals(Arrays.asList("勉強"), found("Contains", "study"));
        app.searchFilterPOS.selectItemWithTitle("Any");
        assertEquals(12, found("Begins With", "to ").size());
        // With in-results on, "drink" is searched only among the 12 hits from "to ", which leaves
        // 飲む. With the view hidden, the kanji 飲 is found as well.
        app.searchFilterInResults.setState(1);
        assertEquals(Arrays.asList("飲む"), found("Contains", "drink"));
        app.search_toggleFilters(null);
        assertTrue(app.searchFilterView.isHidden());
        assertEquals(Arrays.asList("飲む", "飲"), found("Contains", "drink"));
        app.searchFilterInResults.setState(0);
    }

    @Test
    public void romajiInputFindsReadings() {
        // Without romaji, "taberu" matches nothing. With romaji on it matches the reading たべる and
        // adds column "20", and turning romaji off again removes that column.
        assertEquals(0, found("Contains", "taberu").size());
        app.menu_toggleRomaji(app.menu_romajiControl);
        assertEquals(Arrays.asList("食べる"), found("Contains", "taberu"));
        assertEquals("taberu", KanjiGo.cell(app, app.tableOfResults, "20", 0));
        app.menu_toggleRomaji(app.menu_romajiControl);
        assertEquals(-1, app.tableOfResults.columnWithIdentifier("20"));
    }

    @Test
    public void radicalSearchNeedsEveryChosenRadical() {
        // Every radical cell except 木 is switched off, so the search uses exactly one radical.
        for (Object cell : KanjiGo.cells(app.multiRadInput)) {
            NSButtonCell radical = (NSButtonCell) cell;
            radical.setState(radical.title().equals("木") ? 1 : 0);
        }
        app.search2(null);
        assertEquals(Arrays.asList("休", "本", "木", "森", "林"), KanjiGo.column(app, app.tableOfResults, "1"));
        for (Object cell : KanjiGo.cells(app.multiRadInput)) {
            if (((NSButtonCell) cell).title().equals("人")) {
                ((NSButtonCell) cell).setState(1);
            }
        }
        // With 人 added, a kanji has to contain both radicals, which leaves only 休.
        app.search2(null);
        assertEquals(Arrays.asList("休"), KanjiGo.column(app, app.tableOfResults, "1"));
        app.search_resetMultiRad(null);
        for (Object cell : KanjiGo.cells(app.multiRadInput)) {
            assertEquals(0, ((NSButtonCell) cell).state());
        }
    }

    @Test
    public void entryDetailsConjugateAndCopy() {
        found("Contains", "eat");
        select("食べる");
        // For a word entry, loadZoom opens the conjugation window titled with the reading, and the
        // window height depends on the entry: 620 here and 393 for 高い.
        app.loadZoom(null);
        assertTrue(app.zoomViewWindow.isVisible());
        assertEquals("Conjugations: たべる", app.zoomViewWindow.title());
        assertEquals(620.0F, app.zoomViewWindow.frame().height());
        // Column "9" holds labels and column "10" holds forms on the same row, so each form is
        // found through the row of its label, spelled as the code spells it.
        ArrayList labels = KanjiGo.column(app, app.detailView, "9");
        ArrayList forms = KanjiGo.column(app, app.detailView, "10");
        assertEquals("食べさせる", forms.get(labels.indexOf("Causitive: ")));
        assertEquals("食べさせられる", forms.get(labels.indexOf("Causitive Passive: ")));
        assertEquals("食べない", forms.get(labels.indexOf("Informal Negative: ")));
        NSPasteboard board = NSPasteboard.generalPasteboard();
        // Opening the entry put the word on the general pasteboard, and copyFromConjugations
        // replaces it with the selected form.
        assertEquals("食べる", board.stringForType("NSStringPboardType"));
        app.detailView.selectRowIndexes(new NSIndexSet(labels.indexOf("Formal: ")), false);
        app.copyFromConjugations(null);
        assertEquals("食べます", board.stringForType("NSStringPboardType"));

        found("Contains", "expensive");
        select("高い");
        app.loadZoom(null);
        assertEquals(393.0F, app.zoomViewWindow.frame().height());
        labels = KanjiGo.column(app, app.detailView, "9");
        assertEquals("高くない", KanjiGo.column(app, app.detailView, "10").get(labels.indexOf("Negative: ")));

        found("Contains", "eat");
        select("食");
        app.pref_copyOnClickBox.setState(0);
        // For a single-kanji entry the kanji detail window opens instead. With copy-on-click off,
        // the pasteboard keeps the 高い copied earlier.
        app.loadZoom(null);
        assertTrue(app.kd_window.isVisible());
        assertEquals("食", app.kd_kanji2.stringValue());
        assertEquals("ショク, ジキ", app.kd_on2.stringValue());
        assertEquals("く.う, た.べる", app.kd_kun2.stringValue());
        assertEquals("9", app.kd_stroke.stringValue());
        assertEquals("2-2-7", app.kd_skip.stringValue());
        assertEquals("2", app.kd_grade.stringValue());
        assertEquals("kd_noStroke2", app.kd_strokeOrder.image().name());
        assertEquals("高い", board.stringForType("NSStringPboardType"));
        app.pref_copyOnClickBox.setState(1);

        app.selectListViewerTab(null);
        app.tableOfResults2.selectRowIndexes(new NSIndexSet(2), false);
        // Row 2 of the list table is 書く, and the conjugation window opened from the list copies
        // the word just like a search result does.
        app.loadZoomFromVocab(null);
        assertEquals("Conjugations: かく", app.zoomViewWindow.title());
        assertEquals("書いて", KanjiGo.column(app, app.detailView, "10").get(1));
        assertEquals("書く", board.stringForType("NSStringPboardType"));
        app.selectTabFromMain(app.main_segmentedControl);
    }

    @Test
    public void specialVerbsAndPartOfSpeechCodesKeepTheirOwnMeaning() {
        // getConjList takes a four-part entry (kanji, reading, part-of-speech codes, meaning) and
        // returns labels at index 0 and forms at index 1, matched by position.
        ArrayList conjugations = conjugator.getConjList(new String[]{"愛する", "あいする", "vs-s, vt", "to love"}, false);
        ArrayList labels = new ArrayList(Arrays.asList((String[]) conjugations.get(0)));
        assertEquals("愛します", ((String[]) conjugations.get(1))[labels.indexOf("Formal: ")]);
        // Index 15 of the available parts compares equal to the code "exp", and lookUp turns short
        // codes into descriptions.
        assertTrue(partOfSpeech.comparePOS(partOfSpeech.getAvailableParts()[15], "exp"));
        assertEquals("word usually written using kana alone", partOfSpeech.lookUp("uk"));
        assertEquals("word containing irregular kana usage", partOfSpeech.lookUp("ik"));
        assertEquals("out-dated or obsolete kana usage", partOfSpeech.lookUp("ok"));
    }

    @Test
    public void englishStoreIsSavedOneEntryALine() throws Exception {
        ArrayList store = new ArrayList();
        // The stored entry has five fields, but the saved line holds only the first four joined by
        // tabs, with the newline inside the meaning kept. The file is written to the working
        // folder, which is why it is deleted in finally.
        store.add(new String[]{"食べる", "たべる", "v1, vt", "(1) to eat\n(2) to dine", "taberu"});
        loader_jmdict loader = new loader_jmdict(null, new ArrayList(), store, null, null, null, app, new settingsIO());
        File saved = new File("JMdictLite");
        try {
            assertTrue(loader.saveOne());
            assertEquals("食べる\tたべる\tv1, vt\t(1) to eat\n(2) to dine\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        } finally {
            saved.delete();
        }
    }

    @Test
    public void namesAreFoundOnceSwitchedOn() throws Exception {
        assertEquals(0, found("Contains", "Tanaka").size());
        // Turning on name searching starts loading the names, and the sleep gives that time to
        // finish before the search.
        app.pref_enamdictSearchCheck.setState(1);
        app.pref_setEnamDictSearching(app.pref_enamdictSearchCheck);
        Thread.sleep(300);
        assertEquals(Arrays.asList("田中"), found("Contains", "Tanaka"));
        // Name results are marked "name" in column "16" and put the reading with its kind in
        // column "3".
        assertEquals("name", KanjiGo.cell(app, app.tableOfResults, "16", 0));
        assertEquals("Tanaka(surname)", KanjiGo.cell(app, app.tableOfResults, "3", 0).trim());
        // After switching to Chinese, searching "中" returns one entry whose kanji cell holds two
        // forms separated by a newline. Tag 1 then switches the language back and names are turned
        // off, so later tests find the setup as before.
        app.pref_langSelChinese(null);
        KanjiGo.waitForSearch(app);
        assertEquals(Arrays.asList("中國\n中国"), found("Contains", "中"));
        app.pref_langMatrix.selectCellWithTag(1);
        app.pref_setLang(app.pref_langMatrix);
        KanjiGo.waitForSearch(app);
        app.pref_enamdictSearchCheck.setState(0);
        app.pref_setEnamDictSearching(app.pref_enamdictSearchCheck);
        assertEquals(0, found("Contains", "Tanaka").size());
    }
}
