/*
 * Checks that the SCADENZE fragment lists the logged-in user's three deadlines in order, each with
 * its type, description and due date. The expected dates are computed from today's date, with 5,
 * 20 and 60 days added, so they are checked relative to today. The server is started once for the
 * class and stopped after it.
 */
package com.welritec.app_dipendenti.fragments.Scadenze;

import static com.welritec.app_dipendenti.TestApp.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scadenze: the user's deadlines, soonest first. */
@RunWith(RobolectricTestRunner.class)
public class ScadenzeJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    @Test
    public void theDeadlinesAreListedSoonestFirst() {
        ScadenzeFragment f = TestApp.open(TestApp.login(), "SCADENZE");
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view_scadenze);
        // An exact 480 x 4000 px measure and layout give each of the three rows a bound holder,
        // which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Each entry is type, description and days from today. The order is the order the rows
        // must appear in.
        String[][] attese = {{"Visita medica", "Visita medica periodica", "5"},
                {"Formazione", "Aggiornamento corso sicurezza", "20"}, {"Documento", "Rinnovo patente di guida", "60"}};
        for (int i = 0; i < 3; i++) {
            View riga = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(attese[i][0], text(riga, R.id.cell_txt_tipo_sc));
            assertEquals(attese[i][1], text(riga, R.id.cell_txt_descr_sc));
            // The day offset is parsed and added to LocalDate.now(), then formatted as dd/MM/yyyy.
            // For example, the medical visit must show the date five days from today.
            assertEquals(LocalDate.now().plusDays(Integer.parseInt(attese[i][2])).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    text(riga, R.id.cell_txt_data_sc));
        }
    }
}
