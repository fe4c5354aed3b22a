/*
 * Settings screen that keeps three booleans in the "masteredhomo" SharedPreferences file: audioON
 * (default true), shuffleON (default false) and isSingle (default true). onCreate reads each
 * stored value to set its control's initial state, then attaches click listeners that write the
 * new value back. Each write uses apply, which updates the in-memory preferences at once and saves
 * to disk in the background. rateIt and shareWhatsapp take a View, so they can be bound as onClick
 * handlers from the layout.
 */
package com.lornetix.homonym;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {

    private static final String TAG = "SettingActivity";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //google ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // AudioON
        final CheckBox audioSet=(CheckBox) findViewById(R.id.audioSet);

        // The checkbox mirrors the stored value. Because audioCheck defaults to true, the box
        // starts checked on first run.
        if(audioCheck()){audioSet.setChecked(true);}
        else{audioSet.setChecked(false);}

        audioSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the listener runs, the CheckBox has already toggled, so isChecked
                // gives the new state to store.
                if(audioSet.isChecked()==true){audioToggleON();}
                else{audioToggleOFF();}
            }
        });



        // Shuffle ON/OFF
        final CheckBox shuffleSet=(CheckBox) findViewById(R.id.shuffler);

        if(shuffleCheck()){shuffleSet.setChecked(true);}
        else{shuffleSet.setChecked(false);}

        shuffleSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shuffleSet.isChecked()==true){shuffleToggleON();}
                else{shuffleToggleOFF();}
            }
        });

        // List Select Single/Plural
        final RadioGroup rgp =(RadioGroup) findViewById(R.id.choiceMFlist);
        final RadioButton RB1 = (RadioButton) findViewById(R.id.listS);
        final RadioButton RB2 = (RadioButton) findViewById(R.id.listP);

        // RB1 is checked when isSingle is true, and RB2 otherwise. With no stored value, the
        // default of true selects RB1.
        RB1.setChecked(listCheck());
        RB2.setChecked(!listCheck());

        // Each radio button stores its own fixed value on click. Tapping the button that is
        // already checked just writes the same value again.
        RB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelect(true);
            }
        });

        RB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelect(false);
            }
        });


    }

    // btn - do the toggle part
    public void audioToggleON(){
        // The key and file name must match those used by audioCheck, or the toggle and the check
        // would disagree.
        SharedPreferences prefAudio = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editAudio = prefAudio.edit();
        editAudio.putBoolean("audioON",true); // Storing boolean - true/false
        editAudio.apply();
    }

    public void audioToggleOFF(){
        SharedPreferences prefAudio = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editAudio = prefAudio.edit();
        editAudio.putBoolean("audioON",false); // Storing boolean - true/false
        editAudio.apply();
    }

    // Check function
    public boolean audioCheck(){
        SharedPreferences prefAudio = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        // A missing key reads as true, so audio counts as on until it is first switched off.
        boolean toggleState= prefAudio.getBoolean("audioON", true); // "true" is the default value here
        return toggleState;
    }

    // list select
    public void listSelect(boolean isSingle){
        SharedPreferences prefSingle = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editSingle = prefSingle.edit();
        editSingle.putBoolean("isSingle",isSingle); // Storing boolean - true/false - isSingle
        editSingle.apply();
    }

    public boolean listCheck(){
        SharedPreferences prefSingle = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        // A missing key reads as true, so the single list is selected until the user picks the
        // other one.
        boolean listState= prefSingle.getBoolean("isSingle", true);// "true" is the default value here
        return listState;
    }

    //Shuffle : btn - do the toggle part
    public void shuffleToggleON(){
        SharedPreferences prefShuffle= getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editShuffle= prefShuffle.edit();
        editShuffle.putBoolean("shuffleON",true); // Storing boolean - true/false
        editShuffle.apply();
    }

    public void shuffleToggleOFF(){
        SharedPreferences prefShuffle = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editShuffle= prefShuffle.edit();
        editShuffle.putBoolean("shuffleON",false); // Storing boolean - true/false
        editShuffle.apply();
    }

    // Shuffle : Check function
    public boolean shuffleCheck(){
        SharedPreferences prefShuffle= getSharedPreferences("masteredhomo", MODE_PRIVATE);
        // Unlike audio, shuffle defaults to off when nothing has been stored.
        boolean toggleState= prefShuffle.getBoolean("shuffleON", false); // "false" is the default value here
        return toggleState;
    }

    //Rate it!
    public void rateIt( View v) {
        // Opens the app's store page through the market: scheme. If no installed app handles that
        // scheme, startActivity throws ActivityNotFoundException and the web store page opens
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT (API 21 and later) has the same value as the deprecated
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET used below. NO_HISTORY keeps the store page out of
        // the back stack after the user leaves it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int FLAG = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            goToMarket.addFlags(FLAG);
        } else {
            @SuppressWarnings("deprecation")
            int FLAG = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            goToMarket.addFlags(FLAG);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    //Share
    public void shareWhatsapp(View v) {
        // Sends the store link as plain text to the single package named in setPackage. If that
        // package is not installed, startActivity throws and the catch leaves the tap with no
        // effect.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName());
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    // Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
