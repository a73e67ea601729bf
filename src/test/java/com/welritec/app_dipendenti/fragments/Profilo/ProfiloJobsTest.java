/*
 * Drives the profile screen under Robolectric against the test server, which is started once for
 * the class. Each test logs in, opens the profile through the drawer header in apri, and checks
 * what the screen shows or starts. Downloads run inline because the AsyncTask executor is replaced
 * before every test, so a click followed by TestApp.idle() sees the download's outcome. riga lays
 * the document list out at a fixed size so view holders exist for the positions asked. The
 * language test checks that the process was killed, then logs in again to see the English strings.
 */
package com.welritec.app_dipendenti.fragments.Profilo;

import static com.welritec.app_dipendenti.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.LoginActivity;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Documenti.DocumentiViewerActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Profilo, opened from the drawer header: personal data, personal documents, language. */
@RunWith(RobolectricTestRunner.class)
public class ProfiloJobsTest {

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
        // With the executor replaced by Runnable::run, each AsyncTask body runs on the calling
        // thread as soon as it is executed, so a download is done before the next assertion
        // instead of waiting on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // public Documents inside the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * Clicks the drawer header's userProfile view, then alternates idling with flushing pending
     * fragment transactions so that the fragment put in R.id.container is attached before the
     * cast; another fragment in the container would make the cast throw ClassCastException.
     */
    static ProfiloFragment apri(MainAppActivity main) {
        main.findViewById(R.id.userProfile).performClick();
        TestApp.idle();
        main.getFragmentManager().executePendingTransactions();
        TestApp.idle();
        return (ProfiloFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Measures and lays out the recycler at 480 by 4000 pixels so that its rows get bound; without
     * a layout pass findViewHolderForAdapterPosition returns null and reading itemView throws
     * NullPointerException. It is called again before each click because a new layout can rebind
     * holders.
     */
    static View riga(ProfiloFragment f, int pos) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view_profilo);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void thePersonalDataAreShown() {
        ProfiloFragment f = apri(TestApp.login());
        View v = f.getView();
        assertEquals("Mario Rossi", text(v, R.id.tvNomeCognome));
        assertEquals("12/04/1985", text(v, R.id.tvDataNascita));
        assertEquals("RSSMRA85D12A794K", text(v, R.id.tvCodFisc));
        // The address parts are joined with single spaces into one text view.
        assertEquals("Via Garibaldi 5 Bergamo 24121 BG Italia", text(v, R.id.tvInd));
        assertEquals("IT60X0542811101000000123456", text(v, R.id.tvIban));
    }

    @Test
    public void aPersonalPdfOpensInTheViewerAndAnImageInAnImageViewer() {
        MainAppActivity main = TestApp.login();
        ProfiloFragment f = apri(main);
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view_profilo);
        // The account has two personal documents: a PDF at position 0, which opens in-app, and an
        // image at position 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Carta d'identità", text(riga(f, 0), R.id.cell_txt_tipo_doc));

        riga(f, 0).performClick();
        DocumentiViewerActivity pdf = TestApp.next(main, DocumentiViewerActivity.class);
        // In this setup pdfView is a TextView holding the name of the downloaded file.
        assertEquals("1.pdf", ((TextView) pdf.findViewById(R.id.pdfView)).getText().toString());

        riga(f, 1).performClick();
        // The image does not open in-app: after its inline download, an ACTION_VIEW intent with a
        // content URI and an image MIME type hands it to another app.
        TestApp.idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The file lands under the public Documents directory that downloadsAtOnce points into
        // external storage.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "App-Dipendenti/PDF/2.png").isFile());
    }

    /** A refused download shows its error, not the file downloaded before; one that ends after the screen is left opens nothing. */
    @Test
    public void aRefusedOrLeftImageDownloadOpensNothing() {
        MainAppActivity main = TestApp.login();
        ProfiloFragment f = apri(main);
        riga(f, 1).performClick();
        TestApp.idle();
        // getNextStartedActivity also takes the intent off the queue, so the later nulls refer
        // only to starts after this point.
        assertNotNull(shadowOf(main).getNextStartedActivity());

        riga(f, 1).performClick();
        // The fragment is removed right after the click and before idling, so the download's
        // result arrives with no fragment attached, and nothing may be started.
        main.getFragmentManager().beginTransaction().remove(f).commitNow();
        TestApp.idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        f = apri(main);
        // After TestApp.refused() the download fails. The file saved by the first click is still
        // on disk, yet no viewer may start with it, and only the error toast appears.
        TestApp.refused();
        riga(f, 1).performClick();
        TestApp.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Impossibile scaricare il file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenLanguageIsKeptAndTheAppCloses() {
        ProfiloFragment f = apri(TestApp.login());
        // The language item is on the host activity's options menu, so it is clicked through the
        // fragment's activity.
        shadowOf(f.getActivity()).clickMenuItem(R.id.lingua);
        AlertDialog lingue = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the language list is English, as the stored code "en" shows.
        lingue.getListView().performItemClick(null, 1, 1);
        assertEquals("en", AccountUtil.getCurrentLanguage());
        // Choosing a language kills the app's own process instead of recreating the screen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A new login shows the new locale in effect: the login button and the drawer rows now
        // carry English strings.
        MainAppActivity main = TestApp.login();
        assertEquals("Log in", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btnLogin));
        RecyclerView drawer = TestApp.laidOut(main.findViewById(R.id.list));
        assertNotNull(TestApp.row(drawer, "Noticeboard"));
        assertNotNull(TestApp.row(drawer, "Holidays and leave"));
    }
}
