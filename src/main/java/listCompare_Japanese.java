/*
 * A Comparator over String[] word entries whose sort key is chosen once, in the constructor, from
 * a name such as "reading" or "stroke". compare passes each pair to one of five methods. They
 * compare index 1, index 0, a cleaned-up index 3, stroke counts looked up through the kanjiEngine,
 * or a value from wordAccess.getMemo. A ClassCastException is printed and the pair is treated as
 * equal rather than the sort failing.
 */
import java.util.Comparator;

public class listCompare_Japanese implements Comparator {
    
    /**
     * Codes 1 to 5 select the comparison. An unknown sort name leaves it at 0, so compare treats
     * every pair as equal and the order is unchanged.
     */
    private int comparisonType;
    private kanjiEngine dictionaryRef;
    
    public listCompare_Japanese(String sortType, kanjiEngine dRef) {
        dictionaryRef = dRef;
        if ("dateAdded".equals(sortType))
            comparisonType = 5;
        else if ("reading".equals(sortType))
            comparisonType = 1;
        else if ("kanji".equals(sortType))
            comparisonType = 2;
        else if ("definition".equals(sortType))
            comparisonType = 3;
        else if ("stroke".equals(sortType))
            comparisonType = 4;
    }
    
    public int compare(Object o1, Object o2) {
        switch (comparisonType) {
        case 1:
            //Sorts by reading
            return compareReading(o1, o2);
        case 2:
            //Sort by Kanji
            return compareKanji(o1,o2);
        case 3:
            //Sort by definition
            return compareDefinition(o1,o2);
        case 4:
            //Sort by stroke
            return compareStrokeOrder(o1,o2);
        case 5:
            //Sort by date added
            return compareDateAdded(o1,o2);
        }
        
        return 0;        
    }
    
    public int compareReading(Object o1, Object o2) {
        try {
            String[] c1 = (String[]) o1;
            String[] c2 = (String[]) o2;
            if (c1 == null || c2 == null || c1[1] == null || c2[1] == null || c1.length <= 1 || c2.length <= 1) 
                return 0;
                
            // Uses plain String.compareTo, so the order follows UTF-16 code unit values.
            return c1[1].compareTo(c2[1]);
        } catch (ClassCastException e) {
            System.out.println("listComp1: Unable to compare the passed Objects. Ensure that they adhere to the String[4] form.");
        }
        
        return 0;
    }
    
    public int compareKanji(Object o1, Object o2) {
        try {
            String[] c1 = (String[]) o1;
            String[] c2 = (String[]) o2;
            // Null and then empty index-0 values sort after present ones, so entries without that
            // text fall to the end.
            if (c1 == null || c2 == null)
                return 0;
            else if (c1[0] == null && c2[0] != null)
                return 1;
            else if (c1[0] != null && c2[0] == null)
                return -1;
            else if (c1[0] == null && c2[0] == null)
                return 0;
            else if (c1[0].length() == 0 && c2[0].length() > 0)
                return 1;
            else if (c1[0].length() > 0 && c2[0].length() == 0)
                return -1;
                        
            return c1[0].compareTo(c2[0]);
        } catch (ClassCastException e) {
            System.out.println("listComp2: Unable to compare the passed Objects. Ensure that they adhere to the String[4] form.");
        }
        
        return 0;
    }
    
    public int compareDefinition(Object o1, Object o2) {
        try {
            String[] c1 = (String[]) o1;
            String[] c2 = (String[]) o2;
            if (c1 == null || c2 == null || c1.length <= 3|| c2.length <= 3 || c1[3] == null || c2[3] == null)
                return 0;
                
            String def1 = c1[3];
            String def2 = c2[3];
            //This makes sure that we don't get a mixture of uppercase and lowercase sorting issues
            //although there are not many common words that have the same definition bar case,
            //this is still handy in reducing errors
            def1 = def1.toLowerCase();
            def2 = def2.toLowerCase();
            
            // Removed twice so that two leading notes in brackets both go: "(n) (uk) apple"
            // becomes "apple".
            def1 = removeFirstParen(def1);
            def2 = removeFirstParen(def2);
            def1 = removeFirstParen(def1);
            def2 = removeFirstParen(def2);
            
            // Then a single leading quote, dash or dot is dropped, so "-ish" compares as "ish".
            if (def1.length() > 0 && (def1.charAt(0) == '\'' || def1.charAt(0) == '\"' || 
                def1.charAt(0) == '-' || def1.charAt(0) == '.'))
                    def1 = def1.substring(1, def1.length());
                    
            if (def2.length() > 0 && (def2.charAt(0) == '\'' || def2.charAt(0) == '\"' || 
                def2.charAt(0) == '-' || def2.charAt(0) == '.'))
                    def2 = def2.substring(1, def2.length());            
                
            return def1.compareTo(def2);
        } catch (ClassCastException e) {
            System.out.println("listComp3: Unable to compare the passed Objects. Ensure that they adhere to the String[4] form.");
            return 0;
        }
    }
    
    /**
     * A string starting with '(' but with no ')' is returned unchanged.
     */
    private String removeFirstParen(String source) {
        if (source.length() > 0 && source.charAt(0) == '(') {
            if (source.indexOf(')') != -1) 
                return source.substring((source.indexOf(')') + 1), source.length()).trim();
            else
                return source;
        } else {
            return source;
        }
    }
    
    public int compareStrokeOrder(Object o1, Object o2) {
        try {
            String[] c1 = (String[]) o1;
            String[] c2 = (String[]) o2;
            if (c1 == null || c2 == null)
                return 0;
            else if (c1[0] == null && c2[0] != null)
                return 1;
            else if (c1[0] != null && c2[0] == null)
                return -1;
            else if (c1[0] == null && c2[0] == null)
                return 0;   
                
            //Allows for the <x comparator to be overriden
            String k1 = conjugator.firstDef(c1[0]);
            String k2 = conjugator.firstDef(c2[0]);
                    
            // Order: empty index 0 goes last, then single-character keys come before longer ones,
            // then two single characters are ordered by stroke count, and last by key length.
            // Multi-character keys of equal length compare equal.
            if (c1[0].length() == 0 && c2[0].length() > 0)
                return 1;
            else if (c1[0].length() > 0 && c2[0].length() == 0)
                return -1;
            else if (k1.length() == 1 && k2.length() > 1)
                return -1;
            else if (k1.length() > 1 && k2.length() == 1)
                return 1;
            else if (k1.length() == 1 && k2.length() == 1) {
                //Case where we guarantee that both are single-character entries without exceptions
                String[] buffer1 = dictionaryRef.findEntryKanjiOnlySingle(k1);
                // A character the dictionary cannot find sorts after the other; if neither is
                // found, 1 is returned.
                if (buffer1 == null)
                    return 1;
                String[] buffer2 = dictionaryRef.findEntryKanjiOnlySingle(k2);
                if (buffer2 == null)
                    return -1;
                
                //Entries with no dictionary information are sorted after the others
                
                int strokeCount1 = Integer.parseInt(buffer1[2].substring(1, buffer1[2].length()));
                int strokeCount2 = Integer.parseInt(buffer2[2].substring(1, buffer2[2].length()));
                
                if (strokeCount1 > strokeCount2)
                    return 1;
                else if (strokeCount1 < strokeCount2)
                    return -1;
            }
            
            // Also reached when two single characters have equal stroke counts; their lengths are
            // equal, so the result is 0.
            if (k1.length() > k2.length())
                return 1;
            else if (k1.length() < k2.length())
                return -1;
            else
                return 0;
        } catch (ClassCastException e) {
            System.out.println("listComp4: Unable to compare the passed Objects. Ensure that they adhere to the String[4] form.");
            return 0;
        }
    }
    
    //Sorts by order the words were added to the database
    public int compareDateAdded(Object o1, Object o2) {
        // Entries with fewer than three elements, or a null index 2, compare equal before getMemo
        // is called; otherwise element 6 of the memo array is the key.
        try {
            String[] c1 = (String[]) o1;
            String[] c2 = (String[]) o2;
            float date1, date2;
            
            if (c1 == null || c2 == null|| c1.length <= 2|| c2.length <= 2 || c1[2] == null || c2[2] == null)
                return 0;
            else {
                date1 = wordAccess.getMemo(c1)[6];
                date2 = wordAccess.getMemo(c2)[6];
            }

            // NaN values fail all three tests and fall through to the final return 0.
            if (date1 < date2)
                return -1;
            else if (date1 > date2)
                return 1;
            else if (date1 == date2)
                return 0;           
        } catch (ClassCastException e) {
            System.out.println("listComp3: Unable to compare the passed Objects. Ensure that they adhere to the String[4] form.");
        }        
                
        return 0;
    }
}
