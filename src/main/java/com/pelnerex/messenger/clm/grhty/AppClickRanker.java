/*
 * Counts how often each package is clicked, using private preferences, and builds a list of the
 * given apps that have at least one click, ordered by ChatAppBean's own comparison. rank stores
 * the input list and returns a new result list. refresh later refills that same list object in
 * place, so a caller holding it sees the updated counts.
 */
package com.pelnerex.messenger.clm.grhty;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppClickRanker {

    private List<ChatAppBean> rankedApps;
    private List<ChatAppBean> apps;

    // Increments the stored click count of the package and remembers the time of the click.
    public static void recordClick(Context context, String packageName) {
        SharedPreferences preferences = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);
        // Reading and writing are two separate steps; for example, a stored 2 for "com.whatsapp"
        // becomes 3. The timestamp is stored under the package name followed by "time".
        preferences.edit().putLong(packageName, getClickCount(context, packageName) + 1).apply();
        preferences.edit().putLong(packageName + "time", System.currentTimeMillis()).apply();
    }

    private static long getClickCount(Context context, String packageName) {
        SharedPreferences preferences = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);
        return preferences.getLong(packageName, 0);
    }

    // Keeps only apps that were clicked at least once and sorts them.
    private void sortByClicks(Context context) {
        // Clearing first keeps refresh from adding an app twice.
        rankedApps.clear();
        for (ChatAppBean bean : apps) {
            long clicks = getClickCount(context, bean.getPackageName());
            if (clicks != 0) {
                bean.setLaunchCount(clicks);
                rankedApps.add(bean);
            }
        }
        Collections.sort(rankedApps);
    }

    public List<ChatAppBean> rank(Context context, List<ChatAppBean> apps) {
        this.apps = apps;
        rankedApps = new LinkedList<>();
        sortByClicks(context);
        return rankedApps;
    }

    public void refresh(Context context) {
        if (apps != null) {
            sortByClicks(context);
        }
    }
}
