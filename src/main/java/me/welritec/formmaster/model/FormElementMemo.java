/*
 * Keeps the note's text as a string, which is empty rather than null until a value is set.
 */
package me.welritec.formmaster.model;

/**
 * Multi-line note.
 */
public class FormElementMemo extends FormElementBase<FormElementMemo> {

    private String mValue = "";

    public static FormElementMemo createInstance() {
        return new FormElementMemo();
    }

    public FormElementMemo setValue(String value) {
        mValue = value;
        return this;
    }

    public String getValue() { return mValue; }
}
