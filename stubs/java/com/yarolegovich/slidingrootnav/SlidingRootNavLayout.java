package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav), which no Maven
 * registry serves: own code with only the members the app calls. Child 0 is the menu, child 1 the
 * activity's content. Open: the content is scaled and moved aside so the menu shows on the left;
 * closed: the content covers the whole layout and the menu is hidden.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    /** Fixed id, outside the app's and the framework's ranges, so the open state is saved. */
    private static final int LAYOUT_ID = 0x0f5e0001;

    private final float rootViewScale;
    private boolean opened;
    private DrawerArrowDrawable toggle;

    SlidingRootNavLayout(Context context, float rootViewScale) {
        super(context);
        this.rootViewScale = rootViewScale;
        setId(LAYOUT_ID);
    }

    void setToggle(DrawerArrowDrawable toggle) {
        this.toggle = toggle;
    }

    DrawerArrowDrawable getToggle() {
        return toggle;
    }

    boolean isOpened() {
        return opened;
    }

    void setOpened(boolean opened) {
        this.opened = opened;
        View content = getChildAt(1);
        float scale = opened ? rootViewScale : 1f;
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setTranslationX(opened ? 180 * getResources().getDisplayMetrics().density : 0);
        getChildAt(0).setVisibility(opened ? VISIBLE : INVISIBLE);
        if (toggle != null) {
            toggle.setProgress(opened ? 1f : 0f);
        }
    }

    @Override
    public void closeMenu() {
        setOpened(false);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putBoolean("opened", opened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setOpened(bundle.getBoolean("opened"));
    }
}
