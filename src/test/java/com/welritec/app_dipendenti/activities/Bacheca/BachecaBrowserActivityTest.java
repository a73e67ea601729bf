/*
 * Builds BachecaBrowserActivity from an intent carrying an HTML fragment in CORPO_APP. Through
 * Robolectric's WebView shadow, it checks that exactly that string reached loadDataWithBaseURL.
 */
package com.welritec.app_dipendenti.activities.Bacheca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A news item opened from the board shows its whole HTML body in the screen's bound WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class BachecaBrowserActivityTest {

    @Test
    public void showsTheNewsBodyInTheBoundWebView() {
        String html = "<p>Chiusura aziendale il <b>15 agosto</b></p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BachecaBrowserActivity.class)
                .putExtra("CORPO_APP", html);

        BachecaBrowserActivity activity = Robolectric.buildActivity(BachecaBrowserActivity.class, intent).setup().get();

        // A non-null webView shows that the field was bound during setup, before its loaded data
        // is read.
        assertNotNull(activity.webView);
        assertEquals(html, shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
    }
}
