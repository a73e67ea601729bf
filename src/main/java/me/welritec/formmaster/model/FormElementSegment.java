/*
 * Keeps the caller's RadioButton list, two independent checked flags and a callback. The flags are
 * set separately, so nothing here stops both, or neither, from being true; both start false. The
 * button list is stored as passed and starts empty.
 */
package me.welritec.formmaster.model;

import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.interfaces.SegmentCallBack;

/**
 * Two-choice segment made of the caller's RadioButtons; check A is the first, check B the second.
 */
public class FormElementSegment extends FormElementBase<FormElementSegment> {

    private List<RadioButton> mButtons = new ArrayList<>();
    private boolean checkA;
    private boolean checkB;
    private SegmentCallBack callback;

    public static FormElementSegment createInstance() {
        return new FormElementSegment();
    }

    /**
     * The list object itself is kept, so later changes the caller makes to it are seen through
     * getSegmentedButtons.
     */
    public FormElementSegment setSegmentedButtons(List<RadioButton> buttons) {
        mButtons = buttons;
        return this;
    }

    public List<RadioButton> getSegmentedButtons() { return mButtons; }

    public FormElementSegment setValueCheckA(boolean checked) {
        checkA = checked;
        return this;
    }

    public boolean getValueCheckA() { return checkA; }

    public FormElementSegment setValueCheckB(boolean checked) {
        checkB = checked;
        return this;
    }

    public boolean getValueCheckB() { return checkB; }

    public FormElementSegment setSegmentCallBack(SegmentCallBack callback) {
        this.callback = callback;
        return this;
    }

    public SegmentCallBack getSegmentCallBack() { return callback; }
}
