/*
 * Factory for a divider element that carries only the shared base state.
 */
package me.welritec.formmaster.model;

/**
 * Separator line between rows.
 */
public class FormDivider extends FormElementBase<FormDivider> {

    public static FormDivider createInstance() {
        return new FormDivider();
    }
}
