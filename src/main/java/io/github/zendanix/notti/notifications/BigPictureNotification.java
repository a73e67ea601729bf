/*
 * Adds an optional bitmap to CustomNotification. setPicture stores the bitmap and returns this for
 * chaining, and show() places it in a BigPictureStyle with the text as the summary line.
 * setPicture has to be called before show() for the picture to appear.
 */
package io.github.zendanix.notti.notifications;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Notification that shows a picture under its text when expanded.
 */
public class BigPictureNotification extends CustomNotification {

    private Bitmap picture;

    public BigPictureNotification(String title, String text) {
        super(title, text);
    }

    public BigPictureNotification setPicture(Bitmap picture) {
        this.picture = picture;
        return this;
    }

    @Override
    protected NotificationCompat.Style getStyle() {
        return new NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(text).bigPicture(picture);
    }
}
