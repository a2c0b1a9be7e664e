/*
 * Exercises the ad timing of XPhoneStateLatestActivity, DCleanResultLatestActivity and
 * EAccelerateResultActivity under Robolectric, with the moudles package instrumented and the
 * system clock pinned. Each check writes a last-shown timestamp, set a chosen number of
 * milliseconds in the past, into the activity's SharedPreferences. It then drives a lifecycle step
 * and idles the main looper, and reads whether the timestamp was rewritten or the ad containers
 * gained children.
 */
package com.pelnerex.moudles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.libs.libs.R;
import com.pelnerex.messenger.clm.Host;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.outactivity.DCleanResultLatestActivity;
import com.pelnerex.moudles.outactivity.EAccelerateResultActivity;
import com.pelnerex.moudles.outactivity.XPhoneStateLatestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelnerex.moudles")
public class BaseAdActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        // A fixed clock makes now minus ago exact, so boundaries such as 7999 versus 8000 ms land
        // precisely.
        SystemClock.setCurrentTimeMillis(1700000000000L);
    }

    // Creating preloads the caches; resumes show an interstitial once 8 s, then 12 s, then 15 s (and on) have passed.
    @Test
    public void resumeShowsInterstitialAfterGrowingGaps() {
        ActivityController<XPhoneStateLatestActivity> a = created();
        AdDispatcher ads = AdDispatcher.getInstance();
        // Creating and starting the activity, with no resume, must already have filled all three
        // caches.
        assertTrue(ads.getInterstitialCachedCount() > 0 && ads.getNativeCachedCount() > 0 && ads.getBannerCachedCount() > 0);
        int held = ads.getInterstitialCachedCount();
        assertTrue(resumeShows(a, 8000));
        // Each show takes exactly one interstitial out of the cache.
        assertEquals(held - 1, ads.getInterstitialCachedCount());
        // After the first show the gap is 12 s, so 11999 ms is too soon and 15000 ms then shows.
        assertFalse(resumeShows(a, 11999));
        assertTrue(resumeShows(a, 15000));
        // After the second show the gap is 15 s, so 14999 ms is still too soon.
        assertFalse(resumeShows(a, 14999));
        ActivityController<XPhoneStateLatestActivity> b = created();
        // A second activity is held to the same limits: 7999 ms is too soon, 12000 ms shows, and
        // 14999 ms is too soon.
        assertFalse(resumeShows(b, 7999));
        assertTrue(resumeShows(b, 12000));
        assertFalse(resumeShows(b, 14999));
    }

    // The phone state and result screens reload native and banner ads on resume once codeKappa seconds have passed.
    @Test
    public void resumeReloadsAdsAfterCodeKappa() throws Exception {
        // codeKappa is read as whole seconds and scaled to milliseconds, then tested 1 ms on
        // either side.
        long kappa = Integer.valueOf(AdStrings.getCodeKappa()) * 1000L;
        reloads(XPhoneStateLatestActivity.class, R.id.relative_ad_1, R.id.relative_ad_2, kappa);
        reloads(DCleanResultLatestActivity.class, R.id.relative_ad_24, R.id.relative_ad_25, kappa);
        reloads(EAccelerateResultActivity.class, R.id.relative_ad_24, R.id.relative_ad_25, kappa);
    }

    private static void reloads(Class<? extends Activity> type, int bannerId, int nativeId, long kappa) throws Exception {
        // Resetting for each activity type makes all three runs start from the same ad state.
        Host.resetAds();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
        // Lets work posted during setup finish before the containers are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup banner = c.get().findViewById(bannerId);
        ViewGroup ad = c.get().findViewById(nativeId);
        stampAndResume(c, kappa - 1);
        // At kappa minus 1 ms nothing reloads, so both containers are still empty.
        assertEquals(type.getName(), 0, banner.getChildCount() + ad.getChildCount());
        stampAndResume(c, kappa + 1);
        assertTrue(type.getName(), banner.getChildAt(0) instanceof AdView && banner.getVisibility() == View.VISIBLE);
        assertTrue(type.getName(), ad.getChildAt(0) instanceof NativeExpressAdView);
    }

    private static void stampAndResume(ActivityController<? extends Activity> c, long ago) {
        // Both files get the same stamp, so the native and banner gates are tested at the same
        // age.
        long then = ShadowSystem.currentTimeMillis() - ago;
        c.get().getSharedPreferences("native_ad", Context.MODE_PRIVATE).edit().putLong("show_native_ad_time", then).commit();
        c.get().getSharedPreferences("banner_ad", Context.MODE_PRIVATE).edit().putLong("show_banner_ad_time", then).commit();
        // Pausing first turns resume into a real transition, so onResume runs again.
        c.pause().resume();
    }

    private static ActivityController<XPhoneStateLatestActivity> created() {
        // The activity is only created and started, because resumeShows performs every resume
        // itself after stamping the time.
        ActivityController<XPhoneStateLatestActivity> c = Robolectric.buildActivity(XPhoneStateLatestActivity.class).create().start();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static boolean resumeShows(ActivityController<XPhoneStateLatestActivity> c, long ago) {
        SharedPreferences prefs = c.get().getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
        long then = ShadowSystem.currentTimeMillis() - ago;
        prefs.edit().putLong("show_time", then).commit();
        c.resume();
        ShadowLooper.idleMainLooper();
        c.pause();
        // A changed show_time is the only sign that an interstitial was shown.
        return prefs.getLong("show_time", 0) != then;
    }
}
