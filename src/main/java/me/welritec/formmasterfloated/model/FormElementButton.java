/*
 * Button element that adds nothing to the base element fields except its createInstance factory.
 */
package me.welritec.formmasterfloated.model;

/**
 * Button, the type ButtonCallBack reports.
 */
public class FormElementButton extends FormElementBase<FormElementButton> {

    public static FormElementButton createInstance() {
        return new FormElementButton();
    }
}
