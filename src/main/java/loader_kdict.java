/*
 * Reads a kanji dictionary text file line by line, optionally on its own thread, and appends one
 * parsed String array per line to a list supplied by the caller. loadkdict opens the file with the
 * given encoding and skips the first line. It passes every remaining line to parseDictEntry, whose
 * result loadToMemory adds to kanjiStore. parseDictEntry first gathers the text inside braces. It
 * then walks the space-separated tokens up to the first one that starts with a brace, filing codes
 * by their first character and collecting kana readings.
 */
import com.apple.cocoa.application.NSTextField;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class loader_kdict extends Thread
{
  public String dictPath;
  /**
   * Shared with the caller; each element is a 17-slot String array from parseDictEntry, appended
   * in file order.
   */
  public ArrayList kanjiStore;
  boolean debug = false;
  NSTextField statusOutbound;
  
    /**
     * Only stores the path and the list; nothing is read until run or loadkdict is called.
     */
    public loader_kdict(String path, ArrayList store)
    {
        dictPath = path;
        kanjiStore = store;
    }
    
    public void run()
    {
        loadkdict("EUC-JP");
    }
    
  public void loadkdict(String encoding)
  {   
      try
      {
        BufferedReader inFileReader = new BufferedReader(new InputStreamReader(
                                      new FileInputStream(dictPath), encoding));
        String entry = inFileReader.readLine();
          // The first line is read and discarded, so parsing starts at the second line.
          entry = inFileReader.readLine(); //line 2
          //start getting kanji entries
          while (entry != null) 
          {
            loadToMemory(parseDictEntry(entry));
            entry = inFileReader.readLine();    
          }
        inFileReader.close();
        
        if(debug && (kanjiStore != null))
          System.out.println(kanjiStore.size() + " kanji entries scanned into memory.");
      }
      catch(Exception e)
      {
        // Any exception, including one thrown while parsing a line, ends the load here; entries
        // added before it stay in kanjiStore.
        System.out.println("Unable to load Kanji dictionary from file: " + e.toString());   
      }
  }
  
    private void loadToMemory(String[] entry)
    {
        if(debug)
            System.out.println("Dictionary entry: Kanji: " + entry[0] +  "Readings: " +
                                entry[1] + "\n English Def: " + entry[3]);

        kanjiStore.add(entry);
    }    

    private String[] parseDictEntry(String line)
    {
        /*
         * [0] kanji, [1] readings, [2] stroke code, [3] english meanings,
         * [4] P code, [5]-[16] index codes keyed by their first letter
         */
        String[] anEntry = new String[17];
        // Stays in place when no S token comes before the readings; simplePOS still maps this text
        // to kanji through its Kanji check.
        anEntry[2] = "n/a - Kanji";
        StringBuffer engMeaning = new StringBuffer();
        boolean doStore = false, pastKatakana = false, pastStrokeCount = false,
                pastSKIP = false;

        //english meanings are enclosed in {}
        for(int i =0; i< line.length(); i++)
        {
            // Text between braces is gathered and, at each closing brace, appended to slot 3 with
            // a comma separator; for example {one} {two} gives one, two, while {} adds nothing.
            if(line.charAt(i) == '}')
            {
                doStore = false;

                if(engMeaning.length() > 0)
                {
                    if(anEntry[3] == null || anEntry[3].length() == 0)
                        anEntry[3] = "" + engMeaning.toString();
                    else
                        anEntry[3] += ", " + engMeaning.toString();

                    engMeaning = new StringBuffer();
                }

            }
            else if(doStore)
            {
                engMeaning.append(line.charAt(i));
            }

            // Tested after the append branch so the opening brace itself is not stored.
            if(line.charAt(i) == '{')
                doStore = true;
        }

        // Runs of spaces yield empty tokens, which every check below skips through its length
        // test; an empty line leaves slot 0 as an empty string and slot 2 at its default.
        String[] parts = line.split(" ");
        if(parts.length > 0)
        {
            anEntry[0] = parts[0];

            for(int j=1; j < parts.length; j++)
            {
                // S and P tokens are taken only until the first reading is found, and a later
                // token with the same letter overwrites an earlier one.
                if(!pastStrokeCount && parts[j] != null && parts[j].length() > 0 &&
                             parts[j].charAt(0) == 'S')
                    anEntry[2] = parts[j];

                if(!pastSKIP && parts[j] != null && parts[j].length() > 0 &&
                         parts[j].charAt(0) == 'P')
                    anEntry[4] = parts[j];

                // These letters have no such guard, so the last matching token before the brace
                // wins its slot.
                if(parts[j] != null && parts[j].length() > 0)
                {
                    if(parts[j].charAt(0) == 'N')
                        anEntry[5] = parts[j];
                    else if(parts[j].charAt(0) == 'B')
                        anEntry[6] = parts[j];
                    else if(parts[j].charAt(0) == 'C')
                        anEntry[7] = parts[j];
                    else if(parts[j].charAt(0) == 'G')
                        anEntry[8] = parts[j];
                    else if(parts[j].charAt(0) == 'H')
                        anEntry[9] = parts[j];
                    else if(parts[j].charAt(0) == 'F')
                        anEntry[10] = parts[j];
                    else if(parts[j].charAt(0) == 'K')
                        anEntry[11] = parts[j];
                    else if(parts[j].charAt(0) == 'L')
                        anEntry[12] = parts[j];
                   else if(parts[j].charAt(0) == 'I')
                        anEntry[13] = parts[j];
                    else if(parts[j].charAt(0) == 'Q')
                        anEntry[14] = parts[j];
                    else if(parts[j].charAt(0) == 'E')
                        anEntry[15] = parts[j];
                    else if(parts[j].charAt(0) == 'Y')
                        anEntry[16] = parts[j];

                }

                // The first token that romajiConv.isKatakana accepts starts slot 1 and closes the
                // S and P slots; later ones are joined with a comma.
                if(!pastKatakana && parts[j] != null && parts[j].length() > 0 
                        && romajiConv.isKatakana(parts[j].charAt(0)))
                {
                    if((anEntry[1] == null || anEntry[1].length() == 0))
                    {
                        pastStrokeCount =true;
                        pastSKIP =true;
                        anEntry[1] = parts[j];
                    }
                    else
                       anEntry[1] += ", " + parts[j];

                }
                else if(parts[j] != null && parts[j].length() > 0 && romajiConv.isKana(parts[j].charAt(0)))
                {
                   if(!pastKatakana)
                   {
                      pastKatakana = true;
                      
                      // With no katakana reading yet, slot 1 is still null, so it is set to an
                      // empty string before concatenation.
                      if(!pastStrokeCount)
                      {
                         anEntry[1] = "";
                         pastStrokeCount =true;
                         pastSKIP =true;
                      }
                      
                        // Kana readings follow the katakana ones after a line break: katakana A
                        // and B, then kana c and d, give A, B and then a new line with c, d.
                        anEntry[1] += "\n" + parts[j];
                   }
                    else
                        anEntry[1] += ", " + parts[j];
                }

                //stop at the first english meaning
                if(parts[j] != null && parts[j].length() >0 && parts[j].charAt(0) == '{')
                    j = parts.length;
            }
        }

       return anEntry;
    }

}
