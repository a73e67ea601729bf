/*
 * Callback receiving a form button element and an associated untyped value.
 */
package me.welritec.formmaster.interfaces;

import me.welritec.formmaster.model.FormElementButton;

public interface ButtonCallBack {
    void callbackButtonReturn(FormElementButton element, Object value);

}
