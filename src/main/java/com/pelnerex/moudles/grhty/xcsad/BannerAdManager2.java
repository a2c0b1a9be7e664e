/*
 * Keeps two lists of loaded Google banner views and moves the newest one into a container when
 * showBanner is called. Primary loads stop while 2 primary banners are held. Secondary loads stop
 * once AdDispatcher's banner total, which also counts BannerAdManager's lists, reaches 3. Each
 * arriving banner is checked against its limit again, put at the front of its list, and the list
 * is rebuilt through MultiTypeAdCacheFilter. showBanner draws from the primary list first.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnerex.moudles.grhty.grhty.AdViewHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The second banner cache, filled from adIdOctonary (primary) and adIdNonary (secondary) with
 * BannerAdManager's rules. It ends the banner chain: with both queues empty the container stays
 * as BannerAdManager left it, hidden.
 */
public class BannerAdManager2 {
    private static BannerAdManager2 instance = null;
    /**
     * Public so AdDispatcher.getBannerCachedCount can add up its size.
     */
    public List<AdViewHolder> primaryAds = new ArrayList<>();
    public List<AdViewHolder> secondaryAds = new ArrayList<>();

    public static BannerAdManager2 getInstance() {
        if (instance == null) {
            instance = new BannerAdManager2();
        }
        return instance;
    }

    public void loadPrimaryBanner(Context context) {
        // Example: with 1 primary banner held a load starts; with 2 it does not. If two calls run
        // before either banner arrives, both start, and the check on arrival drops the extra one.
        if (!TextUtils.isEmpty(AdConfig.adIdOctonary) && primaryAds.size() < 2) {
            load(context, AdConfig.adIdOctonary, true);
        }
    }

    public void loadSecondaryBanner(Context context) {
        if (!TextUtils.isEmpty(AdConfig.adIdNonary) && AdDispatcher.getInstance().getBannerCachedCount() < 3
                && secondaryAds.size() <= 10) {
            load(context, AdConfig.adIdNonary, false);
        }
    }

    /**
     * The limit is checked again when the banner arrives: under 2 primary banners, or under 3
     * banners in all for the secondary queue.
     */
    private void load(Context context, String adUnitId, final boolean primary) {
        final AdView adView = new AdView(context);
        // Every banner uses the standard 320x50 dp size.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Primary arrivals are capped only by their own list and secondary ones by the
                // shared total. Primary banners can therefore push the total past 3, while
                // secondary ones cannot.
                if (primary ? primaryAds.size() < 2 : AdDispatcher.getInstance().getBannerCachedCount() < 3) {
                    AdViewHolder holder = new AdViewHolder();
                    holder.setAdView(adView);
                    holder.setUsed(false);
                    holder.setLoadTime(System.currentTimeMillis());
                    List<AdViewHolder> ads = primary ? primaryAds : secondaryAds;
                    // The newest banner goes to index 0, so showBanner hands out the latest one.
                    ads.add(0, holder);
                    ads = MultiTypeAdCacheFilter.keepUnshownBannerItems(MultiTypeAdCacheFilter.keepFreshBannerItems(ads));
                    if (primary) {
                        primaryAds = ads;
                    } else {
                        secondaryAds = ads;
                    }
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showBanner(Context context, RelativeLayout adContainer) {
        // The primary list is used whenever it holds any banner; the secondary list only when
        // primary is empty.
        List<AdViewHolder> ads = primaryAds.isEmpty() ? secondaryAds : primaryAds;
        // A null container returns before anything is removed, so the banner stays in the cache.
        if (adContainer == null || ads.isEmpty()) {
            return;
        }
        AdViewHolder holder = ads.remove(0);
        holder.setUsed(true);
        AdView adView = holder.getAdView();
        // The banner is detached from any earlier parent first, because addView throws for a view
        // that already has one.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        // Saves the show time under show_banner_ad_time in the banner_ad preferences.
        context.getSharedPreferences("banner_ad", Context.MODE_PRIVATE).edit()
                .putLong("show_banner_ad_time", System.currentTimeMillis()).apply();
    }
}
