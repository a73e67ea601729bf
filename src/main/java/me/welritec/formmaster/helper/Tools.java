/*
 * Static helpers for generating unique view ids from a shared atomic counter, and for checking or
 * requesting the READ_EXTERNAL_STORAGE permission.
 */
package me.welritec.formmaster.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class Tools {

    /**
     * Holds the next id to hand out. It starts at 1 and stays within 1..0x00FFFFFF.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        // A lock-free loop: if another thread changes the counter between get and compareAndSet,
        // the swap fails and the loop retries with the fresh value. This means no id is handed out
        // twice in one pass.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // For example, when the counter is 0x00FFFFFF that value is returned and 1 is stored,
            // so 0 is never produced.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static boolean checkPermissionForExternalStorage(Activity activity) {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestStoragePermission(Activity activity, final int READ_STORAGE_PERMISSION) {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Activity.requestPermissions only exists from API 23, so on older devices nothing is
        // requested.
        if ((result != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= 23)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION);
        }

        // Always returns false, even when the permission is already held. The outcome arrives
        // later through the activity's permission-result callback, tagged with the given request
        // code.
        return false;
    }

}
