package com.pelnerex.messenger.clm.superacitvity;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.qwdeqw.AppListFragment;
import com.pelnerex.messenger.clm.qwdeqw.AppUsageFragment;
import com.pelnerex.messenger.clm.qwdeqw.FreeAppsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SettingsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SmsFragment;
import com.pelnerex.messenger.clm.viewsuper.LatestPieView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMainLatestActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // J2: five pages in order with their titles, each reachable; Back opens the exit screen.
    @Test
    public void pagesAndBack() throws Exception {
        Host.bindAppService();
        IMainLatestActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int[] titles = {R.string.title_apps, R.string.title_statistics, R.string.title_sms,
                R.string.title_sites, R.string.title_settings};
        Class<?>[] types = {AppListFragment.class, AppUsageFragment.class, SmsFragment.class,
                FreeAppsFragment.class, SettingsFragment.class};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.getString(titles[i]), pager.getAdapter().getPageTitle(i).toString());
            Fragment page = page(activity, i);
            assertTrue(types[i].isInstance(page) && page.isResumed() && page.getView() != null);
        }
        activity.onBackPressed();
        assertEquals(ABackOffLatestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static IMainLatestActivity main() {
        IMainLatestActivity activity = Robolectric.buildActivity(IMainLatestActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment page(IMainLatestActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    public static void usage(String pkg, int launches, long lastUsed) throws Exception {
        UsageStats stats = UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(lastUsed).build();
        UsageStats.class.getDeclaredField("mLaunchCount").setInt(stats, launches);
        shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    public static View row(View root, int listId, int position) {
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static long[] parts(View pie) throws Exception {
        Field parts = LatestPieView.class.getDeclaredField("parts");
        parts.setAccessible(true);
        return (long[]) parts.get(pie);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
