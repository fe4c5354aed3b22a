/*
 * Exercises the pair list through real taps: opening a pair's page, searching, marking pairs as
 * mastered with and without shuffle, flash-card hiding, and text-to-speech. Each screen comes from
 * Phone.open, so the licence is accepted and the intent carries the launcher's extras. State set
 * in one screen, such as a mastered mark or a setting, is checked by opening a fresh screen, which
 * proves it was persisted rather than held in memory. The helpers at the end find the pager's
 * current page, read list rows and join texts.
 */
package com.lornetix.homonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

    @Test
    public void tappedPairOpensItsPageAndBackReturnsToTheList() {
        MainListActivity list = Phone.open("All pairs", MainListActivity.class);
        // Rows are "word :: word" strings. Row 0 is "air :: heir" and row 1 is "aisle :: isle"
        // while shuffle is off.
        assertEquals("aisle :: isle", ((ListView) list.findViewById(R.id.mainList)).getItemAtPosition(1));
        View page = tapRow(list, 1).getView();
        ViewFlipper flipper = (ViewFlipper) list.findViewById(R.id.flipperMain);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("aisle noun a passage between rows of seats", text(page, R.id.wordOne, R.id.typeOne, R.id.meaningOne));
        assertEquals("isle noun a small island", text(page, R.id.wordTwo, R.id.typeTwo, R.id.meaningTwo));

        ((ViewPager) list.findViewById(R.id.viewpage)).setCurrentItem(2);
        Phone.idle();
        assertEquals("allowed", text(current(list).getView(), R.id.wordOne));
        current(list).getView().findViewById(R.id.buttonBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void searchNarrowsTheRowsAndOpensTheMatch() {
        MainListActivity list = Phone.open("All pairs", MainListActivity.class);
        // Typing without submitting must be enough to filter the rows. find returns the first
        // SearchView in a depth-first walk of the screen.
        find(list.getWindow().getDecorView(), SearchView.class).setQuery("knight", false);
        Phone.idle();
        ListView rows = (ListView) list.findViewById(R.id.mainList);
        assertEquals(1, rows.getCount());
        // After filtering, row 0 is the only match, and its page must show the pair for that
        // filtered row, not for row 0 of the full list.
        assertEquals("knight night", text(tapRow(list, 0).getView(), R.id.wordOne, R.id.wordTwo));
    }

    @Test
    public void markedPairTurnsGreenAndIsLeftOutOfTheUnmasteredList() {
        RadioButton master = (RadioButton) tapRow(Phone.open("All pairs", MainListActivity.class), 0)
                .getView().findViewById(R.id.buttonMaster);
        // A pair that is not yet mastered shows a red button tint, and marking it turns the tint
        // green.
        assertEquals(Color.RED, master.getButtonTintList().getDefaultColor());
        master.performClick();
        assertTrue(master.isChecked());
        assertEquals(Color.GREEN, master.getButtonTintList().getDefaultColor());

        // Fresh screens read the mark back. The unmastered list must lack exactly one row, and
        // with "air :: heir" gone, "aisle :: isle" moves up to first place.
        ListView all = (ListView) Phone.open("All pairs", MainListActivity.class).findViewById(R.id.mainList);
        ListView unmastered = (ListView) Phone.open("Unmastered", MainListActivity.class).findViewById(R.id.mainList);
        assertEquals(all.getCount() - 1, unmastered.getCount());
        assertEquals("aisle :: isle", unmastered.getItemAtPosition(0));
    }

    @Test
    public void withShuffleOnTheMarkStaysWithItsPair() {
        Phone.open("Settings", SettingActivity.class).findViewById(R.id.shuffler).performClick();
        MainListActivity list = Phone.open("All pairs", MainListActivity.class);
        List<String> before = rows(list);
        // With shuffle on, the first three rows must differ from the unshuffled order.
        assertNotEquals(Arrays.asList("air :: heir", "aisle :: isle", "allowed :: aloud"), before.subList(0, 3));
        tapRow(list, 0).getView().findViewById(R.id.buttonMaster).performClick();

        list = Phone.open("All pairs", MainListActivity.class);
        // Each opening shuffles again, so the marked pair is found by its text instead of by its
        // old position.
        RadioButton master = (RadioButton) tapRow(list, rows(list).indexOf(before.get(0)))
                .getView().findViewById(R.id.buttonMaster);
        assertTrue(master.isChecked());
        assertEquals(Color.GREEN, master.getButtonTintList().getDefaultColor());

        List<String> unmastered = rows(Phone.open("Unmastered", MainListActivity.class));
        assertEquals(before.size() - 1, unmastered.size());
        assertFalse(unmastered.contains(before.get(0)));
    }

    @Test
    public void flashCardsHideTheAnswerUntilTapped() {
        View page = tapRow(Phone.open("Flash cards", MainListActivity.class), 0).getView();
        // In the default single mode, viewF starts on child 1, the hidden state, while viewM stays
        // on child 0. One tap shows child 0.
        ViewSwitcher single = (ViewSwitcher) page.findViewById(R.id.viewF);
        assertEquals(1, single.getDisplayedChild());
        assertEquals(0, ((ViewSwitcher) page.findViewById(R.id.viewM)).getDisplayedChild());
        single.performClick();
        assertEquals(0, single.getDisplayedChild());

        // The listP radio button switches to plural mode. viewM then starts hidden, and each tap
        // flips it between children 1 and 0.
        Phone.open("Settings", SettingActivity.class).findViewById(R.id.listP).performClick();
        ViewSwitcher plural = (ViewSwitcher) tapRow(Phone.open("Flash cards", MainListActivity.class), 0)
                .getView().findViewById(R.id.viewM);
        assertEquals(1, plural.getDisplayedChild());
        plural.performClick();
        assertEquals(0, plural.getDisplayedChild());
        plural.performClick();
        assertEquals(1, plural.getDisplayedChild());
    }

    @Test
    public void speakerSpeaksItsWordUnlessAudioIsOff() {
        ActivityController<MainListActivity> screen = Robolectric.buildActivity(MainListActivity.class, Phone.tap(Phone.launch(), "All pairs")).setup();
        MainlistFragment pair = tapRow(screen.get(), 0);
        screen.pause().stop().restart().start().resume();
        pair.getView().findViewById(R.id.audioS).performClick();
        assertFalse(shadowOf(pair.tts).isShutdown());
        // audioS speaks the first word of the pair and audioP speaks the second.
        assertEquals("air", shadowOf(pair.tts).getLastSpokenText());
        pair.getView().findViewById(R.id.audioP).performClick();
        assertEquals("heir", shadowOf(pair.tts).getLastSpokenText());

        // Clicking audioSet turns audio off, and a page opened afterwards shows both speaker
        // buttons disabled.
        Phone.open("Settings", SettingActivity.class).findViewById(R.id.audioSet).performClick();
        View page = tapRow(Phone.open("All pairs", MainListActivity.class), 0).getView();
        assertFalse(page.findViewById(R.id.audioS).isEnabled());
        assertFalse(page.findViewById(R.id.audioP).isEnabled());
    }

    /** Taps a row of the list and returns the page that it opens. */
    static MainlistFragment tapRow(MainListActivity list, int row) {
        ListView rows = (ListView) list.findViewById(R.id.mainList);
        // Position and id are both the row number, and a null view is passed. Idling lets the
        // switch to the pager finish before the current page is read.
        rows.performItemClick(null, row, row);
        Phone.idle();
        return current(list);
    }

    static List<String> rows(MainListActivity list) {
        ListView rows = (ListView) list.findViewById(R.id.mainList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) texts.add((String) rows.getItemAtPosition(i));
        return texts;
    }

    static MainlistFragment current(MainListActivity list) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpage);
        // Reads the page at the pager's current index from the adapter, so after a tap or a swipe
        // it returns the page being shown.
        return (MainlistFragment) ((MainListAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Joins the texts of the given views with single spaces. For wordOne and wordTwo the builder
     * holds " knight night", and substring(1) drops the leading space. With no ids, the builder is
     * empty and substring(1) throws.
     */
    static String text(View page, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) texts.append(" ").append(((TextView) page.findViewById(id)).getText());
        return texts.substring(1);
    }

    /**
     * A depth-first search that checks the view itself before its children, in child order. It
     * returns null when no view of that type is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
