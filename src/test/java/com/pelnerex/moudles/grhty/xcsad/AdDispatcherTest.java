/*
 * Tests AdDispatcher's preloading, its interstitial display followed by a package launch, and its
 * hand-off of native and banner requests between networks. It runs under Robolectric with the
 * moudles package instrumented and a pinned clock. Four AdConfig ids keep their configured values
 * unless setIds gives them test values, and tearDown puts back the values saved when the test
 * instance was built. Each preload is followed by idling the main looper before any counts are
 * read.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelnerex.messenger.clm.Host;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelnerex.moudles")
public class AdDispatcherTest {
    /**
     * Saved when the instance is built, before any test changes the ids.
     */
    private final String[] saved = {AdConfig.adIdPrimary, AdConfig.adIdSenary, AdConfig.adIdOctonary, AdConfig.adIdNonary};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        SystemClock.setCurrentTimeMillis(1700000000000L);
    }

    @After
    public void tearDown() {
        AdConfig.adIdPrimary = saved[0];
        AdConfig.adIdSenary = saved[1];
        AdConfig.adIdOctonary = saved[2];
        AdConfig.adIdNonary = saved[3];
    }

    // preloadAll fills the Google pools, BannerAdManager2 and NativeAdManager only once their ids are set; the counts sum the pools.
    @Test
    public void preloadAllFillsPoolsWithIds() throws Exception {
        AdDispatcher ads = preload();
        // With the ids left as configured, each of the three counts is 2 and the NativeAdManager
        // and BannerAdManager2 pools stay empty.
        assertEquals(2, ads.getInterstitialCachedCount());
        assertEquals(2, ads.getNativeCachedCount());
        assertEquals(2, ads.getBannerCachedCount());
        assertEquals(0, size(NativeAdManager.getInstance().ctrAds, NativeAdManager.getInstance().ecpmAds,
                BannerAdManager2.getInstance().primaryAds, BannerAdManager2.getInstance().secondaryAds));
        // Reset, set the four ids, and preload again to see the added pools.
        Host.resetAds();
        setIds();
        ads = preload();
        // The native count rises from 2 to 3 through one NativeAdManager ad, and the banner count
        // rises from 2 to 3 through one BannerAdManager2 ad.
        assertEquals(3, ads.getNativeCachedCount());
        assertEquals(1, size(NativeAdManager.getInstance().ctrAds, NativeAdManager.getInstance().ecpmAds));
        assertEquals(3, ads.getBannerCachedCount());
        assertEquals(1, size(BannerAdManager2.getInstance().primaryAds, BannerAdManager2.getInstance().secondaryAds));
    }

    // showAdAt shows InterstitialAdManager's interstitial, opens the package once it closes; nothing within codeGamma seconds.
    @Test
    public void showAdAtShowsInterstitialThenOpensPackage() {
        String pkg = "com.example.chat";
        // Installing the package gives it a launch entry to open once the interstitial closes.
        Host.install(pkg, pkg);
        AdDispatcher ads = preload();
        ads.showAdAt(app, 0, pkg);
        // The show takes one of the two cached interstitials at once and stamps show_time, but the
        // package opens only after the looper is idled.
        assertEquals(1, ads.getInterstitialCachedCount());
        assertEquals(now(), prefs("interstitialAd").getLong("show_time", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Exactly codeGamma seconds later is still inside the block: neither showAdAt nor
        // showInterstitialAt shows, and no package opens.
        ShadowLooper.idleMainLooper(Integer.valueOf(AdStrings.getCodeGamma()) * 1000L, TimeUnit.MILLISECONDS);
        ads.showAdAt(app, 0, pkg);
        ads.showInterstitialAt(app, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.getInterstitialCachedCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        // One more millisecond passes the gate, and showInterstitialAt takes the last interstitial
        // without any idling.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        ads.showInterstitialAt(app, 0);
        assertEquals(0, ads.getInterstitialCachedCount());
    }

    // Without Facebook, native and banner requests hand on to the next network that holds an ad; with none the slot stays hidden.
    @Test
    public void showsHandOnToNextNetwork() {
        setIds();
        AdDispatcher ads = preload();
        RelativeLayout box = new RelativeLayout(app);
        // The box starts hidden, so a VISIBLE result proves that the show set it.
        box.setVisibility(View.GONE);
        // With no Facebook native, the first show comes from AdmobNativeAdManager and leaves one
        // of its ads.
        ads.showNativeAt(app, box, 0);
        assertShown(box, NativeExpressAdView.class, "native_ad", "show_native_ad_time");
        assertEquals(1, size(AdmobNativeAdManager.getInstance().ctrAds, AdmobNativeAdManager.getInstance().ecpmAds));
        ads.showNativeAt(app, box, 0);
        // The second show still draws on AdmobNativeAdManager, leaving NativeAdManager's one ad;
        // the third takes that ad and empties every native pool.
        assertEquals(1, size(NativeAdManager.getInstance().ctrAds, NativeAdManager.getInstance().ecpmAds));
        ads.showNativeAt(app, box, 0);
        assertEquals(0, ads.getNativeCachedCount());
        assertShown(box, NativeExpressAdView.class, "native_ad", "show_native_ad_time");
        RelativeLayout empty = new RelativeLayout(app);
        empty.setVisibility(View.GONE);
        // With every native pool empty, the slot stays GONE and gets no child.
        ads.showNativeAt(app, empty, 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, empty.getChildCount());
        BannerAdManager banners = BannerAdManager.getInstance();
        // The first two banner shows use BannerAdManager's two ads and leave BannerAdManager2's
        // one ad, which the third show uses.
        banners.showBanner(app, box);
        banners.showBanner(app, box);
        assertEquals(1, ads.getBannerCachedCount());
        banners.showBanner(app, box);
        assertEquals(0, size(BannerAdManager2.getInstance().primaryAds, BannerAdManager2.getInstance().secondaryAds));
        assertShown(box, AdView.class, "banner_ad", "show_banner_ad_time");
        // A fourth show with nothing cached hides the box, though it still held the previous
        // banner.
        banners.showBanner(app, box);
        assertEquals(View.GONE, box.getVisibility());
    }

    /**
     * Checks the first child's type and the box's visibility, and that the show time under file
     * and key equals the pinned clock.
     */
    private void assertShown(RelativeLayout box, Class<?> type, String file, String key) {
        assertTrue(type.isInstance(box.getChildAt(0)));
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(now(), prefs(file).getLong(key, 0));
    }

    private AdDispatcher preload() {
        AdDispatcher.getInstance().preloadAll(app);
        ShadowLooper.idleMainLooper();
        return AdDispatcher.getInstance();
    }

    private static void setIds() {
        AdConfig.adIdPrimary = "native-3-ctr";
        AdConfig.adIdSenary = "native-3-ecpm";
        AdConfig.adIdOctonary = "banner-2-primary";
        AdConfig.adIdNonary = "banner-2-secondary";
    }

    private android.content.SharedPreferences prefs(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static long now() {
        return ShadowSystem.currentTimeMillis();
    }

    /**
     * Sums the sizes so that one check covers both CTR and eCPM pools, or both primary and
     * secondary pools.
     */
    private static int size(List<?>... lists) {
        int n = 0;
        for (List<?> list : lists) {
            n += list.size();
        }
        return n;
    }
}
