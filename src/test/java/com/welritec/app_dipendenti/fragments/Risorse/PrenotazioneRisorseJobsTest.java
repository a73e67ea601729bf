/*
 * Robolectric tests that drive the resource-booking screens through their real views against the
 * test server, then check both what the screens show and what ended up in the server's
 * PRENOTAZIONI table. Each test goes through the same path: log in, open the PRENOTAZIONE_RISORSE
 * fragment, pick a family in its spinner, tap a resource row, then work on its bookings screen or
 * on the new or edit form it starts. The static helpers lay lists out at a fixed size so row
 * holders exist, read a row as its joined texts, tap rows with real touch events, and look up
 * server records with trova. Some helpers are static so other test classes can reuse them. The
 * server is started once for the whole class and stopped after its last test.
 */
package com.welritec.app_dipendenti.fragments.Risorse;

import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.PrenotazioniRisorse.ModificaPrenotazioneRisorsaActivity;
import com.welritec.app_dipendenti.activities.PrenotazioniRisorse.NuovaPrenotazioneRisorsaActivity;
import com.welritec.app_dipendenti.activities.PrenotazioniRisorse.PrenotazioneRisorsaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.welritec.formmaster.activities.ExternListActivity;

@RunWith(RobolectricTestRunner.class)
public class PrenotazioneRisorseJobsTest {

    /**
     * Runs once before the first test, so the server is started once per class rather than once
     * per test.
     */
    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    /**
     * Runs once after the last test of the class.
     */
    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /**
     * A RecyclerView that has not been measured and laid out has bound no rows, so
     * findViewHolderForAdapterPosition returns null. Forcing an exact 480 x 3000 px size makes
     * every row that fits get a holder. The same view is returned so a call can be chained, as the
     * time line test does.
     */
    public static RecyclerView stendi(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv;
    }

    /** Lays the list out and returns the texts of its rows, one string per row. */
    public static String[] righe(RecyclerView rv) {
        // The layout is forced first. Every adapter position must fit in the 3000 px height,
        // otherwise its holder is null and reading its text fails.
        stendi(rv);
        String[] out = new String[rv.getAdapter().getItemCount()];
        // Each row becomes the joined texts of its item view, for example "Prenotata da Mario
        // Rossi|08:00 - 12:00|".
        for (int i = 0; i < out.length; i++) out[i] = testo(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    /** Taps the first row holding text, as a finger would (RecyclerItemClickListener). */
    public static void tocca(RecyclerView rv, String text) {
        // The row is matched with contains, so "Fiat Panda" picks the row that starts "Fiat Panda
        // EF123GH". The list is laid out again here, so the positions and coordinates used below
        // come from a fresh layout.
        String[] righe = righe(rv);
        for (int i = 0; i < righe.length; i++) {
            if (!righe[i].contains(text)) continue;
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // The touch lands 5 px inside the row's left edge and halfway down its height, in the
            // list's coordinates.
            float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // The DOWN and UP events share the same start time and position, with UP 20 ms later,
            // which makes a short tap rather than a long press or a scroll. TestApp.idle() is then
            // called before returning, so the caller sees what the tap caused.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
            TestApp.idle();
            return;
        }
        // Reached only when no row contains the text, so a missing row fails the test and names
        // the text it looked for.
        throw new AssertionError("no row with " + text);
    }

    /** All the texts shown in a view tree, separated by "|". */
    public static String testo(View v) {
        // Any TextView, including EditText and Button subclasses, contributes its text and a "|".
        // ViewGroups are walked in child order, and all other views, such as the status ImageView,
        // contribute nothing. A row with a single label therefore gives "Sala riunioni Galilei|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(testo(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Scans the named server table and returns the first record whose key's string value equals
     * value. It returns null when none matches, which the delete test uses to prove a record is
     * gone.
     */
    public static JsonObject trova(String table, String key, String value) {
        for (JsonElement e : TestApp.server().table(table)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Picks the family at this position in the screen's spinner; returns the resource list. */
    public static RecyclerView famiglia(android.app.Fragment f, int posizione) {
        ((Spinner) f.getView().findViewById(R.id.spinner_famiglie)).setSelection(posizione);
        // The list is read only after TestApp.idle(). As the tests below use them, position 0
        // holds the cars, 1 the meeting rooms and 2 the family with Proiettore.
        TestApp.idle();
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** The status dot of a resource row, as the drawable id it was loaded from. */
    static int pallino(android.app.Fragment f, int row) {
        // righe is called only for its layout side effect, so the row's holder exists.
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        righe(rv);
        ImageView dot = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_status);
        // Robolectric's drawable shadow reports the resource id the drawable was created from, so
        // the dot can be compared with R.drawable constants.
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void risorseDiUnaFamigliaNelGiorno() {
        // The car family lists exactly two rows, Panda before Transit. Pressing btnNext turns the
        // first row's dot from orange to green, so the dot follows what that button changes.
        MainAppActivity main = TestApp.login();
        PrenotazioneRisorseFragment f = TestApp.open(main, "PRENOTAZIONE_RISORSE");
        String[] auto = righe(famiglia(f, 0));
        assertEquals(2, auto.length);
        assertTrue(auto[0].startsWith("Fiat Panda EF123GH"));
        assertTrue(auto[1].startsWith("Ford Transit FT456JK"));
        assertEquals(R.drawable.if_circle_orange, pallino(f, 0));
        f.getView().findViewById(R.id.btnNext).performClick();
        TestApp.idle();
        assertEquals(R.drawable.if_circle_green, pallino(f, 0));
        String[] sale = righe(famiglia(f, 1));
        // Meeting-room rows hold only the name label, so they match exactly with a single trailing
        // bar.
        assertEquals("Sala riunioni Galilei|", sale[0]);
        assertEquals("Sala riunioni Volta|", sale[1]);
    }

    /** The resource's bookings screen, reached from the drawer through a family and a resource. */
    static PrenotazioneRisorsaActivity risorsa(MainAppActivity main, int famiglia, String nome) {
        // The fragment is opened again from main on every call, so one test can visit two
        // resources in turn.
        PrenotazioneRisorseFragment f = TestApp.open(main, "PRENOTAZIONE_RISORSE");
        tocca(famiglia(f, famiglia), nome);
        return TestApp.next(main, PrenotazioneRisorsaActivity.class);
    }

    /**
     * Opens the new-booking form through the add_new menu item of the resource's bookings screen.
     */
    static NuovaPrenotazioneRisorsaActivity nuova(PrenotazioneRisorsaActivity pren) {
        shadowOf(pren).clickMenuItem(R.id.add_new);
        return TestApp.next(pren, NuovaPrenotazioneRisorsaActivity.class);
    }

    static View riga(Activity a, int row) {
        // Form fields are addressed by adapter position. As the tests below read them, row 0 holds
        // the reason EditText and row 5 the customer.
        RecyclerView form = a.findViewById(R.id.recyclerView);
        righe(form);
        return form.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Picks an option of the form's extern spinner in this row, through its list screen. */
    static void scegli(Activity a, int row, String voce) {
        // Clicking the row's value opens an ExternListActivity. The option is tapped there by its
        // text, and the list screen is then closed back into the form through TestApp.finishInto.
        riga(a, row).findViewById(R.id.form_value).performClick();
        ExternListActivity ext = TestApp.next(a, ExternListActivity.class);
        tocca(ext.findViewById(R.id.recycler_view_extern), voce);
        TestApp.finishInto(ext, a);
    }

    @Test
    public void prenotazioniDiUnaRisorsaNelGiornoScelto() {
        // Family 0 with "Fiat Panda" opens that car's bookings. Its header shows the name and the
        // plate together.
        PrenotazioneRisorsaActivity pren = risorsa(TestApp.login(), 0, "Fiat Panda");
        assertEquals("Fiat Panda EF123GH", ((TextView) pren.findViewById(R.id.tv_risorsa)).getText().toString());
        RecyclerView rv = pren.findViewById(R.id.recycler_view);
        String giorno = String.join("\n", righe(rv));
        assertTrue(giorno, giorno.contains("Prenotata da Mario Rossi|08:00 - 12:00|"));
        assertTrue(giorno, giorno.contains("Visita cliente Acme|Prenotata da Laura Bianchi|14:00 - 18:00|"));
        // The time line is itself a RecyclerView and is laid out with stendi before its item at
        // position 1 is clicked. After that, the bookings list is empty but still carries exactly
        // one item decoration.
        stendi(pren.findViewById(R.id.time_line_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        assertEquals(0, righe(rv).length);
        assertEquals(1, rv.getItemDecorationCount());
    }

    @Test
    public void prenotaUnaRisorsaConClienteMilestoneEFase() {
        // The Ford Transit is the resource stored as AUTO02 in the record checked at the end.
        PrenotazioneRisorsaActivity pren = risorsa(TestApp.login(), 0, "Ford Transit");
        NuovaPrenotazioneRisorsaActivity nuova = nuova(pren);
        ((EditText) riga(nuova, 0).findViewById(R.id.form_input)).setText("Collaudo linea Acme");
        // Rows 5, 7 and 8 are filled through their extern lists. The codes they produce appear in
        // the record checked below.
        scegli(nuova, 5, "Acme Industrie");
        scegli(nuova, 7, "Progettazione");
        scegli(nuova, 8, "Analisi");
        shadowOf(nuova).clickMenuItem(R.id.invia);
        TestApp.idle();
        // The form finishing after invia shows the server accepted the booking.
        assertTrue(nuova.isFinishing());
        TestApp.finishInto(nuova, pren);
        // The new booking is listed under the logged-in user, Mario Rossi.
        assertTrue(String.join("\n", righe(pren.findViewById(R.id.recycler_view))).contains("Collaudo linea Acme|Prenotata da Mario Rossi|"));
        JsonObject p = trova("PRENOTAZIONI", "MOTIVO", "Collaudo linea Acme");
        // Six fields joined by spaces: resource AUTO02, user mario.rossi, customer 2, C2024-02,
        // M03 and F04, which come from the three choices made above.
        assertEquals("AUTO02 mario.rossi 2 C2024-02 M03 F04", p.get("ID_ENTITA").getAsString() + " " + p.get("USERNAME").getAsString() + " "
                + p.get("ID_ANAGEN").getAsString() + " " + p.get("ID_COMMESSA").getAsString() + " " + p.get("GLB_MILESTONE").getAsString()
                + " " + p.get("GLB_FASE").getAsString());
    }

    @Test
    public void modificaSoloLeMiePrenotazioniNonInCorso() {
        MainAppActivity main = TestApp.login();
        // Tapping a meeting-room booking that is in use shows "La risorsa è già in uso" and starts
        // no activity.
        PrenotazioneRisorsaActivity sala = risorsa(main, 1, "Galilei");
        tocca(sala.findViewById(R.id.recycler_view), "Riunione di reparto");
        assertTrue(testo(sala.getWindow().getDecorView()).contains("La risorsa è già in uso"));
        assertNull(shadowOf(sala).getNextStartedActivity());
        PrenotazioneRisorsaActivity auto = risorsa(main, 0, "Fiat Panda");
        // A booking made by another user (Laura Bianchi) opens nothing either. Only the logged-in
        // user's own 08:00 - 12:00 booking opens the edit form.
        tocca(auto.findViewById(R.id.recycler_view), "Laura Bianchi");
        assertNull(shadowOf(auto).getNextStartedActivity());
        tocca(auto.findViewById(R.id.recycler_view), "08:00 - 12:00");
        ModificaPrenotazioneRisorsaActivity mod = TestApp.next(auto, ModificaPrenotazioneRisorsaActivity.class);
        // The edit form is prefilled from the stored booking: the customer's full name in row 5
        // and the reason in row 0.
        assertEquals("Acme Industrie S.p.A.", ((TextView) riga(mod, 5).findViewById(R.id.form_value)).getText().toString());
        EditText motivo = riga(mod, 0).findViewById(R.id.form_input);
        assertEquals("Sopralluogo Acme", motivo.getText().toString());
        motivo.setText("Sopralluogo e preventivo Acme");
        shadowOf(mod).clickMenuItem(R.id.modifica);
        TestApp.idle();
        assertTrue(mod.isFinishing());
        // The edited booking is the server record with ID_AGENDA_RT 2, and its MOTIVO now holds
        // the new text.
        assertEquals("Sopralluogo e preventivo Acme", trova("PRENOTAZIONI", "ID_AGENDA_RT", "2").get("MOTIVO").getAsString());
    }

    /** With no network the edit screen still shows its booking, and a change fails with the warning. */
    @Test
    public void modificaSenzaRete() {
        PrenotazioneRisorsaActivity auto = risorsa(TestApp.login(), 0, "Fiat Panda");
        // The network is cut after the bookings screen is reached but before the edit form opens.
        TestApp.offline();
        tocca(auto.findViewById(R.id.recycler_view), "08:00 - 12:00");
        ModificaPrenotazioneRisorsaActivity mod = TestApp.next(auto, ModificaPrenotazioneRisorsaActivity.class);
        // The prefilled reason must equal what the server holds for record 2, even without a
        // connection.
        assertEquals(trova("PRENOTAZIONI", "ID_AGENDA_RT", "2").get("MOTIVO").getAsString(),
                ((EditText) riga(mod, 0).findViewById(R.id.form_input)).getText().toString());
        shadowOf(mod).clickMenuItem(R.id.modifica);
        TestApp.idle();
        assertEquals("Nessuna connessione a Internet", dialogText());
        // After the failed save the form stays open, so the change is not lost.
        assertFalse(mod.isFinishing());
    }

    @Test
    public void eliminaLaMiaPrenotazione() {
        // Family 2 holds Proiettore, whose only booking is the user's "Presentazione offerta",
        // record 4.
        PrenotazioneRisorsaActivity pren = risorsa(TestApp.login(), 2, "Proiettore");
        tocca(pren.findViewById(R.id.recycler_view), "Presentazione offerta");
        ModificaPrenotazioneRisorsaActivity mod = TestApp.next(pren, ModificaPrenotazioneRisorsaActivity.class);
        shadowOf(mod).clickMenuItem(R.id.delete);
        TestApp.idle();
        assertTrue(mod.isFinishing());
        TestApp.finishInto(mod, pren);
        // After the delete and the return to the bookings screen, the list is empty and record 4
        // is gone from the server.
        assertEquals(0, righe(pren.findViewById(R.id.recycler_view)).length);
        assertNull(trova("PRENOTAZIONI", "ID_AGENDA_RT", "4"));
    }

    @Test
    public void nuovaPrenotazione_senzaMotivoNonParte_eSovrappostaRifiutataDalServer() {
        NuovaPrenotazioneRisorsaActivity nuova = nuova(risorsa(TestApp.login(), 0, "Fiat Panda"));
        // The table size before any attempt, so the final check can show that nothing was added.
        int prima = TestApp.server().table("PRENOTAZIONI").size();
        shadowOf(nuova).clickMenuItem(R.id.invia);
        // The missing-reason warning appears right after invia with no TestApp.idle(), so this
        // check runs on the form itself before any request.
        assertEquals("Il motivo è obbligatorio", dialogText());
        ((EditText) riga(nuova, 0).findViewById(R.id.form_input)).setText("Consegna ricambi");
        // Clicking row 2 opens a dialog whose positive button is pressed unchanged. A
        // TimePickerDialog follows.
        riga(nuova, 2).findViewById(R.id.form_value).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        TimePickerDialog ora = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ora.updateTime(9, 30);
        ora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Choosing 09:30 leaves row 3 at 10:30, one hour later. The greedy ".* " drops everything
        // up to the last space, keeping only the time.
        assertEquals("10:30", ((TextView) riga(nuova, 3).findViewById(R.id.form_value)).getText().toString().replaceAll(".* ", ""));
        shadowOf(nuova).clickMenuItem(R.id.invia);
        TestApp.idle();
        // The 09:30 - 10:30 slot falls inside Mario Rossi's 08:00 - 12:00 booking, so the server
        // refuses it and names that booking. The table size is unchanged.
        assertEquals("Risorsa già prenotata da Mario Rossi (08:00 - 12:00)", dialogText());
        assertEquals(prima, TestApp.server().table("PRENOTAZIONI").size());
    }
}
