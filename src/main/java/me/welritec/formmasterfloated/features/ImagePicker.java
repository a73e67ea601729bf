package me.welritec.formmasterfloated.features;

import android.app.Activity;

/**
 * The floated library's picker settings: the same extras as formmaster's ImagePicker.
 */
public class ImagePicker extends me.welritec.formmaster.features.ImagePicker {

    public static ImagePicker create(Activity activity) {
        return new ImagePicker();
    }
}
