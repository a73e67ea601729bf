package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav), which no Maven
 * registry serves: own code with only the members the app calls. inject() moves the activity's
 * content view into a SlidingRootNavLayout, puts the menu layout behind it, and makes the
 * toolbar's navigation icon open and close the menu.
 */
public class SlidingRootNavBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private float rootViewScale = 1f;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    /**
     * Nothing to read here: after a recreation the layout gets its open state back with the
     * activity's saved view states.
     */
    public SlidingRootNavBuilder withSavedState(Bundle savedState) {
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        final SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, rootViewScale);
        layout.addView(LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false));
        layout.addView(content);
        contentParent.addView(layout);
        if (toolbar != null) {
            layout.setToggle(new DrawerArrowDrawable(toolbar.getContext()));
            toolbar.setNavigationIcon(layout.getToggle());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setOpened(!layout.isOpened());
                }
            });
        }
        layout.setOpened(menuOpened);
        return layout;
    }
}
