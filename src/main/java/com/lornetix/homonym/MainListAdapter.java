/*
 * Serves a prebuilt list of fragments to a ViewPager by position, and reports the list size as the
 * page count. MainListActivity builds a new one on every list tap. It also overrides the
 * View-based instantiateItem, which inflates the fragment layout and attaches speech playback to
 * two audio icons.
 */
package com.lornetix.homonym;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

class MainListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private TextToSpeech tts;
    private Context context;

    MainListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The position is used directly as the list index, so the pager shows pages in the list's
     * order.
     */
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Returns a newly inflated fragment_mainlist layout; the speech listeners are set on the audio
     * icons looked up in container.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        RelativeLayout layout = (RelativeLayout)View.inflate(context, R.layout.fragment_mainlist, null);

        TextView wordOne = (TextView) container.findViewById(R.id.wordOne);
        TextView meaningOne = (TextView) container.findViewById(R.id.meaningOne);
        TextView wordTwo = (TextView) container.findViewById(R.id.wordTwo);
        TextView meaningTwo = (TextView) container.findViewById(R.id.meaningTwo);
        TextView typeOne = (TextView) container.findViewById(R.id.typeOne);
        TextView typeTwo = (TextView) container.findViewById(R.id.typeTwo);
        ImageView audioS = (ImageView) container.findViewById(R.id.audioS);
        ImageView audioP = (ImageView) container.findViewById(R.id.audioP);

        audioS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 21+ the CharSequence overload is used and the word queues after any
                // current speech. Older versions use the String overload with a params map
                // carrying the utterance id, and QUEUE_FLUSH cuts off current speech.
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
                // Works the same as the first icon, but speaks the second word.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(wordTwo.getText(),TextToSpeech.QUEUE_ADD,null, null);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                    tts.speak(wordTwo.getText().toString(),TextToSpeech.QUEUE_FLUSH,params);
                }
            }
        });

        return layout;

    }
}
