/*
 * Holds one app's label, icon, package name, launch count and last use time for the app lists.
 * Ordering puts higher launch counts first, and parceling carries only the label and launch count.
 */
package com.pelnerex.messenger.clm.utilsuper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public final class ChatAppBean implements Parcelable,Comparable
{
	/**
	 * Reads in the order writeToParcel writes, label then launch count; icon, package name and
	 * last use time are not carried and come back null.
	 */
	protected ChatAppBean(Parcel in)
	{
		label = in.readString();
		launchCount = in.readLong();
	}

	public static final Creator<ChatAppBean> CREATOR = new Creator<ChatAppBean>()
	{
		public ChatAppBean createFromParcel(Parcel source)
		{
			return readFromParcel(source);
		}

		public ChatAppBean readFromParcel(Parcel parcel)
		{
			return new ChatAppBean(parcel);
		}

		@Override
		public ChatAppBean[] newArray(int size)
		{
			return newChatAppBeanArray(size);
		}

		public ChatAppBean[] newChatAppBeanArray(int size)
		{
			return new ChatAppBean[size];
		}
	};
	
	public ChatAppBean(){}
	/**
	 * On NameNotFoundException the bean is returned with only default values: null label, icon and
	 * package name, and a launch count of 0.
	 */
	public static ChatAppBean fromPackageName(Context context, String packageName)
	{
		ChatAppBean app = new ChatAppBean();
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			// Appending "" turns the loaded CharSequence into a String.
			app.label = info.applicationInfo.loadLabel(pm) + "";
			app.icon = info.applicationInfo.loadIcon(pm);
			app.launchCount = 0;
			app.packageName = packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return app;
	}
	public String getLabel()
	{
		return label;
	}
	public Drawable getIcon()
	{
		return icon;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public void setIcon(Drawable icon)
	{
		this.icon=icon;
	}
	
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	private String label;
	private Drawable icon;
	private String packageName;
	private long launchCount;
	/**
	 * Boxed so that null can mean not yet set; MAppLatestService checks for null before comparing.
	 */
	private Long lastTimeUsed;

	public void setLaunchCount(long launchCount)
	{
		this.launchCount = launchCount;
	}

	public void setLastTimeUsed(Long lastTimeUsed)
	{
		this.lastTimeUsed = lastTimeUsed;
	}

	public Long getLastTimeUsed()
	{
		return lastTimeUsed;
	}

	@Override
	public int compareTo(Object another)
	{
		// The cast makes comparing with anything other than a ChatAppBean throw
		// ClassCastException.
		return compareLaunchCount((ChatAppBean)another);
	}

	public int compareLaunchCount(ChatAppBean another)
	{
		// Descending order: counts 5 and 3 give -1, so the app with 5 launches sorts first.
		return launchCount < another.launchCount ? 1 : launchCount == another.launchCount ? 0 : -1;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(label);
		// Must stay in step with the order the Parcel constructor reads.
		parcel.writeLong(launchCount);
	}

	public long getLaunchCount()
	{
		return launchCount;
	}
}
