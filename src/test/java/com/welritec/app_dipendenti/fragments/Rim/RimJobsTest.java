/*
 * Exercises the RIM screens against the test server: the summary counts, one category's list, a
 * request's detail, new requests built through the form's pickers, spinner and photos, and the
 * form's error paths. rim() writes requests straight into the server's RIM table, and ultima()
 * reads back its last row, so the checks see what the app actually sent. The server is started
 * once for the class and tests run in name order, so conteggiDelRiepilogo, first alphabetically,
 * counts before later tests add rows. Rows added by a test stay for the ones after it. The helpers
 * wrap navigation: categoria and dettaglio open screens by row text, scegli goes through the
 * extern picker, tipo sets the spinner, and salva clicks save.
 */
package com.welritec.app_dipendenti.fragments.Rim;

import static com.welritec.app_dipendenti.TestApp.row;
import static com.welritec.app_dipendenti.TestApp.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Rim.RimDetailsActivity;
import com.welritec.app_dipendenti.activities.Rim.RimListActivity;
import com.welritec.app_dipendenti.activities.Rim.RimNuovoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import me.welritec.formmasterfloated.activities.ExternListActivity;
import me.welritec.formmasterfloated.activities.ShadowMultipleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * RIM: the summary, a category's list, a detail, a new request with photos, a request preset
 * on a detail's entity and department. Name order: the summary (conteggiDelRiepilogo)
 * counts the seed before the others add requests.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RimJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    // ---- helpers ----

    static void rim(String id, String reparto, String entita, String intervento, int entroGiorni, String note) {
        // Builds one RIM row in the server's table shape: requested yesterday at midnight, due
        // entroGiorni days from today at midnight, no DATA_EFFETTIVA and no files. For example,
        // entroGiorni 5 stores today plus five days followed by T00:00:00 in EFFETTUARE_ENTRO.
        JsonObject r = new JsonObject();
        r.addProperty("ID_RIM", id);
        r.addProperty("OWNER", "laura.bianchi");
        r.addProperty("ID_COMPANY", 1);
        r.addProperty("ID_REPARTO", reparto);
        r.addProperty("ID_ENTITA", entita);
        r.addProperty("ID_TIPO_INTERVENTO", intervento);
        r.addProperty("ID_TIPO", "ORD");
        r.addProperty("RICHIESTA_IL", LocalDate.now().minusDays(1) + "T00:00:00");
        r.addProperty("EFFETTUARE_ENTRO", LocalDate.now().plusDays(entroGiorni) + "T00:00:00");
        r.addProperty("DATA_EFFETTIVA", "");
        r.addProperty("NOTE", note);
        r.add("FILES", new JsonArray());
        // The row goes directly into the server table, so the app sees it only on a load after
        // this call; the tests therefore call rim before logging in.
        TestApp.server().table("RIM").add(r);
    }

    /**
     * Returns the last row of the RIM table, where a saved request is expected to land; on an
     * empty table get(-1) throws IndexOutOfBoundsException.
     */
    static JsonObject ultima() {
        JsonArray t = TestApp.server().table("RIM");
        return t.get(t.size() - 1).getAsJsonObject();
    }

    static String testo(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView form(RimNuovoActivity a) {
        return a.findViewById(R.id.recyclerViewRim);
    }

    /**
     * Returns the message of the latest dialog, or null if none was shown or it has been
     * dismissed. It reads the platform android.R.id.message view, so a dialog without that view
     * throws NullPointerException here.
     */
    static String avviso() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks the summary row whose text matches titolo and returns the RimListActivity that the
     * click started.
     */
    static RimListActivity categoria(MainAppActivity main, RimListFragment f, String titolo) {
        row(f.getView().findViewById(R.id.recycler_viewRichieste), titolo).performClick();
        return TestApp.next(main, RimListActivity.class);
    }

    static RimDetailsActivity dettaglio(RimListActivity l, String entita) {
        row(l.findViewById(R.id.recyclerViewRim), entita).performClick();
        return TestApp.next(l, RimDetailsActivity.class);
    }

    /** Picks an entry of an extern field through the floated picker. */
    static void scegli(RimNuovoActivity a, String campo, String scelta) {
        // Clicking form_value in the field's row opens ExternListActivity.
        row(form(a), campo).findViewById(R.id.form_value).performClick();
        ExternListActivity picker = TestApp.next(a, ExternListActivity.class);
        RecyclerView rv = picker.findViewById(R.id.recycler_view_extern);
        View row = row(rv, scelta);
        // The tap lands 10 px in from the row's left edge at its vertical middle; for a row
        // spanning 100 to 160 that is y 130. It is sent as ACTION_DOWN and then ACTION_UP 20 ms
        // later at the same point, through the RecyclerView's own touch dispatch.
        float x = row.getLeft() + 10, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        // Returns the picker's outcome to the form before the next field is used.
        TestApp.finishInto(picker, a);
    }

    /**
     * Selects a position in the Tipo RIM spinner. The saves below show that position 1 is stored
     * as STR and position 2 as URG.
     */
    static void tipo(RimNuovoActivity a, int posizione) {
        ((Spinner) row(form(a), "Tipo RIM").findViewById(R.id.form_spinner)).setSelection(posizione);
        row(form(a), "Tipo RIM");
        TestApp.idle();
    }

    /**
     * Save is a menu item of the form activity; the idle lets the save and its reply run before
     * the caller checks anything.
     */
    static void salva(RimNuovoActivity a) {
        shadowOf(a).clickMenuItem(R.id.salva);
        TestApp.idle();
    }

    // ---- jobs ----

    @Test
    public void conteggiDelRiepilogo() {
        // Seeds one extra request due in five days before logging in, so the summary loads it
        // together with the rest.
        rim("901", "REP02", "E04", "I06", 5, "Ripiano inclinato");
        MainAppActivity main = TestApp.login();
        RimListFragment f = TestApp.open(main, "RIM");

        View root = f.getView();
        assertEquals("1", testo(root, R.id.tvRichiesteScadute));
        assertFalse(testo(root, R.id.tvDateTime).isEmpty());
        RecyclerView rv = root.findViewById(R.id.recycler_viewRichieste);
        // The due-today row shows its count in cell_numeroRimSc, while the other category rows use
        // cell_numeroRim.
        assertEquals("1", testo(row(rv, "In scadenza oggi"), R.id.cell_numeroRimSc));
        assertEquals("2", testo(row(rv, "Richieste di intervento in corso"), R.id.cell_numeroRim));
        assertEquals("1", testo(row(rv, "Richieste di intervento scadute"), R.id.cell_numeroRim));
        assertEquals("1", testo(row(rv, "Richieste di intervento chiuse"), R.id.cell_numeroRim));
    }

    @Test
    public void richiesteDiUnaCategoria() {
        rim("902", "REP01", "E02", "I03", 9, "Nastro rumoroso");
        MainAppActivity main = TestApp.login();
        RimListActivity l = categoria(main, TestApp.open(main, "RIM"), "Richieste di intervento in corso");

        // The list's title is its own text, not the summary row's title.
        assertEquals("Interventi in corso", l.getTitle().toString());
        RecyclerView rv = l.findViewById(R.id.recyclerViewRim);
        // Rows are found by entity name, and each one also shows its intervention type.
        View prima = row(rv, "Condizionatore sala riunioni"), seconda = row(rv, "Nastro trasportatore");
        assertTrue(shows(prima, "Pulizia filtri") && shows(seconda, "Sostituzione nastro"));
        assertTrue(rv.indexOfChild(prima) < rv.indexOfChild(seconda));  // by due date
    }

    @Test
    public void dettaglioRichiesta() {
        MainAppActivity main = TestApp.login();
        RimDetailsActivity d = dettaglio(categoria(main, TestApp.open(main, "RIM"), "Richieste di intervento scadute"), "Pressa idraulica 1");

        View root = d.getWindow().getDecorView();
        assertEquals("Pressa idraulica 1", testo(root, R.id.textViewEntita));
        // Department, person in charge and intervention are shown as descriptions, not as the
        // codes stored in the request.
        assertEquals("Produzione", testo(root, R.id.textViewRepartoRim));
        assertEquals("Laura Bianchi", testo(root, R.id.textViewResponsabileRim));
        assertEquals("Sostituzione guarnizioni", testo(root, R.id.textViewTipoInterventoRim));
        assertEquals("Perdita d'olio dal pistone principale", testo(root, R.id.textViewNoteRim));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rim_imageView).getVisibility());  // overdue
    }

    @Test
    public void nuovaRichiestaConFoto() throws Exception {
        MainAppActivity main = TestApp.login();
        RimListFragment f = TestApp.open(main, "RIM");
        f.getView().findViewById(R.id.btnNuovaRichiesta).performClick();
        RimNuovoActivity a = TestApp.next(main, RimNuovoActivity.class);

        // Department and entity entries read "description - code", while interventions read "code
        // - description". The asserts below show that only the code is stored.
        scegli(a, "Reparto", "Magazzino - REP02");
        scegli(a, "Entità", "Carrello elevatore - E03");
        scegli(a, "Tipo intervento", "I05 - Sostituzione batteria");
        // Position 2 saves URG, and the request is stored as due today, as checked below.
        tipo(a, 2);
        ((EditText) row(form(a), "Note").findViewById(R.id.form_input)).setText("Batteria non tiene la carica");
        // The image field opens ShadowMultipleActivity, which first asks for a source in an alert
        // dialog; item 0 is chosen.
        row(form(a), "Immagine").findViewById(R.id.form_value).performClick();
        ShadowMultipleActivity picker = TestApp.next(a, ShadowMultipleActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent foto = new Intent();
        // Writes two real 20x20 JPEGs to the cache directory and packs them into one ClipData, the
        // shape a multi-select result takes: the first file creates the ClipData and the second is
        // added as an item.
        for (String nome : new String[]{"fronte.jpg", "retro.jpg"}) {
            File file = new File(a.getCacheDir(), nome);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (foto.getClipData() == null) foto.setClipData(ClipData.newRawUri(nome, Uri.fromFile(file)));
            else foto.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        // Feeds the result back for the intent the picker started, as if the user came back with
        // both photos.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, foto);
        TestApp.idle();
        salva(a);

        JsonObject s = ultima();
        assertEquals("REP02", s.get("ID_REPARTO").getAsString());
        assertEquals("E03", s.get("ID_ENTITA").getAsString());
        assertEquals("I05", s.get("ID_TIPO_INTERVENTO").getAsString());
        assertEquals("URG", s.get("ID_TIPO").getAsString());
        assertEquals("Batteria non tiene la carica", s.get("NOTE").getAsString());
        assertEquals(LocalDate.now() + "T00:00:00", s.get("EFFETTUARE_ENTRO").getAsString());
        // Both photos are sent with the request.
        assertEquals(2, s.getAsJsonArray("FILES").size());
        // The form tells its caller about the addition through EXTRA_ADDED.
        assertEquals(RimNuovoActivity.EXTRA_VALUE_OK, shadowOf(a).getResultIntent().getIntExtra(RimNuovoActivity.EXTRA_ADDED, 0));
        TestApp.finishInto(a, main);
        // Back on the summary, the due-today count has gone from 1 to 2, so the summary reflects
        // the form's OK result.
        assertEquals("2", testo(row(f.getView().findViewById(R.id.recycler_viewRichieste), "In scadenza oggi"), R.id.cell_numeroRimSc));
    }

    @Test
    public void richiestaPerEntitaERepartoDelDettaglio() {
        MainAppActivity main = TestApp.login();
        RimDetailsActivity d = dettaglio(categoria(main, TestApp.open(main, "RIM"), "Richieste di intervento in corso"), "Condizionatore sala riunioni");
        // action_nuovo on a detail opens a new request tied to that detail's department and
        // entity.
        shadowOf(d).clickMenuItem(R.id.action_nuovo);
        RimNuovoActivity a = TestApp.next(d, RimNuovoActivity.class);

        // Both preset fields show "description - code" and are disabled, so they can't be changed
        // here.
        assertFalse(row(form(a), "Uffici - REP03").findViewById(R.id.form_value).isEnabled());
        assertFalse(row(form(a), "Condizionatore sala riunioni - E05").findViewById(R.id.form_value).isEnabled());
        // Position 1 saves STR.
        tipo(a, 1);
        scegli(a, "Tipo intervento", "I07 - Pulizia filtri");
        salva(a);

        JsonObject s = ultima();
        assertEquals("REP03", s.get("ID_REPARTO").getAsString());
        assertEquals("E05", s.get("ID_ENTITA").getAsString());
        assertEquals("I07", s.get("ID_TIPO_INTERVENTO").getAsString());
        assertEquals("STR", s.get("ID_TIPO").getAsString());
        // A successful save finishes the form.
        assertTrue(a.isFinishing());
    }

    // ---- rules and error paths ----

    /** Entities the server refuses for a new department leave none of the department before. */
    @Test
    public void entitaRifiutateDelNuovoReparto() {
        MainAppActivity main = TestApp.login();
        TestApp.<RimListFragment>open(main, "RIM").getView().findViewById(R.id.btnNuovaRichiesta).performClick();
        RimNuovoActivity a = TestApp.next(main, RimNuovoActivity.class);
        // The first department loads its entities normally.
        scegli(a, "Reparto", "Produzione - REP01");
        // Set before the second choice, so reloading the entities for REP02 fails.
        TestApp.refused();
        scegli(a, "Reparto", "Magazzino - REP02");
        assertEquals("Errore nell'aggiornamento delle entità", avviso());
        row(form(a), "Entità").findViewById(R.id.form_value).performClick();
        ExternListActivity picker = TestApp.next(a, ExternListActivity.class);
        // An entity of REP01 is no longer listed, so the failed reload emptied the old list
        // instead of keeping it.
        assertNull(row(picker.findViewById(R.id.recycler_view_extern), "Pressa idraulica 1"));
    }

    /** With no network the new request can't list its departments and closes, adding nothing. */
    @Test
    public void senzaRepartiLaNuovaRichiestaSiChiude() {
        MainAppActivity main = TestApp.login();
        RimListFragment f = TestApp.open(main, "RIM");
        // Going offline before the click makes loading the departments fail as the form opens.
        TestApp.offline();
        f.getView().findViewById(R.id.btnNuovaRichiesta).performClick();
        RimNuovoActivity a = TestApp.next(main, RimNuovoActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        assertTrue(a.isFinishing());
        // EXTRA_VALUE_NO tells the caller that nothing was added.
        assertEquals(RimNuovoActivity.EXTRA_VALUE_NO, shadowOf(a).getResultIntent().getIntExtra(RimNuovoActivity.EXTRA_ADDED, 0));
    }

    /** Department, then intervention, are required before sending; a refusal shows the save error. */
    @Test
    public void sceltaObbligatoriaERifiutoDelServer() {
        MainAppActivity main = TestApp.login();
        RimListFragment f = TestApp.open(main, "RIM");
        f.getView().findViewById(R.id.btnNuovaRichiesta).performClick();
        RimNuovoActivity a = TestApp.next(main, RimNuovoActivity.class);
        // The row count before any attempt, used to show that the refused saves add nothing.
        int n = TestApp.server().table("RIM").size();

        // On an empty form the department check fails first.
        salva(a);
        assertEquals("Selezionare il reparto", avviso());
        ShadowDialog.getLatestDialog().dismiss();
        scegli(a, "Reparto", "Produzione - REP01");
        // With department and entity chosen, the intervention is the next missing field.
        scegli(a, "Entità", "Pressa idraulica 1 - E01");
        salva(a);
        assertEquals("Selezionare il tipo intervento", avviso());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(n, TestApp.server().table("RIM").size());

        scegli(a, "Tipo intervento", "I02 - Lubrificazione");
        // I02 is removed from the server's intervention table after being picked, so saving a
        // request that names it fails. The break right after the removal stops the loop over the
        // array that was just changed.
        JsonArray interventi = TestApp.server().table("RIM_INTERVENTI");
        for (JsonElement e : interventi)
            if (e.getAsJsonObject().get("CODICE").getAsString().equals("I02")) { interventi.remove(e); break; }
        salva(a);
        assertEquals("Errore durante il salvataggio del RIM", avviso());
        assertEquals(n, TestApp.server().table("RIM").size());
        // After a failed save the form stays open with its choices, so the user can try again.
        assertFalse(a.isFinishing());
    }
}
