/*
 * Two app callbacks: Statistics.init calls initMobvista once after starting Flurry, and
 * PushReceiver asks getNotificationBuilder for each message and posts nothing when it returns
 * null.
 */
package com.brinedor.statisticslib;

import android.app.Notification;

/**
 * Supplied by the app to Statistics.init: sets up the push SDK and builds the notification shown
 * for a push message.
 */
public interface InitHelper {

    void initMobvista();

    Notification.Builder getNotificationBuilder(String title, String content);
}
