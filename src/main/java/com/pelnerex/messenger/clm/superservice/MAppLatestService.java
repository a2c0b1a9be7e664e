/*
 * Keeps a list of installed chat apps and builds a list of recently used ones for clients that
 * bind to it. onCreate starts a scan whose listener stores the installed list, and it fetches the
 * usage-stats manager. A bound client gets the service through LocalBinder and calls
 * getRecentApps, which matches a year of daily usage buckets against the installed list by package
 * name. When the system returns no buckets, the click ranker supplies the list instead. The recent
 * list is kept in a field and reused across calls.
 */
package com.pelnerex.messenger.clm.superservice;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelnerex.messenger.clm.grhty.AppClickRanker;
import com.pelnerex.messenger.clm.grhty.AppScanner;
import com.pelnerex.messenger.clm.grhty.InstalledAppScanner;
import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class MAppLatestService extends Service
{
	/**
	 * Set in onCreate; queryRecentUsage reads it, so getRecentApps relies on onCreate having run.
	 */
	private UsageStatsManager usageStatsManager;

	/**
	 * Written only by the scan listener started in onCreate; getRecentApps uses it as the set of
	 * candidate apps.
	 */
	private List<ChatAppBean> installedApps;
	/**
	 * The list getRecentApps returns; once created, the same instance is refilled on later calls.
	 */
	private List<ChatAppBean> recentApps;

	private AppClickRanker clickRanker=new AppClickRanker();

	private UsageStatsManager getUsageStatsManager(){
		return (UsageStatsManager)getSystemService(Context.USAGE_STATS_SERVICE);
	}

	/**
	 * The window runs from this instant one year back to now; INTERVAL_DAILY asks for per-day
	 * buckets, so one package can appear in several entries.
	 */
	private List<UsageStats> queryRecentUsage(){
		Calendar calendar=Calendar.getInstance();
		long present=calendar.getTimeInMillis();
		calendar.add(Calendar.YEAR,-1);
		long yearAgo=calendar.getTimeInMillis();

		return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,yearAgo,present);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind gets a new binder, but getService always returns this same service instance,
		// so clients call it in-process.
		return new LocalBinder();
	}

	@Override
	public void onCreate()
	{
		new InstalledAppScanner().scan(this,new AppScanner.ScanListener(){

				@Override
				public void onScanResult(LinkedList<ChatAppBean> apps)
				{
					installedApps=apps;
				}
				
			});
		usageStatsManager=getUsageStatsManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
	public List<ChatAppBean> getInstalledApps(){
		return installedApps;
	}
	
	public List<ChatAppBean> getRecentApps(){
		List<UsageStats> rawData=queryRecentUsage();
			// With no usage buckets, the first call (or an empty list) ranks the installed apps by
			// clicks; later calls only refresh the ranker and return the list as it was.
			if(rawData.isEmpty()){
				if(recentApps==null || recentApps.isEmpty())
					recentApps=clickRanker.rank(this,installedApps);
				else
					clickRanker.refresh(this);
			}else{
				List<UsageStats> recentUsages=queryRecentUsage();
				// The list is cleared in place, so any list returned earlier empties as well; the
				// first call creates it.
				if(recentApps!=null)
				recentApps.clear();
				else
				recentApps=new ArrayList<>();
				for(int i=0;i<recentUsages.size();i++){
					for(int j=0;j<installedApps.size();j++){
						// Every bucket is checked against every installed app, so the cost is
						// buckets times installed apps.
						if(recentUsages.get(i).getPackageName().equals(installedApps.get(j).getPackageName())){
							try
							{
								// The launch count is read reflectively from the mLaunchCount
								// field; a bucket with zero launches is skipped, and any exception
								// from the lookup skips that bucket.
								if(recentUsages.get(i).getClass().getDeclaredField("mLaunchCount").getInt(recentUsages.get(i))>0){
									// A package has one bucket for each day it was used; they add up
									// in one entry, which keeps the latest use.
									ChatAppBean chatAppBean=new ChatAppBean();
									// Example: buckets for one package with counts 2, 0 and 5 give
									// one entry with count 7, since the zero bucket never reaches
									// here.
									for(ChatAppBean added:recentApps)
										if(added.getPackageName().equals(installedApps.get(j).getPackageName()))
											chatAppBean=added;
									chatAppBean.setPackageName(installedApps.get(j).getPackageName());
									chatAppBean.setLabel(installedApps.get(j).getLabel());
									chatAppBean.setIcon(installedApps.get(j).getIcon());
									// A new bean has a null lastTimeUsed, so its first bucket
									// always sets it.
									if(chatAppBean.getLastTimeUsed()==null||chatAppBean.getLastTimeUsed()<recentUsages.get(i).getLastTimeUsed())
									chatAppBean.setLastTimeUsed(recentUsages.get(i).getLastTimeUsed());
									chatAppBean.setLaunchCount(chatAppBean.getLaunchCount()+recentUsages.get(i).getClass().getDeclaredField("mLaunchCount").getInt(recentUsages.get(i)));
									// ChatAppBean defines no equals, so contains checks identity
									// and a reused entry is not added twice.
									if(!recentApps.contains(chatAppBean))
									recentApps.add(chatAppBean);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
		}
		// Covers the case where no bucket matched an installed app or had a launch.
		if(recentApps==null||recentApps.isEmpty())
		recentApps=clickRanker.rank(this,installedApps);
		return recentApps;
	}
	
	public class LocalBinder extends Binder
	{
		public MAppLatestService getService()
		{
			return MAppLatestService.this;
		}
	}
}
