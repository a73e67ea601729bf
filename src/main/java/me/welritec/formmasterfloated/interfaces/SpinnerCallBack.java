/*
 * Callback interface receiving a spinner option object, an untyped value and the Android Spinner
 * widget.
 */
package me.welritec.formmasterfloated.interfaces;

import android.widget.Spinner;

import me.welritec.formmasterfloated.model.FormSpinnerObject;

public interface SpinnerCallBack {
    public void callbackReturn(FormSpinnerObject EditSpinnerObject, Object value, Spinner spinner);
}
