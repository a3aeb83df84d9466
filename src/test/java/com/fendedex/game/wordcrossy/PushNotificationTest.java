/*
 * Tests that the C2DM RECEIVE broadcast, sent with the app's C2D_MESSAGE permission, makes the app
 * post a notification, and that tapping it opens UnityPlayerActivity. Two messages are sent, and
 * the second one has an empty title.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationTest extends GameTestBase {
    @Test
    public void pushMessagesShowTheAppsNotificationThatOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty title checks the fallback to the app's name, "Word Crossy".
        for (String title : new String[]{"Daily puzzle", ""}) {
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("title", title).putExtra("content", "New words"), app.getPackageName() + ".permission.C2D_MESSAGE");
        }
        settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Notifications are listed in posting order, so index 1 is the message with the empty
        // title.
        assertEquals(2, shown.size());
        assertEquals("Daily puzzle", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Word Crossy", shown.get(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New words", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent acts as the tap; the activity it started is then read from
        // the shadow application.
        shown.get(1).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
    }
}
