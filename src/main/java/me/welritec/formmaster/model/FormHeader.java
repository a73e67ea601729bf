/*
 * Element whose isHeader returns true, overriding the base's false; it adds no state.
 */
package me.welritec.formmaster.model;

/**
 * Section title.
 */
public class FormHeader extends FormElementBase<FormHeader> {

    public static FormHeader createInstance() {
        return new FormHeader();
    }

    @Override
    public boolean isHeader() { return true; }
}
