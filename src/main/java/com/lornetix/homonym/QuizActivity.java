/*
 * Runs a 20-question, two-choice quiz drawn at random from a spreadsheet asset. Each of the two
 * mode buttons loads 20 random rows from its own sheet into four parallel lists, resets the score
 * and review log, and shows the question page. The qNo TextView is the shared counter: nextQ reads
 * it as the index of the row to show next and then increments it, while checkA reads it minus one
 * as the index of the row on screen. After each answer checkA updates score and reviewList, then
 * calls nextQ after a delay; at 20, nextQ calls result, which shows the score and can open the
 * review list.
 */
package com.lornetix.homonym;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class QuizActivity extends AppCompatActivity {
    /**
     * Count of correct answers in the current round. mcq1Set and mcq2Set reset it, checkA
     * increments it, and result shows it out of 20.
     */
    int score=0;
    /**
     * These four lists run in parallel, indexed by question 0 to 19: column 0 holds the question,
     * columns 1 and 2 the two option texts, and column 3 the correct answer text.
     */
    ArrayList<String> wordQ= new ArrayList<>();
    ArrayList<String> wordA= new ArrayList<>();
    ArrayList<String> wordB= new ArrayList<>();
    ArrayList<String> wordAns= new ArrayList<>();
    /**
     * Holds one formatted line per answered question, in answer order, built by checkA and shown
     * by review.
     */
    ArrayList<String> reviewList= new ArrayList<>();
    private AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //google ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //Multiple choice questions:
        Button mcq1Button= (Button) findViewById(R.id.mcq1);
        Button mcq2Button= (Button) findViewById(R.id.mcq2);

        mcq1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcq1Set();
            }
        });

        mcq2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcq2Set();
            }
        });

    }



    /**
     * Starts a round from sheet index 1 (JXL sheet indexes are zero-based) and labels it as a
     * meaning/synonym question.
     */
    public void mcq1Set(){
        score=0;
        // Clearing is required before refilling, because nextQ reads from index 0. Without it a
        // second round would append rows 20 to 39 and still show the previous round's questions.
        wordQ.clear();wordAns.clear();wordA.clear();wordB.clear();reviewList.clear();
        try {
            InputStream is = getAssets().open("homophones.xls");
            Workbook workbook = Workbook.getWorkbook(is);
            Sheet sheet = workbook.getSheet(1);
            Cell cell;
            ArrayList<Integer> list= new ArrayList<>();
            list.clear();
            // Shuffling the row indices 0 to 569 and taking the first 20 gives 20 distinct rows,
            // so no question repeats within a round.
            for(int i=0;i<570;i++){
                list.add(i);
            }
            Collections.shuffle(list);
            for(int i=0;i<20;i++) {
                for (int j = 0; j < 4; j++) {
                    // JXL's getCell takes the column first and the row second, so j selects the
                    // field and list.get(i) selects the random row.
                    cell = sheet.getCell(j, list.get(i));
                    if (j == 0) {
                        wordQ.add(cell.getContents()); //Wordlist
                    } else if(j==1) {
                        wordA.add(cell.getContents());
                    } else if(j==2) {
                        wordB.add(cell.getContents());
                    } else if(j==3) {
                        wordAns.add(cell.getContents());
                    }
                }
            }
            workbook.close();
            is.close();
        }
        catch (Exception e){}

        TextView qType= (TextView) findViewById(R.id.qType);
        qType.setText("Meaning/Synonyms :");

        TextView answer= (TextView) findViewById(R.id.enterText);
        answer.setText("Answer :");

        TextView qNo= (TextView) findViewById(R.id.qNo);
        // The counter must read "0" before nextQ runs, so that nextQ shows row 0 and sets the
        // counter to "1".
        qNo.setText("0");

        // This call must come after the lists are filled, since nextQ reads wordQ, wordA and wordB
        // at the counter index.
        nextQ();

        ViewFlipper flipperQ= (ViewFlipper) findViewById(R.id.flipperQ);
        // Switches to the question page, which is child 1 of the flipper.
        flipperQ.setDisplayedChild(1);

        final Button optionA= (Button) findViewById(R.id.option1);
        final Button optionB= (Button) findViewById(R.id.option2);


        // Answering disables both options (checkA the tapped one, the listener the other) so that
        // only one answer is scored. nextQ re-enables both options.
        optionA.setOnClickListener(new View.OnClickListener() {
            // setOnClickListener replaces any listener from an earlier round, so repeated rounds
            // do not stack handlers.
            @Override
            public void onClick(View v) {
                checkA(1);
                optionB.setEnabled(false);
            }
        });

        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkA(2);
                optionA.setEnabled(false);
            }
        });

    }


    /**
     * Works the same way as mcq1Set, but uses sheet index 2, shuffles row indices 0 to 547, and
     * labels the round as fill-in-the-blank.
     */
    public void mcq2Set(){
        score=0;
        wordQ.clear();wordAns.clear();wordA.clear();wordB.clear();reviewList.clear();
        try {
            InputStream is = getAssets().open("homophones.xls");
            Workbook workbook = Workbook.getWorkbook(is);
            Sheet sheet = workbook.getSheet(2);
            Cell cell;
            ArrayList<Integer> list= new ArrayList<>();
            list.clear();
            for(int i=0;i<548;i++){
                list.add(i);
            }
            Collections.shuffle(list);
            for(int i=0;i<20;i++) {
                for (int j = 0; j < 4; j++) {
                    cell = sheet.getCell(j, list.get(i));
                    if (j == 0) {
                        wordQ.add(cell.getContents()); //Wordlist
                    } else if(j==1) {
                        wordA.add(cell.getContents());
                    } else if(j==2) {
                        wordB.add(cell.getContents());
                    } else if(j==3) {
                        wordAns.add(cell.getContents());
                    }
                }
            }
            workbook.close();
            is.close();
        }
        catch (Exception e){}

        TextView qType= (TextView) findViewById(R.id.qType);
        qType.setText("Fill in the Blank :");

        TextView answer= (TextView) findViewById(R.id.enterText);
        answer.setText("Answer :");

        TextView qNo= (TextView) findViewById(R.id.qNo);
        qNo.setText("0");

        nextQ();

        ViewFlipper flipperQ= (ViewFlipper) findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(1);

        final Button optionA= (Button) findViewById(R.id.option1);
        final Button optionB= (Button) findViewById(R.id.option2);

        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkA(1);
                optionB.setEnabled(false);
            }
        });

        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkA(2);
                optionA.setEnabled(false);
            }
        });

    }

    /**
     * A selection of 1 checks option1; any other value checks option2. The counter already shows
     * the 1-based number of the question on screen, so its row is x-1. For example, after the
     * first nextQ the counter reads "1", and the check uses wordAns.get(0).
     */
    public void checkA(int selection){

        final TextView qNo= (TextView) findViewById(R.id.qNo);
        final int x = Integer.parseInt(qNo.getText().toString());

        final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

        Button option;
        if(selection==1){
            option = (Button) findViewById(R.id.option1);
        }
        else{
            option = (Button) findViewById(R.id.option2);
        }
        option.setEnabled(false);
        // The answer is judged by comparing the button's text, ignoring case, with the answer
        // column. The answer cell must therefore match one option's text, not an option position.
        if(option.getText().toString().equalsIgnoreCase(wordAns.get(x-1))){
            score++;
            tone.startTone(ToneGenerator.TONE_CDMA_PIP,150);
            option.setTextColor(Color.GREEN);
            Toast.makeText(getApplicationContext(), "Right Answer",
                    Toast.LENGTH_SHORT).show();

            reviewList.add("Question : "+wordQ.get(x-1)+"\nGiven Answer : "+ option.getText().toString() + " \u2714"+"\n"+
                    "Correct Answer : "+ wordAns.get(x-1));

        }
        else {
            tone.startTone(ToneGenerator.TONE_SUP_ERROR, 500);
            option.setTextColor(Color.RED);
            Toast.makeText(getApplicationContext(), option.getText().toString() + " \u2718"+"\n"+"Correct Answer is : "+ wordAns.get(x-1),
                    Toast.LENGTH_LONG).show();
            reviewList.add("Question : "+wordQ.get(x-1)+"\nGiven Answer : "+ option.getText().toString() + "\u2718"+"\n"+
                    "Correct Answer : "+ wordAns.get(x-1));

        }

        // The Handler binds to the looper of the calling thread, which here is the UI thread, so
        // the delayed nextQ runs on the UI thread.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                // Once the Beep plays, run the below code

                tone.release();
                nextQ();

            }
        };

        // The 2 s delay lets the tone and the coloured option stay visible before the next
        // question replaces them. Both options stay disabled during this wait.
        handler.postDelayed(r, 2000);



    }

// shortcut to next Q

    public void nextQ(){
        // Advances to the next question or, once all 20 have been shown, ends the round.
        TextView qNo= (TextView) findViewById(R.id.qNo);
        int x= Integer.parseInt(qNo.getText().toString());
        // x counts the questions shown so far. When the counter reads "19", row 19 (the 20th
        // question) is shown and the counter becomes "20"; the next call lands here and shows the
        // result instead.
        if(x==20) result();
        else {
            TextView question = (TextView) findViewById(R.id.question);
            question.setText(wordQ.get(x));
            Button optionA = (Button) findViewById(R.id.option1);
            Button optionB = (Button) findViewById(R.id.option2);
            // Resets the green or red colour that checkA applied to the previous choice.
            optionA.setTextColor(Color.BLACK);
            optionB.setTextColor(Color.BLACK);
            optionA.setText(wordA.get(x));
            optionB.setText(wordB.get(x));
            // Re-enables both options, since checkA and the option listeners disabled them.
            optionA.setEnabled(true);
            optionB.setEnabled(true);
            x += 1;
            qNo.setText(Integer.toString(x));
        }
    }

    /**
     * Shows the score page (child 2) with the score over a fixed total of 20. backToQ returns to
     * child 0, where the mode buttons can start a fresh round.
     */
    public void result(){
        TextView scoreT=(TextView) findViewById(R.id.score);
        scoreT.setText(score+" / 20");
        final ViewFlipper flipperQ= (ViewFlipper) findViewById(R.id.flipperQ);
        flipperQ.setDisplayedChild(2);
        Button reviewB= (Button) findViewById(R.id.review);
        reviewB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review();
            }
        });
        Button backToQb= (Button) findViewById(R.id.backToQ);
        backToQb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipperQ.setDisplayedChild(0);
            }
        });

    }

    public void review(){
        ListView reviewListView=(ListView) findViewById(R.id.reviewList);
        // Each reviewList string becomes one row built from the layout_new layout. The adapter
        // wraps the live list, so it shows whatever the last round logged.
        ArrayAdapter adapter=new ArrayAdapter(getApplicationContext(), R.layout.layout_new, reviewList);
        reviewListView.setAdapter(adapter);
        final ViewFlipper flipperQ= (ViewFlipper) findViewById(R.id.flipperQ);
        // Switches to the review page, which is child 3 of the flipper.
        flipperQ.setDisplayedChild(3);
        Button backToQM= (Button) findViewById(R.id.backToQM);
        backToQM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipperQ.setDisplayedChild(0);
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items of its own, and returns true so the menu is allowed to display.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
