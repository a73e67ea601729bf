package me.welritec.formmaster.model;

/**
 * Button element, the type ButtonCallBack reports.
 */
public class FormElementButton extends FormElementBase<FormElementButton> {

    public static FormElementButton createInstance() {
        return new FormElementButton();
    }
}
