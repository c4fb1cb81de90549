/*
 * Tests the local-notification plug-in: scheduleNotification sets a wake-up alarm keyed by id, and
 * when that alarm fires, a notification is posted under the same id with the message, a fixed
 * title, icon and color, and a tap intent for the given activity; deleteNotification cancels one
 * id. Alarms are fired through Robolectric's alarm shadow, and the main looper is run afterwards
 * so the notification is posted before it is checked.
 */
package com.Valraren.ablocalnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AbLocalNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    private void schedule(int id, String message, int delaySeconds) {
        AbLocalNotification.scheduleNotification(context, UnityPlayerActivity.class, id, "default", message, delaySeconds);
    }

    private void fireAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduledAlarmPostsTheNotification() {
        schedule(7, "first", 60);
        // Scheduling id 7 again replaces the first alarm, so one remains, set 120 s ahead:
        // elapsedRealtime() plus 120 × 1000 = 120 000 ms.
        schedule(7, "Your tanks are ready", 120);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Robolectric's clock does not move on its own between the schedule call and this check,
        // so the exact sum can be compared.
        assertEquals(SystemClock.elapsedRealtime() + 120_000, alarm.getTriggerAtMs());

        fireAlarm();
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Your tanks are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Your tanks are ready", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Armor Blitz", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals(context.getColor(R.color.ab_notification_blue), notification.color);
        // Tapping the notification must open the activity class that was passed to
        // scheduleNotification.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesOnlyThatNotification() {
        // Each alarm is fired right after it is set, so both notifications are shown before id 1
        // is deleted.
        schedule(1, "one", 1);
        fireAlarm();
        schedule(2, "two", 1);
        fireAlarm();

        AbLocalNotification.deleteNotification(context, 1);
        assertNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
    }
}
