/*
 * Calls NotificationHelper.showNotification and inspects the result through Robolectric's shadow
 * NotificationManager: the id, the flags and the custom layout. It then inflates that RemoteViews
 * and clicks one view to see which activity starts.
 */
package com.pelnerex.messenger.clm.utilsuper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    // One ongoing notification, id 233, whose relative_1 opens the main screen
    @Test
    public void showsOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.showNotification(app, 3);
        ShadowNotificationManager manager =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must be posted.
        assertEquals(1, manager.size());
        Notification notification = manager.getNotification(233);
        // The flags must equal FLAG_ONGOING_EVENT exactly, so any extra flag, such as auto-cancel,
        // fails this check.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        assertEquals(R.layout.notification_1_msg, notification.contentView.getLayoutId());
        // apply inflates the RemoteViews under a throwaway FrameLayout parent, and clicking
        // relative_1 fires its pending intent, which Robolectric records as a started activity.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.relative_1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IMainLatestActivity.class.getName(), started.getComponent().getClassName());
    }
}
