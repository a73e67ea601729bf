package me.welritec.formmasterfloated.model;

import java.io.Serializable;

/**
 * One choice of a spinner: the key that is sent, and the label that is shown.
 * Serializable because FormElementExternSpinner travels as an Intent extra.
 */
public class FormSpinnerObject implements Serializable {

    private String key;
    private String value;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    /**
     * The label, as list adapters show and filter it.
     */
    @Override
    public String toString() {
        return value != null ? value : "";
    }
}
