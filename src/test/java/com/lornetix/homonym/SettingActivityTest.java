/*
 * Checks the settings screen's stored choices, its Rate and Share actions, and the privacy
 * screen's links. Outgoing intents are tested against a package manager in which the handle helper
 * registers activities. Because checkActivities is on, an intent that nothing resolves is not
 * started. This is how the tests can see which of several intents the screen picks and whether it
 * starts anything at all.
 */
package com.lornetix.homonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The web store address that the Rate button falls back to and that Share sends as its text.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.lornetix.homonym";

    @Test
    public void choicesAreStoredAndShownOnReopening() {
        SettingActivity settings = Phone.open("Settings", SettingActivity.class);
        // By default, audio is on and the single-list mode is selected.
        assertTrue(((CheckBox) settings.findViewById(R.id.audioSet)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.listS)).isChecked());
        settings.findViewById(R.id.audioSet).performClick();
        settings.findViewById(R.id.shuffler).performClick();
        settings.findViewById(R.id.listP).performClick();

        // All three choices are stored in the private masteredhomo preferences file, under the
        // keys audioON, shuffleON and isSingle.
        SharedPreferences prefs = settings.getSharedPreferences("masteredhomo", Activity.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("audioON", true));
        assertTrue(prefs.getBoolean("shuffleON", false));
        assertFalse(prefs.getBoolean("isSingle", true));

        // This screen is built directly and has no state of its own, so the checked boxes can only
        // come from the stored values.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.audioSet)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.shuffler)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.listP)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.listS)).isChecked());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStore() {
        SettingActivity settings = Phone.open("Settings", SettingActivity.class);
        shadowOf(settings.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        // With only a web handler installed, Rate must start the web address.
        handle(web);
        assertEquals(web.getData(), Phone.tap(settings, "Rate").getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornetix.homonym"));
        // Once a market handler also exists, Rate must prefer the market address.
        handle(market);
        assertEquals(market.getData(), Phone.tap(settings, "Rate").getData());
    }

    @Test
    public void shareSendsTheStoreAddressToWhatsappOnly() {
        SettingActivity settings = Phone.open("Settings", SettingActivity.class);
        shadowOf(settings.getApplication()).checkActivities(true);
        // With nothing able to take the WhatsApp share, the tap starts no activity and the screen
        // does not crash.
        assertNull(Phone.tap(settings, "Share"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp");
        handle(share);
        Intent sent = Phone.tap(settings, "Share");
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        // Share sends the web store address as plain text to the WhatsApp package.
        assertEquals(STORE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyShowsWithTappableLinks() {
        TextView policy = (TextView) Phone.open("Privacy", prvacy.class).findViewById(R.id.pp);
        assertTrue(policy.getText().toString().contains("Privacy Policy"));
        // The policy text must be spanned with links. The first link must be https, and
        // LinkMovementMethod makes the links respond to taps.
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertTrue(links[0].getURL().startsWith("https://"));
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
    }

    /** Installs an app that takes the given intent. */
    private static void handle(Intent intent) {
        // Registers a resolver entry for intents that match this one, so that a start with
        // checkActivities on finds a handler. The package and class names are only labels.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
