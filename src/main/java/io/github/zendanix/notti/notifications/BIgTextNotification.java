/*
 * Gives CustomNotification.show() an expanded style that repeats the title and puts the full text
 * in a BigTextStyle, instead of the single collapsed line.
 */
package io.github.zendanix.notti.notifications;

import androidx.core.app.NotificationCompat;

/**
 * Notification that shows its whole text when expanded.
 */
public class BIgTextNotification extends CustomNotification {

    public BIgTextNotification(String title, String text) {
        super(title, text);
    }

    @Override
    protected NotificationCompat.Style getStyle() {
        return new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text);
    }
}
