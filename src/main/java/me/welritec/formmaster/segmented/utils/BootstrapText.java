package me.welritec.formmaster.segmented.utils;

import android.text.SpannableString;

/**
 * The text a BootstrapTextView shows.
 */
public class BootstrapText extends SpannableString {
    public BootstrapText(CharSequence source) {
        super(source);
    }
}
