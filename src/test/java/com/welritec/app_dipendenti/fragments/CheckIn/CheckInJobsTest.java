/*
 * Drives the check-in screen end to end under Robolectric, with a local server started before each
 * test and stopped after it. Each test grants fine location, enables GPS with a fixed last
 * position, logs in and opens the CHECK_IN fragment. It then taps rows, menu items, form rows and
 * dialogs. It checks both the rendered views and the server's APPUNTAMENTI and DIARIO tables. Form
 * rows are found by their title text inside a RecyclerView that is measured and laid out by hand.
 * Screens opened from the fragment are read as the next activity started by the main activity and
 * finished back into it.
 */
package com.welritec.app_dipendenti.fragments.CheckIn;

import static com.welritec.app_dipendenti.TestApp.text;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInDiarioActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInGestioneActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInNoteActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInNuovaActivity;
import com.welritec.app_dipendenti.activities.CheckIn.EventoDiarioCheckinDetailsActivity;
import com.welritec.app_dipendenti.activities.CheckIn.EventoDiarioDetailsActivity;
import com.welritec.app_dipendenti.activities.CheckIn.ListaDiarioActivity;
import com.welritec.app_dipendenti.activities.CheckIn.ListaDiarioCheckinActivity;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;
import com.welritec.app_dipendenti.delegate.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.activities.ExternListActivity;
import me.welritec.formmaster.adapter.FormAdapter;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormSpinnerObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The check-in jobs: the day's list, new, check in/out (also by QR code), review, diary and its events. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    /**
     * The activity returned by login. It hosts the fragment and receives results, such as the QR
     * scanner's.
     */
    private MainAppActivity main;
    private CheckInFragment f;
    /**
     * Its isHaveCheckInOpen flag is asserted after each job to check whether a check-in is left
     * open.
     */
    private App app;
    /**
     * Its shadow holds the GPS provider state and position given in apri; one test later pushes a
     * new fix through simulateLocation.
     */
    private LocationManager lm;

    // A fresh stand-in per test: each job opens or closes check-ins, which the others' rules see.
    @Before
    public void apri() {
        // Started before login and before the fragment is opened, because every later assertion
        // reads this server's tables.
        TestApp.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // Fine location is granted so the app may read the GPS position that the tests later find
        // stored as LATITUDINE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last known fix is set up front, so a position exists even when no location update is
        // simulated.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, qui());
        main = TestApp.login();
        app = (App) main.getApplication();
        // The fragment is opened by its menu key; the generic return type makes the cast implicit.
        f = TestApp.open(main, "CHECK_IN");
    }

    @After
    public void chiudi() {
        TestApp.stopServer();
    }

    /**
     * Returns a fixed GPS fix stamped with the current clock; its latitude 45.6983 is the value
     * the tests compare against, within 1e-6.
     */
    static Location qui() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(45.6983);
        l.setLongitude(9.6773);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Robolectric does not lay out views by itself, so the list is measured and laid out at
     * exactly 480x4000. Only rows that fall inside that area get view holders, and
     * findViewHolderForAdapterPosition returns null for any row beyond it.
     */
    static RecyclerView lista(View v, int id) {
        RecyclerView rv = v.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The view {@code id} of the form row titled {@code titolo}. */
    static <V extends View> V campo(Activity a, String titolo, int id) {
        // Only the children currently laid out are scanned. A row matches when its form_title
        // equals the title and it contains the view id. When nothing matches, an AssertionError
        // naming the title is thrown.
        RecyclerView rv = lista(a.getWindow().getDecorView(), R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(me.welritec.formmaster.R.id.form_title);
            if (t != null && titolo.equals(t.getText().toString()) && row.findViewById(id) != null) return row.findViewById(id);
        }
        throw new AssertionError("no row " + titolo);
    }

    static void scrivi(Activity a, int titolo, String valore) {
        ((EditText) campo(a, a.getString(titolo), me.welritec.formmaster.R.id.form_input)).setText(valore);
    }

    /** Picks the entry with this key in the library's list screen, answered as it answers. */
    static void scegli(Activity a, int titolo, String chiave) {
        // Clicking the value cell starts the form library's list screen; that request is taken
        // back from the shadow instead of being shown.
        campo(a, a.getString(titolo), me.welritec.formmaster.R.id.form_value).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        FormElementExternSpinner e = (FormElementExternSpinner) i.getSerializableExtra(ExternListActivity.FORM_EXTRA);
        // The option whose key matches is set as the value. If no key matches, the value is left
        // as it was; if keys repeat, the last match wins.
        for (FormSpinnerObject o : e.getOptions()) if (chiave.equals(o.getKey())) e.setValue(o);
        // The element is returned as the selected item with RESULT_OK, which is how the list
        // screen hands back a choice.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(FormAdapter.ITEM_SELECTED_EXTRA, e));
        TestApp.idle();
    }

    /**
     * Calls the spinner's listener directly, passing the position as both position and id and a
     * null view. The spinner's own selection is not changed.
     */
    static void stato(Activity a, int posizione) {
        Spinner s = campo(a, a.getString(R.string.stato), me.welritec.formmaster.R.id.form_spinner);
        s.getOnItemSelectedListener().onItemSelected(s, null, posizione, posizione);
    }

    /**
     * Scans APPUNTAMENTI linearly by ID_AGENDA and returns the matching object, or null when the
     * id is absent. The aperto helper edits the returned object in place.
     */
    static JsonObject appuntamento(int id) {
        for (JsonElement e : TestApp.server().table("APPUNTAMENTI"))
            if (e.getAsJsonObject().get("ID_AGENDA").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** An appointment of today already checked in, at its planned time. */
    static void aperto(int id) {
        JsonObject a = appuntamento(id);
        // In these tests STATO_CHECK 1 means checked in and 2 means checked out, as the assertions
        // after each step show. Copying STARTIME makes the check-in time equal to the planned
        // time.
        a.addProperty("STATO_CHECK", 1);
        a.addProperty("STARTIME_CHECK_IN", a.get("STARTIME").getAsString());
    }

    /**
     * Lays the list out again on every call, so rows reflect the adapter's latest data after a
     * reload.
     */
    RecyclerView righe() {
        return lista(f.getView(), R.id.recycler_view);
    }

    <A extends Activity> A riga(int posizione, Class<A> cls) {
        // The position must be among the laid-out rows; otherwise the view holder is null and the
        // click throws.
        righe().findViewHolderForAdapterPosition(posizione).itemView.performClick();
        return TestApp.next(main, cls);
    }

    /** Taps the day {@code giorni} away from today on the date timeline. */
    void giorno(int giorni) {
        // The timeline is laid out 1400 pixels wide so that several day cells exist as children.
        RecyclerView t = f.getView().findViewById(R.id.time_line_view);
        t.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        t.layout(0, 0, 1400, 200);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, giorni);
        // Each cell's text is the weekday, day and month on three lines in the default locale;
        // with giorni = -1 this is yesterday's cell. If that day is not among the laid-out cells,
        // nothing is clicked.
        String cella = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault()).format(c.getTime());
        for (int i = 0; i < t.getChildCount(); i++) {
            if (cella.equals(((TextView) t.getChildAt(i)).getText().toString())) t.getChildAt(i).performClick();
        }
        TestApp.idle();
    }

    void menu(int id) {
        // Calls the fragment's handler directly rather than going through the activity's menu.
        f.onOptionsItemSelected(new RoboMenuItem(id));
        TestApp.idle();
    }

    /** The scanner hands back the text of the QR code it read. */
    void qr(int voce, String testo) {
        menu(voce);
        Intent scanner = shadowOf(main).getNextStartedActivity();
        // Fails unless the menu item started the QR scanner screen.
        assertEquals(TimbraturaQRCode.class.getName(), scanner.getComponent().getClassName());
        // The scanned text goes back to the main activity as EXTRA_QRCODE, as the scanner would
        // return it.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("EXTRA_QRCODE", testo));
        TestApp.idle();
    }

    /** Taps a button of the diary screen and, if it asks, fills its dialog and confirms. */
    static void passo(CheckInDiarioActivity d, int bottone, String... campi) {
        d.findViewById(bottone).performClick();
        TestApp.idle();
        // Buttons that ask for nothing open no dialog, so there is nothing more to fill.
        if (campi.length == 0) return;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> edits = new ArrayList<>();
        raccogli(dialog.getWindow().getDecorView(), edits);
        // Values fill the dialog's text fields in depth-first view order. Passing more values than
        // there are fields throws IndexOutOfBoundsException.
        for (int i = 0; i < campi.length; i++) edits.get(i).setText(campi[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static void raccogli(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        // Walks the tree depth-first in preorder. The instanceof check sits in the loop condition,
        // so a leaf view has no children read.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) raccogli(((ViewGroup) v).getChildAt(i), out);
    }

    /** Starts the activity of the first of today's appointments and opens its diary's list. */
    ListaDiarioActivity listaDelDiario() {
        // Appointment 1 is marked checked in and today's list is reloaded. Starting the activity
        // asks for nothing, so no dialog is filled.
        aperto(1);
        giorno(0);
        CheckInDiarioActivity d = riga(0, CheckInDiarioActivity.class);
        passo(d, R.id.btn_inizio_attivita);
        TestApp.finishInto(d, main);
        // The row is reopened so the diary screen is built with the state just recorded.
        d = riga(0, CheckInDiarioActivity.class);
        shadowOf(d).clickMenuItem(R.id.open_diario);
        return TestApp.next(d, ListaDiarioActivity.class);
    }

    @Test
    public void theDayListShowsItsCheckInsAndCountersAndAnotherDayOnTheTimeline() {
        RecyclerView rv = righe();
        assertEquals(2, rv.getAdapter().getItemCount());
        View prima = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("09:00", text(prima, R.id.cell_hhmm_timbratura));
        assertEquals("Acme Industrie S.p.A.\nManutenzione impianto idraulico", text(prima, R.id.cell_azienda_luogo));
        assertEquals("2", text(f.getView(), R.id.tvAppuntamentiProgrammati));
        assertEquals("0", text(f.getView(), R.id.tvAppuntamentiEffettuati));
        assertFalse(app.isHaveCheckInOpen());

        giorno(-1);
        rv = righe();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.cell_checkin_checkout).startsWith("Check-in: 09:05 – Check-out: 11:50"));
        assertEquals("1", text(f.getView(), R.id.tvAppuntamentiEffettuati));
        assertEquals("2.75", text(f.getView(), R.id.tvTotaleOre));
    }

    @Test
    public void aNewCheckInAtACustomerIsSentWithItsPosition() {
        menu(R.id.add_new);
        CheckInNuovaActivity n = TestApp.next(main, CheckInNuovaActivity.class);
        // A fix is simulated before the form is filled; the sent LATITUDINE is compared with this
        // one.
        shadowOf(lm).simulateLocation(qui());
        TestApp.idle();
        scegli(n, R.string.azienda, "2");
        scegli(n, R.string.commessa, "C2024-02");
        scrivi(n, R.string.oggetto, "Collaudo linea");
        ((CompoundButton) campo(n, n.getString(R.string.effettua_check_in), me.welritec.formmaster.R.id.form_switch)).setChecked(true);
        shadowOf(n).clickMenuItem(R.id.invia);
        TestApp.idle();

        // The new appointment gets ID_AGENDA 8. It is the row after the seven seeded ones that the
        // refused-commessa test counts.
        JsonObject a = appuntamento(8);
        assertEquals("Collaudo linea", a.get("SOGGETTO").getAsString());
        assertEquals("C2024-02", a.get("ID_COMMESSA").getAsString());
        assertEquals("F04", a.get("GLB_FASE").getAsString());  // the fase shown first
        assertEquals(1, a.get("STATO_CHECK").getAsInt());
        assertEquals(45.6983, a.get("LATITUDINE").getAsDouble(), 1e-6);
        TestApp.finishInto(n, main);
        // The list of two planned appointments grows to three once the new check-in is back on it.
        assertEquals(3, righe().getAdapter().getItemCount());
        assertTrue(app.isHaveCheckInOpen());
    }

    @Test
    public void aPlannedAppointmentIsCheckedInAndOutWithNotesKmHoursStateAndPosition() {
        CheckInGestioneActivity g = riga(0, CheckInGestioneActivity.class);
        assertEquals("Effettua il check-in", text(g.getWindow().getDecorView(), R.id.btnCheckInOut));
        g.findViewById(R.id.btnCheckInOut).performClick();
        CheckInNoteActivity n = TestApp.next(g, CheckInNoteActivity.class);
        scrivi(n, R.string.ore_viaggio, "1.5");
        scrivi(n, R.string.km, "30");
        // Choosing position 1 of the state spinner is stored as LABEL "1".
        stato(n, 1);
        scrivi(n, R.string.note_aggiuntive, "Arrivato in sede");
        // Toggling the GPS switch is what sends the position with the check-in.
        n.findViewById(R.id.swcGPS).performClick();
        shadowOf(n).clickMenuItem(R.id.salva);
        TestApp.idle();
        JsonObject a = appuntamento(1);
        assertEquals(1, a.get("STATO_CHECK").getAsInt());
        assertEquals("Arrivato in sede", a.get("NOTE_CHECKIN").getAsString());
        assertEquals("1", a.get("LABEL").getAsString());
        assertEquals(30, a.get("KM").getAsDouble(), 0);
        assertEquals(1.5, a.get("OREVIAGGIO").getAsDouble(), 0);
        assertEquals(45.6983, a.get("LATITUDINE").getAsDouble(), 1e-6);
        TestApp.finishInto(n, g);
        TestApp.finishInto(g, main);
        assertTrue(app.isHaveCheckInOpen());

        // Without a diary the open check-in is closed from the same screen.
        app.getDataAccount().getINFO_UTENTE().setDIARIO_CHECK_IN(0);
        g = riga(0, CheckInGestioneActivity.class);
        assertEquals("Effettua il check-out", text(g.getWindow().getDecorView(), R.id.btnCheckInOut));
        g.findViewById(R.id.btnCheckInOut).performClick();
        n = TestApp.next(g, CheckInNoteActivity.class);
        scrivi(n, R.string.km, "42");
        scrivi(n, R.string.note_aggiuntive, "Lavoro finito");
        shadowOf(n).clickMenuItem(R.id.salva);
        TestApp.idle();
        a = appuntamento(1);
        assertEquals(2, a.get("STATO_CHECK").getAsInt());
        assertEquals("Lavoro finito", a.get("NOTE_CHECKOUT").getAsString());
        // The KM of 30 sent at check-in is overwritten by the 42 sent at check-out.
        assertEquals(42, a.get("KM").getAsDouble(), 0);
        TestApp.finishInto(n, g);
        TestApp.finishInto(g, main);
        assertEquals("1", text(f.getView(), R.id.tvAppuntamentiEffettuati));
        assertFalse(app.isHaveCheckInOpen());
    }

    @Test
    public void aQRCodeChecksInAtItsCustomer() {
        qr(R.id.checkin_qrcode, "{\"ID_ANAGEN\":3,\"ID_COMMESSA\":\"C2024-03\",\"GLB_FASE\":\"F06\"}");
        JsonObject a = appuntamento(8);
        assertEquals(1, a.get("CHECK_CON_QRCODE").getAsInt());
        assertEquals(1, a.get("STATO_CHECK").getAsInt());
        assertEquals("F06", a.get("GLB_FASE").getAsString());
        assertEquals(3, righe().getAdapter().getItemCount());
        assertTrue(app.isHaveCheckInOpen());
    }

    @Test
    public void aQRCodeChecksOutTheOpenCheckIn() {
        aperto(2);
        giorno(0);
        qr(R.id.checkout_qrcode, "{\"ID_ANAGEN\":4,\"ID_COMMESSA\":\"C2024-04\",\"GLB_FASE\":\"F08\"}");
        CheckInNoteActivity n = TestApp.next(main, CheckInNoteActivity.class);
        assertEquals("Effettua il check-out", text(n.getWindow().getDecorView(), R.id.title));
        scrivi(n, R.string.km, "18");
        shadowOf(n).clickMenuItem(R.id.salva);
        TestApp.idle();
        assertEquals(2, appuntamento(2).get("STATO_CHECK").getAsInt());
        assertEquals(18, appuntamento(2).get("KM").getAsDouble(), 0);
        TestApp.finishInto(n, main);
        assertFalse(app.isHaveCheckInOpen());
    }

    @Test
    public void aDoneCheckInIsReviewedAndUpdated() {
        giorno(-1);
        CheckInGestioneActivity g = riga(0, CheckInGestioneActivity.class);
        assertEquals("Acme Industrie S.p.A.", text(g.getWindow().getDecorView(), R.id.tvAzienda));
        assertEquals("Check-out: 11:50", text(g.getWindow().getDecorView(), R.id.tvTimeCheckOut));
        assertEquals(View.GONE, g.findViewById(R.id.btnCheckInOut).getVisibility());
        scrivi(g, R.string.note_check_out, "Analisi completata, relazione inviata");
        // The decimal comma in "0,75" is read as 0.75 hours.
        scrivi(g, R.string.ore_viaggio, "0,75");
        shadowOf(g).clickMenuItem(R.id.salva);
        TestApp.idle();
        assertEquals("Analisi completata, relazione inviata", appuntamento(4).get("NOTE_CHECKOUT").getAsString());
        assertEquals(0.75, appuntamento(4).get("OREVIAGGIO").getAsDouble(), 0);
        assertTrue(g.isFinishing());
    }

    @Test
    public void theDiaryRecordsStartTripWithKmPauseAndEnd() {
        aperto(1);
        giorno(0);
        CheckInDiarioActivity d = riga(0, CheckInDiarioActivity.class);
        passo(d, R.id.btn_inizio_attivita);
        TestApp.finishInto(d, main);
        assertEquals("In corso", text(righe().findViewHolderForAdapterPosition(0).itemView, R.id.cell_status_diario));

        d = riga(0, CheckInDiarioActivity.class);
        d.findViewById(R.id.btn_inizio_viaggio).performClick();
        TestApp.idle();
        // an appointment of unknown kind becomes external before the trip
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        TestApp.finishInto(d, main);
        assertEquals("1", appuntamento(1).get("LABEL").getAsString());

        d = riga(0, CheckInDiarioActivity.class);
        // The pause dialog asks for the trip's km. The 25 entered here is the only KM summed
        // below.
        passo(d, R.id.btn_inizio_pausa, "25");
        TestApp.finishInto(d, main);
        d = riga(0, CheckInDiarioActivity.class);
        passo(d, R.id.btn_inizio_attivita);
        TestApp.finishInto(d, main);
        d = riga(0, CheckInDiarioActivity.class);
        passo(d, R.id.btn_fine_appuntamento, "Tutto fatto");
        TestApp.finishInto(d, main);

        // Reads the causes of appointment 1's events in table order and sums their KM.
        StringBuilder causali = new StringBuilder();
        double km = 0;
        for (JsonElement e : TestApp.server().table("DIARIO")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("ID_AGENDA").getAsInt() != 1) continue;
            causali.append(ev.get("CAUSALE").getAsString()).append(' ');
            km += ev.get("KM").getAsDouble();
        }
        assertEquals("INIZIO_ATTIVITA INIZIO_VIAGGIO INIZIO_PAUSA INIZIO_ATTIVITA FINE_APPUNTAMENTO ", causali.toString());
        assertEquals(25, km, 0);
        assertEquals(2, appuntamento(1).get("STATO_CHECK").getAsInt());
        assertFalse(app.isHaveCheckInOpen());
    }

    /** Trip km the server refuses (here a trip with no event of its own) are told, and the diary stays. */
    @Test
    public void refusedTripKmAreToldAndKeepTheDiary() {
        aperto(1);
        appuntamento(1).addProperty("STATO_DIARIO", "INIZIO_VIAGGIO");
        giorno(0);
        CheckInDiarioActivity d = riga(0, CheckInDiarioActivity.class);
        passo(d, R.id.btn_inizio_pausa, "25");
        assertEquals("Evento non trovato", dialogText());
        assertFalse(d.isFinishing());
    }

    @Test
    public void theDiaryEventsAreListedFromTheCheckInAndFromTheDiary() {
        giorno(-1);
        CheckInGestioneActivity g = riga(0, CheckInGestioneActivity.class);
        shadowOf(g).clickMenuItem(R.id.open_diario);
        ListaDiarioCheckinActivity l = TestApp.next(g, ListaDiarioCheckinActivity.class);
        RecyclerView eventi = lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario);
        assertEquals(2, eventi.getAdapter().getItemCount());
        assertEquals("Fine appuntamento", text(eventi.findViewHolderForAdapterPosition(1).itemView, R.id.cell_txt_causale));

        ListaDiarioActivity ld = listaDelDiario();
        eventi = lista(ld.getWindow().getDecorView(), R.id.recyclerViewListaDiario);
        assertEquals(1, eventi.getAdapter().getItemCount());
        assertEquals("Inizio attività", text(eventi.findViewHolderForAdapterPosition(0).itemView, R.id.cell_txt_causale));
    }

    @Test
    public void aDiaryEventIsEdited() {
        ListaDiarioActivity l = listaDelDiario();
        lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario).findViewHolderForAdapterPosition(0).itemView.performClick();
        EventoDiarioDetailsActivity e = TestApp.next(l, EventoDiarioDetailsActivity.class);
        // Spinner position 2 selects the pause cause, which the assertions read back as
        // INIZIO_PAUSA.
        stato(e, 2);
        shadowOf(e).clickMenuItem(R.id.invia);
        TestApp.idle();
        JsonObject ev = TestApp.server().table("DIARIO").get(2).getAsJsonObject();
        assertEquals(1, ev.get("ID_AGENDA").getAsInt());
        assertEquals("INIZIO_PAUSA", ev.get("CAUSALE").getAsString());
        TestApp.finishInto(e, l);
        assertEquals("Inizio pausa", text(lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario)
                .findViewHolderForAdapterPosition(0).itemView, R.id.cell_txt_causale));
    }

    @Test
    public void aCheckInDiaryEventIsDeleted() {
        giorno(-1);
        CheckInGestioneActivity g = riga(0, CheckInGestioneActivity.class);
        shadowOf(g).clickMenuItem(R.id.open_diario);
        ListaDiarioCheckinActivity l = TestApp.next(g, ListaDiarioCheckinActivity.class);
        lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario).findViewHolderForAdapterPosition(1).itemView.performClick();
        EventoDiarioCheckinDetailsActivity e = TestApp.next(l, EventoDiarioCheckinDetailsActivity.class);
        shadowOf(e).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.idle();
        assertEquals(1, TestApp.server().table("DIARIO").size());
        TestApp.finishInto(e, l);
        assertEquals(1, lista(l.getWindow().getDecorView(), R.id.recyclerViewListaDiario).getAdapter().getItemCount());
    }

    @Test
    public void aSecondCheckInIsRefusedWhileOneIsOpen() {
        qr(R.id.checkin_qrcode, "{\"ID_ANAGEN\":3,\"ID_COMMESSA\":\"C2024-03\",\"GLB_FASE\":\"F06\"}");
        // The check-in just opened starts now, so before 9:00 it is the first row.
        TestApp.row(righe(), "Manutenzione impianto idraulico").performClick();
        CheckInGestioneActivity g = TestApp.next(main, CheckInGestioneActivity.class);
        g.findViewById(R.id.btnCheckInOut).performClick();
        CheckInNoteActivity n = TestApp.next(g, CheckInNoteActivity.class);
        shadowOf(n).clickMenuItem(R.id.salva);
        TestApp.idle();
        assertEquals("C'è già un check-in aperto", dialogText());
        // The planned appointment stays at 0, and its notes screen stays open.
        assertEquals(0, appuntamento(1).get("STATO_CHECK").getAsInt());
        assertFalse(n.isFinishing());

        qr(R.id.checkin_qrcode, "{\"ID_ANAGEN\":2,\"ID_COMMESSA\":\"C2024-01\",\"GLB_FASE\":\"F02\"}");
        assertEquals("Hai già un check-in aperto: chiudilo prima", dialogText());
        // Eight rows are the seven seeded appointments plus the one the first QR code created.
        assertEquals(8, TestApp.server().table("APPUNTAMENTI").size());
    }

    @Test
    public void anUnreadableQRCodeOrACheckOutWithoutCheckInIsRefused() {
        qr(R.id.checkin_qrcode, "SEDE-MILANO-01");
        assertEquals("QR code non riconosciuto", dialogText());

        // A check-out code with no matching open check-in still opens the notes form; saving shows
        // the refusal, and confirming it closes the screen.
        qr(R.id.checkout_qrcode, "{\"ID_ANAGEN\":2,\"ID_COMMESSA\":\"C2024-01\",\"GLB_FASE\":\"F02\"}");
        CheckInNoteActivity n = TestApp.next(main, CheckInNoteActivity.class);
        shadowOf(n).clickMenuItem(R.id.salva);
        TestApp.idle();
        assertEquals("Nessun check-in aperto per questo codice QR", dialogText());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(n.isFinishing());
    }

    @Test
    public void aNewCheckInWithoutCommessaIsNotSent() {
        menu(R.id.add_new);
        CheckInNuovaActivity n = TestApp.next(main, CheckInNuovaActivity.class);
        scrivi(n, R.string.oggetto, "Visita");
        shadowOf(n).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals(n.getString(R.string.commessa_richiesta), dialogText());
        assertEquals(7, TestApp.server().table("APPUNTAMENTI").size());
    }

    /** Lists the server refuses still give a form; with no network the wait dialog closes. */
    @Test
    public void refusedListsStillGiveAFormAndAFailedOneClosesTheWait() {
        CheckInGestioneActivity g = riga(0, CheckInGestioneActivity.class);
        TestApp.refused();
        g.findViewById(R.id.btnCheckInOut).performClick();
        CheckInNoteActivity note = TestApp.next(g, CheckInNoteActivity.class);
        scrivi(note, R.string.km, "30");
        menu(R.id.add_new);
        CheckInNuovaActivity n = TestApp.next(main, CheckInNuovaActivity.class);
        scrivi(n, R.string.oggetto, "Visita");

        TestApp.offline();
        menu(R.id.add_new);
        n = TestApp.next(main, CheckInNuovaActivity.class);
        // The private wait dialog is read through reflection to check that it was closed after the
        // network failure.
        assertFalse(((Dialog) ReflectionHelpers.getField(n, "pDialog")).isShowing());
        assertEquals(n.getString(R.string.no_internet_connection), dialogText());
    }
}
