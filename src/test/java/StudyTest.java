/*
 * Drives the study tab of a freshly launched kanjiEngine6 through JUnit tests. Each test calls the
 * engine's action methods directly, passing the sender the interface would pass, and reads the
 * results back from its outlets: field text, image names, and hidden and enabled flags. The
 * helpers build those senders. testMode flips the quiz-mode button and sends it, and answer types
 * into the entry field and submits. judging wraps the two judging radio cells in a matrix with one
 * selected, and grade makes a button that carries only a tag. Assertions within a test build on
 * the state left by earlier steps, so the steps can't be reordered.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.foundation.NSArray;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class StudyTest {
    /**
     * Rebuilt by launch before every test.
     */
    kanjiEngine6 app;

    @BeforeEach
    void launch() throws Exception {
        app = KanjiGo.fresh("study", "<dictLanguage>\t1\n");
        // Selecting the study tab right after launch puts every test on the quiz view, so the
        // first assertion of the grading test reads the meaning shown before test mode is on.
        app.selectListStudyTab(null);
    }

    void testMode() {
        // The button's state is flipped before it is sent, so the toggle action sees the new
        // state. A second call turns test mode back off, as styleFormTogglesSourceAndControls does
        // near its end.
        app.quizSetQuizMode.setNextState();
        app.quizToggleQuizMode(app.quizSetQuizMode);
    }

    String answer(String input) {
        // The return value is the name of the feedback image after submitting, compared against
        // names such as quiz_ansExact2. An empty input is still submitted and graded: the first
        // check expects quiz_ansOops2.
        app.entryField.setStringValue(input);
        app.submitQuizResponse(null);
        return app.quizAnsFeedback.image().name();
    }

    //the judging radio buttons, as their matrix sends them
    NSMatrix judging(int tag) {
        // selectCellWithTag picks among the app's own two cells by their tags, so this sender
        // looks like the preference matrix with that setting chosen.
        NSMatrix matrix = new NSMatrix();
        matrix.addRowWithCells(new NSArray(new Object[]{app.pref_quizJudging, app.pref_quizJudging2}));
        matrix.selectCellWithTag(tag);
        return matrix;
    }

    static NSButton grade(int tag) {
        // Only the tag is set. Callers pass 0 and 5, both as the review grade for
        // quizGetNextByMemo and as the sender of pref_setSMThreshold.
        NSButton button = new NSButton();
        button.setTag(tag);
        return button;
    }

    @Test
    public void answersAreGradedByTheJudgingSettingAndScored() {
        // Before test mode the meaning is shown. After it, the kanji and reading appear, the
        // meaning is blanked and the flip switch is enabled.
        assertEquals("to eat", app.eTextOut.stringValue());
        testMode();
        assertEquals("食べる", app.jTextOut.stringValue());
        assertEquals("たべる", app.kTextOut.stringValue());
        assertEquals("", app.eTextOut.stringValue());
        assertTrue(app.quizFlipSwitch.isEnabled());

        // Empty and wrong answers keep the same word (食べる stays), while an exact answer moves on
        // to 見る and hides the feedback image.
        assertEquals("quiz_ansOops2", answer(""));
        assertEquals("quiz_ansOops2", answer("to drink"));
        assertEquals("食べる", app.jTextOut.stringValue());
        assertEquals("quiz_ansExact2", answer("to eat"));
        assertTrue(app.quizAnsFeedback.isHidden());
        assertEquals("見る", app.jTextOut.stringValue());
        // A partial answer keeps the word. With judging set by tag 1 a close answer still keeps
        // 見る, but after switching to tag 0 the same close answer advances to 書く.
        assertEquals("quiz_ansPartial2", answer("to look"));
        assertEquals("見る", app.jTextOut.stringValue());
        app.pref_setQuizJudging(judging(1));
        assertEquals("quiz_ansClose2", answer("to look a"));
        assertEquals("見る", app.jTextOut.stringValue());
        app.pref_setQuizJudging(judging(0));
        assertEquals("quiz_ansClose2", answer("to look a"));
        assertEquals("書く", app.jTextOut.stringValue());
        // Worked score: two words were viewed and both counted right, giving 100%. Skipping 書く
        // adds a third viewed word without a right answer, so 2 of 3 gives 67%.
        assertEquals("2", app.quizDisplayQAValue.stringValue());
        assertEquals("Words Viewed", app.quizDisplayQALabel.stringValue());
        assertEquals("100%", app.quizDisplayPerValue.stringValue());

        app.quizSkip(null);
        assertEquals("高い", app.jTextOut.stringValue());
        assertEquals("0", app.quizDisplayComValue.stringValue());
        assertEquals("67%", app.quizDisplayPerValue.stringValue());
        // Going back returns to 書く. Resetting the score then zeroes the viewed count while its
        // label stays.
        app.quizShowPrevious(null);
        assertEquals("書く", app.jTextOut.stringValue());
        app.st_resetScore(null);
        assertEquals("0", app.quizDisplayQAValue.stringValue());
        assertEquals("Words Viewed", app.quizDisplayQALabel.stringValue());
    }

    @Test
    public void styleFormTogglesSourceAndControls() {
        testMode();
        // quizFlipStyle cycles through three styles, shown by the flip switch image:
        // quizToJapanese, then quizKanjiPractice, then back to quizFromJapanese.
        app.quizFlipStyle(null);
        assertEquals("quizToJapanese", app.quizFlipSwitch.image().name());
        // In the to-Japanese style the kanji field is blank and the meaning shown. Toggling the
        // meaning twice hides and restores it, and a kana answer (たべる) grades as exact.
        assertEquals("", app.jTextOut.stringValue());
        assertEquals("to eat", app.eTextOut.stringValue());
        app.st_toggleMeaning(null);
        assertEquals("", app.eTextOut.stringValue());
        app.st_toggleMeaning(null);
        assertEquals("quiz_ansExact2", answer("たべる"));
        app.quizFlipStyle(null);
        assertEquals("quizKanjiPractice", app.quizFlipSwitch.image().name());
        app.quizFlipStyle(null);
        assertEquals("quizFromJapanese", app.quizFlipSwitch.image().name());

        // After stepping back to 食べる, choosing Te form conjugates both the kanji and the reading.
        // Selecting index 0 restores the plain form that the later checks expect.
        app.quizShowPrevious(null);
        app.quizVerbFormSelector.selectItemWithTitle("Te form");
        app.quizSetVerbForm(null);
        assertEquals("食べて", app.jTextOut.stringValue());
        assertEquals("たべて", app.kTextOut.stringValue());
        app.quizVerbFormSelector.selectItemAtIndex(0);
        app.quizSetVerbForm(null);

        // Each toggle blanks its field, and a second toggle of both brings 食べる back.
        app.st_toggleKanji(null);
        assertEquals("", app.jTextOut.stringValue());
        app.st_toggleReading(null);
        assertEquals("", app.kTextOut.stringValue());
        app.st_toggleKanji(null);
        app.st_toggleReading(null);
        assertEquals("食べる", app.jTextOut.stringValue());

        // Source index 1 plus seven skips lands on 飲む. quizSetRandom is sent twice, and after the
        // second send the previous button is expected enabled even though the test disabled it in
        // between.
        app.quizSourceSelector.selectItemAtIndex(1);
        app.quizSelectSource(null);
        for (int i = 0; i < 7; i++) {
            app.quizSkip(null);
        }
        assertEquals("飲む", app.jTextOut.stringValue());
        app.quizSetRandom(null);
        app.quizPreviousButton.setEnabled(false);
        app.quizSetRandom(null);
        assertTrue(app.quizPreviousButton.isEnabled());
        // Back on source 0, selecting list 1 keeps 飲む current and the next skip gives 行く. Source 2
        // returns to 食べる.
        app.quizSourceSelector.selectItemAtIndex(0);
        app.quizSelectSource(null);
        KanjiGo.selectList(app, 1);
        assertEquals("飲む", app.jTextOut.stringValue());
        app.quizSkip(null);
        assertEquals("行く", app.jTextOut.stringValue());
        app.quizSourceSelector.selectItemAtIndex(2);
        app.quizSelectSource(null);
        assertEquals("食べる", app.jTextOut.stringValue());

        // The second testMode call turns test mode off: the flip switch is disabled and the
        // meaning returns.
        testMode();
        assertFalse(app.quizFlipSwitch.isEnabled());
        assertEquals("to eat", app.eTextOut.stringValue());
        // st_slideControls alternates the control box title between up and down, and the up
        // position puts its frame at y = 68.
        app.st_slideControls(null);
        assertEquals("up", app.quizControlContainer.title());
        assertEquals(68.0F, app.quizControlContainer.frame().y());
        app.st_slideControls(null);
        assertEquals("down", app.quizControlContainer.title());
        // quizHideFilterTab toggles the filter tab set's hidden flag each time it is sent.
        app.quizHideFilterTab(null);
        assertTrue(app.quizFilterTabSet.isHidden());
        app.quizHideFilterTab(null);
        assertFalse(app.quizFilterTabSet.isHidden());
    }

    @Test
    public void intervalReviewGradesDueWordsUntilNoneAreLeft() {
        // The first toggle into interval review shows an intro box, which hideIntro_SM2 hides.
        // Seven words are then due, and 水 comes first.
        app.quizToggleSM2(null);
        assertFalse(app.toggleIntro_SM2.isHidden());
        app.hideIntro_SM2(null);
        assertTrue(app.toggleIntro_SM2.isHidden());
        assertEquals("7", app.quizSM2stat1.stringValue());
        assertEquals("水", app.jTextOut.stringValue());
        // Grade 0 reschedules 水 for 1 hour and drops the due count to 6. Six grade-5 answers clear
        // the rest, the last being たべる at 1 day, and the status image becomes st_studydone3.
        app.quizGetNextByMemo(grade(0));
        assertEquals("みず will be shown again in 1 hour", app.quizSM2previousWord.stringValue());
        assertEquals("6", app.quizSM2stat1.stringValue());
        for (int i = 0; i < 6; i++) {
            app.quizGetNextByMemo(grade(5));
        }
        assertEquals("たべる will be shown again in 1 day", app.quizSM2previousWord.stringValue());
        assertEquals("0", app.quizSM2stat1.stringValue());
        assertEquals("st_studydone3", app.st_statusImg.image().name());
        assertEquals("1", app.quizSM2field2.stringValue());
        assertEquals("7", app.quizSM2field3.stringValue());
        // Index 2 of the memo of the current list's first entry is expected to be exactly 1.0
        // after these grades.
        assertTrue(wordAccess.getMemo((String[]) kanjiEngine6.tempy.getCurrentList().get(0))[2] == 1.0F);

        // With the threshold field at 500, a tag-0 sender makes field2 read 7. A tag-5 sender is
        // expected to leave the field at 1000, not 500.
        app.pref_SMThreshold.setFloatValue(500.0F);
        app.pref_setSMThreshold(grade(0));
        assertEquals("7", app.quizSM2field2.stringValue());
        app.pref_setSMThreshold(grade(5));
        assertEquals(1000.0F, app.pref_SMThreshold.floatValue());

        // Turning review off hides its box. Turning it on again doesn't bring back the intro
        // dismissed earlier, and list 1 then has 3 due words.
        app.quizToggleSM2(null);
        assertTrue(app.quizSM2box.isHidden());
        app.quizToggleSM2(null);
        assertTrue(app.toggleIntro_SM2.isHidden());
        KanjiGo.selectList(app, 1);
        assertEquals("3", app.quizSM2stat1.stringValue());
        app.pref_reviewNextBehavior.selectCellWithTag(1);
        // The next-behaviour matrix is sent as its own sender with tag 1 selected, and that
        // selection is expected to stay.
        app.pref_reviewSetNextBehavior(app.pref_reviewNextBehavior);
        assertEquals(1, app.pref_reviewNextBehavior.selectedCell().tag());

        // Two deletions leave nothing to review, which the status image reports.
        app.deleteVocabList(null);
        app.deleteVocabList(null);
        assertEquals("st_nothingtoreview", app.st_statusImg.image().name());
    }

    @Test
    public void memoAndScoreStartAnEntryWithNoPartOfSpeech() {
        String[] memoed = {"水", "みず", null, "water"};
        // Slot 2 starts null. A memo round-trip writes a fresh memo tag holding 2.5 and eight
        // zeros, and setRecord writes the five numbers space-separated in a score tag.
        wordAccess.setMemo(wordAccess.getMemo(memoed), memoed);
        assertEquals("<memo>2.5 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0</memo>", memoed[2]);
        String[] scored = {"水", "みず", null, "water"};
        wordAccess.setRecord(new int[]{1, 0, 0, 0, 0}, scored);
        assertEquals("<score>1 0 0 0 0</score>", scored[2]);
    }
}
