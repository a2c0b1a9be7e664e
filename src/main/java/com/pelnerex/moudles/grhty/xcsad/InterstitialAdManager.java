package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnerex.moudles.grhty.grhty.InterstitialAdHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pools of loaded Google interstitials, filled from interstitialAdUnitId1 (ctr) and
 * interstitialAdUnitId2 (ecpm). showInterstitial drains ecpmAds before ctrAds; new entries go in
 * at index 0.
 */
public class InterstitialAdManager {

    public List<InterstitialAdHolder> ctrAds = new ArrayList<>();
    public List<InterstitialAdHolder> ecpmAds = new ArrayList<>();
    private static InterstitialAdManager instance = null;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadCtrAd(Context context) {
        load(context, AdConfig.interstitialAdUnitId1, false);
    }

    public void loadEcpmAd(Context context) {
        load(context, AdConfig.interstitialAdUnitId2, true);
    }

    /**
     * Same limits as AdmobInterstitialCache: a load starts while the dispatcher holds fewer than 3
     * interstitials and the pool has at most 5, and the count is checked again when it arrives.
     */
    private void load(Context context, String adUnitId, final boolean ecpm) {
        if (TextUtils.isEmpty(adUnitId) || AdDispatcher.getInstance().getInterstitialCachedCount() >= 3
                || (ecpm ? ecpmAds : ctrAds).size() > 5) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (AdDispatcher.getInstance().getInterstitialCachedCount() < 3 && interstitialAd.isLoaded()) {
                    InterstitialAdHolder holder = new InterstitialAdHolder();
                    holder.setLoadTime(System.currentTimeMillis());
                    holder.setUsed(false);
                    holder.setInterstitialAd(interstitialAd);
                    List<InterstitialAdHolder> ads = ecpm ? ecpmAds : ctrAds;
                    ads.add(0, holder);
                    ads = MultiTypeAdCacheFilter.keepUnshownAdmobItems(MultiTypeAdCacheFilter.keepFreshAdmobItems(ads));
                    if (ecpm) {
                        ecpmAds = ads;
                    } else {
                        ctrAds = ads;
                    }
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the newest interstitial and opens packageName once it closes. With nothing to show, or
     * with getCodeTheta() "0", the request goes on to index + 1 of getCodeAlpha() if there is one.
     */
    public void showInterstitial(final Context context, int index, final String packageName) {
        List<InterstitialAdHolder> ads = ecpmAds.isEmpty() ? ctrAds : ecpmAds;
        if ("0".equals(AdStrings.getCodeTheta()) || ads.isEmpty()) {
            if (index < AdStrings.getCodeAlpha().split(",").length - 1) {
                if (TextUtils.isEmpty(packageName)) {
                    AdDispatcher.getInstance().showInterstitialAt(context, index + 1);
                } else {
                    AdDispatcher.getInstance().showAdAt(context, index + 1, packageName);
                }
            }
            return;
        }
        InterstitialAdHolder holder = ads.remove(0);
        holder.setUsed(true);
        holder.getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                }
            }
        });
        holder.getInterstitialAd().show();
        context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE).edit()
                .putLong("show_time", System.currentTimeMillis()).apply();
    }
}
