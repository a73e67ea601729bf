/*
 * Callback interface receiving a button form element and an associated value.
 */
package me.welritec.formmasterfloated.interfaces;

import me.welritec.formmasterfloated.model.FormElementButton;

public interface ButtonCallBack {
    public void callbackButtonReturn(FormElementButton editButton, Object value);
}
