/*
 * Shows one homophone pair as a page with both words and their types and meanings, speech buttons,
 * an optional flash-card reveal, a back button and a mastered toggle. newInstance packs every
 * value into the arguments Bundle and onCreateView reads them back, so the keys in both places
 * must match. The position argument is a sheet-row number that goes back to
 * MainListActivity.toggleMastered, and the back button calls pressBack, so the host must be
 * MainListActivity. Each view gets its own TextToSpeech engine, which is shut down in
 * onDestroyView.
 */
package com.lornetix.homonym;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.HashMap;
import java.util.Locale;

public class MainlistFragment extends Fragment {

    TextToSpeech tts;
    TextView wordOne, meaningOne, wordTwo, meaningTwo, typeOne, typeTwo;
    ImageView audioS, audioP;

    /**
     * Parameter order is words, then meanings, then types, which differs from the sheet's column
     * order. mastered is the value at the time the list was built; later toggles reach the button
     * through toggleMastered's return value.
     */
    public static MainlistFragment newInstance(String wordOne, String wordTwo, String meaningOne, String meaningTwo, String typeOne, String typeTwo, int mastered, int position, boolean audioON, boolean isSingle, boolean isFlash) {

        MainlistFragment FList = new MainlistFragment();
        Bundle args = new Bundle();
        args.putString("word1", wordOne);
        args.putString("word2", wordTwo);
        args.putString("meaning1", meaningOne);
        args.putString("meaning2", meaningTwo);
        args.putString("type1", typeOne);
        args.putString("type2", typeTwo);
        args.putInt("mastered", mastered);
        args.putInt("position",position);
        args.putBoolean("audioON", audioON);
        args.putBoolean("isFlash", isFlash);
        args.putBoolean("isSingle", isSingle);
        FList.setArguments(args);
        return FList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View fragMList = inflater.inflate(R.layout.fragment_mainlist, container, false);

        wordOne = (TextView) fragMList.findViewById(R.id.wordOne);
        wordTwo = (TextView) fragMList.findViewById(R.id.wordTwo);
        meaningOne = (TextView) fragMList.findViewById(R.id.meaningOne);
        meaningTwo = (TextView) fragMList.findViewById(R.id.meaningTwo);
        typeOne = (TextView) fragMList.findViewById(R.id.typeOne);
        typeTwo = (TextView) fragMList.findViewById(R.id.typeTwo);
        audioS = (ImageView) fragMList.findViewById(R.id.audioS);
        audioP = (ImageView) fragMList.findViewById(R.id.audioP);

        String prim = getArguments().getString("word1");
        String pair = getArguments().getString("word2");
        String meaningS = getArguments().getString("meaning1");
        String meaningP = getArguments().getString("meaning2");
        String typeS = getArguments().getString("type1");
        String typeP = getArguments().getString("type2");
        int mastered = getArguments().getInt("mastered");
        final int position = getArguments().getInt("position");
        boolean isAudioON = getArguments().getBoolean("audioON");
        boolean isFlash = getArguments().getBoolean("isFlash");
        boolean isSingle = getArguments().getBoolean("isSingle");

        wordOne.setText(prim);
        wordTwo.setText(pair);
        meaningOne.setText(meaningS);
        meaningTwo.setText(meaningP);
        typeOne.setText(typeS);
        typeTwo.setText(typeP);

        try {
            // The engine starts asynchronously, and English is set only once onInit runs.
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    tts.setLanguage(Locale.ENGLISH);
                }
            });

            audioS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On API 21+ the CharSequence overload queues after current speech; older
                    // versions flush current speech and pass the utterance id in a params map.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(wordOne.getText(),TextToSpeech.QUEUE_ADD,null, null);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                        tts.speak(wordOne.getText().toString(),TextToSpeech.QUEUE_FLUSH,params);
                    }
                }
            });

            audioP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(wordTwo.getText(),TextToSpeech.QUEUE_ADD,null, null);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                        tts.speak(wordTwo.getText().toString(),TextToSpeech.QUEUE_FLUSH,params);
                    }
                }
            });
        }catch (Exception e){}

        // Flash mode flips the chosen switcher once, so the page opens on its second child, and
        // each tap flips it again. isSingle picks viewF; otherwise viewM is used.
        if (isFlash) {
            if (isSingle) {
                final ViewSwitcher vS = (ViewSwitcher) fragMList.findViewById(R.id.viewF);
                vS.showNext();
                vS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vS.showNext();
                    }
                });
            } else {
                final ViewSwitcher vS = (ViewSwitcher) fragMList.findViewById(R.id.viewM);
                vS.showNext();
                vS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vS.showNext();
                    }
                });
            }
        }

        // With audio off the icons remain on screen but do not react to taps.
        audioS.setEnabled(isAudioON);
        audioP.setEnabled(isAudioON);

        Button backMList = (Button) fragMList.findViewById(R.id.buttonBack);

        backMList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast assumes the hosting activity is MainListActivity.
                MainListActivity ml = (MainListActivity) getActivity();
                ml.pressBack();
            }
        });

        final RadioButton master = (RadioButton) fragMList.findViewById(R.id.buttonMaster);

        // The initial state comes from the mastered argument.
        colorRadio(master, mastered);
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle() changes the checked state locally, but colorRadio right after sets it
                // from the value toggleMastered returns, so the shown state always matches the
                // stored flag.
                master.toggle();
                MainListActivity ml = (MainListActivity) getActivity();
                colorRadio(master, ml.toggleMastered(position));
            }
        });
        return fragMList;
    }

    /**
     * 0 shows the button unchecked with a red tint, and any other value shows it checked with a
     * green tint. Tints apply only on API 21+, where setButtonTintList exists.
     */
    public void colorRadio(RadioButton master, int m) {
        if (m == 0) {
            master.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                master.setButtonTintList(ColorStateList.valueOf(Color.RED));
        }
        else {
            master.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                master.setButtonTintList(ColorStateList.valueOf(Color.GREEN));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shuts down the engine that onCreateView made for this view; a new view makes a new one.
        if (tts != null) {
            tts.shutdown();
        }
    }
}
