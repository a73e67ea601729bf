/*
 * Builds an ImagePickerConfig from the extras carried by an Intent. Each setting is read under a
 * fixed key, and a built-in default is used when that extra is absent.
 */
package me.welritec.formmaster.helper;

import android.content.Context;
import android.content.Intent;

import me.welritec.formmaster.features.ImagePickerConfig;

public class IntentHelper {
    /**
     * Missing extras fall back to these defaults: mode 2, limit 99, showCamera true, folderMode
     * true and returnAfterFirst false. Missing string and list extras come through as null.
     */
    public static ImagePickerConfig makeConfigFromIntent(Context context, Intent intent) {

        ImagePickerConfig config = new ImagePickerConfig(context);

        config.setMode(intent.getIntExtra("mode", 2));
        config.setLimit(intent.getIntExtra("limit", 99));
        config.setShowCamera(intent.getBooleanExtra("showCamera", true));
        config.setFolderTitle(intent.getStringExtra("folderTitle"));
        config.setImageTitle(intent.getStringExtra("imageTitle"));
        config.setSelectedImages(intent.getParcelableArrayListExtra("selectedImages"));
        config.setFolderMode(intent.getBooleanExtra("folderMode", true));
        config.setImageDirectory(intent.getStringExtra("imageDirectory"));
        config.setReturnAfterFirst(intent.getBooleanExtra("returnAfterFirst", false));

        return config;
    }
}
