package co.ceryle.segmentedbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SegmentedButton library (co.ceryle:SegmentedButton), which no Maven registry
 * serves: own code with only the members the app calls. A row of the buttons placed in it (in the
 * layout XML or in code); one is selected at a time, the first at the start, and a tap on another
 * one selects it and reports its position.
 */
public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private static final int SELECTED = 0xFF1565C0;
    private static final int UNSELECTED = 0xFFE0E0E0;

    private int position;
    private OnPositionChangedListener listener;

    public SegmentedButtonGroup(Context context) {
        super(context);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = indexOfChild(v);
                if (clicked != position) {
                    position = clicked;
                    paint();
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                }
            }
        });
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            child.setBackgroundTintList(ColorStateList.valueOf(selected ? SELECTED : UNSELECTED));
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? Color.WHITE : 0xFF212121);
            }
        }
    }
}
