package me.welritec.formmasterfloated.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Up to maxImages pictures, picked together from the device's images.
 */
public class FormElementImageMultipleView extends FormElementBase<FormElementImageMultipleView> {

    private Context mContext;
    private int maxImages;
    private List<Bitmap> mValue;

    public static FormElementImageMultipleView createInstance() {
        return new FormElementImageMultipleView();
    }

    /**
     * The host activity, from which the image picker starts.
     */
    public FormElementImageMultipleView setActivity(Activity activity) {
        mContext = activity;
        return this;
    }

    public FormElementImageMultipleView setContext(Context context) {
        mContext = context;
        return this;
    }

    public Context getContext() { return mContext; }

    public FormElementImageMultipleView setMaxImages(int maxImages) {
        this.maxImages = maxImages;
        return this;
    }

    public int getMaxImages() { return maxImages; }

    public FormElementImageMultipleView setValue(List<Bitmap> value) {
        mValue = value;
        return this;
    }

    /**
     * The pictures picked, or null when there are none.
     */
    public List<Bitmap> getValue() { return mValue; }
}
