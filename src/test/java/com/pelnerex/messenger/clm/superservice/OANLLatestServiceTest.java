/*
 * Tests OANLLatestService, which reposts other apps' notifications through this app's notification
 * manager. A repost carries the source app's label as title, the original text, the same content
 * intent and auto-cancel. Posts from this app or any com.android package are ignored. A repeat
 * from the same package replaces its earlier repost under the same id, and a new package gets the
 * next id, starting from 0.
 */
package com.pelnerex.messenger.clm.superservice;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.pelnerex.messenger.clm.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OANLLatestServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Reposts other apps' notifications with their label and text; own and com.android.* ones are skipped
    @Test
    public void repostsOtherAppsNotifications() {
        Host.install("com.whatsapp", "WhatsApp");
        ShadowNotificationManager manager =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        OANLLatestService service = Robolectric.buildService(OANLLatestService.class).create().get();
        // One PendingIntent is shared by every post; assertSame checks that the repost keeps that
        // exact object.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("open"), 0);

        service.onNotificationPosted(posted("com.whatsapp", "hi", open));
        // Reads by id 0, which the first repost takes.
        Notification repost = manager.getNotification(0);
        assertEquals("WhatsApp", repost.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hi", repost.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertSame(open, repost.contentIntent);
        assertTrue((repost.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        service.onNotificationPosted(posted(app.getPackageName(), "own", open));
        service.onNotificationPosted(posted("com.android.systemui", "sys", open));
        service.onNotificationPosted(posted("com.whatsapp", "again", open));
        service.onNotificationPosted(posted("com.whatsapp", "again", open));
        // After the ignored own and system posts and two WhatsApp repeats, only one notification
        // is active, so the repeats replaced id 0 instead of adding new ones.
        assertEquals(1, manager.size());
        assertEquals(0, idOf(manager, "again"));

        service.onNotificationPosted(posted("org.telegram.messenger", "tg", open));
        // Telegram, the second distinct package, gets id 1 while WhatsApp keeps 0.
        assertEquals(1, idOf(manager, "tg"));
        assertEquals(0, idOf(manager, "again"));
    }

    /**
     * Returns the id of the first active notification whose text equals the given one, or -1 if
     * none matches. A notification without text would throw NullPointerException at toString.
     */
    private static int idOf(ShadowNotificationManager manager, String text) {
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            if (text.equals(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return sbn.getId();
            }
        }
        return -1;
    }

    /**
     * Uses the package as both package and op package, with id 1, no tag and the current user.
     * Every post has the same id, so the ids 0 and 1 seen on reposts are assigned by the service.
     */
    private StatusBarNotification posted(String pkg, String text, PendingIntent intent) {
        Notification notification = new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(text).setContentIntent(intent).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }
}
