package com.lornetix.homonym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Uses the app as a phone's user does: the launcher screen first, its licence accepted with
 * Accept, then each screen built from the intent that the launcher's button sends.
 */
class Phone {

    static MainActivity launch() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is missing or already closed once the licence is accepted in this test, so
        // launch can be called again and again.
        if (eula != null && eula.isShowing()) {
            eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return launcher;
    }

    static <T extends Activity> T open(String button, Class<T> screen) {
        // Each screen gets the same intent the launcher's button sends, extras included.
        return Robolectric.buildActivity(screen, tap(launch(), button)).setup().get();
    }

    /** Taps the view whose text holds the given words and returns the intent it started. */
    static Intent tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the words, ignoring case. If nothing matches, get(0)
        // throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        // Null when the tap started nothing, which the Share test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
