/*
 * Robolectric tests for the hours log, covering a day's entries and totals, the detail screen,
 * deletion, registration, required fields and the hours-and-minutes mode. Each test moves the
 * fragment to its own day with apri and looks in the ORE table by the same offset from today, so
 * tests do not see each other's rows. Form filling and row access reuse the public helpers of
 * PresenzeJobsTest, which address form rows by position and idle after each action. The server is
 * started once for the class, so a test that changes shared user data puts it back in a finally
 * block.
 */
package com.welritec.app_dipendenti.fragments.Ore;

import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.form;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.menu;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.riga;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.scegli;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.scrivi;
import static com.welritec.app_dipendenti.fragments.Presenze.PresenzeJobsTest.testo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Ore.OreDettaglioActivity;
import com.welritec.app_dipendenti.activities.Ore.OreNuovaActivity;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registro ore: each test uses its own day, so the seeded hours of today stay as they are. */
@RunWith(RobolectricTestRunner.class)
public class OreJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /**
     * Opens the hours fragment, then presses next once per day for a positive offset or previous
     * for a negative one, idling after each press so the day reloads; for example, -2 presses
     * previous twice, and 0 stays on today.
     */
    static OreFragment apri(MainAppActivity main, int giorni) {
        OreFragment f = TestApp.open(main, "REGISTRO_ORE");
        for (int i = 0; i < Math.abs(giorni); i++) {
            f.getView().findViewById(giorni > 0 ? R.id.btnNext : R.id.btnPrev).performClick();
            TestApp.idle();
        }
        return f;
    }

    static RecyclerView lista(OreFragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static String totale(OreFragment f) {
        return ((TextView) f.getView().findViewById(R.id.tvTotaleOre)).getText().toString();
    }

    /**
     * Matches on the ISO date prefix (yyyy-MM-dd from LocalDate.toString) of DATA, so the time
     * part is ignored. It returns the first row for that day, or null.
     */
    static JsonObject inStore(int giorni) {
        for (JsonElement e : TestApp.server().table("ORE")) {
            if (e.getAsJsonObject().get("DATA").getAsString().startsWith(LocalDate.now().plusDays(giorni).toString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void ore(int giorni, String id) {
        // The string uses unquoted keys and single quotes, which Gson's lenient parser accepts.
        // Each seeded row is a 2-hour entry at midnight of the chosen day, for the test user.
        TestApp.server().table("ORE").add(new JsonParser().parse("{ID:'" + id + "',OWNER:'mario.rossi',DATA:'"
                + LocalDate.now().plusDays(giorni) + "T00:00:00',ORE:2,ID_ANAGEN:3,ID_COMMESSA:'C2024-03'}"));
    }

    /** Opens the new-hours form from the day shown and fills client Acme and commessa C2024-01. */
    static OreNuovaActivity nuova(MainAppActivity main) {
        // The new-hours form uses the day the fragment is showing, so apri must run first for the
        // right date.
        menu(main, R.id.add_new);
        OreNuovaActivity a = TestApp.next(main, OreNuovaActivity.class);
        scegli(form(a), 1, 2);
        scegli(form(a), 2, 1);
        return a;
    }

    @Test
    public void oreDelGiorno() {
        OreFragment f = apri(TestApp.login(), 0);
        RecyclerView rv = lista(f);
        // The server seeds two entries for today. Hours are shown with a comma and two decimals.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Acme Industrie S.p.A.", testo(rv, 0, R.id.txt_cliente_ore));
        assertEquals("Manutenzione impianti 2024", testo(rv, 0, R.id.txt_comm_ore));
        assertEquals("3,00", testo(rv, 0, R.id.txt_hhmm_ore));
        assertEquals("Ospedale San Carlo", testo(rv, 1, R.id.txt_cliente_ore));
        assertEquals("4,50", testo(rv, 1, R.id.txt_hhmm_ore));
        // The sum is 3.00 + 4.50 = 7,50. Only the prefix is compared, because the clocked-hours
        // part depends on other seeded data. The actual text is passed as the failure message.
        assertTrue(totale(f), totale(f).startsWith("Ore registrate: 7,50 – Ore timbrate: "));
    }

    @Test
    public void dettaglioOre() {
        MainAppActivity main = TestApp.login();
        riga(lista(apri(main, 0)), 0).performClick();
        OreDettaglioActivity d = TestApp.next(main, OreDettaglioActivity.class);
        assertEquals("Acme Industrie S.p.A.", ((TextView) d.findViewById(R.id.tvClienteOre)).getText().toString());
        assertEquals("Manutenzione impianti 2024", ((TextView) d.findViewById(R.id.tvCommessaOre)).getText().toString());
        assertEquals("Primo semestre", ((TextView) d.findViewById(R.id.tvMilestoneOre)).getText().toString());
        assertEquals("Intervento", ((TextView) d.findViewById(R.id.tvFaseOre)).getText().toString());
        // The detail screen shows the raw double (3.0), while the list shows the same value
        // formatted as 3,00.
        assertEquals("3.0", ((TextView) d.findViewById(R.id.tvOreOre)).getText().toString());
        assertEquals("Sostituzione valvola", ((TextView) d.findViewById(R.id.tvInterventoOre)).getText().toString());
    }

    @Test
    public void eliminaOre() {
        // Seeded for yesterday, so apri(main, -1) shows exactly this row at position 0.
        ore(-1, "901");
        MainAppActivity main = TestApp.login();
        OreFragment f = apri(main, -1);
        riga(lista(f), 0).performClick();
        OreDettaglioActivity d = TestApp.next(main, OreDettaglioActivity.class);
        menu(d, R.id.delete);
        confirm();
        assertTrue(d.isFinishing());
        // After the confirmed delete the detail finishes. finishInto returns to the main activity,
        // so the list reloads empty.
        TestApp.finishInto(d, main);
        assertNull(inStore(-1));
        assertEquals(0, lista(f).getAdapter().getItemCount());
    }

    @Test
    public void eliminaOreGiaEliminate() {
        ore(-2, "902");
        MainAppActivity main = TestApp.login();
        riga(lista(apri(main, -2)), 0).performClick();
        OreDettaglioActivity d = TestApp.next(main, OreDettaglioActivity.class);
        // ore appends, so the last element is the row seeded at the start of this test. Removing
        // it makes the delete fail on the server, and the detail stays open with the error.
        TestApp.server().table("ORE").remove(TestApp.server().table("ORE").size() - 1);
        menu(d, R.id.delete);
        confirm();
        assertEquals("Errore durante l'eliminazione delle ore", dialogText());
        assertFalse(d.isFinishing());
    }

    @Test
    public void registraOre() {
        MainAppActivity main = TestApp.login();
        OreFragment f = apri(main, 1);
        OreNuovaActivity a = nuova(main);
        // The spinner indices select the milestone and phase whose codes are checked below;
        // positions 5, 6 and 7 are hours, km and description.
        scegli(form(a), 3, 1); // M01
        scegli(form(a), 4, 2); // F02
        // Hours are typed with a dot, and the list shows them as 2,50.
        scrivi(form(a), 5, "2.5");
        scrivi(form(a), 6, "10");
        scrivi(form(a), 7, "Collaudo");
        menu(a, R.id.invia);
        TestApp.finishInto(a, main);

        JsonObject o = inStore(1);
        // ID_ANAGEN 2 comes from the client picked in nuova.
        assertEquals(2, o.get("ID_ANAGEN").getAsInt());
        assertEquals("C2024-01", o.get("ID_COMMESSA").getAsString());
        assertEquals("M01", o.get("GLB_MILESTONE").getAsString());
        assertEquals("F02", o.get("GLB_FASE").getAsString());
        assertEquals(10, o.get("KM").getAsInt());
        assertEquals("Acme Industrie S.p.A.", testo(lista(f), 0, R.id.txt_cliente_ore));
        assertEquals("Intervento", testo(lista(f), 0, R.id.txt_fase_ore));
        assertEquals("2,50", testo(lista(f), 0, R.id.txt_hhmm_ore));
    }

    @Test
    public void campiObbligatori() {
        MainAppActivity main = TestApp.login();
        apri(main, 2);
        menu(main, R.id.add_new);
        OreNuovaActivity a = TestApp.next(main, OreNuovaActivity.class);
        // An empty form fails first on the commessa. Once client and commessa are chosen it fails
        // on the hours, and no row is stored for that day.
        menu(a, R.id.invia);
        assertEquals("Selezionare la commessa", dialogText());
        scegli(form(a), 1, 2);
        scegli(form(a), 2, 1);
        menu(a, R.id.invia);
        assertEquals("Le ore sono obbligatorie", dialogText());
        assertNull(inStore(2));
    }

    @Test
    public void oreInOreEMinuti() {
        // The flag is set on the first user's INFO_UTENTE before login, so the session reads it.
        // The finally block resets it to 0, so later tests on the shared server get decimal hours
        // again.
        JsonObject info = TestApp.server().table("UTENTI").get(0).getAsJsonObject().getAsJsonObject("INFO_UTENTE");
        info.addProperty("CHK_ABILITA_ORE_MINUTI", 1);
        try {
            MainAppActivity main = TestApp.login();
            OreFragment f = apri(main, 3);
            OreNuovaActivity a = nuova(main);
            assertEquals("Ore (h:mm)", testo(form(a), 5, me.welritec.formmaster.R.id.form_title));
            // An incomplete h:mm value counts as missing hours.
            scrivi(form(a), 5, "2:");
            menu(a, R.id.invia);
            assertEquals("Le ore sono obbligatorie", dialogText());
            // 1:30 is stored as 1.5 hours, and both the list and the total show it as 01:30.
            scrivi(form(a), 5, "1:30");
            menu(a, R.id.invia);
            TestApp.finishInto(a, main);
            assertEquals(1.5, inStore(3).get("ORE").getAsDouble(), 0);
            assertEquals("01:30", testo(lista(f), 0, R.id.txt_hhmm_ore));
            assertTrue(totale(f).startsWith("Ore registrate: 01:30"));
        } finally {
            info.addProperty("CHK_ABILITA_ORE_MINUTI", 0);
        }
    }
}
