/*
 * Loads homophone pairs from the first sheet of the homophones.xls asset, shows them as a
 * searchable list, and pages through one fragment per pair when an item is tapped. onCreate fills
 * parallel lists in display order, which is either shuffled or sheet order. getSetData then merges
 * saved mastered flags, so it must run after loading and before the fragments are built. rowOrder
 * links display positions to sheet rows: fragments carry the sheet row and hand it back to
 * toggleMastered, which stores flags in preferences keyed by that row. A view flipper switches
 * between the list and the pager.
 */
package com.lornetix.homonym;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class MainListActivity extends AppCompatActivity {

    /**
     * Flag per display position: 0 for not mastered, 1 for mastered.
     */
    ArrayList<Integer> mastered;
    /**
     * rowOrder.get(i) is the sheet row shown at display position i.
     */
    ArrayList<Integer> rowOrder;
    ArrayList<Integer> positions;
    ArrayAdapter<String> arrayAdapter;

    private static final String TAG = "MainListActivity";

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This one preferences file holds both the settings and the mastered flags; the flags are
        // keyed by sheet-row number written as text.
        SharedPreferences preferences = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        boolean isAudioON = preferences.getBoolean("audioON", true);
        boolean isSingle = preferences.getBoolean("isSingle", true);
        boolean isShuffle = preferences.getBoolean("shuffleON", false);
        // Intent extras pick the full list or unmastered-only (mainlist) and flash-card mode
        // (isFlash), each with a default when absent.
        boolean isMainlist = this.getIntent().getBooleanExtra("mainlist", true);
        boolean isFlash = this.getIntent().getBooleanExtra("isFlash", false);

        ArrayList<String> word1 = new ArrayList<>();
        ArrayList<String> word2 = new ArrayList<>();
        ArrayList<String> meaning1 = new ArrayList<>();
        ArrayList<String> meaning2 = new ArrayList<>();
        ArrayList<String> type1 = new ArrayList<>();
        ArrayList<String> type2 = new ArrayList<>();

        List<Fragment> list = new ArrayList<>();

        mastered = new ArrayList<>();
        positions = new ArrayList<>();

        try {
            Workbook workbook;
            InputStream in;

            in = getAssets().open("homophones.xls");
            workbook = Workbook.getWorkbook(in);
            Sheet sheet = workbook.getSheet(0);
            int Rcount = sheet.getRows();
            int Ccount = sheet.getColumns();

            //Orders rows
            rowOrder = new ArrayList<>();
            for (int i=0;i<Rcount;i++)
                rowOrder.add(i);

            // With shuffle on, each onCreate draws a new random order, so display positions no
            // longer equal sheet rows.
            if (isShuffle) {
                Collections.shuffle(rowOrder);
            }

            // Sheet column j maps to 0 word1, 1 type1, 2 meaning1, 3 word2, 4 type2, 5 meaning2;
            // further columns are ignored.
            for (int i = 0; i < Rcount; i++) {
                for (int j = 0; j < Ccount; j++) {
                    Cell cell = sheet.getCell(j,rowOrder.get(i));
                    if (j == 0) {
                        word1.add(cell.getContents());
                    } else if (j == 1) {
                        type1.add(cell.getContents());
                    } else if (j == 2) {
                        meaning1.add(cell.getContents());
                    } else if (j == 3) {
                        word2.add(cell.getContents());
                    } else if (j == 4) {
                        type2.add(cell.getContents());
                    } else if (j == 5) {
                        meaning2.add(cell.getContents());
                    }
                }
                // Every row starts unmastered here; getSetData replaces these values with saved
                // ones if any exist.
                mastered.add(0);
                positions.add(rowOrder.get(i));
            }
            workbook.close();
            in.close();
        } catch (Exception e) {
        }

        // Must come after rowOrder and mastered are filled and before the loops below read
        // mastered.
        getSetData();

        List<String> displayName = new ArrayList<>();
        list.clear();

        // Each fragment gets the sheet row from positions, so its mastered button can later toggle
        // the matching key.
        if (isMainlist) {
            for (int i=0;i<mastered.size();i++) {
                list.add(MainlistFragment.newInstance(word1.get(i), word2.get(i), meaning1.get(i), meaning2.get(i), type1.get(i), type2.get(i), mastered.get(i), positions.get(i) ,isAudioON, isSingle, isFlash));
                displayName.add(word1.get(i) + " :: " + word2.get(i));
            }
        } else {
            for (int i=0;i<mastered.size();i++) {
                // Filters to unmastered entries; flag and text both come from display position i.
                if (mastered.get(i)==0) {
                    list.add(MainlistFragment.newInstance(word1.get(i), word2.get(i), meaning1.get(i), meaning2.get(i), type1.get(i), type2.get(i), mastered.get(i), positions.get(i) ,isAudioON, isSingle, isFlash));
                    displayName.add(word1.get(i) + " :: " + word2.get(i));
                }
            }
        }

        // Filtering swaps the adapter's working list and leaves displayName in full order for the
        // click lookup below.
        arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_new, displayName);

        final ListView listv = (ListView) findViewById(R.id.mainList);
        final ViewFlipper vF = (ViewFlipper) findViewById(R.id.flipperMain);
        listv.setAdapter(arrayAdapter);
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips from the list to the pager before the pager is filled.
                vF.showNext();
                String item = arrayAdapter.getItem(position);
                // With a search filter the clicked position is relative to the filtered adapter,
                // so the text is mapped back to its place in displayName. For duplicate names
                // indexOf gives the first match. In the unmastered view displayName and list
                // share indices, as both skip the same rows.
                int index = displayName.indexOf(item);
                pageViewSet(list,index);
            }
        });
    }

    /**
     * Builds a fresh adapter over the whole fragment list on every tap and jumps to pos, so
     * swiping reaches the neighbouring entries.
     */
    public void pageViewSet(List<Fragment> list, int pos) {
        ViewPager pageView = (ViewPager) findViewById(R.id.viewpage);
        MainListAdapter adaptMainList = new MainListAdapter(getSupportFragmentManager(), list);
        pageView.setAdapter(adaptMainList);
        pageView.setCurrentItem(pos);
    }

    /**
     * Called by a fragment's back button to return the flipper to the list.
     */
    public void pressBack() {
        ViewFlipper vF = (ViewFlipper) findViewById(R.id.flipperMain);
        vF.showPrevious();
    }

    /**
     * Key "0" doubles as a first-run marker, reading as 10 when missing. On first run every flag
     * is written under its sheet-row key; otherwise mastered is rebuilt from the saved keys in
     * display order. Example: rowOrder [2,0,1] with saved "2"=1, "0"=0 and "1"=0 gives mastered
     * [1,0,0]. With zero rows nothing is written.
     */
    public void getSetData() {
        SharedPreferences preferences = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int length = mastered.size();
        if (preferences.getInt("0",10) == 10) {
            for(int i=0;i<length;i++)
                editor.putInt(String.valueOf(rowOrder.get(i)),mastered.get(i));
        } else {
            mastered.clear();
            for(int i=0;i<length;i++)
                mastered.add(preferences.getInt(String.valueOf(rowOrder.get(i)),0));
        }
        editor.apply();
    }

    /**
     * num is a sheet-row index from the fragment; mastered is indexed by display position, which
     * rowOrder gives back.
     */
    public int toggleMastered(int num) {
        // Example: rowOrder [2,0,1] and num 0 give i = 1, so mastered.get(1) flips and is saved
        // under key "0".
        int i = rowOrder.indexOf(num);
        if (mastered.get(i)==0)
            mastered.set(i, 1);
        else
            mastered.set(i, 0);
        SharedPreferences preferences = getSharedPreferences("masteredhomo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(String.valueOf(num),mastered.get(i));
        editor.apply();
        // Returns the new flag so the fragment can recolour its button.
        return mastered.get(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menuSearch);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Filtering runs asynchronously; returning false leaves the SearchView's default
                // handling in place.
                arrayAdapter.getFilter().filter(text);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity even while the pager is showing; going from the pager back to
        // the list goes through pressBack.
        super.onBackPressed();
        finish();
    }
}
