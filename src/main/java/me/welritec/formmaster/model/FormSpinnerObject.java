package me.welritec.formmaster.model;

import java.io.Serializable;

/**
 * One choice of a spinner: the key that is sent, the label that is shown and an optional extra.
 * Serializable because FormElementExternSpinner travels as an Intent extra.
 */
public class FormSpinnerObject implements Serializable {

    private String key;
    private String value;
    private String extra;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    /**
     * The label, as list adapters show and filter it.
     */
    @Override
    public String toString() {
        return value != null ? value : "";
    }
}
