import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Thread that parses a CEDICT file into store as String[4] entries (characters, reading,
 * part-of-speech marker, numbered definition) and then enables searching.
 */
public class loader_cedict extends Thread {
	public String dictPath;
	public ArrayList store;
	private settingsIO settingsStorage;
	
	// Enables extra console output while loading
	private boolean debug = false;
	
	// Reference to the main controller, so the search interface can be enabled
	// when the dictionary is done loading
	private kanjiEngine6 controllerRef;

	public loader_cedict(String dPath, ArrayList aStore, kanjiEngine6 upRef, settingsIO setBox) {
		controllerRef=upRef;
		dictPath = dPath;
		store = aStore;
		settingsStorage=setBox;
	}
	
	public void run() {
		// Loading finishes before the interface is enabled, so the count shown in the preferences
		// covers every entry added.
		loadCEdict("UTF-8");
		enableDictionaryInter();
	}

	// When the dictionaries are done loading, this places cursor focus in the search field and
	// enables the search feature
	private void enableDictionaryInter() {
		controllerRef.initialLoadingProgIndi.stopAnimation(controllerRef.initialLoadingProgIndi);
		// The search field is enabled here only when the language setting is 10.
		if (settingsStorage.language==10) {
			controllerRef.realSearch.setEnabled(true);
			controllerRef.realSearch.selectText(null);
		}
		if (controllerRef.main_oSum.isHidden()) {
			controllerRef.main_oSum.setHidden(false);
			controllerRef.main_oSum.display();
		}
		// adds the number of entries to the prefpane
		NumberFormat format =  NumberFormat.getInstance();
		// The count is the size of the whole list, so entries already in store before this load
		// are included. Digits are grouped per the default locale, so 12345 may show as "12,345".
		controllerRef.pref_lang10c.setStringValue(""+format.format(store.size()));
	}
	
	// This adds a complete entry to the data repository in RAM
	private void addToDict(String[] set) {
		// Only four-field entries are kept. Others are dropped, and this is noted on the console
		// only in debug mode.
		if (set != null && set.length == 4) {
			store.add(set);
		} else {
			if (debug)
				System.out.println("Attempted to add null entry to virtual dictionary");
		}
	}

	// Reads through the CEdict dictionary to fill the ArrayList with entries
	private void loadCEdict(String encoding) {
	    if (debug)
	    	System.out.println("Attempting to load CEDict");
		int entryCounter = 0;
		// Any exception stops reading. Entries added before it stay in store, and run still
		// enables the interface.
		try {
			BufferedReader inFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(dictPath), encoding));
			String entry = inFileReader.readLine();
			// while it hasn't reached the end of the dictionary, loops
			while (entry != null)  {
				// skips lines starting with # (comments)
				if (entry.charAt(0)!='#') {
					addToDict(parseCDictEntry(entry));
					// Counts every non-comment line handed to the parser.
					entryCounter++;
				}
				entry = inFileReader.readLine();
			}
			inFileReader.close();
			if (debug)
				System.out.println(entryCounter+" entries scanned into memory.");
		} catch (Exception e) {
		    if (debug)
		    	System.out.println("Unable to load dictionary from file: "+e.toString());
		    if (debug)
		    	System.out.println("Fails at: "+entryCounter);
		}
	}

	// Takes a line from the CEdict file, formats it, and returns it to put into store
	private String[] parseCDictEntry(String in) {
		// This is the index of the entry: Kanji, reading, POS, and entry
		String[] entry = new String[4];
		// Splits the line of input into single words -- we'll need to use all of them
		String[] toParse = in.split(" ");
		// Lets us keep track of where in the CEdict line we are
		boolean pastKanji=false;
		// For example, "中國 中国 [Zhong1 guo2] /China/Middle Kingdom/" gives "中國\n中国", "Zhong1\nguo2"
		// and "(1) China\n(2) Middle Kingdom". A field with no matching words stays null.
		boolean pastReading=false;
		
		// Loops through each word in the array toParse (the array from the split above)
		for (int i=0; i < toParse.length; i++) {
			// Only takes words that are >0 length
			if (toParse[i] != null && toParse[i].length()>0) {
				// After the reading (the part enclosed in [])
				if (pastReading) {
					// Should the first meaning begin with a /, we will strip it -- it's part of the format
					if (toParse[i].charAt(0)=='/' && entry[3]==null) {
						// Only the first definition word loses its leading slash. Later slashes
						// become line breaks below.
						toParse[i]=toParse[i].substring(1,toParse[i].length());
					}
					// And substitute / for line breaks, as / separates the meanings
					if (toParse[i].indexOf("/") != -1)
						toParse[i]=toParse[i].replace('/','\n');
					
					if (entry[3]==null)
						// The first meaning
						entry[3]=toParse[i];
					else
						// This tacks on a space and the next word of the meanings
						entry[3]=entry[3]+" "+toParse[i];
				}
				// After the characters, but still within the reading
				if (pastKanji && !pastReading) {
					// Strips the [ from the start of the reading
					if (toParse[i].charAt(0) == '[') {
						toParse[i] = toParse[i].substring(1,toParse[i].length());
					}
					// Strips the closing ] and marks the end of the reading
					if (toParse[i].charAt(toParse[i].length()-1) == ']') {
						toParse[i] = toParse[i].substring(0,toParse[i].length()-1);
						// The meaning branch has already run for this word, so the word closing
						// the reading is not copied into the definition.
						pastReading=true;
					}
					if (entry[1]==null) {
						// This is the first reading
						entry[1]=toParse[i];
					} else {	
						// This adds a new reading on to the variable as presented
						entry[1]=entry[1]+"\n"+toParse[i];
					}
				} 
				// Prior to the characters in the reading
				if (pastKanji==false) {
					// The reading starts here -- steps back so this word is handled as part of the reading
					if (toParse[i].charAt(0)=='[') {
						pastKanji=true;
						// Stepping back makes the next pass re-read this word with pastKanji set,
						// so the reading branch strips its '['. This branch is not entered again,
						// so the step back happens once per line.
						i--;
					} else {
						if (entry[0]==null) {
							entry[0]=toParse[i];
						} else
							entry[0]=entry[0]+"\n"+toParse[i];
					}
				}
			}
		}
		
		// CEdict has no part of speech indication, so a fixed marker is placed in that field
		entry[2]=stringConstants.chinesePartOfSpeech;
		
		// This adds the line numbers to the definition
		insertLineNumbers(entry);
	
		return entry;
	}

	// This takes a parsed dictionary entry and adds line numbers to them, making them the same as the English,
	// French, German and Russian.
	private void insertLineNumbers(String[] in) {
		// Stores the numbered definition
		StringBuffer newDef = new StringBuffer();
		// Numbering starts at 2 because the first line only gets "(1) " afterwards.
		int lineNum = 2;
		// Only the definition (entry 3 of data) gets numbered
		if (in[3]!=null) {
			for (int i=0; i < in[3].length(); i++) {
				// Proceeds char by char through the definition
				if (in[3].charAt(i) == '\n') {
					// When it encounters a line break that isn't the last character, it appends another one
					// and the line number, which it then increments.
					if (i!=in[3].length()-1)
						newDef.append("\n"+"("+lineNum+")"+" ");
					// The counter also advances on a final line break, so "China\n" with a single
					// meaning still becomes "(1) China".
					lineNum++;
				} else {
					// When it doesn't, it just copies the character
					newDef.append(in[3].charAt(i));
				}
			}
			// If any line breaks were found, the first line gets the label (1) to match the
			// other lines, and the definition is replaced.
			if (lineNum>2)
				newDef.insert(0,"(1) ");
			in[3]=newDef.toString();
		}
	}
	
	// For debugging purposes, this prints an index entry to the screen
	private void printEntry(String[] in) {
		// Only four-field entries are printed, and the part-of-speech field is left out.
		if (in!=null && in.length==4) {
			System.out.println("Kanji: "+in[0]+"  Reading: "+in[1]+"  Meaning: "+in[3]+" <end>");
		}
	}

}
