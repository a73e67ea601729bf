/*
 * Robolectric tests of the leave and permissions section: the summary of hours by state, the list
 * for each state, deleting one day of a pending request, a colleague refusing a request, and new
 * requests made by hours or as a range of days with a photo. The public static helpers lay out a
 * RecyclerView, flatten each row to its visible words, fill form rows through their date, time,
 * segment and spinner widgets, and add, sum or read requests in the server's RICHIESTE table.
 * Tests seed that table with richiesta before logging in, so the screens load the seeded rows, and
 * they check the UI against sums taken from the same table. The server starts once for the class,
 * so requests added by one test remain for the later ones; each test uses its own week, from
 * lunedi(5) to lunedi(9), so their days do not collide.
 */
package com.welritec.app_dipendenti.fragments.FeriePermessi;

import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiDaApprovareDettaglioActivity;
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiDettaglioActivity;
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiElencoActivity;
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiNuovaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welritec.formmaster.activities.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeriePermessiJobsTest {

    /**
     * dd/MM/yyyy is the form in which days appear in the rows and in the server's duplicate-day
     * message, so riga lookups and message assertions format dates with it.
     */
    public static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    // ---- helpers, also used by StraordinariJobsTest ----

    /** The row at pos of a list, laid out. */
    public static View vista(RecyclerView rv, int pos) {
        // The height of 8000 pixels is taller than in the other list helpers so that long forms
        // have a holder even for row 8; a position outside the laid-out area has no holder and
        // this throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** What each row of a list shows: its visible texts, each followed by a space. */
    public static List<String> righe(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Each row is laid out again through vista before it is read, so the list may have changed
        // since the previous call.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(testo(vista(rv, i)));
        return out;
    }

    /**
     * Builds a row's text depth-first: a view that is not VISIBLE contributes nothing, its
     * children included; a TextView contributes its text plus one space only when it is not empty;
     * any other group joins its children in order. A row with visible labels "Effettuati" and
     * "8.0" and an empty third one gives "Effettuati 8.0 ".
     */
    static String testo(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + " " : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(testo(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The first row showing the given word(s). */
    public static int riga(RecyclerView rv, String text) {
        List<String> rows = righe(rv);
        // The leading space makes the search match whole space-separated words, so "12" matches
        // "ore 12 " but not "112 "; the first matching row wins, and no match fails the test with
        // every row listed in the message.
        for (int i = 0; i < rows.size(); i++) if ((" " + rows.get(i)).contains(" " + text + " ")) return i;
        throw new AssertionError(text + " not in " + rows);
    }

    public static void tocca(RecyclerView rv, int pos) {
        vista(rv, pos).performClick();
        TestApp.idle();
    }

    /** Picks a day in the date row at pos of a form. */
    public static void data(RecyclerView form, int pos, LocalDate d) {
        // Clicks the row's value field to open its date dialog; DatePickerDialog takes a
        // zero-based month, hence the minus one, and the positive button followed by idle lets the
        // form take the new day.
        vista(form, pos).findViewById(me.welritec.formmaster.R.id.form_value).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * The same steps for a time row, with the hour given on a 24-hour clock.
     */
    static void ora(RecyclerView form, int pos, int h, int m) {
        vista(form, pos).findViewById(me.welritec.formmaster.R.id.form_value).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(h, m);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Chooses the segment button at index in the form row at pos. */
    public static void segmento(RecyclerView form, int pos, int index) {
        ((RadioGroup) vista(form, pos).findViewById(me.welritec.formmaster.R.id.form_group)).getChildAt(index).performClick();
        TestApp.idle();
    }

    /**
     * Moves to this week's Monday, which is in the past on any other weekday, then adds whole
     * weeks; lunedi(5) therefore lies at least 29 days ahead, counted from a Sunday.
     */
    public static LocalDate lunedi(int settimane) {
        return LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(settimane);
    }

    public static JsonArray richieste() {
        return TestApp.server().table("RICHIESTE");
    }

    /** Puts a request into the stand-in's store, one row per day. */
    public static JsonObject richiesta(String kind, String owner, String stato, String tipo, double ore, LocalDate... giorni) {
        int id = 0;
        // The new id is one more than the largest ID_RICHIESTA already in the table, or 1 when the
        // table is empty.
        for (JsonElement e : richieste()) id = Math.max(id, e.getAsJsonObject().get("ID_RICHIESTA").getAsInt());
        JsonObject q = new JsonObject();
        q.addProperty("ID_RICHIESTA", id + 1);
        q.addProperty("KIND", kind);
        q.addProperty("OWNER", owner);
        q.addProperty("CODICE_TIPOLOGIA", tipo);
        // The creation time is today at 08:00, written as a local date-time string with no zone.
        q.addProperty("DATA_CREAZIONE", LocalDate.now() + "T08:00:00");
        q.addProperty("STATO", stato);
        JsonArray rows = new JsonArray();
        for (LocalDate d : giorni) {
            JsonObject r = new JsonObject();
            // Rows are numbered from 1 in the order the days are given, and every row gets the
            // same hours and a whole-day description with empty times; with no days the request
            // has an empty RIGHE array.
            r.addProperty("K2_RIGA", rows.size() + 1);
            r.addProperty("DATA", d + "T00:00:00");
            r.addProperty("ORE", ore);
            r.addProperty("DALLE", "");
            r.addProperty("ALLE", "");
            r.addProperty("DESCR_ORARIO", "Giornata intera");
            rows.add(r);
        }
        q.add("RIGHE", rows);
        // The request is added to the table the server holds, so it is seen on the next load;
        // tests therefore call this before login or before opening a screen.
        richieste().add(q);
        return q;
    }

    /** Hours of a user's requests of a kind in a state, as the store holds them. */
    public static double ore(String kind, String owner, String stato) {
        return ore(kind, owner, stato, null);
    }

    /**
     * A null tipo matches every type; the ORE of every row of every matching request are added up,
     * so two days of 8 hours give 16.
     */
    static double ore(String kind, String owner, String stato, String tipo) {
        double sum = 0;
        for (JsonElement e : richieste()) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("KIND").getAsString().equals(kind) && q.get("OWNER").getAsString().equals(owner) && q.get("STATO").getAsString().equals(stato)
                    && (tipo == null || tipo.equals(q.get("CODICE_TIPOLOGIA").getAsString())))
                for (JsonElement r : q.getAsJsonArray("RIGHE")) sum += r.getAsJsonObject().get("ORE").getAsDouble();
        }
        return sum;
    }

    public static String stato(JsonObject q) {
        return q.get("STATO").getAsString();
    }

    /**
     * Returns the request most recently appended to the table, which after invia is the one the
     * app just sent; an empty table makes get(-1) throw.
     */
    public static JsonObject ultima() {
        return richieste().get(richieste().size() - 1).getAsJsonObject();
    }

    /**
     * Lays out the whole window at 480 by 2000 pixels so views inside the detail screen's pager
     * get a size; it is called again after changing the pager page.
     */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        TestApp.idle();
    }

    /** The new-request form with a type (spinner position), day or period (segment) and a start day. */
    static FeriePermessiNuovaActivity nuova(MainAppActivity main, FeriePermessiFragment f, int tipo, int periodo, LocalDate da) {
        // The fragment's menu handler is called directly with a fake menu item instead of a click
        // on the toolbar.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.add_new));
        FeriePermessiNuovaActivity nuova = TestApp.next(main, FeriePermessiNuovaActivity.class);
        RecyclerView form = nuova.findViewById(R.id.recyclerView);
        ((Spinner) vista(form, 0).findViewById(me.welritec.formmaster.R.id.form_spinner)).setSelection(tipo);
        // After the type changes, the form is laid out again and idled before the segment at row 1
        // is used, so rows that depend on the type are in place.
        vista(form, 0);
        TestApp.idle();
        segmento(form, 1, periodo);
        // A null start day leaves the date empty, which the required-date test relies on.
        if (da != null) data(form, 2, da);
        return nuova;
    }

    static void invia(Activity a) {
        // Sends from the menu, idles so the send's effect settles, then answers the dialog through
        // confirm; calling confirm before idle would find no dialog.
        shadowOf(a).clickMenuItem(R.id.invia);
        TestApp.idle();
        confirm();
    }

    static RecyclerView lista(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    // ---- jobs ----

    @Test
    public void riepilogo() {
        FeriePermessiFragment f = TestApp.open(TestApp.login(), "FERIE_PERMESSI");
        // Only types FER, PER and ROL have an allowance here; hours of other types such as MAL are
        // not subtracted.
        double usate = 0; // leave types with an allowance
        for (String tipo : new String[] {"FER", "PER", "ROL"})
            usate += ore("FERIE", "mario.rossi", "APPROVATA", tipo) + ore("FERIE", "mario.rossi", "IN_APPROVAZIONE", tipo);
        // The allowances add up to 160 + 72 + 32 = 264 hours, and the residual is 264 minus the
        // approved and pending hours, with two decimals in the default locale: 16 hours used gives
        // 248.00, or 248,00 where the decimal separator is a comma.
        assertEquals(new DecimalFormat("0.00").format(160 + 72 + 32 - usate), f.tvOreResidue.getText().toString());
        assertEquals(new DateTimeUtils().getFormattedToday(), f.tvDateTime.getText().toString());
        List<String> rows = righe(f.recyclerView);
        assertEquals(4, rows.size());
        // Exactly 8 hours are done for this user in the server's data, and the double prints as
        // 8.0.
        assertEquals("Effettuati 8.0 ", rows.get(0));
        assertTrue(rows.get(1).startsWith("Programmati "));
        assertTrue(rows.get(2).startsWith("In approvazione "));
        assertTrue(rows.get(3).startsWith("Residui "));
    }

    @Test
    public void elencoPerStato() {
        MainAppActivity main = TestApp.login();
        FeriePermessiFragment f = TestApp.open(main, "FERIE_PERMESSI");
        // The planned row has no hours at this point, so a toast is shown and no list opens.
        tocca(f.recyclerView, 1); // no hours planned: a toast, no list
        assertEquals("Non ci sono ore da approvare", ShadowToast.getTextOfLatestToast());
        // The residual row opens a list with one row for each type that has an allowance.
        tocca(f.recyclerView, 3);
        FeriePermessiElencoActivity elenco = TestApp.next(main, FeriePermessiElencoActivity.class);
        assertEquals("Residui", elenco.getTitle().toString());
        List<String> rows = righe(lista(elenco));
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).contains("Ferie"));
        assertTrue(rows.get(1).contains("Permesso"));
        assertTrue(rows.get(2).contains("Riduzione orario (ROL)"));
    }

    @Test
    public void eliminaGiorno() {
        // Two pending days in week 5; the first one is later found by its formatted date.
        JsonObject q = richiesta("FERIE", "mario.rossi", "IN_APPROVAZIONE", "FER", 8, lunedi(5), lunedi(5).plusDays(1));
        MainAppActivity main = TestApp.login();
        FeriePermessiFragment f = TestApp.open(main, "FERIE_PERMESSI");
        tocca(f.recyclerView, 2);
        FeriePermessiElencoActivity elenco = TestApp.next(main, FeriePermessiElencoActivity.class);
        // The row count is taken before the deletion, because earlier tests may already have added
        // rows to this list.
        int n = righe(lista(elenco)).size();
        tocca(lista(elenco), riga(lista(elenco), lunedi(5).format(DMY)));
        FeriePermessiDettaglioActivity dettaglio = TestApp.next(elenco, FeriePermessiDettaglioActivity.class);
        // approved meanwhile: the refusal is shown and the screen stays
        q.addProperty("STATO", "APPROVATA");
        // The request is approved after its detail screen has opened, so the delete is expected to
        // be checked against the server, which refuses it with a dialog while the screen stays
        // open.
        shadowOf(dettaglio).clickMenuItem(R.id.delete);
        confirm();
        assertEquals("Si possono eliminare solo richieste in approvazione", dialogText());
        assertFalse(dettaglio.isFinishing());
        q.addProperty("STATO", "IN_APPROVAZIONE");
        shadowOf(dettaglio).clickMenuItem(R.id.delete);
        confirm();
        // Only the opened day is removed, so the request keeps its other row, and the reloaded
        // list shows one row fewer.
        assertEquals(1, q.getAsJsonArray("RIGHE").size());
        assertTrue(dettaglio.isFinishing());
        TestApp.finishInto(dettaglio, elenco);
        assertEquals(n - 1, righe(lista(elenco)).size());
    }

    @Test
    public void rifiutaRichiestaCollega() {
        // The colleague's own approved day on the same Monday is added so that it appears among
        // the absences of others shown next to the request.
        JsonObject q = richiesta("FERIE", "mario.rossi", "IN_APPROVAZIONE", "PER", 8, lunedi(6), lunedi(6).plusDays(1));
        richiesta("FERIE", "laura.bianchi", "APPROVATA", "FER", 8, lunedi(6));
        MainAppActivity main = TestApp.login("laura.bianchi", "password");
        FeriePermessiFragment f = TestApp.open(main, "FERIE_PERMESSI");
        // For the approving account the summary has a fifth row, at index 4, holding the requests
        // waiting for its approval.
        tocca(f.recyclerView, 4);
        FeriePermessiElencoActivity elenco = TestApp.next(main, FeriePermessiElencoActivity.class);
        // The request id is searched as a whole word, so it cannot match a longer id that contains
        // it.
        tocca(lista(elenco), riga(lista(elenco), q.get("ID_RICHIESTA").getAsString()));
        FeriePermessiDaApprovareDettaglioActivity d = TestApp.next(elenco, FeriePermessiDaApprovareDettaglioActivity.class);
        layout(d);
        assertEquals("Mario Rossi", ((TextView) d.findViewById(R.id.tvOperatore_da_app)).getText().toString());
        ((SegmentedButtonGroup) d.findViewById(R.id.segmentControl_da_app)).getChildAt(1).performClick();
        ((EditText) d.findViewById(R.id.editTextNota_da_app)).setText("Troppe assenze");
        ((ViewPager) d.findViewById(R.id.viewPager_da_app)).setCurrentItem(2, false); // its days, others' absences
        // After the pager jumps to page 2 without animation, the window is laid out again so the
        // page fragments have views to read.
        layout(d);
        List<String> liste = new ArrayList<>();
        for (androidx.fragment.app.Fragment page : d.getSupportFragmentManager().getFragments())
            if (page.getView() != null && page.getView().findViewById(R.id.recycler_view_fp_altri) != null)
                liste.add(righe(page.getView().findViewById(R.id.recycler_view_fp_altri)).toString());
        // Two pager fragments are expected to hold the others' absence list; the colleague's day
        // has to appear in their joined text.
        assertEquals(2, liste.size());
        assertTrue(liste.toString(), liste.toString().contains("Laura Bianchi " + lunedi(6).format(DMY)));
        // Sending with segment 1 chosen and a note is expected to mark the request RIFIUTATA,
        // store the note and finish the screen.
        shadowOf(d).clickMenuItem(R.id.invia);
        TestApp.idle();
        assertEquals("RIFIUTATA", stato(q));
        assertEquals("Troppe assenze", q.get("NOTA_APPROVAZIONE").getAsString());
        assertTrue(d.isFinishing());
    }

    @Test
    public void richiestaAOre() {
        MainAppActivity main = TestApp.login();
        FeriePermessiFragment f = TestApp.open(main, "FERIE_PERMESSI");
        // Spinner position 1 is type PER, and segment 0 is a single day.
        FeriePermessiNuovaActivity nuova = nuova(main, f, 1, 0, lunedi(7));
        RecyclerView form = nuova.findViewById(R.id.recyclerView);
        // Rows 5 and 6 are the from and to times; 09:00 to 11:30 is 2.5 hours, saved with the
        // description "09:00 - 11:30".
        ora(form, 5, 9, 0);
        ora(form, 6, 11, 30);
        invia(nuova);
        JsonObject q = ultima();
        assertEquals("PER", q.get("CODICE_TIPOLOGIA").getAsString());
        JsonArray rows = q.getAsJsonArray("RIGHE");
        assertEquals(1, rows.size());
        assertEquals(2.5, rows.get(0).getAsJsonObject().get("ORE").getAsDouble(), 0.001);
        assertEquals("09:00 - 11:30", rows.get(0).getAsJsonObject().get("DESCR_ORARIO").getAsString());
        assertTrue(nuova.isFinishing());
        TestApp.finishInto(nuova, main);
        // Back on the summary, the pending row has to equal the table's new pending total, printed
        // the way Java turns a double into a string, such as 26.5.
        assertEquals("In approvazione " + ore("FERIE", "mario.rossi", "IN_APPROVAZIONE") + " ", righe(f.recyclerView).get(2));
    }

    // ---- rules ----

    @Test
    public void dataObbligatoriaERifiutoDelServer() {
        // A pending day in week 8 is added so that a new request for the same day is refused by
        // the server.
        richiesta("FERIE", "mario.rossi", "IN_APPROVAZIONE", "FER", 8, lunedi(8));
        int n = richieste().size();
        MainAppActivity main = TestApp.login();
        FeriePermessiNuovaActivity nuova = nuova(main, TestApp.open(main, "FERIE_PERMESSI"), 0, 0, null);
        // The first send, with no day set, fails at the required-date rule; the second fails on
        // the duplicate day, so the table size stays at n and the form stays open.
        invia(nuova);
        assertEquals("La data è obbligatoria", dialogText());
        data(nuova.findViewById(R.id.recyclerView), 2, lunedi(8));
        invia(nuova);
        assertEquals("Esiste già una richiesta per il " + lunedi(8).format(DMY), dialogText());
        assertEquals(n, richieste().size());
        assertFalse(nuova.isFinishing());
    }

    @Test
    public void periodoAGiornateConFoto() throws Exception {
        MainAppActivity main = TestApp.login();
        // Spinner position 3 is type MAL and segment 1 is a period, starting on the Monday of week
        // 9.
        FeriePermessiNuovaActivity nuova = nuova(main, TestApp.open(main, "FERIE_PERMESSI"), 3, 1, lunedi(9));
        RecyclerView form = nuova.findViewById(R.id.recyclerView);
        // An end day two days after the start gives three daily rows, Monday to Wednesday.
        data(form, 3, lunedi(9).plusDays(2));
        // Tapping the image field opens the picker activity; item 0 of its dialog is chosen, and
        // the result sent back points to a 20 by 20 JPEG written to the cache directory.
        vista(form, 8).findViewById(me.welritec.formmaster.R.id.form_image).performClick();
        ShadowActivity picker = TestApp.next(nuova, ShadowActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File foto = new File(nuova.getCacheDir(), "certificato.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered to the picker for the activity it started, with RESULT_OK and
        // the photo's file URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        TestApp.idle();
        invia(nuova);
        JsonObject q = ultima();
        assertEquals("MAL", q.get("CODICE_TIPOLOGIA").getAsString());
        assertEquals(3, q.getAsJsonArray("RIGHE").size());
        // The last of the three days carries a full 8 hours, and the request holds the photo under
        // ALLEGATO.
        assertEquals(8, q.getAsJsonArray("RIGHE").get(2).getAsJsonObject().get("ORE").getAsDouble(), 0.001);
        assertTrue(q.has("ALLEGATO"));
    }
}
