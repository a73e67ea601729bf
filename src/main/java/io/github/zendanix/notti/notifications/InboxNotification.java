package io.github.zendanix.notti.notifications;

import androidx.core.app.NotificationCompat;

/**
 * Notification that shows each line of its text as an inbox line when expanded.
 */
public class InboxNotification extends CustomNotification {

    public InboxNotification(String title, String text) {
        super(title, text);
    }

    @Override
    protected NotificationCompat.Style getStyle() {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (String line : text.split("\n")) {
            style.addLine(line);
        }
        return style;
    }
}
