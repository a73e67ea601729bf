package me.welritec.formmaster.model;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.interfaces.SpinnerCallBack;

/**
 * In-place choice. With refresh set, each redraw of the row rebuilds its items from the options,
 * so a list filled later shows up.
 */
public class FormElementSpinner extends FormElementBase<FormElementSpinner> {

    private Context mContext;
    private List<FormSpinnerObject> mOptions = new ArrayList<>();
    private FormSpinnerObject mValue;
    private SpinnerCallBack callback;
    private boolean refresh;
    private ArrayAdapter<FormSpinnerObject> mAdapter;

    public static FormElementSpinner createInstance() {
        return new FormElementSpinner();
    }

    /**
     * The host activity; the spinner's items are built in its context.
     */
    public FormElementSpinner setActivity(Activity activity) {
        mContext = activity;
        return this;
    }

    public FormElementSpinner setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after a refresh.
     */
    public FormElementSpinner setSpinnerObject(List<FormSpinnerObject> options) {
        mOptions = options;
        return this;
    }

    public FormElementSpinner setValue(FormSpinnerObject value) {
        mValue = value;
        return this;
    }

    public FormSpinnerObject getValue() { return mValue; }

    public FormElementSpinner setCallback(SpinnerCallBack callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerCallBack getCallback() { return callback; }

    public FormElementSpinner setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public boolean getRefresh() { return refresh; }

    /**
     * The spinner's items, made from the options when the row is first shown.
     */
    public ArrayAdapter<FormSpinnerObject> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, new ArrayList<>(mOptions));
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return mAdapter;
    }

    /**
     * Pushes the current options to a spinner already shown; before that it does nothing.
     */
    public FormElementSpinner notifyAdapterChange() {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(mOptions);
        }
        return this;
    }
}
