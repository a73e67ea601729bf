package me.welritec.formmasterfloated.model;

/**
 * On/off switch, the type SwitchCallBack reports.
 */
public class FormElementSwitch extends FormElementBase<FormElementSwitch> {

    public static FormElementSwitch createInstance() {
        return new FormElementSwitch();
    }
}
