/*
 * Robolectric tests of the work-order section: today's planned appointments and work orders in two
 * tabs, starting a work order from its management screen into the diary, diary steps for trip,
 * pause and closure with their km, the closure checklist, and editing or deleting diary events. A
 * new server is started before each test and stopped after it. Each setup grants fine location,
 * enables GPS and sets a last known position, then logs in and opens ODS into the fields main and
 * f. Tests drive the UI or write appointment fields straight into the APPUNTAMENTI table and
 * reload with tab, then check the APPUNTAMENTI, DIARIO and ATTIVITA_ODS rows.
 */
package com.welritec.app_dipendenti.fragments.ODS;

import static com.welritec.app_dipendenti.TestApp.text;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.ODS.EventoDiarioODSDetailsActivity;
import com.welritec.app_dipendenti.activities.ODS.ListaDiarioODSActivity;
import com.welritec.app_dipendenti.activities.ODS.ODSChiusuraActivity;
import com.welritec.app_dipendenti.activities.ODS.ODSDiarioActivity;
import com.welritec.app_dipendenti.activities.ODS.ODSGestioneActivity;
import com.welritec.app_dipendenti.delegate.App;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The work-order jobs: the day's list in both tabs, start and review, diary steps, closure, diary events. */
@RunWith(RobolectricTestRunner.class)
public class ODSJobsTest {

    /**
     * main and f are set in apri before every test and read by giorno, tab, righe and apriRiga.
     */
    private MainAppActivity main;
    private ODSFragment f;

    // A fresh stand-in per test: the jobs open and close work orders, which the others' rules see.
    @Before
    public void apri() {
        TestApp.startServer();
        // Location permission, an enabled GPS provider and a known position are in place before
        // login, so the GPS switch in the diary can read them; one test expects this exact
        // latitude stored on the appointment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(45.6983);
        l.setLongitude(9.6773);
        // The fix is stamped with the current time.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        main = TestApp.login();
        f = TestApp.open(main, "ODS");
    }

    @After
    public void chiudi() {
        TestApp.stopServer();
    }

    static RecyclerView lista(View v, int id) {
        RecyclerView rv = v.findViewById(id);
        // These lists are laid out 1400 pixels wide by 4000 tall so their rows get holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1400, 4000);
        return rv;
    }

    static View riga(Activity a, int id, int posizione) {
        return lista(a.getWindow().getDecorView(), id).findViewHolderForAdapterPosition(posizione).itemView;
    }

    /**
     * A linear search by ID_AGENDA; a missing id returns null, so the chained calls in the tests
     * then throw a NullPointerException.
     */
    static JsonObject appuntamento(int id) {
        for (JsonElement e : TestApp.server().table("APPUNTAMENTI"))
            if (e.getAsJsonObject().get("ID_AGENDA").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** A work order of today already started, at its planned time, in this diary step. */
    static void aperto(int id, String passo) {
        JsonObject a = appuntamento(id);
        // STATO_CHECK 1 is the started state seen after a check-in, and 2 the closed one; the
        // check-in time is copied from the planned start.
        a.addProperty("STATO_CHECK", 1);
        a.addProperty("STARTIME_CHECK_IN", a.get("STARTIME").getAsString());
        a.addProperty("STATO_DIARIO", passo);
    }

    /** Taps the day {@code giorni} away from today on the date timeline. */
    void giorno(int giorni) {
        // Only laid-out children of the timeline are compared, so a day outside the laid-out width
        // is not found and nothing is clicked.
        RecyclerView t = lista(f.getView(), R.id.time_line_view);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, giorni);
        // The label is built as weekday, day and month on three lines in the default locale, the
        // same text the timeline cells show.
        String cella = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault()).format(c.getTime());
        for (int i = 0; i < t.getChildCount(); i++) {
            if (cella.equals(((TextView) t.getChildAt(i)).getText().toString())) t.getChildAt(i).performClick();
        }
        TestApp.idle();
    }

    /** Reloads today and shows the tab (0 planned, 1 work orders). */
    void tab(int posizione) {
        // Tapping today first reloads the day from the server, so fields written straight into the
        // table appear before the tab is chosen.
        giorno(0);
        ((TabLayout) f.getView().findViewById(R.id.tabMode)).getTabAt(posizione).select();
        TestApp.idle();
    }

    RecyclerView righe() {
        return lista(f.getView(), R.id.recycler_view);
    }

    <A extends Activity> A apriRiga(int posizione, Class<A> cls) {
        righe().findViewHolderForAdapterPosition(posizione).itemView.performClick();
        return TestApp.next(main, cls);
    }

    /** Taps a button of the diary and, if it asks, fills its dialog and confirms. */
    static void passo(ODSDiarioActivity d, int bottone, String... campi) {
        d.findViewById(bottone).performClick();
        TestApp.idle();
        // With no values no dialog is handled, so a step that opens one leaves it for the caller,
        // as in the refused-km case.
        if (campi.length > 0) conferma(campi);
    }

    static void conferma(String... campi) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> edits = new ArrayList<>();
        raccogli(dialog.getWindow().getDecorView(), edits);
        // Values fill the dialog's text fields in depth-first order; more values than fields
        // throws an IndexOutOfBoundsException.
        for (int i = 0; i < campi.length; i++) edits.get(i).setText(campi[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static void raccogli(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        // Checking for a ViewGroup in the loop condition stops the walk at leaf views without a
        // separate branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) raccogli(((ViewGroup) v).getChildAt(i), out);
    }

    static String causali(int idAgenda) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : TestApp.server().table("DIARIO"))
            if (e.getAsJsonObject().get("ID_AGENDA").getAsInt() == idAgenda) sb.append(e.getAsJsonObject().get("CAUSALE").getAsString()).append(' ');
        // The causes of the appointment's diary rows in table order, joined by spaces; an
        // appointment with no rows gives an empty string.
        return sb.toString().trim();
    }

    @Test
    public void theDayShowsItsPlannedRowsAndItsWorkOrdersInTwoTabs() {
        // Today has 4 planned appointments, and the planned tab lists two rows.
        assertEquals("4", text(f.getView(), R.id.tvAppuntamentiProgrammati));
        assertEquals(2, righe().getAdapter().getItemCount());
        assertEquals("Acme Industrie S.p.A.", text(righe().findViewHolderForAdapterPosition(0).itemView, R.id.cell_azienda_luogo));
        assertEquals("14:00", text(righe().findViewHolderForAdapterPosition(1).itemView, R.id.cell_hhmm_timbratura));

        ((TabLayout) f.getView().findViewById(R.id.tabMode)).getTabAt(1).select();
        TestApp.idle();
        assertEquals(2, righe().getAdapter().getItemCount());
        View ods = righe().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("07:30", text(ods, R.id.cell_hhmm_timbratura));
        assertEquals("Portare 3 filtri tipo B", text(ods, R.id.cell_checkin_nota));
        assertEquals("Bianchi Costruzioni S.r.l.", text(righe().findViewHolderForAdapterPosition(1).itemView, R.id.cell_azienda_luogo));

        // another day, picked on the timeline: yesterday's concluded appointment, no work order
        giorno(-1);
        // The day before has no work orders but one appointment done, worth 2.75 hours in total.
        assertEquals(0, righe().getAdapter().getItemCount());
        assertEquals("1", text(f.getView(), R.id.tvAppuntamentiEffettuati));
        assertEquals("2.75", text(f.getView(), R.id.tvTotaleOre));
    }

    @Test
    public void aWorkOrderIsStartedWithANoteAndAConcludedOneIsReviewed() {
        // Row 0 of today's work orders is appointment 5, which the later table checks use.
        tab(1);
        ODSGestioneActivity g = apriRiga(0, ODSGestioneActivity.class);
        assertEquals("Portare 3 filtri tipo B", text(g, R.id.tvNota));
        assertEquals("Check-in: --", text(g, R.id.tvTimeCheckIn));
        g.findViewById(R.id.btnCheckInOut).performClick();
        ODSDiarioActivity d = TestApp.next(g, ODSDiarioActivity.class);
        // Before a check-in the end button is hidden in the diary.
        assertEquals(View.GONE, d.findViewById(R.id.btn_fine_appuntamento).getVisibility());
        // Turning on the GPS switch makes the start step record the position set up in apri.
        d.findViewById(R.id.swcGPS).performClick();
        passo(d, R.id.btn_inizio_attivita, "Materiale ritirato");
        JsonObject a = appuntamento(5);
        assertEquals(1, a.get("STATO_CHECK").getAsInt());
        assertEquals(45.6983, a.get("LATITUDINE").getAsDouble(), 1e-6);
        assertEquals("INIZIO_ATTIVITA", causali(5));
        TestApp.finishInto(d, g);
        TestApp.finishInto(g, main);
        assertEquals("In corso", text(righe().findViewHolderForAdapterPosition(0).itemView, R.id.cell_status_diario));
        // A started work order is expected to set the application's haveODSOpen flag.
        assertTrue(((App) main.getApplication()).haveODSOpen);

        // a concluded work order: its notes and travel hours are reviewed
        a = appuntamento(6);
        // Marking appointment 6 closed, with check-in and check-out at its planned times, makes
        // its management screen show the check-out time and hide the check button.
        a.addProperty("STATO_CHECK", 2);
        a.addProperty("STARTIME_CHECK_IN", a.get("STARTIME").getAsString());
        a.addProperty("ENDTIME_CHECK_OUT", a.get("ENDTIME").getAsString());
        tab(1);
        g = apriRiga(1, ODSGestioneActivity.class);
        assertEquals("Check-out: 13:00", text(g, R.id.tvTimeCheckOut));
        assertEquals(View.GONE, g.findViewById(R.id.btnCheckInOut).getVisibility());
        scrivi(g, R.string.note_check_out, "Impianto a norma");
        // Travel hours are typed with a decimal comma and expected back as 1.25 in the table.
        scrivi(g, R.string.ore_viaggio, "1,25");
        shadowOf(g).clickMenuItem(R.id.salva);
        TestApp.idle();
        assertEquals("Impianto a norma", appuntamento(6).get("NOTE_CHECKOUT").getAsString());
        assertEquals(1.25, appuntamento(6).get("OREVIAGGIO").getAsDouble(), 0);
        assertTrue(g.isFinishing());
    }

    static void scrivi(Activity a, int titolo, String valore) {
        RecyclerView rv = lista(a.getWindow().getDecorView(), R.id.recyclerView);
        // Only rows that are laid-out children are searched, and every row whose title equals the
        // string resource gets the value.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(me.welritec.formmaster.R.id.form_title);
            if (t != null && a.getString(titolo).equals(t.getText().toString()))
                ((EditText) row.findViewById(me.welritec.formmaster.R.id.form_input)).setText(valore);
        }
    }

    @Test
    public void theDiaryRecordsATripAndAPauseWithTheTripsKm() {
        // Starting at INIZIO_ATTIVITA hides the start button and lets the diary go on to trip and
        // pause.
        aperto(5, "INIZIO_ATTIVITA");
        tab(1);
        ODSDiarioActivity d = apriRiga(0, ODSDiarioActivity.class);
        assertEquals(View.GONE, d.findViewById(R.id.btn_inizio_attivita).getVisibility());
        passo(d, R.id.btn_inizio_viaggio);
        TestApp.finishInto(d, main);
        assertEquals("In viaggio", text(righe().findViewHolderForAdapterPosition(0).itemView, R.id.cell_status_diario));

        d = apriRiga(0, ODSDiarioActivity.class);
        // The pause dialog asks for the trip's km; 25 is expected on the appointment next to the
        // two diary causes.
        passo(d, R.id.btn_inizio_pausa, "25");
        TestApp.finishInto(d, main);
        assertEquals("INIZIO_VIAGGIO INIZIO_PAUSA", causali(5));
        assertEquals(25, appuntamento(5).get("KM").getAsDouble(), 0);
        assertEquals("In pausa", text(righe().findViewHolderForAdapterPosition(0).itemView, R.id.cell_status_diario));

        // a refused km update is told, and the screen stays open
        d = apriRiga(0, ODSDiarioActivity.class);
        passo(d, R.id.btn_inizio_viaggio);
        TestApp.finishInto(d, main);
        d = apriRiga(0, ODSDiarioActivity.class);
        passo(d, R.id.btn_inizio_pausa);
        // The server is set to refuse before the km dialog is confirmed, so the update fails, the
        // no-connection dialog is shown and the diary stays open.
        TestApp.refused();
        conferma("10");
        assertEquals(d.getString(R.string.no_internet_connection), dialogText());
        assertFalse(d.isFinishing());
    }

    @Test
    public void aWorkOrderIsClosedTickingTheActivitiesDone() {
        aperto(5, "INIZIO_ATTIVITA");
        tab(1);
        ODSDiarioActivity d = apriRiga(0, ODSDiarioActivity.class);
        // Ending from the diary asks for a closing note and then opens the closure screen for the
        // same appointment.
        passo(d, R.id.btn_fine_appuntamento, "Filtri sostituiti");
        ODSChiusuraActivity c = TestApp.next(d, ODSChiusuraActivity.class);
        assertEquals("Acme Industrie S.p.A.", text(c, R.id.tvAzienda));
        assertEquals(3, lista(c.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("Prova di tenuta", text(riga(c, R.id.recyclerView, 2), R.id.textView));
        // Tapping rows 0 and 2 ticks those two activities, and the tick image of row 2 becomes
        // visible.
        riga(c, R.id.recyclerView, 0).performClick();
        riga(c, R.id.recyclerView, 2).performClick();
        assertEquals(View.VISIBLE, riga(c, R.id.recyclerView, 2).findViewById(R.id.imageView).getVisibility());
        shadowOf(c).clickMenuItem(R.id.invia);
        TestApp.idle();

        StringBuilder fatte = new StringBuilder();
        for (JsonElement e : TestApp.server().table("ATTIVITA_ODS"))
            if (e.getAsJsonObject().get("ID_AGENDA").getAsInt() == 5 && e.getAsJsonObject().get("ESEGUITA").getAsBoolean()) fatte.append(e.getAsJsonObject().get("CODICE").getAsString());
        // The codes of the done rows are joined in table order with no separator, so A1 and A3
        // give A1A3.
        assertEquals("A1A3", fatte.toString());
        assertEquals(2, appuntamento(5).get("STATO_CHECK").getAsInt());
        assertEquals("Filtri sostituiti", appuntamento(5).get("NOTE_CHECKOUT").getAsString());
        TestApp.finishInto(c, d);
        TestApp.finishInto(d, main);
        // After the closure one appointment counts as done and the open flag is cleared.
        assertEquals("1", text(f.getView(), R.id.tvAppuntamentiEffettuati));
        assertFalse(((App) main.getApplication()).haveODSOpen);
    }

    @Test
    public void theWorkOrdersDiaryEventsAreSeenEditedAndDeleted() {
        aperto(5, "INIZIO_PAUSA");
        String oggi = LocalDate.now().toString();
        // Two diary events, at 07:35 and 09:10 today, are added for appointment 5 before the diary
        // list loads.
        for (String[] e : new String[][]{{"10", "T07:35:00", "INIZIO_ATTIVITA"}, {"11", "T09:10:00", "INIZIO_PAUSA"}}) {
            JsonObject ev = new JsonObject();
            ev.addProperty("ID_EVENTO_DIARIO", Integer.parseInt(e[0]));
            ev.addProperty("ID_AGENDA", 5);
            ev.addProperty("ORA", oggi + e[1]);
            ev.addProperty("CAUSALE", e[2]);
            ev.addProperty("NOTE", "");
            ev.addProperty("KM", 0);
            TestApp.server().table("DIARIO").add(ev);
        }
        tab(1);
        ODSDiarioActivity d = apriRiga(0, ODSDiarioActivity.class);
        shadowOf(d).clickMenuItem(R.id.open_diario);
        ListaDiarioODSActivity l = TestApp.next(d, ListaDiarioODSActivity.class);
        assertEquals(2, lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario).getAdapter().getItemCount());
        assertEquals("Inizio pausa", text(riga(l, R.id.recyclerViewListaDiario, 1), R.id.cell_txt_causale));

        riga(l, R.id.recyclerViewListaDiario, 0).performClick();
        EventoDiarioODSDetailsActivity e = TestApp.next(l, EventoDiarioODSDetailsActivity.class);
        RecyclerView form = lista(e.getWindow().getDecorView(), R.id.recyclerView);
        for (int i = 0; i < form.getChildCount(); i++) {
            Spinner s = form.getChildAt(i).findViewById(me.welritec.formmaster.R.id.form_spinner);
            // The spinner's listener is called directly with position 1, which is expected to
            // change the first event's cause from INIZIO_ATTIVITA to INIZIO_VIAGGIO when it is
            // sent.
            if (s != null) s.getOnItemSelectedListener().onItemSelected(s, null, 1, 1);
        }
        shadowOf(e).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals("INIZIO_VIAGGIO INIZIO_PAUSA", causali(5));
        TestApp.finishInto(e, l);
        assertEquals("Inizio viaggio", text(riga(l, R.id.recyclerViewListaDiario, 0), R.id.cell_txt_causale));

        riga(l, R.id.recyclerViewListaDiario, 1).performClick();
        e = TestApp.next(l, EventoDiarioODSDetailsActivity.class);
        shadowOf(e).clickMenuItem(R.id.delete);
        // The delete is confirmed through the SweetAlert dialog's confirm button, which leaves
        // only the trip event.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.idle();
        assertEquals("INIZIO_VIAGGIO", causali(5));
        TestApp.finishInto(e, l);
        assertEquals(1, lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario).getAdapter().getItemCount());
    }

    @Test
    public void aWorkOrderIsNotStartedWhileACheckInIsOpen() {
        // With appointment 1 holding an open check-in, starting appointment 6 is refused with a
        // dialog naming the open one, and its state stays 0.
        appuntamento(1).addProperty("STATO_CHECK", 1);
        tab(1);
        ODSGestioneActivity g = apriRiga(1, ODSGestioneActivity.class);
        g.findViewById(R.id.btnCheckInOut).performClick();
        ODSDiarioActivity d = TestApp.next(g, ODSDiarioActivity.class);
        passo(d, R.id.btn_inizio_viaggio, "");
        assertEquals("Hai già un check-in aperto: Manutenzione impianto idraulico", dialogText());
        assertEquals(0, appuntamento(6).get("STATO_CHECK").getAsInt());
        assertFalse(d.isFinishing());
    }

    @Test
    public void closingDuringATripSendsTheTripsKmWithTheClosure() {
        // During a trip with 25 km already stored, the closure dialog adds 40 km, so 65 is
        // expected along with the closing note.
        aperto(5, "INIZIO_VIAGGIO");
        appuntamento(5).addProperty("KM", 25);
        tab(1);
        ODSDiarioActivity d = apriRiga(0, ODSDiarioActivity.class);
        passo(d, R.id.btn_fine_appuntamento, "40", "Rientro");
        ODSChiusuraActivity c = TestApp.next(d, ODSChiusuraActivity.class);
        shadowOf(c).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals(65, appuntamento(5).get("KM").getAsDouble(), 0);
        assertEquals("Rientro", appuntamento(5).get("NOTE_CHECKOUT").getAsString());
        // The closure screen ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }
}
