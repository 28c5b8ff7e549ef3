import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Thread that fills a caller-supplied String[][] with four-field entries parsed from an
 * EDICT-format file, one row per line after the header.
 */
public class loader_edict extends Thread {
	public String[][] store;
	public String dictPath;
	
	private boolean debug = false;
	private int index;
	/**
	 * Static, so every loader shares it, and run always loads with it.
	 */
	private static String fileEncoding="EUC-JP"; // Default encoding
	
	// Just a simple constructor, populating local vars with these passed values
	public loader_edict(String dPath, String[][] dictionaryStore) {
		store = dictionaryStore;
		dictPath = dPath;
	}
	
	// The usual thing that needs to happen to make a multithreaded loader class work
	public void run() {
		loadEdict(fileEncoding);
	}

	// This adds a complete entry to the data repository in RAM
	private void addToDict(String[] set) {
		if (set != null) {
			// Rows are written in order from 0, so the array needs a row for every line after the
			// header.
			store[index] = set;
			index++;
		} else {
			if (debug)
				System.out.println("Attempted to add null entry to virtual dictionary");
		}
	}
	
	// Reads through the edict dictionary to fill the array with entries
	public String[][] loadEdict(String encoding) {
		int entryCounter = 0;
		try {
			BufferedReader inFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(dictPath), encoding));
			// Reads and discards the first line (the header)
			String entry = inFileReader.readLine();
			entry = inFileReader.readLine();
			// while it hasn't reached the end of the dictionary, loops
			while (entry != null)  {
				addToDict(parseDictEntry(entry));
				entry = inFileReader.readLine();
				// Counts lines read after the header.
				entryCounter++;
			}
			inFileReader.close();
			if (debug)
				System.out.println(entryCounter+" entries scanned into memory.");
		} catch (IOException e) {
		    // Only I/O failures are caught here. Rows stored before the failure stay in the array.
		    if (debug)
		    	System.out.println("Unable to load dictionary from file: "+e.toString());
	    	if (debug)
	    		System.out.println("Fails at: "+entryCounter);
		}
	    // Returns the same array that was passed to the constructor.
	    return store;
	}

	// This takes a line from edict, and reformats it per the structure of an entry in the
	// JMdict dictionary-- a String[] of size 4, containing the kanji, reading, part of speech,
	// and the English entry.  POS isn't available in edict, so we'll insert a marker.
	private String[] parseDictEntry(String in) {
	    String[] formatted = new String[4];
		// Splits the line of input into single words
		String[] temp = in.split(" ");
		
		// First, we grab entry zero (the kanji) and store it in formatted -- these fields already exist in that order --
		// so it's just a matter of copying the right element
		formatted[0]=temp[0];
		// Then entry 1 -- the reading, which in most cases would be in the form of [reading].
		// If it's a case where this isn't true, it might not have a [].
		int index=1;
		// This local index marks where the definition words start. It is separate from the index
		// field that places rows.
		if (temp[1].startsWith("[")) {
			// Assumes the reading is one token ending in ']', so "[にほん]" gives "にほん". Empty
			// brackets also leave the reading empty.
			formatted[1]=temp[1].substring(1,temp[1].length()-1);
			index++;
		} else {
			// leaves the reading field empty
			formatted[1]="";
		}
		
		// Tests to see if the reading field is empty, per above, and if so moves the first word
		// into the reading field and empties the kanji field
		if (formatted[1].equals("")) {
			// For example, "あいうえお /vowels/" has no bracketed reading, so "あいうえお" becomes the
			// reading and the kanji field is empty.
			formatted[1]=formatted[0];
			formatted[0]="";
		}
		
		// This indicates that we don't know the part of speech, and fills the field with a marker
		formatted[2]="<nameEntry>";

		// Makes a single English string with the remaining words of input
		StringBuffer english = new StringBuffer();
		for (int i=index; i < temp.length; i++) {
			// Each word gets a trailing space, and the last one is cut off below.
			english.append(temp[i]+" ");
		}
		
		// Splits multiline definitions and cleans up (P) markers, then removes the / characters, the spaces around and the name keys
		String buffer=english.toString();
		// Line breaks must be found before the slashes are removed, since findMultiLineDef looks
		// for "/(" pairs. For example, "/dog/(P)/" becomes "/dog\n/", then "dog".
		formatted[3] = nameEntryKey(findMultiLineDef(buffer.substring(0,buffer.length()-1)).replace("/", "").trim());
		
		return formatted;
	}
	
	// The edict dictionary has multilines in some cases that aren't marked by slashes.
	// This searches for those cases, and also strips (P) markers.
	private String findMultiLineDef(String in) {
		StringBuffer toCheck = new StringBuffer(in);
		if (toCheck.length() > 1) {
			for (int i=1; i < toCheck.length(); i++) {
				if (toCheck.charAt(i-1)=='/' && toCheck.charAt(i)=='(') {
					// The slash before an opening parenthesis becomes a line break, so the length
					// is unchanged.
					toCheck.deleteCharAt(i-1);
					toCheck.insert(i-1, "\n");
				}
			}
		}
		if (toCheck.length() > 2) {
			for (int i=2; i < toCheck.length(); i++) {
				if (toCheck.charAt(i-2)=='(' && toCheck.charAt(i-1) == 'P' && toCheck.charAt(i) == ')') {
					// Removes the three characters of "(P)".
					toCheck.delete(i-2, i+1);
				}
			}
		}
		return toCheck.toString();
	}
	
	// Edict name entries include keys in parentheses in the def. This replaces the keys
	// with more readable English and moves them to the end of the definition.
	public String nameEntryKey(String value) {
		// Finds the position of the parenthesis which encloses the key.
		int startPara = value != null ? value.indexOf("(") : -1;
		// Only the first "(" and the first ")" are used. For example, "(s) Tanaka" gives "
		// Tanaka(surname)": the key text is removed and the translation appended without an added
		// space.
		int endPara   = value != null ? value.indexOf(")") : -1;
		
		// If no key is found, we'll return the passed value. That takes care of dictionary
		// entries to which this method doesn't apply.
		if (value!=null && startPara!=-1 && endPara != -1 && endPara > startPara) {
			// Takes the key including its parentheses, so each character of the key can be checked
			// without calling substring on every if statement
			String keyValues = value.substring(startPara,endPara+1);
			// Stores the transformed indicators
			StringBuffer keysTransformed = new StringBuffer();
			
			// Does the status checks for each known key
			if (keyValues.indexOf("s") != -1)
				appendKeyValue(keysTransformed, "surname");
			// Letters are matched anywhere inside the parentheses, and the output follows the
			// order of these checks, so "(g,s)" gives "surname, given name".
			if (keyValues.indexOf("pr") != -1)
				appendKeyValue(keysTransformed, "product name");
			// Occurrences of "pr" are removed first so that a product key does not also count as a
			// place name.
			if (keyValues.replace("pr", "").indexOf("p") != -1)
				appendKeyValue(keysTransformed, "place-name");
			if (keyValues.indexOf("u") != -1)
				appendKeyValue(keysTransformed, "person name");
			if (keyValues.indexOf("g") != -1)
				appendKeyValue(keysTransformed, "given name");
			if (keyValues.indexOf("f") != -1)
				appendKeyValue(keysTransformed, "female given name");
			if (keyValues.indexOf("m") != -1)
				appendKeyValue(keysTransformed, "male given name");
			if (keyValues.indexOf("h") != -1)
				appendKeyValue(keysTransformed, "full name of a particular person");			
			if (keyValues.indexOf("co") != -1)
				appendKeyValue(keysTransformed, "company name");
			
			// Formats a string from the original, with the key replaced by the translated values at the end
			return value.substring(0, value.indexOf("("))
				+ value.substring(value.indexOf(")")+1, value.length())
				+ "(" + keysTransformed.toString() + ")";
		}
		else 
			// Either a null string, or a dictionary edict entry that doesn't have indicators 
			// of status as a surname, given name, etc. will just have the string returned, unmodified.
			return value;
	}
	
	// Appends a translated key value to the list, comma-separated
	public void appendKeyValue(StringBuffer target, String appendVal) {
		// First value goes in without a separator
		if (target.length()==0)
			target.append(appendVal);
		// If stuff already exists in the buffer, appends stuff to the end
		else
			target.append(", "+appendVal);
	}
}
