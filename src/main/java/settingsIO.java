/*
 * Holds the user's preferences as public fields, gives them defaults and resource paths on
 * construction, and persists them to a plain-text settings file. The constructor runs
 * setDefaultValues, which first resolves dictionary and list paths through the Cocoa main bundle
 * and a per-user application support folder, then assigns each default. loadSettings reads the
 * file at settingsPath one line at a time and passes each line to settingsParser, which overwrites
 * only the fields whose tagged key it recognizes, so absent or unparsable lines leave the defaults
 * in place. saveSettings writes the current fields back in the same "<key>\tvalue" form and the
 * same EUC-JP encoding. Because the fields are public, callers can read and change them between
 * these calls.
 */
import com.apple.cocoa.foundation.NSBundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

public class settingsIO {

    /**
     * Filled by setPaths during construction. settingsPath decides where both loadSettings and
     * saveSettings do their I/O. Of this group, only fcPath is written to the settings file, under
     * the <fcPath> key.
     */
    public String dictPath, kanjidictPath, JMdictPath, kRadPath, cedictPath, enamdictPath, 
    internalListPath, vocabListPath, settingsPath, fcPath, backupLocation;
    /**
     * Integer flags that the parser's fallback messages describe as 0 for a help blurb not yet
     * seen and 1 for a visible list header graphic.
     */
    public int inst_SM2, inst_vlistHeader;
    public boolean loadEnamDict;
    /**
     * Integer toggles mostly stored as 1 or 0. maxBackupCount is set only in setDefaultValues and
     * is neither saved nor parsed.
     */
    public int checkForUpdateOnLaunch, selectedListIndex, 
    maxResults, searchIncludeNames, searchHistorySize, copyOnClick, postAddWindowClose, 
    promptOnSort, maxBackupCount;
    
    /**
     * When a <font> line is parsed, displayFontSize2 is derived as displayFontSize1 plus 8. A
     * later <displayFontSize2> line can then replace that value.
     */
    public int displayFontSize1, displayFontSize2;
    public String fontFamily;
    
    public boolean useRomaji;
    
    // 0 = traditional, 1 = simplified
    public int chineseShowSimplified;
    
    /**
     * Each color array holds four float components built by floatArrayFromString. saveSettings
     * writes one only when it is non-null and has exactly four elements.
     */
    public float[] bgC; //background color
    public float[] fontC; //font color
    /**
     * A value of 0 is the default. The <fcDimensions> parser replaces a dimension only with a
     * positive number.
     */
    public int fcHeight;
    public int fcWidth;
    public float[] quizFC; //quiz font color
    /**
     * Defaults to 2, and 2 is also the fallback when its line cannot be parsed.
     */
    public int judging;
    
    public int quizStyle;
    public int reviewNextBehavior; // 0 = reveal
    
    public boolean SM2mode;
    /**
     * Defaults to 1000. It is written with float formatting, for example 1000.0, which
     * Float.parseFloat reads back.
     */
    public float intervalThreshold;
    
    /**
     * Set to false by default and not included in the settings file.
     */
    public boolean isAdaptive;
    
    public boolean isShuffle;
    
    // visibility of the quiz filter controls
    public boolean quizfiltersVisible;
    
    /**
     * reviewBG is a file URL built in setDefaultValues and is not persisted. The integer
     * reviewBGSetting is what gets saved, under the key <reviewBG>.
     */
    public URL reviewBG;
    public int reviewBGSetting;
    
    public boolean noteDisplay;
    /**
     * Column widths are floats. The parser's messages treat -1 for col1Width through col6Width as
     * an unspecified width.
     */
    public float noteColWidth; // size of note column
    public float col1Width, col2Width, col3Width, col4Width, col5Width, col6Width, colRKWidth, colRK2Width, vListDrawerWidth;
    public int vListDrawerState; // open (1) or closed (0) on launch
    
    /**
     * Saved and parsed under the key <lastStudyTab>, not under the field's own name.
     */
    public int lastTab;
    
    // choice of what language to show dictionary defs in
    public int language;
    
    public int drawerSide; // 2 is right side

    // constructor - sets default values
    public settingsIO(){
        // Defaults have to be in place before loadSettings runs, because the parser only
        // overwrites the keys it finds. setPaths, called from here, is also what gives
        // settingsPath its value.
        setDefaultValues();
    }
    
    // save out settings to file
    public void saveSettings(){
        
        
        
        try{
            // FileOutputStream truncates any existing file, so each save rewrites the whole
            // settings file from the current field values.
            OutputStream out = new FileOutputStream(settingsPath);
            // The encoding has to match the EUC-JP reader in loadSettings, or non-ASCII values
            // such as paths or font names would not survive the round trip.
            Writer output = new BufferedWriter (new OutputStreamWriter (out, "EUC-JP"));
            
            // Every line has the form tag, tab, value, newline. The parser finds the tag at
            // position 0 and takes element 1 of split("\t") as the value.
            output.write("<inst_SM2>\t"+inst_SM2+"\n");
            output.write("<inst_vlistHeader>\t"+inst_vlistHeader+"\n");
            output.write("<selectedListIndex>\t"+selectedListIndex+"\n");
            output.write("<checkForUpdateOnLaunch>\t"+checkForUpdateOnLaunch+"\n");
            output.write("<postAddWindowClose>\t"+postAddWindowClose+"\n");
            output.write("<promptOnSort>\t"+promptOnSort+"\n");
            output.write("<chineseShowSimplified>\t"+chineseShowSimplified+"\n");
            // displayFontSize1 uses the short key <font>. It is written before <displayFontSize2>,
            // so on reload the explicit size overrides the value derived as font plus 8.
            output.write("<font>\t"+displayFontSize1+"\n");
            output.write("<displayFontSize2>\t"+displayFontSize2+"\n");
            // Booleans are stored as 1 or 0. On load, only the value 1 maps back to true.
            if (useRomaji)
                output.write("<romaji>\t1\n");
            else
                output.write("<romaji>\t0\n");
            if (SM2mode)
                output.write("<SM2mode>\t1\n");
            else
                output.write("<SM2mode>\t0\n");
            
            // flash card settings
            output.write("<fcPath>\t"+fcPath+"\n");
            output.write("<fontFamily>\t"+fontFamily+"\n");
            
            // For example, fontC {1.0, 1.0, 1.0, 1.0} is written as "1.0-1.0-1.0-1.0". When the
            // array is unusable, the line is left out and the next load keeps the default color.
            if(fontC != null && fontC.length == 4)
                output.write("<fcFontColor>\t"+fontC[0]+"-"+fontC[1]+"-"+fontC[2]+"-"+
                    fontC[3]+"\n");
            else
                System.out.println("Flash card font color setting not saved");
            if(bgC != null && bgC.length == 4)
                output.write("<fcBGColor>\t"+bgC[0]+"-"+bgC[1]+"-"+bgC[2]+"-"+
                    bgC[3]+"\n");
            else
                System.out.println("Flash card background color setting not saved");
            
            // Written as width x height; for example, fcWidth 300 and fcHeight 200 give "300x200".
            // The parser splits this on "x".
            output.write("<fcDimensions>\t"+fcWidth+"x"+fcHeight+"\n"); 
            output.write("<quizJudging>\t"+judging+"\n");
            
            // quiz font color
            if(quizFC != null && quizFC.length == 4)
                output.write("<quizFontColor>\t"+quizFC[0]+"-"+quizFC[1]+"-"+quizFC[2]+"-"+
                    quizFC[3]+"\n");
            else
                System.out.println("Quiz font color setting not saved");
            
            // Only the integer setting is saved. The reviewBG URL is rebuilt from the home
            // directory each time the object is constructed.
            output.write("<reviewBG>\t"+reviewBGSetting+"\n");
            
            // last tab on study window
            output.write("<lastStudyTab>\t"+lastTab+"\n");
            
            output.write("<dictLanguage>\t"+language+"\n");
            
            // note display settings
            if(noteDisplay)
                output.write("<noteDisplay>\t1\n");
            else
                output.write("<noteDisplay>\t0\n");
            // Float fields print through Float's string form; for example, 200 becomes "200.0",
            // and Float.parseFloat accepts that on load.
            output.write("<noteColWidth>\t"+noteColWidth+"\n");
            output.write("<col1Width>\t"+col1Width+"\n");
            output.write("<col2Width>\t"+col2Width+"\n");
            output.write("<col3Width>\t"+col3Width+"\n");
            output.write("<col4Width>\t"+col4Width+"\n");
            output.write("<col5Width>\t"+col5Width+"\n");
            output.write("<col6Width>\t"+col6Width+"\n");
            output.write("<colRKWidth>\t"+colRKWidth+"\n");
            output.write("<colRK2Width>\t"+colRK2Width+"\n");
            output.write("<vListDrawerWidth>\t"+vListDrawerWidth+"\n");
            output.write("<vListDrawerState>\t"+vListDrawerState+"\n");
            
            output.write("<copyOnClick>\t"+copyOnClick+"\n");
            
            output.write("<drawerSide>\t"+drawerSide+"\n");
            
            output.write("<quizStyle>\t"+quizStyle+"\n");
            output.write("<reviewNextBehavior>\t"+reviewNextBehavior+"\n");
            
            output.write("<intervalThreshold>\t"+intervalThreshold+"\n");
            
            output.write("<maxResults>\t"+maxResults+"\n");
            output.write("<searchIncludeNames>\t"+searchIncludeNames+"\n");
            output.write("<searchHistorySize>\t"+searchHistorySize+"\n");
            
            if(quizfiltersVisible)
                output.write("<quizfiltersVisible>\t1\n");
            else
                output.write("<quizfiltersVisible>\t0\n");
            
            if(isShuffle)
                output.write("<isShuffle>\t1\n");
            else
                output.write("<isShuffle>\t0\n");
            
            // Closing flushes the BufferedWriter. Without this call, buffered lines might never
            // reach the file.
            output.close();
        }catch(Exception e){
            // Any I/O or encoding failure is only logged. Lines written before the failure may be
            // all the file contains.
            System.out.println("Unable to save settings file : "+e.toString());
        }
        
    }
    
    // load settings from the settings file; defaults stay if it can't be read
    public void loadSettings(){
        try{
            // If the file is missing or unreadable, the constructor throws into the outer catch
            // and every field keeps its default.
            BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(settingsPath), "EUC-JP"));
            
            String buffer = input.readLine();
            while (buffer != null) {
                try{
                    // The per-line catch keeps one malformed line from stopping the rest of the
                    // file. An example is an <fcPath> line with no tab, where split("\t")[1]
                    // throws.
                    settingsParser(buffer);
                }catch(Exception e){System.out.println("Unable to parse settings file : "+e.toString());}
                buffer = input.readLine();
            } // end while
            // Reached only when every line was read. A read error jumps to the outer catch
            // instead.
            input.close();
            
        }catch(Exception e){
            System.out.println("Unable to load settings file, creating a new one.");
        }
    }
    
    /**
     * Each key test is an independent if, so a line matches at most the keys it starts with, and
     * lines that match none are ignored. If a key appears twice, the later line wins because it is
     * parsed last.
     */
    private void settingsParser(String buffer){
        
        // For example, "<inst_SM2>\t1" splits into ["<inst_SM2>", "1"], which gives 1. A line with
        // no tab has no element 1, and the catch sets 0 instead.
        if (buffer.indexOf("<inst_SM2>") == 0)
            try{
                inst_SM2 = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable load setting for SM2 intro help blurb. Defaulting to 'not yet seen'. Exception: "+e.toString());
                inst_SM2 = 0;
            }
        if (buffer.indexOf("<postAddWindowClose>") == 0)
            try{
                postAddWindowClose = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable load setting for displaying Manual Word Entry window post-add. Defaulting to on. Exception: "+e.toString());
                postAddWindowClose = 1;
            }
        if (buffer.indexOf("<promptOnSort>") == 0)
            try{
                promptOnSort = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable load setting for pre-sort copy prompt. Defaulting to on. Exception: "+e.toString());
                promptOnSort = 1;
            }
        if (buffer.indexOf("<chineseShowSimplified>") == 0)
            try{
                chineseShowSimplified = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable load setting for showing Simplified vs. Traditional Chinese- defaulting to Traditional. Defaulting to on. Exception: "+e.toString());
                chineseShowSimplified = 0;
            }
        if (buffer.indexOf("<inst_vlistHeader>") == 0)
            try{
                inst_vlistHeader = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable to parse setting for vocab list header graphic. Defaulting to visible. Exception: "+e.toString());
                inst_vlistHeader = 1;
            }
        if (buffer.indexOf("<selectedListIndex>") == 0)
            try{
                selectedListIndex = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable to parse currently selected list setting. Defaulting to the first list. Exception: "+e.toString());
                selectedListIndex = 0;
            }
        if (buffer.indexOf("<checkForUpdateOnLaunch>") == 0)
            try{
                checkForUpdateOnLaunch = Integer.parseInt(buffer.split("\t")[1]);
            }catch(Exception e){
                System.out.println("Unable to parse automatic update check setting. Defaulting to disabled. Exception: "+e.toString());
                checkForUpdateOnLaunch = 0;
            }
            if(buffer.indexOf("<copyOnClick>") == 0)
                try{
                    copyOnClick = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse copy-on-click setting. Defaulting to enabled. Exception: "+e.toString());
                    copyOnClick = 1;
                }
            // Including ">" in the tag keeps this test from matching "<fontFamily>", because the
            // character after "<font" there is "F". For example, "<font>\t14" sets
            // displayFontSize1 to 14 and displayFontSize2 to 22.
            if (buffer.indexOf("<font>") == 0){
                try{
                    displayFontSize1 = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse font size setting. Defaulting to 12 point. Exception: "+e.toString());
                    displayFontSize1 = 12;
                }
                
                //automatically set kanji display size to equal interface setting plus 8
                displayFontSize2 = displayFontSize1+8;
            }
            // Parsed after any <font> line in file order, so an explicit value written by
            // saveSettings replaces the derived font plus 8 size.
            if (buffer.indexOf("<displayFontSize2>") == 0)
                try{
                    displayFontSize2 = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse Kanji font size setting. Defaulting to 20 point. Exception: "+e.toString());
                    displayFontSize2 = 20;
                }
            
            if (buffer.indexOf("<reviewNextBehavior>") == 0)
                try{
                    reviewNextBehavior = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse review area next behavior setting. Defaulting to 0 (reveal). Exception: "+e.toString());
                    reviewNextBehavior = 0;
                }
            
            if (buffer.indexOf("<vListDrawerState>") == 0)
                try{
                    vListDrawerState = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse drawer open/closed on launch setting. Defaulting to open. Exception: "+e.toString());
                    vListDrawerState = 1;
                }
            
            if(buffer.indexOf("<dictLanguage>") == 0)
                try{
                    language = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse dictionary language setting. Defaulting to 1 (English). Exception: "+e.toString());
                    language = 1;
                }
            
            if (buffer.indexOf("<lastStudyTab>") == 0)
                try{
                    lastTab = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse font size setting. Defaulting to 12 point. Exception: "+e.toString());
                    lastTab = 0;
                }
            
            if (buffer.indexOf("<quizStyle>") == 0)
                try{
                    quizStyle = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse font size setting. Defaulting to 12 point. Exception: "+e.toString());
                    quizStyle = 0;
                }
            if (buffer.indexOf("<romaji>") == 0)
                try{
                    // Any number other than 1, such as 0 or 2, gives false. Text that is not a
                    // number reaches the catch, which also gives false.
                    if(Integer.parseInt(buffer.split("\t")[1]) == 1)
                        useRomaji = true;
                    else
                        useRomaji = false;
                }catch(Exception e){
                    System.out.println("Unable to parse romaji setting. Defaulting to off. Exception: "+e.toString());
                    useRomaji = false;
                }
            if (buffer.indexOf("<SM2mode>") == 0)
                try{
                    if(Integer.parseInt(buffer.split("\t")[1]) == 1)
                        SM2mode = true;
                    else
                        SM2mode = false;
                }catch(Exception e){
                    System.out.println("Unable to parse interval vs. classic review mode setting. Defaulting to classic. Exception: "+e.toString());
                    SM2mode = false;
                }
            if (buffer.indexOf("<quizfiltersVisible>") == 0)
                try{
                    if(Integer.parseInt(buffer.split("\t")[1]) == 1)
                        quizfiltersVisible = true;
                    else
                        quizfiltersVisible = false;
                }catch(Exception e){
                    System.out.println("Unable to parse quiz filter visibility setting. Defaulting to visible. Exception: "+e.toString());
                    quizfiltersVisible = true;
                }
            if (buffer.indexOf("<isShuffle>") == 0)
                try{
                    if(Integer.parseInt(buffer.split("\t")[1]) == 1)
                        isShuffle = true;
                    else
                        isShuffle = false;
                }catch(Exception e){
                    System.out.println("Unable to parse shuffle quiz setting. Defaulting to off. Exception: "+e.toString());
                    isShuffle = false;
                }
            if(buffer.indexOf("<maxResults>") == 0)
                try{
                    maxResults = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse max search results setting. Defaulting to 1000. Exception: "+e.toString());
                    maxResults = 1000;
                }
            if(buffer.indexOf("<searchIncludeNames>") == 0)
                try{
                    searchIncludeNames = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse enamdict search setting. Defaulting to disabled. Exception: "+e.toString());
                    searchIncludeNames = 0;
                }
            
            if(buffer.indexOf("<searchHistorySize>") == 0)
                try{
                    searchHistorySize = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse search history size setting. Defaulting to 10. Exception: "+e.toString());
                    searchHistorySize = 10;
                }
            if(buffer.indexOf("<reviewBG>") == 0)
                try{
                    reviewBGSetting = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse review section background setting. Defaulting to off. Exception: "+e.toString());
                    reviewBGSetting = 0;
                }
            
            // This value is not parsed inside a try. A line with an empty value, "<fcPath>\t",
            // splits into a single element because trailing empty strings are dropped, and the
            // resulting exception reaches loadSettings' per-line catch, leaving fcPath unchanged.
            if(buffer.indexOf("<fcPath>") == 0)
                fcPath = buffer.split("\t")[1];
            
            // Raw string value, handled the same way as fcPath. Only the text between the first
            // and second tab is kept.
            if (buffer.indexOf("<fontFamily>") == 0)
                fontFamily = buffer.split("\t")[1];
            
            // Despite the logged message, a malformed color such as "1-1" does not keep the old
            // value. floatArrayFromString catches its own failure and returns black {0, 0, 0, 1},
            // and that array is assigned.
            if (buffer.indexOf("<fcFontColor>") == 0){
                String fontColorSet = buffer.split("\t")[1];
                try{
                    fontC = floatArrayFromString(fontColorSet);
                }catch(Exception e){
                    System.out.println("Unable to read in external flash card font color settings from file, leaving as default. Exception: "+e.toString());
                }
            }
            
            if (buffer.indexOf("<fcBGColor>") == 0){
                String bgColorSet = buffer.split("\t")[1];
                try{
                    // Same handling as the font color: a bad string turns bgC into black rather
                    // than leaving the previous array.
                    bgC = floatArrayFromString(bgColorSet);
                }catch(Exception e){
                    System.out.println("Unable to read in external flash card background color settings from file, leaving as default. Exception: "+e.toString());
                }
            }
            
            if (buffer.indexOf("<quizFontColor>") == 0){
                String fontColorSet = buffer.split("\t")[1];
                try{
                    // Same handling again: a bad string yields black rather than the prior quizFC
                    // array.
                    quizFC = floatArrayFromString(fontColorSet);
                }catch(Exception e){
                    System.out.println("Unable to read in quiz font color settings from file, leaving as default. Exception: "+e.toString());
                }
            }
            
            // For example, "300x0" sets fcWidth to 300 and leaves fcHeight unchanged. The value
            // "300" sets fcWidth, then sizeSet[1] throws, the catch runs, and the height stays as
            // it was.
            if (buffer.indexOf("<fcDimensions>") == 0){
                String sizes = buffer.split("\t")[1];
                String[] sizeSet = sizes.split("x");
                try{
                    if(Integer.parseInt(sizeSet[0]) > 0)
                        fcWidth = Integer.parseInt(sizeSet[0]);
                    if(Integer.parseInt(sizeSet[1]) > 0)
                        fcHeight = Integer.parseInt(sizeSet[1]);
                }catch(Exception e){
                    System.out.println("Unable to read in external flash card dimension settings from file, leaving as default. Exception: "+e.toString());
                }
            }        
            
            if (buffer.indexOf("<quizJudging>") == 0)
                try{
                    judging = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to read in quiz judging difficulty, leaving as default. Exception: "+e.toString());
                    judging = 2;
                }
            
            if (buffer.indexOf("<drawerSide>") == 0)
                try{
                    drawerSide = Integer.parseInt(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to read in drawer side setting, leaving as default (right side). Exception: "+e.toString());
                    drawerSide = 2;
                }
            
            // Only a value of 1 changes the field, setting it to true. A value of 0 leaves
            // noteDisplay at whatever it already holds, which is false right after construction.
            if (buffer.indexOf("<noteDisplay>") == 0)
                try{
                    int val = Integer.parseInt(buffer.split("\t")[1]);
                    if(val == 1)
                        noteDisplay = true;
                }catch(Exception e){
                    System.out.println("Unable to read in quiz judging difficulty, leaving as default. Exception: "+e.toString());
                    noteDisplay = false;
                }
            
            // Widths are parsed as floats, so both "200" and "200.0" are accepted.
            if (buffer.indexOf("<noteColWidth>") == 0)
                try{
                    noteColWidth = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse note column width setting. Defaulting to 200. Exception: "+e.toString());
                    noteColWidth = 200;
                }
            
            if (buffer.indexOf("<col1Width>") == 0)
                try{
                    col1Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 1 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col1Width = -1;
                }
            if (buffer.indexOf("<col2Width>") == 0)
                try{
                    col2Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 2 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col2Width = -1;
                }
            if (buffer.indexOf("<col3Width>") == 0)
                try{
                    col3Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 3 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col3Width = -1;
                }
            if (buffer.indexOf("<col4Width>") == 0)
                try{
                    col4Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 4 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col4Width = -1;
                }
            if (buffer.indexOf("<col5Width>") == 0)
                try{
                    col5Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 5 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col5Width = -1;
                }
            if (buffer.indexOf("<col6Width>") == 0)
                try{
                    col6Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse column 6 width setting. Defaulting to -1 (unspecified). Exception: "+e.toString());
                    col6Width = -1;
                }
            if (buffer.indexOf("<colRKWidth>") == 0)
                try{
                    colRKWidth = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse romaji col (search results) width setting. Defaulting to 200. Exception: "+e.toString());
                    colRKWidth = 200;
                }
            if (buffer.indexOf("<colRK2Width>") == 0)
                try{
                    colRK2Width = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse romaji col (vocab lists) width setting. Defaulting to 200. Exception: "+e.toString());
                    colRK2Width = 200;
                }
            
            // A bad value falls back to 1000, the same number setDefaultValues uses.
            if (buffer.indexOf("<intervalThreshold>") == 0)
                try{
                    intervalThreshold = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse threshold adjustment for Interval Mode. Defaulting to none. Exception: "+e.toString());
                    intervalThreshold = 1000;
                }
            if (buffer.indexOf("<vListDrawerWidth>") == 0)
                try{
                    vListDrawerWidth = Float.parseFloat(buffer.split("\t")[1]);
                }catch(Exception e){
                    System.out.println("Unable to parse vocab list drawer width setting. Defaulting to 208. Exception: "+e.toString());
                    vListDrawerWidth = 208;
            }
            
    }
    
    /**
     * setPaths has to run first, because settingsPath and the other paths come from it. Calling
     * this method again would reset every field listed here, including ones already loaded from
     * the file.
     */
    private void setDefaultValues(){
        
        setPaths();
        
        // flash card defaults
        fcPath = defaultFCPath();
        
        inst_SM2 = 0;
        postAddWindowClose = 1;
        promptOnSort = 1;
        inst_vlistHeader = 1;
        selectedListIndex = 0;
        // default max search result size is 1000
        maxResults = 1000;
        searchIncludeNames = 0;
        searchHistorySize = 10;
        copyOnClick = 1;
        
        // fixed value, not read from the settings file
        maxBackupCount = 31;
        
        // default language
        language = 0;
        
        // default - no update check on app launch
        checkForUpdateOnLaunch = 0;
        
        //default - 12 point font for main section
        displayFontSize1 = 12;
        //default - 20 point font for super large entry / kanji display below
        displayFontSize2 = 20;
        // default font family
        fontFamily = "Default";
        
        //side of the screen vocabulary lists drawer comes out of
        // default is 2 for right
        drawerSide = 2;
        
        // default - don't display romaji
        useRomaji = false;
        
        // default - traditional
        // 0 = traditional, 1 = simplified
        chineseShowSimplified = 0;
        
        // default flash card background color
        bgC = floatArrayFromString("0-0-0-1");
        
        // default flash card text color
        fontC = floatArrayFromString("1-1-1-1");
        
        // default flash card dimensions
        fcWidth = 0;
        fcHeight = 0;
        
        // default quiz font color
        quizFC = floatArrayFromString("0-0-0-1");
        
        // default quiz judging difficulty level
        judging = 2;
        
        // default interval mode passing threshold
        intervalThreshold = 1000;
        
        // default quiz style
        quizStyle = 0;
        
        // default behavior for review area next button
        // 0 = show answer
        reviewNextBehavior = 0;
        
        // default - classic review mode
        SM2mode = false;
        
        // default - quiz filter menu is visible
        quizfiltersVisible = true;
        
        // default - adaptive off
        isAdaptive = false;
        
        isShuffle = false;
        
        // default review background
        reviewBGSetting = 0;
        
        // default tab
        lastTab = 0;
        
        try{
            // The URL points at a fixed image file in the application support folder. If
            // construction throws, reviewBG stays null because this is its first assignment.
            reviewBG = new URL("file://"+System.getProperty("user.home")+"/Library/Application Support/Kanji Go/backDrop.tiff");
        }catch(Exception e){
            System.out.println("Save directory for custom bground images is currently invalid.");
        }
        
        noteDisplay = false;
        
        // default sizes for things
        noteColWidth = 200;
        // These values apply until a matching line in the settings file replaces them.
        vListDrawerWidth = 208;
        vListDrawerState = 1;
        // -1 is the value the parser's messages describe as an unspecified column width.
        col1Width = -1;
        col2Width = -1;
        col3Width = -1;
        col4Width = -1;
        col5Width = -1;
        col6Width = -1;
        colRKWidth = 200;
        colRK2Width = 200;
        
    } // end setDefaultValues()
    
    private String defaultFCPath(){
        // Resolves to a FlashCards folder directly under the user's home directory.
        return System.getProperty("user.home")+"/FlashCards";
    }
    
    // sets all the paths to the internal word lists and dictionary elements
    private void setPaths(){
        // set mainBundle reference
        NSBundle currentBun = NSBundle.mainBundle();
        
        // get paths to internal dictionary files
        kanjidictPath = currentBun.pathForResource("kanjidic", "");
        // Each resource is looked up in the application's main bundle by name and extension. An
        // empty extension asks for a file with no extension.
        JMdictPath = currentBun.pathForResource("JMdictLite", "");
        kRadPath = currentBun.pathForResource("kradfile", "");
        cedictPath = currentBun.pathForResource("cedict2", "");
        internalListPath = currentBun.pathForResource("myVocab", "txt");
        enamdictPath = currentBun.pathForResource("enamdict", "");
        
        // try to find Library/Application support directory for user
        // if not found, default to using internal user vocab list and settings file
        String appSupportFolder = System.getProperty("user.home")+"/Library/Application Support/Kanji Go";
        // This is the per-user folder that holds the editable vocabulary list, the settings file
        // and the backups directory.
        File vListDir = new File(appSupportFolder);
        // These are assigned before the folder is known to exist. The check below may replace them
        // with copies inside the bundle.
        vocabListPath = appSupportFolder+"/myVocab.txt";
        settingsPath = appSupportFolder+"/settings.txt";
        backupLocation = appSupportFolder + "/backups";
        
        // File.mkdir creates only the last path element and reports failure by returning false
        // rather than throwing. The second existence check is what actually detects a failure.
        if(!vListDir.exists()){
            try{
                // attempt to create working directory
                // if, for any reason, it isn't already present
                vListDir.mkdir();
            }catch (Exception e){
                System.out.println("Unable to create application support directory"+e.toString());
            }
        }
        
        // When the folder still does not exist, vocabListPath and settingsPath fall back to copies
        // inside the application bundle. backupLocation keeps the application support path.
        if(!vListDir.exists()){
            vocabListPath = currentBun.pathForResource("myVocab", "txt");
            settingsPath = currentBun.pathForResource("settings", "txt");
        }
        
    }
    
    /**
     * Splits on "-" and needs at least four numeric parts; extra parts are ignored. For example,
     * "0.5-0.25-1-1" gives {0.5, 0.25, 1.0, 1.0}, while "0.5-0.25" fails at index 2, and the catch
     * resets all four components to black {0, 0, 0, 1}.
     */
    public float[] floatArrayFromString(String in){
        
        float[] color = new float[4];
        String[] input = in.split("-");
        
        try{
            color[0] = Float.parseFloat(input[0]);
            color[1] = Float.parseFloat(input[1]);
            color[2] = Float.parseFloat(input[2]);
            color[3] = Float.parseFloat(input[3]);
        }catch(Exception e){
            System.out.println("Unable to parse string into float array for color elements. Defaulting to black.");
            // in case of parsing error, black will be substituted
            color[0] = 0;
            color[1] = 0;
            color[2] = 0;
            color[3] = 1;
        }
        
        return color;
    }
    
    /**
     * Splits on "x". For example, "640x480" gives {640, 480}, while "640" or "axb" is caught and
     * gives {0, 0}. Unlike the <fcDimensions> parser, it accepts zero or negative numbers as they
     * are.
     */
    public int[] intArrayFromString(String in){
        
        int[] dimension = new int[2];
        String[] input = in.split("x");
        
        try{
            dimension[0] = Integer.parseInt(input[0]);
            dimension[1] = Integer.parseInt(input[1]);
        }catch(Exception e){
            System.out.println("Unable to parse string into int array for width x height. Defaulting to 0x0.");
            // in case of parsing error, 0x0 will be substituted
            dimension[0] = 0;
            dimension[1] = 0;
        }
        
        return dimension;
    }
    
}
