/*
 * Robolectric tests of the contacts screen: after login the CONTATTI section is opened, and the
 * surname column of the laid-out list is read for each kind tab, once more after typing a search
 * text, and the row buttons are checked for the dial and mail intents they start. Every read
 * follows one order: change the tab or the text, call TestApp.idle so the list reloads, then force
 * a layout so that view holders exist for the rows. One server is started before the first test of
 * the class and stopped after the last.
 */
package com.welritec.app_dipendenti.fragments.Contatti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contatti: browsing by kind, searching, calling and writing. */
@RunWith(RobolectricTestRunner.class)
public class ContattiJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /**
     * Measures and lays out the list at a fixed 480 by 4000 pixels so that every row fitting in
     * that height gets a view holder; without it findViewHolderForAdapterPosition returns null and
     * the readers fail with a NullPointerException.
     */
    static RecyclerView lista(ContattiFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewContatti);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The surnames shown, top to bottom. */
    static List<String> cognomi(ContattiFragment f) {
        RecyclerView rv = lista(f);
        List<String> out = new ArrayList<>();
        // Walks adapter positions rather than child views, so the order is the adapter's; a row
        // beyond the 4000 pixel layout would have no holder and make this loop throw.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.contatto_cognome)).getText().toString());
        }
        return out;
    }

    /**
     * The tab index is zero-based, and an index past the last tab makes getTabAt return null; the
     * idle call lets the list reload for the new kind before it is read.
     */
    static void scheda(ContattiFragment f, int tab) {
        TabLayout tabs = f.getView().findViewById(R.id.tabLayout_tipi);
        tabs.getTabAt(tab).select();
        TestApp.idle();
    }

    @Test
    public void theContactsAreBrowsedByKindAndSearched() {
        ContattiFragment f = TestApp.open(TestApp.login(), "CONTATTI");
        // Tab 0 is the one shown on opening, so no selection is needed before this first read;
        // each later tab shows a different subset, and a surname can appear under more than one
        // kind.
        assertEquals(List.of("Bianchi", "Verdi"), cognomi(f));
        scheda(f, 1);
        assertEquals(List.of("Neri", "Gialli", "Colombo"), cognomi(f));
        scheda(f, 2);
        assertEquals(List.of("Ferrari", "Colombo"), cognomi(f));
        scheda(f, 3);
        assertEquals(List.of("Galli"), cognomi(f));

        // Returns to tab 1, which showed three rows, before typing, so the expected single row
        // shows the search narrowing the selected kind's list and not every contact.
        scheda(f, 1);
        ((EditText) f.getView().findViewById(R.id.editTextRicerca)).setText("ACME");
        TestApp.idle();
        assertEquals(List.of("Neri"), cognomi(f));
    }

    @Test
    public void aContactIsCalledOrWritten() {
        MainAppActivity main = TestApp.login();
        ContattiFragment f = TestApp.open(main, "CONTATTI");
        // The same row view is reused for all three clicks; each click starts one activity, and
        // getNextStartedActivity takes them in start order, so each read pairs with the click just
        // before it.
        View laura = lista(f).findViewHolderForAdapterPosition(0).itemView;

        laura.findViewById(R.id.contatto_cell).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number goes into the tel: URI exactly as it is stored, spaces included, with no
        // normalisation.
        assertEquals("tel:347 7654321", call.getData().toString());

        laura.findViewById(R.id.contatto_tel).performClick();
        assertEquals("tel:035 555 0101", shadowOf(main).getNextStartedActivity().getData().toString());

        laura.findViewById(R.id.contatto_mail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:laura.bianchi@welritec.example", mail.getData().toString());
    }
}
