/*
 * Schedules and cancels local notifications through the alarm service. scheduleNotification packs
 * the id, channel and message into a broadcast aimed at Notifier and sets a wakeup alarm a given
 * number of seconds ahead. When the alarm fires, Notifier picks an activity class to launch,
 * builds a notification that opens it and posts it under the scheduled id, which is also the id
 * deleteNotification uses to cancel a shown notification.
 */
package com.Valraren.ablocalnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public class AbLocalNotification {
    /**
     * Extra keys shared by the scheduling intent and Notifier.
     */
    private static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    private static final String EXTRA_CLASS = "EXTRA_CLASS";
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";

    private AbLocalNotification() {
    }

    public static void scheduleNotification(Context context, Class clazz, int id, String channel, String message, int delay) {
        Intent intent = new Intent(context, Notifier.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_CHANNEL_ID, channel);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Every call uses request code 0 and the same target, so it gets the one matching
        // PendingIntent, FLAG_UPDATE_CURRENT overwrites its extras, and setting the alarm again
        // replaces any earlier pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // A missing alarm service skips scheduling silently; otherwise, for example, a delay of 60
        // fires 60000 ms after the current elapsed time.
        if (alarmManager != null) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The 1000L keeps
            // the multiply in long.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay * 1000L, pendingIntent);
        }
    }

    /**
     * Cancels a notification already posted under id; an alarm that is still pending keeps
     * running.
     */
    public static void deleteNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Receives the alarm broadcast; it must be declared as a receiver for the intent to reach it.
     */
    public static class Notifier extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Class clazz;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager == null) {
                return;
            }
            // Chooses the activity the notification opens: the first class name if present,
            // otherwise the fallback class name.
            try {
                clazz = Class.forName("com.dmmgp.game.sdk.app.DmmgpSplashActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                try {
                    clazz = Class.forName("com.unity3d.player.UnityPlayerActivity");
                } catch (ClassNotFoundException e2) {
                    e2.printStackTrace();
                    clazz = null;
                }
            }
            // The id defaults to 0 when the extra is missing.
            int id = intent.getIntExtra(AbLocalNotification.EXTRA_NOTIFICATION_ID, 0);
            intent.getStringExtra(AbLocalNotification.EXTRA_CHANNEL_ID);
            String message = intent.getStringExtra(AbLocalNotification.EXTRA_MESSAGE);
            Intent notificationIntent = new Intent(context, clazz);
            // CLEAR_TOP brings a running instance of the activity forward and closes the
            // activities above it instead of stacking another copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Big-text style shows the whole message when expanded, and auto-cancel removes the
            // notification once it is tapped.
            Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large)).setColor(ContextCompat.getColor(context, R.color.ab_notification_blue)).setContentTitle("Armor Blitz").setContentText(message).setContentIntent(contentIntent).setShowWhen(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
            // Posting under the scheduled id replaces any notification already shown with that id.
            notificationManager.notify(id, notification);
        }
    }
}
