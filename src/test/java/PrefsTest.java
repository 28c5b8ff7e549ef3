/*
 * Changes many preferences through their action methods and checks that each takes effect at once.
 * It then calls applicationShouldTerminate, starts a new instance with KanjiGo.launch, and checks
 * that every change is restored. kanjiFontSize reads the font of the first kanji cell through the
 * table's data source. romaji wraps the two romaji radio cells in an NSMatrix, because the action
 * method reads the selection from a matrix sender. The field app is reassigned at the relaunch, so
 * every assertion after that point reads the new instance.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSDrawer;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSSearchFieldCell;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSNotification;

import org.junit.jupiter.api.Test;

import java.io.File;

public class PrefsTest {
    kanjiEngine6 app;

    /**
     * The cell value is an attributed string, and its "NSFont" attribute gives the point size
     * actually used for display.
     */
    float kanjiFontSize() {
        NSAttributedString kanji = (NSAttributedString) app.tableViewObjectValueForLocation(app.tableOfResults2, app.col4, 0);
        return ((NSFont) kanji.attribute("NSFont")).pointSize();
    }

    //the romaji radio buttons, as their matrix sends them
    NSMatrix romaji(int tag) {
        NSMatrix matrix = new NSMatrix();
        matrix.addRowWithCells(new NSArray(new Object[]{app.pref_romaji, app.pref_romaji2}));
        // The selected tag decides the romaji setting; with tag 1 the test expects romaji to be
        // on, with the menu item's state at 1.
        matrix.selectCellWithTag(tag);
        return matrix;
    }

    @Test
    public void changedPreferencesShowAgainAtTheNextLaunch() throws Exception {
        app = KanjiGo.fresh("prefs", "<dictLanguage>\t1\n");
        app.pref_setRomaji(romaji(1));
        // With romaji on, the list table gains column "21", and its first cell shows the reading
        // in romaji.
        assertEquals("taberu", KanjiGo.cell(app, app.tableOfResults2, "21", 0));
        assertEquals(1, app.menu_romajiControl.state());

        app.pref_fontFamilyDrop.selectItemWithTitle("Osaka");
        app.pref_setFontFamily(app.pref_fontFamilyDrop);
        assertEquals("Osaka", app.jTextOut.font().fontName());
        app.pref_fontSize1.setStringValue("14");
        app.pref_fontSize2.setStringValue("30");
        app.pref_setFontSizes(app.pref_fontSize1);
        // The second size field drives the kanji column, here 30. increaseFont adds 2 to give 32,
        // and the two decreaseFont calls step both sizes down, so the relaunch expects "12" from
        // 14 and "28" from 30.
        assertEquals(30.0F, kanjiFontSize());
        app.increaseFont(null);
        assertEquals(32.0F, kanjiFontSize());
        app.decreaseFont(null);
        app.decreaseFont(null);

        app.pref_searchHistorySize.setStringValue("300");
        app.pref_setHistorySize(app.pref_searchHistorySize);
        // Out-of-range sizes are clamped: 300 is written back as "254" and -5 leaves the search
        // field with zero recent searches. The final value of 20 is what the relaunch checks.
        assertEquals("254", app.pref_searchHistorySize.stringValue());
        app.pref_searchHistorySize.setStringValue("-5");
        app.pref_setHistorySize(app.pref_searchHistorySize);
        assertEquals(0, ((NSSearchFieldCell) app.realSearch.cell()).maximumRecents());
        app.pref_searchHistorySize.setStringValue("20");
        app.pref_setHistorySize(app.pref_searchHistorySize);

        app.pref_copyOnClickBox.setState(0);
        app.manualWordCheck.setState(0);
        // With manual word entry switched off, adding a word through the add-word window closes
        // that window, and the word turns up in column "5" of the list table after the relaunch.
        app.pref_manualWordEntry(app.manualWordCheck);
        app.aw_window.makeKeyAndOrderFront(null);
        app.aw_field2.setString("およぐ");
        app.aw_field3.setString("to swim");
        app.aw_addWord(null);
        assertFalse(app.aw_window.isVisible());
        app.pref_preSortCopyCheck.setState(0);
        app.pref_preSortCopy(app.pref_preSortCopyCheck);
        app.pref_autoUpdateCheck.setState(1);
        app.pref_setAutomaticUpdateCheck(app.pref_autoUpdateCheck);

        // The vocabulary drawer starts open and the toggle closes it; choosing the "Left" side
        // gives preferred edge 0.
        assertEquals(NSDrawer.OpenState, app.vListDrawer.state());
        app.toggleVListDrawer(null);
        assertEquals(NSDrawer.ClosedState, app.vListDrawer.state());
        app.pref_drawerState.setState(0);
        app.pref_drawerSide.selectItemWithTitle("Left");
        app.pref_setDrawerSide(app.pref_drawerSide);
        assertEquals(0, app.vListDrawer.preferredEdge());
        // After the relaunch the list table is expected to contain column "12", which follows from
        // this notes toggle.
        app.menu_toggleNotes(app.menu_noteToggle);

        app.quizImgBGSetter.setImage(NSImage.imageNamed("flippedCard"));
        app.quizImgBGSet1.setState(1);
        app.pref_quizFontColor.setColor(NSColor.colorWithDeviceRGB(0, 0, 1, 1));
        // The first background option gives image scaling 2, and the blue font colour puts a blue
        // component of 1.0 on jTextOut. Applying the settings also writes backDrop.tiff into the
        // support folder.
        app.pref_quizSetBGAndFont(null);
        assertEquals(2, app.quizImgBG.imageScaling());
        assertEquals(1.0F, app.jTextOut.textColor().components()[2]);
        assertTrue(new File(KanjiGo.supportFolder(), "backDrop.tiff").isFile());

        // col5 shrinks by the same 60 that col4 grows, so the table's total width stays the same.
        // The resize notification lets the app record the new width, which the relaunch restores
        // to within 0.01.
        float widened = app.col4.width() + 60.0F;
        app.col5.setWidth(app.col5.width() - 60.0F);
        app.col4.setWidth(widened);
        app.tableViewColumnDidResize(new NSNotification("NSTableViewColumnDidResizeNotification", app.tableOfResults2));
        // Settings are expected to reach the next launch only through this termination call.
        app.applicationShouldTerminate(null);

        app = KanjiGo.launch();
        assertEquals(1, app.pref_romaji.state());
        assertTrue(app.tableOfResults2.columnWithIdentifier("21") != -1);
        assertEquals("Osaka", app.pref_fontFamilyDrop.titleOfSelectedItem());
        assertEquals("12", app.pref_fontSize1.stringValue());
        assertEquals("28", app.pref_fontSize2.stringValue());
        assertEquals("20", app.pref_searchHistorySize.stringValue());
        assertEquals(0, app.pref_copyOnClickBox.state());
        assertEquals(0, app.manualWordCheck.state());
        assertEquals(1, app.pref_autoUpdateCheck.state());
        assertEquals(NSDrawer.ClosedState, app.vListDrawer.state());
        assertEquals("Left", app.pref_drawerSide.titleOfSelectedItem());
        assertTrue(app.tableOfResults2.columnWithIdentifier("12") != -1);
        assertEquals(1, app.quizImgBGSet1.state());
        assertEquals(2, app.quizImgBG.imageScaling());
        assertEquals(1.0F, app.pref_quizFontColor.color().components()[2]);
        assertEquals(widened, app.col4.width(), 0.01F);
        assertEquals("およぐ", KanjiGo.cell(app, app.tableOfResults2, "5", 0));

        // A reset restores the "whiteBlock" background and a font colour with no blue component,
        // undoing the earlier quiz settings.
        app.pref_quizResetBGAndFont(null);
        assertEquals("whiteBlock", app.quizImgBG.image().name());
        assertEquals(0.0F, app.jTextOut.textColor().components()[2]);
    }
}
