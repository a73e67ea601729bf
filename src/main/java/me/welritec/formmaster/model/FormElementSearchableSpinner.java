/*
 * Holds what a search dialog needs: a context to open it in, the option list, the chosen option
 * and a callback. setActivity and setContext write the same field, so the later call wins. The
 * options list is stored as given, not copied, and starts as an empty list. The value stays null
 * until one is chosen.
 */
package me.welritec.formmaster.model;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.interfaces.SearchableSpinnerCallBack;

/**
 * Choice picked from a dialog listing the options, filtered by a search field.
 */
public class FormElementSearchableSpinner extends FormElementBase<FormElementSearchableSpinner> {

    private Context mContext;
    private List<FormSpinnerObject> mOptions = new ArrayList<>();
    private FormSpinnerObject mValue;
    private SearchableSpinnerCallBack callback;

    public static FormElementSearchableSpinner createInstance() {
        return new FormElementSearchableSpinner();
    }

    /**
     * The host activity, in which the search dialog opens.
     */
    public FormElementSearchableSpinner setActivity(Activity activity) {
        mContext = activity;
        return this;
    }

    public FormElementSearchableSpinner setContext(Context context) {
        mContext = context;
        return this;
    }

    public Context getContext() { return mContext; }

    public FormElementSearchableSpinner setSpinnerObject(List<FormSpinnerObject> options) {
        mOptions = options;
        return this;
    }

    public List<FormSpinnerObject> getOptions() { return mOptions; }

    /**
     * The chosen option is not checked against the options; any object, or null, is stored.
     */
    public FormElementSearchableSpinner setValue(FormSpinnerObject value) {
        mValue = value;
        return this;
    }

    public FormSpinnerObject getValue() { return mValue; }

    public FormElementSearchableSpinner setCallback(SearchableSpinnerCallBack callback) {
        this.callback = callback;
        return this;
    }

    public SearchableSpinnerCallBack getCallback() { return callback; }
}
