/*
 * Collects image-picker settings through chained setters and packs them into an intent as the
 * extras "mode", "limit" and "folderMode". It starts in multiple mode with a limit of 99 and
 * folder mode on. create ignores its activity and getIntent ignores its context, and the intent
 * names no component.
 */
package me.welritec.formmaster.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Picker settings handed to RxImagePicker; getIntent carries them as the extras that
 * IntentHelper.makeConfigFromIntent reads back.
 */
public class ImagePicker {
    /**
     * Values stored in the "mode" extra.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    private int mode = MODE_MULTIPLE;
    private int limit = 99;
    private boolean folderMode = true;

    public static ImagePicker create(Activity activity) {
        return new ImagePicker();
    }

    public ImagePicker single() {
        mode = MODE_SINGLE;
        return this;
    }

    public ImagePicker multi() {
        mode = MODE_MULTIPLE;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent().putExtra("mode", mode).putExtra("limit", limit).putExtra("folderMode", folderMode);
    }
}
