/*
 * Drives the agenda screens end to end under Robolectric against the test server that TestApp
 * starts before the first test and stops after the last. Each test seeds rows into the server's
 * APPUNTAMENTI table, logs in, opens the agenda fragment and acts on it through real touches, menu
 * items, pickers and SweetAlert dialogs. Outcomes are checked in two places: on the stored rows,
 * for what was sent, and on the list once finishInto has handed a screen's result back to the one
 * that opened it. The helpers share the static OGGI and SETTIMANA_PROSSIMA dates, computed once.
 */
package com.welritec.app_dipendenti.fragments.Agenda;

import static com.welritec.app_dipendenti.TestApp.row;
import static com.welritec.app_dipendenti.TestApp.shows;
import static com.welritec.app_dipendenti.TestApp.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Agenda.AgendaAppuntamentoActivity;
import com.welritec.app_dipendenti.activities.Agenda.RapportinoActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import me.welritec.formmaster.activities.ExternListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Agenda: a day's appointments, create, edit, delete, signed report.
 * Jobs that change data work on next week's day, with appointments of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobsTest {
    /**
     * Both dates are fixed when the class loads, so every test compares against the same day.
     * SETTIMANA_PROSSIMA is the day the agenda shows after one btnNext press in settimanaProssima,
     * as the write tests assume when they check stored times.
     */
    static final LocalDate OGGI = LocalDate.now(), SETTIMANA_PROSSIMA = OGGI.plusDays(7);

    /**
     * Runs once per class and must precede any login, since every test reads or writes the
     * server's tables.
     */
    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    // ---- helpers ----

    static JsonObject appuntamento(int id, LocalDate giorno, int ora, String soggetto, int stato) {
        // Builds an appointment from giorno and ora and adds it to the server table before
        // returning it. The end time is always one hour after the start; for example, ora 15 gives
        // T15:00:00 to T16:00:00 on the given day.
        JsonObject a = new JsonObject();
        a.addProperty("ID_AGENDA", id);
        a.addProperty("OWNER", "mario.rossi");
        // LocalDate prints as ISO year-month-day, so this string has the same layout the write
        // tests compare STARTIME against.
        a.addProperty("STARTIME", String.format("%sT%02d:00:00", giorno, ora));
        a.addProperty("ENDTIME", String.format("%sT%02d:00:00", giorno, ora + 1));
        a.addProperty("SOGGETTO", soggetto);
        // The cascade codes are fixed, so modificaAppuntamento can check that the form shows their
        // names and that an edit leaves GLB_FASE and ID_TICKET unchanged.
        a.addProperty("ID_ANAGEN", 4);
        a.addProperty("ID_COMMESSA", "C2024-04");
        a.addProperty("GLB_MILESTONE", "M05");
        a.addProperty("GLB_FASE", "F08");
        a.addProperty("ID_TICKET", "T-2002");
        a.addProperty("TIPO", 2);
        a.addProperty("STATO", stato);
        // The returned object is the one added to the table. statoNonModificabile changes it after
        // the screen has loaded in order to change the row the server holds.
        TestApp.server().table("APPUNTAMENTI").add(a);
        return a;
    }

    static JsonObject inStore(int id) {
        // Returns the first row with that ID_AGENDA, or null when there is none;
        // eliminaAppuntamento checks a deletion this way. A row without ID_AGENDA makes get return
        // null and fails here.
        for (JsonElement e : TestApp.server().table("APPUNTAMENTI"))
            if (e.getAsJsonObject().get("ID_AGENDA").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static void tocca(RecyclerView rv, String testo) {
        // The row is hit with a down/up touch pair sent through the RecyclerView's own dispatch
        // rather than performClick, so the list's touch handling runs as on a device. The point is
        // 10 px in from the row's left edge, halfway down; a row from top 100 to bottom 180 is hit
        // at y 140.
        View row = row(rv, testo);
        assertNotNull("no row " + testo, row);
        float x = row.getLeft() + 10, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 20 ms after the down, well short of a long press, and idle then runs
        // whatever the tap queued.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    static Menu menu(Activity a) {
        // The activity's own onCreateOptionsMenu fills an empty RoboMenu on each call, so the menu
        // reflects the screen's current state; statoNonModificabile relies on this to find it
        // empty.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    static void voce(Activity a, int id) {
        // Fails with a message when the item is absent. The selection is made on a second, freshly
        // built menu, and idle lets the send or dialog it starts complete.
        assertNotNull("no menu item", menu(a).findItem(id));
        a.onOptionsItemSelected(menu(a).findItem(id));
        TestApp.idle();
    }

    static RecyclerView lista(AgendaFragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static RecyclerView form(AgendaAppuntamentoActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Opens the agenda on next week's day. */
    static AgendaFragment settimanaProssima(MainAppActivity main) {
        AgendaFragment f = TestApp.open(main, "AGENDA");
        // The agenda first loads today; the click moves it to the day of SETTIMANA_PROSSIMA, and
        // idle waits for that day's load.
        f.getView().findViewById(R.id.btnNext).performClick();
        TestApp.idle();
        return f;
    }

    static AgendaAppuntamentoActivity apri(MainAppActivity main, AgendaFragment f, String soggetto) {
        tocca(lista(f), soggetto);
        // Tapping a row is expected to start the appointment screen, which TestApp.next takes from
        // main's started activities.
        return TestApp.next(main, AgendaAppuntamentoActivity.class);
    }

    /** Picks an entry of a cascade field through the extern picker. */
    static void scegli(AgendaAppuntamentoActivity a, String campo, String scelta) {
        // Clicking the field's value opens the ExternListActivity picker. The tapped entry goes
        // back to the form through finishInto, and each pick narrows the choices of the next
        // field.
        row(form(a), campo).findViewById(R.id.form_value).performClick();
        ExternListActivity picker = TestApp.next(a, ExternListActivity.class);
        tocca(picker.findViewById(R.id.recycler_view_extern), scelta);
        TestApp.finishInto(picker, a);
    }

    /**
     * Writes straight into the row's EditText; nothing reaches the server until voce sends with
     * invia.
     */
    static void scrivi(AgendaAppuntamentoActivity a, String campo, String testo) {
        ((EditText) row(form(a), campo).findViewById(R.id.form_input)).setText(testo);
    }

    static String dialogo() {
        // Returns null when no dialog is showing, so a dismissed dialog is not read twice. A
        // dialog that is showing must be a SweetAlert one, whose content_text holds the message.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void appuntamentiDelGiornoEGiorniSegnati() {
        // Another day of the current Monday-to-Sunday week that is never OGGI: the Monday, or the
        // Tuesday when today is Monday. From a Thursday, for example, this is the Monday three
        // days earlier, so its cell is in the week strip.
        LocalDate altro = OGGI.getDayOfWeek() == DayOfWeek.MONDAY ? OGGI.plusDays(1) : OGGI.with(DayOfWeek.MONDAY);
        appuntamento(801, altro, 7, "Visita cliente", 1);
        MainAppActivity main = TestApp.login();
        AgendaFragment f = TestApp.open(main, "AGENDA");

        RecyclerView rv = lista(f);
        // These rows are not seeded by this class. The start times shown decide their order, with
        // 09:00 above 14:00.
        View prima = row(rv, "Manutenzione impianto idraulico"), dopo = row(rv, "Assistenza stampante radiologia");
        assertTrue(shows(prima, "09:00") && shows(dopo, "14:00"));
        assertTrue(rv.indexOfChild(prima) < rv.indexOfChild(dopo));
        assertNull(row(rv, "Colloquio fornitore"));  // another user's
        View settimana = f.getView().findViewById(R.id.week_days);
        String fmt = "yyyyMMdd";
        // Day cells are tagged with their date in yyyyMMdd, and a bullet in a cell's text marks a
        // day that has appointments.
        TextView cellaOggi = settimana.findViewWithTag(OGGI.format(DateTimeFormatter.ofPattern(fmt)));
        TextView cellaAltro = settimana.findViewWithTag(altro.format(DateTimeFormatter.ofPattern(fmt)));
        assertTrue(cellaOggi.getText().toString().contains("•"));
        assertTrue(cellaAltro.getText().toString().contains("•"));

        cellaAltro.performClick();
        TestApp.idle();
        // The tap on a cell loads that day's list, whose first laid-out row must be the seeded
        // 07:00 appointment.
        assertTrue(shows(laidOut(lista(f)).getChildAt(0), "Visita cliente"));

        // The request after refused fails, so the week load started by btnNext ends in the generic
        // server error dialog.
        TestApp.refused();
        f.getView().findViewById(R.id.btnNext).performClick();
        TestApp.idle();
        assertEquals("Errore del server", dialogo());
    }

    @Test
    public void nuovoAppuntamentoConCascata() {
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);
        RoboMenu m = new RoboMenu(main);
        // The fragment's menu is built with the activity's inflater and add_new is selected on it
        // directly, as the toolbar would do.
        f.onCreateOptionsMenu(m, main.getMenuInflater());
        f.onOptionsItemSelected(m.findItem(R.id.add_new));
        AgendaAppuntamentoActivity a = TestApp.next(main, AgendaAppuntamentoActivity.class);

        scrivi(a, "Oggetto *", "Sostituzione filtri");
        // The end field opens a date picker and then a time picker. Confirming the date as
        // proposed keeps the shown day, and the time is set to 11:30 before confirming.
        row(form(a), "Alle *").findViewById(R.id.form_value).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        TimePickerDialog ora = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ora.updateTime(11, 30);
        ora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        scegli(a, "Azienda", "Acme Industrie");
        scegli(a, "Commessa", "Manutenzione impianti 2024");
        assertNull(row(form(a), "Progettazione"));  // the other job order's milestones are gone
        scegli(a, "Milestone", "Secondo semestre");
        scegli(a, "Fase", "Verifica finale");
        scegli(a, "Ticket", "T-1002");
        voce(a, R.id.invia);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject nuovo = null;
        for (JsonElement e : TestApp.server().table("APPUNTAMENTI"))
            if (e.getAsJsonObject().get("SOGGETTO").getAsString().equals("Sostituzione filtri")) nuovo = e.getAsJsonObject();
        assertNotNull(nuovo);
        // The start keeps the form's default of 09:00 on the shown day, while the end takes 11:30.
        // Picker choices are stored as codes: the chosen company as 2, the job order as C2024-01.
        assertEquals(SETTIMANA_PROSSIMA + "T09:00:00", nuovo.get("STARTIME").getAsString());
        assertEquals(SETTIMANA_PROSSIMA + "T11:30:00", nuovo.get("ENDTIME").getAsString());
        assertEquals(2, nuovo.get("ID_ANAGEN").getAsInt());
        assertEquals("C2024-01", nuovo.get("ID_COMMESSA").getAsString());
        assertEquals("M02", nuovo.get("GLB_MILESTONE").getAsString());
        assertEquals("F03", nuovo.get("GLB_FASE").getAsString());
        assertEquals("T-1002", nuovo.get("ID_TICKET").getAsString());
        // Passing the result back makes the fragment reload, so the new row appears in the list.
        TestApp.finishInto(a, main);
        assertNotNull(row(lista(f), "Sostituzione filtri"));
    }

    @Test
    public void modificaAppuntamento() {
        appuntamento(802, SETTIMANA_PROSSIMA, 8, "Controllo rete", 2);
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);
        AgendaAppuntamentoActivity a = apri(main, f, "Controllo rete");

        // An existing appointment opens in edit mode, with its cascade codes shown by their names.
        assertEquals("Modifica appuntamento", a.getTitle().toString());
        assertNotNull(row(form(a), "Ospedale San Carlo"));
        assertNotNull(row(form(a), "Helpdesk"));
        scrivi(a, "Oggetto *", "Controllo rete Wi-Fi");
        // The form accepts a decimal comma: "1,5" is stored as 1.5.
        scrivi(a, "Ore di viaggio", "1,5");
        voce(a, R.id.invia);

        JsonObject s = inStore(802);
        assertEquals("Controllo rete Wi-Fi", s.get("SOGGETTO").getAsString());
        assertEquals(1.5, s.get("OREVIAGGIO").getAsDouble(), 0);
        assertEquals(2, s.get("STATO").getAsInt());  // state and type kept
        assertEquals(2, s.get("TIPO").getAsInt());
        assertEquals("F08", s.get("GLB_FASE").getAsString());
        assertEquals("T-2002", s.get("ID_TICKET").getAsString());
        // The start time was not touched, and the edit sends it back unchanged.
        assertEquals(SETTIMANA_PROSSIMA + "T08:00:00", s.get("STARTIME").getAsString());
        TestApp.finishInto(a, main);
        assertNotNull(row(lista(f), "Controllo rete Wi-Fi"));
    }

    @Test
    public void eliminaAppuntamento() {
        appuntamento(803, SETTIMANA_PROSSIMA, 15, "Appuntamento annullato", 1);
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);
        AgendaAppuntamentoActivity a = apri(main, f, "Appuntamento annullato");

        voce(a, R.id.delete);
        assertEquals("Vuoi eliminare l'appuntamento?", dialogo());
        // Only the dialog's confirm button deletes; the row then leaves the server and the screen
        // finishes itself.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.idle();

        assertNull(inStore(803));
        assertTrue(a.isFinishing());
        TestApp.finishInto(a, main);
        assertNull(row(lista(f), "Appuntamento annullato"));
    }

    @Test
    public void rapportinoFirmatoESalvato() {
        appuntamento(804, SETTIMANA_PROSSIMA, 16, "Consegna lavori", 1);
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);
        AgendaAppuntamentoActivity a = apri(main, f, "Consegna lavori");

        // invia_rapp opens the report screen for the open appointment.
        voce(a, R.id.invia_rapp);
        RapportinoActivity r = TestApp.next(a, RapportinoActivity.class);
        ((EditText) r.findViewById(R.id.etNomeCognome)).setText("Sara Gialli");
        firma(r);
        voce(r, R.id.invia);
        TestApp.finishInto(r, a);

        JsonObject s = inStore(804);
        assertEquals("Sara Gialli", s.get("NOME_COGNOME").getAsString());
        // Only the prefix of the stored RAPPORTINO value is checked.
        assertTrue(s.get("RAPPORTINO").getAsString().startsWith("up"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    static void firma(RapportinoActivity r) {
        // Draws one stroke on the signature pad: down at (10,10), a move to (60,40), up at
        // (90,20), 10 ms apart. datiObbligatoriMancanti shows that btnPulisci removes it again.
        View pad = r.findViewById(R.id.firma);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    // ---- rules and error paths ----

    /** Missing times, or neither subject nor company, and an unsigned or unnamed report are refused unsent. */
    @Test
    public void datiObbligatoriMancanti() {
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);
        RoboMenu m = new RoboMenu(main);
        f.onCreateOptionsMenu(m, main.getMenuInflater());
        f.onOptionsItemSelected(m.findItem(R.id.add_new));
        AgendaAppuntamentoActivity a = TestApp.next(main, AgendaAppuntamentoActivity.class);
        // The size is taken before any send, to prove that refused sends store nothing.
        int prima = TestApp.server().table("APPUNTAMENTI").size();

        scrivi(a, "Oggetto *", "Senza orario");
        voce(a, R.id.invia);
        assertEquals("Compilare i dati obbligatori", dialogo());
        // Dismissed so that dialogo returns null, rather than the old text, if the next send shows
        // no dialog.
        ShadowDialog.getLatestDialog().dismiss();
        scrivi(a, "Oggetto *", "");
        // With end equal to start, both times are set. The remaining refusal comes from having
        // neither a subject nor a company.
        a.elementDateTimeAlle.setValue(a.elementDateTimeDalle.getValue());
        voce(a, R.id.invia);
        assertEquals("Compilare i dati obbligatori", dialogo());
        assertEquals(prima, TestApp.server().table("APPUNTAMENTI").size());
        assertFalse(a.isFinishing());

        // The report screen opens even for an appointment that was never saved.
        voce(a, R.id.invia_rapp);
        RapportinoActivity r = TestApp.next(a, RapportinoActivity.class);
        firma(r);
        voce(r, R.id.invia);  // no name
        assertEquals("Compilare i dati obbligatori", dialogo());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) r.findViewById(R.id.etNomeCognome)).setText("Sara Gialli");
        // Clearing the pad after the name is set leaves the signature as the only missing item.
        r.findViewById(R.id.btnPulisci).performClick();
        voce(r, R.id.invia);  // signature cleared
        assertEquals("Compilare i dati obbligatori", dialogo());
        assertFalse(r.isFinishing());
    }

    /** A concluded appointment opens read-only; one concluded meanwhile is refused by the server. */
    @Test
    public void statoNonModificabile() {
        // The appointment seeded in state 3 opens read-only, while the one in state 1 opens
        // editable.
        appuntamento(805, SETTIMANA_PROSSIMA, 10, "Intervento chiuso", 3);
        JsonObject aperto = appuntamento(806, SETTIMANA_PROSSIMA, 12, "Chiuso nel frattempo", 1);
        MainAppActivity main = TestApp.login();
        AgendaFragment f = settimanaProssima(main);

        AgendaAppuntamentoActivity chiuso = apri(main, f, "Intervento chiuso");
        // An empty menu leaves no way to send, delete or report.
        assertEquals(0, menu(chiuso).size());
        assertFalse(row(form(chiuso), "Oggetto *").findViewById(R.id.form_input).isEnabled());

        AgendaAppuntamentoActivity a = apri(main, f, "Chiuso nel frattempo");
        scrivi(a, "Oggetto *", "Modifica tardiva");
        // The stored row changes after the screen has loaded it. The server then refuses the send,
        // keeps the old subject and leaves the screen open.
        aperto.addProperty("STATO", 3);
        voce(a, R.id.invia);
        assertEquals("L'appuntamento in questo stato non è modificabile", dialogo());
        assertEquals("Chiuso nel frattempo", inStore(806).get("SOGGETTO").getAsString());
        assertFalse(a.isFinishing());
    }
}
