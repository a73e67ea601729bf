/*
 * Callback interface that delivers a chosen Date together with its date-time form element and an
 * extra value.
 */
package me.welritec.formmasterfloated.interfaces;

import java.util.Date;

import me.welritec.formmasterfloated.model.FormElementDateTime;

public interface DateTimeCallBack {
    public void callbackDateTimeReturn(Date date, FormElementDateTime formElementDateTime, Object value);
}
