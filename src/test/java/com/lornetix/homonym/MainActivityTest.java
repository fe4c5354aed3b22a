/*
 * Drives the launcher under Robolectric to check two things: how the licence dialog behaves on
 * first and later starts, and which screen and extras each button sends. Dialogs are found through
 * ShadowAlertDialog and ShadowDialog, whose shown-dialog list grows with every dialog shown in one
 * test. That lets a count after a second launch tell whether the licence was asked again.
 * Phone.idle drains the main looper after each click so that dismissals and preference writes
 * finish before the asserts run.
 */
package com.lornetix.homonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void licenceShowsOnFirstStartAndAcceptIsRemembered() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        assertEquals("Homophonesv1.0", shadowOf(eula).getTitle().toString());
        // Accepting must both dismiss the dialog and store appeula1 as true in the default
        // preferences.
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(eula.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("appeula1", false));

        // A second launcher in the same test. A count of 1 means only the first start's dialog was
        // ever shown, because the stored acceptance suppressed the licence this time.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelFinishesTheLauncherAndAsksAgain() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The negative button declines the licence, and the launcher must finish rather than stay
        // usable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertTrue(launcher.isFinishing());

        // Here nothing was stored, so the second start shows the licence again and the
        // shown-dialog count reaches 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // Phone.launch accepts the licence first, so the dialog cannot cover the buttons being
        // tapped.
        MainActivity launcher = Phone.launch();
        Intent all = Phone.tap(launcher, "All pairs");
        assertEquals(MainListActivity.class.getName(), all.getComponent().getClassName());
        assertTrue(all.getBooleanExtra("mainlist", false));
        // The default of true makes this assertion fail if the extra were merely missing, so it
        // proves that false was actually sent.
        assertFalse(Phone.tap(launcher, "Unmastered").getBooleanExtra("mainlist", true));
        Intent flash = Phone.tap(launcher, "Flash cards");
        assertEquals(MainListActivity.class.getName(), flash.getComponent().getClassName());
        assertTrue(flash.getBooleanExtra("isFlash", false));
        assertEquals(QuizActivity.class.getName(), Phone.tap(launcher, "Quiz").getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), Phone.tap(launcher, "Settings").getComponent().getClassName());
        assertEquals(prvacy.class.getName(), Phone.tap(launcher, "Privacy").getComponent().getClassName());
    }
}
