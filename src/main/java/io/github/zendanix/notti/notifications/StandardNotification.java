package io.github.zendanix.notti.notifications;

/**
 * Notification in the standard layout: title and one line of text.
 */
public class StandardNotification extends CustomNotification {

    public StandardNotification(String title, String text) {
        super(title, text);
    }
}
