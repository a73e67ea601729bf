package me.welritec.formmaster.model;

/**
 * Single-line text input. Type 1 text, 3 decimal number with "." as separator, 4 e-mail,
 * 5 phone, 11 integer.
 */
public class FormElement extends FormElementBase<FormElement> {

    private int mType;
    private String mValue = "";

    public static FormElement createInstance() {
        return new FormElement();
    }

    public FormElement setType(int type) {
        mType = type;
        return this;
    }

    public int getType() { return mType; }

    public FormElement setValue(String value) {
        mValue = value;
        return this;
    }

    public String getValue() { return mValue; }
}
