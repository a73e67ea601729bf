package me.welritec.formmasterfloated.model;

/**
 * Text input; type 2 is a multi-line note, any other type a single line of text.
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
