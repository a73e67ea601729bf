/*
 * Callback passing a switch form element, an untyped value and its checked state.
 */
package me.welritec.formmaster.interfaces;

import me.welritec.formmaster.model.FormElementSwitch;

public interface SwitchCallBack {

    void callbackSwitchReturn(FormElementSwitch switchElement, Object value, boolean isChecked);
}
