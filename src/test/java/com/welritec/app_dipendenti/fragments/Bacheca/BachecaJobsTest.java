/*
 * Checks the news board under Robolectric against the TestApp server's NEWS and COMMENTI tables:
 * order and comment counts on the board, a whole news in the browser screen, the comments dialog,
 * sending a comment and sharing by long press. Rows are read through riga, which lays out the
 * ListView at a fixed size before taking a child. Comment counts on screen are compared with
 * counts taken from the server table rather than with fixed numbers.
 */
package com.welritec.app_dipendenti.fragments.Bacheca;

import static com.welritec.app_dipendenti.TestApp.text;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Bacheca.BachecaBrowserActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bacheca: the board, a whole news, its comments, a new comment, sharing. */
@RunWith(RobolectricTestRunner.class)
public class BachecaJobsTest {

    /**
     * Starts the server once for the whole class, so a change to NEWS made by one test is seen by
     * the tests that follow.
     */
    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /** Row pos of the board, laid out as on a screen. */
    static View riga(BachecaFragment f, int pos) {
        // A ListView creates its row views only during layout, so each call measures and lays out
        // the list at 480 by 4000 px, room for all three news. getChildAt returns null for a row
        // that did not fit.
        ListView list = f.getView().findViewById(R.id.listViewBacheca);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(pos);
    }

    static long commenti(String idNews) {
        // Counts the comments whose ID_NEWS equals idNews as a string, so "1" and "01" count as
        // different news.
        int n = 0;
        for (JsonElement c : TestApp.server().table("COMMENTI")) {
            if (c.getAsJsonObject().get("ID_NEWS").getAsString().equals(idNews)) n++;
        }
        return n;
    }

    /** Opens the comments of the news in row pos; returns the comments dialog. */
    static Dialog apriCommenti(BachecaFragment f, int pos) {
        // The comments area of the row opens a dialog; idle lets its comments load before the
        // latest dialog is taken.
        riga(f, pos).findViewById(R.id.LinearLayoutCommenti).performClick();
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    static int righe(Dialog d) {
        // Counts the adapter's items rather than laid-out rows, so no layout is needed.
        return ((RecyclerView) d.findViewById(R.id.recyclerViewCommenti)).getAdapter().getItemCount();
    }

    @Test
    public void theBoardListsTheNewsNewestFirstWithTheirComments() {
        BachecaFragment f = TestApp.open(TestApp.login(), "BACHECA");
        ListView list = f.getView().findViewById(R.id.listViewBacheca);
        // The three news are listed newest first; the first one's counter must equal its stored
        // comments.
        assertEquals(3, list.getCount());
        assertEquals("Chiusura estiva", text(riga(f, 0), R.id.name));
        assertEquals("Nuova procedura rimborsi", text(riga(f, 1), R.id.name));
        assertEquals("Corso sicurezza", text(riga(f, 2), R.id.name));
        assertEquals(String.valueOf(commenti("1")), text(riga(f, 0), R.id.tvNumber));
        // a news that takes no comments shows no comments area
        assertEquals(View.GONE, riga(f, 1).findViewById(R.id.LinearLayoutCommenti).getVisibility());
    }

    @Test
    public void aTappedNewsOpensWhole() {
        MainAppActivity main = TestApp.login();
        BachecaFragment f = TestApp.open(main, "BACHECA");
        ListView list = f.getView().findViewById(R.id.listViewBacheca);
        // The third row, at position and id 2, opens the browser screen, which must load the third
        // stored news's CORPO_APP as its page data.
        list.performItemClick(riga(f, 2), 2, 2);
        BachecaBrowserActivity browser = TestApp.next(main, BachecaBrowserActivity.class);
        assertEquals(TestApp.server().table("NEWS").get(2).getAsJsonObject().get("CORPO_APP").getAsString(),
                shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theCommentsOfANewsAreShown() {
        BachecaFragment f = TestApp.open(TestApp.login(), "BACHECA");
        Dialog d = apriCommenti(f, 2);
        RecyclerView rv = d.findViewById(R.id.recyclerViewCommenti);
        // Laid out so that findViewHolderForAdapterPosition can return the holder of the first
        // comment.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        assertEquals(commenti("3"), righe(d));
        View c = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Laura Bianchi", text(c, R.id.name));
        assertEquals("Iscritta, ci vediamo lì.", text(c, R.id.txtStatusMsg));
    }

    @Test
    public void aNewCommentIsSavedAndShown() {
        BachecaFragment f = TestApp.open(TestApp.login(), "BACHECA");
        long prima = commenti("1");
        Dialog d = apriCommenti(f, 0);
        ((EditText) d.findViewById(R.id.editTextCommento)).setText("Buone ferie a tutti");
        d.findViewById(R.id.btnInviaCommento).performClick();
        TestApp.idle();

        // The last row of COMMENTI is taken as the one just sent.
        JsonObject nuovo = TestApp.server().table("COMMENTI").get(TestApp.server().table("COMMENTI").size() - 1).getAsJsonObject();
        assertEquals("Buone ferie a tutti", nuovo.get("COMMENTO").getAsString());
        assertEquals("mario.rossi", nuovo.get("AUTORE").getAsString());
        assertEquals(prima + 1, righe(d));
        // After a send the input is cleared, the dialog lists one more comment and the board row's
        // counter is updated.
        assertEquals("", ((EditText) d.findViewById(R.id.editTextCommento)).getText().toString());
        assertEquals(String.valueOf(prima + 1), text(riga(f, 0), R.id.tvNumber));
    }

    @Test
    public void aShareableNewsIsSharedAndTheOthersAreNot() {
        MainAppActivity main = TestApp.login();
        BachecaFragment f = TestApp.open(main, "BACHECA");
        // Row 1 is not shared, so its long press starts nothing; row 0 starts a chooser that wraps
        // an ACTION_SEND intent.
        riga(f, 1).performLongClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        riga(f, 0).performLongClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Welritec: chiusura estiva dal 12 al 23 agosto", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyCommentIsNotSentAndARefusalShowsTheServerMessage() {
        BachecaFragment f = TestApp.open(TestApp.login(), "BACHECA");
        long prima = commenti("3");
        Dialog d = apriCommenti(f, 2);
        ((EditText) d.findViewById(R.id.editTextCommento)).setText("   ");
        d.findViewById(R.id.btnInviaCommento).performClick();
        TestApp.idle();
        assertEquals(f.getString(R.string.dati_obbligatori_mancanti), dialogText());
        assertEquals(prima, commenti("3"));

        // the news stops taking comments while the screen is open
        TestApp.server().table("NEWS").get(2).getAsJsonObject().addProperty("CHK_COMMENTABILE", 0);
        ((EditText) d.findViewById(R.id.editTextCommento)).setText("Ci sarò");
        d.findViewById(R.id.btnInviaCommento).performClick();
        TestApp.idle();
        assertEquals("Questa notizia non accetta commenti", dialogText());
        assertEquals(prima, commenti("3"));
        // Restores the flag because the server, shared by the whole class, keeps the change for
        // the tests that follow.
        TestApp.server().table("NEWS").get(2).getAsJsonObject().addProperty("CHK_COMMENTABILE", 1);
    }
}
