/*
 * Callback interface receiving an Android RadioGroup and an untyped value.
 */
package me.welritec.formmasterfloated.interfaces;

import android.widget.RadioGroup;

public interface SegmentCallBack {
    public void callbackSegmentReturn(RadioGroup group, Object value);
}
