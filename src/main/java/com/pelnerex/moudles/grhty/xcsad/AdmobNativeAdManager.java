/*
 * Keeps two lists of loaded Google native express ad views and puts one into a container on
 * request. Each load asks for the unit id its getter returns; NativeAdManager overrides the
 * getters to run the same logic against other units. Loads stop once AdDispatcher's native total
 * across all three loaders reaches 3. When both lists are empty, a show request is passed to the
 * next entry of AdDispatcher's native chain.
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelnerex.moudles.grhty.grhty.NativeExpressAdHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pools of loaded Google native express ads, filled from nativeAdUnitId1 (ctr) and
 * nativeAdUnitId2 (ecpm). showNativeAd serves ecpmAds before ctrAds.
 */
public class AdmobNativeAdManager {

    /**
     * NativeAdManager declares its own static instance, so the two singletons keep separate pools.
     */
    private static AdmobNativeAdManager instance = null;
    /**
     * Public so AdDispatcher.getNativeCachedCount can count it. Both lists are replaced by the
     * filtered list after each arrival.
     */
    public List<NativeExpressAdHolder> ctrAds = new ArrayList<>();
    public List<NativeExpressAdHolder> ecpmAds = new ArrayList<>();

    public static AdmobNativeAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobNativeAdManager();
        }
        return instance;
    }

    protected String getCtrAdUnitId() {
        return AdConfig.nativeAdUnitId1;
    }

    protected String getEcpmAdUnitId() {
        return AdConfig.nativeAdUnitId2;
    }

    public void loadCtrNativeAd(Context context) {
        load(context, getCtrAdUnitId(), false);
    }

    public void loadEcpmNativeAd(Context context) {
        load(context, getEcpmAdUnitId(), true);
    }

    /**
     * Loads while the dispatcher holds fewer than 3 native ads, checked again when the ad arrives.
     */
    private void load(Context context, String adUnitId, final boolean ecpm) {
        // A null or empty unit id skips the request, and so does a shared native count of 3 or
        // more.
        if (TextUtils.isEmpty(adUnitId) || AdDispatcher.getInstance().getNativeCachedCount() >= 3) {
            return;
        }
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        // Every native slot uses the same fixed 320x150 dp size.
        adView.setAdSize(new AdSize(320, 150));
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Other loaders may have filled the shared cache while this request was in flight.
                // An ad arriving when the total is already 3 is therefore dropped rather than
                // stored.
                if (AdDispatcher.getInstance().getNativeCachedCount() < 3) {
                    NativeExpressAdHolder holder = new NativeExpressAdHolder();
                    holder.setNativeExpressAdView(adView);
                    holder.setUsed(false);
                    holder.setLoadTime(System.currentTimeMillis());
                    List<NativeExpressAdHolder> ads = ecpm ? ecpmAds : ctrAds;
                    // The newest ad goes to index 0, which showNativeAd takes first.
                    ads.add(0, holder);
                    // The filtered result replaces the pool, which is why the field is reassigned
                    // below. MultiTypeAdCacheFilter decides which entries survive.
                    ads = MultiTypeAdCacheFilter.keepUnshownNativeExpressItems(MultiTypeAdCacheFilter.keepFreshNativeExpressItems(ads));
                    if (ecpm) {
                        ecpmAds = ads;
                    } else {
                        ctrAds = ads;
                    }
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts the newest ad into the container and shows it. With nothing to show, the container is
     * handed on to index + 1 of the same native chain.
     */
    public void showNativeAd(Context context, RelativeLayout container, int index, boolean isEcpmNative) {
        // The ecpm pool is used whenever it holds anything; ctr is used only when ecpm is empty.
        List<NativeExpressAdHolder> ads = ecpmAds.isEmpty() ? ctrAds : ecpmAds;
        if (ads.isEmpty()) {
            if (isEcpmNative) {
                // The flag keeps the fallback inside the chain it came from: the getCodeEta list
                // for ecpm, the getCodeBeta list otherwise. AdDispatcher does nothing once index +
                // 1 passes the end of that list.
                AdDispatcher.getInstance().showEcpmNativeAt(context, container, index + 1);
            } else {
                AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
            }
            return;
        }
        // The holder leaves the pool before it is shown, so the same ad view is not handed out
        // twice.
        NativeExpressAdHolder holder = ads.remove(0);
        holder.setUsed(true);
        NativeExpressAdView adView = holder.getNativeExpressAdView();
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached elsewhere.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        // Records the show time under show_native_ad_time in the native_ad preferences.
        context.getSharedPreferences("native_ad", Context.MODE_PRIVATE).edit()
                .putLong("show_native_ad_time", System.currentTimeMillis()).apply();
    }
}
