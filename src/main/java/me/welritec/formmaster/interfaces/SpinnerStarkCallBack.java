/*
 * Callback passing a FormSpinnerObject item, an untyped value, and the StarkSpinner widget they
 * came from.
 */
package me.welritec.formmaster.interfaces;

import me.welritec.formmaster.StarkSpinner.StarkSpinner;
import me.welritec.formmaster.model.FormSpinnerObject;

public interface SpinnerStarkCallBack {

    void callbackSpinnerStarkReturn(FormSpinnerObject item, Object value, StarkSpinner spinner);
}
