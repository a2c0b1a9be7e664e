/*
 * Supplies Robolectric tests with the Android host pieces the sandbox lacks, plus the steps the
 * tests repeat. resetAds clears the ad singletons through reflection so each test starts with
 * empty caches. bindAppService builds MAppLatestService, waits for its scan of installed apps, and
 * registers the service's binder so a later bindService from the app reaches that instance.
 * install and usage seed the package manager and the usage stats. main and page open the screen,
 * while row, parts and text read back what it shows.
 */
package com.pelnerex.messenger.clm;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;
import com.pelnerex.messenger.clm.viewsuper.LatestPieView;

import com.pelnerex.messenger.clm.superservice.MAppLatestService;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.AdmobInterstitialCache;
import com.pelnerex.moudles.grhty.xcsad.AdmobNativeAdManager;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager2;
import com.pelnerex.moudles.grhty.xcsad.FacebookInterstitialCache;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;
import com.pelnerex.moudles.grhty.xcsad.InterstitialAdManager;
import com.pelnerex.moudles.grhty.xcsad.NativeAdManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays and Robolectric does not: it builds the real
 * MAppLatestService, lets its scan of the installed apps finish, and hands its binder to every
 * bindService for it. Also the tests' shared steps: installed apps, usage stats, the main screen.
 */
public final class Host {

    /**
     * There are no instances; every member is static.
     */
    private Host() {
    }

    /**
     * The ad module keeps its caches in static singletons, which outlive a test in Robolectric's
     * sandbox: this drops them, with FbNativeAdLoader's static load times.
     */
    public static void resetAds() throws Exception {
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException and the test fails right away.
        for (Class<?> type : new Class<?>[]{AdDispatcher.class, FbNativeAdLoader.class, FacebookInterstitialCache.class,
                AdmobInterstitialCache.class, InterstitialAdManager.class, AdmobNativeAdManager.class,
                NativeAdManager.class, BannerAdManager.class, BannerAdManager2.class}) {
            setStatic(type, "instance", null);
        }
        // Setting null works only because these fields have object types; on a primitive long,
        // Field.set would throw IllegalArgumentException.
        setStatic(FbNativeAdLoader.class, "lastNativeLoadTime", null);
        setStatic(FbNativeAdLoader.class, "lastEcpmLoadTime", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Required because the fields are private.
        field.setAccessible(true);
        field.set(null, value);
    }

    public static MAppLatestService bindAppService() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate directly; the framework never binds it here.
        MAppLatestService service = Robolectric.buildService(MAppLatestService.class).create().get();
        // The scan runs on its own thread and posts its result to the main looper.
        for (int i = 0; i < 500 && service.getInstalledApps() == null; i++) {
            // The loop runs at most 500 rounds of 10 ms, about 5 s. Each round runs the posted
            // results on the main looper so getInstalledApps can become non-null. If it never
            // does, the method still goes on to bind.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The binder is taken straight from onBind with a null intent, because the sandbox has no
        // service to give a bindService call otherwise.
        IBinder binder = service.onBind(null);
        // After this, any bindService with an equal intent connects to this component and binder.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, MAppLatestService.class),
                new ComponentName(application, MAppLatestService.class), binder);
        return service;
    }

    public static void idle() {
        // Runs every task already posted to the main looper, such as pending fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static IMainLatestActivity main() {
        // setup() takes the activity through create, start, resume and visible, so the pager
        // builds its first pages.
        IMainLatestActivity activity = Robolectric.buildActivity(IMainLatestActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment page(IMainLatestActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        // The pager adds the fragment for the new position in a transaction that only runs on
        // idle; before that, the lookup by tag returns null.
        idle();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the fragment that getItem built.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // PackageManager.getApplicationLabel returns nonLocalizedLabel when it is set, so the app
        // sees this label.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER activity lets getLaunchIntentForPackage return an intent for the
        // package, so code that opens it can start it.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    public static void usage(String pkg, int launches, long lastUsed) throws Exception {
        // The time stamps run from 0 to Long.MAX_VALUE so the entry falls inside any queried
        // range.
        UsageStats stats = UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(lastUsed).build();
        // The launch count is written through reflection on the field mLaunchCount.
        UsageStats.class.getDeclaredField("mLaunchCount").setInt(stats, launches);
        // The stats are registered only for INTERVAL_DAILY.
        shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    public static View row(View root, int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which makes this throw NullPointerException; call it after idle().
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static long[] parts(View pie) throws Exception {
        // getDeclaredField finds the private parts field, and get returns the view's own array
        // rather than a copy.
        Field parts = LatestPieView.class.getDeclaredField("parts");
        parts.setAccessible(true);
        return (long[]) parts.get(pie);
    }

    public static String text(View view, int id) {
        // Throws ClassCastException if the view found is not a TextView, and NullPointerException
        // if the id is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
