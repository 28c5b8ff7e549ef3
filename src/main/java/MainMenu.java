/*
 * Builds the main controller and its interface widgets in code, the way a nib load would, so the
 * controller can run without an interface file. load first fills every still-null public
 * Cocoa-typed field of kanjiEngine6 with a no-argument instance, found by reflection. It then
 * wires tables, tab views, pop-up menus and button matrices with the identifiers, tags and titles
 * the controller's code looks up. The helpers table, tabs, items and matrix each set up one kind
 * of widget and share no state. load calls no launch method on the controller it returns.
 */
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSScrollView;
import com.apple.cocoa.application.NSTabView;
import com.apple.cocoa.application.NSTabViewItem;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSRect;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The MainMenu nib in its plainest working form: creates the controller and every outlet it
 * declares, by each field's type as a nib loader does, and sets what the code reads.
 */
public class MainMenu {

    //the columns the controller makes itself
    private static final List madeByCode = Arrays.asList(new String[]{"colN", "colRK", "colRK2"});

    /**
     * Order matters: the outlets must exist before the wiring below uses them. A field the
     * controller already set when it was constructed is kept, because only null fields are filled.
     */
    public static kanjiEngine6 load() throws Exception {
        kanjiEngine6 owner = new kanjiEngine6();
        Field[] outlets = kanjiEngine6.class.getFields();
        for (int i = 0; i < outlets.length; i++) {
            // A field is filled only if three things hold: its type is in a Cocoa package, its
            // value is still null, and its name is not in madeByCode. The listed column fields
            // therefore stay null here.
            if (outlets[i].getType().getName().startsWith("com.apple.cocoa") && outlets[i].get(owner) == null
                    && !madeByCode.contains(outlets[i].getName())) {
                // Each outlet gets an instance made with its type's no-argument constructor. A
                // type without one makes getDeclaredConstructor throw, and load passes that
                // exception on.
                outlets[i].set(owner, outlets[i].getType().getDeclaredConstructor().newInstance());
            }
        }

        // The identifier strings are what the data source is asked about. For example, the tests
        // read results text through identifier "1" and the part of speech through "16".
        table(owner, owner.tableOfResults, "dictEntry", new NSTableColumn[]{owner.col1, owner.col2, owner.col3, owner.colCS}, new String[]{"1", "2", "3", "16"});
        table(owner, owner.tableOfResults2, "vocablist", new NSTableColumn[]{owner.col4, owner.col5, owner.col6, owner.colC}, new String[]{"4", "5", "6", "15"});
        owner.tableOfResults2.setTag(1);
        owner.tableOfResults.setFrame(new NSRect(0, 0, 600, 400));
        owner.tableOfResults2.setFrame(new NSRect(0, 0, 600, 400));
        // The drawer table and the two tables below get throwaway columns, because only their
        // identifiers are needed. The tests read list names through "7" and word counts through
        // "8".
        table(owner, owner.tableOfVocabLists, "lists", new NSTableColumn[]{new NSTableColumn(), new NSTableColumn()}, new String[]{"7", "8"});
        // table() wraps each table in a new scroll view. The table's superview is then the clip
        // view, and superview().superview() is the scroll view itself, so this sizing must come
        // after the table call.
        owner.tableOfVocabLists.superview().superview().setFrame(new NSRect(0, 18, 200, 400));
        table(owner, owner.tableMergeLists, "tMerge", new NSTableColumn[]{new NSTableColumn(), new NSTableColumn()}, new String[]{"7", "8"});
        table(owner, owner.detailView, "zConjugations", new NSTableColumn[]{new NSTableColumn(), new NSTableColumn()}, new String[]{"9", "10"});
        // The conjugation table's scroll view, reached the same way, becomes part of the zoom
        // window's content.
        owner.zoomViewWindow.contentView().addSubview(owner.detailView.superview().superview());
        owner.zoomViewWindow.setFrame(new NSRect(100, 300, 500, 393), false);

        // Tab item identifiers are strings; the primary set uses "100", "200" and "300", and the
        // owner receives the tab view's delegate messages.
        tabs(owner.primaryTabSet, new String[]{"100", "200", "300"}, new String[]{"Dictionary", "List Viewer", "Study"});
        owner.primaryTabSet.setDelegate(owner);
        tabs(owner.pref_tabs, new String[]{"fcSettings", "interfaceTab"}, new String[]{"Flash Cards", "Interface"});
        // A tab view outlet that still has no selected item got no tabs above. It receives two
        // placeholder tabs with blank labels, so no tab view is left empty.
        for (int i = 0; i < outlets.length; i++) {
            if (outlets[i].getType() == NSTabView.class && ((NSTabView) outlets[i].get(owner)).selectedTabViewItem() == null) {
                tabs((NSTabView) outlets[i].get(owner), new String[]{"1", "2"}, new String[]{"", ""});
            }
        }

        items(owner.searchStyle, new String[]{"Contains", "Begins With", "Ends With", "Whole Words", "Stroke Count", "SKIP Index"});
        items(owner.searchFilterKanji, new String[]{"Any", "1", "2", "3", "4", "5"});
        items(owner.searchFilterKana, new String[]{"Any", "1", "2", "3", "4", "5", "6"});
        items(owner.searchFilterPOS, new String[]{"Any", "Abbreviation", "Adjective", "Adverb", "Conjunction", "Expressions (phrases, clauses, etc.)",
                "Honorific language", "Humble language", "Noun", "Slang", "Verb"});
        items(owner.quizSourceSelector, new String[]{"Current List", "All Lists", "Dictionary"});
        // Tags follow positions, so the selected item's tag gives the source index: "Current List"
        // is 0, "All Lists" is 1 and "Dictionary" is 2.
        for (int i = 0; i < 3; i++) {
            owner.quizSourceSelector.itemAtIndex(i).setTag(i);
        }
        items(owner.import_encodeSelector, new String[]{"KGo (EUC-JP)", "UTF-16", "UTF-8", "Shift-JIS"});
        items(owner.pref_drawerSide, new String[]{"Left", "Right"});
        items(owner.pref_fontFamilyDrop, new String[]{"Default", "Hiragino Mincho Pro", "Osaka"});

        // Tags pair by position with titles, so "English" is tag 1 and "Chinese" is tag 10. Both
        // language matrices get the same tags, so either can be read the same way.
        int[] langTags = {1, 2, 3, 4, 10};
        String[] langTitles = {"English", "French", "Russian", "German", "Chinese"};
        matrix(owner.pref_langMatrix, new NSCell[5], langTags, langTitles);
        matrix(owner.pref_langMatrixMain, new NSCell[5], langTags, langTitles);
        // Tag 100 tells the first-run prompt's matrix apart from the preferences matrix, which has
        // the same cells; the prompt's matrix is placed inside the prompt box.
        owner.pref_langMatrixMain.setTag(100);
        owner.pref_mainLangBox.contentView().addSubview(owner.pref_langMatrixMain);
        // The existing cell outlets are passed in, so matrix keeps them and only sets their tag
        // and title. The new matrix just gives them a row to belong to.
        matrix(new NSMatrix(), new NSCell[]{owner.pref_romaji, owner.pref_romaji2}, new int[]{1, 0}, new String[]{"Romaji", "Kana"});
        matrix(new NSMatrix(), new NSCell[]{owner.pref_quizJudging, owner.pref_quizJudging2}, new int[]{0, 1}, new String[]{"Lenient", "Strict"});
        matrix(owner.pref_fcSizeMatrix, new NSCell[3], new int[]{1, 2, 3}, new String[]{"Screen", "1024 x 768", "Custom"});
        matrix(owner.pref_reviewNextBehavior, new NSCell[2], new int[]{0, 1}, new String[]{"Reveal", "Next"});
        String radicals = "人良目儿日聿食欠言士舌二厶彳土寸巾彐方子辶木亍力弓虫口亠大青争一五冖生水山川金火月田丨";
        // new int[n] gives every radical cell tag 0. split("(?!^)") cuts before every character
        // except the first, so a three-character string yields three one-character titles, one per
        // cell.
        matrix(owner.multiRadInput, new NSCell[radicals.length()], new int[radicals.length()], radicals.split("(?!^)"));

        // The box title doubles as a visibility flag; the tests see it change between "hidden" and
        // "visible".
        owner.listInfoBox.setTitle("hidden");
        owner.listInfoBox.setFrame(new NSRect(0, 0, 200, 100));
        owner.quizControlContainer.setTitle("down");
        owner.mainWindow.setTitle("Kanji Go");
        owner.mainWindow.setFrameAutosaveName("mainWindowSettings");
        owner.tool_magnifierPanel.setTitle("Word Magnifying Glass");
        owner.fcCanvas.addSubview(owner.fcField1);
        owner.fcCanvas.addSubview(owner.fcField2);
        owner.fcCanvas.addSubview(owner.fcField3);
        owner.searchFilterView.setHidden(true);
        // Search starts disabled. The tests poll isEnabled to learn when a dictionary has finished
        // loading.
        owner.realSearch.setEnabled(false);
        owner.main_oSum.setHidden(true);
        owner.toggleIntro_SM2.setHidden(true);
        return owner;
    }

    /**
     * Sets the autosave name and adds the columns, pairing each with the identifier at the same
     * index, so identifiers must be at least as long as columns. It then makes the owner the data
     * source and delegate and embeds the table in a new scroll view.
     */
    private static void table(kanjiEngine6 owner, NSTableView table, String autosaveName, NSTableColumn[] columns, String[] identifiers) {
        table.setAutosaveName(autosaveName);
        for (int i = 0; i < columns.length; i++) {
            columns[i].setIdentifier(identifiers[i]);
            table.addTableColumn(columns[i]);
        }
        table.setDataSource(owner);
        table.setDelegate(owner);
        new NSScrollView().setDocumentView(table);
    }

    private static void tabs(NSTabView tabView, String[] identifiers, String[] labels) {
        for (int i = 0; i < identifiers.length; i++) {
            NSTabViewItem item = new NSTabViewItem(identifiers[i]);
            item.setLabel(labels[i]);
            tabView.addTabViewItem(item);
        }
    }

    private static void items(NSPopUpButton popUp, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            popUp.addItem(titles[i]);
        }
    }

    /**
     * Fills each null slot with a new button cell and sets every cell's tag and title by index,
     * then adds all the cells as one row. tags and titles must be at least cells.length long, or
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private static void matrix(NSMatrix matrix, NSCell[] cells, int[] tags, String[] titles) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                cells[i] = new NSButtonCell();
            }
            cells[i].setTag(tags[i]);
            cells[i].setTitle(titles[i]);
        }
        matrix.addRowWithCells(new NSArray(cells));
    }
}
