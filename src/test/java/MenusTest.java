/*
 * Drives the main controller through its menu and window actions and checks what each one visibly
 * changes. The first test covers several areas: pages handed to NSWorkspace, the about window's
 * image toggling, tab switching with the window titles and menu enabling that go with it, closing
 * and reopening the main window, and opening preferences on a chosen tab. The second test has
 * webFormat write an HTML page of the current list and checks the markup. Each test gets its own
 * instance from KanjiGo.fresh, given a name and a tab-separated settings line.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSWorkspace;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

public class MenusTest {

    @Test
    public void menusOpenPagesAndWindowsAndSwitchTabs() throws Exception {
        kanjiEngine6 app = KanjiGo.fresh("menus", "<dictLanguage>\t1\n");
        app.menu_openHelpWeb(null);
        // Each assertion reads back the address that the preceding action handed to NSWorkspace,
        // so no page has to load.
        assertEquals("http://www.vocabsite.example/help/", NSWorkspace.lastOpened.toString());
        app.menu_openDownloadsWeb(null);
        assertEquals("http://www.vocabsite.example/lists/", NSWorkspace.lastOpened.toString());
        app.menu_openKGoUpdateWeb(null);
        assertEquals("http://www.vocabsite.example/downloads/", NSWorkspace.lastOpened.toString());
        app.kd_showLicense(null);
        assertEquals("http://www.kanjicafe.com/license.htm", NSWorkspace.lastOpened.toString());

        app.about_displayWindow(null);
        assertTrue(app.about_window.isVisible());
        assertTrue(app.about_imageFader.isHidden());
        // about_displayInfo toggles the first info image: the first call hides it and the second
        // shows it again.
        app.about_displayInfo(null);
        assertTrue(app.about_imageInfo1.isHidden());
        app.about_displayInfo(null);
        assertFalse(app.about_imageInfo1.isHidden());

        // A bare NSMenuItem stands for the menu entry, because selectTabFromMenu picks the tab by
        // the item's tag; tag 1 leads to the tab with identifier "200".
        NSMenuItem listsItem = new NSMenuItem();
        listsItem.setTag(1);
        app.selectTabFromMenu(listsItem);
        assertEquals("200", app.primaryTabSet.selectedTabViewItem().identifier());
        // On this tab the title carries the current list name, the menu item for this tab is
        // disabled, and the other tab's item and the sorting menu stay enabled.
        assertEquals("Kanji Go - Starter ", app.mainWindow.title());
        assertTrue(app.menu_selectDTab.isEnabled());
        assertFalse(app.menu_selectSTab.isEnabled());
        assertTrue(app.sortingOptionMenu.isEnabled());
        app.selectListStudyTab(null);
        assertEquals("300", app.primaryTabSet.selectedTabViewItem().identifier());
        assertFalse(app.sortingOptionMenu.isEnabled());
        // Segment 0 of the segmented control leads to the search tab, whose title reports the
        // result count, and segment 1 leads back to "300".
        app.main_segmentedControl.setSelected(0);
        app.selectTabFromMain(app.main_segmentedControl);
        assertEquals("Kanji Go (No Search Results)", app.mainWindow.title());
        app.main_segmentedControl.setSelected(1);
        app.selectTabFromMain(app.main_segmentedControl);
        assertEquals("300", app.primaryTabSet.selectedTabViewItem().identifier());
        app.selectListViewerTab(null);
        // An item left with its default tag is sent between the two calls, and the next assertion
        // checks that tag 1 still selects "200" afterwards.
        app.selectTabFromMenu(new NSMenuItem());
        app.selectTabFromMenu(listsItem);
        assertEquals("200", app.primaryTabSet.selectedTabViewItem().identifier());

        // Once windowShouldClose answers true the New Window item is enabled; menu_newMainWindow
        // shows the window again and disables the item.
        assertTrue(app.windowShouldClose(app.mainWindow));
        assertTrue(app.menu_newWindow.isEnabled());
        app.menu_newMainWindow(null);
        assertTrue(app.mainWindow.isVisible());
        assertFalse(app.menu_newWindow.isEnabled());
        app.mainWindow.close();
        // Reopening with no visible windows (flag false) returns true and shows the closed main
        // window again.
        assertTrue(app.applicationShouldHandleReopen(null, false));
        assertTrue(app.mainWindow.isVisible());

        // Both prompts open the same preferences window and differ only in which tab they select.
        app.menu_interfaceSettingsPrompt(null);
        assertEquals("interfaceTab", app.pref_tabs.selectedTabViewItem().identifier());
        assertTrue(app.pref_window.isVisible());
        app.exp_settingsPrompt(null);
        assertEquals("fcSettings", app.pref_tabs.selectedTabViewItem().identifier());
    }

    @Test
    public void webFormatWritesAnHtmlPageOfAList() throws Exception {
        KanjiGo.fresh("web", "<dictLanguage>\t1\n");
        File page = new File(System.getProperty("user.home"), "Starter.html");
        // The tab in the title string becomes " - " in the caption, so "Starter\tCommon words" is
        // shown as "Starter - Common words".
        new webFormat(14, 20, 1, 6, "Starter\tCommon words", page.getPath(), kanjiEngine6.tempy.getCurrentList()).createPage();
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        assertTrue(html.contains("<caption>Starter - Common words</caption>"));
        // Row backgrounds alternate, white first and then light grey, and a meaning with numbered
        // senses is written with <br> between the senses.
        assertTrue(html.contains("\n<tr bgcolor=FFFFFF><td>食べる</td><td>たべる</td><td>to eat</td></tr>"));
        assertTrue(html.contains("\n<tr bgcolor=EEEEEE><td>見る</td><td>みる</td><td>(1) to see<br>(2) to look at</td></tr>"));
        assertTrue(html.endsWith("\n</table>\n</body>\n</html>"));
    }
}
