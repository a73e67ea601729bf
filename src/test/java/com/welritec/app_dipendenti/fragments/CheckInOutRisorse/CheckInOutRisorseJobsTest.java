/*
 * Tests the resources check-in/check-out fragment, opened by the CHECKIN_RISORSE key after a fresh
 * login in each test. One server is shared by the whole class: it is started before the first test
 * and stopped after the last. Changes to PRENOTAZIONI and RISORSE made by one test stay visible to
 * the later ones. Family selection, row reading, tapping and record lookup come from the resource
 * booking tests. Dialogs are filled through their text fields in view order and confirmed with the
 * positive button.
 */
package com.welritec.app_dipendenti.fragments.CheckInOutRisorse;

import static com.welritec.app_dipendenti.TestApp.dialogText;
import static com.welritec.app_dipendenti.fragments.Risorse.PrenotazioneRisorseJobsTest.famiglia;
import static com.welritec.app_dipendenti.fragments.Risorse.PrenotazioneRisorseJobsTest.righe;
import static com.welritec.app_dipendenti.fragments.Risorse.PrenotazioneRisorseJobsTest.tocca;
import static com.welritec.app_dipendenti.fragments.Risorse.PrenotazioneRisorseJobsTest.trova;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckInOutRisorseJobsTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /**
     * Collects text fields depth-first in preorder, the order in which conferma fills them.
     */
    static void campi(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) campi(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fills the fields of the dialog shown, in order, and confirms it. */
    static void conferma(String... valori) {
        // Takes the most recent dialog as an AppCompat AlertDialog. Fields beyond the values given
        // are left as they are.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> campi = new ArrayList<>();
        campi(d.getWindow().getDecorView(), campi);
        for (int i = 0; i < valori.length; i++) campi.get(i).setText(valori[i]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Takes the resource at this position of the chosen family's list, with a reason and km. */
    static void usaOra(CheckInOutRisorseFragment f, int risorsa, String... campi) {
        // The add menu opens a list dialog of resources. The position indexes that list, not the
        // family's rows, and the form dialog that follows is filled by conferma.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.add_new));
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, risorsa, risorsa);
        TestApp.idle();
        conferma(campi);
    }

    @Test
    public void leMiePrenotazioniDelGiornoConLoStato() {
        CheckInOutRisorseFragment f = TestApp.open(TestApp.login(), "CHECKIN_RISORSE");
        String tutte = String.join("\n", righe(famiglia(f, 0)));
        assertTrue(tutte, tutte.contains("08:00 - 12:00|Sopralluogo Acme|Fiat Panda EF123GH|Check-in: "));
        assertTrue(tutte, tutte.contains("09:00 - 10:00|Riunione di reparto|Sala riunioni Galilei|Check-in: 09:02 – Check-out: --:--|"));
        assertFalse(tutte, tutte.contains("Laura"));
        String sale = String.join("\n", righe(famiglia(f, 2)));
        assertTrue(sale.contains("Riunione di reparto") && !sale.contains("Fiat Panda"));
    }

    @Test
    public void checkInECheckOutConIKm() {
        CheckInOutRisorseFragment f = TestApp.open(TestApp.login(), "CHECKIN_RISORSE");
        RecyclerView rv = famiglia(f, 1);
        tocca(rv, "Sopralluogo Acme");
        conferma("");
        assertEquals("Dati mancanti", dialogText());
        // The same object is read again after each step; the asserts below rely on it showing
        // later changes.
        JsonObject p = trova("PRENOTAZIONI", "ID_AGENDA_RT", "2");
        assertEquals(0, p.get("STATO_CHECK").getAsInt());
        tocca(rv, "Sopralluogo Acme");
        conferma(",");
        assertEquals("Dati mancanti", dialogText());
        tocca(rv, "Sopralluogo Acme");
        // "45300,5" is read with its decimal comma as 45300.5, and the booking becomes checked in.
        conferma("45300,5");
        assertEquals(1, p.get("STATO_CHECK").getAsInt());
        assertEquals(45300.5, p.get("KM_INIZIO").getAsDouble(), 0);
        assertFalse(righe(rv)[0].contains("Check-in: --:--"));
        tocca(rv, "Sopralluogo Acme");
        conferma("45350");
        assertEquals(2, p.get("STATO_CHECK").getAsInt());
        // At check-out, the resource's previous km take the closing value of 45350, and the row
        // shows it.
        assertEquals(45350, trova("RISORSE", "ID_ENTITA", "AUTO01").get("KM_PRECEDENTI").getAsInt());
        assertTrue(righe(rv)[0].contains("Km precedenti: 45350"));
    }

    @Test
    public void usaSubitoUnaRisorsaLibera() {
        CheckInOutRisorseFragment f = TestApp.open(TestApp.login(), "CHECKIN_RISORSE");
        RecyclerView rv = famiglia(f, 3);
        usaOra(f, 1, "Verifica impianto", "");
        JsonObject p = trova("PRENOTAZIONI", "MOTIVO", "Verifica impianto");
        assertEquals("ATTR02 mario.rossi 1", p.get("ID_ENTITA").getAsString() + " " + p.get("USERNAME").getAsString() + " " + p.get("STATO_CHECK"));
        String riga = String.join("\n", righe(rv));
        assertTrue(riga, riga.matches("(?s).*Verifica impianto\\|Termocamera\\|Check-in: \\d\\d:\\d\\d – Check-out: --:--.*"));
    }

    @Test
    public void usaOra_senzaMotivoNonParte_eKmSottoIPrecedentiRifiutati() {
        CheckInOutRisorseFragment f = TestApp.open(TestApp.login(), "CHECKIN_RISORSE");
        famiglia(f, 1);
        int prima = TestApp.server().table("PRENOTAZIONI").size();
        usaOra(f, 1, "", "98800");
        assertEquals("Il motivo è obbligatorio", dialogText());
        usaOra(f, 1, "Trasloco magazzino", "100");
        assertEquals("I km non possono essere inferiori a 98730.0", dialogText());
        assertEquals(prima, TestApp.server().table("PRENOTAZIONI").size());
    }
}
