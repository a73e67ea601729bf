/*
 * Stores the switch's on/off state and a SwitchCallBack; both setters return the element so calls
 * can be chained.
 */
package me.welritec.formmaster.model;

import me.welritec.formmaster.interfaces.SwitchCallBack;

/**
 * On/off switch; the title is shown beside it.
 */
public class FormElementSwitch extends FormElementBase<FormElementSwitch> {

    /**
     * Starts false, so a new switch reads as off until set.
     */
    private boolean mValue;
    private SwitchCallBack callback;

    public static FormElementSwitch createInstance() {
        return new FormElementSwitch();
    }

    public FormElementSwitch setValue(boolean value) {
        mValue = value;
        return this;
    }

    public boolean getValue() { return mValue; }

    public FormElementSwitch setSwitchCallBack(SwitchCallBack callback) {
        this.callback = callback;
        return this;
    }

    public SwitchCallBack getSwitchCallBack() { return callback; }
}
