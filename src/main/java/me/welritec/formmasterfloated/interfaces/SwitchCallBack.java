/*
 * Callback interface receiving a switch form element, an untyped value and its checked state.
 */
package me.welritec.formmasterfloated.interfaces;

import me.welritec.formmasterfloated.model.FormElementSwitch;

public interface SwitchCallBack {
    public void callbackSwitchReturn(FormElementSwitch form, Object value, boolean isChecked);
}
