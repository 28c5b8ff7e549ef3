/*
 * Acts as the application delegate, outlet holder and table data source for a Cocoa-Java
 * dictionary and vocabulary study window. It sends button, menu and table callbacks to three
 * shared objects: kanjiEngine (tempy) for dictionary and list data, quizEngine (quizzy) for study
 * sessions, and settingsIO (settingsStorage) for stored preferences. Launch runs a fixed order:
 * load settings, push them into the preference controls, build tempy, build quizzy from tempy's
 * current list, then set up the UI and tables that read from both. Search results live in
 * currentDisplay, while the vocab table reads tempy's filtered current list; every table is told
 * apart by the first letter of its autosave name. Many actions that change data end in
 * exportState, which re-enables controls, rebuilds the list menus, reapplies the filter and clears
 * stale row-height caches.
 */
import com.apple.cocoa.application.NSAlert;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSBox;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSColorWell;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSDrawer;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSMutableParagraphStyle;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSPrintInfo;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSSearchField;
import com.apple.cocoa.application.NSSearchFieldCell;
import com.apple.cocoa.application.NSSegmentedControl;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSTabView;
import com.apple.cocoa.application.NSTabViewItem;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSIndexSet;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Outlets are public fields that nib loading fills before applicationWillFinishLaunching runs, so
 * most of the setup code uses them without null checks.
 */
public class kanjiEngine6 extends NSObject {

    public NSWindow mainWindow;
    public NSImageView main_loadingImage;
    public NSImageView main_fadeBack;
    public NSImageView main_oSum;
    public NSTabView primaryTabSet;
    public NSSegmentedControl main_segmentedControl;
    public NSMenuItem menu_selectDTab;
    public NSMenuItem menu_selectSTab;
    public NSProgressIndicator initialLoadingProgIndi;
    public NSDrawer vListDrawer;
    public NSView vListDrawerView;
    public NSButton pref_drawerStateButton;
    public NSBox listInfoBox;
    public NSBox vl_helpBox;
    public NSTextView listInfoText;
    public NSImageView vl_saveConf;
    public NSImageView desc_signalImage;
    public NSWindow kd_window;
    public NSTextField kd_d1;
    public NSTextField kd_d2;
    public NSTextField kd_d3;
    public NSTextField kd_d4;
    public NSTextField kd_d5;
    public NSTextField kd_d6;
    public NSTextField kd_kanji2;
    public NSTextField kd_kun2;
    public NSTextField kd_on2;
    public NSTextField kd_stroke;
    public NSTextField kd_skip;
    public NSTextField kd_grade;
    public NSTextField kd_fourcorner;
    public NSTextField kd_rankorder;
    public NSTextField kd_classicalradical;
    public NSImageView kd_strokeOrder;
    public NSWindow about_window;
    public NSImageView about_imageFader;
    public NSImageView about_imageInfo1;
    public NSMenuItem menu_printC;
    public NSTabView mainViewTabHider;
    public NSTableColumn col1;
    public NSTableColumn col2;
    public NSTableColumn col3;
    public NSTableColumn col4;
    public NSTableColumn col5;
    public NSTableColumn col6;
    public NSTableColumn colN;
    public NSTableColumn colC;
    public NSTableColumn colCS;
    public NSTableColumn colRK;
    public NSTableColumn colRK2;
    public NSBox searchFilterView;
    public NSPopUpButton searchStyle;
    public NSPopUpButton searchFilterKanji;
    public NSPopUpButton searchFilterKana;
    public NSPopUpButton searchFilterPOS;
    public NSButton searchFilterInResults;
    public NSButton searchFilEqual1;
    public NSButton searchFilEqual2;
    public NSSearchField realSearch;
    public NSProgressIndicator progIndi;
    public NSMatrix multiRadInput;
    public NSPanel multiRadPanel;
    public NSWindow zoomViewWindow;
    public NSTableView detailView;
    public NSImageView detailViewImg;
    public NSMenuItem addToHighlighted;
    public NSButton vl_viewListButton;
    public NSButton vl_studyButton;
    public NSButton rv_viewListButton;
    public NSButton rv_studyButton;
    public NSSearchField studyFilterSearch;
    public NSSearchField studyFilterSearch2;
    public NSImageView filterFaderImg;
    public NSWindow aw_window;
    public NSTextView aw_field1;
    public NSTextView aw_field2;
    public NSTextView aw_field3;
    public NSTextField aw_statusText;
    public NSButton aw_addButton;
    public NSPopUpButton aw_setPOS;
    public NSButton removeWordButton;
    public NSButton editWordButton;
    public NSButton ew_saveButton;
    public NSWindow ew_window;
    public NSTextView ew_field1;
    public NSTextView ew_field2;
    public NSTextView ew_field3;
    public NSPopUpButton ew_setPOS;
    public NSTextField ew_kanaLabel;
    public NSTextField ew_statusText;
    public NSBox quizSM2box;
    public NSBox quizSM2lowerBar;
    public NSBox st_feedbackbox;
    public NSImageView st_statusImg;
    public NSTextField quizSM2stat1;
    public NSTextField quizSM2stat2;
    public NSTextField quizSM2field2;
    public NSTextField quizSM2field3;
    public NSTextField quizSM2fieldTop;
    public NSTextField quizSM2previousWord;
    public NSButton st_toggle1;
    public NSButton st_toggle2;
    public NSButton st_toggle3;
    public NSButton st_toggleReviewStyle;
    public NSButton quizPreviousButton;
    public NSButton quizSetRandom;
    public NSButton quizFilterHider;
    public NSButton quizFlipSwitch;
    public NSButton quizSetQuizMode;
    public NSPopUpButton quizSourceSelector;
    public NSPopUpButton quizVerbFormSelector;
    public NSTabView quizFilterTabSet;
    public NSTabView quizScoreBoard;
    public NSTabView quizControlsTabSet;
    public NSButton toggleIntro_SM2;
    public NSBox quizControlContainer;
    public NSBox quizScoreBox;
    public NSTextField eTextOut;
    public NSTextField jTextOut;
    public NSTextField kTextOut;
    public NSTextField entryField;
    public NSTextField quizDisplayComValue;
    public NSTextField quizDisplayPerValue;
    public NSTextField quizDisplayQALabel;
    public NSTextField quizDisplayQAValue;
    public NSTextField quizDisplayPerLabel;
    public NSTextField quizDisplayVerbFormLabel;
    public NSTextField quizDisplayListSourceLabel;
    public NSTextField quizDisplayComLabel;
    public NSImageView quizAnsFeedback;
    public NSImageView quizImgBG;
    public NSView fcCanvas;
    public NSButton exp_startButton;
    public NSPopUpButton tool_fcExpListDrop;
    public NSTextField fcField0;
    public NSTextField fcField1;
    public NSTextField fcField2;
    public NSTextField fcField3;
    public NSTextField exp_preInfo;
    public NSTextField exp_postInfo;

    public NSWindow tool_batchWindow;
    public NSImageView tool_batchProgImg;
    public NSBox tool_batchBox1;
    public NSBox tool_batchBox2;
    public NSBox tool_batchBox3;
    public NSTextField tool_batchFile;
    public NSTextField tool_batchLang;
    public NSTextField tool_batchNewList;
    public NSTextField tool_batchStatusText;
    public NSButton tool_batchSelectFile;
    public NSButton tool_batchChangeLang;
    public NSButton tool_batchStart;
    public NSMatrix tool_batchListSelector;
    public NSPopUpButton tool_batchExistingList;
    public NSPopUpButton tool_batchFileEncoding;
    public NSProgressIndicator tool_batchProgIndi;
    String selectedFile;
    public NSWindow tool_publishWindow;
    public NSButton tool_publishListNotes;
    public NSButton tool_publishButton;
    public NSTextField tool_publishCustomNote;
    public NSTextField tool_publishSourceURL;
    public NSPopUpButton tool_publishListDrop;
    public NSImageView tool_publishStatusImg;
    public NSPopUpButton tool_KL_selectList;
    public NSImageView tool_KL_feedbackImg;
    public NSPopUpButton tool_CD_selectList;
    public NSBox tool_CD_feedbackBox;
    public NSTextField tool_CD_count;
    public NSPanel tool_magnifierPanel;
    public NSTextField tool_magnifierField;
    public NSImageView tool_magnifierStatusImg;
    public NSMenuItem sortingOptionMenu;
    public NSWindow tool_mergeWindow;
    public NSTextField tool_merge_name;
    public NSImageView tool_ML_feedback;

    public NSWindow backup_window;
    public NSPopUpButton backup_listdrop;
    public NSButton backup_button_load;
    public NSTextField backup_field_count;
    public NSTextField backup_field_timestamp;
    public NSImageView backup_feedback_img;


    public NSWindow pref_window;
    public NSTabView pref_tabs;
    public NSTextField pref_maxSearchResults;
    public NSTextField pref_searchHistorySize;
    public NSButton pref_enamdictSearchCheck;
    public NSButton pref_autoUpdateCheck;
    public NSPopUpButton pref_drawerSide;
    public NSButton pref_drawerState;
    public NSSlider pref_SMThreshold;
    public NSButton manualWordCheck;
    public NSButton pref_preSortCopyCheck;
    public NSButton pref_chineseSimplified;
    public NSButton pref_copyOnClickBox;
    public NSPopUpButton pref_fontFamilyDrop;
    public NSTextField pref_fontSize1;
    public NSTextField pref_fontSize2;
    public NSTextField pref_fcPath;
    public NSMatrix pref_fcSizeMatrix;
    public NSTextField pref_fcHeight;
    public NSTextField pref_fcWidth;
    public NSColorWell pref_fcFontColor;
    public NSColorWell pref_fcBackgroundColor;
    public NSButtonCell pref_romaji;
    public NSButtonCell pref_romaji2;
    public NSButtonCell pref_quizJudging;
    public NSButtonCell pref_quizJudging2;
    public NSImageView quizImgBGSetter;
    public NSButtonCell quizImgBGSet1;
    public NSButtonCell quizImgBGSet2;
    public NSColorWell pref_quizFontColor;
    public NSMatrix pref_reviewNextBehavior;
    public NSTextField pref_lang1c;
    public NSTextField pref_lang2c;
    public NSTextField pref_lang3c;
    public NSTextField pref_lang4c;
    public NSTextField pref_lang10c;
    public NSMatrix pref_langMatrix;
    public NSMatrix pref_langMatrixMain;
    public NSBox pref_langBox;

    public NSPanel pref_mainLangBox;
    /**
     * Set to the general pasteboard on each copy, with supportedTypes declared and this object as
     * owner.
     */
    NSPasteboard globalPB;


    /**
     * Background colours for required text fields: neutral after valid input, needsAttention for a
     * required field left empty.
     */
    public NSColor color_neutral = NSColor.whiteColor();
    public NSColor color_needsAttention = NSColor.lightGrayColor();
    public NSMenuItem menu_romajiControl;
    public NSMenuItem menu_noteToggle;
    public NSMenuItem menu_newWindow;

    public NSTableView tableOfResults;
    public NSTableView tableOfResults2;
    public NSTableView tableOfVocabLists;
    public NSTableView tableMergeLists;


    public NSView exportAccess;
    public NSPopUpButton exportSelect;
    public NSButton exportWNote;
    public NSView import_encoding;
    public NSPopUpButton import_encodeSelector;

    public NSWindow exp_Window;
    public NSTabView exp_tabHider;
    public NSProgressIndicator exp_progIndi;
    public NSMenuItem exp_expMenuItem;
    public NSTextField exp_statusTextSub;

    /**
     * Shared dictionary and vocab-list engine, created once at launch with this controller and the
     * loaded settings; static, like quizzy and settingsStorage.
     */
    public static kanjiEngine tempy;
    /**
     * Stored preferences, loaded in setup_loadSettings and written back in
     * applicationShouldTerminate; nearly every method reads or writes its fields.
     */
    private static settingsIO settingsStorage;
    /**
     * Rows of the search-result table, each a String[] with kanji at index 0, reading at 1,
     * part-of-speech field at 2 and definition at 3, as entryValue and the drag code read them;
     * null until the first search.
     */
    private static ArrayList currentDisplay;
    private static quizEngine quizzy;
    /**
     * The entry array being edited in the edit window. It is the same object held in the list, so
     * ew_editWord changes the list entry in place.
     */
    private String[] editBuffer;


    /**
     * Off-screen cells used only to measure text heights: dummyCell carries bigFont for kanji
     * columns, and dummyCellSmall carries smallFont for reading, definition and note columns.
     */
    private NSCell dummyCell;
    private NSCell dummyCellSmall;
    private NSFont bigFont;
    private NSFont smallFont;
    private NSFont kanjiF;
    private NSFont kanaF;
    private NSFont kanjiZoomF;
    /**
     * Each font this class creates is added here once, checked with contains before add.
     */
    public ArrayList fontCollection;
    private String engDef;
    private String kanaHeightBuffer;
    private String valueAtCell;
    private NSRange range;
    private NSMutableAttributedString buffer;
    private boolean vListHasScroller;
    /**
     * Row whose note was last edited in the vocab table. tableViewHeightOfRow skips both height
     * caches for this row so its height follows the new note; -1 means no such row.
     */
    private int editedRowIndex = -1;
    private String[] sBuffer;
    private String kanaDef;
    private String kanjiDef;
    private NSRect bounds;
    /**
     * Pasteboard types shared by drag registration and copying; it holds only the plain string
     * type.
     */
    private NSMutableArray supportedTypes;
    /**
     * Conjugation table data: element 0 holds the form labels and element 1 the conjugated
     * strings, read row by row by the 'z' table; null when the selected entry is neither verb nor
     * adjective.
     */
    private ArrayList conjList;
    private boolean detailShowVerb;
    /**
     * Height cache for the search table. dCache has one slot per result, a zero slot means not yet
     * measured, and dCached gates its use so reloads after font or width changes measure again.
     */
    private boolean dCached = false;
    private float[] dCache;
    /**
     * Same scheme as dCache for the vocab table, indexed by filtered row; it is reallocated
     * whenever the list or filter changes.
     */
    private boolean vCached = false;
    private float[] vCache;
    /**
     * When false, heights stored in word records are ignored; the next exportState zeroes them in
     * every list and sets this back to true.
     */
    private boolean vCacheL2 = true;
    private double sysTime;


    /**
     * Order matters here: settings load first because the preference controls and tempy read them,
     * and tempy must exist before quizzy, which takes tempy's current list, and before UI and
     * table setup, which read list names and sizes.
     */
    public void applicationWillFinishLaunching(NSNotification aNote) {
        if (initialLoadingProgIndi != null) {
            initialLoadingProgIndi.startAnimation(initialLoadingProgIndi);
        }
        setup_loadSettings();
        setup_setPreferencesUI();
        tempy = new kanjiEngine(this, settingsStorage);
        quizzy = new quizEngine(tempy.getCurrentList(), this, settingsStorage);
        setup_updateGeneralUI();
        setup_configureTables();
        setup_dragAndDrop();
        setup_enableCopy();
        exportState();
        tableOfVocabLists.reloadData();
        tableMergeLists.reloadData();
        // Language 0 means no language has been chosen yet, so the first-launch language panel is
        // faded in.
        if (settingsStorage.language == 0) {
            pref_mainLangBox.contentView().setHidden(true);
            pref_mainLangBox.makeKeyAndOrderFront(null);
            animationEngine.fadeEffect(pref_mainLangBox.contentView(), true, 0.5F);
        }
        // A backup of the lists is saved on each launch; the update check gets a null sender so it
        // stays silent unless a newer version is found.
        tempy.saveBackup();
        if (settingsStorage.checkForUpdateOnLaunch == 1) {
            menu_displayUpdatePrompt(null);
        }
    }

    /**
     * Clicking the dock icon while the main window is closed brings the window back and disables
     * New Window, which windowShouldClose enables again.
     */
    public boolean applicationShouldHandleReopen(NSApplication theApplication, boolean flag) {
        if (!mainWindow.isVisible()) {
            menu_newWindow.setEnabled(false);
            mainWindow.makeKeyAndOrderFront(null);
        }
        return true;
    }

    /**
     * Only the window whose frame autosave name is mainWindowSettings re-enables New Window. A
     * sender that is not an NSWindow throws on the cast and is ignored, and closing is never
     * refused.
     */
    public boolean windowShouldClose(Object sender) {
        try {
            NSWindow source = (NSWindow) sender;
            if (source.frameAutosaveName().equals("mainWindowSettings")) {
                menu_newWindow.setEnabled(true);
            }
        } catch (Exception e) {
        }

        return true;
    }


    /**
     * Saves all lists, the column widths, selected list, copy-on-click, drawer state and drawer
     * width, writes the settings, then lets the app quit at once.
     */
    public int applicationShouldTerminate(NSApplication sender) {
        tempy.saveVocabList(null, true, true);
        recordColumnWidths();
        settingsStorage.selectedListIndex = tableOfVocabLists.selectedRow();
        settingsStorage.copyOnClick = pref_copyOnClickBox.state();
        settingsStorage.vListDrawerState = pref_drawerState.state();
        settingsStorage.vListDrawerWidth = vListDrawerView.frame().width();
        settingsStorage.saveSettings();
        return NSApplication.TerminateNow;
    }


    /**
     * Keeps the app running with no windows open so the main window can be reopened from the menu
     * or the dock.
     */
    public boolean applicationShouldTerminateAfterLastWindowClosed(NSApplication sender) {
        return false;
    }

    /**
     * Lets both result tables and the list sidebar accept dragged strings. A drag carries only a
     * table letter and a row index (see tableViewWriteRowsToPasteboard).
     */
    private void setup_dragAndDrop() {
        if (supportedTypes == null) {
            supportedTypes = new NSMutableArray();
            supportedTypes.addObject("NSStringPboardType");
        }
        tableOfResults.registerForDraggedTypes(supportedTypes);
        tableOfResults2.registerForDraggedTypes(supportedTypes);
        tableOfVocabLists.registerForDraggedTypes(supportedTypes);
    }

    /**
     * Makes sure supportedTypes exists for the copy-to-pasteboard paths even if drag setup has not
     * run.
     */
    private void setup_enableCopy() {
        if (supportedTypes == null) {
            supportedTypes = new NSMutableArray();
            supportedTypes.addObject("NSStringPboardType");
        }
    }


    private void setup_loadSettings() {
        if (settingsStorage == null) {
            settingsStorage = new settingsIO();
        }
        settingsStorage.loadSettings();
    }

    /**
     * Each pref_ setter called with a null sender pushes the stored value into its control instead
     * of reading the control, so this syncs the whole preferences window from settingsStorage.
     */
    private void setup_setPreferencesUI() {
        //manually go over preferences and set them up
        pref_setRomaji(null);
        pref_setFontFamily(null);
        pref_setFontSizes(null);
        pref_manualWordEntry(null);
        pref_setEnamDictSearching(null);
        pref_setAutomaticUpdateCheck(null);
        pref_chineseSimplified(null);
        pref_fcSetAttributes(null);
        pref_setQuizJudging(null);
        pref_reviewSetNextBehavior(null);
        pref_SMThreshold.setFloatValue(settingsStorage.intervalThreshold);
        pref_setMaxSearchResults(null);
        pref_setHistorySize(null);
        if (settingsStorage.copyOnClick == 1) {
            pref_copyOnClickBox.setState(NSCell.OnState);
        } else {
            pref_copyOnClickBox.setState(NSCell.OffState);
        }
        pref_langMatrix.selectCellWithTag(settingsStorage.language);
    }


    /**
     * Applies stored layout and quiz state to the main window once tempy exists. Language 10
     * switches the UI to Chinese mode; drawerSide 1 puts the list drawer on edge 0, and any other
     * value puts it on edge 2.
     */
    private void setup_updateGeneralUI() {
        menu_toggleNotes(null);
        sortingOptionMenu.setEnabled(false);

        if (settingsStorage.language == 10) {
            pref_toggleChineseToJapanese(true);
        }
        if (settingsStorage.drawerSide == 1) {
            pref_drawerSide.selectItemWithTitle("Left");
            vListDrawer.setPreferredEdge(0);
        } else {
            pref_drawerSide.selectItemWithTitle("Right");
            vListDrawer.setPreferredEdge(2);
        }
        if (settingsStorage.inst_vlistHeader == 0) {
            lists_hideHelpBox(null);
        }
        // Restores the stored drawer width and keeps the current height.
        NSSize drawerCurrent = vListDrawer.contentSize();
        NSSize drawerNew = new NSSize(settingsStorage.vListDrawerWidth, drawerCurrent.height());
        vListDrawer.setContentSize(drawerNew);
        vListDrawerView.setNeedsDisplay(true);
        if (settingsStorage.vListDrawerState == 1) {
            toggleVListDrawer(null);
            pref_drawerState.setState(NSCell.OnState);
            pref_drawerStateButton.setState(NSCell.OnState);
        }
        // The quiz direction image depends on both language (below 10 uses the Japanese images,
        // otherwise the Chinese ones) and quizStyle; style 2 overrides both with the kanji
        // practice image.
        if (settingsStorage.language < 10) {
            if (settingsStorage.quizStyle == 0) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizFromJapanese"));
            }
            if (settingsStorage.quizStyle == 1) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizToJapanese"));
            }
        } else {
            if (settingsStorage.quizStyle == 0) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizFromChinese"));
            }
            if (settingsStorage.quizStyle == 1) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizToChinese"));
            }
        }
        if (settingsStorage.quizStyle == 2) {
            quizFlipSwitch.setImage(NSImage.imageNamed("quizKanjiPractice"));
        }
        if (settingsStorage.isShuffle) {
            quizSetRandom.setState(NSCell.OnState);
        }
        if (settingsStorage.quizfiltersVisible) {
            quizFilterTabSet.setHidden(false);
            quizFilterHider.setState(NSCell.OffState);
        } else {
            quizFilterTabSet.setHidden(true);
            quizFilterHider.setState(NSCell.OnState);
        }
        if (settingsStorage.reviewBGSetting > 0) {
            pref_retrieveCustomBG();
        }
        //set quiz font colour
        NSColor quizFontColor = NSColor.colorWithDeviceRGB(settingsStorage.quizFC[0], settingsStorage.quizFC[1], settingsStorage.quizFC[2], settingsStorage.quizFC[3]);
        pref_quizFontColor.setColor(quizFontColor);
        pref_quizSetFontColor(quizFontColor);
        // The stored list index is used only while it is still within the number of lists.
        if (settingsStorage.selectedListIndex > -1 && settingsStorage.selectedListIndex < tempy.vocabListSet.size()) {
            changeCurrentList(settingsStorage.selectedListIndex);
        }
        // The stored flag is cleared before calling quizToggleSM2 so the toggle starts from off,
        // and the review-style button is stepped once to show the mode.
        if (settingsStorage.SM2mode) {
            settingsStorage.SM2mode = false;
            quizToggleSM2(null);
            st_toggleReviewStyle.setNextState();
        }
        menu_printC.setEnabled(false);
        addToHighlighted.setEnabled(false);
        menu_selectDTab.setEnabled(false);
        menu_newWindow.setEnabled(false);
        //get conjugations
        quizVerbFormSelector.removeAllItems();
        quizVerbFormSelector.addItem("Dictionary Form");
        String[] vFormLabels = (String[]) conjugator.getConjList(new String[4], false).get(0);
        if (vFormLabels != null) {
            NSMenu toPop = quizVerbFormSelector.menu();
            NSMenuItem itemToAdd;
            for (int i = 0; i < vFormLabels.length; i++) {
                itemToAdd = new NSMenuItem(vFormLabels[i].substring(0, vFormLabels[i].length() - 2), null, "");
                toPop.addItem(itemToAdd);
            }
        }
        // The add and edit windows get the same part-of-speech menu. Null entries are skipped, so
        // menu indexes need not match array indexes.
        aw_setPOS.removeAllItems();
        ew_setPOS.removeAllItems();
        String[] partsOfSpeech = partOfSpeech.getAvailableParts();
        if (partsOfSpeech != null) {
            NSMenu addTo = aw_setPOS.menu();
            NSMenu addTo2 = ew_setPOS.menu();
            NSMenuItem itemToAdd;
            NSMenuItem itemToAdd2;
            for (int i = 0; i < partsOfSpeech.length; i++) {
                if (partsOfSpeech[i] != null) {
                    itemToAdd = new NSMenuItem(partsOfSpeech[i], null, "");
                    addTo.addItem(itemToAdd);
                    itemToAdd2 = new NSMenuItem(partsOfSpeech[i], null, "");
                    addTo2.addItem(itemToAdd2);
                }
            }
        }
    }


    private void setup_configureTables() {
        // Measure cells are created only if setFont has not made them already.
        if (dummyCell == null) {dummyCell = new NSCell();}
        if (dummyCellSmall == null) {dummyCellSmall = new NSCell();}
        colC.setDataCell(new colorCell());
        colCS.setDataCell(new colorCell());
        // The vocab height cache is sized to the unfiltered list here; later list or filter
        // changes resize it.
        vCached = false;
        vCache = new float[tempy.currentListSize()];
        conjList = new ArrayList();
        // A stored width of -1 means none was saved, so the nib width is kept.
        if (settingsStorage.col1Width != -1.0F) {
            col1.setWidth(settingsStorage.col1Width);
        }
        if (settingsStorage.col2Width != -1.0F) {
            col2.setWidth(settingsStorage.col2Width);
        }
        if (settingsStorage.col3Width != -1.0F) {
            col3.setWidth(settingsStorage.col3Width);
        }
        // When the vocab table shows a horizontal scroller, 15 points are taken from the stored
        // widths, split across all columns but one: with 5 columns each loses 15 / 4 = 3.75. Note
        // and romaji widths shrink only when those columns are present.
        if (tableOfResults2.enclosingScrollView().hasHorizontalScroller()) {
            //spread the scroller overflow across the columns
            float overFlowPer = 15.0F / (tableOfResults2.numberOfColumns() - 1);
            settingsStorage.col4Width = settingsStorage.col4Width - overFlowPer;
            settingsStorage.col5Width = settingsStorage.col5Width - overFlowPer;
            settingsStorage.col6Width = settingsStorage.col6Width - overFlowPer;
            if (colN != null && tableOfResults2.columnWithIdentifier("12") != -1) {
                settingsStorage.noteColWidth = settingsStorage.noteColWidth - overFlowPer;
            }
            if (colRK2 != null && tableOfResults2.columnWithIdentifier("21") != -1) {
                settingsStorage.colRK2Width = settingsStorage.colRK2Width - overFlowPer;
            }
        }
        if (settingsStorage.col4Width != -1.0F) {
            col4.setWidth(settingsStorage.col4Width);
        }
        if (settingsStorage.col5Width != -1.0F) {
            col5.setWidth(settingsStorage.col5Width);
        }
        if (settingsStorage.col6Width != -1.0F) {
            col6.setWidth(settingsStorage.col6Width);
        }
        // adjustColToFit counts this 10-point spacing once per column when it spreads spare width.
        NSSize padding = new NSSize(10.0F, 10.0F);
        tableOfResults.setIntercellSpacing(padding);
        tableOfResults2.setIntercellSpacing(padding);
        // Double-clicking a row calls loadZoom, loadZoomFromVocab or copyFromConjugations on this
        // object, depending on the table.
        NSSelector showZoom = new NSSelector("loadZoom", new Class[]{kanjiEngine6.class});
        tableOfResults.setDoubleAction(showZoom);
        NSSelector showZoom2 = new NSSelector("loadZoomFromVocab", new Class[]{kanjiEngine6.class});
        tableOfResults2.setDoubleAction(showZoom2);
        NSSelector showZoom3 = new NSSelector("copyFromConjugations", new Class[]{kanjiEngine6.class});
        detailView.setDoubleAction(showZoom3);
    }


    /**
     * Appends one item per list name, cut at <note> so only the title shows. Items are appended,
     * so callers clear the menu first, and item positions match list indexes because no names are
     * skipped.
     */
    private void setup_populateVocabLists(NSPopUpButton inRef) {
        NSMenu toPop = inRef.menu();
        if (tempy != null && tempy.vocabListNames != null) {
            NSMenuItem itemToAdd;
            for (int i = 0; i < tempy.vocabListNames.size(); i++) {
                String noteCheck = (String) tempy.vocabListNames.get(i);
                if (noteCheck.indexOf("<note>") != -1) {
                    noteCheck = noteCheck.substring(0, noteCheck.indexOf("<note>"));
                }
                itemToAdd = new NSMenuItem(noteCheck, null, "");
                toPop.addItem(itemToAdd);
            }
        }
    }


    /**
     * Selection 0 shows the dictionary tab. Any other value shows the list area, picking the
     * viewer or study tab from settingsStorage.lastTab (0 means viewer). The menu item for the
     * shown side is disabled and the other enabled; the sort menu is enabled only when the viewer
     * ends up selected.
     */
    private void selectTabGeneral(int selection) {
        if (selection == 0) {
            main_segmentedControl.setSelected(0);
            menu_selectDTab.setEnabled(false);
            menu_selectSTab.setEnabled(true);
            primaryTabSet.selectTabViewItemWithIdentifier("100");
            // On the dictionary side, printing is offered only when there are results to print.
            if (currentDisplay != null && currentDisplay.size() > 0) {
                menu_printC.setEnabled(true);
            } else {
                menu_printC.setEnabled(false);
            }
            if (tool_magnifierPanel.isVisible()) {
                tool_updateMagGlass(null);
            }
            sortingOptionMenu.setEnabled(false);
        } else {
            main_segmentedControl.setSelected(1);
            menu_selectDTab.setEnabled(true);
            menu_selectSTab.setEnabled(false);
            if (settingsStorage.lastTab == 0) {
                primaryTabSet.selectTabViewItemWithIdentifier("200");
            } else {
                primaryTabSet.selectTabViewItemWithIdentifier("300");
            }
            if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
                sortingOptionMenu.setEnabled(true);
            }
            exportState();
        }
    }

    /**
     * The menu item's tag carries the same 0/1 choice as the segmented control's segment index.
     */
    public void selectTabFromMenu(NSMenuItem sender) {
        selectTabGeneral(sender.tag());
    }

    public void selectTabFromMain(NSSegmentedControl sender) {
        selectTabGeneral(sender.selectedSegment());
    }

    /**
     * Records lastTab so selectTabGeneral returns to this tab next time.
     */
    public void selectListViewerTab(Object sender) {
        primaryTabSet.selectTabViewItemWithIdentifier("200");
        settingsStorage.lastTab = 0;
        sortingOptionMenu.setEnabled(true);
        exportState();
    }

    public void selectListStudyTab(Object sender) {
        primaryTabSet.selectTabViewItemWithIdentifier("300");
        settingsStorage.lastTab = 1;
        sortingOptionMenu.setEnabled(false);
        exportState();
    }

    /**
     * Imports lists from one chosen file. The encoding accessory picks the loader: index 0 uses
     * loadVocabList; 1 to 3 call loadVocabListPrimary with UTF-16, UTF-8 or Shift-JIS; any other
     * index leaves loaded false and shows the failure alert.
     */
    public void openList(Object sender) {
        NSOpenPanel loadMe = new NSOpenPanel();
        loadMe.setAllowsMultipleSelection(false);
        loadMe.setAccessoryView(import_encoding);
        loadMe.setTitle("Import Vocabulary Lists");
        loadMe.setPrompt("Import");
        int hitOk = loadMe.runModalForTypes(null);
        int currentSize = tempy.vocabListSet.size();
        if (hitOk == 1) {
            NSArray selectedFiles = loadMe.filenames();
            String selection = (String) selectedFiles.lastObject();
            if (selection != null) {
                int selected = import_encodeSelector.indexOfSelectedItem();
                boolean loaded = false;
                if (selected == 0) {
                    loaded = tempy.loadVocabList(selection);
                } else {
                    if (selected == 1) {
                        loaded = tempy.loadVocabListPrimary(selection, "UTF-16");
                    }
                    if (selected == 2) {
                        loaded = tempy.loadVocabListPrimary(selection, "UTF-8");
                    }
                    if (selected == 3) {
                        loaded = tempy.loadVocabListPrimary(selection, "Shift-JIS");
                    }
                }

                if (loaded) {
                    // The quiz is pointed at the list only when it follows the current list
                    // (source tag 0) and this import left exactly one list.
                    if (quizSourceSelector.selectedItem().tag() == 0) {
                        if (tempy.vocabListSet.size() == 1) {
                            quizzy.setVocabList(tempy.getCurrentList());
                        }
                    }
                    tableOfVocabLists.reloadData();
                    tableMergeLists.reloadData();
                } else {
                    NSAlert unableToLoad = new NSAlert();
                    unableToLoad.setInformativeText("Unable to import vocab lists from the selected file.");
                    unableToLoad.runModal();
                }
            }
            exportState();
        }
    }


    /**
     * Saves all lists with the same arguments used on quit; failure is reported in an alert.
     */
    public void saveList(Object sender) {
        boolean success = tempy.saveVocabList(null, true, true);
        if (!success) {
            NSAlert unableToLoad = new NSAlert();
            unableToLoad.setInformativeText("Unable to save vocab lists.");
            unableToLoad.runModal();
        }
    }


    /**
     * Menu item 0 is All Lists, so the menu preselects the sidebar row plus one. Index 0 writes
     * every list with saveVocabList; any other index is passed unchanged to saveOne.
     */
    public void exportList(Object sender) {
        NSSavePanel exportMe = new NSSavePanel();
        exportMe.setAccessoryView(exportAccess);
        exportSelect.removeAllItems();
        exportSelect.addItem("All Lists");
        setup_populateVocabLists(exportSelect);
        exportSelect.selectItemAtIndex(tableOfVocabLists.selectedRow() + 1);
        exportMe.setTitle("Export Vocabulary Lists");
        exportMe.setNameFieldLabel("Export As:");
        exportMe.setPrompt("Export");
        exportMe.setRequiredFileType("txt");
        int hitOk = exportMe.runModal();
        if (hitOk == 1) {
            String fileName = exportMe.filename();
            if (fileName != null) {
                int index = exportSelect.indexOfSelectedItem();
                boolean success = false;
                boolean wNote = false;
                // The Notes checkbox decides whether list notes go into the exported file.
                if (exportWNote.state() == NSCell.OnState) {
                    wNote = true;
                }
                if (index == 0) {
                    success = tempy.saveVocabList(fileName, wNote, false);
                } else {
                    success = tempy.saveOne(fileName, index, wNote);
                }
                if (!success) {
                    NSAlert unableToLoad = new NSAlert();
                    unableToLoad.setInformativeText("Unable to save vocab lists to file.");
                    unableToLoad.runModal();
                }
            }
        }
    }


    /**
     * Creates a list with a null name and refreshes both list tables and the dependent controls.
     */
    public void createNewVocabList(Object sender) {
        tempy.createNewList(null);
        tableOfVocabLists.reloadData();
        tableMergeLists.reloadData();
        exportState();
    }


    /**
     * Invalid selections only refresh state. After removal the previous list becomes current:
     * deleting row 0 passes -1 to setVocabList while the sidebar selects row 0, and -1 is also
     * passed when no lists remain.
     */
    public void deleteVocabList(Object sender) {
        int currentRow = tableOfVocabLists.selectedRow();
        if (tempy.vocabListSet == null || currentRow <= -1 || currentRow >= tempy.vocabListSet.size()) {
            exportState();
            return;
        }
        tempy.removeList(currentRow);
        ArrayList fallBack;
        if (tempy.vocabListSet.size() > 0) {
            fallBack = tempy.setVocabList(currentRow - 1);
            NSIndexSet newSelection = new NSIndexSet(Math.max(currentRow - 1, 0));
            tableOfVocabLists.selectRowIndexes(newSelection, false);
        } else {
            fallBack = tempy.setVocabList(-1);
        }
        // Source tag 2 quizzes tempy.store rather than a list, so it is not affected by the
        // deletion.
        if (quizSourceSelector.selectedItem().tag() != 2) {
            quizzy.setVocabList(fallBack);
        }
        tableOfVocabLists.reloadData();
        tableMergeLists.reloadData();
        drawVocabTab();
        drawStudyTab();
        exportState();
    }


    /**
     * Grows the sidebar's scroll container upward by the help box height minus 4 points, covering
     * the box. The first time (inst_vlistHeader not 0) the change is animated and 0 is recorded;
     * later launches call this from setup and set the frame directly.
     */
    public void lists_hideHelpBox(Object sender) {
        NSRect boxFrame = vl_helpBox.frame();
        NSRect currentShell = tableOfVocabLists.superview().superview().frame();
        NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y(),
                currentShell.width(), currentShell.height() + boxFrame.height() - 4.0F);
        if (settingsStorage.inst_vlistHeader != 0) {
            animationEngine.scaleEffectCore(tableOfVocabLists.superview().superview(), 0.7F, currentShell, modifiedShell);
            settingsStorage.inst_vlistHeader = 0;
        } else {
            tableOfVocabLists.superview().superview().setFrame(modifiedShell);
        }
    }

    /**
     * The info box title doubles as its state, 'hidden' or 'visible'. Showing needs the container
     * below y 20 and slides it up by the box height; hiding needs it above 16 plus that height. If
     * neither holds, as during a slide, nothing moves.
     */
    public void lists_toggleListInfo(Object sender) {
        float shift = listInfoBox.frame().height();
        if (listInfoBox.title().equals("hidden") && tableOfVocabLists.superview().superview().frame().y() < 20.0F) {
            //slide BG box+text fields out
            if (listInfoBox.isHidden()) {
                listInfoBox.setHidden(false);
            }
            lists_slideSubView(shift * -1.0F, true, "visible");
            lists_updateListInfoSubView();
        } else if (tableOfVocabLists.superview().superview().frame().y() > 16.0F + shift) {
            //slide BG back down to hide
            lists_slideSubView(shift, false, "hidden");
        }
        tableOfVocabLists.superview().superview().display();
    }

    /**
     * Changes origin and height by the same amount so the top edge stays fixed: shift -60 on a
     * frame at y 10, height 300 gives y 70, height 240, both ending at 310.
     */
    private void lists_slideSubView(float shift, boolean editable, String title) {
        NSRect currentShell = tableOfVocabLists.superview().superview().frame();
        NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y() - shift,
                currentShell.width(), currentShell.height() + shift);
        animationEngine.scaleEffectCore(tableOfVocabLists.superview().superview(), 0.6F, currentShell, modifiedShell);
        listInfoText.setEditable(editable);
        listInfoBox.setTitle(title);
    }

    /**
     * Runs only while the info box shows. The text storage is first seeded with one space in the
     * 12-point user font so the list info set next shows in that font.
     */
    private void lists_updateListInfoSubView() {
        if (!listInfoBox.isHidden() && listInfoBox.title().equals("visible")) {
            NSFont listInfoFont = NSFont.userFontOfSize(12.0F);
            if (!fontCollection.contains(listInfoFont)) {
                fontCollection.add(listInfoFont);
            }
            NSRange range = new NSRange(0, 1);
            NSMutableAttributedString fixFormatting = new NSMutableAttributedString(" ");
            fixFormatting.addAttributeInRange(NSAttributedString.FontAttributeName, listInfoFont, range);
            listInfoText.textStorage().setAttributedString(fixFormatting);
            listInfoText.setString(tempy.getListInfo(tableOfVocabLists.selectedRow()));
        }
    }


    /**
     * A non-null sender means the user pressed save, so the confirmation image fades. The text is
     * then stored for the selected list and the description indicator is refreshed.
     */
    public void lists_setListInfo(Object sender) {
        if (sender != null) {
            animationEngine.fadeEffectNoBlock(vl_saveConf, false, 1.5F);
        }
        int currentRow = tableOfVocabLists.selectedRow();
        String updatedDescription = listInfoText.string();
        tempy.setListInfo(currentRow, updatedDescription);
        updateDescView();
    }

    /**
     * Tag 0 is the sidebar list-name cell and tag 1 the note cell in the vocab table; any other
     * control is refused. On a rename, the list info is read before the name is replaced and
     * written back after, so the rename keeps it.
     */
    public boolean controlTextShouldEndEditing(NSControl inCon, NSText newText) {
        if (inCon.tag() == 0) {            //sidebar table cell
            int currentRow = tableOfVocabLists.selectedRow();
            String newTitle = newText.string();
            String listInfo = tempy.getListInfo(currentRow);
            tempy.vocabListNames.set(currentRow, newTitle);
            tempy.setListInfo(currentRow, listInfo);
            if (!primaryTabSet.selectedTabViewItem().identifier().equals("100")) {
                updateWinTitle(3);
            }

            return true;
        } else if (inCon.tag() == 1) {
            // Recording the edited row makes tableViewHeightOfRow skip its caches while the row is
            // re-measured for the new note.
            int currentRow = tableOfResults2.selectedRow();
            tempy.setNote(newText.string(), currentRow);
            editedRowIndex = currentRow;
            tableOfResults2.noteHeightOfRowsWithIndexesChanged(new NSIndexSet(currentRow));
            return true;
        }
        return false;
    }


    /**
     * The sidebar's selection is read whichever table sent the notification. A row of -1 leaves
     * the current list unchanged, but the magnifier still refreshes.
     */
    public void tableViewSelectionDidChange(NSNotification aNote) {
        int currentRow = tableOfVocabLists.selectedRow();
        if (currentRow > -1) {
            changeCurrentList(currentRow);
        }
        if (tool_magnifierPanel.isVisible()) {
            tool_updateMagGlass(null);
        }
    }


    /**
     * Reselecting the current list only restores the row highlight. Otherwise it switches tempy's
     * list, points the quiz at it when the quiz follows the current list (tag 0), redraws both
     * tabs, and sizes vCache to the filtered list before reselecting and scrolling to the row.
     */
    private void changeCurrentList(int currentRow) {
        if (tempy == null || currentRow == tempy.currentVocabList) {
            tableOfVocabLists.selectRowIndexes(new NSIndexSet(currentRow), false);
            return;
        }
        ArrayList nList = tempy.setVocabList(currentRow);
        if (quizSourceSelector.selectedItem().tag() == 0) {
            quizzy.setVocabList(nList);
        }
        drawVocabTab();
        tableOfResults2.scrollRowToVisible(0);
        drawStudyTab();
        exportState();

        NSIndexSet newSelection = new NSIndexSet(currentRow);
        vCache = new float[tempy.currentListSizeFiltered()];
        tableOfVocabLists.reloadData();
        tableOfVocabLists.selectRowIndexes(newSelection, false);
        tableOfVocabLists.scrollRowToVisible(currentRow);
    }


    public void aw_displayAddWindow(Object sender) {
        aw_window.makeKeyAndOrderFront(null);
    }


    /**
     * Reading and definition are required: each empty one is tinted and nothing is added. Kanji
     * may be empty. postAddWindowClose 0 closes the window after adding; otherwise it stays open
     * with a status line, ready for the next word.
     */
    public void aw_addWord(Object sender) {
        String kanaW = aw_field2.string().trim();
        String englishW = aw_field3.string().trim();
        if (kanaW.equals("") || englishW.equals("")) {
            if (kanaW.equals("")) {
                aw_field2.setBackgroundColor(color_needsAttention);
            } else {
                aw_field2.setBackgroundColor(color_neutral);
            }
            if (englishW.equals("")) {
                aw_field3.setBackgroundColor(color_needsAttention);
            } else {
                aw_field3.setBackgroundColor(color_neutral);
            }
            aw_statusText.setStringValue("Please fill out Reading and Definition fields.");
        } else {
            String kanjiW = aw_field1.string().trim();
            // Multi-line definitions are numbered by formatForStorage before being stored.
            tempy.addToVocabList(kanjiW, kanaW, aw_setPOS.selectedItem().title(), formatForStorage(englishW));
            resetAWFields();
            tableOfVocabLists.reloadData();
            tableMergeLists.reloadData();
            drawVocabTab();
            tableOfResults2.scrollRowToVisible(0);
            if (settingsStorage.postAddWindowClose == 0) {
                aw_window.close();
            } else {
                aw_statusText.setStringValue("Added '" + kanaW + "' to current vocab list.");
            }
        }
        exportState();
    }


    /**
     * Loads the selected filtered entry into the edit window. A part-of-speech field starting with
     * 'S' relabels the first menu item Kanji, otherwise Unspecified. Nothing opens without a valid
     * row, and editBuffer stays null.
     */
    public void ew_displayEditWindow(Object sender) {
        editBuffer = null;
        int currentRow = tableOfResults2.selectedRow();
        if (tempy.getCurrentListFiltered() != null && currentRow > -1 && currentRow < tempy.currentListSizeFiltered()) {
            editBuffer = (String[]) tempy.getCurrentListFiltered().get(currentRow);
            if (editBuffer[2] != null && editBuffer[2].length() > 0 && editBuffer[2].charAt(0) == 'S') {
                ew_setPOS.itemAtIndex(0).setTitle("Kanji");
            } else {
                ew_setPOS.itemAtIndex(0).setTitle("Unspecified");
            }
            ew_kanaLabel.setHidden(false);
            ew_field2.setHidden(false);
            ew_setPOS.setEnabled(true);

            // '<' in the reading and kanji fields is shown as a line break for editing.
            ew_field2.setString(editBuffer[1].replace('<', '\n'));
            ew_field1.setString(editBuffer[0].replace('<', '\n'));
            ew_field3.setString(formatForEditing(editBuffer[3]));
            setDropDown();
            ew_window.makeKeyAndOrderFront(null);
        }
    }

    /**
     * Starts at item 0, then selects any item whose title matches, ignoring case, the
     * part-of-speech text before the first data tag. If that text has commas, partOfSpeech.lookUp
     * on the part before the first comma is matched instead. A later match overrides an earlier
     * one.
     */
    private void setDropDown() {
        //part of speech
        ew_setPOS.selectItemAtIndex(0);
        for (int i = 0; i < ew_setPOS.numberOfItems(); i++) {
            String menuItemTitle = ew_setPOS.itemAtIndex(i).title();
            int dataIndex = findIndexOfDataSegments(editBuffer[2]);
            String posSegment = editBuffer[2].substring(0, dataIndex);
            if (ew_setPOS.itemAtIndex(i).title().equalsIgnoreCase(posSegment)) {
                ew_setPOS.selectItemAtIndex(i);
            } else if (posSegment.indexOf(",") != -1) {
                if (menuItemTitle.equalsIgnoreCase(partOfSpeech.lookUp(posSegment.substring(0, posSegment.indexOf(","))))) {
                    ew_setPOS.selectItemAtIndex(i);
                }
            }
        }
        // If Unspecified is still selected, substring checks pick a menu item; adj-na is tested
        // before adj because any field containing adj-na also contains adj.
        if (ew_setPOS.itemWithTitle("Unspecified") != null && ew_setPOS.itemWithTitle("Unspecified").state() == NSCell.OnState) {
            if (editBuffer[2].indexOf("adj-na") != -1) {
                ew_setPOS.selectItemAtIndex(ew_setPOS.indexOfItemWithTitle("Adjective (na)"));
            } else if (editBuffer[2].indexOf("adj") != -1) {
                ew_setPOS.selectItemAtIndex(ew_setPOS.indexOfItemWithTitle("Adjective (i)"));
            } else if (editBuffer[2].indexOf("vs") != -1) {
                ew_setPOS.selectItemAtIndex(ew_setPOS.indexOfItemWithTitle("Noun or participle which takes the aux. verb suru"));
            }
        }
    }

    /**
     * Returns the index of the earliest <score>, <note> or <memo> tag, or the length when none is
     * present, so substring(0, result) is the bare part-of-speech text; 'v5<note>x<score>3' gives
     * 2.
     */
    private int findIndexOfDataSegments(String posField) {
        int dataIndex = posField.length();
        if (posField.indexOf("<score>") > -1 && posField.indexOf("<score>") < dataIndex) {
            dataIndex = posField.indexOf("<score>");
        }
        if (posField.indexOf("<note>") > -1 && posField.indexOf("<note>") < dataIndex) {
            dataIndex = posField.indexOf("<note>");
        }
        if (posField.indexOf("<memo>") > -1 && posField.indexOf("<memo>") < dataIndex) {
            dataIndex = posField.indexOf("<memo>");
        }
        return dataIndex;
    }

    /**
     * Applies the same required-field check as adding. The fields are written into editBuffer,
     * which is the list's own array, so the entry changes in place.
     */
    public void ew_editWord(Object sender) {
        String kanaW = ew_field2.string().trim();
        String englishW = ew_field3.string().trim();
        if (kanaW.equals("") || englishW.equals("")) {
            if (kanaW.equals("")) {ew_field2.setBackgroundColor(color_needsAttention);} else {
                ew_field2.setBackgroundColor(color_neutral);
            }
            if (englishW.equals("")) {ew_field3.setBackgroundColor(color_needsAttention);} else {
                ew_field3.setBackgroundColor(color_neutral);
            }
            ew_statusText.setStringValue("Please fill out Reading and Definition fields.");
        } else {
            ew_statusText.setStringValue("");
            editBuffer[0] = ew_field1.string().trim();
            editBuffer[1] = kanaW;

            //part of speech
            if (!ew_setPOS.selectedItem().title().equals("Unspecified") && !ew_setPOS.selectedItem().title().equals("Kanji")) {
                int dataIndex = findIndexOfDataSegments(editBuffer[2]);
                if (dataIndex == editBuffer[2].length()) {
                    editBuffer[2] = ew_setPOS.selectedItem().title();
                } else {
                    editBuffer[2] = ew_setPOS.selectedItem().title() + editBuffer[2].substring(dataIndex, editBuffer[2].length());
                }
            }


            editBuffer[3] = formatForStorage(englishW);
            // Zeroing the record's first slot drops the stored row height so the edited row is
            // measured again.
            int[] set = wordAccess.getRecord(editBuffer);
            set[0] = 0;
            wordAccess.setRecord(set, editBuffer);

            ew_window.close();
            resetEWFields();
            // Refreshes the conjugation table in case it is showing this word.
            updateConjugations();
            drawVocabTab();
        }
        exportState();
    }


    /**
     * Undoes formatForStorage for the edit field: '(1) rice\n(2) meal' becomes 'rice\nmeal'. Text
     * without a newline is returned unchanged.
     */
    private String formatForEditing(String eng) {
        if (eng.indexOf("\n") == -1) {
            return eng;
        }
        StringBuffer reverseFormatted = new StringBuffer();
        String[] multiLine = eng.split("\n");
        if (multiLine != null) {
            String sansNumber;
            for (int i = 0; i < multiLine.length; i++) {
                if (multiLine[i] != null && multiLine[i].length() > 3 && multiLine[i].charAt(0) == '(' && multiLine[i].indexOf(')') != -1) {
                    try {
                        // parseInt on the one character after '(' throws for a non-digit, which
                        // sends the line to the catch branch and keeps it whole.
                        if (Integer.parseInt("" + multiLine[i].charAt(1)) > -1) {
                            //it's a number
                            sansNumber = multiLine[i].substring(multiLine[i].indexOf(')') + 2, multiLine[i].length());
                            if (i == 0) {
                                reverseFormatted.append(sansNumber);
                            } else {
                                reverseFormatted.append("\n" + sansNumber);
                            }
                        }
                    } catch (NumberFormatException e) {
                        reverseFormatted.append("\n" + multiLine[i]);
                    }
                } else {
                    reverseFormatted.append((i == 0 ? "" : "\n") + multiLine[i]);
                }
            }
        }
        return reverseFormatted.toString();
    }


    /**
     * Numbers each line of a multi-line definition: 'rice\nmeal' becomes '(1) rice\n(2) meal'.
     * Text with a trailing newline only, such as 'rice\n', splits to one element because split
     * drops trailing empty strings, so it is stored as 'rice'.
     */
    private String formatForStorage(String eng) {
        if (eng.indexOf("\n") == -1) {
            return eng;
        }
        StringBuffer formatted = new StringBuffer();
        String[] multiLine = eng.split("\n");
        if (multiLine != null) {
            for (int i = 0; i < multiLine.length; i++) {
                if (multiLine.length == 1) {
                    formatted.append(multiLine[i]);
                } else {
                    if (i == 0) {
                        formatted.append("(" + (i + 1) + ") " + multiLine[i]);
                    } else {
                        formatted.append("\n(" + (i + 1) + ") " + multiLine[i]);
                    }
                }
            }
        }
        return formatted.toString();
    }


    /**
     * The row indexes the filtered list, so the same array is found in the full list with indexOf,
     * which for arrays compares identity, and removed there. The previous row is selected
     * afterwards when there is one.
     */
    public void deleteWord(Object sender) {
        int currentRow = tableOfResults2.selectedRow();
        if (tempy.getCurrentListFiltered() != null && currentRow > -1 && currentRow < tempy.currentListSizeFiltered()) {
            String[] toRemove = (String[]) tempy.getCurrentListFiltered().get(currentRow);
            tempy.getCurrentList().remove(tempy.getCurrentList().indexOf(toRemove));
            if (tempy.currentListSizeFiltered() > 0) {
                if (currentRow > 0) {
                    NSIndexSet newSelection = new NSIndexSet(currentRow - 1);
                    tableOfResults2.selectRowIndexes(newSelection, false);
                }
            }
            tableOfVocabLists.reloadData();
            tableMergeLists.reloadData();
        }
        exportState();
    }


    private void resetAWFields() {
        aw_field2.setBackgroundColor(color_neutral);
        aw_field3.setBackgroundColor(color_neutral);
        aw_field1.setString("");
        aw_field2.setString("");
        aw_field3.setString("");
        aw_setPOS.selectItemAtIndex(0);
    }


    private void resetEWFields() {
        ew_field2.setBackgroundColor(color_neutral);
        ew_field3.setBackgroundColor(color_neutral);
        ew_field1.setString("");
        ew_field2.setString("");
        ew_field3.setString("");
        ew_setPOS.selectItemAtIndex(0);
    }


    /**
     * When promptOnSort is 1 and the user picks Yes (the first button, code 1000), the list is
     * copied and the copy, appended last, becomes current. The sort below then applies to the copy
     * and the original keeps its order.
     */
    public void setListSorting(Object sender) {
        if (settingsStorage.promptOnSort == 1) {
            NSAlert confirmation = new NSAlert();
            confirmation.setMessageText("Would you like to create a copy of the list before sorting?");
            confirmation.setInformativeText("(This prompt can be toggled from Preferences)");
            confirmation.setAlertStyle(NSAlert.InformationalAlertStyle);
            confirmation.addButtonWithTitle("Yes");
            confirmation.addButtonWithTitle("No");
            if (confirmation.runModal() == 1000) {
                copyList(null);
                changeCurrentList(tempy.vocabListSet.size() - 1);
            }
        }
        NSMenuItem menuOption = (NSMenuItem) sender;
        // The menu tag picks the sort key: 0 date added, 1 kanji, 2 reading, 3 definition, 4
        // stroke, 5 flip.
        if (menuOption.tag() == 0) {
            tempy.sortList("dateAdded");
        }
        if (menuOption.tag() == 1) {
            tempy.sortList("kanji");
        }
        if (menuOption.tag() == 2) {
            tempy.sortList("reading");
        }
        if (menuOption.tag() == 3) {
            tempy.sortList("definition");
        }
        if (menuOption.tag() == 4) {
            tempy.sortList("stroke");
        }
        if (menuOption.tag() == 5) {
            tempy.sortList("flip");
        }
        drawVocabTab();
        tableOfResults2.scrollRowToVisible(0);
        exportState();
    }


    public void copyList(Object sender) {

        tempy.copyList(tempy.getCurrentList());
        tableOfVocabLists.reloadData();
        tableMergeLists.reloadData();
        drawVocabTab();
        tableOfResults2.scrollRowToVisible(0);
        exportState();

    }


    /**
     * The magnifier window is recognised by its title; resizing it re-fits the shown word. The
     * proposed size is always accepted unchanged.
     */
    public NSSize windowWillResize(NSWindow sourceWin, NSSize newSize) {
        if (sourceWin.title().equals("Word Magnifying Glass") && sourceWin.isVisible()) {
            tool_updateMagGlass(null);
        }
        return newSize;
    }


    /**
     * Toggles the magnifier panel, filling it at 80% opacity before it appears.
     */
    public void tool_displayMagGlass(Object sender) {
        if (tool_magnifierPanel.isVisible()) {
            tool_magnifierPanel.close();
        } else {
            tool_magnifierPanel.setAlphaValue(0.8F);
            tool_updateMagGlass(null);
            tool_magnifierPanel.orderFront(null);
        }
    }


    /**
     * Picks the word for the visible tab: the selected search or vocab row, or the quiz's current
     * entry. Each uses the kanji field when it is not empty, otherwise the reading. With no valid
     * selection an empty string is shown.
     */
    public void tool_updateMagGlass(Object sender) {
        String textToShow = "";
        if (primaryTabSet.selectedTabViewItem().identifier().equals("100")) {
            if (currentDisplay != null) {
                int selectedIndex = tableOfResults.selectedRow();
                if (selectedIndex >= 0 && selectedIndex < currentDisplay.size()) {
                    String[] buffer = (String[]) currentDisplay.get(selectedIndex);
                    if (buffer[0] != null && buffer[0].length() > 0) {
                        textToShow = buffer[0];
                    } else {
                        textToShow = buffer[1];
                    }
                }
            }
        } else if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
            if (tempy != null && tempy.getCurrentListFiltered() != null) {
                int selectedIndex = tableOfResults2.selectedRow();
                if (selectedIndex >= 0 && selectedIndex < tempy.currentListSizeFiltered()) {
                    String[] buffer = (String[]) tempy.getCurrentListFiltered().get(selectedIndex);
                    if (buffer[0] != null && buffer[0].length() > 0) {
                        textToShow = buffer[0];
                    } else {
                        textToShow = buffer[1];
                    }
                }
            }
        } else if (primaryTabSet.selectedTabViewItem().identifier().equals("300")) {
            if (quizzy != null && quizzy.current != null && quizzy.current.length > 1) {
                if (quizzy.current[0] != null && quizzy.current[0].length() > 0) {
                    textToShow = quizzy.current[0];
                } else {
                    textToShow = quizzy.current[1];
                }
            }
        }
        textField_DynamicWidthPopulate(tool_magnifierPanel, tool_magnifierField, textToShow);
        tool_magnifierField.setNeedsDisplay(true);
    }


    /**
     * Fits one line of text into the field by starting at 1000 points and shrinking. Only the text
     * before the first '<' or newline is shown.
     */
    private void textField_DynamicWidthPopulate(NSPanel outerShell, NSTextField target, String iText) {
        NSFont defaultFont;
        if (settingsStorage.fontFamily.equals("Default")) {
            defaultFont = NSFont.userFontOfSize(1000.0F);
        } else {
            defaultFont = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, 1000.0F);
        }
        target.setFont(defaultFont);
        if (!fontCollection.contains(target.font())) {fontCollection.add(target.font());}
        String buffer = iText;
        if (buffer.indexOf("<") != -1) {
            buffer = buffer.replace("<", "\n");
        }
        if (buffer.indexOf("\n") != -1) {
            buffer = buffer.split("\n")[0].trim();
        }
        float frameWidth = target.frame().width();
        float frameHeight = target.frame().height();
        NSCell dummyCell = new NSCell();
        dummyCell.setStringValue(buffer);
        dummyCell.setFont(target.font());
        NSRect bounds = new NSRect(0.0F, 0.0F, 10000.0F, 10000.0F);
        //shrink to fit the width first, then the height
        float sWidth = dummyCell.cellSizeForBounds(bounds).width();
        target.setFont(fontFinder(frameWidth, 300.0F, sWidth, target.font()));
        dummyCell.setFont(target.font());
        if (!fontCollection.contains(target.font())) {fontCollection.add(target.font());}
        float sHeight = dummyCell.cellSizeForBounds(bounds).height();
        target.setFont(fontFinder(frameHeight, 1.0F, sHeight, target.font()));
        dummyCell.setFont(target.font());
        sHeight = dummyCell.cellSizeForBounds(bounds).height();
        if (!fontCollection.contains(target.font())) {fontCollection.add(target.font());}
        // The top padding is added only when more than 5 points of height are left over.
        if (frameHeight - sHeight > 5.0F) {
            //pad the top with a sized newline so the text sits vertically centered
            NSMutableParagraphStyle parStyle = new NSMutableParagraphStyle();
            parStyle.setAlignment(2);
            buffer = "\n" + buffer;
            NSMutableAttributedString parAdjusted = new NSMutableAttributedString(buffer);
            NSCell dummyCellX = new NSCell();
            dummyCellX.setStringValue("\n");
            dummyCellX.setFont(defaultFont);
            float initialPadHeight = dummyCellX.cellSizeForBounds(bounds).height();
            // The leading newline's font is scaled so the newline's line height, measured in the
            // 1000-point default font, matches the leftover height; the padding here is 0.
            NSFont mini = fontFinder(frameHeight - sHeight, 0.0F, initialPadHeight, defaultFont);
            if (!fontCollection.contains(mini)) {fontCollection.add(mini);}
            NSRange topPaddingLength = new NSRange(0, 1);
            parAdjusted.addAttributeInRange(NSAttributedString.FontAttributeName, mini, topPaddingLength);
            NSRange fullLength = new NSRange(0, buffer.length());
            parAdjusted.addAttributeInRange("NSParagraphStyle", parStyle, fullLength);
            target.setAttributedStringValue(parAdjusted);
        } else {
            target.setStringValue(buffer);
        }
    }


    /**
     * Returns the current font when text plus padding fits. Otherwise it scales the size by shell
     * / (text + padding): shell 200, text 500 and padding 300 give an overflow of 4, so a
     * 1000-point font becomes 250. Default uses the user font, any other family its named font.
     */
    private NSFont fontFinder(float shellDimension, float padding, float textDimension, NSFont currentFont) {
        if (textDimension + padding > shellDimension) {
            float overFlow = (textDimension + padding) / shellDimension;
            float newFontSize = currentFont.pointSize() / overFlow;
            NSFont specFont;
            if (settingsStorage.fontFamily.equals("Default")) {
                specFont = NSFont.userFontOfSize(newFontSize);
            } else {
                specFont = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, newFontSize);
            }
            return specFont;
        }
        return currentFont;
    }


    /**
     * A double-click on a search row opens its detail view and, with copy-on-click on, copies the
     * row's kanji or reading to the pasteboard.
     */
    public void loadZoom(Object sender) {
        int currentRow = tableOfResults.selectedRow();
        if (currentRow > -1) {
            showDetailView((String[]) currentDisplay.get(currentRow));
        }
        if (pref_copyOnClickBox.state() == NSCell.OnState && currentDisplay != null && currentRow > -1 && currentRow < currentDisplay.size()) {
            copyEntryToPasteBoard(currentDisplay, currentRow);
        }
    }


    /**
     * Same as loadZoom for the vocab table, reading rows from the filtered current list.
     */
    public void loadZoomFromVocab(Object sender) {
        int currentRow = tableOfResults2.selectedRow();
        if (currentRow > -1) {
            showDetailView((String[]) tempy.getCurrentListFiltered().get(currentRow));
        }
        if (pref_copyOnClickBox.state() == NSCell.OnState && tempy.getCurrentListFiltered() != null && currentRow > -1 && currentRow < tempy.currentListSizeFiltered()) {
            copyEntryToPasteBoard(tempy.getCurrentListFiltered(), currentRow);
        }
    }


    /**
     * Copies the conjugated form (element 1 of conjList) for the clicked row. It needs
     * copy-on-click on and a conjList holding both elements.
     */
    public void copyFromConjugations(Object sender) {
        int currentRow = detailView.selectedRow();
        if (pref_copyOnClickBox.state() == NSCell.OnState && currentRow > -1 && conjList != null && conjList.size() > 1) {
            globalPB = NSPasteboard.generalPasteboard();
            globalPB.declareTypes(supportedTypes, this);
            String[] conjBuffer = (String[]) conjList.get(1);
            if (currentRow < conjBuffer.length && conjBuffer[currentRow] != null) {
                globalPB.setStringForType(conjBuffer[currentRow], "NSStringPboardType");
            }
        }
    }


    /**
     * Copies the kanji field, or the reading when kanji is null or empty, as a plain string, with
     * this object as pasteboard owner.
     */
    private void copyEntryToPasteBoard(ArrayList source, int row) {
        String[] editBuffer = (String[]) source.get(row);
        String concatVersion = editBuffer[0];
        if (concatVersion == null || concatVersion.length() == 0) {
            concatVersion = editBuffer[1];
        }
        globalPB = NSPasteboard.generalPasteboard();
        globalPB.declareTypes(supportedTypes, this);
        globalPB.setStringForType(concatVersion, "NSStringPboardType");
    }


    /**
     * partOfSpeech.simplePOS decides the view: 'kanji' opens the kanji window; 'verb' and 'adj'
     * build conjList and show the conjugation window; anything else clears conjList so no window
     * opens. Conjugations come from the selected row of the visible table, not from entry itself.
     */
    private void showDetailView(String[] entry) {
        zoomViewWindow.setTitle("Conjugations: ");
        if (partOfSpeech.simplePOS(entry).equals("kanji")) {
            setupKanjiDetailView(entry);
            kd_window.makeKeyAndOrderFront(null);
        } else {
            if (partOfSpeech.simplePOS(entry).equals("verb")) {
                setConjugations(true);
                setDetailViewLabels("Verb Form", "Conjugated Verb", "back_vc3", true);
            } else if (partOfSpeech.simplePOS(entry).equals("adj")) {
                setConjugations(false);
                setDetailViewLabels("Adjective Form", "Conjugated Adjective", "back_ac1", false);
            } else {
                conjList = null;
            }
            zoomViewWindow.setTitle("Conjugations: " + entry[1]);
            if (conjList != null) {
                zoomViewWindow.makeKeyAndOrderFront(null);
            }
        }
    }


    /**
     * Sets the two column headings ('9' and '10') and the background image, then switches the
     * window between 620 points tall for verbs and 393 for adjectives.
     */
    private void setDetailViewLabels(String label1, String label2, String imageName, boolean isLarge) {
        detailView.tableColumnWithIdentifier("9").headerCell().setTitle(label1);
        detailView.tableColumnWithIdentifier("10").headerCell().setTitle(label2);
        detailViewImg.setImage(NSImage.imageNamed(imageName));
        NSRect oldDim = detailView.window().frame();
        //window grows downward for verbs and shrinks back for adjectives
        if (isLarge) {
            // The origin moves by the 227-point difference so the top edge stays put: a 393-tall
            // window at y 300 becomes y 73 and 620 tall, both ending at 693. From any other height
            // only the height changes.
            if (oldDim.height() != 620.0F) {
                NSPoint sPoint = oldDim.origin();
                int adjust = 0;
                if (oldDim.height() == 393.0F) {
                    adjust = 227;
                }
                NSRect newDim = new NSRect(sPoint.x(), sPoint.y() - adjust, oldDim.width(), 620.0F);
                detailView.window().setFrame(newDim, true);
            }
        } else {
            if (oldDim.height() != 393.0F) {
                NSPoint sPoint = oldDim.origin();
                int adjust = 0;
                if (oldDim.height() == 620.0F) {
                    adjust = 227;
                }
                NSRect newDim = new NSRect(sPoint.x(), sPoint.y() + adjust, oldDim.width(), 393.0F);
                detailView.window().setFrame(newDim, true);
            }
        }
    }


    /**
     * Recomputes the shown conjugations after an edit or a romaji change: fewer than 10 form
     * labels is treated as the adjective table, 10 or more as the verb table.
     */
    private void updateConjugations() {
        if (conjList != null && conjList.size() > 0) {
            if (((String[]) conjList.get(0)).length < 10) {
                setConjugations(false);
            } else {
                setConjugations(true);
            }
        }
    }


    /**
     * On tab '200' this uses the vocab table selection, otherwise the search table. With no
     * selection conjList keeps its previous value. The romaji setting is passed so the forms
     * follow the display choice.
     */
    private void setConjugations(boolean isVerb) {
        int currentRow = 0;
        if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
            currentRow = tableOfResults2.selectedRow();
            if (currentRow > -1 && !isVerb) {
                conjList = conjugator.getAdjConjList((String[]) tempy.getCurrentListFiltered().get(currentRow), settingsStorage.useRomaji);
            } else if (currentRow > -1) {
                conjList = conjugator.getConjList((String[]) tempy.getCurrentListFiltered().get(currentRow), settingsStorage.useRomaji);
            }
        } else {
            currentRow = tableOfResults.selectedRow();
            if (currentDisplay != null && currentRow > -1 && currentRow < currentDisplay.size()) {
                if (!isVerb) {
                    conjList = conjugator.getAdjConjList((String[]) currentDisplay.get(currentRow), settingsStorage.useRomaji);
                } else {
                    conjList = conjugator.getConjList((String[]) currentDisplay.get(currentRow), settingsStorage.useRomaji);
                }
            }
        }
        detailView.reloadData();
    }


    /**
     * Fills the kanji window from an entry of at least 4 fields; shorter or null entries leave it
     * unchanged.
     */
    private void setupKanjiDetailView(String[] entry) {
        String[] source = entry;
        if (source != null && source.length >= 4) {
            if (entry.length < 5) {
                //short entries lack the kanji dictionary fields, look up the full record
                String[] buffer = tempy.findEntryKanjiOnlySingle(source[0]);
                if (buffer == null) {
                    System.out.println("Kanji lookup mismatch, no Kanji found");
                } else {
                    source = buffer;
                }
            }
            kd_kanji2.setStringValue(source[0].trim());
            String on = "";
            String kun = "";
            // The reading field holds on and kun readings separated by a newline. A single reading
            // is placed by its first character: isKana puts it under kun, otherwise isKatakana
            // puts it under on.
            if (source[1].indexOf("\n") != -1) {
                String[] split = source[1].split("\n");
                on = split[0];
                kun = split[1];
            } else if (source[1] != null && source[1].length() > 0) {
                if (romajiConv.isKana(source[1].charAt(0))) {
                    kun = source[1];
                } else if (romajiConv.isKatakana(source[1].charAt(0))) {
                    on = source[1];
                }
            }
            kd_on2.setStringValue(on);
            kd_kun2.setStringValue(kun);
            // Stroke count is the part-of-speech field minus its first character, cut at any '<':
            // 'S12<score>4' gives '12'.
            String strokeCount = "-";
            if (source[2].indexOf("<") != -1) {
                strokeCount = source[2].substring(1, source[2].indexOf("<"));
            } else {
                strokeCount = source[2].substring(1, source[2].length());
            }
            kd_stroke.setStringValue(strokeCount);
            // A record with fewer than 16 fields is replaced by 16 empty strings, so every
            // dictionary field shows '-'.
            if (source.length < 16) {
                source = new String[16];
                for (int j = 0; j < 16; j++) {
                    source[j] = "";
                }
            }
            kd_setupField(source[4], kd_skip);
            kd_setupField(source[8], kd_grade);
            kd_setupField(source[14], kd_fourcorner);
            kd_setupField(source[10], kd_rankorder);
            kd_setupField(source[7], kd_classicalradical);
            kd_setupField(source[12], kd_d1);
            kd_setupField(source[11], kd_d2);
            kd_setupField(source[13], kd_d3);
            kd_setupField(source[9], kd_d4);
            kd_setupField(source[15], kd_d5);
            kd_setupField(source[5], kd_d6);
            // The stroke-order image is looked up by the kanji itself as image name, with a
            // placeholder when there is none.
            NSImage kanStroke = NSImage.imageNamed(source[0].trim());
            if (kanStroke == null) {
                kanStroke = NSImage.imageNamed("kd_noStroke2");
            }
            kd_strokeOrder.setImage(kanStroke);
        }
    }


    /**
     * Splits readings on commas: 'a, b' becomes 'a\nb\n', each reading trimmed and followed by a
     * newline. Text without commas is returned unchanged.
     */
    private String kanjiReadingForDisplay(String reading) {
        StringBuffer reformatted = new StringBuffer();
        String[] readings = reading.split(",");
        if (readings.length > 1) {
            for (int k = 0; k < readings.length; k++) {
                reformatted.append(readings[k].trim() + "\n");
            }
        } else {
            reformatted.append(reading);
        }
        return reformatted.toString();
    }


    /**
     * Null or empty values show '-'; otherwise 'G3' shows '3'.
     */
    private void kd_setupField(String val, NSTextField toUpdate) {
        //the first character of each field is its type prefix
        String content = "-";
        if (val != null && val.length() > 0) {
            content = val.substring(1, val.length());
        }
        toUpdate.setStringValue(content);
    }


    /**
     * Opens the license page through the shared workspace; a malformed URL is only logged.
     */
    public void kd_showLicense(Object sender) {
        try {
            URL site = new URL("http://www.kanjicafe.com/license.htm");
            NSWorkspace workspace = NSWorkspace.sharedWorkspace();
            workspace.openURL(site);
        } catch (Exception e) {
            System.out.println("Invalid URL suggested for Kanji Cafe Soda License Page");
        }
    }


    /**
     * With a sender, stores the chosen family, rebuilds the fonts and drops all cached row
     * heights. Both paths then reselect the stored family in the menu and rebuild the fonts.
     */
    public void pref_setFontFamily(Object sender) {
        if (sender != null) {
            settingsStorage.fontFamily = pref_fontFamilyDrop.titleOfSelectedItem();
            setFont();
            clearCacheAndReload();
        }
        pref_fontFamilyDrop.selectItemWithTitle(settingsStorage.fontFamily);
        setFont();
    }


    /**
     * Builds four display fonts: small from displayFontSize1, big from displayFontSize2, kanji at
     * 54 points and kana at 24. For a named family the small font stays the user font, and if the
     * family yields no kanji font all four fall back to defaults.
     */
    private void setFont() {
        if (settingsStorage.fontFamily.equals("Default")) {
            setDefaultFonts();
        } else {
            smallFont = NSFont.userFontOfSize(settingsStorage.displayFontSize1);
            bigFont = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, settingsStorage.displayFontSize2);
            kanjiF = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, 54.0F);
            kanaF = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, 24.0F);
            if (kanjiF == null) {
                setDefaultFonts();
            }
        }
        jTextOut.setFont(kanjiF);
        kTextOut.setFont(kanaF);
        if (tool_magnifierPanel.isVisible()) {
            tool_updateMagGlass(null);
        }
        if (dummyCell == null) {dummyCell = new NSCell();}
        if (dummyCellSmall == null) {dummyCellSmall = new NSCell();}
        // The measure cells take the new fonts so row heights are measured with what the tables
        // display.
        dummyCell.setFont(bigFont);
        dummyCellSmall.setFont(smallFont);
        if (fontCollection == null) {fontCollection = new ArrayList();}
        if (!fontCollection.contains(smallFont)) {fontCollection.add(smallFont);}
        if (!fontCollection.contains(bigFont)) {fontCollection.add(bigFont);}
        if (!fontCollection.contains(kanjiF)) {fontCollection.add(kanjiF);}
        if (!fontCollection.contains(kanaF)) {fontCollection.add(kanaF);}
    }


    private void setDefaultFonts() {
        smallFont = NSFont.userFontOfSize(settingsStorage.displayFontSize1);
        bigFont = NSFont.userFontOfSize(settingsStorage.displayFontSize2);
        kanjiF = NSFont.userFontOfSize(54.0F);
        kanaF = NSFont.userFontOfSize(24.0F);
    }


    /**
     * Radio tags 1 to 4 and 10 set the language; other tags keep the old value, and tag 10 turns
     * on Chinese mode. The active dictionary flag is true only when the sender matrix has tag 100
     * and the choice is not 10.
     */
    public void pref_setLang(Object sender) {
        NSMatrix matrix = (NSMatrix) sender;
        if (matrix != null) {
            NSButtonCell selectedRadio = (NSButtonCell) matrix.selectedCell();
            if (selectedRadio != null) {
                boolean switchJC = false;
                if (selectedRadio.tag() == 1) {
                    settingsStorage.language = 1;
                }
                if (selectedRadio.tag() == 2) {
                    settingsStorage.language = 2;
                }
                if (selectedRadio.tag() == 3) {
                    settingsStorage.language = 3;
                }
                if (selectedRadio.tag() == 4) {
                    settingsStorage.language = 4;
                }
                if (selectedRadio.tag() == 10) {
                    settingsStorage.language = 10;
                    switchJC = true;
                }
                pref_toggleChineseToJapanese(switchJC);
                //dictionary file
                if (matrix.tag() == 100 && selectedRadio.tag() != 10) {
                    tempy.changeActiveDict(true);
                } else {
                    tempy.changeActiveDict(false);
                }
                pref_langMatrix.selectCellWithTag(selectedRadio.tag());
            }
        }
        // Closes the first-launch language panel once a choice has been made.
        if (pref_mainLangBox != null && pref_mainLangBox.isVisible()) {
            pref_mainLangBox.close();
        }
    }


    /**
     * Chinese mode forces romaji off and disables its controls. Both modes refresh the quiz
     * direction image for styles 0 and 1.
     */
    private void pref_toggleChineseToJapanese(boolean cEnabled) {
        if (cEnabled) {
            //romaji is just for japanese
            settingsStorage.useRomaji = false;
            pref_setRomaji(null);
            tableOfResults.reloadData();
            tableOfResults2.reloadData();
            if (settingsStorage.quizStyle == 0) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizFromChinese"));
            }
            if (settingsStorage.quizStyle == 1) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizToChinese"));
            }
        } else {
            if (settingsStorage.quizStyle == 0) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizFromJapanese"));
            }
            if (settingsStorage.quizStyle == 1) {
                quizFlipSwitch.setImage(NSImage.imageNamed("quizToJapanese"));
            }
        }
        //set appropriate radio buttons enabled
        pref_romaji.setEnabled(!cEnabled);
        pref_romaji2.setEnabled(!cEnabled);

        //set menu items appropriately
        menu_romajiControl.setEnabled(!cEnabled);
    }

    /**
     * Handles the Chinese button on the first-launch panel, with the same effect as picking tag 10
     * in the preferences matrix.
     */
    public void pref_langSelChinese(Object sender) {
        settingsStorage.language = 10;
        pref_langMatrix.selectCellWithTag(10);
        pref_toggleChineseToJapanese(true);
        tempy.changeActiveDict(false);
        //for initial launch
        if (pref_mainLangBox != null && pref_mainLangBox.isVisible()) {
            pref_mainLangBox.close();
        }
    }


    /**
     * Checking the box stores 1 and calls tempy.loadEnamdict; unchecking only stores 0. A null
     * sender syncs the checkbox from the setting.
     */
    public void pref_setEnamDictSearching(Object sender) {
        if (sender != null) {
            if (pref_enamdictSearchCheck.state() == NSCell.OnState) {
                settingsStorage.searchIncludeNames = 1;
                tempy.loadEnamdict();
            } else {
                settingsStorage.searchIncludeNames = 0;
            }
        } else {
            if (settingsStorage.searchIncludeNames == 1) {
                pref_enamdictSearchCheck.setState(NSCell.OnState);
            } else {
                pref_enamdictSearchCheck.setState(NSCell.OffState);
            }
        }
    }

    /**
     * Stores 1 or 0 from the checkbox; a null sender syncs the checkbox from the setting instead.
     */
    public void pref_setAutomaticUpdateCheck(Object sender) {
        if (sender != null) {
            if (pref_autoUpdateCheck.state() == NSCell.OnState) {
                settingsStorage.checkForUpdateOnLaunch = 1;
            } else {
                settingsStorage.checkForUpdateOnLaunch = 0;
            }
        } else {
            if (settingsStorage.checkForUpdateOnLaunch == 1) {
                pref_autoUpdateCheck.setState(NSCell.OnState);
            } else {
                pref_autoUpdateCheck.setState(NSCell.OffState);
            }
        }
    }

    /**
     * 'Left' stores 1 and edge 0, anything else stores 2 and edge 2, the same pairing used at
     * setup and in toggleVListDrawer.
     */
    public void pref_setDrawerSide(Object sender) {
        if (pref_drawerSide.titleOfSelectedItem().equals("Left")) {
            settingsStorage.drawerSide = 1;
            vListDrawer.setPreferredEdge(0);
        } else {
            settingsStorage.drawerSide = 2;
            vListDrawer.setPreferredEdge(2);
        }
    }


    /**
     * Opens a directory-only chooser for flash-card output; the chosen path is stored and shown.
     */
    public void pref_fcChoosePath(Object sender) {
        NSOpenPanel chooseDir = new NSOpenPanel();
        chooseDir.setAllowsMultipleSelection(false);
        chooseDir.setCanChooseFiles(false);
        chooseDir.setCanChooseDirectories(true);
        chooseDir.setCanCreateDirectories(true);
        chooseDir.setTitle("Save Flash Cards to...");
        chooseDir.setPrompt("Select");
        int hitOk = chooseDir.runModalForTypes(null);
        if (hitOk == 1) {
            NSArray selectedFiles = chooseDir.filenames();
            String selection = (String) selectedFiles.lastObject();
            settingsStorage.fcPath = selection;
            pref_fcPath.setStringValue(settingsStorage.fcPath);
        }
    }


    /**
     * Radio tag 0 stores judging 2 and tag 1 stores 1. A null sender maps 2 to the first button
     * and anything else to the second.
     */
    public void pref_setQuizJudging(Object sender) {
        if (sender != null) {
            NSMatrix matrix = (NSMatrix) sender;
            if (matrix != null) {
                NSButtonCell selectedRadio = (NSButtonCell) matrix.selectedCell();
                if (selectedRadio != null) {
                    if (selectedRadio.tag() == 0) {
                        settingsStorage.judging = 2;
                    }
                    if (selectedRadio.tag() == 1) {
                        settingsStorage.judging = 1;
                    }
                }
            }
        } else {
            if (settingsStorage.judging == 2) {
                pref_quizJudging.setState(NSCell.OnState);
                pref_quizJudging2.setState(NSCell.OffState);
            } else {
                pref_quizJudging.setState(NSCell.OffState);
                pref_quizJudging2.setState(NSCell.OnState);
            }
        }
    }


    /**
     * Stores tag 0 or 1, then reselects the stored value on each call; when the value is 1 the
     * quiz interface is refreshed.
     */
    public void pref_reviewSetNextBehavior(Object sender) {
        if (sender != null) {
            NSMatrix matrix = (NSMatrix) sender;
            if (matrix != null) {
                NSButtonCell selectedRadio = (NSButtonCell) matrix.selectedCell();
                if (selectedRadio != null) {
                    if (selectedRadio.tag() == 0) {
                        settingsStorage.reviewNextBehavior = 0;
                    }
                    if (selectedRadio.tag() == 1) {
                        settingsStorage.reviewNextBehavior = 1;
                    }
                }
            }
        }
        pref_reviewNextBehavior.selectCellWithTag(settingsStorage.reviewNextBehavior);
        if (quizzy != null) {
            if (settingsStorage.reviewNextBehavior == 1) {
                quizzy.updateInterfaceFromToggle();
            }
        }
    }


    /**
     * Applies one colour to the quiz text fields and to the Score box title, built as an
     * attributed string keyed by NSColor, and stores the colour's components for the next launch.
     */
    private void pref_quizSetFontColor(NSColor quizColor) {
        jTextOut.setTextColor(quizColor);
        kTextOut.setTextColor(quizColor);
        eTextOut.setTextColor(quizColor);

        quizDisplayComValue.setTextColor(quizColor);
        quizDisplayPerValue.setTextColor(quizColor);
        quizDisplayQALabel.setTextColor(quizColor);
        quizDisplayQAValue.setTextColor(quizColor);
        quizDisplayComLabel.setTextColor(quizColor);
        quizDisplayPerLabel.setTextColor(quizColor);
        quizDisplayVerbFormLabel.setTextColor(quizColor);
        quizDisplayListSourceLabel.setTextColor(quizColor);

        Object[] objects = new Object[1];
        objects[0] = quizColor;
        Object[] values = new Object[1];
        values[0] = "NSColor";
        NSDictionary newFont = new NSDictionary(objects, values);
        NSAttributedString newString = new NSAttributedString("Score", newFont);
        quizScoreBox.titleCell().setAttributedStringValue(newString);

        settingsStorage.quizFC = quizColor.components();
    }


    /**
     * Option 1 uses scaling 2 and option 2 scaling 1 (stretch). The preview image is copied to the
     * quiz background, the font colour applied and the image saved.
     */
    public void pref_quizSetBGAndFont(Object sender) {
        if (quizImgBGSet1.state() == NSCell.OnState) {
            quizImgBG.setImageScaling(2);
            settingsStorage.reviewBGSetting = 1;
        } else if (quizImgBGSet2.state() == NSCell.OnState) {
            //stretch
            quizImgBG.setImageScaling(1);
            settingsStorage.reviewBGSetting = 2;
        }
        quizImgBG.setImage(quizImgBGSetter.image());
        pref_quizSetFontColor(pref_quizFontColor.color());
        pref_saveCustomBG();
    }


    /**
     * Resets to a white background with scaling 1, setting 0 and black text.
     */
    public void pref_quizResetBGAndFont(Object sender) {
        quizImgBGSetter.setImage(NSImage.imageNamed("whiteBlock"));
        quizImgBG.setImage(NSImage.imageNamed("whiteBlock"));
        quizImgBG.setImageScaling(1);
        settingsStorage.reviewBGSetting = 0;
        NSColor defaultColor = NSColor.colorWithDeviceRGB(0.0F, 0.0F, 0.0F, 1.0F);
        pref_quizSetFontColor(defaultColor);
        pref_quizFontColor.setColor(defaultColor);
    }


    /**
     * Writes the preview image as TIFF to the stored URL, atomically; any failure is ignored.
     */
    private void pref_saveCustomBG() {
        try {
            NSData tiffData = quizImgBGSetter.image().TIFFRepresentation();
            tiffData.writeToURL(settingsStorage.reviewBG, true);
        } catch (Exception stuffs) {
        }
    }


    /**
     * Drops the first five characters of the URL's text to get a file path, as for a leading
     * 'file:'. The image loads only if that file exists, and settings 1 and 2 restore the matching
     * scaling and radio state.
     */
    private void pref_retrieveCustomBG() {
        File bground = new File(settingsStorage.reviewBG.toString().substring(5));
        try {
            if (bground.exists()) {
                NSImage customBG = new NSImage(settingsStorage.reviewBG);
                quizImgBG.setImage(customBG);
                quizImgBGSetter.setImage(customBG);
                if (settingsStorage.reviewBGSetting == 1) {
                    quizImgBGSet1.setState(NSCell.OnState);
                    quizImgBGSet2.setState(NSCell.OffState);
                    quizImgBG.setImageScaling(2);
                } else if (settingsStorage.reviewBGSetting == 2) {
                    quizImgBG.setImageScaling(1);
                    quizImgBGSet1.setState(NSCell.OffState);
                    quizImgBGSet2.setState(NSCell.OnState);
                }
            }
        } catch (Exception e) {
            System.out.println(
                    "Encountered an error when trying to load a custom bground image for the review section. Exception : " + e.toString());
        }
    }


    /**
     * postAddWindowClose is 0 when the box is off (close after adding) and 1 when it is on (stay
     * open).
     */
    public void pref_manualWordEntry(Object sender) {
        if (sender != null) {
            if (manualWordCheck.state() == NSCell.OffState) {
                settingsStorage.postAddWindowClose = 0;
            } else {
                settingsStorage.postAddWindowClose = 1;
            }
        }
        if (settingsStorage.postAddWindowClose == 0) {
            manualWordCheck.setState(NSCell.OffState);
        } else {
            manualWordCheck.setState(NSCell.OnState);
        }
    }

    /**
     * promptOnSort 1 makes setListSorting offer a copy before sorting.
     */
    public void pref_preSortCopy(Object sender) {
        if (sender != null) {
            if (pref_preSortCopyCheck.state() == NSCell.OffState) {
                settingsStorage.promptOnSort = 0;
            } else {
                settingsStorage.promptOnSort = 1;
            }
        }
        if (settingsStorage.promptOnSort == 0) {
            pref_preSortCopyCheck.setState(NSCell.OffState);
        } else {
            pref_preSortCopyCheck.setState(NSCell.OnState);
        }
    }

    /**
     * Stores 0 or 1, and redraws the current quiz item when the user changes it.
     */
    public void pref_chineseSimplified(Object sender) {
        if (sender != null) {
            if (pref_chineseSimplified.state() == NSCell.OffState) {
                settingsStorage.chineseShowSimplified = 0;
            } else {
                settingsStorage.chineseShowSimplified = 1;
            }
            //update quiz
            if (quizzy != null) {
                quizzy.updateQuizDisplay(false, false);
            }
        }
        if (settingsStorage.chineseShowSimplified == 0) {
            pref_chineseSimplified.setState(NSCell.OffState);
        } else {
            pref_chineseSimplified.setState(NSCell.OnState);
        }
    }

    /**
     * Reads the radio only when a matrix is passed; tag 0 means no romaji. The radios, the menu
     * item, the romaji columns, both tables, the quiz display and the conjugations are then synced
     * to the setting.
     */
    public void pref_setRomaji(Object sender) {
        NSMatrix matrix = (NSMatrix) sender;
        if (matrix != null) {
            NSButtonCell selectedRadio = (NSButtonCell) matrix.selectedCell();
            if (selectedRadio != null) {
                if (selectedRadio.tag() == 0) {
                    settingsStorage.useRomaji = false;
                } else {
                    settingsStorage.useRomaji = true;
                }
            }
        }
        if (settingsStorage.useRomaji) {
            pref_romaji.setState(NSCell.OnState);
            pref_romaji2.setState(NSCell.OffState);
        } else {
            pref_romaji.setState(NSCell.OffState);
            pref_romaji2.setState(NSCell.OnState);
        }
        if (settingsStorage.useRomaji) {
            menu_romajiControl.setState(NSCell.OnState);
        } else {
            menu_romajiControl.setState(NSCell.OffState);
        }
        // Turning romaji on builds fresh columns, '20' for search and '21' for vocab, each added
        // once and moved just after its reading column ('2' and '5').
        if (settingsStorage.useRomaji) {
            colRK = new NSTableColumn();
            colRK.headerCell().setStringValue("Romaji");
            colRK.setIdentifier("20");
            colRK.setResizingMask(NSTableColumn.UserResizingMask);
            colRK.setWidth(settingsStorage.colRKWidth);
            colRK.setEditable(false);
            colRK2 = new NSTableColumn();
            colRK2.headerCell().setStringValue("Romaji");
            colRK2.setIdentifier("21");
            colRK2.setResizingMask(NSTableColumn.UserResizingMask);
            colRK2.setWidth(settingsStorage.colRK2Width);
            colRK2.setEditable(false);
            if (tableOfResults.columnWithIdentifier("20") == -1) {
                tableOfResults.addTableColumn(colRK);
                int oldLocation = tableOfResults.columnWithIdentifier("20");
                int newLocation = tableOfResults.columnWithIdentifier("2") + 1;
                tableOfResults.moveColumnToColumn(oldLocation, newLocation);
            }
            if (tableOfResults2.columnWithIdentifier("21") == -1) {
                tableOfResults2.addTableColumn(colRK2);
                int oldLocation = tableOfResults2.columnWithIdentifier("21");
                int newLocation = tableOfResults2.columnWithIdentifier("5") + 1;
                tableOfResults2.moveColumnToColumn(oldLocation, newLocation);
            }
        } else {
            if (tableOfResults.columnWithIdentifier("20") != -1) {
                tableOfResults.removeTableColumn(colRK);
            }
            if (tableOfResults2.columnWithIdentifier("21") != -1) {
                tableOfResults2.removeTableColumn(colRK2);
            }
        }
        tableOfResults.reloadData();
        tableOfResults2.reloadData();
        if (quizzy != null) {
            quizzy.updateQuizDisplay(false, false);
        }
        updateConjugations();
    }


    /**
     * Takes the slider value, or 1000 when the sender's tag is 5. In SM2 mode on the Study tab it
     * then asks quizzy for the next memo with -1.
     */
    public void pref_setSMThreshold(Object sender) {
        NSButton flip = (NSButton) sender;
        float val = pref_SMThreshold.floatValue();
        if (flip.tag() == 5) {
            val = 1000.0F;    //no confidence interval
        }
        settingsStorage.intervalThreshold = val;
        pref_SMThreshold.setFloatValue(val);
        if (quizzy != null && settingsStorage.SM2mode && primaryTabSet.selectedTabViewItem().label().equals("Study") && sender != null) {
            quizzy.getNextMemo(-1.0F);
        }
    }


    /**
     * Size option 1 stores 0 x 0 and option 2 stores 1024 x 768. Option 3 stores the typed sizes
     * raised to at least 700, so '500' by '900' becomes 700 x 900. Colours are stored as component
     * arrays.
     */
    public void pref_fcSetAttributes(Object sender) {
        if (sender != null) {
            int fcHeight = 0;
            int fcWidth = 0;
            if (pref_fcSizeMatrix.selectedCell().tag() != 1) {
                if (pref_fcSizeMatrix.selectedCell().tag() == 2) {
                    fcHeight = 768;
                    fcWidth = 1024;
                } else {
                    try {
                        fcWidth = Integer.parseInt(pref_fcWidth.stringValue());
                        fcHeight = Integer.parseInt(pref_fcHeight.stringValue());
                        System.out.println("Dimensions specified: " + fcWidth + " x " + fcHeight);
                        if (fcWidth < 700) {fcWidth = 700;}
                        if (fcHeight < 700) {fcHeight = 700;}
                    } catch (Exception e) {
                        System.out.println("Attempted to set flash card dimensions, received error: " + e.toString());
                    }
                    pref_fcWidth.setStringValue(fcWidth + "");
                    pref_fcHeight.setStringValue(fcHeight + "");
                }
            }
            settingsStorage.fcWidth = fcWidth;
            settingsStorage.fcHeight = fcHeight;
            settingsStorage.fontC = pref_fcFontColor.color().components();
            settingsStorage.bgC = pref_fcBackgroundColor.color().components();
        } else {
            NSColor fontColorSetting = NSColor.colorWithDeviceRGB(settingsStorage.fontC[0], settingsStorage.fontC[1], settingsStorage.fontC[2], settingsStorage.fontC[3]);
            NSColor bgColorSetting = NSColor.colorWithDeviceRGB(settingsStorage.bgC[0], settingsStorage.bgC[1], settingsStorage.bgC[2], settingsStorage.bgC[3]);
            pref_fcFontColor.setColor(fontColorSetting);
            pref_fcBackgroundColor.setColor(bgColorSetting);
            if (settingsStorage.fcWidth == 0) {
                pref_fcSizeMatrix.selectCellWithTag(1);
            } else if (settingsStorage.fcWidth == 1024 && settingsStorage.fcHeight == 768) {
                pref_fcSizeMatrix.selectCellWithTag(2);
            } else {
                pref_fcSizeMatrix.selectCellWithTag(3);
                pref_fcHeight.setStringValue(settingsStorage.fcHeight + "");
                pref_fcWidth.setStringValue(settingsStorage.fcWidth + "");
                pref_fcWidth.setEnabled(true);
                pref_fcHeight.setEnabled(true);
            }
            pref_fcPath.setStringValue(settingsStorage.fcPath);
        }
    }


    /**
     * Enables the width and height fields only for the custom size option, tag 3.
     */
    public void pref_toggleFC(Object sender) {
        NSMatrix matrix = (NSMatrix) sender;
        if (matrix != null) {
            NSButtonCell selectedRadio = (NSButtonCell) matrix.selectedCell();
            if (selectedRadio != null) {
                if (selectedRadio.tag() == 3) {
                    pref_fcWidth.setEnabled(true);
                    pref_fcHeight.setEnabled(true);
                } else {
                    pref_fcWidth.setEnabled(false);
                    pref_fcHeight.setEnabled(false);
                }
            }
        }
    }


    /**
     * Parses both sizes; if either is not a number, both revert to the stored values. Only
     * positive sizes are stored. Fonts are rebuilt and caches dropped, then the fields show the
     * stored sizes.
     */
    public void pref_setFontSizes(Object sender) {
        if (sender != null) {
            String bigFont = pref_fontSize2.stringValue();
            String smallFont = pref_fontSize1.stringValue();
            int val1 = 0;
            int val2 = 0;
            try {
                val1 = Integer.parseInt(smallFont);
                val2 = Integer.parseInt(bigFont);
            } catch (NumberFormatException e) {
                val1 = settingsStorage.displayFontSize1;
                val2 = settingsStorage.displayFontSize2;
            }
            if (val1 > 0) {
                settingsStorage.displayFontSize1 = val1;
            }
            if (val2 > 0) {
                settingsStorage.displayFontSize2 = val2;
            }
            setFont();
            clearCacheAndReload();
        }
        pref_fontSize1.setStringValue(settingsStorage.displayFontSize1 + "");
        pref_fontSize2.setStringValue(settingsStorage.displayFontSize2 + "");
    }


    /**
     * A non-number keeps the old limit. 0 or a negative value stores 250000, which the field shows
     * back as 0.
     */
    public void pref_setMaxSearchResults(Object sender) {
        if (sender != null) {
            String inputtedValue = pref_maxSearchResults.stringValue();
            int value = settingsStorage.maxResults;
            try {
                value = Integer.parseInt(inputtedValue);
                settingsStorage.maxResults = value;
            } catch (NumberFormatException e) {
                value = settingsStorage.maxResults;
            }
            if (value == 0 || value < 0) {
                settingsStorage.maxResults = 250000;
            }
        }
        if (settingsStorage.maxResults == 250000) {
            pref_maxSearchResults.setStringValue("0");
        } else {
            pref_maxSearchResults.setStringValue(settingsStorage.maxResults + "");
        }
    }

    /**
     * Clamps to 0 to 254, so 300 stores 254; both search fields' recent lists follow the stored
     * size.
     */
    public void pref_setHistorySize(Object sender) {
        if (sender != null) {
            String inputtedValue = pref_searchHistorySize.stringValue();
            int value = settingsStorage.searchHistorySize;
            try {
                value = Integer.parseInt(inputtedValue);
                settingsStorage.searchHistorySize = value;
            } catch (NumberFormatException e) {
                value = settingsStorage.searchHistorySize;
            }
            if (value < 0) {
                settingsStorage.searchHistorySize = 0;
            }
            if (value > 254) {
                settingsStorage.searchHistorySize = 254;
            }
        }
        pref_searchHistorySize.setStringValue(settingsStorage.searchHistorySize + "");

        ((NSSearchFieldCell) realSearch.cell()).setMaximumRecents(settingsStorage.searchHistorySize);
        ((NSSearchFieldCell) studyFilterSearch.cell()).setMaximumRecents(settingsStorage.searchHistorySize);
    }


    /**
     * Re-filters the current list with the search text and mirrors the text into the second filter
     * field. The fader image fades in when text is present and out when the field is blank.
     */
    public void vocablistFilter(Object sender) {
        if (studyFilterSearch.stringValue() == null || studyFilterSearch.stringValue().trim().length() <= 0) {
            if (!filterFaderImg.isHidden()) {
                animationEngine.fadeEffectNoBlock(filterFaderImg, false, 0.2F);
            }
        } else {
            if (filterFaderImg.isHidden()) {
                animationEngine.fadeEffectNoBlock(filterFaderImg, true, 0.2F);
            }
        }
        tempy.filterList(studyFilterSearch.stringValue());
        studyFilterSearch2.setStringValue(studyFilterSearch.stringValue());
        // vCache is resized to the filtered rows and the table reloaded with caching off, so
        // heights are read from records or measured.
        if (tempy.getCurrentListFiltered() != null) {
            vCache = new float[tempy.currentListSizeFiltered()];
        } else if (tempy.getCurrentList() != null) {
            vCache = new float[tempy.currentListSize()];
        }
        if (tool_magnifierPanel.isVisible()) {
            tool_updateMagGlass(null);
        }
        vCached = false;
        tableOfResults2.reloadData();
        vCached = true;
    }


    /**
     * Marks record heights unusable so the reload measures rows again; the next exportState zeroes
     * them and sets the flag back.
     */
    private void clearCacheAndReload() {
        vCacheL2 = false;
        reloadTables();
    }

    private void reloadTables() {
        reloadSearchTable();
        reloadVocabTable();
    }

    /**
     * Marks every result row's height as changed and reloads with the cache off, then turns
     * caching back on with the freshly measured values.
     */
    private void reloadSearchTable() {
        dCached = false;
        if (currentDisplay != null) {
            NSRange modifiedIn = new NSRange(0, currentDisplay.size());
            NSIndexSet updates = new NSIndexSet(modifiedIn);
            tableOfResults.noteHeightOfRowsWithIndexesChanged(updates);
        }
        tableOfResults.reloadData();
        dCached = true;
    }

    /**
     * Same as reloadSearchTable for the vocab table, with vCache reallocated to the filtered row
     * count first.
     */
    private void reloadVocabTable() {
        vCached = false;
        vCache = new float[tempy.currentListSizeFiltered()];
        if (tempy.getCurrentListFiltered() != null) {
            NSRange modifiedIn = new NSRange(0, tempy.getCurrentListFiltered().size());
            NSIndexSet updates = new NSIndexSet(modifiedIn);
            tableOfResults2.noteHeightOfRowsWithIndexesChanged(updates);
        }
        tableOfResults2.reloadData();
        vCached = true;
    }


    /**
     * Tab identifiers are numeric strings: 100 dictionary, 200 list viewer, 300 study.
     */
    public void tabViewDidSelectTabViewItem(NSTabView tabView, NSTabViewItem tabViewItem) {
        int tabID = Integer.parseInt((String) tabViewItem.identifier());
        if (tabID == 100) {
            drawDictionaryTab();
        }
        if (tabID == 200) {
            drawVocabTab();
        }
        if (tabID == 300) {
            drawStudyTab();
        }
    }

    private void drawDictionaryTab() {
        updateWinTitle(1);
        tableOfResults.reloadData();
    }

    /**
     * vCache is reset to the unfiltered list size here, not the filtered one.
     */
    private void drawVocabTab() {
        if (primaryTabSet.selectedTabViewItem().label().equals("List Viewer")) {updateWinTitle(2);}
        vCached = false;
        vCache = new float[tempy.currentListSize()];
        tableOfResults2.reloadData();
        vCached = true;
    }

    /**
     * Runs only while Study shows. quizzy's stats fill the fields: index 0 the viewed count, 2 and
     * 3 the other two values; the label is singular only for exactly 1.
     */
    private void drawStudyTab() {
        if (primaryTabSet.selectedTabViewItem().label().equals("Study")) {
            updateWinTitle(3);
            String[] values = quizzy.getStatsOuter();
            quizDisplayPerValue.setStringValue(values[2]);
            quizDisplayQAValue.setStringValue(values[0]);
            quizDisplayComValue.setStringValue(values[3]);
            if (Integer.parseInt(values[0]) == 1) {
                quizDisplayQALabel.setStringValue("Word Viewed");
            } else {
                quizDisplayQALabel.setStringValue("Words Viewed");
            }
        }
    }

    /**
     * Tab 1 shows the result count; tabs 2 and 3 show the current list's name cut at <note>. Other
     * values, or no lists, leave the bare app title.
     */
    private void updateWinTitle(int currentTab) {
        String newTitle = "Kanji Go";
        if (currentTab == 1) {
            if (currentDisplay == null || currentDisplay.size() == 0) {
                newTitle = "Kanji Go (No Search Results)";
            } else if (currentDisplay.size() == 1) {
                newTitle = "Kanji Go (" + currentDisplay.size() + " Result Found)";
            } else if (currentDisplay.size() > 1) {
                newTitle = "Kanji Go (" + currentDisplay.size() + " Results Found)";
            }
        } else if (currentTab == 2 || currentTab == 3) {
            if (tempy.vocabListNames.size() > 0) {
                String noteCheck = (String) tempy.vocabListNames.get(tempy.currentVocabList);
                if (noteCheck.indexOf("<note>") != -1) {
                    noteCheck = noteCheck.substring(0, noteCheck.indexOf("<note>"));
                }
                newTitle = "Kanji Go - " + noteCheck + " ";
            }
        }
        mainWindow.setTitle(newTitle);
    }


    public void quizSetVerbForm(Object sender) {
        int selection = quizVerbFormSelector.indexOfSelectedItem();
        quizzy.setVerbForm(selection);
    }

    /**
     * Fades the quiz filter tabs in or out quickly and stores whether they are visible.
     */
    public void quizHideFilterTab(Object sender) {
        if (quizFilterTabSet.isHidden()) {
            settingsStorage.quizfiltersVisible = true;
            animationEngine.fadeEffect(quizFilterTabSet, true, 0.1F);
        } else {
            settingsStorage.quizfiltersVisible = false;
            animationEngine.fadeEffect(quizFilterTabSet, false, 0.1F);
        }
    }


    /**
     * Tag 0 quizzes the current list; tag 1 a new list holding every list's entries in order; tag
     * 2 tempy.store, the same data search1 searches by default. Any other tag passes null.
     */
    public void quizSelectSource(Object sender) {
        int selected = quizSourceSelector.selectedItem().tag();
        ArrayList newSource = null;
        if (selected == 0) {
            newSource = tempy.getCurrentList();
        } else if (selected == 1) {
            newSource = new ArrayList();
            for (int i = 0; i < tempy.vocabListSet.size(); i++) {
                newSource.addAll((ArrayList) tempy.vocabListSet.get(i));
            }
        } else if (selected == 2) {
            newSource = tempy.store;
        }
        quizzy.setVocabList(newSource);
    }


    /**
     * Accuracy codes 1, 2, 3 and 10 select the exact, close, partial and miss images; other codes
     * reuse the previous image. The image fades in over 0.2 s and out over 2 s.
     */
    public void submitQuizResponse(Object sender) {
        int accuracy = quizzy.checkQuizResponse();
        drawStudyTab();
        if (accuracy == 1) {
            quizAnsFeedback.setImage(NSImage.imageNamed("quiz_ansExact2"));
        }
        if (accuracy == 2) {
            quizAnsFeedback.setImage(NSImage.imageNamed("quiz_ansClose2"));
        }
        if (accuracy == 3) {
            quizAnsFeedback.setImage(NSImage.imageNamed("quiz_ansPartial2"));
        }
        if (accuracy == 10) {
            quizAnsFeedback.setImage(NSImage.imageNamed("quiz_ansOops2"));
        }
        animationEngine.fadeEffectNoBlock(quizAnsFeedback, true, 0.2F);
        animationEngine.fadeEffectNoBlock(quizAnsFeedback, false, 2.0F);
    }

    /**
     * The button's tag is the rating passed to quizzy.getNextMemo.
     */
    public void quizGetNextByMemo(Object sender) {
        NSButton eFactor = (NSButton) sender;
        quizzy.getNextMemo(eFactor.tag());
    }


    /**
     * Advances the quiz direction in quizzy and shows the image for the new state, using the
     * Chinese images when language is 10 or above.
     */
    public void quizFlipStyle(Object sender) {
        int qState = quizzy.setQuizState(true);
        if (settingsStorage.language < 10) {
            if (qState == 0) {quizFlipSwitch.setImage(NSImage.imageNamed("quizFromJapanese"));}
            if (qState == 1) {quizFlipSwitch.setImage(NSImage.imageNamed("quizToJapanese"));}
        } else {
            if (qState == 0) {quizFlipSwitch.setImage(NSImage.imageNamed("quizFromChinese"));}
            if (qState == 1) {quizFlipSwitch.setImage(NSImage.imageNamed("quizToChinese"));}
        }
        if (qState == 2) {
            quizFlipSwitch.setImage(NSImage.imageNamed("quizKanjiPractice"));
        }
        quizzy.updateQuizDisplay(false, false);
        drawStudyTab();
    }


    public void quizShowPrevious(Object sender) {
        quizzy.showPrevious();
        drawStudyTab();
    }


    public void quizSkip(Object sender) {
        quizzy.skip();
        drawStudyTab();
    }


    /**
     * Shows the SM2 introduction on entering SM2 mode until hideIntro_SM2 records inst_SM2 = 1.
     */
    public void quizToggleSM2(Object sender) {
        quizzy.toggleSM2mode();
        if (settingsStorage.SM2mode && settingsStorage.inst_SM2 == 0) {
            showIntro_SM2(null);
        } else {
            toggleIntro_SM2.setHidden(true);
        }
    }

    public void showIntro_SM2(Object sender) {
        toggleIntro_SM2.setHidden(false);
    }

    public void hideIntro_SM2(Object sender) {
        toggleIntro_SM2.setHidden(true);
        settingsStorage.inst_SM2 = 1;
    }


    /**
     * Checked means testing: the direction switch is enabled and setQuizState is called with false
     * instead of the true used by quizFlipStyle. Unchecked means practice: the direction is locked
     * and all three reveal toggles are enabled.
     */
    public void quizToggleQuizMode(Object sender) {
        quizzy.toggleQuizMode();
        if (quizSetQuizMode.state() == NSCell.OnState) {
            //testing mode
            entryField.selectText(null);
            quizFlipSwitch.setEnabled(true);
            quizzy.setQuizState(false);
        } else {
            //practice mode
            quizFlipSwitch.setEnabled(false);
            setToggleState(true, true, true);
        }
        drawStudyTab();
    }

    private void setToggleState(boolean one, boolean two, boolean three) {
        st_toggle3.setEnabled(three);
        st_toggle1.setEnabled(one);
        st_toggle2.setEnabled(two);
    }

    public void quizSetRandom(Object sender) {
        quizzy.toggleRandom();
    }


    public void st_toggleKanji(Object sender) {
        quizzy.toggleKanji();
    }


    public void st_toggleReading(Object sender) {
        quizzy.toggleReading();
    }


    public void st_toggleMeaning(Object sender) {
        quizzy.toggleMeaning();
    }


    public void st_resetScore(Object sender) {
        quizzy.resetScore();
        drawStudyTab();
    }

    /**
     * The box title, 'down' or 'up', records the position. Each press moves the controls and the
     * SM2 bar 68 points the other way over 0.4 s, both animated to the target frame computed from
     * the container.
     */
    public void st_slideControls(Object sender) {
        float shift = 68.0F;
        float duration = 0.4F;
        if (quizControlContainer.title().equals("down")) {
            //coming up
            NSRect currentShell = quizControlContainer.frame();
            NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y() + shift, currentShell.width(), currentShell.height());
            animationEngine.scaleEffectCore(quizControlContainer, duration, currentShell, modifiedShell);
            animationEngine.scaleEffectCore(quizSM2lowerBar, duration, currentShell, modifiedShell);
            quizControlContainer.setTitle("up");
        } else {
            //going down
            NSRect currentShell = quizControlContainer.frame();
            NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y() - shift, currentShell.width(), currentShell.height());
            animationEngine.scaleEffectCore(quizControlContainer, duration, currentShell, modifiedShell);
            animationEngine.scaleEffectCore(quizSM2lowerBar, duration, currentShell, modifiedShell);
            quizControlContainer.setTitle("down");
        }
    }

    /**
     * Exports images for the list chosen in the flash-card menu, whose items follow list order.
     */
    public void exp_generateImages(Object sender) {
        if (tempy.getCurrentList() != null) {
            int listSel = tool_fcExpListDrop.indexOfSelectedItem();
            tempy.exportImages((ArrayList) tempy.vocabListSet.get(listSel), this);
        }
    }

    public void exp_showWindow(Object sender) {
        exp_postInfo.setStringValue("");
        exp_Window.makeKeyAndOrderFront(null);
    }

    public void exp_settingsPrompt(Object sender) {
        pref_tabs.selectTabViewItemWithIdentifier("fcSettings");
        pref_window.makeKeyAndOrderFront(null);
    }

    public void publish_showWindow(Object sender) {
        tool_publishWindow.makeKeyAndOrderFront(null);
    }


    /**
     * A blank source URL only tints the field. Otherwise the URL and custom note are wrapped in
     * <info> and <cnote> tags, each closed by '</>', and sent with the chosen list.
     */
    public void publish_submit(Object sender) {
        if (tool_publishSourceURL.stringValue() == null || tool_publishSourceURL.stringValue().trim().equals("")) {
            tool_publishSourceURL.setBackgroundColor(color_needsAttention);
        } else {
            tool_publishSourceURL.setBackgroundColor(color_neutral);
            tool_publishStatusImg.setImage(NSImage.imageNamed("publishUpload"));
            tool_publishStatusImg.setHidden(false);
            tool_publishStatusImg.display();
            boolean note = false;
            if (tool_publishListNotes.state() == NSCell.OnState) {
                note = true;
            }
            String info = "<info>" + tool_publishSourceURL.stringValue() + "</><cnote>" + tool_publishCustomNote.stringValue() + "</>";
            int result = tempy.saveToFTP(tool_publishListDrop.indexOfSelectedItem(), note, info);
            // Result 1 shows success and above 1 the error image; any other result leaves the
            // upload image. The image then fades over 4 seconds.
            if (result == 1) {
                tool_publishStatusImg.setImage(NSImage.imageNamed("publishSuccess"));
            }
            if (result > 1) {
                tool_publishStatusImg.setImage(NSImage.imageNamed("publishConError"));
            }
            animationEngine.fadeEffectNoBlock(tool_publishStatusImg, false, 4.0F);
        }
    }

    /**
     * Clears the publish fields, hides the status image and closes the window.
     */
    public void publish_cancel(Object sender) {
        tool_publishCustomNote.setStringValue("");
        tool_publishSourceURL.setStringValue("");
        tool_publishListNotes.setState(NSCell.OffState);
        tool_publishSourceURL.setBackgroundColor(color_neutral);
        tool_publishStatusImg.setHidden(true);
        tool_publishWindow.close();
    }


    /**
     * Builds a new list named '漢字: ' plus the source name, taking each character of the kanji
     * fields that is neither kana nor whitespace. Each character is looked up on its own, and its
     * record is copied field by field with nulls becoming empty strings.
     */
    public void kanjiList_run(Object sender) {
        int listChoice = tool_KL_selectList.indexOfSelectedItem();
        ArrayList sourceList = null;
        if (tempy != null && tempy.vocabListSet != null && listChoice > -1 && listChoice < tempy.vocabListSet.size()) {
            sourceList = (ArrayList) tempy.vocabListSet.get(listChoice);
        }
        if (sourceList != null) {
            String newListName = "漢字: " + tempy.vocabListNames.get(listChoice);
            ArrayList newList = new ArrayList();
            ArrayList verifyList = new ArrayList();
            String[] buffer = new String[4];
            for (int i = 0; i < sourceList.size(); i++) {
                buffer = (String[]) sourceList.get(i);
                if (buffer[0] != null && buffer[0].length() > 0) {
                    for (int k = 0; k < buffer[0].length(); k++) {
                        if (!romajiConv.isKanaOrKatakana(buffer[0].charAt(k)) && !Character.isWhitespace(buffer[0].charAt(k))) {
                            String[] result = tempy.findEntryKanjiOnlySingle("" + buffer[0].charAt(k));
                            // verifyList skips a result already taken, comparing with equals,
                            // which for arrays is identity.
                            if (result != null && !verifyList.contains(result)) {
                                String[] clone = new String[result.length];
                                for (int m = 0; m < result.length; m++) {
                                    if (result[m] != null) {
                                        clone[m] = new String(result[m]);
                                    } else {clone[m] = "";}
                                }
                                newList.add(clone);
                                verifyList.add(result);
                            }
                        }
                    }
                }
            }
            tempy.createNewList(newListName, newList);
            tableOfVocabLists.reloadData();
            tableMergeLists.reloadData();
            tool_KL_feedbackImg.setHidden(false);
            animationEngine.fadeEffectNoBlock(tool_KL_feedbackImg, false, 4.0F);
        }
    }


    public void mergeList_showWindow(Object sender) {
        tableMergeLists.deselectAll(null);
        tool_mergeWindow.makeKeyAndOrderFront(null);
    }


    /**
     * Needs at least two selected lists. Entries are cloned in list order so the merged list
     * shares no arrays with its sources, and a blank name is passed as null.
     */
    public void mergeList_run(Object sender) {
        NSIndexSet selectedLists = tableMergeLists.selectedRowIndexes();
        if (selectedLists.count() > 1) {
            ArrayList compositeList = new ArrayList();
            for (int i = 0; i < tempy.vocabListSet.size(); i++) {
                if (selectedLists.containsIndex(i)) {
                    ArrayList sourceList = (ArrayList) tempy.vocabListSet.get(i);
                    for (int k = 0; k < sourceList.size(); k++) {
                        compositeList.add(wordAccess.cloneEntry((String[]) sourceList.get(k)));
                    }
                }
            }
            String selectedName = tool_merge_name.stringValue();
            if (selectedName.trim().equals("")) {
                selectedName = null;
            }
            tempy.createNewList(selectedName, compositeList);
            tableOfVocabLists.reloadData();
            tableMergeLists.reloadData();
            exportState();
            animationEngine.fadeEffectNoBlock(tool_ML_feedback, false, 4.0F);
        }
    }


    /**
     * Runs in two passes: with a sender it only counts duplicates and shows a sheet, and choosing
     * Confirm calls back with a null sender, which removes them. Subtracting 1 skips the All Lists
     * item, so -1 means every list.
     */
    public void removeDuplicates_run(Object sender) {
        int listChoice = tool_CD_selectList.indexOfSelectedItem();
        listChoice = listChoice - 1;    //because the first option is for all lists
        ArrayList sourceList = null;
        ArrayList scanned = new ArrayList();
        ArrayList duplicates = new ArrayList();
        boolean remove = false;
        if (sender == null) {remove = true;}
        if (tempy != null && tempy.vocabListSet != null && listChoice != -1 && listChoice < tempy.vocabListSet.size()) {
            sourceList = (ArrayList) tempy.vocabListSet.get(listChoice);
            duplicates.addAll(removeDList(sourceList, scanned, remove));
        } else {
            sourceList = tempy.vocabListSet;
            for (int i = 0; i < sourceList.size(); i++) {
                duplicates.addAll(removeDList((ArrayList) sourceList.get(i), scanned, remove));
            }
        }
        if (!remove) {
            NSAlert confirmation = new NSAlert();
            if (duplicates.size() == 0) {
                confirmation.setMessageText("No duplicates found");
                confirmation.addButtonWithTitle("Ok");
            } else {
                if (duplicates.size() == 1) {
                    confirmation.setMessageText(duplicates.size() + " duplicate found");
                    confirmation.setInformativeText("Would you like to remove this duplicate? (non-reversible)");
                } else {
                    confirmation.setMessageText(duplicates.size() + " duplicates found");
                    confirmation.setInformativeText("Would you like to remove these duplicates? (non-reversible)");
                }
                confirmation.setAlertStyle(NSAlert.InformationalAlertStyle);
                confirmation.addButtonWithTitle("Cancel");
                confirmation.addButtonWithTitle("Confirm");
            }
            // The context string tells removeDuplicate_conf whether there is anything to remove.
            NSSelector showConfAlert = new NSSelector("removeDuplicate_conf", new Class[]{NSAlert.class, int.class, Object.class});
            String removePossible = "no";
            if (duplicates.size() > 0) {
                removePossible = "yes";
            }
            confirmation.beginSheet(tool_CD_feedbackBox.window(), this, showConfAlert, removePossible);
        } else {
            // After removal, the tables reload and the removed count is shown, then faded over 4
            // seconds.
            tableOfVocabLists.reloadData();
            tableMergeLists.reloadData();
            reloadTables();
            tool_CD_count.setStringValue(duplicates.size() + "");
            tool_CD_feedbackBox.setHidden(false);
            animationEngine.fadeEffectNoBlock(tool_CD_feedbackBox, false, 4.0F);
        }
    }


    /**
     * Keeps the first occurrence of each entry and reports each later one, checked against every
     * entry in scanned, including entries from earlier calls. Removal goes through the iterator so
     * the list can change while it is walked.
     */
    private ArrayList removeDList(ArrayList toScan, ArrayList scanned, boolean remove) {
        ArrayList dupes = new ArrayList();
        if (toScan != null) {
            //no need to increment the iterators since they're controlled in the while statement
            String[] source = new String[4];
            String[] comparison = new String[4];
            for (ListIterator aList = toScan.listIterator(); aList.hasNext(); ) {
                source = (String[]) aList.next();
                boolean noDupeYet = true;
                for (ListIterator bList = scanned.listIterator(); bList.hasNext() && noDupeYet; ) {
                    comparison = (String[]) bList.next();
                    if (identicalEntries(source, comparison)) {
                        dupes.add(source);
                        if (remove) {
                            aList.remove();
                        }
                        noDupeYet = false;
                    }
                }
                if (noDupeYet) {
                    //not added to the duplicates as it has not been yet encountered
                    scanned.add(source);
                }
            }
        }
        return dupes;
    }


    /**
     * contextInfo should always be a String
     */
    public void removeDuplicate_conf(NSAlert alert, int returnCode, Object contextInfo) {
        // returnCode 1001 is the second button, Confirm; together with 'yes' it starts the
        // removing pass.
        String removePossible = (String) contextInfo;
        if (removePossible.equals("yes") && returnCode == 1001) {
            removeDuplicates_run(null);
        }
    }


    /**
     * Entries match when kanji (0), reading (1) and definition (3) are equal; the part-of-speech
     * field, which also holds note and score tags, is ignored.
     */
    private boolean identicalEntries(String[] en1, String[] en2) {
        if (en1 == null || en2 == null) {
            return false;
        }
        if (en1[0].equals(en2[0]) && en1[1].equals(en2[1]) && en1[3].equals(en2[3])) {
            return true;
        }
        return false;
    }

    /**
     * Works only from the dictionary tab. It adds the selected result through addWordQuick, and
     * the quiz then follows the filtered list when its source is tag 0.
     */
    public void addHighlightedWord(Object sender) {
        if (primaryTabSet.selectedTabViewItem().identifier().equals("100") && currentDisplay != null) {
            int selectedIndex = tableOfResults.selectedRow();
            if (selectedIndex >= 0 && selectedIndex < currentDisplay.size()) {
                String[] buffer = (String[]) currentDisplay.get(selectedIndex);
                tempy.addWordQuick(buffer);
                exportState();
                if (quizSourceSelector.selectedItem().tag() == 0) {
                    quizzy.setVocabList(tempy.getCurrentListFiltered());
                }
                tableOfVocabLists.reloadData();
                tableMergeLists.reloadData();
            }
        }
    }


    /**
     * The dragged string is the table's letter plus the first dragged row index, such as 'v7', so
     * only one row moves per drag.
     */
    public boolean tableViewWriteRowsToPasteboard(NSTableView aTable, NSIndexSet affectedRows, NSPasteboard toBoard) {
        if (aTable.autosaveName().charAt(0) == 'd') {
            toBoard.declareTypes(supportedTypes, null);
            toBoard.setStringForType("d" + affectedRows.firstIndex(), "NSStringPboardType");
            return true;
        } else if (aTable.autosaveName().charAt(0) == 'v') {
            toBoard.declareTypes(supportedTypes, null);
            toBoard.setStringForType("v" + affectedRows.firstIndex(), "NSStringPboardType");
            return true;
        } else if (aTable.autosaveName().charAt(0) == 'l') {
            toBoard.declareTypes(supportedTypes, null);
            toBoard.setStringForType("l" + affectedRows.firstIndex(), "NSStringPboardType");
            return true;
        }
        return false;
    }


    /**
     * On the list sidebar, a drag from the sidebar itself is placed above a row, which reorders
     * lists. Any other drag drops onto a list, and a row past the end is moved to the last list.
     * On the vocab table drops go above the row; 1 allows a copy drop, 0 refuses.
     */
    public int tableViewValidateDrop(NSTableView aTable, NSDraggingInfo info, int row, int operation) {
        if (aTable.autosaveName().charAt(0) == 'l') {
            if (info.draggingSource() == tableOfVocabLists) {
                if (info.draggingPasteboard().availableTypeFromArray(new NSArray("NSStringPboardType")) != null) {
                    if (tempy.vocabListSet != null) {
                        aTable.setDropRowAndDropOperation(row, 1);
                    }
                    return 1;
                }
            } else {
                if (info.draggingPasteboard().availableTypeFromArray(new NSArray("NSStringPboardType")) != null) {
                    if (tempy.vocabListSet != null && row < tempy.vocabListSet.size()) {
                        aTable.setDropRowAndDropOperation(row, 0);
                    } else {
                        aTable.setDropRowAndDropOperation(row - 1, 0);
                    }
                    return 1;
                }
            }
        } else if (aTable.autosaveName().charAt(0) == 'v') {
            if (info.draggingPasteboard().availableTypeFromArray(new NSArray("NSStringPboardType")) != null) {
                if (tempy.getCurrentListFiltered() != null) {
                    aTable.setDropRowAndDropOperation(row, 1);
                }
                return 1;
            }
        }
        return 0;
    }


    public boolean tableViewAcceptDrop(NSTableView aTable, NSDraggingInfo info, int row, int operation) {
        NSPasteboard pboard = info.draggingPasteboard();
        String rawIndex = pboard.stringForType("NSStringPboardType");
        // 'd' copies the first four fields of the search result into a new array and adds it at
        // the drop row.
        if (rawIndex.charAt(0) == 'd') {
            int indexNum = Integer.parseInt(rawIndex.substring(1, rawIndex.length()));
            String[] buffer = (String[]) currentDisplay.get(indexNum);
            String[] dropIn = new String[4];
            dropIn[0] = new String(buffer[0]);
            dropIn[1] = new String(buffer[1]);
            dropIn[2] = new String(buffer[2]);
            dropIn[3] = new String(buffer[3]);
            if (row >= 0) {
                tempy.addToVocabList(row, 0, dropIn);
                if (quizSourceSelector.selectedItem().tag() == 0) {
                    quizzy.setVocabList(tempy.getCurrentList());
                }
                exportState();
                return true;
            }
        } else if (rawIndex.charAt(0) == 'v') {
            if (aTable.autosaveName().indexOf("vocablist") != -1) {
                //handle moves within the active list from the list tab
                int indexNum = Integer.parseInt(rawIndex.substring(1, rawIndex.length()));
                // indexNum indexes the filtered list, and the same array is then removed from the
                // full list. Dragging row 2 to above row 5 gives a target of 4 after the removal.
                String[] dropIn = (String[]) tempy.getCurrentListFiltered().get(indexNum);
                if (row >= 0) {
                    //the entry should be removed from it's current place, then added back above the specified row
                    tempy.getCurrentList().remove(tempy.getCurrentList().indexOf(dropIn));
                    if (indexNum < row) {
                        row = row - 1;    //as the remove operation will shift things up as it is
                    }
                    tempy.addToVocabList(row, dropIn);
                    // vocablistFilter rebuilds the filtered view after the move.
                    vocablistFilter(null);
                    if (quizSourceSelector.selectedItem().tag() == 0) {
                        quizzy.setVocabList(tempy.getCurrentListFiltered());
                    }
                    exportState();
                    return true;
                }
            } else if (aTable.autosaveName().indexOf("lists") == 0) {
                //handle choosing the row from one list and moving it to another (basically same as adding from search list)
                int indexNum = Integer.parseInt(rawIndex.substring(1, rawIndex.length()));
                // Dropping on a sidebar row adds the same dragged array to that list, at the row
                // the sidebar reports.
                String[] dropIn = (String[]) tempy.getCurrentListFiltered().get(indexNum);
                if (row >= 0) {
                    tempy.addToVocabList(row, 0, dropIn);
                    tableOfVocabLists.reloadData();
                    tableMergeLists.reloadData();
                    vCached = false;
                    vCache = new float[tempy.currentListSize()];
                    tableOfResults2.reloadData();
                    vCached = true;
                    return true;
                }
            }
        } else if (rawIndex.charAt(0) == 'l') {
            // Reorders lists: name and entries are removed and reinserted together so the two
            // lists stay paired by index.
            if (aTable.autosaveName().indexOf("lists") == 0) {
                int indexNum = Integer.parseInt(rawIndex.substring(1, rawIndex.length()));
                ArrayList dropIn = (ArrayList) tempy.vocabListSet.get(indexNum);
                String vListName = (String) tempy.vocabListNames.get(indexNum);
                if (row >= 0) {
                    if (indexNum < row) {
                        row = row - 1;    //as the remove operation will shift things up as it is
                    }
                    tempy.vocabListNames.remove(indexNum);
                    tempy.vocabListSet.remove(indexNum);
                    tempy.vocabListNames.add(row, vListName);
                    tempy.vocabListSet.add(row, dropIn);
                    NSIndexSet newSelection = new NSIndexSet(row);
                    tableOfVocabLists.selectRowIndexes(newSelection, false);
                    tableOfVocabLists.reloadData();
                    tableMergeLists.reloadData();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Central refresh after changes to lists, selection or tab. Word buttons need at least one
     * filtered row, and printing follows them only on the list viewer tab. Column widths are
     * re-fitted, and in SM2 mode quizzy fetches its next memo.
     */
    private void exportState() {
        if (tempy != null && tempy.getCurrentListFiltered() != null && tempy.currentListSizeFiltered() > 0) {
            exp_startButton.setEnabled(true);
            removeWordButton.setEnabled(true);
            editWordButton.setEnabled(true);
            if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
                menu_printC.setEnabled(true);
            }
        } else {
            exp_startButton.setEnabled(false);
            removeWordButton.setEnabled(false);
            editWordButton.setEnabled(false);
            if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
                menu_printC.setEnabled(false);
            }
        }
        adjustColToFit(tableOfResults);
        adjustColToFit(tableOfResults2);
        if (quizzy != null && settingsStorage.SM2mode) {
            quizzy.getNextMemo(-1.0F);
        }

        updateDescView();
        if (tempy != null && tempy.getCurrentList() != null) {
            exp_preInfo.setStringValue(settingsStorage.fcPath);
        }
        //set dropdown menu disabled as appropriate
        if (tempy == null || tempy.vocabListSet == null || tempy.vocabListSet.size() <= 0) {
            tool_publishButton.setEnabled(false);
        } else {
            tool_publishButton.setEnabled(true);
        }

        // Each list menu is rebuilt and pointed at the sidebar row; the duplicate tool's menu
        // starts with All Lists, so its selection is offset by one.
        tool_publishListDrop.removeAllItems();
        setup_populateVocabLists(tool_publishListDrop);
        tool_publishListDrop.selectItemAtIndex(tableOfVocabLists.selectedRow());
        tool_fcExpListDrop.removeAllItems();
        setup_populateVocabLists(tool_fcExpListDrop);
        tool_fcExpListDrop.selectItemAtIndex(tableOfVocabLists.selectedRow());
        tool_KL_selectList.removeAllItems();
        setup_populateVocabLists(tool_KL_selectList);
        tool_KL_selectList.selectItemAtIndex(tableOfVocabLists.selectedRow());
        tool_CD_selectList.removeAllItems();
        tool_CD_selectList.addItem("All Lists");
        setup_populateVocabLists(tool_CD_selectList);
        tool_CD_selectList.selectItemAtIndex(tableOfVocabLists.selectedRow() + 1);
        if (tool_magnifierPanel.isVisible()) {
            tool_updateMagGlass(null);
        }
        // Ends by reapplying the filter, letting tempy check backups, and zeroing record heights
        // when vCacheL2 was cleared.
        vocablistFilter(null);
        if (tempy != null) {
            tempy.backupCheck();
        }
        if (!vCacheL2) {
            clearL2Cache();
            vCacheL2 = true;
        }
    }

    /**
     * The signal image shows whether the current list has info text.
     */
    private void updateDescView() {
        lists_updateListInfoSubView();

        if (tempy.currentHasListInfo()) {
            desc_signalImage.setImage(NSImage.imageNamed("desc_available2"));
        } else {
            desc_signalImage.setImage(NSImage.imageNamed("desc_none2"));
        }
    }


    /**
     * Switches to the dictionary tab and starts the spinner before a search.
     */
    private void startSearch() {
        progIndi.startAnimation(progIndi);
        primaryTabSet.selectTabViewItemWithIdentifier("100");
        mainViewTabHider.selectFirstTabViewItem(null);
        main_segmentedControl.setSelected(0);
    }


    /**
     * Trims the results, sizes dCache to them and redraws with caching off, so heights are
     * measured and stored during this reload.
     */
    private void endSearch() {
        limitResults();
        if (currentDisplay != null) {
            dCache = new float[currentDisplay.size()];
        }
        dCached = false;
        drawDictionaryTab();
        dCached = true;
        tableOfResults.scrollRowToVisible(0);
        progIndi.stopAnimation(progIndi);
        if (currentDisplay != null && currentDisplay.size() > 0) {
            menu_printC.setEnabled(true);
            addToHighlighted.setEnabled(true);
        } else {
            menu_printC.setEnabled(false);
            addToHighlighted.setEnabled(false);
        }
        realSearch.selectText(null);
    }


    /**
     * Keeps the first maxResults rows in order: 300 results with a limit of 250 keep rows 0 to
     * 249.
     */
    private void limitResults() {
        if (currentDisplay != null && currentDisplay.size() > settingsStorage.maxResults) {
            ArrayList newDisplay = new ArrayList();
            ListIterator dump = currentDisplay.listIterator(0);
            while (dump.hasNext() && newDisplay.size() < settingsStorage.maxResults) {
                newDisplay.add(dump.next());
            }
            currentDisplay = newDisplay;
        }
    }


    /**
     * Opening the filter bar shortens the results area by 42 points and resets every filter: Any
     * counts, search-in-results off, and both comparisons equal (tag 0). Closing restores the
     * height.
     */
    public void search_toggleFilters(Object sender) {
        int shift = 42;
        if (searchFilterView.isHidden()) {
            NSRect currentShell = tableOfResults.superview().superview().frame();
            NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y(), currentShell.width(), currentShell.height() - shift);
            tableOfResults.superview().superview().setFrame(modifiedShell);
            searchFilterKanji.selectItemAtIndex(0);
            searchFilterKana.selectItemAtIndex(0);
            searchFilterPOS.selectItemAtIndex(0);
            searchFilterInResults.setState(NSCell.OffState);
            searchFilEqual1.setTag(0);
            searchFilEqual2.setTag(0);
            searchFilEqual1.setImage(NSImage.imageNamed("ic_equal"));
            searchFilEqual2.setImage(NSImage.imageNamed("ic_equal"));
            searchFilterView.setHidden(false);
        } else {
            NSRect currentShell = tableOfResults.superview().superview().frame();
            NSRect modifiedShell = new NSRect(currentShell.origin().x(), currentShell.origin().y(), currentShell.width(), currentShell.height() + shift);
            tableOfResults.superview().superview().setFrame(modifiedShell);
            searchFilterView.setHidden(true);
        }
        tableOfResults.superview().superview().display();
    }


    public void search_rotateEq(Object sender) {
        //cycles equal -> more -> less
        NSButton toAdjust = (NSButton) sender;
        // The tag holds the comparison passed to findEntryConfig with each count filter.
        if (toAdjust.tag() == 0) {
            toAdjust.setTag(1);
            toAdjust.setImage(NSImage.imageNamed("ic_more"));
        } else if (toAdjust.tag() == 1) {
            toAdjust.setTag(2);
            toAdjust.setImage(NSImage.imageNamed("ic_less"));
        } else if (toAdjust.tag() == 2) {
            toAdjust.setTag(0);
            toAdjust.setImage(NSImage.imageNamed("ic_equal"));
        }
    }


    /**
     * An empty box skips the search, but endSearch still runs and the previous results stay. With
     * filters shown, counts come from the menus (-1 for Any), comparisons from the rotating
     * buttons' tags, and search-in-results narrows the search to currentDisplay.
     */
    public void search1(Object sender) {
        startSearch();
        if (!realSearch.stringValue().trim().equalsIgnoreCase("")) {
            String searchType = searchStyle.selectedItem().title();
            String searchInput = realSearch.stringValue();
            int kanjiCount = -1;
            int kanaCount = -1;
            String POS = "Any";
            ArrayList toSearch = tempy.store;
            if (!searchFilterView.isHidden()) {
                kanjiCount = menuNumberSelection(searchFilterKanji);
                kanaCount = menuNumberSelection(searchFilterKana);
                POS = searchFilterPOS.selectedItem().title();
                if (searchFilterInResults.state() == NSCell.OnState) {
                    toSearch = currentDisplay;
                }
            }
            boolean rSearch = settingsStorage.useRomaji;
            // Each search style title maps to a numeric code; a title not listed keeps the same
            // code as Contains.
            int selectedSearchType = 1;
            if (searchType.equals("Contains")) {
                selectedSearchType = 1;
            } else if (searchType.equals("Stroke Count")) {
                selectedSearchType = 4;
            } else if (searchType.equals("SKIP Index")) {
                selectedSearchType = 10;
            } else if (searchType.equals("Whole Words")) {
                selectedSearchType = 5;
            } else if (searchType.equals("Begins With")) {
                selectedSearchType = 3;
            } else if (searchType.equals("Ends With")) {
                selectedSearchType = 6;
            }
            currentDisplay = tempy.findEntryConfig(searchInput, selectedSearchType, kanjiCount, searchFilEqual1.tag(), kanaCount, searchFilEqual2.tag(), POS, toSearch, rSearch, toSearch == currentDisplay);
        }
        endSearch();
    }


    /**
     * 'Any' and non-numeric titles give -1, meaning no count filter.
     */
    private int menuNumberSelection(NSPopUpButton menu) {
        String selection = menu.selectedItem().title();
        int val = -1;
        if (!selection.equals("Any")) {
            try {
                val = Integer.parseInt(selection);
            } catch (NumberFormatException e) {
                val = -1;
            }
        }
        return val;
    }


    /**
     * Collects the titles of every checked radical cell and searches for kanji that have them;
     * with no cell checked the previous results stay.
     */
    public void search2(Object sender) {
        startSearch();
        NSArray possibleSelections = multiRadInput.cells();
        ArrayList selections = new ArrayList();
        for (int i = 0; i < possibleSelections.count(); i++) {
            if (((NSButtonCell) possibleSelections.objectAtIndex(i)).state() == NSCell.OnState) {
                NSButtonCell qBuf = (NSButtonCell) possibleSelections.objectAtIndex(i);
                selections.add(qBuf.title());
            }
        }
        if (selections.size() > 0) {
            Object[] selectionsAsArray = selections.toArray();
            String[] selectionsAsStringArray = new String[selectionsAsArray.length];
            for (int j = 0; j < selectionsAsArray.length; j++) {
                selectionsAsStringArray[j] = (String) selectionsAsArray[j];
            }
            ArrayList toSearch = null;
            if (!searchFilterView.isHidden() && searchFilterInResults.state() == NSCell.OnState) {
                toSearch = currentDisplay;
            }
            currentDisplay = tempy.findMutliRadKanj(selectionsAsStringArray, toSearch, searchFilterInResults.state() == NSCell.OnState);
        }
        endSearch();
    }


    public void search_resetMultiRad(Object sender) {
        NSArray listOfRadicals = multiRadInput.cells();
        for (int i = 0; i < listOfRadicals.count(); i++) {
            NSButtonCell toUnSelect = (NSButtonCell) listOfRadicals.objectAtIndex(i);
            toUnSelect.setState(NSCell.OffState);
        }
    }


    /**
     * Search tables just reload with caching off. On the vocab table, a drift of more than 40
     * points from a stored width makes record heights unusable and stores the new widths; smaller
     * changes only reload.
     */
    public void tableViewColumnDidResize(NSNotification inNote) {
        if (((NSTableView) inNote.object()).autosaveName().indexOf("dictEntry") != -1) {
            dCached = false;
            if (tableOfResults != null) {
                tableOfResults.reloadData();
            }
            dCached = true;
        } else if (checkColWidths()) {
            vCacheL2 = false;
            vCached = false;
            if (tempy.getCurrentListFiltered() != null) {
                NSRange modifiedIn = new NSRange(0, tempy.getCurrentListFiltered().size());
                NSIndexSet updates = new NSIndexSet(modifiedIn);
                tableOfResults2.noteHeightOfRowsWithIndexesChanged(updates);
            }
            vCached = true;
            recordColumnWidths();
        } else {
            vCached = false;
            if (tableOfResults2 != null) {
                tableOfResults2.reloadData();
            }
            vCached = true;
        }
    }


    /**
     * Returns false while main_oSum is hidden or missing. Otherwise it returns true when any vocab
     * column differs from its stored width by over 40 points, such as stored 200 and now 245.
     */
    private boolean checkColWidths() {
        if (main_oSum != null) {
            if (main_oSum.isHidden()) {
                return false;
            }
            float threshold = 40.0F;
            if (col4 != null && Math.abs(settingsStorage.col4Width - col4.width()) > threshold) {
                return true;
            }
            if (col5 != null && Math.abs(settingsStorage.col5Width - col5.width()) > threshold) {
                return true;
            }
            if (col6 != null && Math.abs(settingsStorage.col6Width - col6.width()) > threshold) {
                return true;
            }
            if (colRK2 != null && Math.abs(settingsStorage.colRK2Width - colRK2.width()) > threshold) {
                return true;
            }
            if (colN != null && Math.abs(settingsStorage.noteColWidth - colN.width()) > threshold) {
                return true;
            }
        }
        return false;
    }


    private void recordColumnWidths() {
        if (settingsStorage != null) {
            if (col1 != null) {settingsStorage.col1Width = col1.width();}
            if (col2 != null) {settingsStorage.col2Width = col2.width();}
            if (col3 != null) {settingsStorage.col3Width = col3.width();}
            if (col4 != null) {settingsStorage.col4Width = col4.width();}
            if (col5 != null) {settingsStorage.col5Width = col5.width();}
            if (col6 != null) {settingsStorage.col6Width = col6.width();}
            if (colRK != null) {settingsStorage.colRKWidth = colRK.width();}
            if (colRK2 != null) {settingsStorage.colRK2Width = colRK2.width();}
            if (colN != null) {settingsStorage.noteColWidth = colN.width();}
        }
    }


    /**
     * Spreads spare or missing width across the columns. Used width is every column's width plus
     * one intercell spacing per column, and the difference is divided by the column count minus 1:
     * a 600-wide table with 4 columns totalling 500 and 10-point spacing gives (600 - 540) / 3 =
     * 20 each.
     */
    private void adjustColToFit(NSTableView tableRef) {
        float tableWidth = tableRef.frame().width();
        float totalSize = 0.0F;
        NSArray tableCols = tableRef.tableColumns();
        for (int i = 0; i < tableCols.count(); i++) {
            if (tableCols.objectAtIndex(i) != null) {
                totalSize = totalSize + ((NSTableColumn) tableCols.objectAtIndex(i)).width();
            }
        }
        totalSize = totalSize + tableRef.intercellSpacing().width() * tableCols.count();
        //spread the leftover width across the columns
        float overFlowPer = (tableWidth - totalSize) / (tableCols.count() - 1);
        if (tableRef.autosaveName().charAt(0) == 'd') {
            if (col1 != null) {col1.setWidth(col1.width() + overFlowPer);}
            if (col2 != null) {col2.setWidth(col2.width() + overFlowPer);}
            if (col3 != null) {col3.setWidth(col3.width() + overFlowPer);}
            if (colRK != null && tableRef.columnWithIdentifier("20") != -1) {
                colRK.setWidth(colRK.width() + overFlowPer);
            }
        } else if (tableRef.autosaveName().charAt(0) == 'v') {
            if (col4 != null) {col4.setWidth(col4.width() + overFlowPer);}
            if (col5 != null) {col5.setWidth(col5.width() + overFlowPer);}
            if (col6 != null) {col6.setWidth(col6.width() + overFlowPer);}
            if (colN != null && tableRef.columnWithIdentifier("12") != -1) {
                colN.setWidth(colN.width() + overFlowPer);
            }
            if (colRK2 != null && tableRef.columnWithIdentifier("21") != -1) {
                colRK2.setWidth(colRK2.width() + overFlowPer);
            }
        }
        tableRef.setNeedsDisplay();
        // The adjusted widths become the stored widths.
        recordColumnWidths();
    }


    /**
     * Search rows return the cached height when measured. Otherwise the height is the tallest of
     * the kanji, reading and definition cells at their column widths, at least 25, plus 15.
     */
    public float tableViewHeightOfRow(NSTableView aTableView, int rowNumber) {
        if (aTableView.autosaveName().charAt(0) == 'd') {
            if (dCached && dCache[rowNumber] > 0.0F) {
                return dCache[rowNumber];
            }
            sBuffer = (String[]) currentDisplay.get(rowNumber);
            engDef = sBuffer[3];
            kanaDef = sBuffer[1];
            kanjiDef = sBuffer[0];
            float finalHeight = 25.0F;
            finalHeight = rowHeight(kanjiDef, dummyCell, col1, finalHeight);
            finalHeight = rowHeight(kanaDef, dummyCellSmall, col2, finalHeight);
            finalHeight = rowHeight(engDef, dummyCellSmall, col3, finalHeight);
            if (dCache != null && rowNumber < dCache.length) {
                dCache[rowNumber] = finalHeight + 15.0F;
            }
            return finalHeight + 15.0F;
        } else if (aTableView.autosaveName().charAt(0) == 'v') {
            // An out-of-range vCache index is caught and logged, and the row falls through to the
            // next cache level.
            try {
                if (vCached && rowNumber != editedRowIndex && vCache[rowNumber] > 0.0F) {
                    return vCache[rowNumber];
                }
            } catch (Exception e) {
                System.out.println("Nevermind that row caching thing- " + e.toString());
            }
            // Rows beyond the filtered list get a 15-point placeholder.
            if (rowNumber >= tempy.currentListSizeFiltered()) {
                return 15.0F;
            }
            sBuffer = (String[]) tempy.getCurrentListFiltered().get(rowNumber);
            //the record keeps the computed row height (scaled by 1000) as a second-level cache
            int[] rec = wordAccess.getRecord(sBuffer);
            if (vCacheL2 && rec[0] > 0 && rowNumber != editedRowIndex) {
                if (vCache != null && rowNumber < vCache.length) {
                    vCache[rowNumber] = rec[0] / 1000.0F;
                }
                return rec[0] / 1000.0F;
            }
            engDef = sBuffer[3];
            kanaDef = sBuffer[1];
            kanjiDef = sBuffer[0];
            float finalHeight = 25.0F;
            // Line breaks stored as '<' are turned into newlines so the measured height matches
            // what entryValue displays.
            if (kanjiDef.indexOf("<") != -1) {
                kanjiDef = kanjiDef.replace('<', '\n');
            }
            finalHeight = rowHeight(kanjiDef, dummyCell, col4, finalHeight);
            if (kanaDef.indexOf("<") != -1) {
                kanaDef = kanaDef.replace('<', '\n');
            }
            finalHeight = rowHeight(kanaDef, dummyCellSmall, col5, finalHeight);
            finalHeight = rowHeight(engDef, dummyCellSmall, col6, finalHeight);
            if (colN != null && tableOfResults2.columnWithIdentifier("12") != -1) {
                finalHeight = rowHeight(tempy.getNote(rowNumber), dummyCellSmall, colN, finalHeight);
            }
            // A 40-point tallest cell gives 55, stored as 55000 and read back as 55.0.
            rec[0] = (int) ((finalHeight + 15.0F) * 1000);
            wordAccess.setRecord(rec, sBuffer);
            if (vCache != null && rowNumber < vCache.length) {
                vCache[rowNumber] = finalHeight + 15.0F;
            }
            return finalHeight + 15.0F;
        }
        return 25.0F;
    }


    /**
     * Measures value wrapped to the column width, with up to 1000 points of height, and returns
     * the larger of that and oldHeight.
     */
    private float rowHeight(String value, NSCell holder, NSTableColumn col, float oldHeight) {
        float newH = 0.0F;
        holder.setStringValue(value);
        bounds = new NSRect(0.0F, 0.0F, col.width(), 1000.0F);
        newH = holder.cellSizeForBounds(bounds).height();
        if (newH > oldHeight) {
            return newH;
        }
        return oldHeight;
    }


    /**
     * Zeroes the stored height in every entry of every list, so heights are measured again.
     */
    private void clearL2Cache() {
        if (tempy != null && tempy.vocabListSet != null) {
            for (int i = 0; i < tempy.vocabListSet.size(); i++) {
                ArrayList toReset = (ArrayList) tempy.vocabListSet.get(i);
                ListIterator iter = toReset.listIterator(0);
                while (iter.hasNext()) {
                    String[] buffer = (String[]) iter.next();
                    int[] recordData = wordAccess.getRecord(buffer);
                    recordData[0] = 0;
                    wordAccess.setRecord(recordData, buffer);
                }
            }
        }
    }


    /**
     * Tables are told apart by the first letter of their autosave name: 'd' search results, 'v'
     * the filtered current list, 'l' or 't' the set of lists, 'z' conjugation labels. Missing data
     * gives 0 rows.
     */
    public int numberOfRowsInTableView(NSTableView aTableView) {
        String tName = aTableView.autosaveName();
        if (tName.charAt(0) == 'd') {
            if (currentDisplay != null) {
                return currentDisplay.size();
            }
        } else if (tName.charAt(0) == 'v') {
            if (tempy != null) {
                return tempy.currentListSizeFiltered();
            }
        } else if (tName.charAt(0) == 'l' || tName.charAt(0) == 't') {
            if (tempy != null) {
                return tempy.vocabListSet.size();
            }
        } else if (tName.charAt(0) == 'z') {
            if (conjList != null && conjList.size() > 0) {
                return ((String[]) conjList.get(0)).length;
            }
        }
        return 0;
    }


    /**
     * Columns are identified by numeric strings: 1-3 search kanji, reading and definition; 4-6 the
     * same for the vocab list; 20 and 21 romaji; 7 list names cut at <note>; 8 list entry counts;
     * 9 and 10 conjugation labels and forms; 12 notes; 15 and 16 part-of-speech cells.
     */
    public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
        int col = Integer.parseInt((String) aTableColumn.identifier());
        if (col < 4) {
            return entryValue(currentDisplay, rowIndex, col);
        } else if (col > 3 && col < 7) {
            return entryValue(tempy.getCurrentListFiltered(), rowIndex, col);
        } else if (col == 20) {
            return entryValue(currentDisplay, rowIndex, col);
        } else if (col == 21) {
            return entryValue(tempy.getCurrentListFiltered(), rowIndex, col);
        } else if (col == 7) {
            if (tempy.vocabListNames != null && tempy.vocabListNames.size() > 0) {
                String noteCheck = (String) tempy.vocabListNames.get(rowIndex);
                if (noteCheck.indexOf("<note>") != -1) {
                    return noteCheck.substring(0, noteCheck.indexOf("<note>"));
                } else {
                    return noteCheck;
                }
            } else {
                return "";
            }
        } else if (col == 8) {
            if (tempy.vocabListSet != null && rowIndex < tempy.vocabListSet.size() && tempy.vocabListSet.get(rowIndex) != null) {
                return new Integer(((ArrayList) tempy.vocabListSet.get(rowIndex)).size());
            }
        } else if (col == 9) {
            if (conjList != null && conjList.size() > 0) {
                return ((String[]) conjList.get(0))[rowIndex];
            }
        } else if (col == 10) {
            if (conjList != null && conjList.size() > 0) {
                return ((String[]) conjList.get(1))[rowIndex];
            }
        } else if (col == 12) {
            String noteBuffer = tempy.getNote(rowIndex);
            range = new NSRange(0, noteBuffer.length());
            NSMutableAttributedString buffer2 = new NSMutableAttributedString(noteBuffer);
            buffer2.addAttributeInRange(NSAttributedString.FontAttributeName, smallFont, range);
            return buffer2;
        } else if (col == 15) {
            colorCell aCell = (colorCell) colC.dataCellForRow(rowIndex);
            if (tempy != null && tempy.currentListSize() > rowIndex) {
                aCell.setTitle(partOfSpeech.simplePOS((String[]) tempy.getCurrentListFiltered().get(rowIndex)));
            }
            return aCell;
        } else if (col == 16) {
            colorCell aCell = (colorCell) colCS.dataCellForRow(rowIndex);
            if (currentDisplay != null && currentDisplay.size() > rowIndex) {
                aCell.setTitle(partOfSpeech.simplePOS((String[]) currentDisplay.get(rowIndex)));
            }
            return aCell;
        }
        return null;
    }


    /**
     * Field 0 goes to kanji columns in bigFont. Field 1 goes to reading and romaji columns and
     * field 3 to definition columns, both in smallFont. Only vocab columns 4 and 5 turn '<' into
     * line breaks, and romaji columns convert the reading.
     */
    private NSMutableAttributedString entryValue(ArrayList dataBank, int rowIndex, int colIndex) {
        valueAtCell = "";
        if (dataBank != null && dataBank.get(rowIndex) != null) {
            if (colIndex == 1 || colIndex == 4) {            //kanji
                valueAtCell = ((String[]) dataBank.get(rowIndex))[0];
                if (colIndex == 4 && valueAtCell.indexOf("<") != -1) {
                    valueAtCell = valueAtCell.replace('<', '\n');
                }
                range = new NSRange(0, valueAtCell.length());
                buffer = new NSMutableAttributedString(valueAtCell);
                buffer.addAttributeInRange(NSAttributedString.FontAttributeName, bigFont, range);
            } else {
                if (colIndex == 2 || colIndex == 5 || colIndex == 20 || colIndex == 21) {
                    valueAtCell = ((String[]) dataBank.get(rowIndex))[1];
                } else if (colIndex == 3 || colIndex == 6) {
                    valueAtCell = ((String[]) dataBank.get(rowIndex))[3];
                }
                if (colIndex == 5 && valueAtCell.indexOf("<") != -1) {
                    valueAtCell = valueAtCell.replace('<', '\n');
                }
                if (colIndex == 20 || colIndex == 21) {
                    valueAtCell = romajiConv.stringToRomaji(valueAtCell);
                }
                range = new NSRange(0, valueAtCell.length());
                buffer = new NSMutableAttributedString(valueAtCell);
                buffer.addAttributeInRange(NSAttributedString.FontAttributeName, smallFont, range);
            }
        }
        return buffer;
    }


    /**
     * Shows the About window and fades out its cover image over one second.
     */
    public void about_displayWindow(Object sender) {
        about_window.makeKeyAndOrderFront(null);
        animationEngine.fadeEffectNoBlock(about_imageFader, false, 1.0F);
    }


    public void about_displayInfo(Object sender) {
        if (about_imageInfo1.isHidden()) {
            animationEngine.fadeEffectNoBlock(about_imageInfo1, true, 1.5F);
        } else {
            animationEngine.fadeEffectNoBlock(about_imageInfo1, false, 1.5F);
        }
    }


    public void menu_newMainWindow(Object sender) {
        menu_newWindow.setEnabled(false);
        mainWindow.makeKeyAndOrderFront(null);
    }


    /**
     * versionData[0] null means no newer version; the up-to-date alert then appears only for a
     * menu request, not the launch check. Otherwise the version, release and update text fill the
     * alert, and Download Now (code 1000) opens the download page.
     */
    public void menu_displayUpdatePrompt(Object sender) {
        String[] versionData = updateEngine.checkForUpdate();
        NSAlert upgradePrompt = new NSAlert();
        upgradePrompt.setAlertStyle(NSAlert.InformationalAlertStyle);
        if (versionData[0] == null) {
            if (sender != null) {
                upgradePrompt.setMessageText("Your version of Kanji Go is up to date");
                if (settingsStorage.checkForUpdateOnLaunch == 0) {
                    upgradePrompt.setInformativeText("Automatic update checking can be enabled from the Updates tab in Preferences.");
                } else {
                    upgradePrompt.setInformativeText("Kanji Go will automatically check for updates on startup.");
                }
                upgradePrompt.addButtonWithTitle("Close");
                upgradePrompt.runModal();
            }
        } else {
            upgradePrompt.setMessageText("A new version of Kanji Go is available. Would you like to download it now?");
            upgradePrompt.setInformativeText(
                    "Version: " + versionData[0] + "\n" + "Released: " + versionData[1] + "\n" + "Updates: " + versionData[2] + "");
            upgradePrompt.addButtonWithTitle("Download Now");
            upgradePrompt.addButtonWithTitle("Maybe Later");

            if (upgradePrompt.runModal() == 1000) {
                menu_openKGoUpdateWeb(null);
            }
        }
    }


    /**
     * Uses 50-point margins and fits the width to the page, then prints whichever table is on the
     * visible tab.
     */
    public void menu_printVList(Object sender) {
        NSPrintInfo printFormat = NSPrintInfo.sharedPrintInfo();
        printFormat.setHorizontalPagination(NSPrintInfo.FitPagination);
        float minimumMargin = 50;
        printFormat.setTopMargin(minimumMargin);
        printFormat.setBottomMargin(minimumMargin);
        printFormat.setRightMargin(minimumMargin);
        printFormat.setLeftMargin(minimumMargin);
        printFormat.setVerticallyCentered(false);
        if (primaryTabSet.selectedTabViewItem().identifier().equals("200")) {
            tableOfResults2.print(tableOfResults2);
        }
        if (primaryTabSet.selectedTabViewItem().identifier().equals("100")) {
            tableOfResults.print(tableOfResults);
        }
    }


    public void menu_interfaceSettingsPrompt(Object sender) {
        pref_tabs.selectTabViewItemWithIdentifier("interfaceTab");
        pref_window.makeKeyAndOrderFront(null);
    }


    /**
     * With fewer than two backup names the menu is disabled. Otherwise the names fill it, the last
     * is selected, and the count shown is the array length minus one.
     */
    public void menu_showBackupManager(Object sender) {
        backup_listdrop.removeAllItems();
        String[] backups = tempy.listofBackups();
        if (backups == null || backups.length <= 1) {
            //no list of backups
            backup_listdrop.setEnabled(false);
            backup_button_load.setEnabled(true);
        } else {
            for (int i = 0; i < backups.length; i++) {
                if (backups[i] != null) {
                    backup_listdrop.addItem(backups[i]);
                }
            }
            backup_listdrop.selectItemAtIndex(backup_listdrop.numberOfItems() - 1);
            backup_listdrop.setEnabled(true);
            backup_field_count.setStringValue((backups.length - 1) + "");
            backup_field_timestamp.setStringValue(tempy.lastBackupStamp);
            backup_button_load.setEnabled(true);
        }
        backup_window.makeKeyAndOrderFront(null);
    }


    /**
     * Loads the chosen backup and refreshes the list tables and state; the confirmation fades only
     * on success.
     */
    public void menu_loadBackupFile(Object sender) {
        boolean success = tempy.loadBackup(backup_listdrop.indexOfSelectedItem());
        tableOfVocabLists.reloadData();
        tableMergeLists.reloadData();
        exportState();
        if (success) {
            animationEngine.fadeEffectNoBlock(backup_feedback_img, false, 4.0F);
        }
    }


    /**
     * Opens the help page through the shared workspace; a malformed URL is only logged.
     */
    public void menu_openHelpWeb(Object sender) {
        try {
            URL site = new URL("http://www.vocabsite.example/help/");
            NSWorkspace workspace = NSWorkspace.sharedWorkspace();
            workspace.openURL(site);
        } catch (Exception e) {
            System.out.println("Invalid URL suggested for help documentation");
        }
    }


    /**
     * Opens the list download page through the shared workspace; a malformed URL is only logged.
     */
    public void menu_openDownloadsWeb(Object sender) {
        try {
            URL site = new URL("http://www.vocabsite.example/lists/");
            NSWorkspace workspace = NSWorkspace.sharedWorkspace();
            workspace.openURL(site);
        } catch (Exception e) {
            System.out.println("Invalid URL suggested for vocab list download area");
        }
    }


    /**
     * Opens the app download page; menu_displayUpdatePrompt also calls it when the user picks
     * Download Now.
     */
    public void menu_openKGoUpdateWeb(Object sender) {
        try {
            URL site = new URL("http://www.vocabsite.example/downloads/");
            NSWorkspace workspace = NSWorkspace.sharedWorkspace();
            workspace.openURL(site);
        } catch (Exception e) {
            System.out.println("Invalid URL suggested for Kanji Go download page");
        }
    }


    /**
     * The menu item's current state is inverted into the setting, then pref_setRomaji(null) syncs
     * the radios, menu and columns. When called from the menu, the tables also reload and the
     * columns refit.
     */
    public void menu_toggleRomaji(Object sender) {
        if (menu_romajiControl.state() == NSCell.OffState) {
            settingsStorage.useRomaji = true;
        } else {
            settingsStorage.useRomaji = false;
        }
        pref_setRomaji(null);
        if (sender != null) {
            reloadTables();
            adjustColToFit(tableOfResults);
            adjustColToFit(tableOfResults2);
        }
    }


    /**
     * A null sender applies the stored setting, as at launch; a sender flips it. The notes column
     * '12' is created once and re-added when shown, and hiding stores its width first.
     */
    public void menu_toggleNotes(Object sender) {
        if (sender != null) {
            settingsStorage.noteDisplay = !settingsStorage.noteDisplay;
        }
        if (settingsStorage.noteDisplay) {
            if (colN == null) {
                colN = new NSTableColumn();
                colN.headerCell().setStringValue("Notes");
                colN.setIdentifier("12");
                colN.setResizingMask(NSTableColumn.UserResizingMask);
                colN.setWidth(settingsStorage.noteColWidth);
            }
            tableOfResults2.addTableColumn(colN);
            menu_noteToggle.setState(NSCell.OnState);
        } else {
            menu_noteToggle.setState(NSCell.OffState);
            if (colN != null && tableOfResults2.columnWithIdentifier("12") != -1) {
                settingsStorage.noteColWidth = colN.width();
                tableOfResults2.removeTableColumn(colN);
            }
        }
        if (sender != null) {
            adjustColToFit(tableOfResults2);
        }
        vCached = false;
        tableOfResults2.reloadData();
        vCached = true;
    }


    /**
     * Both sizes grow by 2 points, then the fonts are rebuilt and cached heights dropped.
     */
    public void increaseFont(Object sender) {
        settingsStorage.displayFontSize1 = settingsStorage.displayFontSize1 + 2;
        settingsStorage.displayFontSize2 = settingsStorage.displayFontSize2 + 2;
        setFont();
        clearCacheAndReload();
    }


    /**
     * Both sizes shrink by 2 points, then the fonts are rebuilt and cached heights dropped.
     */
    public void decreaseFont(Object sender) {
        settingsStorage.displayFontSize1 = settingsStorage.displayFontSize1 - 2;
        settingsStorage.displayFontSize2 = settingsStorage.displayFontSize2 - 2;
        setFont();
        clearCacheAndReload();
    }


    /**
     * Opens the drawer when it is closed or closing, on edge 0 for drawerSide 1 and on edge 2
     * otherwise; in any other state it closes the drawer.
     */
    public void toggleVListDrawer(Object sender) {
        if (vListDrawer.state() == NSDrawer.ClosedState || vListDrawer.state() == NSDrawer.ClosingState) {
            if (settingsStorage.drawerSide == 1) {
                vListDrawer.openOnEdge(0);
            } else {
                vListDrawer.openOnEdge(2);
            }
        } else {
            vListDrawer.close();
        }
    }
}
