/*
 * Holds one Bitmap as the element's value, set and read through chained accessors; the value stays
 * null until a picture is set.
 */
package me.welritec.formmaster.model;

import android.graphics.Bitmap;

/**
 * One picture, picked from the device's images.
 */
public class FormElementImageView extends FormElementBase<FormElementImageView> {

    private Bitmap mValue;

    public static FormElementImageView createInstance() {
        return new FormElementImageView();
    }

    public FormElementImageView setValue(Bitmap value) {
        mValue = value;
        return this;
    }

    public Bitmap getValue() { return mValue; }
}
