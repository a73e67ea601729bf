package me.welritec.formmaster.model;

import java.util.Date;

import me.welritec.formmaster.interfaces.DateTimeCallBack;

/**
 * Date and/or time picked in a dialog: type 6 date, 7 time (the date part is kept), 9 date and
 * time. The picker starts from the value, or from the default date while the value is null, and
 * offers nothing before the minimum date.
 */
public class FormElementDateTime extends FormElementBase<FormElementDateTime> {

    private int mType;
    private Date mValue;
    private Date minDate;
    private Date defaultDate;
    private DateTimeCallBack callback;

    public static FormElementDateTime createInstance() {
        return new FormElementDateTime();
    }

    public FormElementDateTime setType(int type) {
        mType = type;
        return this;
    }

    public int getType() { return mType; }

    public FormElementDateTime setValue(Date value) {
        mValue = value;
        return this;
    }

    public Date getValue() { return mValue; }

    public FormElementDateTime setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public Date getMinDate() { return minDate; }

    public FormElementDateTime setDetafultDate(Date defaultDate) {
        this.defaultDate = defaultDate;
        return this;
    }

    public Date getDetafultDate() { return defaultDate; }

    public FormElementDateTime setCallback(DateTimeCallBack callback) {
        this.callback = callback;
        return this;
    }

    public DateTimeCallBack getCallback() { return callback; }
}
