/*
 * Robolectric tests of the overtime screens, which reuse the list, form and server-record helpers
 * of FeriePermessiJobsTest. A test seeds requests with richiesta, logs in, opens the STRAORDINARI
 * fragment, and reads its summary rows with righe. A summary row opens a
 * StraordinariElencoActivity for one state, and the add_new item opens a StraordinariNuovaActivity
 * form. Approving, deleting and submitting are then checked against the server's records and hour
 * totals. The server is started once for the class, so requests seeded by one test are still held
 * by the server that later tests use.
 */
package com.welritec.app_dipendenti.fragments.Straordinari;

import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.DMY;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.data;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.lunedi;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.ore;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.richiesta;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.riga;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.righe;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.stato;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.segmento;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.tocca;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.ultima;
import static com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Straordinari.StraordinariElencoActivity;
import com.welritec.app_dipendenti.activities.Straordinari.StraordinariNuovaActivity;
import com.welritec.app_dipendenti.fragments.FeriePermessi.FeriePermessiJobsTest;

import java.time.LocalDate;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StraordinariJobsTest {

    /**
     * Runs once before the first test of the class.
     */
    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /** Opens the list of a summary row (APPROVATI 0, IN_APPROVAZIONE 1, DA_APPROVARE 2). */
    static StraordinariElencoActivity elenco(MainAppActivity main, StraordinariFragment f, int row) {
        // Row 2 exists only for a user who approves others: mario.rossi sees two summary rows,
        // while laura.bianchi reaches row 2.
        tocca(f.recyclerView, row);
        return TestApp.next(main, StraordinariElencoActivity.class);
    }

    /**
     * Both the list screen and the form use the same id for their list.
     */
    static RecyclerView lista(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /** The form of a new request; the day, the hours, then invia. */
    static StraordinariNuovaActivity nuova(MainAppActivity main, StraordinariFragment f, LocalDate giorno, String ore) {
        // The menu item is passed straight to the fragment's onOptionsItemSelected, not clicked in
        // a menu. The form is taken from the next started activity.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.add_new));
        StraordinariNuovaActivity nuova = TestApp.next(main, StraordinariNuovaActivity.class);
        RecyclerView form = nuova.findViewById(R.id.recyclerView);
        // A null day skips row 1, so the period test can switch the mode before setting dates. Row
        // 3 takes the hours as typed. Callers press invia themselves.
        if (giorno != null) data(form, 1, giorno);
        ((EditText) vista(form, 3).findViewById(me.welritec.formmaster.R.id.form_input)).setText(ore);
        return nuova;
    }

    @Test
    public void riepilogo() {
        StraordinariFragment f = TestApp.open(TestApp.login(), "STRAORDINARI");
        // Each summary row reads as label, total hours and a trailing space. The approved total
        // must equal the server's sum of mario.rossi's APPROVATA hours.
        List<String> rows = righe(f.recyclerView);
        assertEquals(2, rows.size());
        assertEquals("Approvati " + ore("STRAORDINARI", "mario.rossi", "APPROVATA") + " ", rows.get(0));
        assertTrue(rows.get(1).startsWith("In approvazione "));
        assertTrue(f.tvOreInApprovazione.getText().toString().startsWith("Ore in approvazione: "));
    }

    @Test
    public void elencoPerStato() {
        // Seeds one approved request of 1.5 hours covering two consecutive days.
        richiesta("STRAORDINARI", "mario.rossi", "APPROVATA", null, 1.5, lunedi(-3), lunedi(-3).plusDays(1));
        MainAppActivity main = TestApp.login();
        StraordinariElencoActivity elenco = elenco(main, TestApp.open(main, "STRAORDINARI"), 0);
        assertEquals("Approvati", elenco.getTitle().toString());
        List<String> rows = righe(lista(elenco));
        assertTrue(rows.size() >= 3);
        // The list shows one row per day with the hours given two decimals, so 1.5 appears as
        // "1.50". Only "at least three rows" is required.
        assertTrue(rows.contains(lunedi(-3).format(DMY) + " 1.50 "));
    }

    @Test
    public void richiestaStraordinario() {
        MainAppActivity main = TestApp.login();
        StraordinariFragment f = TestApp.open(main, "STRAORDINARI");
        // The in-approval total before submitting, read from the server.
        double prima = ore("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE");
        StraordinariNuovaActivity nuova = nuova(main, f, lunedi(2).plusDays(2), "1.5");
        shadowOf(nuova).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertTrue(nuova.isFinishing());
        // The tolerance absorbs double rounding when the sum is compared.
        assertEquals(prima + 1.5, ore("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE"), 0.001);
        TestApp.finishInto(nuova, main);
        // The label prints the double as Java does, so a total of 4.0 before submitting reads "In
        // approvazione 5.5 ".
        assertEquals("In approvazione " + (prima + 1.5) + " ", righe(f.recyclerView).get(1));
    }

    @Test
    public void eliminaRichiesta() {
        // Seeds a 2-hour request covering two days, so deleting one day leaves one line behind.
        JsonObject q = richiesta("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE", null, 2, lunedi(3), lunedi(3).plusDays(1));
        MainAppActivity main = TestApp.login();
        StraordinariElencoActivity elenco = elenco(main, TestApp.open(main, "STRAORDINARI"), 1);
        int n = righe(lista(elenco)).size();
        // The row is chosen by its formatted day, and the deletion is then confirmed.
        tocca(lista(elenco), riga(lista(elenco), lunedi(3).format(DMY)));
        confirm();
        // Only the tapped day's line is removed from the request's RIGHE array, and the list loses
        // exactly one row. The list screen also sets RESULT_OK for its caller.
        assertEquals(1, q.getAsJsonArray("RIGHE").size());
        assertEquals(n - 1, righe(lista(elenco)).size());
        assertEquals(Activity.RESULT_OK, shadowOf(elenco).getResultCode());
    }

    @Test
    public void approvaRichiestaCollega() {
        // A half-hour request by mario.rossi on a single day, to be approved by laura.bianchi.
        JsonObject q = richiesta("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE", null, 0.5, lunedi(4));
        MainAppActivity main = TestApp.login("laura.bianchi", "password");
        StraordinariFragment f = TestApp.open(main, "STRAORDINARI");
        // Her "Da approvare" row shows mario.rossi's total in-approval hours.
        assertEquals("Da approvare " + ore("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE") + " ", righe(f.recyclerView).get(2));
        StraordinariElencoActivity elenco = elenco(main, f, 2);
        // Rows to approve are matched by the request id, which the row text must contain.
        tocca(lista(elenco), riga(lista(elenco), q.get("ID_RICHIESTA").getAsString()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String testo = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message starts with the requester's name, a newline, then the day and the hours.
        // Only the prefix ": 0" of 0.5 is checked.
        assertTrue(testo, testo.startsWith("Mario Rossi\n" + lunedi(4).format(DMY) + ": 0"));
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("ok");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("APPROVATA", stato(q));
        // The server records the approver in VALUTATA_DA.
        assertEquals("laura.bianchi", q.get("VALUTATA_DA").getAsString());
    }

    // ---- rules ----

    @Test
    public void oreObbligatorieERifiutoDelServer() {
        // Seeds an existing request on lunedi(5), the same day the form will ask for.
        richiesta("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE", null, 1, lunedi(5));
        int n = FeriePermessiJobsTest.richieste().size();
        MainAppActivity main = TestApp.login();
        StraordinariNuovaActivity nuova = nuova(main, TestApp.open(main, "STRAORDINARI"), lunedi(5), "");
        shadowOf(nuova).clickMenuItem(R.id.invia);
        // Empty hours are refused on the form itself, with no TestApp.idle() and no server call.
        assertEquals("Le ore sono obbligatorie", dialogText());
        ((EditText) vista(nuova.findViewById(R.id.recyclerView), 3).findViewById(me.welritec.formmaster.R.id.form_input)).setText("1,5");
        shadowOf(nuova).clickMenuItem(R.id.invia);
        assertEquals("Le ore sono obbligatorie", dialogText());
        ((EditText) vista(nuova.findViewById(R.id.recyclerView), 3).findViewById(me.welritec.formmaster.R.id.form_input)).setText("2");
        // "2" passes the form check, so the server is reached and refuses a second request for
        // that day. The request count is unchanged and the form stays open.
        shadowOf(nuova).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals("Esiste già una richiesta per il " + lunedi(5).format(DMY), dialogText());
        assertEquals(n, FeriePermessiJobsTest.richieste().size());
        assertFalse(nuova.isFinishing());
    }

    @Test
    public void periodo() {
        MainAppActivity main = TestApp.login();
        // A null day leaves row 1 unset until the mode is switched.
        StraordinariNuovaActivity nuova = nuova(main, TestApp.open(main, "STRAORDINARI"), null, "3");
        RecyclerView form = nuova.findViewById(R.id.recyclerView);
        // Choosing the second segment of row 0 turns the form into a date range, with start in row
        // 1 and end in row 2.
        segmento(form, 0, 1);
        data(form, 1, lunedi(6).plusDays(4));
        data(form, 2, lunedi(6).plusDays(6));
        shadowOf(nuova).clickMenuItem(R.id.invia);
        TestApp.idle();
        // ultima() gives the request just created. The range lunedi(6)+4 to +6 is counted
        // inclusively, giving three lines.
        JsonObject q = ultima();
        assertEquals(3, q.getAsJsonArray("RIGHE").size()); // Friday to Sunday
        // The third line carries the full 3 hours typed, so the hours are applied to each day
        // rather than split across them.
        assertEquals(3, q.getAsJsonArray("RIGHE").get(2).getAsJsonObject().get("ORE").getAsDouble(), 0.001);
    }

    @Test
    public void rifiutiDelServer() {
        // The list is opened while the request is in approval. The test relies on q being the
        // object the server holds, so changing it below changes what the server sees.
        JsonObject q = richiesta("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE", null, 1, lunedi(7));
        MainAppActivity main = TestApp.login();
        StraordinariElencoActivity elenco = elenco(main, TestApp.open(main, "STRAORDINARI"), 1);
        tocca(lista(elenco), riga(lista(elenco), lunedi(7).format(DMY)));
        q.addProperty("STATO", "APPROVATA"); // approved meanwhile
        // The row was tapped while in approval, but the server now finds it APPROVATA and refuses
        // the delete.
        confirm();
        assertEquals("Si possono eliminare solo richieste in approvazione", dialogText());

        // Same race for an approver: the request turns RIFIUTATA after its dialog opens.
        q = richiesta("STRAORDINARI", "mario.rossi", "IN_APPROVAZIONE", null, 1, lunedi(8));
        main = TestApp.login("laura.bianchi", "password");
        elenco = elenco(main, TestApp.open(main, "STRAORDINARI"), 2);
        tocca(lista(elenco), riga(lista(elenco), q.get("ID_RICHIESTA").getAsString()));
        q.addProperty("STATO", "RIFIUTATA"); // refused meanwhile
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals("Errore durante l'approvazione della richiesta", dialogText());
    }
}
