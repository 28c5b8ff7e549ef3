/*
 * Drives a flashcard-style vocabulary quiz over a list of String[] entries in three ways: a scored
 * quiz, a review mode that shows fields according to three hide/show toggles, and a
 * spaced-repetition mode that schedules entries with the SM-2 ease-factor formula. Navigation
 * calls such as skip, showPrevious, checkQuizResponse and getNextMemo choose the next value of
 * current and then funnel into updateQuizDisplayConfig, which writes the controller's three text
 * fields. Per-word counters and memo arrays are read and written through wordAccess, keyed by
 * current. Quiz style, shuffle, SM-2 mode and judging thresholds live in the shared settingsIO
 * object, so changes made here persist there. In review mode, a "next" while some fields are
 * hidden first reveals the card, and only a second "next" advances.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSTabView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.foundation.NSObject;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Random;

public class quizEngine extends NSObject{

    /**
     * Gates the console tracing in the SM-2 methods.
     */
    boolean debug = false;
    /**
     * quizContents is the active vocabulary; memoList holds the entries due for SM-2 review and
     * viewList those not yet due, and each updateCandidates call rebuilds both.
     */
    public ArrayList quizContents, memoList, viewList;
    /**
     * toggle1, toggle2 and toggle3 show or hide the reading, meaning and headword fields; quizMode
     * is true while answers are scored; advanceSwitch is true while a card is revealed and waiting
     * for a second "next".
     */
    private boolean showReading, toggle1, toggle2, toggle3, quizMode, advanceSwitch;
    /**
     * These encode quizStyle: style 0 sets only japaneseToEng, style 1 sets neither, and style 2
     * sets only kanjiQuiz.
     */
    public boolean japaneseToEng, kanjiQuiz;
    private Random generator;
    /**
     * The entry on display: index 3 is the English definition, index 2 is searched for a
     * part-of-speech marker, and indices 0 and 1 feed verbToShow.
     */
    public String [] current;
    private playerStats player;
    /**
     * currentPosition starts at -1 so the first sequential advance lands on index 0; selectedForm
     * 0 means the unconjugated form, and any other value selects element selectedForm-1 of a
     * conjugation row.
     */
    private int currentPosition = -1, selectedForm = 0;
    /**
     * Entries held back from SM-2 review; they are moved into memoList only when no entry is due.
     */
    private ArrayList SM2later;
    public NSButton quizSubmitButton, previousButton;
    public NSTabView scoreBoard, quizControls;
    public NSTextField entryField, eTextOut, jTextOut, kTextOut;
    private ArrayList g1, g2, g3, g4;
    public settingsIO settingsStorage;
    private kanjiEngine6 upRef;
    
    /**
     * Copies the widgets it writes into from the controller, so later display updates need no
     * lookups through upRef for them.
     */
    public quizEngine(ArrayList vocabForQuiz, kanjiEngine6 controllerRef, settingsIO settingsSpace)
    {
        
        entryField = controllerRef.entryField;
        eTextOut = controllerRef.eTextOut;
        jTextOut = controllerRef.jTextOut;
        kTextOut = controllerRef.kTextOut;
        quizContents = vocabForQuiz;
        scoreBoard = controllerRef.quizScoreBoard;
        quizControls = controllerRef.quizControlsTabSet;
        previousButton = controllerRef.quizPreviousButton;
        settingsStorage = settingsSpace;
        upRef = controllerRef;
        memoList = new ArrayList();
        viewList = new ArrayList();
        SM2later = new ArrayList();
              
        // quizMode is set true only so that toggleQuizMode below flips it to false, which starts
        // the engine in review mode with the last scoreboard and control tabs selected.
        quizMode = true;
        advanceSwitch = false;

        if (settingsStorage.quizStyle == 0)
        {
            kanjiQuiz = false;
            japaneseToEng = true;
        }
        else if (settingsStorage.quizStyle == 1)
        {
            kanjiQuiz = false;
            japaneseToEng = false;
        }
        else
        {
            kanjiQuiz = true;
            japaneseToEng = false;
        }
        
        toggle1 = toggle2 = toggle3 = true;
        // This runs before generator and player exist; nothing here needs them yet, because
        // current is still null and showNext is false, so no counter is touched and no entry is
        // fetched.
        toggleQuizMode();
        // The generator must exist before the updateQuizDisplay(true, false) below, because a
        // shuffled list draws through getRandom; that call loads and shows the first entry.
        generator = new Random();
        player = new playerStats();
        updateQuizDisplay(true, false);
        
    }
    
    /**
     * Optionally advances quizStyle through 0, 1, 2 and back to 0, then sets the direction flags
     * and enables the toggle buttons that matter for that style (style 1 enables only the third
     * button). Returns the resulting style.
     */
    public int setQuizState(boolean advance)
    {   
        
        if (advance)
            settingsStorage.quizStyle++;
        // Also wraps an out-of-range stored value even when advance is false; for example, 3
        // becomes 0.
        if (settingsStorage.quizStyle > 2)
            settingsStorage.quizStyle = 0;
        
        if (settingsStorage.quizStyle == 0)
        {
            japaneseToEng = true;
            kanjiQuiz = false;
            setToggles(true, true, false);
        }
        if (settingsStorage.quizStyle == 1)
        {
            japaneseToEng = false;
            kanjiQuiz = false;
            setToggles(false, false, true);
        }
        if (settingsStorage.quizStyle == 2)
        {
            japaneseToEng = false;
            kanjiQuiz = true;
            setToggles(true, false, true);
        }
        
        return settingsStorage.quizStyle;
    }  
    
    private void setToggles(boolean v1, boolean v2, boolean v3)
    {
        upRef.st_toggle1.setEnabled(v1);
        upRef.st_toggle2.setEnabled(v2);
        upRef.st_toggle3.setEnabled(v3);
    }
    
    /**
     * Returns false and changes nothing when given the same non-null list instance again, except
     * that a one-element list is always reloaded. Otherwise it resets the position so the next
     * sequential step shows index 0.
     */
    public boolean setVocabList(ArrayList newList)
    {
        if (newList == quizContents && newList != null && newList.size() != 1)
            return false;
        
        quizContents = newList;
        currentPosition = -1;
        
        // In SM-2 mode the due list is rebuilt from the new vocabulary instead of stepping to the
        // next entry.
        if (!settingsStorage.SM2mode)
            updateQuizDisplayConfig(true, false, true);
        else
            getNextMemo(-1);
        
        return true;
    }
    
    /**
     * Redisplays the current entry in the chosen conjugation without advancing.
     */
    public void setVerbForm(int form)
    {
        selectedForm = form;
        updateQuizDisplay(false, false);
    }
    
    public void resetScore()
    {
        player.resetScore();
    }
    
    public void toggleRandom()
    {
        // Flips the persisted shuffle flag; turning it off re-enables the previous button.
        settingsStorage.isShuffle = !settingsStorage.isShuffle;
        if (!settingsStorage.isShuffle)
            previousButton.setEnabled(true);        
    }
    
    /**
     * Flips the reading toggle and writes the reading field directly, leaving it blank when the
     * entry's index 0 text is blank.
     */
    public void toggleShowReading()
    {
        toggle1 = !toggle1;
        if (toggle1 && !current[0].trim().equalsIgnoreCase(""))
            kTextOut.setStringValue(current[1]);
        else
            kTextOut.setStringValue("");
    }
    
    /**
     * Entering quiz mode reapplies the toggles and selects the first scoreboard and control tabs;
     * leaving it selects the last ones. Either way the display is refreshed without advancing, and
     * the view counter is bumped only if quiz mode is now on.
     */
    public void toggleQuizMode()
    {
        quizMode = !quizMode;
        
        if (quizMode)
        {
            updateInterfaceFromToggle();
            scoreBoard.selectFirstTabViewItem(null);
            quizControls.selectFirstTabViewItem(null);
        }
        else
        {
            scoreBoard.selectLastTabViewItem(null);
            quizControls.selectLastTabViewItem(null);
        }

        updateWordScore(1,1);
        updateQuizDisplay(false, false);
        
    }
    
    /**
     * Leaving SM-2 mode steps currentPosition back one, so the advance made by
     * updateQuizDisplayConfig lands on the same sequential index again. Entering SM-2 mode
     * rebuilds the due list and shows its first pick.
     */
    public void toggleSM2mode()
    {
    	
    	if (settingsStorage.SM2mode)
    	{
    	    toggleSM2Interface(true);
    	    // Must be cleared before the display update below, or getNextQuizEntry would take the
    	    // SM-2 branch again.
    	    settingsStorage.SM2mode = false;
    	    currentPosition--;
    	    updateQuizDisplayConfig(true, false, true);    	    
    	}
    	else
    	{
    	    toggleSM2Interface(false);
    	    updateInterfaceFromToggle();
    	    // Set before getNextMemo so that its display refresh uses the toggle-driven layout
    	    // that SM-2 mode shares with review mode.
    	    settingsStorage.SM2mode = true;
    	    getNextMemo(-1);
    	}
    	
    }

    /**
     * val true shows the normal quiz controls and scoreboard and hides the SM-2 panels; false does
     * the reverse. In quiz mode the toggle buttons then follow the quiz style via
     * setQuizState(false); otherwise all three are enabled.
     */
    private void toggleSM2Interface(boolean val)
    {

	    upRef.quizControlContainer.setHidden(!val);
	    upRef.quizFilterHider.setHidden(false);
	    upRef.quizScoreBoard.setHidden(!val);
	    upRef.quizSM2box.setHidden(val);
	    upRef.quizSM2lowerBar.setHidden(val);
    	if (val)
    	{
            if (quizMode)
            	setQuizState(false);
            else
                setToggles(true, true, true);
    	}
    	else
    		setToggles(true, true, true);
    	
    	
    }
    
    /**
     * Each of these three methods flips one toggle and redraws through updateInterfaceFromToggle.
     */
    public void toggleReading()
    {
        toggle1 = !toggle1;                
        updateInterfaceFromToggle();
    }
    
    public void toggleMeaning()
    {
        toggle2 = !toggle2;
        updateInterfaceFromToggle();
    }
    
    public void toggleKanji()
    {
        toggle3 = !toggle3;        
        updateInterfaceFromToggle();
    }
    
    /**
     * Clearing advanceSwitch cancels a half-finished reveal, so the next "next" is treated as a
     * first press again.
     */
    public void updateInterfaceFromToggle()
    {
    	resetToggleIcons();
        advanceSwitch = false;
    	updateQuizDisplay(false, false);
        
    }
    
    /**
     * In quiz mode, a skip on a list of two or more entries counts against both the word (counter
     * slot 4) and the player; a single-entry list skips without penalty. The display advances in
     * every mode.
     */
    public void skip()
    {
        if (quizMode)
        {
            if (quizContents != null && quizContents.size() > 1)
            {
                updateWordScore(4,1);
                player.updateStats(false);
            }
        }
        updateQuizDisplay(true, false);             
    }

    public void showPrevious()
    {
        updateQuizDisplay(false, true);   
    }
    
    /**
     * Adds value to one slot of the word's stored counter array: slot 1 when an entry is shown, 2
     * on a correct answer, 3 on a wrong one and 4 on a skip. Does nothing outside quiz mode or
     * before any entry is loaded.
     */
    private void updateWordScore(int pos, int value)
    {
        if (quizMode && current != null)
        {
        	    
            int [] scoreBuffer = wordAccess.getRecord(current);
            scoreBuffer[pos] = scoreBuffer[pos] + value;
            wordAccess.setRecord(scoreBuffer, current);
                            
        }
    }
    
    public String[] getStatsOuter()
    {
        return player.getStats();
    }
    
    /**
     * A closeness at or below settingsStorage.judging counts as correct and advances to the next
     * entry; anything higher keeps the entry in place so the user can retry. Returns the raw
     * closeness.
     */
    public int checkQuizResponse()
    {
        int closeNess = compareInput();
        if (closeNess <= settingsStorage.judging)
        {
            updateWordScore(2,1);
            player.updateStats(true);
            updateQuizDisplay(true, false);
        }
        else
            updateWordScore(3,1);
    
        return closeNess;
    }
    
    /**
     * Grades the typed answer, lower being better: 1 for an exact match, 2 for a near match, 3
     * when English input occurs in the definition but no line matches closely, and 10 for empty
     * input or no overlap.
     */
    public int compareInput()
    {

        String kana = verbToShow(1);
        String kanji = verbToShow(0), eng = current[3].trim();
        String input = entryField.stringValue().trim();
        if (input.equals(""))
            return 10;
        
        
        if (japaneseToEng)
        {
            // The whole-definition comparison ignores case, but the substring tests below are
            // case-sensitive.
            if (input.equalsIgnoreCase(eng)) //if they got it exactly
                return 1;
            // Each definition line containing the input is stripped of leading parenthesised tags
            // and graded; the best grade from any line wins, since threshold only ever decreases.
            if (eng.indexOf(input) != -1)
            {
                String [] splitDef = eng.split("\n");
                int threshold = 3;
                for (int j = 0; j < splitDef.length; j++)
                {
                    if (splitDef[j].indexOf(input) != -1)
                    {
                        splitDef[j] = clearFormatting(splitDef[j]);

                        // A line is a near match when its length differs from the input's by less
                        // than a truncated quarter of its own length. For a 12-character line the
                        // allowance is (int)3.0 = 3, so an input of 10 or 11 characters rates 2
                        // and one of 9 does not.
                        if (splitDef[j].equalsIgnoreCase(input) && threshold > 1)
                            threshold = 1;
                        else if ((splitDef[j].length() - input.length()) < (int)(0.25 * (splitDef[j].length()))  && (input.length() - splitDef[j].length()) > (int)(-0.25 * (splitDef[j].length()))  && (threshold > 2))
                            threshold = 2;
                        
                        // Slash-separated alternatives on a line are each graded the same way, so
                        // the line "begin/start" accepts "start" as exact.
                        if (splitDef[j].indexOf("/") != -1)
                        {
                            String [] oldSplit = splitDef[j].split("/");
                            for (int k = 0; k < oldSplit.length; k++)
                            {
                                if (oldSplit[k].equalsIgnoreCase(input) && threshold > 1)
                                    threshold = 1;
                                else if ((oldSplit[k].length() - input.length()) < (int)(0.25 * (oldSplit[k].length()))  && (input.length() - oldSplit[k].length()) > (int)(-0.25 * (oldSplit[k].length()))  && (threshold > 2))
                                    threshold = 2;
                            }
                        }
                    }
                }
                
                return threshold;                
            }
            else
                return 10;        
        }
        else
        {
            // For Japanese answers, the headword is tried only when this is not a kanji quiz, and
            // the reading is always tried. A containment that lengthComp accepts gives 1, and any
            // other containment gives 2; a 1 is never downgraded.
            int bestMatch = 10;
            if (!kanjiQuiz)
                if (kanji.indexOf(input) != -1)
                {
                    if (lengthComp(kanji, input))
                        bestMatch = 1;
                    else
                        bestMatch = 2;
                }

            if (kana.indexOf(input) != -1)
            {
                if (lengthComp(kana, input))
                    bestMatch = 1;
                else
                    if (bestMatch != 1)
                        bestMatch = 2;
            }
            
            return bestMatch;
        }
    }
    
    /**
     * Accepts the input when its length is near the target's, or near that of any newline- or
     * comma-separated part of the target, trimmed and checked recursively. Near means the
     * difference is under a truncated quarter of the target length: for an 8-character target the
     * allowance is 2, so 7 characters pass and 6 fail; for a 3-character target it truncates to 0,
     * so a shorter input fails.
     */
    private boolean lengthComp(String toCheck, String input)
    {               
        String [] toCheckValuesA;
        
        if (toCheck.indexOf("\n") != -1)
        {
        
            toCheckValuesA = toCheck.split("\n");
            for (int j = 0; j < toCheckValuesA.length; j++)
                if (lengthComp(toCheckValuesA[j].trim(), input))
                    return true;
                
        }

        String [] toCheckValuesB;
        
        if (toCheck.indexOf(",") != -1)
        {
        
            toCheckValuesB = toCheck.split(",");
            for (int i = 0; i < toCheckValuesB.length; i++)
                if (lengthComp(toCheckValuesB[i].trim(), input))
                    return true;
                
        }
        
                    
        if (toCheck.length() == input.length())
            return true;
            
            
        if ((toCheck.length() - input.length()) < (int)(0.25 * (toCheck.length()))  && (input.length() - toCheck.length()) > (int)(-0.25 * (toCheck.length())))
        {
            return true; 
        }
        
        return false;
    
    }
    
    /**
     * Strips a run of leading parenthesised groups, trimming after each, so "(n) (vs) study"
     * becomes "study". Stripping stops at a "(" with no ")" after it, and strings shorter than
     * three characters are returned as given.
     */
    private String clearFormatting(String in)
    {
        
        if (in.length() >= 3)
        {
            boolean over = false;
            while (!over && in.length() > 0 && in.charAt(0) == '(')
                if (in.indexOf(')') != -1)
                    in = in.substring(in.indexOf(')') + 1).trim();
                else
                    over = true;
            
            
            return in;
        }
        else
            return in;
    
    }
    
    /**
     * Grades current with q unless q is -1, reports when that word returns, rebuilds the due list
     * and picks the next entry. When nothing is due, current becomes a blank placeholder and the
     * feedback panel shows either an empty-list image (the vocabulary has no entries) or a done
     * image with the next due time and the counts due within one and seven days.
     */
    public String [] getNextMemo(float q)
    {
               
        if (q != -1)
            updateMemoRecord(q);
        
        // The message uses the rescheduled date, so it must follow updateMemoRecord.
        if (current != null && q != -1 && current.length > 1 && current[1] != null)
        {           
            float whenNext = adjustedDueDate(wordAccess.getMemo(current));
            if (current[1].trim().length() > 0)
                upRef.quizSM2previousWord.setStringValue(conjugator.firstDef(current[1]) + " will be shown again in " + formattedInterval(whenNext));
        }
        else
            upRef.quizSM2previousWord.setStringValue("");
        
        float [] flag = updateCandidates();
        
        // The held-back entries are promoted only when no entry is due, and the holding list is
        // replaced so they are not added twice.
        if (memoList != null && memoList.size() == 0)
        {
            memoList.addAll(SM2later);
            SM2later = new ArrayList();
        }
        
        if (debug && memoList != null)
            System.out.println("Size of memo list=" + memoList.size());
        
        if (memoList != null && memoList.size() != 0)
        {
            // The remaining count shown is the due entries plus the held-back ones.
            upRef.quizSM2stat1.setStringValue("" + (memoList.size() + SM2later.size()));
            upRef.st_feedbackbox.setHidden(true);
            
            // Shuffle picks any due entry; otherwise the head of the list is taken, which is the
            // last due entry in vocabulary order because updateCandidates inserts at index 0.
            if (settingsStorage.isShuffle)
                current = getRandom(memoList);           
            else
                current = (String [])memoList.get(0);                        
        }
        else
        {
            // Index 2 stays null; verbToShow checks it for null before searching it.
            current = new String[4];
            current[0] = ""; current[1] = ""; current[3] = "";
            
            if (flag[0] == 0)
            {
                upRef.st_statusImg.setImage(NSImage.imageNamed("st_nothingtoreview"));
                displayMemoStats(true);
                
            }
            else
            {
               upRef.st_statusImg.setImage(NSImage.imageNamed("st_studydone3")); 
               upRef.quizSM2fieldTop.setStringValue(formattedInterval(flag[3]));
               upRef.quizSM2field2.setStringValue("" + (int)flag[1]);
               upRef.quizSM2field3.setStringValue("" + (int)flag[2]);
               displayMemoStats(false);
            }
            upRef.st_feedbackbox.setHidden(false);
            upRef.quizSM2stat1.setStringValue("0");
        }
        
        // Total vocabulary size, shown whether or not anything is due.
        upRef.quizSM2stat2.setStringValue("" + (int)flag[0]);
        
        updateQuizDisplay(false, false);    

        return current;
    }
    
    /**
     * Scans the vocabulary once, putting entries whose adjusted due date has passed into memoList
     * and the rest into viewList. Returns {total entries, not-yet-due entries due within one day,
     * due within seven days, earliest future adjusted due date}, with due dates counted in days
     * since the epoch.
     */
    private float[] updateCandidates()
    {
        // nextUp starts at twice the current time in milliseconds, far beyond any due date counted
        // in days, so the first future date replaces it; if no entry lies in the future, it keeps
        // that value.
        float totalWordCount = 0, dueToday = 0, dueWeek = 0, nextUp = (float)System.currentTimeMillis() * 2;
        memoList = new ArrayList();
        viewList = new ArrayList();
        
        ListIterator iter = (quizContents != null ? quizContents : new ArrayList()).listIterator(0);
        String [] buffer = new String[4];
        while (iter.hasNext())
        {
            totalWordCount++;        
            buffer = (String [])iter.next();
        
            float [] memoData = wordAccess.getMemo(buffer);
            
            float revisedDate = adjustedDueDate(memoData);
            
            //days remaining until the entry is due
            float dueDate = revisedDate - System.currentTimeMillis() / 1000.0f / 60 / 60 / 24;
            
            if (dueDate <= 0) //if it's due or due in the past
            {
                if (debug)
                    System.out.println("Due date= " + dueDate);
                // An entry is skipped as a duplicate when the same array is already queued, or
                // when another entry with equal index 0 and index 1 text is already queued or
                // already counted as not yet due.
                if (!memoList.contains(buffer) && isUnique(memoList, buffer) && isUnique(viewList, buffer))
                    memoList.add(0, buffer);    
            }
            else
            {
                if (!viewList.contains(buffer))
                    viewList.add(buffer);
                if (revisedDate < nextUp)
                    nextUp = revisedDate;                               
                // These counts cover only entries not yet due, so dueToday means due within the
                // next 24 hours.
                if (dueDate <= 1)
                {
                    dueToday++;                    
                }  
                if (dueDate <= 7)
                {
                    dueWeek++;
                }                                
            }
                           
        }
        
        if (debug)
        {
            System.out.println("Words to review: " + memoList.size());
            System.out.println("Words in second list: " + SM2later.size());
            System.out.println("next up value=" + nextUp);
        }
        
        float [] stats = new float[4];
        stats[0] = totalWordCount;
        stats[1] = dueToday;
        stats[2] = dueWeek;
        stats[3] = nextUp;
        
        return stats;
    
    }
    
    /**
     * Shifts the stored due date by interval × (factor − 1), where factor is
     * intervalThreshold/1000 and the interval is recomputed from the stored ease factor, grade and
     * repetition number. With a 15-day interval, 800 moves the date 3 days earlier, 1200 moves it
     * 3 days later, and 1000 leaves it unchanged.
     */
    private float adjustedDueDate(float [] memoData)
    {
        float thresholdAdjust = 0.001f * settingsStorage.intervalThreshold;        
        if (thresholdAdjust == 1)
            return memoData[3];
        
        //recalculate due date        
        float currentDueDate = memoData[3];
        float interval = determineInterval(memoData[0], memoData[1], memoData[2]); //old due date - nextdue date
    
        if (thresholdAdjust < 1)
            currentDueDate = currentDueDate - (interval - (interval * thresholdAdjust));
        else //> 1
            currentDueDate = currentDueDate + ((interval * thresholdAdjust) - interval);
        
        
        return currentDueDate;
    }
    
    /**
     * Returns false when the list holds an entry whose index 1 and index 0 strings equal the given
     * entry's; entries with a null index 1 never match.
     */
    private boolean isUnique(ArrayList toScan, String [] entry)
    {
        if (toScan == null || entry == null)
            return true;
        
        String [] buffer = new String[4];
        
        for (int i = 0; i < toScan.size(); i++)
        {
            buffer = (String [])toScan.get(i);
            if (buffer[1] != null && entry[1] != null &&
                buffer[1].length() == entry[1].length() && 
                buffer[1].equals(entry[1]) && buffer[0].equals(entry[0]) )
                return false;
        }
        return true;
    }
    
    
    /**
     * Applies one SM-2 step to current's memo array: slot 0 is the ease factor, 1 the last grade,
     * 2 the repetition number, 3 the next due day, 4 the count of grades above 2 and 5 the first
     * review day. Writes the array back and drops current from the due list.
     */
    private void updateMemoRecord(float q)
    {
    
        if (debug)
            System.out.println("Incoming Q: "+ q);
        float [] memoData = wordAccess.getMemo(current);
        
        if (debug)
            System.out.println("Old eFactor: " + memoData[0]);         
        
        memoData[1] = q;
        
        // EF = EF + (0.1 - (5 - q) * (0.08 + (5 - q) * 0.02))
        if (!(memoData[4] == 0 && q < 3))
            memoData[0] = memoData[0] + (0.1f - (5 - q) * (0.08f + (5 - q) * 0.02f));
        
        // The ease factor never falls below 1.3.
        if (memoData[0] < 1.3)
            memoData[0] = 1.3f;            
        
        // Grades above 3 advance the repetition number, grade 2 moves it back two, and any other
        // grade restarts it at 1; the clamp below keeps it at least 1, so repetition 2 with grade
        // 2 becomes 1.
        if (q > 3.0f)
        {
            memoData[2] = memoData[2] + 1;
        }
        else if (q == 2)
        {
            memoData[2] = memoData[2] - 2;
        }
        else
        {
            memoData[2] = 1;
        }
        
        if (memoData[2] < 1)
            memoData[2] = 1;
        
        // Due day = today + the new interval; for example, ease factor 2.5, grade 4 and repetition
        // 3 give 6 × 2.5 = 15 days.
        memoData[3] = determineInterval(memoData[0], memoData[1], memoData[2]) + System.currentTimeMillis() / 1000.0f / 60 / 60 / 24;   //days

        if (q > 2.0f)
            memoData[4] = memoData[4] + 1;
        
        // Records the first review day only once.
        if (memoData[5] == 0)
            memoData[5] = System.currentTimeMillis() / 1000.0f / 60 / 60 / 24;   //days
        
        if (debug)
        {
            System.out.println("New eFactor: " + memoData[0]);
            System.out.println("Next review in: " + ((memoData[3] - System.currentTimeMillis() / 1000.0f / 60 / 60 / 24) + " days") );
            System.out.println("Times correct: " + memoData[4]);
        }
        wordAccess.setMemo(memoData, current);
        // ArrayList.remove matches with equals, which for arrays means the same array instance as
        // current.
        memoList.remove(current);
        
    }
    
    /**
     * Grade 5 earns 20% more than the SM-2 interval, grades 3 and 4 get it unchanged, and lower
     * grades bring the word back in 100 minutes, or in 0.33 day once the repetition number exceeds
     * 20. The result is in days.
     */
    private float determineInterval(float eFactor, float q, float repNum)
    {
        
        float interval = 1;
        
        //easy 5
        if (q == 5)
            interval = nextInterval((int)repNum, eFactor) * 1.2f;
        else if (q > 2)
            interval = nextInterval((int)repNum, eFactor);
        else
        {
            if (repNum > 20)
                interval = 0.33f;
            else
                interval = 0.0694444f; //100 minutes
        }
        return interval;
    }
    
    /**
     * Formats a due day relative to now in whole days, else whole hours, else whole minutes,
     * truncating toward zero: 2.7 days gives "2 days", 0.5 gives "12 hours", and 0.01 gives 14.4
     * minutes and so "14 minutes". Past dates come out negative.
     */
    private String formattedInterval(float date)
    {
        float timeRemaining = date - System.currentTimeMillis() / 1000.0f / 60 / 60 / 24;
        if (debug)
            System.out.println("time remaining: " + timeRemaining + "  due date=" + date + "  current=" + System.currentTimeMillis() / 1000.0f / 60 / 60 / 24);
                                     
        if (Math.abs(timeRemaining) >= 1)             
            return trimInterval((int)timeRemaining, " day");
        timeRemaining = timeRemaining * 24;
        if (Math.abs(timeRemaining) >= 1)
            return trimInterval((int)timeRemaining, " hour");
        timeRemaining = timeRemaining * 60;
        return trimInterval((int)timeRemaining, " minute");
        
    }
    
    /**
     * Only exactly 1 is singular; 0 and negative values get the plural.
     */
    private String trimInterval(int timeRemaining, String span)
    {
        String formatted = "" + timeRemaining;
        
        if (timeRemaining == 1)
            return formatted + span;
        
        return formatted + span + "s";
    
    }
    
    /**
     * SM-2 interval for repetition n: 1 day, then 6 days, then the previous interval times EF, so
     * n=4 with EF 2.5 gives 6 × 2.5 × 2.5 = 37.5.
     */
    private float nextInterval(int n, float EF)
    {
        if (n == 1)
            return 1;
        else if (n == 2)
            return 6;
        return nextInterval(n - 1, EF) * EF;
    }
    
    /**
     * Picks the next entry by mode: the SM-2 due list, a random draw with repeats allowed, or the
     * next index wrapping to 0. For an empty vocabulary it sets a blank placeholder and, outside
     * SM-2 mode, shows the nothing-to-review panel.
     */
    private void getNextQuizEntry()
    {
        if (quizContents != null && quizContents.size() > 0)
        {
            upRef.st_feedbackbox.setHidden(true);
            if (settingsStorage.SM2mode) //next memo in memo list
            {
                current = getNextMemo(-1);
            }            
            else if (settingsStorage.isShuffle) //random list
            {
                current = getRandom();
            }
            else                                //next record in list
            {
                currentPosition++;
                // The negative check also covers currentPosition stepped below -1, as
                // toggleSM2mode does from -1: -2 increments to -1 and resets to 0.
                if (currentPosition >= quizContents.size() || currentPosition < 0)
                    currentPosition = 0;
                current = (String[])quizContents.get(currentPosition);
            
            }
        }
        else
        {
            current = new String[4];
            current[0] = ""; current[1] = ""; current[3] = "";
            if (settingsStorage.SM2mode)
                getNextMemo(-1);
            else
            {
                upRef.st_statusImg.setImage(NSImage.imageNamed("st_nothingtoreview"));
                displayMemoStats(true);
                upRef.st_feedbackbox.setHidden(false);
            }  
        }
        // Counts a view of whichever entry is now current, in quiz mode only.
        updateWordScore(1, 1);
    }
    
    /**
     * Steps back, wrapping to the last index; under shuffle there is no history, so a random entry
     * is drawn instead. For an empty list, current is left unchanged.
     */
    private void getPreviousQuizEntry()
    {
        if (quizContents != null && quizContents.size() > 0)
        {        
            if (!settingsStorage.isShuffle)
            {
                currentPosition--;
                if (currentPosition < 0)
                    currentPosition = quizContents.size() - 1;
                current = (String [])quizContents.get(currentPosition);                
            }
            else 
            {
                current = getRandom();
            }
        }
        updateWordScore(1,1);
    }
    
    /**
     * Returns display text for the headword (cursor 0) or reading (cursor 1) of current in the
     * selected form, converting to romaji when useRomaji is set; with romaji on, the headword
     * comes from index 1. For a nonzero selectedForm it uses element selectedForm-1 of position 1
     * of the conjugation lists, and falls back to the unconjugated text when the kana list is null
     * or that element 0 is null.
     */
    public String verbToShow(int cursor)
    {
        if (selectedForm == 0)
        {
            if (settingsStorage.useRomaji)
                if (cursor == 0)
                    return conjugator.firstDef(current[1]);
                else
                    return romajiConv.stringToRomaji(conjugator.firstTwoDef(current[1]));
            else
                if (cursor == 1)
                {
	                // Entries whose index 2 carries the Chinese part-of-speech marker take their
	                // reading through chineseReading.
	                if (current[2] != null && current[2].indexOf(stringConstants.chinesePartOfSpeech) != -1)
	                                return conjugator.chineseReading(current[1]);
	                else
	                    return  conjugator.firstTwoDef(current[1]);	         
                }
                else
                {
                    // Language 10 with simplified display enabled uses the field's second
                    // definition.
                    if (settingsStorage.language == 10 && settingsStorage.chineseShowSimplified == 1)
                            return  conjugator.secondDef(current[cursor]);

                    return conjugator.firstDef(current[cursor]);
                }
        }
        else
        {
            ArrayList kanjiConj = conjugator.getConjList(conjugator.firstDefArray(current), false);
            ArrayList kanaConj = conjugator.getConjList(conjugator.firstDefArray(current), true);
            if (kanaConj != null && ((String [])kanaConj.get(1))[0] != null)
            {
                if (cursor == 0)
                {
                    if (settingsStorage.useRomaji)
                        return ((String [])kanaConj.get(1))[selectedForm-1];
                    else
                    {
                        // A blank index 0 gives a blank headword even when a conjugation exists.
                        if(current[0].trim().equalsIgnoreCase(""))
                            return "";
                        else
                        {
                            if (settingsStorage.language == 10 && settingsStorage.chineseShowSimplified == 1)
                                return conjugator.secondDef(current[cursor]);
                            
                            return ((String [])kanjiConj.get(1))[selectedForm-1];
                        }
                    }
                
                }
                else  if (cursor == 1)
                        if (settingsStorage.useRomaji)
                            return romajiConv.stringToRomaji(((String [])kanaConj.get(1))[selectedForm-1]);
                        else
                            return ((String [])kanaConj.get(1))[selectedForm-1];
                    else
                        return current[cursor];

            }
            else
            {
                if (settingsStorage.useRomaji)
                {
                    if (cursor == 1)
                        return romajiConv.stringToRomaji(conjugator.firstTwoDef(current[1]));
                    else
                        return conjugator.firstDef(current[1]);
                }
                else
                {
                    if (cursor == 1)
                	{
                	        if (current[2] != null && current[2].indexOf(stringConstants.chinesePartOfSpeech) != -1)
        	                        return conjugator.chineseReading(current[1]);
                	        else
                	            return  conjugator.firstTwoDef(current[1]);                	    
                	}
                	else
                	{
        	                if (settingsStorage.language == 10 && settingsStorage.chineseShowSimplified == 1)
        	                        return  conjugator.secondDef(current[cursor]);
                            return conjugator.firstDef(current[cursor]);
                	}
	        }
	        
        }
       
        }
    }
     
    /**
     * Limits a definition to its first four lines when it has more than four; a six-line
     * definition shows lines one to four.
     */
    private String definitionToShow(String input)
    {
        String in = new String(input);
        
        if (in != null)
        {
            if (in.length() > 0)
            {
                if (in.indexOf("\n") != -1)
                {
                    String [] qBuffer = in.split("\n");

                    if (qBuffer != null)
                    {
                        if (qBuffer.length > 4)
                            in = qBuffer[0] + "\n" + qBuffer[1] + "\n" + qBuffer[2] + "\n" + qBuffer[3];
                    }
                }
            }
            
        }
        return in;
    }
    
    /**
     * Restores the normal alternate image on all three toggle buttons, undoing the flipped-card
     * marks.
     */
    private void resetToggleIcons()
    {
        upRef.st_toggle1.setAlternateImage(NSImage.imageNamed("hideIcon2"));
        upRef.st_toggle2.setAlternateImage(NSImage.imageNamed("hideIcon2"));
        upRef.st_toggle3.setAlternateImage(NSImage.imageNamed("hideIcon2"));    
    }
    
    public void updateQuizDisplay(boolean showNext, boolean showPrevious)
    {
        updateQuizDisplayConfig(showNext, showPrevious, false);
    }
    
    /**
     * Decides whether to move, then redraws. With reviewNextBehavior 0 and a card revealed,
     * "previous" only hides the card again without stepping back, and "next" hides it and
     * advances. In review mode, a "next" while some field is hidden marks the buttons and sets
     * advanceSwitch, which reveals every field in this same call instead of advancing; fromSM2
     * suppresses that reveal step.
     */
    public void updateQuizDisplayConfig(boolean showNext, boolean showPrevious, boolean fromSM2)
    {
        //advanceSwitch should be reset after a "next" or "previous" operation
        
    	if (settingsStorage.reviewNextBehavior != 0 || !advanceSwitch || !showPrevious)
    	{
            if (showPrevious) //if showing prev, set displayed item as previous
                getPreviousQuizEntry();
        }
        if ((showNext || showPrevious) && advanceSwitch)
        {
          advanceSwitch = false;
          resetToggleIcons();      
        }
        else if (!quizMode && showNext && !advanceSwitch && !fromSM2 && settingsStorage.reviewNextBehavior == 0)
        {
        	if (!toggle1 || !toggle2 || !toggle3)
        	{
	    		// Each button's icon follows a different toggle: st_toggle1 follows toggle3
	    		// (headword), st_toggle2 follows toggle1 (reading) and st_toggle3 follows toggle2
	    		// (meaning).
	    		if (!toggle3)
	            	upRef.st_toggle1.setAlternateImage(NSImage.imageNamed("flippedCard"));
	            if (!toggle1)
		             upRef.st_toggle2.setAlternateImage(NSImage.imageNamed("flippedCard"));
		        if (!toggle2)
		             upRef.st_toggle3.setAlternateImage(NSImage.imageNamed("flippedCard"));
		        advanceSwitch = true;
    		}
    	}
    	if (!advanceSwitch && showNext)
    		getNextQuizEntry();
    	
        if (current != null)
        {
            eTextOut.setStringValue("");
            // Review and SM-2 display show each field unless its toggle is off, and show all
            // fields while a card is revealed.
            if (!quizMode || settingsStorage.SM2mode)
            {
            	if (!toggle3 && !advanceSwitch)
	                jTextOut.setStringValue("");
	            else
	                jTextOut.setStringValue(verbToShow(0));

	            if (!toggle1 && !advanceSwitch)
	                kTextOut.setStringValue("");
	            else
	                kTextOut.setStringValue(verbToShow(1));    
	                
	            if (!toggle2 && !advanceSwitch)
	                eTextOut.setStringValue("");
	            else
	                eTextOut.setStringValue(definitionToShow(current[3]));
            }
        	else
        	{
	            // The quiz display hides the answer: Japanese-to-English hides the meaning, the
	            // kanji quiz hides the reading, and style 1 hides both headword and reading,
	            // leaving only the meaning as the prompt.
	            if (japaneseToEng)
	            {
	                if (toggle3)
	                    jTextOut.setStringValue(verbToShow(0));
	                else
	                    jTextOut.setStringValue("");
	                if (toggle1)
	                    kTextOut.setStringValue(verbToShow(1));
	                else
	                    kTextOut.setStringValue("");       
	                eTextOut.setStringValue("");     
	                
	            }
	            else if (kanjiQuiz)
	            {
	                if (toggle3)
	                    jTextOut.setStringValue(verbToShow(0));
	                else
                    	    jTextOut.setStringValue("");
	                kTextOut.setStringValue("");
	                if (toggle2)
	                    eTextOut.setStringValue(definitionToShow(current[3]));
	                else
	                    eTextOut.setStringValue("");
	            }
	            else
	            {	 
	                jTextOut.setStringValue("");    
	                kTextOut.setStringValue("");
	                if (toggle2)
	                    eTextOut.setStringValue(definitionToShow(current[3]));            
	                else
	                    eTextOut.setStringValue("");
	            }
	        }
        }
        // Keeps the open magnifier panel in step with the new text.
        if (upRef.tool_magnifierPanel.isVisible())
            upRef.tool_updateMagGlass(null);
    }
    
    /**
     * true hides the next-due and count fields; false shows them.
     */
    private void displayMemoStats(boolean val)
    {
        upRef.quizSM2fieldTop.setHidden(val);
        upRef.quizSM2field2.setHidden(val);
        upRef.quizSM2field3.setHidden(val);
    }
    
    private String [] getRandom()
    {
        return getRandom(quizContents);    
    }
    
    /**
     * Draws uniformly with replacement, so the same entry can come up twice in a row; returns null
     * for an empty list.
     */
    private String [] getRandom(ArrayList source)
    {
        if (source.size() > 0)
        {
	        int current = generator.nextInt(source.size());
	        return (String [])source.get(current);
        }
        return null;
    }      
    
}
