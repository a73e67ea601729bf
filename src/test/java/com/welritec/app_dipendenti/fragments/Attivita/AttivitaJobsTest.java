/*
 * Exercises the activity screens under Robolectric against the TestApp server: the list fragment,
 * the form for a new activity, the detail screen with its notes, the note form, and the close and
 * delete actions. Tests seed rows into the server's ATTIVITA and NOTE_ATTIVITA tables, act through
 * menu clicks, pickers and form rows, and then check the stored rows and the screens after
 * finishInto has passed a result back. Prompts and refusals are SweetAlert dialogs, read by avviso
 * and accepted by TestApp.confirm.
 */
package com.welritec.app_dipendenti.fragments.Attivita;

import static com.welritec.app_dipendenti.TestApp.row;
import static com.welritec.app_dipendenti.TestApp.shows;
import static com.welritec.app_dipendenti.TestApp.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Attivita.AttivitaDettaglioActivity;
import com.welritec.app_dipendenti.activities.Attivita.AttivitaNuovaActivity;
import com.welritec.app_dipendenti.activities.Attivita.AttivitaNuovaNotaActivity;

import java.time.LocalDate;

import me.welritec.formmaster.activities.ExternListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Attività: the list, a new one for a manager, the detail with its notes, a note, close and
 * delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AttivitaJobsTest {

    /**
     * Starts the server once for the whole class, before the first login; rows seeded by one test
     * stay for the others.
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

    static JsonObject attivita(String id, String apertaDa, String responsabile, String descrizione) {
        // Seeds an open activity (CHIUSA 0) due three days after today, so it is not overdue. Ids
        // are strings, which inStore compares as text.
        JsonObject a = new JsonObject();
        a.addProperty("ID_ATTIVITA", id);
        a.addProperty("APERTA_DA", apertaDa);
        a.addProperty("ID_RESPONSABILE", responsabile);
        a.addProperty("DESCRIZIONE", descrizione);
        a.addProperty("DATA_PREVISTA", LocalDate.now().plusDays(3) + "T00:00:00");
        a.addProperty("CHIUSA", 0);
        TestApp.server().table("ATTIVITA").add(a);
        return a;
    }

    /**
     * Returns the first row whose field, read as a string, equals valore, or null when there is
     * none. A row that lacks the field fails on getAsString.
     */
    static JsonObject inStore(String campo, String valore) {
        for (JsonElement e : TestApp.server().table("ATTIVITA"))
            if (e.getAsJsonObject().get(campo).getAsString().equals(valore)) return e.getAsJsonObject();
        return null;
    }

    static RecyclerView lista(Object schermo) {
        // Serves both kinds of screen: an Activity is searched from its window's decor view, and
        // anything else is cast to AttivitaFragment. The detail screen's note list uses the same
        // recycler_view id.
        View root = schermo instanceof Activity ? ((Activity) schermo).getWindow().getDecorView() : ((AttivitaFragment) schermo).getView();
        return root.findViewById(R.id.recycler_view);
    }

    static String avviso() {
        // Null unless a dialog is showing; a dialog that is showing is read as a SweetAlert one
        // through its content_text.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static AttivitaDettaglioActivity dettaglio(MainAppActivity main, AttivitaFragment f, String descrizione) {
        // Callers pass the start of a description, such as "Aggiornare il manuale", which row() is
        // expected to match. performClick is used here, where the picker needs real touches.
        row(lista(f), descrizione).performClick();
        return TestApp.next(main, AttivitaDettaglioActivity.class);
    }

    static AttivitaNuovaActivity nuova(MainAppActivity main, AttivitaFragment f) {
        // A RoboMenuItem with the add_new id is enough for the selection, so the fragment's menu
        // is never built.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.add_new));
        return TestApp.next(main, AttivitaNuovaActivity.class);
    }

    static void scegliResponsabile(AttivitaNuovaActivity a, String nome) {
        // Clicking the manager's value opens the picker. The entry is then tapped by a down/up
        // pair 10 px in from its left edge, halfway down, and finishInto hands the choice back to
        // the form.
        row(a.findViewById(R.id.recyclerViewAttivitaNuova), "Responsabile").findViewById(R.id.form_value).performClick();
        ExternListActivity picker = TestApp.next(a, ExternListActivity.class);
        View row = row(picker.findViewById(R.id.recycler_view_extern), nome);
        float x = row.getLeft() + 10, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        RecyclerView rv = picker.findViewById(R.id.recycler_view_extern);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        TestApp.finishInto(picker, a);
    }

    // ---- jobs ----

    @Test
    public void elencoAttivita() {
        // Opened by another user and assigned to another manager, so the list must leave it out.
        attivita("501", "laura.bianchi", "OP002", "Attività tutta di Laura");
        MainAppActivity main = TestApp.login();
        AttivitaFragment f = TestApp.open(main, "ATTIVITA");

        RecyclerView rv = lista(f);
        View scaduta = row(rv, "Inviare il report mensile interventi"), futura = row(rv, "Aggiornare il manuale di manutenzione");
        // These rows are already on the server. The overdue one is listed above the future one,
        // and only it shows the overdue icon.
        assertTrue(rv.indexOfChild(scaduta) < rv.indexOfChild(futura));
        assertTrue(shows(futura, "Aperta da Laura Bianchi"));
        assertEquals(View.VISIBLE, scaduta.findViewById(R.id.image_view_scaduta_att).getVisibility());
        assertEquals(View.GONE, futura.findViewById(R.id.image_view_scaduta_att).getVisibility());
        assertNull(row(rv, "Attività tutta di Laura"));  // neither opened by him nor his
    }

    @Test
    public void nuovaAttivitaPerUnResponsabile() {
        MainAppActivity main = TestApp.login();
        AttivitaFragment f = TestApp.open(main, "ATTIVITA");
        AttivitaNuovaActivity a = nuova(main, f);

        scegliResponsabile(a, "Laura Bianchi");
        ((EditText) row(a.findViewById(R.id.recyclerViewAttivitaNuova), "Descrizione").findViewById(R.id.form_input)).setText("Ordinare i ricambi");
        // Sends through the menu; idle lets the request and the result it sets complete.
        shadowOf(a).clickMenuItem(R.id.invia);
        TestApp.idle();

        JsonObject s = inStore("DESCRIZIONE", "Ordinare i ricambi");
        assertNotNull(s);
        assertEquals("OP002", s.get("ID_RESPONSABILE").getAsString());
        assertEquals("mario.rossi", s.get("APERTA_DA").getAsString());
        // Nothing in the form sets a date, so the stored due date of today at midnight is the
        // form's default.
        assertEquals(LocalDate.now() + "T00:00:00", s.get("DATA_PREVISTA").getAsString());
        assertEquals("ok", shadowOf(a).getResultIntent().getStringExtra("result"));
        TestApp.finishInto(a, main);
        assertNotNull(row(lista(f), "Ordinare i ricambi"));
    }

    @Test
    public void dettaglioConNote() {
        // A note of type PRB on activity "1", which the detail must show as "Tipo: Problema" under
        // the note already stored there.
        JsonObject nota = new JsonObject();
        nota.addProperty("ID_ATTIVITA", "1");
        nota.addProperty("ID_NOTA", "51");
        nota.addProperty("ID_TIPO", "PRB");
        nota.addProperty("DATA", LocalDate.now() + "T08:15:00");
        nota.addProperty("ID_AUTORE", "OP001");
        nota.addProperty("DESCRIZIONE", "Manca la sezione presse");
        TestApp.server().table("NOTE_ATTIVITA").add(nota);
        MainAppActivity main = TestApp.login();
        // "Aggiornare il manuale" is the start of the description of activity "1", so its detail
        // lists the seeded note.
        AttivitaDettaglioActivity d = dettaglio(main, TestApp.open(main, "ATTIVITA"), "Aggiornare il manuale");

        assertEquals("Aggiornare il manuale di manutenzione", ((TextView) d.findViewById(R.id.tvDescrizioneAttivita)).getText().toString());
        assertEquals("Aperta da Laura Bianchi", ((TextView) d.findViewById(R.id.tvApertaDaAttivita)).getText().toString());
        View prima = row(lista(d), "Usa il modello aggiornato"), seconda = row(lista(d), "Manca la sezione presse");
        assertTrue(shows(prima, "Tipo: Generica") && shows(prima, "Creata da Laura Bianchi"));
        assertTrue(shows(seconda, "Tipo: Problema") && shows(seconda, "Creata da Mario Rossi"));
        assertTrue(lista(d).indexOfChild(prima) < lista(d).indexOfChild(seconda));
    }

    @Test
    public void aggiungiNota() {
        MainAppActivity main = TestApp.login();
        AttivitaDettaglioActivity d = dettaglio(main, TestApp.open(main, "ATTIVITA"), "Inviare il report mensile");
        shadowOf(d).clickMenuItem(R.id.nuova_nota);
        AttivitaNuovaNotaActivity n = TestApp.next(d, AttivitaNuovaNotaActivity.class);

        RecyclerView form = n.findViewById(R.id.recyclerViewNuovaNota);
        ((Spinner) row(form, "Tipo").findViewById(R.id.form_spinner)).setSelection(1);
        row(form, "Tipo");
        TestApp.idle();
        ((EditText) row(form, "Nota").findViewById(R.id.form_input)).setText("Report quasi pronto");
        shadowOf(n).clickMenuItem(R.id.invia);
        TestApp.idle();

        JsonObject s = null;
        for (JsonElement e : TestApp.server().table("NOTE_ATTIVITA"))
            if (e.getAsJsonObject().get("DESCRIZIONE").getAsString().equals("Report quasi pronto")) s = e.getAsJsonObject();
        assertNotNull(s);
        // The note is tied to the opened activity, id "2". The author is filled in by the app,
        // since the form never asks for it.
        assertEquals("2", s.get("ID_ATTIVITA").getAsString());
        assertEquals("AVA", s.get("ID_TIPO").getAsString());
        assertEquals("OP001", s.get("ID_AUTORE").getAsString());
        TestApp.finishInto(n, d);
        assertTrue(shows(row(lista(d), "Report quasi pronto"), "Tipo: Avanzamento"));
    }

    @Test
    public void chiudiEdEliminaAttivita() {
        // Both are opened by the user login() signs in, so they are listed and that user may close
        // and delete them.
        attivita("511", "mario.rossi", "OP002", "Preparare il magazzino");
        attivita("512", "mario.rossi", "OP002", "Attività aperta per errore");
        MainAppActivity main = TestApp.login();
        AttivitaFragment f = TestApp.open(main, "ATTIVITA");

        AttivitaDettaglioActivity d = dettaglio(main, f, "Preparare il magazzino");
        shadowOf(d).clickMenuItem(R.id.chiudi);
        assertEquals("Vuoi chiudere l'attività?", avviso());
        confirm();
        // Closing stores CHIUSA 1 and finishes the detail; the reloaded list then leaves the
        // closed activity out.
        assertEquals(1, inStore("ID_ATTIVITA", "511").get("CHIUSA").getAsInt());
        assertTrue(d.isFinishing());
        TestApp.finishInto(d, main);
        assertNull(row(lista(f), "Preparare il magazzino"));

        d = dettaglio(main, f, "Attività aperta per errore");
        shadowOf(d).clickMenuItem(R.id.delete);
        assertEquals("Vuoi eliminare l'attività?", avviso());
        confirm();
        assertNull(inStore("ID_ATTIVITA", "512"));
        TestApp.finishInto(d, main);
        assertNull(row(lista(f), "Attività aperta per errore"));
    }

    // ---- rules and error paths ----

    /** Manager, then description, are required before sending. */
    @Test
    public void responsabileEDescrizioneObbligatori() {
        MainAppActivity main = TestApp.login();
        AttivitaNuovaActivity a = nuova(main, TestApp.open(main, "ATTIVITA"));
        // The size is taken before any send, to prove that refused sends store nothing.
        int n = TestApp.server().table("ATTIVITA").size();

        // The manager is checked first, so the description message only appears once a manager has
        // been picked.
        shadowOf(a).clickMenuItem(R.id.invia);
        assertEquals("Selezionare il responsabile", avviso());
        scegliResponsabile(a, "Mario Rossi");
        shadowOf(a).clickMenuItem(R.id.invia);
        assertEquals("La descrizione è obbligatoria", avviso());
        assertEquals(n, TestApp.server().table("ATTIVITA").size());
        assertFalse(a.isFinishing());
    }

    /** Refusals of the server: a note without text; deleting an activity someone else opened. */
    @Test
    public void rifiutiDelServer() {
        MainAppActivity main = TestApp.login();
        AttivitaDettaglioActivity d = dettaglio(main, TestApp.open(main, "ATTIVITA"), "Aggiornare il manuale");
        int note = TestApp.server().table("NOTE_ATTIVITA").size();

        shadowOf(d).clickMenuItem(R.id.nuova_nota);
        AttivitaNuovaNotaActivity n = TestApp.next(d, AttivitaNuovaNotaActivity.class);
        // An empty note passes the form and reaches the server, whose refusal is shown while the
        // note screen stays open.
        shadowOf(n).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals("Impossibile aggiungere la nota", avviso());
        assertEquals(note, TestApp.server().table("NOTE_ATTIVITA").size());
        assertFalse(n.isFinishing());

        // Activity "1" was opened by someone else, so the server refuses to delete it even after
        // confirmation, and the detail stays open.
        shadowOf(d).clickMenuItem(R.id.delete);
        confirm();
        assertEquals("Impossibile eliminare l'attività", avviso());
        assertNotNull(inStore("ID_ATTIVITA", "1"));
        assertFalse(d.isFinishing());
    }
}
