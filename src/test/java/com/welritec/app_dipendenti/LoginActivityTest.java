/*
 * Drives LoginActivity and MainAppActivity under Robolectric against a local test backend started
 * once for the class, checking both the screens and the backend's tables. Most tests first log in
 * through TestApp, then build a fresh LoginActivity, which reads whatever the earlier login left
 * in the preferences. Every click that sends a request is followed by TestApp.idle(), which runs
 * the main looper so the response and the dialog it shows are handled before anything is checked.
 */
package com.welritec.app_dipendenti;

import static com.welritec.app_dipendenti.TestApp.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonElement;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;
import com.welritec.app_dipendenti.delegate.App;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, remembering the credentials, changing the password, the drawer and its entries. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Started once for the class, so every test talks to the same backend and sees whatever its
     * tables hold after the tests that ran before it.
     */
    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    /**
     * Stopped after the last test so that a later test class can start its own backend.
     */
    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    /**
     * Depth-first search for the first EditText in a view tree, or null if there is none. The loop
     * condition also fails at once when v is not a ViewGroup, so a leaf that is not an EditText
     * returns null. It lets the test reach the change-password dialog's input through the dialog's
     * decor view.
     */
    static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void logsInToTheDrawerOfTheAccountMenuAndOutAgain() {
        // The default user's login lands in MainAppActivity with 18 drawer rows, and the header
        // shows the NOMINATIVO held in that account's data.
        MainAppActivity main = TestApp.login();
        App app = (App) main.getApplication();
        assertEquals("mario.rossi", app.getUserData().getUsername());
        assertEquals(18, main.adapter.getItemCount());
        TextView user = main.findViewById(R.id.userProfile);
        assertEquals(app.getDataAccount().getINFO_UTENTE().getNOMINATIVO(), user.getText().toString());

        // isFinishing is checked with no idle(), so logout finishes the main screen within the
        // click itself.
        main.findViewById(R.id.btnLogout).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() {
        // Built directly rather than through TestApp.login, so the test points the app at the
        // backend itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.apiUrl(TestApp.server().apiUrl());
        login.etUsername.setText("mario.rossi");
        login.etPassword.setText("sbagliata");
        login.btnLogin.performClick();
        TestApp.idle();

        // A refused login starts no activity and shows the server's reason as the dialog text.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Unauthorized", dialogText());

        // An empty password is caught before any request: the missing-data message is there
        // without an idle().
        login.etPassword.setText("");
        login.btnLogin.performClick();
        assertEquals(login.getString(R.string.dati_obbligatori_mancanti), dialogText());
    }

    @Test
    public void remembersTheCredentialsOnlyWhenAsked() {
        MainAppActivity main = TestApp.login();
        // The plain login before this one had the switch off, so this fresh screen gets no
        // password and an unchecked switch.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", next.etPassword.getText().toString());
        assertFalse(next.switchMemorizza.isChecked());

        next.etUsername.setText("mario.rossi");
        next.etPassword.setText("password");
        next.switchMemorizza.setChecked(true);
        next.btnLogin.performClick();
        TestApp.idle();
        // A third fresh screen, so the restored fields and switch can only come from what the
        // checked login stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("mario.rossi", again.etUsername.getText().toString());
        assertEquals("password", again.etPassword.getText().toString());
        assertTrue(again.switchMemorizza.isChecked());
    }

    @Test
    public void changesThePasswordOnTheServer() {
        // Logs in as the second user, whose password this test changes, so the default user keeps
        // the password the other tests log in with.
        MainAppActivity main = TestApp.login("laura.bianchi", "password");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText("laura.bianchi");
        login.etPassword.setText("password");
        login.btnCambiaPsw.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opened by btnCambiaPsw is filled through its first EditText and then
        // confirmed with its positive button.
        firstEditText(ask.getWindow().getDecorView()).setText("nuova");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertEquals(login.getString(R.string.password_modificata), dialogText());
        String stored = null;
        // Reads the stored password back from the backend's UTENTI rows, matched by USERNAME; if
        // no row matches, stored stays null and the next assert fails.
        for (JsonElement u : TestApp.server().table("UTENTI")) {
            if (u.getAsJsonObject().get("USERNAME").getAsString().equals("laura.bianchi")) {
                stored = u.getAsJsonObject().get("PASSWORD").getAsString();
            }
        }
        assertEquals("nuova", stored);
        assertEquals("nuova", login.etPassword.getText().toString());
    }

    @Test
    public void readsTheServerFromAQrCodeThenLogsInThere() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SharedPreferences prefs = login.getSharedPreferences(login.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Seeds a known API url so the test can tell whether a scan replaced it.
        prefs.edit().putString("API_URL", "http://127.0.0.1:9/api/").commit();

        // The first scanned address is rejected and the setting keeps its seeded value; the
        // second, the backend's real API url, is stored and confirmed in a dialog.
        scan(login, "http://127.0.0.1:9/nessuno/");
        assertEquals("http://127.0.0.1:9/api/", prefs.getString("API_URL", null));
        scan(login, TestApp.server().apiUrl());
        assertEquals(TestApp.server().apiUrl(), prefs.getString("API_URL", null));
        assertEquals(login.getString(R.string.server_configurato, TestApp.server().apiUrl()), dialogText());

        login.etUsername.setText("mario.rossi");
        login.etPassword.setText("password");
        // No TestApp.apiUrl call here, so the login can only reach the backend through the url
        // taken from the scan.
        login.btnLogin.performClick();
        TestApp.idle();
        assertEquals(MainAppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Plays one QR scan: the button must start TimbraturaQRCode, whose result is handed back with
     * the scanned text under EXTRA_QRCODE, as that activity would return it. The idle() after the
     * result lets the handling of the scanned address finish before the caller checks the
     * preferences.
     */
    private static void scan(LoginActivity login, String text) {
        login.btnLeggiQRCODE.performClick();
        TestApp.idle();
        Intent scanner = shadowOf(login).getNextStartedActivity();
        assertEquals(TimbraturaQRCode.class.getName(), scanner.getComponent().getClassName());
        shadowOf(login).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("EXTRA_QRCODE", text));
        TestApp.idle();
    }

    @Test
    public void aForgottenPasswordIsAskedForTheUserName() {
        TestApp.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no user name, the missing-data dialog is already there before the looper runs.
        login.btnPswDimenticata.performClick();
        assertEquals(login.getString(R.string.dati_obbligatori_mancanti), dialogText());
        TestApp.idle();

        login.etUsername.setText("mario.rossi");
        login.btnPswDimenticata.performClick();
        TestApp.idle();
        assertEquals(login.getString(R.string.mail_password_inviata), dialogText());
        // The backend records the request in RICHIESTE_PASSWORD; get(0) reads the first row, so
        // this test expects to be the first in the class to add one.
        assertEquals("mario.rossi", TestApp.server().table("RICHIESTE_PASSWORD").get(0).getAsJsonObject().get("USERNAME").getAsString());
    }

    /** Google's sign-in screen (played here by its result) hands back laura's account; logout signs out of Google. */
    @Test
    public void signsInWithGoogleAndOutOfIt() throws Exception {
        TestApp.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) login.btnSignInGoogle).getChildAt(0).performClick();
        Intent google = shadowOf(login).getNextStartedActivity();
        assertTrue(google.getAction().startsWith("com.google.android.gms.auth."));

        // An id the backend does not know is refused like a wrong password and opens nothing; the
        // second id then logs in as the matching account.
        googleResult(login, google, "000");
        assertEquals("Unauthorized", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        googleResult(login, google, "117384920561738492016");
        MainAppActivity main = TestApp.next(login, MainAppActivity.class);
        assertEquals("Laura Bianchi", ((TextView) main.findViewById(R.id.userProfile)).getText().toString());
        // A Google login also sets the GOOGLE_LOGIN flag in the GENERAL_SETTINGS preferences.
        assertTrue(main.getSharedPreferences("GENERAL_SETTINGS", Context.MODE_PRIVATE).getBoolean("GOOGLE_LOGIN", false));

        main.findViewById(R.id.btnLogout).performClick();
        TestApp.idle();
        assertTrue(main.isFinishing());
    }

    /** What Google's sign-in screen returns for laura's account with the given Google id. */
    private static void googleResult(LoginActivity login, Intent google, String id) throws Exception {
        // The account is built by reflection through a declared constructor, made accessible so
        // the test can call it. The parameter types must match that constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        Constructor<GoogleSignInAccount> account = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class, String.class,
                String.class, String.class, Uri.class, String.class, long.class, String.class, List.class, String.class, String.class);
        account.setAccessible(true);
        // The built account is returned as a RESULT_OK result under the googleSignInAccount extra,
        // with the given id passed in two of the arguments.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account.newInstance(3, id, null,
                "laura.bianchi@welritec.example", "Laura Bianchi", null, null, Long.MAX_VALUE / 1000, id, new ArrayList<Scope>(), "Laura", "Bianchi")));
        TestApp.idle();
    }
}
