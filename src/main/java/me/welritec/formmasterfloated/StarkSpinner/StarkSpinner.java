/*
 * AppCompatSpinner subclass that adds no behaviour; its constructors, for code and for inflation
 * with attributes, pass straight to the parent.
 */
package me.welritec.formmasterfloated.StarkSpinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner handed back by SpinnerStarkCallBack.
 */
public class StarkSpinner extends AppCompatSpinner {
    public StarkSpinner(Context context) {
        super(context);
    }

    public StarkSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
