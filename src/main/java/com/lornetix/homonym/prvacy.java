/*
 * Shows the privacy_policy string resource as HTML in a TextView, and sets LinkMovementMethod so
 * that links inside the text respond to taps.
 */
package com.lornetix.homonym;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class prvacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prvacy);

        TextView tv = (TextView) findViewById(R.id.pp);
        tv.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
