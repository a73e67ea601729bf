package com.welritec.app_dipendenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.BackendServer;

/**
 * What every job test shares: the backend stand-in (one per test class), the login through
 * LoginActivity, a drawer entry opened from its row, and the hand-over between activities.
 * Rx work meant for background threads runs at once on the test's thread, so idle() leaves no
 * request half done.
 */
public final class TestApp {

    private static BackendServer server;
    private static final Map<Activity, Intent> startIntents = new HashMap<>();

    private TestApp() {
    }

    public static BackendServer startServer() {
        server = BackendServer.start(0);
        return server;
    }

    public static void stopServer() {
        server.stop();
        server = null;
    }

    public static BackendServer server() {
        return server;
    }

    public static MainAppActivity login() {
        return login("mario.rossi", "password");
    }

    /** Logs in through the launcher screen and returns the main screen it opens. */
    public static MainAppActivity login(String user, String password) {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        apiUrl(server.apiUrl());
        // A click blocks further clicks until the looper runs again: a test that ended before that
        // would leave every later click ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the roots of an earlier test's folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText(user);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        idle();
        return next(login, MainAppActivity.class);
    }

    /** Clicks the drawer row of a MENU name (e.g. "FERIE_PERMESSI") and returns the screen shown. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(MainAppActivity main, String menu) {
        int index = main.getAppIndex(menu);
        RecyclerView list = laidOut(main.findViewById(R.id.list));
        for (int row = 0; row < main.adapter.getItemCount(); row++) {
            if (main.adapter.getItems().get(row).getOriPosition() == index) {
                list.findViewHolderForAdapterPosition(row).itemView.performClick();
                idle();
                main.getFragmentManager().executePendingTransactions();
                idle();
                return (F) main.getFragmentManager().findFragmentById(R.id.container);
            }
        }
        throw new AssertionError("no drawer row for " + menu);
    }

    /** Lays a list out tall enough that every row has its view. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    /** The row of a list that shows this text, null if none does. */
    public static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /** Whether a view, or one inside it, shows a text containing this one. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the SweetAlertDialog on top. */
    public static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text);
    }

    /** Presses the confirm button of the SweetAlertDialog on top. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** The API base the app's requests go to from now on (its "API_URL" setting). */
    public static void apiUrl(String url) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .edit().putString("API_URL", url).commit();
    }

    /** Points the app at a closed port: every later request fails as with no network. */
    public static void offline() {
        apiUrl("http://127.0.0.1:1/api/");
    }

    /** Sends wrong credentials from now on: every later request is refused with HTTP 401. */
    public static void refused() {
        com.welritec.app_dipendenti.delegate.App.getInstance().setHeaderAuth("Basic eDp4");
    }

    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds and shows the activity that {@code from} (or a fragment in it) started last. */
    public static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        startIntents.put(activity, intent);
        idle();
        return activity;
    }

    /** Hands the result that {@code child} set back to {@code parent}, as finishing it would. */
    public static void finishInto(Activity child, Activity parent) {
        assertTrue("not started through next(): " + child, startIntents.containsKey(child));
        shadowOf(parent).receiveResult(startIntents.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
