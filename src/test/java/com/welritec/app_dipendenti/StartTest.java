/*
 * Walks through the whole app with native graphics, so views draw into real bitmaps. It saves the
 * login screen, logs in, opens the drawer through the toolbar, then opens each chosen menu entry
 * and saves that screen too. The account's MENU list drives the loop. png() lays the window out at
 * one fixed size before drawing, so every image has the same dimensions.
 */
package com.welritec.app_dipendenti;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: the backend stand-in, the launcher activity, the login, then the
 * drawer and each of its entries (or only -Dstart.menu=NAME), each screen saved as a PNG under
 * target/screens. -Dstart.user / -Dstart.password log in as another user. As a test it checks that
 * every drawer entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void up() {
        TestApp.startServer();
    }

    @AfterClass
    public static void down() {
        TestApp.stopServer();
    }

    @Test
    public void opensEachDrawerEntry() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        png(Robolectric.buildActivity(LoginActivity.class).setup().get(), new File(dir, "login.png"));
        MainAppActivity main = TestApp.login(System.getProperty("start.user", "mario.rossi"),
                System.getProperty("start.password", "password"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton on the toolbar, which reaches the drawer toggle without needing
        // its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        png(main, new File(dir, "drawer.png"));
        String only = System.getProperty("start.menu", "");
        AccountDataModel account = ((App) main.getApplication()).getDataAccount();
        for (AccountDataModel.MENU entry : account.getMENU()) {
            String name = entry.getNOME();
            // Skips hidden entries and names the main activity has no index for (getAppIndex below
            // 0). When start.menu is set, it also skips every other name; the empty default lets
            // all of them through.
            if (!entry.isVISIBLE() || main.getAppIndex(name) < 0 || !only.isEmpty() && !only.equals(name)) continue;
            Fragment screen = TestApp.open(main, name);
            // The entry name is the assertion message, so a failure says which entry opened no
            // screen.
            assertNotNull(name, screen);
            png(main, new File(dir, name + ".png"));
            System.out.println("screen " + name + " -> " + new File(dir, name + ".png"));
        }
    }

    /**
     * Measures and lays out the decor view at exactly 720 by 1280 before drawing, so the image
     * does not depend on the test window's size; for PNG, which is lossless, the quality value 100
     * has no effect.
     */
    private static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
