package io.github.zendanix.notti.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.github.zendanix.notti.actions.ContentAction;
import io.github.zendanix.notti.config.VibrationSettings;

import java.util.Arrays;

/**
 * A notification with a title and a text; subclasses give its style. show() posts it through the
 * system NotificationManager.
 */
public class CustomNotification {

    private static int nextId = 1;

    protected final String title;
    protected final String text;
    private ContentAction contentAction;
    private VibrationSettings vibrationSettings;

    public CustomNotification(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public CustomNotification setContentAction(ContentAction contentAction) {
        this.contentAction = contentAction;
        return this;
    }

    public CustomNotification setVibrationSettings(VibrationSettings vibrationSettings) {
        this.vibrationSettings = vibrationSettings;
        return this;
    }

    /**
     * The expanded style; null keeps the standard layout.
     */
    protected NotificationCompat.Style getStyle() {
        return null;
    }

    /**
     * Posts the notification and returns its id. On API 26+ vibration belongs to the channel, so
     * each vibration setting gets its own channel.
     */
    public int show(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        VibrationSettings vibration = vibrationSettings;
        String channelId = vibration == null ? "notti" : vibration.isVibrate()
                ? "notti_" + Arrays.toString(vibration.getPattern()) : "notti_silent";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Notifiche", NotificationManager.IMPORTANCE_DEFAULT);
            if (vibration != null) {
                // The pattern turns vibration on or off by itself: the switch comes after it.
                channel.setVibrationPattern(vibration.getPattern());
                channel.enableVibration(vibration.isVibrate());
            }
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(getStyle());
        if (contentAction != null) {
            builder.setContentIntent(contentAction.getPendingIntent()).setAutoCancel(true);
        }
        if (vibration != null && vibration.isVibrate()) {
            if (vibration.getPattern() != null) {
                builder.setVibrate(vibration.getPattern());
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            }
        }
        int id = nextId++;
        manager.notify(id, builder.build());
        return id;
    }
}
