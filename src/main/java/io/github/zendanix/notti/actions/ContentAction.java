/*
 * Marks a NotificationAction as the content action by forwarding either an Intent with its Context
 * or a ready PendingIntent to the parent.
 */
package io.github.zendanix.notti.actions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Action for handling notification content click.
 */
public class ContentAction extends NotificationAction {

    public ContentAction(Intent intent, Context context) {
        super(intent, context);
    }

    public ContentAction(PendingIntent pendingIntent) {
        super(pendingIntent);
    }
}
