/*
 * Robolectric tests that drive the opportunity screens against the test server, covering the list,
 * a new opportunity with a picked image, an edit, and two refusals. The helpers write rows
 * straight into the server's OPPORTUNITA table and later read the same table back, so each
 * assertion checks what the app sent and not only what the screen shows. Form fields are found by
 * the title of their row. Every save goes through salva, which accepts the send confirmation only
 * when that dialog is the one showing. The server's tables live for the whole class, so tests that
 * count rows take the count just before they act.
 */
package com.welritec.app_dipendenti.fragments.Opportunita;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Opportunita.OpportunitaNuovaActivity;

import java.io.File;
import java.io.FileOutputStream;

import me.welritec.formmaster.activities.ShadowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opportunità: the list, a new one with an attachment, editing one.
 */
@RunWith(RobolectricTestRunner.class)
public class OpportunitaJobsTest {

    /**
     * The server is started once for the class and keeps its tables between tests, which is why
     * each test seeds rows with its own ids and companies.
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

    static JsonObject opportunita(String id, String owner, String azienda, String oggetto) {
        // Builds an opportunity row, appends it to the live server table and returns that same
        // object, so a test can remove it later. Call it before TestApp.open, because the list is
        // loaded when the fragment opens.
        JsonObject o = new JsonObject();
        o.addProperty("ID_GESTFORM", id);
        o.addProperty("OWNER", owner);
        o.addProperty("DT_GESTFORM", "2026-03-05T10:00:00");
        o.addProperty("AZIENDA", azienda);
        o.addProperty("OGGETTO", oggetto);
        o.addProperty("CONTATTO_NOME", "Anna");
        // The e-mail is built from the id, which gives each seeded row its own value; the edit
        // test checks that this value survives a save it never touched.
        o.addProperty("CONTATTO_EMAIL", "anna@" + id + ".it");
        TestApp.server().table("OPPORTUNITA").add(o);
        return o;
    }

    /**
     * Scans the table in insertion order and returns the first row whose field equals the value,
     * or null when none does; tests use the null to prove a row was never stored.
     */
    static JsonObject inStore(String campo, String valore) {
        for (JsonElement e : TestApp.server().table("OPPORTUNITA"))
            if (e.getAsJsonObject().get(campo).getAsString().equals(valore)) return e.getAsJsonObject();
        return null;
    }

    static RecyclerView lista(OpportunitaFragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static EditText campo(OpportunitaNuovaActivity a, String titolo) {
        // Locates the form row by the text of its title through TestApp.row and returns that row's
        // input, so fields are addressed by label rather than by position.
        return row(a.findViewById(R.id.recyclerView), titolo).findViewById(R.id.form_input);
    }

    /** Salva, then the confirmation when it asks. */
    static void salva(OpportunitaNuovaActivity a) {
        // Clicks save and idles so that validation, the request and any dialog all run. If the
        // latest visible dialog is the send confirmation, it presses confirm and idles again. A
        // validation error shows a different text, so nothing is clicked and the message stays up
        // for avviso.
        shadowOf(a).clickMenuItem(R.id.salva);
        TestApp.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && "Vuoi inviare l'opportunità?".equals(testo(d))) {
            d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            TestApp.idle();
        }
    }

    static String testo(Dialog d) {
        // The cast expects a SweetAlert dialog, whose message sits in content_text.
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static String avviso() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one has been dismissed, so callers can
        // read only an error that is still on screen.
        return d == null || !d.isShowing() ? null : testo(d);
    }

    static OpportunitaNuovaActivity nuova(MainAppActivity main, OpportunitaFragment f) {
        // The add item is sent straight to the fragment, and the editor is taken as the next
        // activity started from the main activity.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.add_new));
        return TestApp.next(main, OpportunitaNuovaActivity.class);
    }

    // ---- jobs ----

    @Test
    public void elencoOpportunita() {
        // This row is added next to rows the server already seeds. The test expects the seeded row
        // of the logged user to be listed and another user's row to be missing.
        opportunita("702", "mario.rossi", "Studio Neri", "Rinnovo contratto");
        MainAppActivity main = TestApp.login();
        OpportunitaFragment f = TestApp.open(main, "OPPORTUNITA");

        assertNotNull(row(lista(f), "Ferramenta Bassi"));
        // Only the year part of the seeded date is checked, so the list's date formatting can
        // change without breaking the test.
        assertTrue(shows(row(lista(f), "Studio Neri"), "2026"));
        assertNull(row(lista(f), "Bar Centrale"));  // another user's
    }

    @Test
    public void nuovaOpportunitaConAllegato() throws Exception {
        MainAppActivity main = TestApp.login();
        OpportunitaFragment f = TestApp.open(main, "OPPORTUNITA");
        OpportunitaNuovaActivity a = nuova(main, f);

        campo(a, "Oggetto").setText("Impianto fotovoltaico");
        campo(a, "Azienda").setText("Cascina Verde");
        campo(a, "Cognome").setText("Gatti");
        // Tapping the image starts the picker flow. The test takes the started ShadowActivity,
        // picks the first entry of the chooser dialog, and then returns a file as the picker's
        // result.
        row(a.findViewById(R.id.recyclerView), "Immagine allegata").findViewById(R.id.form_image).performClick();
        ShadowActivity picker = TestApp.next(a, ShadowActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File foto = new File(a.getCacheDir(), "preventivo.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            // A real 20×20 JPEG is written to the cache, so the app has a decodable image to
            // attach.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK, with the file's Uri as data, to the intent the picker started next.
        // The idle call that follows lets the form take in the image before saving.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        TestApp.idle();
        salva(a);

        // The new row is found by its subject, because the test does not know the id the server
        // assigns.
        JsonObject s = inStore("OGGETTO", "Impianto fotovoltaico");
        assertNotNull(s);
        // OWNER comes from the logged-in user, since no form field sets it.
        assertEquals("mario.rossi", s.get("OWNER").getAsString());
        assertEquals("Cascina Verde", s.get("AZIENDA").getAsString());
        assertEquals("Gatti", s.get("CONTATTO_COGNOME").getAsString());
        // Only the presence of FILE is checked, not its content.
        assertTrue(s.has("FILE"));
        // The editor finishes with the extra result set to ok. finishInto hands that result to the
        // main activity, whose list must then show the new company.
        assertEquals("ok", shadowOf(a).getResultIntent().getStringExtra("result"));
        TestApp.finishInto(a, main);
        assertNotNull(row(lista(f), "Cascina Verde"));
    }

    @Test
    public void modificaOpportunita() {
        opportunita("711", "mario.rossi", "Officina Sala", "Revisione mezzi");
        opportunita("712", "mario.rossi", "Panificio Riva", "Forno nuovo");
        // The count is taken after seeding; the final check uses it to prove that an edit updates
        // the row and does not add one.
        int n = TestApp.server().table("OPPORTUNITA").size();
        MainAppActivity main = TestApp.login();
        OpportunitaFragment f = TestApp.open(main, "OPPORTUNITA");
        // Tapping an existing row opens the same editor in edit mode, which shows in its title and
        // in the prefilled fields.
        row(lista(f), "Panificio Riva").performClick();
        OpportunitaNuovaActivity a = TestApp.next(main, OpportunitaNuovaActivity.class);

        assertEquals("Modifica opportunità", a.getTitle().toString());
        assertEquals("Forno nuovo", campo(a, "Oggetto").getText().toString());
        assertEquals("Anna", campo(a, "Nome").getText().toString());
        campo(a, "Azienda").setText("Panificio Riva & Figli");
        salva(a);

        JsonObject s = inStore("ID_GESTFORM", "712");
        assertEquals("Panificio Riva & Figli", s.get("AZIENDA").getAsString());
        // Subject and e-mail were not edited; both must reach the server unchanged.
        assertEquals("Forno nuovo", s.get("OGGETTO").getAsString());
        assertEquals("anna@712.it", s.get("CONTATTO_EMAIL").getAsString());
        assertEquals(n, TestApp.server().table("OPPORTUNITA").size());
        TestApp.finishInto(a, main);
        assertNotNull(row(lista(f), "Panificio Riva & Figli"));
    }

    // ---- rules and error paths ----

    /** No subject: refused before sending. An edit of one gone meanwhile: the server's message. */
    @Test
    public void oggettoObbligatorioERifiutoDelServer() {
        JsonObject sparita = opportunita("721", "mario.rossi", "Ditta Sparita", "Da cancellare");
        MainAppActivity main = TestApp.login();
        OpportunitaFragment f = TestApp.open(main, "OPPORTUNITA");
        // Count taken after the list has loaded and before either save, so any change to it would
        // mean a row was sent.
        int n = TestApp.server().table("OPPORTUNITA").size();

        OpportunitaNuovaActivity a = nuova(main, f);
        campo(a, "Azienda").setText("Senza oggetto");
        // With no subject the app shows its own error, and salva does not confirm because the text
        // differs.
        salva(a);
        assertEquals("L'oggetto è obbligatorio", avviso());
        assertEquals(n, TestApp.server().table("OPPORTUNITA").size());
        // The editor stays open after a refusal, so the user can correct the input.
        assertFalse(a.isFinishing());

        row(lista(f), "Ditta Sparita").performClick();
        OpportunitaNuovaActivity m = TestApp.next(main, OpportunitaNuovaActivity.class);
        // The row is removed after the editor has opened, which mimics a deletion made elsewhere.
        // The save then reaches the server, and the dialog shows the server's refusal.
        TestApp.server().table("OPPORTUNITA").remove(sparita);
        salva(m);
        assertEquals("Opportunità non trovata", avviso());
        assertFalse(m.isFinishing());
    }
}
