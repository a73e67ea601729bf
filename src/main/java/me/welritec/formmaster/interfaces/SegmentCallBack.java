/*
 * Callback passing a segment's RadioGroup together with an untyped value.
 */
package me.welritec.formmaster.interfaces;

import android.widget.RadioGroup;

public interface SegmentCallBack {
    void callbackSegmentReturn(RadioGroup radioGroup, Object value);

}
