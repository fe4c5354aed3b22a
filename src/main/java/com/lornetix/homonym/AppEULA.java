/*
 * Shows a license dialog once per app version code and records acceptance in the default shared
 * preferences. show() builds its key from a fixed prefix plus the version code, so a new version
 * code makes the dialog appear again. While the dialog is up the activity is held in portrait, and
 * either button restores sensor orientation. Accepting stores true under the key; cancelling
 * finishes the activity and stores nothing, so the next show() asks again.
 */
package com.lornetix.homonym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AppEULA {
    private String EULA_PREFIX = "appeula";
    private Activity mContext;

    public AppEULA(Activity context) { mContext = context; }

    /**
     * Looks up this package's info; on NameNotFoundException it prints the stack trace and returns
     * null.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;

        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public void show() {
        PackageInfo versionInfo = getPackageInfo();
        // For versionCode 7 the key is "appeula7"; a key that was never written reads as false
        // below, so the dialog is shown.
        final String eulaKey = EULA_PREFIX + versionInfo.versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
        if(hasBeenShown == false) {
            String title = mContext.getString(R.string.app_name) + "v" + versionInfo.versionName;
            String message = mContext.getString(R.string.eula_string);

            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Not cancelable, so back or an outside tap cannot close it without choosing one of
            // the two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                    .setCancelable(false).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(eulaKey, true);
                            // commit writes synchronously, so the flag is stored before the dialog
                            // is dismissed.
                            editor.commit();
                            dialog.dismiss();
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mContext.finish();
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
