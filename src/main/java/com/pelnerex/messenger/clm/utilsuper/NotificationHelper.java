/*
 * Posts an ongoing notification with a custom layout, a tap on whose relative_1 area opens the
 * main activity.
 */
package com.pelnerex.messenger.clm.utilsuper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;

public class NotificationHelper
{
	public static void showNotification(Context context, int unreadMsgAmount)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_1_msg);
		// Request code 1 and FLAG_IMMUTABLE; NEW_TASK is added because the context may not be an
		// activity.
		PendingIntent startMainActivity = PendingIntent.getActivity(context,1,
															  new Intent(context,IMainLatestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
															  PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.relative_1, startMainActivity);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.icon);
		builder.setContent(views);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification notification = builder.build(); 
		// Assigning replaces every flag the builder set, leaving only the ongoing flag, so the
		// user cannot swipe it away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// A fixed id of 233 means each call replaces the previous notification instead of adding
		// another.
		manager.notify(233, notification);
	}
}
