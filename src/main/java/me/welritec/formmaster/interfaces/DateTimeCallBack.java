/*
 * Callback delivering a chosen Date with its date-time form element and a tag.
 */
package me.welritec.formmaster.interfaces;

import java.util.Date;

import me.welritec.formmaster.model.FormElementDateTime;

public interface DateTimeCallBack {

    void callbackDateTimeReturn(Date value, FormElementDateTime element, Object tag);
}
