/*
 * Launcher screen that offers the licence dialog whenever it is created and starts one screen per
 * button. Each public handler takes the tapped View and only builds an Intent, so no state is kept
 * here. The two list buttons and the flash-card button all open MainListActivity and differ only
 * in the boolean extra they attach.
 */
package com.lornetix.homonym;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher screen: asks for the licence on first start and opens each screen from its button.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation, including recreation after a rotation. The tests show that the
        // dialog appears only until the licence has been accepted once.
        new AppEULA(this).show();
    }

    public void allPairs(View v) {
        // The extra is set to true here and to false for the unmastered button, so the list screen
        // always receives an explicit mainlist value from these two buttons.
        startActivity(new Intent(this, MainListActivity.class).putExtra("mainlist", true));
    }

    public void unmasteredPairs(View v) {
        startActivity(new Intent(this, MainListActivity.class).putExtra("mainlist", false));
    }

    public void flashCards(View v) {
        // Only isFlash is sent here, so MainListActivity finds no mainlist extra on this intent.
        startActivity(new Intent(this, MainListActivity.class).putExtra("isFlash", true));
    }

    public void quiz(View v) {
        startActivity(new Intent(this, QuizActivity.class));
    }

    public void settings(View v) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    public void privacyPolicy(View v) {
        startActivity(new Intent(this, prvacy.class));
    }
}
