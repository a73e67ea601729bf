/*
 * Robolectric tests for daily presence entries: the day list with its totals row, creating and
 * then editing, deleting, closing a week, and validation followed by refusal for a closed week.
 * The class also holds the public helpers that OreJobsTest imports. riga lays a RecyclerView out
 * at a fixed size so its rows exist, scegli and scrivi fill form rows by position, and menu clicks
 * an item and idles. Each test uses its own day offset through apri and inStore, and the server is
 * started once for the class.
 */
package com.welritec.app_dipendenti.fragments.Presenze;

import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Presenze.GestionePresenzaActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presenze: each test uses its own day, so the seeded entries of today stay as they are. */
@RunWith(RobolectricTestRunner.class)
public class PresenzeJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /** The row at pos of a list, laid out as on a screen. */
    public static View riga(RecyclerView rv, int pos) {
        // Measures the list at exactly 480×4000 and lays it out, so that view holders are created
        // and bound. Without a layout, findViewHolderForAdapterPosition returns null, so the
        // position asked for must fit within this height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void menu(android.app.Activity a, int id) {
        // Idles after the click, so posted work and request callbacks finish before the test
        // asserts.
        shadowOf(a).clickMenuItem(id);
        TestApp.idle();
    }

    public static RecyclerView form(android.app.Activity a) {
        // The presence form and the hours form share the same list id, which is why OreJobsTest
        // can reuse this helper.
        return a.findViewById(R.id.recyclerViewOre);
    }

    public static String testo(RecyclerView rv, int pos, int id) {
        return ((TextView) riga(rv, pos).findViewById(id)).getText().toString();
    }

    /** Picks item voce of the form spinner at pos, as the user would. */
    public static void scegli(RecyclerView form, int pos, int voce) {
        Spinner s = riga(form, pos).findViewById(me.welritec.formmaster.R.id.form_spinner);
        // Besides setting the selection, the listener is called directly, with a null view and the
        // position used as the id, so the form reacts at once; the idle call then runs any work it
        // posted.
        s.setSelection(voce);
        s.getOnItemSelectedListener().onItemSelected(s, null, voce, voce);
        TestApp.idle();
    }

    public static void scrivi(RecyclerView form, int pos, String text) {
        ((EditText) riga(form, pos).findViewById(me.welritec.formmaster.R.id.form_input)).setText(text);
    }

    static PresenzeFragment apri(MainAppActivity main, int giorni) {
        PresenzeFragment f = TestApp.open(main, "PRESENZE");
        for (int i = 0; i < Math.abs(giorni); i++) {
            f.getView().findViewById(giorni > 0 ? R.id.btnNext : R.id.btnPrev).performClick();
            TestApp.idle();
        }
        return f;
    }

    static RecyclerView lista(PresenzeFragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static void presenza(int giorni, int k3, String tipologia, double ore) {
        // Locale.ROOT keeps a dot in the double (2.0), so the JSON number stays valid under any
        // default locale. The date is formatted by LocalDate.toString as ISO.
        TestApp.server().table("PRESENZE").add(new JsonParser().parse(String.format(java.util.Locale.ROOT,
                "{OWNER:'mario.rossi',DT_PRESENZA:'%sT00:00:00',K3_RIGA:%d,TB_TIPOLOGIA:'%s',ID_COMMESSA:'INT-001',H_ORD:%s}",
                LocalDate.now().plusDays(giorni), k3, tipologia, ore)));
    }

    static JsonObject inStore(int giorni) {
        for (com.google.gson.JsonElement e : TestApp.server().table("PRESENZE")) {
            if (e.getAsJsonObject().get("DT_PRESENZA").getAsString().startsWith(LocalDate.now().plusDays(giorni).toString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void presenzeDelGiorno() {
        MainAppActivity main = TestApp.login();
        RecyclerView rv = lista(apri(main, 0));
        // Two seeded entries and one totals row. Ordinary hours add up to 4,0 + 4,0 = 8,0, and the
        // extra 1,5 appears after the plus sign.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Lavoro ordinario", testo(rv, 0, R.id.cell_row_one));
        assertEquals("C2024-01 - Manutenzione impianti 2024", testo(rv, 0, R.id.cell_row_two));
        assertEquals("4,0", testo(rv, 0, R.id.cell_hhmm));
        assertEquals("Trasferta", testo(rv, 1, R.id.cell_row_one));
        assertEquals("4,0 + 1,5", testo(rv, 1, R.id.cell_hhmm));
        assertEquals("TOTALE ORE", testo(rv, 2, R.id.cell_row_one));
        assertEquals("8,0 + 1,5", testo(rv, 2, R.id.cell_hhmm));
    }

    @Test
    public void nuovaEModifica() {
        MainAppActivity main = TestApp.login();
        PresenzeFragment f = apri(main, 1);
        menu(main, R.id.add_new);
        GestionePresenzaActivity a = TestApp.next(main, GestionePresenzaActivity.class);
        scegli(form(a), 0, 2); // Smart working
        scegli(form(a), 1, 3); // C2024-02
        scrivi(form(a), 3, "6");
        ((CompoundButton) riga(form(a), 7).findViewById(me.welritec.formmaster.R.id.form_switch)).setChecked(true);
        menu(a, R.id.invia);
        TestApp.finishInto(a, main);

        JsonObject p = inStore(1);
        assertEquals("SW", p.get("TB_TIPOLOGIA").getAsString());
        assertEquals("C2024-02", p.get("ID_COMMESSA").getAsString());
        assertEquals(1, p.get("CHK_SMART_WORKING").getAsInt());
        assertEquals("Smart working", testo(lista(f), 0, R.id.cell_row_one));

        riga(lista(f), 0).performClick();
        a = TestApp.next(main, GestionePresenzaActivity.class);
        // On reopening, the stored 6 is shown as 6.0. The edit is typed with a comma, 7,5, and
        // must be stored as 7.5.
        assertEquals("6.0", ((EditText) riga(form(a), 3).findViewById(me.welritec.formmaster.R.id.form_input)).getText().toString());
        scrivi(form(a), 3, "7,5");
        menu(a, R.id.invia);
        TestApp.finishInto(a, main);
        assertEquals(7.5, inStore(1).get("H_ORD").getAsDouble(), 0);
        assertEquals("7,5", testo(lista(f), 0, R.id.cell_hhmm));
    }

    @Test
    public void eliminaPresenza() {
        presenza(-1, 1, "FOR", 2);
        MainAppActivity main = TestApp.login();
        PresenzeFragment f = apri(main, -1);
        riga(lista(f), 0).performClick();
        GestionePresenzaActivity a = TestApp.next(main, GestionePresenzaActivity.class);
        menu(a, R.id.delete);
        confirm();
        TestApp.finishInto(a, main);
        assertNull(inStore(-1));
        assertEquals(0, lista(f).getAdapter().getItemCount());
    }

    @Test
    public void chiudiSettimana() {
        // The seeded entry gives the week of 14 days ago a row, which the closed state is then
        // shown on.
        presenza(-14, 1, "ORD", 8);
        MainAppActivity main = TestApp.login();
        PresenzeFragment f = apri(main, -14);
        menu(main, R.id.chiudi_settimana);
        confirm();
        assertEquals("Settimana chiusa", dialogText());
        // The closed week is recorded by its Monday at midnight. with(MONDAY) moves to the Monday
        // of the same ISO week, so a Thursday goes back three days.
        assertTrue(TestApp.server().table("SETTIMANE_CHIUSE").toString()
                .contains(LocalDate.now().minusDays(14).with(DayOfWeek.MONDAY) + "T00:00:00"));
        assertEquals("Chiusa", testo(lista(f), 0, R.id.cell_row_tree));
        // A row of a closed week no longer opens the editor, so no activity is started.
        riga(lista(f), 0).performClick(); // no longer modifiable
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void campiObbligatoriERifiuto() {
        // The week of 21 days ago is marked closed directly in the store, so the form passes its
        // own checks and the refusal comes from the server.
        LocalDate lunedi = LocalDate.now().minusDays(21).with(DayOfWeek.MONDAY);
        TestApp.server().table("SETTIMANE_CHIUSE").add(new JsonParser().parse(
                "{OWNER:'mario.rossi',LUNEDI:'" + lunedi + "T00:00:00'}"));
        MainAppActivity main = TestApp.login();
        apri(main, -21);
        menu(main, R.id.add_new);
        GestionePresenzaActivity a = TestApp.next(main, GestionePresenzaActivity.class);
        menu(a, R.id.invia);
        assertEquals("Selezionare la tipologia", dialogText());
        scegli(form(a), 0, 1);
        menu(a, R.id.invia);
        assertEquals("Le ore sono obbligatorie", dialogText());
        // A lone comma counts as missing hours, just like an empty field.
        scrivi(form(a), 3, ",");
        menu(a, R.id.invia);
        assertEquals("Le ore sono obbligatorie", dialogText());
        scrivi(form(a), 3, "8");
        menu(a, R.id.invia);
        // The closed week blocks the save. The activity stays open and no row is stored for that
        // day.
        assertEquals("Settimana chiusa: presenze non modificabili", dialogText());
        assertFalse(a.isFinishing());
        assertNull(inStore(-21));
    }
}
