/*
 * A Robolectric test shows one notification per NottiFactory.TYPE, each with a shared content
 * action and the fast vibration pattern. It reads them back from the shadow NotificationManager,
 * checking title, text, content intent and the vibration pattern of each notification's channel.
 * Two more notifications then check that the vibrate flag, not the presence of a pattern, decides
 * whether the channel vibrates.
 */
package io.github.zendanix.notti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;


import io.github.zendanix.notti.actions.ContentAction;
import io.github.zendanix.notti.config.VibrationSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NottiFactoryTest {

    @Test
    public void eachTypeIsShownWithTitleTextActionAndVibration() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ContentAction action = new ContentAction(new Intent(Intent.ACTION_VIEW), context);

        for (NottiFactory.TYPE type : NottiFactory.TYPE.values()) {
            NottiFactory.get(type, "Titolo " + type, "Testo " + type)
                    .setContentAction(action)
                    .setVibrationSettings(new VibrationSettings(VibrationSettings.FAST_VIBRATION))
                    .show(context);
        }

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Each shown notification is looked up by its type's ordinal, which relies on the manager
        // returning them in the order they were shown.
        assertEquals(NottiFactory.TYPE.values().length, shown.size());
        for (NottiFactory.TYPE type : NottiFactory.TYPE.values()) {
            Notification n = shown.get(type.ordinal());
            assertEquals("Titolo " + type, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Testo " + type, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // assertSame: the notification must carry the action's own PendingIntent object, not
            // an equal copy.
            assertSame(action.getPendingIntent(), n.contentIntent);
            // The pattern is read from the channel the notification names, not from the
            // notification itself.
            assertArrayEquals(VibrationSettings.FAST_VIBRATION,
                    manager.getNotificationChannel(n.getChannelId()).getVibrationPattern());
        }

        // vibration on with no pattern vibrates; vibration off with a pattern doesn't
        for (VibrationSettings v : new VibrationSettings[]{new VibrationSettings(true), new VibrationSettings(VibrationSettings.STD_VIBRATION, false)}) {
            // show returns the id under which the notification is looked up again.
            int id = NottiFactory.get(NottiFactory.TYPE.values()[0], "Titolo", "Testo").setVibrationSettings(v).show(context);
            assertEquals(v.isVibrate(), manager.getNotificationChannel(shadowOf(manager).getNotification(id).getChannelId()).shouldVibrate());
        }
    }
}
