/*
 * Callback passing a FormSpinnerObject item, an untyped value and the source Spinner.
 */
package me.welritec.formmaster.interfaces;

import android.widget.Spinner;

import me.welritec.formmaster.model.FormSpinnerObject;

public interface SpinnerCallBack {

    void callbackReturn(FormSpinnerObject item, Object value, Spinner spinner);
}
