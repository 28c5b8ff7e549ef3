import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSearchField;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

/**
 * Thread that scans a JMdict XML file line by line with string searches, not an XML parser. It
 * fills per-language lists with String[5] entries: kanji, reading, part of speech, definition and
 * romaji.
 */
public class loader_jmdict extends Thread {
	/** Main dictionary engine class */
	private kanjiEngine6 controllerRef;
	/** Local preference settings */
	private settingsIO settingsStorage;
	
	// details on what to load/etc
	String JMdictPath;
	
	// storage for dictionary entries
	ArrayList store;
	ArrayList kanjiStore;
	ArrayList storeE;
	ArrayList storeF;
	ArrayList storeG;
	ArrayList storeR;
	
	// selected language
	int selectedLang;
	NSProgressIndicator initialLoadingProgIndi;
	NSSearchField realSearch;
	
	// Enables extra console output while loading
	boolean debug = false;
	
	/**
	 * Stores references to the dictionary stores, the controller and the settings
	 * 
	 * @param dPath String of path to dictionary file
	 * @param incKanjiStore ArrayList pointer to kanji store
	 * @param incStoreE ArrayList pointer to english store
	 * @param incStoreF ArrayList pointer to french store
	 * @param incStoreG ArrayList pointer to german store
	 * @param incStoreR ArrayList pointer to russian store
	 * @param upRef kanjiEngine6 pointer
	 * @param setBox settingsIO pointer
	 */
	public loader_jmdict(String dPath, ArrayList incKanjiStore, ArrayList incStoreE, ArrayList incStoreF, ArrayList incStoreG, ArrayList incStoreR, kanjiEngine6 upRef, settingsIO setBox) {
		controllerRef=upRef;
		settingsStorage=setBox;
		
		initialLoadingProgIndi = controllerRef.initialLoadingProgIndi;
		realSearch = controllerRef.realSearch;
		JMdictPath = dPath;
		storeE=incStoreE;
		storeF=incStoreF;
		storeG=incStoreG;
		storeR=incStoreR;
		kanjiStore=incKanjiStore;
		
		// The language is read once here. 0 loads every language, 1 English, 2 French, 3 Russian
		// and 4 German. enableDictionaryInter compares this value with the live setting.
		selectedLang=settingsStorage.language;
	}

	// launches JMdict loading & enables dictionary interaction for the selected language
	public void run() {
		loadJMdict();
		
		// Transfers a reference to the store containing the currently selected language to
		// the displays contained in the active layout.
		if (settingsStorage.language==0 || settingsStorage.language==1) {
			// The live setting, not selectedLang, picks which store gets the kanji entries and
			// becomes the active store. The sublist check scans the whole store and keeps
			// kanjiStore from being appended again when it already appears there as one run.
			if (Collections.indexOfSubList(storeE, kanjiStore)==-1) {
				storeE.addAll(kanjiStore);
			}
			controllerRef.tempy.store=storeE;
		}
		if (settingsStorage.language==2) {
			if (Collections.indexOfSubList(storeF, kanjiStore)==-1) {
				storeF.addAll(kanjiStore);
			}
			controllerRef.tempy.store=storeF;
		}
		if (settingsStorage.language==3) {
			if (Collections.indexOfSubList(storeR, kanjiStore)==-1) {
				storeR.addAll(kanjiStore);
			}
			controllerRef.tempy.store=storeR;
		}
		if (settingsStorage.language==4) {
			if (Collections.indexOfSubList(storeG, kanjiStore)==-1) {
				storeG.addAll(kanjiStore);
			}
			controllerRef.tempy.store=storeG;
		}
		
		if (debug)
			if (controllerRef.tempy.store!=null)
				System.out.println(controllerRef.tempy.store.size()+" entries active in memory.");
		
		// The interface is enabled before the name dictionary loads, which then runs on this same
		// thread.
		enableDictionaryInter();
		// Once the jmDict is loaded, we load the name dictionary entries.
		controllerRef.tempy.loadEnamdict();
	}

	// When the dictionaries are done loading, this places cursor focus in the search field and
	// enables the search feature
	private void enableDictionaryInter() {
		initialLoadingProgIndi.stopAnimation(initialLoadingProgIndi);
		// Search is enabled only if every language was loaded or the setting still matches the
		// language this thread loaded.
		if (selectedLang==0 || selectedLang==settingsStorage.language) {
			realSearch.setEnabled(true);
			realSearch.selectText(null);
		}
		if (controllerRef.main_oSum.isHidden()) {
			controllerRef.main_oSum.setHidden(false);
			controllerRef.main_oSum.display();
		}
		// adds the number of entries to prefpane of the selected language
		NumberFormat format =  NumberFormat.getInstance();
		if (settingsStorage.language==0 || settingsStorage.language==1)
			controllerRef.pref_lang1c.setStringValue(""+format.format(storeE.size()));
		if (settingsStorage.language==2)
			controllerRef.pref_lang2c.setStringValue(""+format.format(storeF.size()));
		if (settingsStorage.language==3)
			controllerRef.pref_lang3c.setStringValue(""+format.format(storeR.size()));
		if (settingsStorage.language==4)
			controllerRef.pref_lang4c.setStringValue(""+format.format(storeG.size()));
	}
	
	/**
	 * Adds a complete English entry, with the romaji form of its reading, to the English store
	 * 
	 * @param set Dictionary entry to store
	 */
	private void addToDict(String[] set) {
		// The array must have a fifth slot for romaji, and loadJMdict always passes length 5. The
		// array itself is stored, not a copy, which is why loadJMdict allocates a new one per
		// entry.
		if (set != null && set.length > 3) {
			if (set[1] != null) {
				// The whole reading field is converted, including the line breaks between several
				// readings.
				set[4] = romajiConv.stringToRomaji(set[1]);
			}
			storeE.add(set);
		} else {
			if (debug)
				System.out.println("Attempted to add null entry to virtual dictionary");
		}
	}
	
	// Adds a copy of the entry, carrying the given non-English definition, to the store of that language
	private void addToDict(String[] set, String toStore, int lang) {
		if (set != null && set.length > 3) {
			// A copy is needed because toStore also sits in the English store, holding the English
			// definition in slot 3.
			String[] copy = new String[5];
			copy[0] = set[0];
			copy[1] = set[1];
			copy[2] = set[2];
			copy[3] = toStore;
			if (set[1] != null) {
				copy[4] = romajiConv.stringToRomaji(set[1]);
			}

			// A lang other than 2, 3 or 4 discards the copy.
			if (lang == 2)
				storeF.add(copy);
			if (lang == 3)
				storeR.add(copy);
			if (lang == 4)
				storeG.add(copy);
		} else {
			if (debug)
				System.out.println("Attempted to add null entry to virtual dictionary");
		}
	}

	
	// Writes the English store out to the file "JMdictLite", one item per line in the vocab list format
	public boolean saveOne() {
		try {
			// The path is relative, so the file is written in the working directory, replacing any
			// earlier one.
			OutputStream out= new FileOutputStream("JMdictLite");
			Writer output = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			ListIterator dump = storeE.listIterator(0);
			while (dump.hasNext()) {
				String[] item=(String[])dump.next();
				// Line breaks in kanji and reading become '<' so those fields stay on one line.
				// Romaji is not written.
				output.write(item[0].replace('\n','<')+"\t"+item[1].replace('\n','<')+"\t"+item[2]+"\t"+item[3]+"\n");
			}
			output.close();
			return true;
		} catch (Exception e) {
			System.out.println("We had an exception while writing a single vocab list file: "+e.toString());
		}
		// Any exception during writing returns false.
		return false;
	}
	
	
	// Reads through the JMdict dictionary to fill the ArrayLists with entries, appropriate to
	// the user's language selections.
	private void loadJMdict() {
	    try {
			BufferedReader inFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(JMdictPath), "UTF-8"));
			// we'll store each entry value temporarily in toStore
			String[] toStore = new String[5];
			// toStoreEn is already part of toStore
			String toStoreF = "";
			String toStoreG = "";
			String toStoreR = "";
			// Kludge to make multiline definitions work -- a counter
			int multiLine=1;
			int multiLineF=1;
			int multiLineR=1;
			int multiLineG=1;
			// Each tag and its closing tag must be on the same line, since every field is cut out
			// of a single line.
			String entry = inFileReader.readLine();
			
			// we read the first line of the term file
			while (entry != null)  {
				// this starts the creation of a new entry
				if (entry.indexOf("<entry>") != -1) {
					// A new array is made for each entry, since the English store keeps the
					// previous array itself.
					toStore = new String[5];
					toStore[0]="";
					toStore[1]="";
					toStore[2]="";
					toStore[3]="";
					multiLine=1;

					// only the stores of languages being loaded are reset
					if (selectedLang==0 || selectedLang==2) {
						toStoreF="";
						multiLineF=1;
					}
					if (selectedLang==0 || selectedLang==3) {
						toStoreR="";
						multiLineR=1;
					}
					if (selectedLang==0 || selectedLang==4) {
						toStoreG="";
						multiLineG=1;
					}
				// when we get to a line indicating the kanji, we add it to the entry
				}
				else if (entry.indexOf("<keb>") != -1) {
					if (toStore[0].equals("")) {
						// 5 is the length of "<keb>". Several kanji forms are joined by line
						// breaks.
						toStore[0] = entry.substring(entry.indexOf("<keb>")+5,entry.indexOf("</keb>"));
					} else {
						toStore[0] = toStore[0] + "\n" + 	entry.substring(entry.indexOf("<keb>")+5,entry.indexOf("</keb>"));
					}
				// and we do the same thing for the reading
				}
				else if (entry.indexOf("<reb>") != -1) {
					if (toStore[1].equals("")) {
						toStore[1] = entry.substring(entry.indexOf("<reb>")+5,entry.indexOf("</reb>"));
					} else {
						toStore[1] = toStore[1] + "\n" + 	entry.substring(entry.indexOf("<reb>")+5,entry.indexOf("</reb>"));
					}
				} else if (entry.indexOf("<pos>") != -1) {
					try {
						if (toStore[2].equals("")) {
							// Skips one character after "<pos>" and one before "</pos>", so
							// "<pos>&n;</pos>" gives "n". Several values are joined with ", ".
							toStore[2] = entry.substring(entry.indexOf("<pos>")+6,entry.indexOf("</pos>")-1);
						} else {
							toStore[2] = toStore[2] + ", " + 	entry.substring(entry.indexOf("<pos>")+6,entry.indexOf("</pos>")-1);
						}
					// catches a line missing its closing tag
					} catch (Exception e) {
						if (debug)
							System.out.println("<pos> w/o corresponding </pos>");
					}
				} else {
					// when we get to a line indicating the english, we add it to the entry
					if ((selectedLang==0 || selectedLang==1) && entry.indexOf("<gloss>") != -1) {
						try {
							if (toStore[3].equals("")) {
								toStore[3] = entry.substring(entry.indexOf("<gloss>")+7,entry.indexOf("</gloss>"));
							} else {
								// Numbering is added once a second gloss appears: "cat" then
								// "feline" gives "(1) cat\n(2) feline". A single gloss stays
								// unnumbered.
								if (multiLine==1)
									toStore[3] = "(1) "+toStore[3];
								multiLine++;
								toStore[3] = toStore[3] + "\n" + "("+multiLine+") "+ entry.substring(entry.indexOf("<gloss>")+7,entry.indexOf("</gloss>"));
							}
						// catches a line missing its closing tag
						} catch (Exception e) {
							if (debug)
								System.out.println("<gloss> w/o corresponding </gloss>");
						}
					// similar but for french
					} else if ((selectedLang==0 || selectedLang==2) && entry.indexOf("<gloss xml:lang=\"fre\">") != -1) {
						try {
							if (toStoreF.equals("")) {
								// 22 is the length of "<gloss xml:lang=\"fre\">", and the Russian
								// and German tags have the same length.
								toStoreF = entry.substring(entry.indexOf("<gloss xml:lang=\"fre\">")+22,entry.indexOf("</gloss>"));
							} else {
								if (multiLineF==1)
									toStoreF = "(1) "+toStoreF;
								multiLineF++;
								toStoreF = toStoreF + "\n" + "("+multiLineF+") "+ entry.substring(entry.indexOf("<gloss xml:lang=\"fre\">")+22,entry.indexOf("</gloss>"));
							}
						// catches a line missing its closing tag
						} catch (Exception e) {
							if (debug)
								System.out.println("<gloss> w/o corresponding </gloss>");
						}
					} else if ((selectedLang==0 || selectedLang==3) && entry.indexOf("<gloss xml:lang=\"rus\">") != -1){
						try {
							if (toStoreR.equals("")) {
								toStoreR = entry.substring(entry.indexOf("<gloss xml:lang=\"rus\">")+22,entry.indexOf("</gloss>"));
							} else {
								if (multiLineR==1)
									toStoreR = "(1) "+toStoreR;
								multiLineR++;
								toStoreR = toStoreR + "\n" + "("+multiLineR+") "+ entry.substring(entry.indexOf("<gloss xml:lang=\"rus\">")+22,entry.indexOf("</gloss>"));
							}
						// catches a line missing its closing tag
						} catch (Exception e) {
							if (debug)
								System.out.println("<gloss> w/o corresponding </gloss>");
						}
					} else if ((selectedLang==0 || selectedLang==4) && entry.indexOf("<gloss xml:lang=\"ger\">") != -1){
						try {
							if (toStoreG.equals("")) {
								toStoreG = entry.substring(entry.indexOf("<gloss xml:lang=\"ger\">")+22,entry.indexOf("</gloss>"));
							} else {
								if (multiLineG==1)
									toStoreG = "(1) "+toStoreG;
								multiLineG++;
								toStoreG = toStoreG + "\n" + "("+multiLineG+") "+ entry.substring(entry.indexOf("<gloss xml:lang=\"ger\">")+22,entry.indexOf("</gloss>"));
							}
						// catches a line missing its closing tag
						} catch (Exception e) {
							if (debug)
								System.out.println("<gloss> w/o corresponding </gloss>");
						}
					}
					// Once we're done with an entry, we add it to the appropriate store.
					if (entry.indexOf("</entry>") != -1) {
						// should we use the English terms, we add it to store 
						if ((selectedLang==0 || selectedLang==1) && toStore[3].length()>0) {
							// The closing tag is tested only in the final else branch, so it must
							// not share a line with a kanji, reading or part-of-speech tag. An
							// entry with no English gloss is left out of the English store but may
							// still go to the others.
							addToDict(toStore);
						}
						// non-English definitions are stored as copies of the entry carrying their own definition
						if ((selectedLang==0 || selectedLang==2) && toStoreF.length()>0) {
							addToDict(toStore, toStoreF, 2);
						}
						if ((selectedLang==0 || selectedLang==4) && toStoreG.length()>0) {
							addToDict(toStore, toStoreG, 4);
						}
						if ((selectedLang==0 || selectedLang==3) && toStoreR.length()>0) {
							addToDict(toStore, toStoreR, 3);
						}
					}
				}

				entry = inFileReader.readLine();
			}
			inFileReader.close();
			if (debug) {
				if (storeE != null)
					System.out.println(storeE.size()+" English entries scanned into memory.");
				if (storeG != null)
					System.out.println(storeG.size()+" German entries scanned into memory.");
				if (storeF != null)
					System.out.println(storeF.size()+" French entries scanned into memory.");
				if (storeR != null)
					System.out.println(storeR.size()+" Russian entries scanned into memory.");
			}
		} catch (IOException e) {
	    	// Printed even without debug. Entries added before the failure stay in the stores.
	    	System.out.println("Unable to load dictionary from file: "+e.toString());
		}
	}
}
