package com.welritec.app_dipendenti.Utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picked image into the text the attachment fields of the posts carry.
 */
public class ImageUtil {

    /**
     * JPEG of the bitmap, in Base64 without line breaks.
     */
    public static String convert(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
