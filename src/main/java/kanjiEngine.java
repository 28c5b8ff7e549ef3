/*
 * Holds the dictionary data and the user's vocab lists behind the controller. The constructor
 * reads the kanji dictionary on the calling thread, then the saved lists, then starts a background
 * loader for the chosen language's dictionary. Searches run against store, which points at the
 * active language's entry list. An entry is a String array: [0] kanji forms, [1] readings, [2]
 * part-of-speech codes (also compared with "S" plus the term), [3] newline-separated definitions
 * and [4] a further code. Lists live in two parallel ArrayLists, words in vocabListSet and names
 * in vocabListNames. Every save or load copies lists into manager.vocabListSet and back.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class kanjiEngine {

    /**
     * Searches use this list. It is repointed, not cleared, when the language changes, so it may
     * be storeE, storeF, storeG, storeR or cedictStore.
     */
    public ArrayList store;
    public ArrayList vocabListSet;
    public ArrayList vocabListNames;
    /**
     * This index into both list collections can equal the list count when no lists exist;
     * getCurrentList then answers null.
     */
    public int currentVocabList;
    public String lastBackupStamp = "-";

    private kanjiEngine6 controllerRef;
    private settingsIO settingsStorage;
    private vocabManager manager;
    private String filterValue = "";
    private ArrayList kanjiStore = new ArrayList();
    private ArrayList kRadStore = new ArrayList();
    private ArrayList storeE = new ArrayList();
    private ArrayList storeF = new ArrayList();
    private ArrayList storeG = new ArrayList();
    private ArrayList storeR = new ArrayList();
    private ArrayList cedictStore = new ArrayList();
    /**
     * Null until loadEnamdict succeeds. It is sized to the names file's line count before its
     * loader starts, and slots the loader has not filled yet are null.
     */
    private String[][] nameStore;


    public kanjiEngine(kanjiEngine6 upRef, settingsIO setBox) {
        controllerRef = upRef;
        settingsStorage = setBox;
        vocabListSet = new ArrayList();
        vocabListNames = new ArrayList();
        manager = new vocabManager(settingsStorage);
        // Calling run() executes the kanji loader on this thread, so kanjiStore is complete before
        // loader_jmdict receives it below.
        new loader_kdict(settingsStorage.kanjidictPath, kanjiStore).run();
        new loader_krad(kRadStore, settingsStorage.kRadPath);
        // The null path is handed to the manager as is. setVocabList(-1) then selects index 0, and
        // getCurrentList returns null if nothing was read.
        loadVocabList(null);
        setVocabList(-1);
        //the loaders reach the engine through kanjiEngine6.tempy when they finish
        kanjiEngine6.tempy = this;
        startDictionaryLoader();
    }


    /**
     * Search is disabled first. For any language setting but 0, the target store is emptied so a
     * reload does not add entries twice. For language 10, store switches to cedictStore at once;
     * other languages keep the old store until changeActiveDict(true) runs.
     */
    private void startDictionaryLoader() {
        controllerRef.realSearch.setEnabled(false);
        if (settingsStorage.language != 0) {
            languageStore().clear();
        }
        if (settingsStorage.language == 10) {
            store = cedictStore;
            new loader_cedict(settingsStorage.cedictPath, cedictStore, controllerRef, settingsStorage).start();
        } else {
            new loader_jmdict(settingsStorage.JMdictPath, kanjiStore, storeE, storeF, storeG, storeR, controllerRef, settingsStorage).start();
        }
    }

    /**
     * Maps the language setting to its store: 2 is storeF, 3 is storeR, 4 is storeG, 10 is
     * cedictStore and anything else is storeE. The preference titles for these tags are French,
     * Russian, German, Chinese and, for 1, English.
     */
    private ArrayList languageStore() {
        if (settingsStorage.language == 2) {
            return storeF;
        } else if (settingsStorage.language == 3) {
            return storeR;
        } else if (settingsStorage.language == 4) {
            return storeG;
        } else if (settingsStorage.language == 10) {
            return cedictStore;
        }
        return storeE;
    }

    public void changeActiveDict(boolean loaded) {
        if (loaded) {
            store = languageStore();
            //a loader still running adds the kanji itself when it finishes
            if (controllerRef.realSearch.isEnabled() && Collections.indexOfSubList(store, kanjiStore) == -1) {
                store.addAll(kanjiStore);
            }
        } else {
            startDictionaryLoader();
        }
    }

    public void loadEnamdict() {
        // Names load only when setting searchIncludeNames is 1, no names are loaded yet and a path
        // is set.
        if (settingsStorage.searchIncludeNames == 1 && nameStore == null && settingsStorage.enamdictPath != null) {
            // The file is read once just to count lines, because the loader fills a fixed-size
            // array; a 3-line file gives String[3][]. On a read error the method returns with
            // nameStore still null, so the next call tries again.
            int lines = 0;
            try {
                BufferedReader counter = new BufferedReader(new InputStreamReader(new FileInputStream(settingsStorage.enamdictPath), "EUC-JP"));
                while (counter.readLine() != null) {
                    lines++;
                }
                counter.close();
            } catch (Exception e) {
                System.out.println("Unable to read the names dictionary: " + e.toString());
                return;
            }
            nameStore = new String[lines][];
            new loader_edict(settingsStorage.enamdictPath, nameStore).start();
        }
    }


    public ArrayList findEntryConfig(String input, int searchType, int kanjiCount, int kanjiEq, int kanaCount, int kanaEq, String pos, ArrayList toSearch, boolean romaji, boolean inResults) {
        ArrayList results = new ArrayList();
        // A null list yields an empty result, not null.
        if (toSearch == null) {
            return results;
        }
        // The copy lets names be appended without changing the caller's list.
        ArrayList candidates = new ArrayList(toSearch);
        // Names join only a fresh search, not a search within results, and only when they are
        // loaded and enabled. They never join when the language is 10.
        if (!inResults && nameStore != null && settingsStorage.searchIncludeNames == 1 && settingsStorage.language != 10) {
            for (int i = 0; i < nameStore.length; i++) {
                if (nameStore[i] != null) {
                    candidates.add(nameStore[i]);
                }
            }
        }
        String term = input.trim().toLowerCase();
        // The term is quoted so regex characters match literally. It must sit between the start or
        // end of the field and a character that is neither letter nor digit, so "eat" matches "to
        // eat" but not "eaten".
        Pattern wholeWord = Pattern.compile("(^|[^\\p{L}\\p{N}])" + Pattern.quote(term) + "($|[^\\p{L}\\p{N}])");
        for (int i = 0; i < candidates.size(); i++) {
            String[] entry = (String[]) candidates.get(i);
            if (entry == null) {
                continue;
            }
            boolean found = false;
            // Type 4 compares "S" plus the term with entry[2], ignoring case, so input "12"
            // matches "S12". Type 10 does the same with "P" against entry[4]. Both match only
            // entries with more than five fields.
            if (searchType == 4) {
                found = entry.length > 5 && ("S" + term).equalsIgnoreCase(entry[2]);
            } else if (searchType == 10) {
                found = entry.length > 5 && ("P" + term).equalsIgnoreCase(entry[4]);
            } else {
                // Every other type searches a field list. The list holds the kanji forms and
                // readings split on newlines and commas, the readings' romaji when romaji is set,
                // and each definition line.
                ArrayList fields = new ArrayList();
                addLines(fields, entry[0]);
                addLines(fields, entry[1]);
                if (romaji) {
                    addLines(fields, romajiConv.stringToRomaji(entry[1]));
                }
                if (entry[3] != null) {
                    String[] definitions = entry[3].split("\n");
                    for (int d = 0; d < definitions.length; d++) {
                        //skip the "(n) " numbering
                        fields.add(definitions[d].replaceFirst("^\\(\\d+\\) ", ""));
                    }
                }
                // Type 3 tests the prefix, 6 the suffix and 5 whole words; any other type tests
                // for a substring. The loop stops at the first matching field.
                for (int f = 0; f < fields.size() && !found; f++) {
                    String field = ((String) fields.get(f)).toLowerCase();
                    if (searchType == 3) {
                        found = field.startsWith(term);
                    } else if (searchType == 6) {
                        found = field.endsWith(term);
                    } else if (searchType == 5) {
                        found = wholeWord.matcher(field).find();
                    } else {
                        found = field.indexOf(term) != -1;
                    }
                }
            }
            // A text match must also pass the count filters, which apply to the first kanji form
            // and the first reading. It must also match the part of speech, unless that is "Any".
            if (found && countMatches(characterCount(entry[0], false), kanjiCount, kanjiEq) && countMatches(characterCount(entry[1], true), kanaCount, kanaEq)
                    && (pos.equals("Any") || (entry[2] != null && partOfSpeech.comparePOS(pos, entry[2])))) {
                results.add(entry);
            }
        }
        return results;
    }

    private void addLines(ArrayList fields, String value) {
        if (value != null) {
            // Splits on newline or comma and trims, so "a, b\nc" gives "a", "b" and "c"; a null
            // value adds nothing.
            String[] lines = value.split("[\n,]");
            for (int i = 0; i < lines.length; i++) {
                fields.add(lines[i].trim());
            }
        }
    }

    private boolean countMatches(int count, int wanted, int comparison) {
        // wanted -1 turns the filter off. With count 3 and wanted 2, comparison 1 gives true and
        // comparison 2 gives false; any other comparison tests equality.
        if (wanted == -1) {
            return true;
        }
        //0 equal, 1 more, 2 less
        if (comparison == 1) {
            return count > wanted;
        } else if (comparison == 2) {
            return count < wanted;
        }
        return count == wanted;
    }

    //the number of kana, or else of kanji, in the first form
    private int characterCount(String forms, boolean kana) {
        int count = 0;
        // Only the first form, as conjugator.firstDef returns it, is counted; a null form counts
        // 0.
        String first = conjugator.firstDef(forms);
        for (int i = 0; first != null && i < first.length(); i++) {
            if (kana ? romajiConv.isKanaOrKatakana(first.charAt(i)) : Character.isIdeographic(first.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public ArrayList findMutliRadKanj(String[] radicals, ArrayList toSearch, boolean inResults) {
        ArrayList results = new ArrayList();
        for (int i = 0; i < kRadStore.size(); i++) {
            String[] kRad = (String[]) kRadStore.get(i);
            boolean hasAll = true;
            // Every radical must occur in the kanji's radical string kRad[2], so an empty radicals
            // array matches every kanji. Only kanji with an entry in kanjiStore are returned.
            for (int r = 0; r < radicals.length && hasAll; r++) {
                hasAll = kRad[2].indexOf(radicals[r]) != -1;
            }
            if (hasAll) {
                String[] entry = findEntryKanjiOnlySingle(kRad[0]);
                // When inResults is set and toSearch is not null, results are also limited to
                // entries found in toSearch.
                if (entry != null && (!inResults || toSearch == null || toSearch.contains(entry))) {
                    results.add(entry);
                }
            }
        }
        return results;
    }

    public String[] findEntryKanjiOnlySingle(String kanji) {
        // A linear scan returns the first entry whose kanji field is exactly equal, or null when
        // there is none.
        for (int i = 0; i < kanjiStore.size(); i++) {
            String[] entry = (String[]) kanjiStore.get(i);
            if (entry[0] != null && entry[0].equals(kanji)) {
                return entry;
            }
        }
        return null;
    }


    public ArrayList getCurrentList() {
        if (currentVocabList < vocabListSet.size()) {
            return (ArrayList) vocabListSet.get(currentVocabList);
        }
        return null;
    }

    public ArrayList setVocabList(int desiredList) {
        // A too-high index leaves the selection unchanged and returns null; any negative index
        // selects list 0.
        if (desiredList >= vocabListSet.size()) {
            return null;
        }
        currentVocabList = desiredList > -1 ? desiredList : 0;
        return getCurrentList();
    }

    public int currentListSize() {
        return getCurrentList() == null ? 0 : getCurrentList().size();
    }

    public void filterList(String value) {
        filterValue = value == null ? "" : value;
    }

    public ArrayList getCurrentListFiltered() {
        // With a blank filter the real list is returned, so changes made through it change the
        // list. Otherwise the result comes from vocabList's filtering.
        if (getCurrentList() == null || filterValue.trim().equals("")) {
            return getCurrentList();
        }
        return asVocabList(currentVocabList).getListFiltered(filterValue).getFilteredList();
    }

    public int currentListSizeFiltered() {
        return getCurrentListFiltered() == null ? 0 : getCurrentListFiltered().size();
    }

    public void createNewList(String name) {
        createNewList(name, new ArrayList());
    }

    public void createNewList(String name, ArrayList list) {
        // The two collections grow together, so index i names the same list in both; removeList
        // keeps this by removing from both. The stored name is what vocabList reports, not the
        // argument itself.
        vocabListSet.add(list);
        vocabListNames.add(new vocabList(name, list, null, settingsStorage).getListName());
    }

    public void removeList(int index) {
        vocabListSet.remove(index);
        vocabListNames.remove(index);
    }

    public void copyList(ArrayList list) {
        // Entries are cloned one by one, so editing the copy leaves the originals alone. The copy
        // is named after the current list and appended at the end.
        ArrayList copy = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            copy.add(wordAccess.cloneEntry((String[]) list.get(i)));
        }
        createNewList(asVocabList(currentVocabList).getListName(), copy);
    }

    public void sortList(String sortType) {
        // "flip" reverses the current list; any other value sorts it with listCompare_Japanese.
        // Both work in place.
        if (sortType.equals("flip")) {
            Collections.reverse(getCurrentList());
        } else {
            Collections.sort(getCurrentList(), new listCompare_Japanese(sortType, this));
        }
    }

    public void addToVocabList(String kanji, String kana, String pos, String definition) {
        // If no list exists one is created first, and the word then goes to position 0 of the
        // current list.
        if (vocabListSet.size() == 0) {
            createNewList(null);
        }
        String[] entry = {kanji, kana, pos, definition};
        float[] memo = wordAccess.getMemo(entry);
        // Memo slot 6 gets the time in days since the Unix epoch, so 172,800,000 ms gives 2.0.
        memo[6] = System.currentTimeMillis() / 1000.0F / 60 / 60 / 24;
        wordAccess.setMemo(memo, entry);
        addToVocabList(0, entry);
    }

    public void addToVocabList(int listRow, int position, String[] entry) {
        ((ArrayList) vocabListSet.get(listRow)).add(position, wordAccess.cloneEntry(entry));
    }

    public void addToVocabList(int position, String[] entry) {
        // The array itself goes into the current list, without cloning.
        getCurrentList().add(position, entry);
    }

    public void addWordQuick(String[] entry) {
        addToVocabList(entry[0], entry[1], entry[2], entry[3]);
    }

    public String getListInfo(int index) {
        return index > -1 && index < vocabListNames.size() ? asVocabList(index).getListInfo() : "";
    }

    public void setListInfo(int index, String info) {
        if (index > -1 && index < vocabListNames.size()) {
            // The stored string is rebuilt as name + "<note>" + info. Out-of-range indexes are
            // ignored, just as getListInfo returns "" for them.
            vocabListNames.set(index, asVocabList(index).getListName() + "<note>" + info);
        }
    }

    public boolean currentHasListInfo() {
        return currentVocabList < vocabListNames.size() && asVocabList(currentVocabList).hasListInfo();
    }

    public String getNote(int row) {
        // row is a position in the filtered list, not in the full list.
        return wordAccess.getNote((String[]) getCurrentListFiltered().get(row));
    }

    public void setNote(String note, int row) {
        wordAccess.setNote((String[]) getCurrentListFiltered().get(row), note);
    }


    //the name of a list keeps its info after <note>
    private vocabList asVocabList(int index) {
        // Splits at the first "<note>": "Starter<note>Common words" gives name "Starter" and info
        // "Common words", and 6 is the marker's length. Without the marker, info is "".
        String name = (String) vocabListNames.get(index);
        String info = "";
        if (name.indexOf("<note>") != -1) {
            info = name.substring(name.indexOf("<note>") + 6);
            name = name.substring(0, name.indexOf("<note>"));
        }
        return new vocabList(name, (ArrayList) vocabListSet.get(index), info, settingsStorage);
    }

    //hands the lists to the manager, all of them or the one at index
    private void handOver(int index) {
        // The manager's set is replaced on each call: -1 hands over every list, any other value
        // only the list at that index.
        manager.vocabListSet = new ArrayList();
        for (int i = 0; i < vocabListSet.size(); i++) {
            if (index == -1 || index == i) {
                manager.vocabListSet.add(asVocabList(i));
            }
        }
    }

    //takes the lists the manager has read
    private boolean takeOver(boolean loaded) {
        // Lists read by the manager are appended after the existing ones, so loading adds lists
        // rather than replacing them. Their info is re-encoded after "<note>".
        for (int i = 0; i < manager.vocabListSet.size(); i++) {
            vocabList read = (vocabList) manager.vocabListSet.get(i);
            vocabListSet.add(read.getList());
            vocabListNames.add(read.getListName() + (read.hasListInfo() ? "<note>" + read.getListInfo() : ""));
        }
        manager.vocabListSet = new ArrayList();
        // The flag comes back unchanged, and any lists read are taken even when it is false.
        return loaded;
    }

    public boolean loadVocabList(String path) {
        // The set is emptied first so that only newly read lists are taken over.
        manager.vocabListSet = new ArrayList();
        return takeOver(manager.loadKGoVocabList(path));
    }

    public boolean loadVocabListPrimary(String path, String encoding) {
        manager.vocabListSet = new ArrayList();
        return takeOver(manager.loadVocabListGeneral(path, encoding));
    }

    public boolean saveVocabList(String path, boolean includeNote, boolean includeMetaData) {
        handOver(-1);
        return manager.saveVocabList(path == null ? settingsStorage.vocabListPath : path, includeNote, includeMetaData);
    }

    public boolean saveOne(String path, int index, boolean includeNote) {
        handOver(index - 1);
        return manager.saveVocabList(path, includeNote, false);
    }

    public boolean saveBackup() {
        handOver(-1);
        boolean saved = manager.saveBackup();
        // The stamp is copied from the manager after the call, so callers read it from here.
        lastBackupStamp = manager.lastBackupStamp;
        return saved;
    }

    public void backupCheck() {
        handOver(-1);
        manager.backupCheck();
        lastBackupStamp = manager.lastBackupStamp;
    }

    public String[] listofBackups() {
        return manager.listofBackups();
    }

    public boolean loadBackup(int position) {
        manager.vocabListSet = new ArrayList();
        return takeOver(manager.loadBackup(position));
    }


    public void exportImages(ArrayList list, kanjiEngine6 controller) {
        new imageExporterCocoa(list, controller, settingsStorage).start();
    }

    //uploads the list, in the vocab list file format, to the list site: 1 when uploaded, 2 when it can't
    public int saveToFTP(int listIndex, boolean includeNote, String info) {
        // The list and the given info are written to a temp file in the vocab list format. The
        // file's bytes are then sent over java.net.URL's ftp handler to a name built from the
        // current milliseconds, so each upload gets a new name. A failed save or any exception
        // gives 2.
        try {
            File upload = File.createTempFile("kgoList", ".txt");
            upload.deleteOnExit();
            vocabList toSend = asVocabList(listIndex);
            toSend.setListInfo(info);
            manager.vocabListSet = new ArrayList();
            manager.vocabListSet.add(toSend);
            if (!manager.saveVocabList(upload.getAbsolutePath(), includeNote, false)) {
                return 2;
            }
            URL site = new URL("ftp://www.vocabsite.example/lists/list" + System.currentTimeMillis() + ".txt");
            OutputStream out = site.openConnection().getOutputStream();
            out.write(Files.readAllBytes(upload.toPath()));
            out.close();
            return 1;
        } catch (Exception e) {
            System.out.println("Unable to upload the list: " + e.toString());
            return 2;
        }
    }
}
