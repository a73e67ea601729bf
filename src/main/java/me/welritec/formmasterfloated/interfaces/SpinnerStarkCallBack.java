/*
 * Callback interface receiving a spinner option object, an untyped value and the StarkSpinner
 * widget it belongs to.
 */
package me.welritec.formmasterfloated.interfaces;

import me.welritec.formmasterfloated.StarkSpinner.StarkSpinner;
import me.welritec.formmasterfloated.model.FormSpinnerObject;

public interface SpinnerStarkCallBack {
    void callbackSpinnerStarkReturn(FormSpinnerObject formSpinnerObject, Object value, StarkSpinner spinner);
}
