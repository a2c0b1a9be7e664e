/*
 * Tests the ad cache classes of grhty.xcsad: the freshness and unused filters, the pool size
 * limits, Facebook native loading with its waits and banner fallback, interstitial display for a
 * package with no launch entry, and AdHelper.dpToPx. It runs under Robolectric with the moudles
 * package instrumented and the system clock pinned. setUp points five AdConfig ids at fixed test
 * strings and tearDown restores the saved values, so other test classes see the originals. Each
 * load is followed by idle() so that work posted to the main looper runs before counts are read.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.libs.libs.R;
import com.pelnerex.messenger.clm.Host;
import com.pelnerex.moudles.grhty.grhty.AdViewHolder;
import com.pelnerex.moudles.grhty.grhty.InterstitialAdHolder;
import com.pelnerex.moudles.grhty.grhty.NativeAdHolder;
import com.pelnerex.moudles.grhty.grhty.NativeExpressAdHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelnerex.moudles")
public class AdCacheTest {
    /**
     * Thirty minutes in milliseconds, the age limit the filters are tested against.
     */
    private static final long HALF_HOUR = 1800000L;
    /**
     * Captured when the test instance is built, before setUp overwrites the ids, so tearDown can
     * put them back.
     */
    private final String[] saved = {AdConfig.adIdSecondary, AdConfig.adIdQuaternary, AdConfig.adIdDenary,
            AdConfig.adIdSeptenary, AdConfig.adIdQuinary};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        SystemClock.setCurrentTimeMillis(1700000000000L);
        AdConfig.adIdSecondary = "fb-ctr";
        AdConfig.adIdQuaternary = "fb-ecpm";
        AdConfig.adIdDenary = "admob-inter";
        AdConfig.adIdSeptenary = "admob-inter-ecpm";
        AdConfig.adIdQuinary = "fb-inter-ecpm";
    }

    @After
    public void tearDown() {
        AdConfig.adIdSecondary = saved[0];
        AdConfig.adIdQuaternary = saved[1];
        AdConfig.adIdDenary = saved[2];
        AdConfig.adIdSeptenary = saved[3];
        AdConfig.adIdQuinary = saved[4];
    }

    // Items stay fresh 30 min (kept inclusive, counted strictly); used items are dropped, in all filters.
    @Test
    public void filtersKeepThirtyMinutesAndUnused() {
        NativeAdHolder a = nativeHolder(0, false);
        // b is exactly 30 min old and c is 1 ms older, which places the two items on either side
        // of the limit.
        NativeAdHolder b = nativeHolder(HALF_HOUR, false);
        NativeAdHolder c = nativeHolder(HALF_HOUR + 1, false);
        NativeAdHolder d = nativeHolder(0, true);
        List<NativeAdHolder> items = Arrays.asList(a, b, c, d);
        // keepFreshItems keeps a, b and d: any item at most 30 min old, used or not.
        assertEquals(Arrays.asList(a, b, d), AdCacheFilter.keepFreshItems(items));
        // keepUnshownItems keeps a, b and c: every unused item, whatever its age.
        assertEquals(Arrays.asList(a, b, c), AdCacheFilter.keepUnshownItems(items));
        // The count is 2 where keepFreshItems keeps 3, because b at exactly 30 min is not counted;
        // counting uses a strict age bound while keeping is inclusive.
        assertEquals(2, AdCacheFilter.countFreshItems(items));
        // The count is 1 though three items are unused: only a is both unused and younger than 30
        // min.
        assertEquals(1, AdCacheFilter.countUnshownItems(items));
        NativeExpressAdHolder[] fb = {new NativeExpressAdHolder(), new NativeExpressAdHolder()};
        AdViewHolder[] banner = {new AdViewHolder(), new AdViewHolder()};
        InterstitialAdHolder[] inter = {new InterstitialAdHolder(), new InterstitialAdHolder()};
        for (int i = 0; i < 2; i++) {
            // Item 0 is exactly 30 min old and used; item 1 is 1 ms older and unused.
            long loaded = now() - HALF_HOUR - i;
            fb[i].setLoadTime(loaded);
            banner[i].setLoadTime(loaded);
            inter[i].setLoadTime(loaded);
            fb[i].setUsed(i == 0);
            banner[i].setUsed(i == 0);
            inter[i].setUsed(i == 0);
        }
        // Each typed fresh filter keeps only item 0, which sits at the limit though it is used,
        // and each unshown filter keeps only item 1, which is unused though it is older.
        assertEquals(Arrays.asList(fb[0]), MultiTypeAdCacheFilter.keepFreshNativeExpressItems(Arrays.asList(fb)));
        assertEquals(Arrays.asList(fb[1]), MultiTypeAdCacheFilter.keepUnshownNativeExpressItems(Arrays.asList(fb)));
        assertEquals(Arrays.asList(banner[0]), MultiTypeAdCacheFilter.keepFreshBannerItems(Arrays.asList(banner)));
        assertEquals(Arrays.asList(banner[1]), MultiTypeAdCacheFilter.keepUnshownBannerItems(Arrays.asList(banner)));
        assertEquals(Arrays.asList(inter[0]), MultiTypeAdCacheFilter.keepFreshAdmobItems(Arrays.asList(inter)));
        assertEquals(Arrays.asList(inter[1]), MultiTypeAdCacheFilter.keepUnshownAdmobItems(Arrays.asList(inter)));
    }

    // Interstitial pools stop once the dispatcher holds 3; BannerAdManager keeps at most 2 primary banners.
    @Test
    public void poolsStopAtTheirLimits() {
        AdmobInterstitialCache admob = AdmobInterstitialCache.getInstance();
        InterstitialAdManager google = InterstitialAdManager.getInstance();
        admob.loadAdmobCtrAd(app);
        idle();
        // One admob CTR load adds one entry.
        assertEquals(1, admob.ctrAds.size());
        for (int i = 0; i < 3; i++) {
            google.loadCtrAd(app);
        }
        idle();
        // Three CTR requests leave only two in InterstitialAdManager.
        assertEquals(2, google.ctrAds.size());
        admob.loadAdmobCtrAd(app);
        google.loadEcpmAd(app);
        idle();
        // With 1 + 2 interstitials already held, neither the second admob CTR load nor the eCPM
        // load adds one, so the dispatcher's total stays 3.
        assertEquals(1, admob.ctrAds.size());
        assertEquals(3, AdDispatcher.getInstance().getInterstitialCachedCount());
        BannerAdManager banners = BannerAdManager.getInstance();
        for (int i = 0; i < 3; i++) {
            banners.loadPrimaryBanner(app);
        }
        idle();
        // Three primary banner requests keep only two.
        assertEquals(2, banners.primaryBanners.size());
    }

    // Facebook natives load only with a social app, then wait 60 s after a kept fill, 10 min after no-fill, 1 h after too-frequent.
    @Test
    public void fbNativeLoadsRespectSocialAppAndThrottles() {
        FbNativeAdLoader fb = FbNativeAdLoader.getInstance();
        // With no social app installed, nothing loads.
        assertEquals(0, load(fb, false));
        Host.install("com.whatsapp", "WhatsApp");
        // A no-fill error starts a 10 min wait: a load exactly 10 min later still gets nothing,
        // and 1 ms past that it fills three.
        AdError.failNextLoad(new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
        assertEquals(0, load(fb, false));
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(0, load(fb, false));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, load(fb, false));
        // The 60 s wait runs from that fill: a load exactly 60 s later adds nothing, and 2 remain
        // only because this show took one. 1 ms later three more arrive, giving five.
        fb.showNativeAd(app, new RelativeLayout(app));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, load(fb, false));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(5, load(fb, false));
        // A too-frequent error blocks eCPM loads for an hour: loads at 10 min plus 1 ms and at 1
        // ms short of 60 min get nothing, and 1 ms past the hour three arrive.
        AdError.failNextLoad(new AdError(AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE, "too frequent"));
        assertEquals(0, load(fb, true));
        ShadowLooper.idleMainLooper(10 * 60 * 1000 + 1, TimeUnit.MILLISECONDS);
        assertEquals(0, load(fb, true));
        ShadowLooper.idleMainLooper(50 * 60 * 1000 - 1, TimeUnit.MILLISECONDS);
        assertEquals(0, load(fb, true));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, load(fb, true));
    }

    // showNativeAd needs a social app; it falls back to BannerAdManager, else shows the newest FB ad, marks, drops and stamps it.
    @Test
    public void fbShowNativeAdShowsNewestOrFallsBackToBanner() {
        FbNativeAdLoader fb = FbNativeAdLoader.getInstance();
        BannerAdManager.getInstance().loadPrimaryBanner(app);
        idle();
        RelativeLayout box = new RelativeLayout(app);
        fb.showNativeAd(app, box);
        // Without a social app, showNativeAd adds nothing even though a primary banner is cached.
        assertEquals(0, box.getChildCount());
        Host.install("com.whatsapp", "WhatsApp");
        fb.showNativeAd(app, box);
        // With no Facebook native cached yet, the slot falls back to BannerAdManager's primary
        // banner, an AdView.
        assertTrue(box.getChildAt(0) instanceof AdView);
        fb.loadAds(app);
        fb.loadEcpmAds(app);
        idle();
        // Index 0 of the eCPM cache is the ad expected to be shown; its title ending in #3 marks
        // it as the last one loaded.
        NativeAdHolder newest = fb.ecpmCachedAds.get(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fb.showNativeAd(app, box);
        assertEquals("Ad fb-ecpm #3", ((TextView) box.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(newest.isUsed());
        assertFalse(fb.ecpmCachedAds.contains(newest));
        assertEquals(now(), app.getSharedPreferences("native_ad", Context.MODE_PRIVATE).getLong("show_native_ad_time", 0));
    }

    // An interstitial shown for a package with no launch entry opens nothing and throws nothing, from every pool.
    @Test
    public void interstitialForPackageWithoutLaunchEntryOpensNothing() {
        String pkg = "com.example.gone";
        Host.install("com.whatsapp", "WhatsApp");
        AdmobInterstitialCache admob = AdmobInterstitialCache.getInstance();
        admob.loadAdmobEcpmAd(app);
        admob.loadAdmobCtrAd(app);
        FacebookInterstitialCache.getInstance().loadEcpmAd(app);
        idle();
        admob.showAd(app, 0, pkg);
        idle();
        admob.showAd(app, 0, pkg);
        idle();
        // Both admob pools end empty, so each show used up one ad even though the package has no
        // launch entry.
        assertEquals(0, admob.ecpmAds.size() + admob.ctrAds.size());
        FacebookInterstitialCache.getInstance().showAd(app, 0, pkg);
        idle();
        // None of the shows from the three pools started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // AdHelper: dp turn into pixels by the screen's density.
    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxMultipliesByDensity() {
        // xhdpi has density 2.0, so 9 dp becomes 18 px.
        assertEquals(18, AdHelper.dpToPx(app, 9, 0));
    }

    /**
     * Runs the CTR or eCPM load, idles, then returns the size of the matching cache, so the caller
     * sees the cache once the load has settled.
     */
    private int load(FbNativeAdLoader fb, boolean ecpm) {
        if (ecpm) {
            fb.loadEcpmAds(app);
        } else {
            fb.loadAds(app);
        }
        idle();
        return (ecpm ? fb.ecpmCachedAds : fb.cachedAds).size();
    }

    /**
     * Builds a holder loaded age ms before the pinned clock, with the given used flag.
     */
    private static NativeAdHolder nativeHolder(long age, boolean used) {
        NativeAdHolder holder = new NativeAdHolder();
        holder.setLoadTime(now() - age);
        holder.setUsed(used);
        return holder;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static long now() {
        return ShadowSystem.currentTimeMillis();
    }
}
