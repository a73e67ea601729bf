/*
 * Shows an HTML body passed as the "CORPO_APP" intent extra inside a WebView with JavaScript
 * enabled. Like the other screens, it applies the app's locale and the ViewPump wrapper before
 * creation.
 */
package com.welritec.app_dipendenti.activities.Bacheca;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.delegate.App;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BachecaBrowserActivity extends AppCompatActivity {

    @BindView(R.id.webView) WebView webView;

    /**
     * HTML markup to render, taken from the intent; it stays null when the intent has no extras.
     */
    private String sCorpoAPP;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration override = new Configuration();
        override.locale = App.getLocale(newBase);
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bacheca_browser);

        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            sCorpoAPP = extras.getString("CORPO_APP");
        }

        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on so scripts inside the passed HTML can run.
        webSettings.setJavaScriptEnabled(true);

        // Loads the string directly as UTF-8 HTML with no base URL and no history URL, so nothing
        // is fetched to build the page itself.
        webView.loadDataWithBaseURL(null, sCorpoAPP, "text/html", "utf-8", null);
    }
}
