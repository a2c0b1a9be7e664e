/*
 * Lazy singleton that keeps two queues of preloaded banner views, one per configured unit id, and
 * fills a given container from them. Each load method builds an AdView and requests an ad. Only
 * when the load callback fires is the view wrapped in a holder, put at the front of its queue, and
 * the queue passed through the freshness and unshown filters. showBanner draws on the primary
 * queue first, then the secondary, and falls back to BannerAdManager2 when both are empty.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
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

public class BannerAdManager {
    private static BannerAdManager instance = null;
    /**
     * The view most recently placed in a container; it stays referenced here after its holder has
     * left the queue.
     */
    private AdView currentAdView;
    /**
     * Both lists are public and get replaced by the filter results after each load, so a reference
     * taken earlier won't see later additions.
     */
    public List<AdViewHolder> secondaryBanners = new ArrayList<>();
    public List<AdViewHolder> primaryBanners = new ArrayList<>();

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void loadPrimaryBanner(final Context context) {
        // Starts a load only with a non-empty unit id and fewer than two primary banners queued.
        // Requests still in flight aren't counted here, which is why the callback checks the size
        // again.
        if (!TextUtils.isEmpty(AdConfig.bannerAdUnitId1)
                && primaryBanners.size() < 2
                && primaryBanners.size() <= 10) {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.bannerAdUnitId1);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // Other loads may have completed meanwhile, so a banner that arrives when two
                    // are already queued is not kept. The new holder goes to index 0 before the
                    // filters run, the same index showBanner takes from.
                    if (primaryBanners.size() < 2) {
                        AdViewHolder adHolder = new AdViewHolder();
                        adHolder.setAdView(adView);
                        adHolder.setUsed(false);
                        adHolder.setLoadTime(System.currentTimeMillis());
                        primaryBanners.add(0, adHolder);
                        primaryBanners = MultiTypeAdCacheFilter.keepFreshBannerItems(primaryBanners);
                        primaryBanners = MultiTypeAdCacheFilter.keepUnshownBannerItems(primaryBanners);
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void showBanner(final Context context, RelativeLayout adContainer) {
        // A null container does nothing. The container starts hidden and is made visible only when
        // a queued banner is found, so with both queues empty its state is left to
        // BannerAdManager2.
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            if (primaryBanners != null && primaryBanners.size() > 0) {
                adContainer.setVisibility(View.VISIBLE);
                currentAdView = primaryBanners.get(0).getAdView();
                // An AdView can have only one parent, and addView throws if it already has one, so
                // the view is detached from its earlier container first. removeAllViews also
                // clears any sibling views in that parent.
                ViewGroup parent = (ViewGroup) currentAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(currentAdView);
                // Marked used and removed, so this holder is never handed out again from the
                // queue. The show time is then written to the banner_ad file under
                // show_banner_ad_time.
                primaryBanners.get(0).setUsed(true);
                primaryBanners.remove(0);
                SharedPreferences preferences = context.getSharedPreferences("banner_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_banner_ad_time", System.currentTimeMillis());
                editor.apply();
            } else if (secondaryBanners != null && secondaryBanners.size() > 0) {
                adContainer.setVisibility(View.VISIBLE);
                currentAdView = secondaryBanners.get(0).getAdView();
                ViewGroup parent = (ViewGroup) currentAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(currentAdView);
                secondaryBanners.get(0).setUsed(true);
                secondaryBanners.remove(0);
                SharedPreferences preferences = context.getSharedPreferences("banner_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_banner_ad_time", System.currentTimeMillis());
                editor.apply();
            } else {
                BannerAdManager2.getInstance().showBanner(context, adContainer);
            }
        }
    }

    /**
     * Loads into the secondary queue only while the dispatcher reports fewer than three cached
     * banners.
     */
    public void loadSecondaryBanner(final Context context) {
        // Unlike the primary load, the cap here is the dispatcher's overall cached count rather
        // than this queue's own size. A request is also made only while the secondary queue holds
        // 10 or fewer holders.
        if (!TextUtils.isEmpty(AdConfig.bannerAdUnitId2)
                && AdDispatcher.getInstance().getBannerCachedCount() < 3
                && secondaryBanners.size() <= 10) {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.bannerAdUnitId2);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The count is checked again on arrival: a banner that loads after the
                    // dispatcher's count has reached 3 is discarded instead of queued.
                    if (AdDispatcher.getInstance().getBannerCachedCount() < 3) {
                        AdViewHolder adHolder = new AdViewHolder();
                        adHolder.setAdView(adView);
                        adHolder.setUsed(false);
                        adHolder.setLoadTime(System.currentTimeMillis());
                        secondaryBanners.add(0, adHolder);
                        secondaryBanners = MultiTypeAdCacheFilter.keepFreshBannerItems(secondaryBanners);
                        secondaryBanners = MultiTypeAdCacheFilter.keepUnshownBannerItems(secondaryBanners);
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
