/*
 * Robolectric tests drive the clock-in screens against the test server that TestApp starts once
 * for the class. Before that server is used, its TIMBRATURE table is snapshotted, and before each
 * test the table is restored from the snapshot, camera and fine-location permissions are granted
 * and the GPS provider is enabled. Static helpers lay out list rows so they can be read or filled,
 * play the camera for a started capture intent and render QR images. Each job logs in, opens the
 * fragment or the new-record activity and checks what the screen shows or the last row the server
 * stored.
 */
package com.welritec.app_dipendenti.fragments.Timbrature;

import static com.welritec.app_dipendenti.TestApp.confirm;
import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welritec.app_dipendenti.MainAppActivity;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.TestApp;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaNuovaActivity;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Timbrature: each test starts from the seeded clock records (two of yesterday, none today). */
@RunWith(RobolectricTestRunner.class)
public class TimbratureJobsTest {

    /**
     * Snapshot of the table as the server first served it; every restore copies it again, so no
     * test can change it.
     */
    private static JsonArray seed;
    private LocationManager gps;

    @BeforeClass
    public static void up() {
        // deepCopy here keeps later edits to the live table out of the snapshot.
        seed = TestApp.startServer().table("TIMBRATURE").deepCopy();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    @Before
    public void fresh() {
        // The table is emptied and refilled in place, so the JsonArray the server returns stays
        // the same object, now holding a fresh copy of the seed.
        JsonArray t = TestApp.server().table("TIMBRATURE");
        while (t.size() > 0) t.remove(0);
        t.addAll(seed.deepCopy());
        // The QR screen needs the camera and the new-record form needs fine location; one test
        // denies the camera and grants it back within its own run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the provider enabled, fixes sent through simulateLocation reach the listeners
        // registered on this manager.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    // ---- shared with RimborsiSpesaJobsTest ----

    /** The row at pos of a list, laid out as on a screen. */
    public static View riga(RecyclerView rv, int pos) {
        // Measuring and laying out at an exact 480 by 6000 px makes the list bind its rows;
        // without it no view holder exists and the lookup below gives null. Rows lying past 6000
        // px would still not be bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads the text of view id in row pos, after the same layout pass.
     */
    public static String testo(RecyclerView rv, int pos, int id) {
        return ((TextView) riga(rv, pos).findViewById(id)).getText().toString();
    }

    /** Picks item voce of the form spinner in row pos, as the user would. */
    public static void scegli(RecyclerView form, int pos, int voce) {
        // setSelection alone does not run the form's reaction at once, so the listener is called
        // by hand with the same position, then the looper is idled for whatever it posts.
        Spinner s = riga(form, pos).findViewById(me.welritec.formmaster.R.id.form_spinner);
        s.setSelection(voce);
        s.getOnItemSelectedListener().onItemSelected(s, null, voce, voce);
        TestApp.idle();
    }

    /**
     * Sets the input's text directly; unlike scegli, it calls no listener and does not idle the
     * looper.
     */
    public static void scrivi(RecyclerView form, int pos, String text) {
        ((EditText) riga(form, pos).findViewById(me.welritec.formmaster.R.id.form_input)).setText(text);
    }

    public static Menu menu(Fragment f) {
        // A new menu is filled on each call, so item visibility reflects the fragment's state at
        // the moment of the call.
        RoboMenu m = new RoboMenu(f.getActivity());
        f.onCreateOptionsMenu(m, f.getActivity().getMenuInflater());
        return m;
    }

    /** Plays the camera the activity called: writes the picture into the file it asked for, returns OK. */
    public static void fotografa(Activity a, BufferedImage img) throws Exception {
        // Takes the next intent the activity started, and fails unless it is an image capture.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the provider's cache-path "picker" maps content://…/picker/x to cacheDir/picker/x
        ImageIO.write(img, "png", new File(a.getCacheDir(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Data is null, as for a camera that was given EXTRA_OUTPUT, so the activity has to read
        // the picture from that file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle();
    }

    static BufferedImage qr(String text) throws Exception {
        // The 240 by 240 matrix is copied pixel by pixel: set modules become black (0) and the
        // rest white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return img;
    }

    // ---- helpers of this screen ----

    static RecyclerView lista(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    static RecyclerView form(TimbraturaNuovaActivity a) {
        return a.findViewById(R.id.recyclerViewTimbraturaNuova);
    }

    /**
     * The fix reaches only listeners already registered, so callers send it after the activity has
     * opened; the idle runs the callbacks.
     */
    void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf(gps).simulateLocation(l);
        TestApp.idle();
    }

    /**
     * The latest row the server holds; on an empty table t.get(-1) throws.
     */
    static JsonObject ultima() {
        JsonArray t = TestApp.server().table("TIMBRATURE");
        return t.get(t.size() - 1).getAsJsonObject();
    }

    // ---- jobs ----

    /** The day's records, then the previous day's, newest first, and back. */
    @Test
    public void timbratureDelGiornoPrecedenteESuccessivo() {
        MainAppActivity main = TestApp.login();
        TimbratureFragment f = TestApp.open(main, "TIMBRATURA");
        // Today has no seeded records, and adding is offered only on the current day.
        assertEquals(0, lista(f).getAdapter().getItemCount());
        assertTrue(menu(f).findItem(R.id.add_new).isVisible());

        f.btnPrev.performClick();
        TestApp.idle();
        RecyclerView rv = lista(f);
        // Yesterday's two seeded rows are shown newest first. The exit row's total is 17:15 minus
        // 08:30, which gives 8:45, while the entry row has no total to show.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("17:15 - Uscita", testo(rv, 0, R.id.cell_hhmm_timbratura));
        assertEquals("Totale ore: 8:45", testo(rv, 0, R.id.cell_differenza_timbratura));
        assertEquals("08:30 - Entrata", testo(rv, 1, R.id.cell_hhmm_timbratura));
        assertEquals("Totale ore: --", testo(rv, 1, R.id.cell_differenza_timbratura));
        assertFalse(menu(f).findItem(R.id.add_new).isVisible());

        // Stepping forward returns to today, which is empty again.
        f.btnNext.performClick();
        TestApp.idle();
        assertEquals(0, lista(f).getAdapter().getItemCount());
    }

    /** Clock in with the GPS position, a mission and a note; the day then shows it. */
    @Test
    public void timbraEntrataConPosizioneMissioneENote() {
        MainAppActivity main = TestApp.login();
        TimbratureFragment f = TestApp.open(main, "TIMBRATURA");
        shadowOf(main).clickMenuItem(R.id.add_new);
        TimbraturaNuovaActivity a = TestApp.next(main, TimbraturaNuovaActivity.class);
        // Sent after the activity has started, so its location listener receives the fix.
        fix(45.6983, 9.6773);
        RecyclerView form = form(a);
        ((CompoundButton) riga(form, 2).findViewById(me.welritec.formmaster.R.id.form_switch)).performClick();
        // Item 1 of the spinner in row 3 is the one the server stores as MIS02.
        scegli(form, 3, 1);
        scrivi(form, 4, "Apertura cantiere");
        shadowOf(a).clickMenuItem(R.id.timbra);
        TestApp.idle();
        // Finishing after timbra means the record was accepted.
        assertTrue(a.isFinishing());

        JsonObject t = ultima();
        // "00" is stored for an entry; the exit test expects "01".
        assertEquals("00", t.get("IN_OUT").getAsString());
        assertEquals(45.6983, t.get("LATITUDINE").getAsDouble(), 1e-6);
        assertEquals("MIS02", t.get("CODICE_MISSIONE").getAsString());
        assertEquals("Apertura cantiere", t.get("NOTE").getAsString());
        assertEquals("TIMBRATURA ANDROID", t.get("CAUSALE").getAsString());

        // Going back to the main activity reloads today's list, whose single row now carries the
        // mission's description.
        TestApp.finishInto(a, main);
        assertEquals(1, lista(f).getAdapter().getItemCount());
        assertTrue(testo(lista(f), 0, R.id.cell_hhmm_timbratura).endsWith(" - Entrata (Cantiere Bianchi Costruzioni)"));
    }

    /** A QR code photographed and decoded, then the clock-in carries it. */
    @Test
    public void timbraConQRCode() throws Exception {
        MainAppActivity main = TestApp.login();
        TimbratureFragment f = TestApp.open(main, "TIMBRATURA");
        assertTrue(menu(f).findItem(R.id.leggi_qrcode).isVisible());
        shadowOf(main).clickMenuItem(R.id.leggi_qrcode);
        TimbraturaQRCode qr = TestApp.next(main, TimbraturaQRCode.class);
        // The picture holds the text rendered by qr(), and the activity returns it in
        // EXTRA_QRCODE.
        fotografa(qr, qr("WELRITEC-MAGAZZINO"));
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals("WELRITEC-MAGAZZINO", shadowOf(qr).getResultIntent().getStringExtra("EXTRA_QRCODE"));

        // Ending the QR screen with a result opens the new-record form, and pressing timbra with
        // nothing filled in stores the code.
        TestApp.finishInto(qr, main);
        TimbraturaNuovaActivity a = TestApp.next(main, TimbraturaNuovaActivity.class);
        shadowOf(a).clickMenuItem(R.id.timbra);
        TestApp.idle();
        assertEquals("WELRITEC-MAGAZZINO", ultima().get("QRCODE").getAsString());
        assertEquals("00", ultima().get("IN_OUT").getAsString());
    }

    // ---- rules and errors ----

    /** An unreadable picture or a refused camera returns nothing; a code the server doesn't know is refused with its message. */
    @Test
    public void qrCodeIlleggibileONonValido() throws Exception {
        MainAppActivity main = TestApp.login();
        TestApp.open(main, "TIMBRATURA");
        shadowOf(main).clickMenuItem(R.id.leggi_qrcode);
        TimbraturaQRCode qr = TestApp.next(main, TimbraturaQRCode.class);
        // A uniformly black picture holds no code to find, so the activity cancels and shows a
        // toast.
        fotografa(qr, new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());
        assertEquals("QR code non riconosciuto", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(main).clickMenuItem(R.id.leggi_qrcode);
        qr = TestApp.next(main, TimbraturaQRCode.class);
        // -1 is PackageManager.PERMISSION_DENIED; the activity finishes with no result.
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main).clickMenuItem(R.id.leggi_qrcode);
        qr = TestApp.next(main, TimbraturaQRCode.class);
        // This code decodes fine, but the server refuses it only when timbra is pressed.
        fotografa(qr, qr("CODICE-SCONOSCIUTO"));
        TestApp.finishInto(qr, main);
        TimbraturaNuovaActivity a = TestApp.next(main, TimbraturaNuovaActivity.class);
        shadowOf(a).clickMenuItem(R.id.timbra);
        TestApp.idle();
        // The server's message is shown in a dialog, the form stays open and the table keeps
        // exactly the seed's size, so nothing was stored.
        assertEquals("Codice QR non valido", dialogText());
        assertFalse(a.isFinishing());
        assertEquals(seed.size(), TestApp.server().table("TIMBRATURE").size());
    }

    /** After the last entry the form proposes the exit; GPS switched off sends no position, even if a fix comes later. */
    @Test
    public void uscitaSenzaPosizione() {
        MainAppActivity main = TestApp.login();
        // Gson's JsonParser reads leniently, so the unquoted names and single quotes are accepted.
        // The added row is today's only record and an entry ("00"), so the form proposes the exit.
        TestApp.server().table("TIMBRATURE").add(new com.google.gson.JsonParser().parse(
                "{ID_TIMBRATURA:9,OWNER:'mario.rossi',DATA_ORA:'" + LocalDate.now() + "T00:01:00',IN_OUT:'00'}"));
        TestApp.open(main, "TIMBRATURA");
        shadowOf(main).clickMenuItem(R.id.add_new);
        TimbraturaNuovaActivity a = TestApp.next(main, TimbraturaNuovaActivity.class);
        ((CompoundButton) riga(form(a), 1).findViewById(me.welritec.formmaster.R.id.form_switch)).performClick();
        // This fix arrives after the switch in row 1 was tapped, and the stored latitude must
        // still be 0.0 (compared with a delta of 0).
        fix(45.6983, 9.6773);
        shadowOf(a).clickMenuItem(R.id.timbra);
        TestApp.idle();
        assertEquals("01", ultima().get("IN_OUT").getAsString());
        assertEquals(0.0, ultima().get("LATITUDINE").getAsDouble(), 0);
    }
}
