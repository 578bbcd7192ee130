/*
 * Registers the notification manager under the name the code asks for, then checks both sides of
 * push handling. IsFirebaseMessageService must post a notification for a data message, and
 * IsFirebaseMessageReceiver must clear notifications on a code. Both read their input from intent
 * extras under the same key and act on the one NotificationManager, whose shadow records what was
 * posted.
 */
package com.tordenor.core.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import codec.StringDecoder;

import com.galsalin.live.league.LiveBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class IsFirebaseMessageServiceTest {

    private Application app;
    private NotificationManager notificationManager;
    // the code names its keys and the notification service in hidden strings: these are the names it asks for
    private final String hiddenName = StringDecoder.decode(new byte[]{}, "");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // This registration makes lookups under that name return this notification manager, so its
        // shadow sees what the service posts.
        context.setSystemService(hiddenName, notificationManager);
    }

    @Test
    public void dataMessagePostsANotificationWhoseTapOpensTheApp() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(hiddenName, "Your daily reward is ready");
        // Runs the service's create and then its start command for the messaging intent, with
        // flags 0 and start id 1.
        Robolectric.buildService(IsFirebaseMessageService.class, push).create().startCommand(0, 1);

        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // The notification is posted on a channel whose id is the app's package name.
        assertEquals(app.getPackageName(), notification.getChannelId());
        // The tap's PendingIntent is read back through its shadow; it must target LiveBActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LiveBActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void receiverClearsNotificationsOnTheClearCode() {
        // Posts a notification with id 7 first, so there is something to clear.
        notificationManager.notify(7, new Notification());
        // The code 17 goes under the same extra key; idling delivers the broadcast to the receiver
        // before the count is checked.
        app.sendBroadcast(new Intent(app, IsFirebaseMessageReceiver.class).putExtra(hiddenName, 17));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notificationManager).size());
    }
}
