/*
 * Robolectric tests of the shared-documents screen: the list of four rows for the logged-in user,
 * the filter dialog with its four spinners and its confirm and clear buttons, opening a PDF row
 * into a viewer and sharing it, and the cases where the server refuses or is offline. Before each
 * test AsyncTasks are made to run inline and the public external directory is pointed at external
 * storage, so a download completes inside the click that starts it. The tests read the server's
 * DOCUMENTI table directly, compute expected values from it, and in one case change a row and
 * expect the screen to follow.
 */
package com.welritec.app_dipendenti.fragments.Documenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Documenti.DocumentiViewerActivity;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Documenti condivisi: the list and its filters, a PDF opened and shared. */
@RunWith(RobolectricTestRunner.class)
public class DocumentiJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    @Before
    public void downloadsAtOnce() {
        // Runnable::run as the executor makes each paused AsyncTask's background work run on the
        // calling thread, so the PDF is already written when performClick returns and the viewer
        // can be asserted at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // public Documents inside the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * The same fixed 480 by 4000 layout as the other list tests, needed so view holders exist for
     * positions 0 to 3.
     */
    static RecyclerView lista(DocumentiFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Each row's text of view id, top to bottom. */
    static List<String> colonna(DocumentiFragment f, int id) {
        RecyclerView rv = lista(f);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Opens the filter, sets the spinners to the given positions (-1 leaves one as it is), presses button. */
    static void filtra(DocumentiFragment f, int mese, int anno, int stato, int tipo, int button) {
        shadowOf(f.getActivity()).clickMenuItem(R.id.btn_filtra_doc);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] spinners = {R.id.spnMese, R.id.spnAnno, R.id.spnStatoDocumento, R.id.spnTipologia};
        int[] values = {mese, anno, stato, tipo};
        // Spinner ids and values share one order: month, year, state, type; a negative value skips
        // that spinner, and nothing checks that a position is inside the spinner's range.
        for (int i = 0; i < 4; i++) {
            if (values[i] >= 0) ((Spinner) d.findViewById(spinners[i])).setSelection(values[i]);
        }
        // The button is the id of either the confirm or the clear button; idling afterwards lets
        // the list reload before colonna reads it.
        d.findViewById(button).performClick();
        TestApp.idle();
    }

    @Test
    public void theDocumentsAreFilteredByTypeStateMonthAndYearAndBackToAll() {
        DocumentiFragment f = TestApp.open(TestApp.login(), "DOCUMENTI_CONDIVISI");
        // Unfiltered, all four documents of the logged-in user are listed, the two Cedolino rows
        // first.
        assertEquals(List.of("Cedolino", "Cedolino", "Certificazione Unica", "Comunicazione"), colonna(f, R.id.cell_tiplogia_documento));

        // Type position 1 is expected to keep only the two Cedolino rows; the state filter that
        // follows is expected to leave a single row.
        filtra(f, -1, -1, -1, 1, R.id.btnConfermaFiltri);
        assertEquals(List.of("Cedolino", "Cedolino"), colonna(f, R.id.cell_tiplogia_documento));
        filtra(f, -1, -1, 1, -1, R.id.btnConfermaFiltri);
        assertEquals(1, colonna(f, R.id.cell_tiplogia_documento).size());

        // The clear button is passed with every spinner left as it is, and all four rows must come
        // back.
        filtra(f, -1, -1, -1, -1, R.id.btnPulisciFiltri);
        assertEquals(4, colonna(f, R.id.cell_tiplogia_documento).size());

        // the month and year of the Certificazione Unica
        LocalDate cu = LocalDate.parse(TestApp.server().table("DOCUMENTI").get(2).getAsJsonObject().get("DATA").getAsString());
        // Counts the rows owned by the logged-in user that fall in the same month and year as the
        // third DOCUMENTI row, so the expected size follows the table rather than a fixed number.
        int attesi = 0;
        for (JsonElement e : TestApp.server().table("DOCUMENTI")) {
            JsonObject d = e.getAsJsonObject();
            LocalDate data = LocalDate.parse(d.get("DATA").getAsString());
            if (d.get("OWNER").getAsString().equals("mario.rossi") && data.getYear() == cu.getYear() && data.getMonth() == cu.getMonth()) attesi++;
        }
        // The month is passed as its value from 1 to 12, and the year as an offset from the
        // current year plus 3: a document of this year selects position 3 and one from the year
        // before selects position 2.
        filtra(f, cu.getMonthValue(), cu.getYear() - LocalDate.now().getYear() + 3, -1, -1, R.id.btnConfermaFiltri);
        List<String> meseAnno = colonna(f, R.id.cell_mese_anno);
        assertEquals(attesi, meseAnno.size());
        // The label is the full month name in the default locale, then " - ", then the four-digit
        // year.
        assertEquals(new DateFormatSymbols().getMonths()[cu.getMonthValue() - 1] + " - " + cu.getYear(), meseAnno.get(0));
    }

    @Test
    public void aPdfIsOpenedMarkedAsSeenAndShared() {
        MainAppActivity main = TestApp.login();
        DocumentiFragment f = TestApp.open(main, "DOCUMENTI_CONDIVISI");
        JsonObject doc = TestApp.server().table("DOCUMENTI").get(2).getAsJsonObject();
        // The third row starts unseen; opening it is expected to set VISUALIZZATO to 1 in the same
        // JsonObject, which is how the marking is observed.
        assertEquals(0, doc.get("VISUALIZZATO").getAsInt());

        lista(f).findViewHolderForAdapterPosition(2).itemView.performClick();
        DocumentiViewerActivity viewer = TestApp.next(main, DocumentiViewerActivity.class);
        // The viewer's pdfView is expected to show the name of the downloaded file, built from the
        // document's id plus .pdf.
        assertEquals("103.pdf", ((TextView) viewer.findViewById(R.id.pdfView)).getText().toString());
        assertEquals(1, doc.get("VISUALIZZATO").getAsInt());

        shadowOf(viewer).clickMenuItem(R.id.share_action);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The file is shared through a content URI and not a file URI, with the PDF MIME type.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // refused by the server, the file downloaded before is not shown again
        doc.addProperty("OWNER", "laura.bianchi");
        // Giving the row another owner makes the server refuse the next download; the finally
        // block puts the owner back even if an assertion fails, because the server and its table
        // are shared by every test in the class.
        try {
            lista(f).findViewHolderForAdapterPosition(2).itemView.performClick();
            DocumentiViewerActivity again = TestApp.next(main, DocumentiViewerActivity.class);
            assertEquals("", ((TextView) again.findViewById(R.id.pdfView)).getText().toString());
            assertEquals("Nessuna connessione a Internet", ShadowToast.getTextOfLatestToast());
        } finally {
            doc.addProperty("OWNER", "mario.rossi");
        }
    }

    /** Without its document types, failed to load, the filter doesn't open. */
    @Test
    public void theFilterWaitsForTheDocumentTypes() {
        MainAppActivity main = TestApp.login();
        TestApp.offline();
        DocumentiFragment f = TestApp.open(main, "DOCUMENTI_CONDIVISI");
        shadowOf(f.getActivity()).clickMenuItem(R.id.btn_filtra_doc);
        // Going offline before the section opens means the document types never load, so the
        // filter menu shows the no-connection dialog instead of the filter.
        assertEquals("Nessuna connessione a Internet", TestApp.dialogText());
    }

    @Test
    public void aDocumentWithoutAttachmentOpensNothing() {
        MainAppActivity main = TestApp.login();
        DocumentiFragment f = TestApp.open(main, "DOCUMENTI_CONDIVISI");
        // Position 3 is the Comunicazione row, which has no attachment; a null next activity shows
        // that the click started nothing.
        lista(f).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
