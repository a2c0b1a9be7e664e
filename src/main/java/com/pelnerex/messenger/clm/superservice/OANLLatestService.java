/*
 * Listens for notifications posted by other apps and reposts each one as this app's own
 * notification. For a package that neither contains "com.android" nor is this app,
 * createNotification, invoked reflectively, builds the repost, which is posted with
 * notificationCount as its id. The id grows only when the posting package differs from the
 * previous one, so back-to-back notifications from one app replace each other. lastPostedPackage
 * and notificationCount carry over between calls.
 */
package com.pelnerex.messenger.clm.superservice;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.utilsuper.BranchRunner;

import java.lang.reflect.Method;

public class OANLLatestService extends NotificationListenerService
{
	/**
	 * Empty until the first repost, so the first notification never bumps the count.
	 */
	private String lastPostedPackage = "";
	/**
	 * Used as the repost's notification id; starts at 0.
	 */
	private int notificationCount;

	@Override
	public void onNotificationPosted(final StatusBarNotification statusBarNotification)
	{
		final String packageName = statusBarNotification.getPackageName();

		final BranchRunner.BranchAdapter countListener = new BranchRunner.BranchAdapter()
		{
			@Override
			public void onTrue()
			{
				notificationCount++;
			}
		};
		final BranchRunner.BranchAdapter notifyListener = new BranchRunner.BranchAdapter()
		{
			@Override
			public void onTrue()
			{
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(OANLLatestService.this);
				Notification notification=null;
				try{
					Method createNotificationMethod=OANLLatestService.class.getDeclaredMethod("createNotification",Context.class,String.class,Notification.class);
					createNotificationMethod.setAccessible(true);
					// The receiver is null because createNotification is static.
					notification=(Notification)createNotificationMethod.invoke(null,OANLLatestService.this,packageName,statusBarNotification.getNotification());
				}catch(Exception e){e.printStackTrace();}
				// Example: posts from A, A, then B use ids 0, 0, 1; A's second repost replaces its
				// first and B gets a new one.
				BranchRunner.forCondition(!TextUtils.isEmpty(lastPostedPackage) && 
										  !lastPostedPackage.equals(packageName))
									  .run(countListener);
				// If the reflective call failed, notification stays null and a
				// NullPointerException is thrown before lastPostedPackage changes.
				if (notification != null)
					notificationManager.notify(notificationCount, notification);
				else 
					throw new NullPointerException("notification is null.");

				lastPostedPackage = packageName;
			}
		};

		// Skips this app's own reposts, which the listener would otherwise receive and repost
		// again.
		BranchRunner.forCondition(!packageName.contains("com.android") &&!getPackageName().equals(packageName))
					.run(notifyListener);
	}

	/**
	 * Builds this app's repost of a notification of packageName: the posting app's label as title,
	 * the original's text, and the original's content intent, cancelled on a tap.
	 */
	private static Notification createNotification(Context context, String packageName, Notification original)
	{
		PackageManager pm = context.getPackageManager();
		// Stays the package name when the label lookup fails.
		CharSequence label = packageName;
		try {
			label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(label)
				.setContentText(original.extras.getCharSequence(Notification.EXTRA_TEXT))
				.setContentIntent(original.contentIntent)
				.setAutoCancel(true)
				.build();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification notification)
	{
		// do not care about this event
	}


}
