/*
 * Maps a TYPE value to the matching CustomNotification subclass and hands the same title and text
 * to each constructor. Callers choose only the enum value, and the switch picks the concrete
 * class.
 */
package io.github.zendanix.notti;

import io.github.zendanix.notti.notifications.BIgTextNotification;
import io.github.zendanix.notti.notifications.BigPictureNotification;
import io.github.zendanix.notti.notifications.CustomNotification;
import io.github.zendanix.notti.notifications.InboxNotification;
import io.github.zendanix.notti.notifications.StandardNotification;

/**
 * Factory that creates a proper notification type instance.
 */
public class NottiFactory {

    public enum TYPE {
        INBOX,
        BIG_TEXT,
        BIG_PICTURE,
        STANDARD
    }

    /**
     * A null notificationType throws NullPointerException at the switch; it does not reach the
     * default branch.
     */
    public static CustomNotification get(TYPE notificationType, String title, String text) {
        switch (notificationType) {
            case STANDARD:
                return new StandardNotification(title, text);
            case BIG_TEXT:
                return new BIgTextNotification(title, text);
            case BIG_PICTURE:
                return new BigPictureNotification(title, text);
            case INBOX:
                return new InboxNotification(title, text);
            // This branch runs only for a TYPE constant that has no case, which makes STANDARD the
            // fallback.
            default:
                return new StandardNotification(title, text);
        }
    }
}
