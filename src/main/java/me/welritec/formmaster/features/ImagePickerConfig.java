/*
 * Holds image-picker settings as plain mutable fields, filled one by one through setters. The
 * constructor ignores its context, so each field starts at its Java default: 0 for mode and limit,
 * false for the flags, null for the strings and the list. Of these, only mode, limit and
 * showCamera have getters.
 */
package me.welritec.formmaster.features;

import android.content.Context;

import java.util.ArrayList;

import me.welritec.formmaster.model.Image;

/**
 * The picker's settings as read from its intent by IntentHelper.
 */
public class ImagePickerConfig {
    private int mode;
    private int limit;
    private boolean showCamera;
    private String folderTitle;
    private String imageTitle;
    /**
     * Stored as given, not copied, so later changes the caller makes to the list show through
     * here.
     */
    private ArrayList<Image> selectedImages;
    private boolean folderMode;
    private String imageDirectory;
    private boolean returnAfterFirst;

    public ImagePickerConfig(Context context) {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public void setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public void setReturnAfterFirst(boolean returnAfterFirst) {
        this.returnAfterFirst = returnAfterFirst;
    }
}
