package io.github.zendanix.notti.actions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the notification actions: holds the PendingIntent that runs when the action fires.
 */
public abstract class NotificationAction {

    private static final AtomicInteger REQUEST_CODES =
            new AtomicInteger((int) System.currentTimeMillis());

    private final PendingIntent pendingIntent;

    /**
     * Wraps the Intent in a PendingIntent that starts its activity.
     */
    protected NotificationAction(Intent intent, Context context) {
        this(PendingIntent.getActivity(context, REQUEST_CODES.getAndIncrement(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    protected NotificationAction(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
