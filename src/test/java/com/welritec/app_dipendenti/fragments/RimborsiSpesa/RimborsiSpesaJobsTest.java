/*
 * Exercises the expense reimbursement screens against the test server: the monthly list and its
 * counters, a detail with its receipt, deleting a pending expense, new expenses from the form and
 * from the receipt scanner, and the form's refusals. RIMBORSI and AZIENDE are copied once after
 * the server starts and restored from those copies before every test, so rows added or removed by
 * one test don't reach the next. The camera permission is granted again each time. Form rows are
 * reached by position through helpers shared with TimbratureJobsTest, and a tall screen qualifier
 * keeps all of them laid out. Saved expenses are checked in RIMBORSI's last row.
 */
package com.welritec.app_dipendenti.fragments.RimborsiSpesa;

import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.fotografa;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.menu;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.riga;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.scegli;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.scrivi;
import static com.welritec.app_dipendenti.fragments.Timbrature.TimbratureJobsTest.testo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaDettaglioActivity;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaNuovaActivity;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaTextRecognizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import me.welritec.formmaster.activities.ShadowActivity;

import org.apache.commons.lang3.text.WordUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Rimborsi spesa: each test starts from the seeded expenses (this month: one approved, one pending with a receipt). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the whole form on screen: no row is recycled between steps
public class RimborsiSpesaJobsTest {

    /**
     * Copies of the seeded tables, taken before any test changes them.
     */
    private static JsonArray seed, aziende;

    @BeforeClass
    public static void up() {
        // A deepCopy, so later edits to the live table leave this copy untouched.
        seed = TestApp.startServer().table("RIMBORSI").deepCopy();
        aziende = TestApp.server().table("AZIENDE").deepCopy();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    @Before
    public void fresh() {
        // Each table is emptied and refilled in place, in the array that table(n) returns.
        // Refilling from a fresh deepCopy means a test's edits never reach the saved seed.
        for (String n : new String[]{"RIMBORSI", "AZIENDE"}) {
            JsonArray t = TestApp.server().table(n);
            while (t.size() > 0) t.remove(0);
            t.addAll((n.equals("RIMBORSI") ? seed : aziende).deepCopy());
        }
        // Granted so that the camera can be chosen as the form's photo source.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    static RimborsiSpesaFragment apri(MainAppActivity main) {
        return TestApp.open(main, "RIMBORSI_SPESE");
    }

    static RecyclerView lista(RimborsiSpesaFragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static RecyclerView form(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Header text for today plus mesi months, where -1 means the previous month: the full month
     * name and the year in the default locale, with each word capitalised, matching what the
     * fragment shows.
     */
    static String mese(int mesi) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, mesi);
        return WordUtils.capitalize(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()));
    }

    static String vista(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Today in the date row (the picker opens on today), then the type at voce of the list. */
    static void dataETipo(RecyclerView form, int tipo) {
        riga(form, 0).findViewById(me.welritec.formmaster.R.id.form_value).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 1 is the type picker. The sends below show that index 0 is the km type, 1 is stored
        // as PAS and 2 as ALB.
        scegli(form, 1, tipo);
    }

    /**
     * A sent expense is expected to be appended, so the last row is the newest one.
     */
    static JsonObject ultimo() {
        JsonArray t = TestApp.server().table("RIMBORSI");
        return t.get(t.size() - 1).getAsJsonObject();
    }

    /**
     * The send menu item is followed by confirm(); when a check fails instead, the tests read the
     * error through dialogText().
     */
    static void invia(Activity a) {
        shadowOf(a).clickMenuItem(R.id.invia);
        confirm();
    }

    // ---- jobs ----

    /** The month's expenses with the counts, the previous month, and back. */
    @Test
    public void rimborsiDelMeseEMesiVicini() {
        // Adds an ALB expense on the first day of last month with STATO_APPROVAZIONE 2, which the
        // list shows as Rifiutato, so the previous month has exactly one row.
        TestApp.server().table("RIMBORSI").add(new JsonParser().parse("{ID_RIMBORSO:7,OWNER:'mario.rossi',DT_RIMBORSO:'"
                + LocalDate.now().minusMonths(1).withDayOfMonth(1) + "T00:00:00',TB_TIPO:'ALB',IMPORTO:89.0,STATO_APPROVAZIONE:2}"));
        MainAppActivity main = TestApp.login();
        RimborsiSpesaFragment f = apri(main);
        assertEquals(mese(0), f.tvCurrentMonth.getText().toString());
        // This month's seed is an approved meal at position 0 and a pending km expense at position
        // 1, so each counter reads 1.
        assertEquals("1", f.tvAprovati.getText().toString());
        assertEquals("1", f.tvInApprovazione.getText().toString());
        RecyclerView rv = lista(f);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The subtitle joins the type label and the amount with " | " and ends with the euro sign;
        // 14.5 is shown with one decimal.
        assertEquals("Pasto | 14.5 €", testo(rv, 0, R.id.cell_subtitle));
        assertEquals("Approvato", testo(rv, 0, R.id.cell_status));
        assertEquals("Rimborso chilometrico | 50.4 €", testo(rv, 1, R.id.cell_subtitle));
        assertEquals("In approvazione", testo(rv, 1, R.id.cell_status));

        // btnPrev reloads for the previous month, and the idle lets that load finish.
        f.btnPrev.performClick();
        TestApp.idle();
        assertEquals(mese(-1), f.tvCurrentMonth.getText().toString());
        // The refused expense is not approved, so the approved counter reads 0.
        assertEquals("0", f.tvAprovati.getText().toString());
        assertEquals(1, lista(f).getAdapter().getItemCount());
        assertEquals("Albergo | 89.0 €", testo(lista(f), 0, R.id.cell_subtitle));
        assertEquals("Rifiutato", testo(lista(f), 0, R.id.cell_status));

        // btnNext returns to the current month and its two seeded rows.
        f.btnNext.performClick();
        TestApp.idle();
        assertEquals(mese(0), f.tvCurrentMonth.getText().toString());
        assertEquals(2, lista(f).getAdapter().getItemCount());
    }

    /** A row opens its detail with the receipt. */
    @Test
    public void dettaglioConScontrino() {
        MainAppActivity main = TestApp.login();
        // Row 1 is the pending km expense, which has a receipt attached.
        riga(lista(apri(main)), 1).performClick();
        RimborsiSpesaDettaglioActivity d = TestApp.next(main, RimborsiSpesaDettaglioActivity.class);
        assertEquals("Rimborso chilometrico", vista(d, R.id.tvTipologiaRimborso));
        assertEquals("In approvazione", vista(d, R.id.tvStato));
        assertEquals("Acme Industrie S.p.A.", vista(d, R.id.tvCliente));
        assertEquals("Manutenzione impianti 2024", vista(d, R.id.tvCommessa));
        assertEquals("Fuori comune", vista(d, R.id.tvTipoLuogo));
        assertEquals("Trasferta Bergamo-Milano", vista(d, R.id.tvNote));
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgAllegato).getVisibility());
    }

    /** A pending expense is deleted from its detail; an approved one offers no delete. */
    @Test
    public void eliminaRimborsoNonApprovato() {
        MainAppActivity main = TestApp.login();
        RimborsiSpesaFragment f = apri(main);
        riga(lista(f), 0).performClick();
        RimborsiSpesaDettaglioActivity approvato = TestApp.next(main, RimborsiSpesaDettaglioActivity.class);
        // The approved detail's menu is built into a RoboMenu directly, to check that R.id.delete
        // is never added to it.
        org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(approvato);
        approvato.onCreateOptionsMenu(m);
        assertNull(m.findItem(R.id.delete));

        riga(lista(f), 1).performClick();
        RimborsiSpesaDettaglioActivity d = TestApp.next(main, RimborsiSpesaDettaglioActivity.class);
        // The pending detail does offer delete, and asks for confirmation first.
        shadowOf(d).clickMenuItem(R.id.delete);
        assertEquals("Vuoi eliminare la richiesta?", dialogText());
        confirm();
        assertTrue(d.isFinishing());
        // The server table goes from two rows to one.
        assertEquals(1, TestApp.server().table("RIMBORSI").size());
        TestApp.finishInto(d, main);
        // Coming back to the list reloads it: one row left and nothing pending.
        assertEquals(1, lista(f).getAdapter().getItemCount());
        assertEquals("0", f.tvInApprovazione.getText().toString());
    }

    /** A new expense with amount, client, job, place, payment, "paid by" and a photo from the camera. */
    @Test
    public void nuovoRimborsoConFoto() throws Exception {
        MainAppActivity main = TestApp.login();
        RimborsiSpesaFragment f = apri(main);
        // add_new is visible on the fragment's menu but clicked through the activity that hosts
        // the menu.
        assertTrue(menu(f).findItem(R.id.add_new).isVisible());
        shadowOf(main).clickMenuItem(R.id.add_new);
        RimborsiSpesaNuovaActivity a = TestApp.next(main, RimborsiSpesaNuovaActivity.class);
        RecyclerView form = form(a);
        // With type index 2, stored as ALB, the amount row (5) is visible and the km row (4) is
        // hidden.
        dataETipo(form, 2);
        assertEquals(View.VISIBLE, riga(form, 5).getVisibility());
        assertEquals(View.GONE, riga(form, 4).getVisibility());
        scrivi(form, 5, "86.50");
        riga(form, 2).findViewById(me.welritec.formmaster.R.id.form_value).performClick();
        AlertDialog clienti = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) ((ViewGroup) shadowOf(clienti).getView()).getChildAt(1)).performItemClick(null, 1, 1);
        TestApp.idle();
        // Rows 3, 6 and 7 take the job, the place and the payment; the chosen indices end up as
        // C2024-02, IN and CAR.
        scegli(form, 3, 1);
        scegli(form, 6, 1);
        scegli(form, 7, 2);
        ((RadioGroup) riga(form, 8).findViewById(me.welritec.formmaster.R.id.form_group)).getChildAt(0).performClick();
        scrivi(form, 9, "Cena con il cliente");
        // Row 10's image opens the picker; item 1 of its source dialog is the camera, and
        // fotografa returns a 64x48 image to it.
        riga(form, 10).findViewById(me.welritec.formmaster.R.id.form_image).performClick();
        ShadowActivity picker = TestApp.next(a, ShadowActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        fotografa(picker, new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
        assertNotNull(((ImageView) riga(form, 10).findViewById(me.welritec.formmaster.R.id.form_image)).getDrawable());
        invia(a);
        assertTrue(a.isFinishing());

        JsonObject r = ultimo();
        assertEquals("ALB", r.get("TB_TIPO").getAsString());
        // "86.50" arrives as the double 86.5; the delta 0 requires that exact value.
        assertEquals(86.5, r.get("IMPORTO").getAsDouble(), 0);
        assertEquals(LocalDate.now() + "T00:00:00", r.get("DT_RIMBORSO").getAsString());
        assertEquals(2, r.get("ID_ANAGEN").getAsInt());
        assertEquals("C2024-02", r.get("ID_COMMESSA").getAsString());
        assertEquals("IN", r.get("TIPO_LUOGO").getAsString());
        assertEquals("CAR", r.get("TIPO_PAGAMENTO").getAsString());
        assertEquals("AZI", r.get("TB_SOST_DA").getAsString());
        assertEquals("Cena con il cliente", r.get("NOTE").getAsString());
        assertTrue(r.has("FILE"));
        TestApp.finishInto(a, main);
        // Back on the list, the new expense makes three rows this month.
        assertEquals(3, lista(f).getAdapter().getItemCount());

        // a client with one commessa: the commessa shown, never picked, is the one stored
        shadowOf(main).clickMenuItem(R.id.add_new);
        a = TestApp.next(main, RimborsiSpesaNuovaActivity.class);
        form = form(a);
        dataETipo(form, 2);
        scrivi(form, 5, "20");
        riga(form, 2).findViewById(me.welritec.formmaster.R.id.form_value).performClick();
        clienti = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) ((ViewGroup) shadowOf(clienti).getView()).getChildAt(1)).performItemClick(null, 3, 3);
        TestApp.idle();
        ((RadioGroup) riga(form, 8).findViewById(me.welritec.formmaster.R.id.form_group)).getChildAt(0).performClick();
        invia(a);
        assertEquals(4, ultimo().get("ID_ANAGEN").getAsInt());
        assertEquals("C2024-04", ultimo().get("ID_COMMESSA").getAsString());
    }

    /**
     * The receipt screen opens (the OCR is not operational here, so it shows only the camera
     * surface); its result, a photo and the total found, prefills a new expense.
     */
    @Test
    public void scontrinoPrecompilaIlRimborso() throws Exception {
        MainAppActivity main = TestApp.login();
        RimborsiSpesaFragment f = apri(main);
        shadowOf(main).clickMenuItem(R.id.scontrino);
        // The scanner activity is not driven; its result is set on it directly.
        RimborsiSpesaTextRecognizer ocr = TestApp.next(main, RimborsiSpesaTextRecognizer.class);
        File foto = new File(ocr.getCacheDir(), "scontrino.jpg");
        ImageIO.write(new BufferedImage(60, 120, BufferedImage.TYPE_INT_RGB), "jpg", foto);
        // The result carries the image path and the total as a double; finishInto delivers it to
        // the main activity, which then opens a new expense form.
        ocr.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_IMAGE_PATH", foto.getPath())
                .putExtra("EXTRA_TOTALE_RIMBORSO", 23.5));
        TestApp.finishInto(ocr, main);

        RimborsiSpesaNuovaActivity a = TestApp.next(main, RimborsiSpesaNuovaActivity.class);
        RecyclerView form = form(a);
        assertNotNull(((ImageView) riga(form, 10).findViewById(me.welritec.formmaster.R.id.form_image)).getDrawable());
        // The photo was checked before this step, and the amount after it, so choosing date and
        // type keeps both prefilled values.
        dataETipo(form, 1);
        // The total 23.5 appears with two decimals, as "23.50".
        assertEquals("23.50", ((TextView) riga(form, 5).findViewById(me.welritec.formmaster.R.id.form_input)).getText().toString());
        invia(a);
        assertEquals("PAS", ultimo().get("TB_TIPO").getAsString());
        assertEquals(23.5, ultimo().get("IMPORTO").getAsDouble(), 0);
        assertTrue(ultimo().has("FILE"));
        TestApp.finishInto(a, main);
        assertEquals(3, lista(f).getAdapter().getItemCount());
    }

    // ---- rules and errors ----

    /** The server's refusals show their message and keep the form; the km type sends km instead of an amount. */
    @Test
    public void rifiutiDelServerETipoChilometrico() {
        MainAppActivity main = TestApp.login();
        apri(main);
        shadowOf(main).clickMenuItem(R.id.add_new);
        RimborsiSpesaNuovaActivity a = TestApp.next(main, RimborsiSpesaNuovaActivity.class);
        RecyclerView form = form(a);
        // An empty form is refused at the date first, and stays open.
        invia(a);
        assertEquals("Data della spesa non valida", dialogText());
        assertFalse(a.isFinishing());

        // Type index 0 is the km type: the km row (4) shows and the amount row (5) hides.
        dataETipo(form, 0);
        assertEquals(View.VISIBLE, riga(form, 4).getVisibility());
        assertEquals(View.GONE, riga(form, 5).getVisibility());
        invia(a);
        assertEquals("Indica i chilometri percorsi", dialogText());
        // Still only the two seeded rows: nothing was sent.
        assertEquals(2, TestApp.server().table("RIMBORSI").size());

        scrivi(form, 4, "100");
        invia(a);
        assertTrue(a.isFinishing());
        assertEquals(100, ultimo().get("KM").getAsInt());
        // The amount is derived from the km: 100 km gives 42.0, which is 0.42 per km; the 1e-9
        // tolerance absorbs floating-point rounding.
        assertEquals(42.0, ultimo().get("IMPORTO").getAsDouble(), 1e-9);
    }

    /** A failed client list warns and frees the screen; with no form, sending is refused before anything is sent. */
    @Test
    public void listaClientiNonCaricata() {
        // An AZIENDE row whose ID_ANAGEN is not a number makes the client list fail to load when
        // the form opens.
        TestApp.server().table("AZIENDE").add(new JsonParser().parse("{ID_ANAGEN:'non un numero',NOME:'?'}"));
        MainAppActivity main = TestApp.login();
        apri(main);
        shadowOf(main).clickMenuItem(R.id.add_new);
        RimborsiSpesaNuovaActivity a = TestApp.next(main, RimborsiSpesaNuovaActivity.class);
        // The failure is reported with the no-connection message.
        assertEquals("Nessuna connessione a Internet", dialogText());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // No progress SweetAlertDialog may still be showing once the failure is reported.
            assertFalse(d.isShowing() && d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlerType() == SweetAlertDialog.PROGRESS_TYPE);
        }
        // Send is clicked without confirm(); the "paid by" check refuses it before anything goes
        // out.
        shadowOf(a).clickMenuItem(R.id.invia);
        assertEquals("Indicare da chi sono sostenute le spese", dialogText());
        // RIMBORSI still holds only the two seeded rows.
        assertEquals(2, TestApp.server().table("RIMBORSI").size());
    }
}
