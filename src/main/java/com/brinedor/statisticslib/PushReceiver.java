/*
 * Turns each push broadcast into a posted notification. It checks the action, gets the builder
 * from the InitHelper that Statistics.init stored, makes sure the channel exists on API 26 and
 * later, and posts under a fresh id.
 */
package com.brinedor.statisticslib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives push messages (action com.google.android.c2dm.intent.RECEIVE, guarded by the app's
 * C2D_MESSAGE permission in the manifest) and posts the notification that the app's InitHelper
 * builds from the "title" and "content" extras.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String CHANNEL_ID = "push";

    /**
     * A process-wide counter starting at 1000. It restarts there whenever the process does, so ids
     * are unique only within one process.
     */
    private static int notificationId = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        // Null until Statistics.init has run in this process; the message is then dropped.
        InitHelper helper = Statistics.getInitHelper();
        if (helper == null) {
            return;
        }
        try {
            // Either extra may be null; the helper receives them as they are.
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            Notification.Builder builder = helper.getNotificationBuilder(title, content);
            if (builder == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            // From API 26 a notification needs a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created only once; later messages find the existing channel.
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder.setChannelId(CHANNEL_ID);
            }
            // A new id for each message, so one push does not replace the last.
            manager.notify(nextNotificationId(), builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent callers never get the same id.
     */
    private static synchronized int nextNotificationId() {
        return notificationId++;
    }
}
