/*
 * Plays both quiz kinds end to end and checks the quiz data in assets/homophones.xls. The play
 * helper reads a sheet into a map from question to answer, then answers 20 questions while
 * verifying the colour, tone and toast for each tap. The other tests then check the review list
 * and the back buttons. Sheets are opened with jxl by index. Column 0 holds the question, columns
 * 1 and 2 the two options, and column 3 the answer.
 */
package com.lornetix.homonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @Test
    public void meaningQuizRunsTwentyQuestionsAndReviewsThem() throws Exception {
        QuizActivity quiz = Phone.open("Quiz", QuizActivity.class);
        // mcq1 starts the quiz built from sheet 1 and mcq2 starts the one from sheet 2. The
        // flipper shows child 2 for the score and child 3 for the review.
        play(quiz, R.id.mcq1, 1);
        quiz.findViewById(R.id.review).performClick();
        assertEquals(3, ((ViewFlipper) quiz.findViewById(R.id.flipperQ)).getDisplayedChild());
        assertEquals(20, ((ListView) quiz.findViewById(R.id.reviewList)).getCount());
        quiz.findViewById(R.id.backToQM).performClick();
        assertEquals(0, ((ViewFlipper) quiz.findViewById(R.id.flipperQ)).getDisplayedChild());
    }

    @Test
    public void fillInTheBlankQuizRunsTwentyQuestions() throws Exception {
        QuizActivity quiz = Phone.open("Quiz", QuizActivity.class);
        play(quiz, R.id.mcq2, 2);
        quiz.findViewById(R.id.backToQ).performClick();
        assertEquals(0, ((ViewFlipper) quiz.findViewById(R.id.flipperQ)).getDisplayedChild());
    }

    @Test
    public void everyQuizRowHasItsAnswerAmongItsOptions() throws Exception {
        // The array is indexed by sheet number, so index 0 is unused. Each sheet must hold at
        // least that many rows.
        int[] least = {0, 570, 548};
        for (int s = 1; s <= 2; s++) {
            Sheet sheet = sheet(s);
            assertTrue(sheet.getRows() >= least[s]);
            for (int row = 0; row < sheet.getRows(); row++) {
                String answer = sheet.getCell(3, row).getContents();
                // The answer must match one of the two options exactly, or no tap could ever
                // score.
                assertTrue(answer.equals(sheet.getCell(1, row).getContents()) || answer.equals(sheet.getCell(2, row).getContents()));
            }
        }
    }

    /** Answers the even questions right and the odd ones wrong, then checks the score of 10. */
    private static void play(QuizActivity quiz, int button, int sheetNumber) throws Exception {
        Sheet sheet = sheet(sheetNumber);
        Map<String, String> answers = new HashMap<>();
        // The question text is the key. If a question were repeated, its last row's answer would
        // win.
        for (int row = 0; row < sheet.getRows(); row++) answers.put(sheet.getCell(0, row).getContents(), sheet.getCell(3, row).getContents());

        quiz.findViewById(button).performClick();
        Set<String> asked = new HashSet<>();
        for (int q = 0; q < 20; q++) {
            String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
            // Each of the 20 questions shown must be new.
            assertTrue(asked.add(question));
            Button a = (Button) quiz.findViewById(R.id.option1);
            Button b = (Button) quiz.findViewById(R.id.option2);
            boolean aIsRight = a.getText().toString().equals(answers.get(question));
            // The button is chosen so that even questions are answered right and odd ones wrong.
            // For q=0, a is tapped if it holds the answer, otherwise b. For q=1, the choice is
            // reversed.
            Button tapped = (q % 2 == 0) == aIsRight ? a : b;
            tapped.performClick();
            // After a tap, both options stay disabled until the next question appears.
            assertFalse(a.isEnabled() || b.isEnabled());
            boolean right = q % 2 == 0;
            assertEquals(right ? Color.GREEN : Color.RED, tapped.getCurrentTextColor());
            // The played-tones list grows through the whole test, so entry q is the tone for this
            // question.
            assertEquals(right ? ToneGenerator.TONE_CDMA_PIP : ToneGenerator.TONE_SUP_ERROR, ShadowToneGenerator.getPlayedTones().get(q).type());
            assertEquals(right, ShadowToast.getTextOfLatestToast().equals("Right Answer"));
            // Advancing the clock two seconds lets the delayed step to the next question run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(2, ((ViewFlipper) quiz.findViewById(R.id.flipperQ)).getDisplayedChild());
        // The even questions 0, 2, ... 18 make 10 right answers.
        assertEquals("10 / 20", ((TextView) quiz.findViewById(R.id.score)).getText().toString());
    }

    private static Sheet sheet(int number) throws Exception {
        // The asset is reopened on every call and the sheet is picked by index.
        return Workbook.getWorkbook(RuntimeEnvironment.getApplication().getAssets().open("homophones.xls")).getSheet(number);
    }
}
