/*
 * Keeps one shared pair of lists of loaded AdMob interstitials, each filled from its own ad unit
 * id in AdConfig. A load starts only when AdDispatcher reports fewer than 3 cached interstitials
 * and the list holds at most 5. On success the count is checked again, and the ad is wrapped with
 * its load time and merged through the MultiTypeAdCacheFilter pruning. showAd shows and removes
 * the first cached ad, stamps the show time in the "interstitialAd" preferences and opens
 * packageName on close. When AdMob is switched off or both lists are empty, it passes the request
 * to AdDispatcher for the next slot.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnerex.moudles.grhty.grhty.InterstitialAdHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pools of loaded AdMob interstitials. showAd drains ecpmAds before ctrAds, and both
 * insert new entries at index 0.
 */
public class AdmobInterstitialCache {

    public List<InterstitialAdHolder> ctrAds; //点击率高的
    public List<InterstitialAdHolder> ecpmAds; //ecpm高的
    /**
     * Created lazily by getInstance without locking; the constructor is public, so separate
     * instances with their own lists can also exist.
     */
    private static AdmobInterstitialCache instance = null;


    public static AdmobInterstitialCache getInstance() {
        if (null == instance) {
            instance = new AdmobInterstitialCache();
        }
        return instance;
    }

    public AdmobInterstitialCache() {
        ctrAds = new ArrayList<>();
        ecpmAds = new ArrayList<>();
    }

    public void loadAdmobCtrAd(final Context context) {
        // The size test is "at most 5", so a load can start while 5 are held and the list may
        // reach 6 before pruning.
        if (!TextUtils.isEmpty(AdConfig.adIdDenary)
                && (AdDispatcher.getInstance().getInterstitialCachedCount() < 3) && ctrAds.size() <= 5) {
            Log.d("ad_in_admob", "开始加载admob 点击率高的插屏,size: " + ctrAds.size());
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdConfig.adIdDenary);
            AdRequest request = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(request);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The dispatcher count is rechecked because other loads may have filled the
                    // cache meanwhile; if it has reached 3, the loaded ad is dropped rather than
                    // stored.
                    if (AdDispatcher.getInstance().getInterstitialCachedCount() < 3 && (interstitialAd != null) && interstitialAd.isLoaded()) {
                        InterstitialAdHolder interstitialAdHolder = new InterstitialAdHolder();
                        interstitialAdHolder.setLoadTime(System.currentTimeMillis());
                        interstitialAdHolder.setUsed(false);
                        interstitialAdHolder.setInterstitialAd(interstitialAd);
                        // The new ad goes to index 0, so showAd always takes the most recently
                        // loaded one first.
                        ctrAds.add(0, interstitialAdHolder);
                        // Both filters return new lists whenever the list is non-empty, so the
                        // field is reassigned. Any reference taken earlier from the public field
                        // keeps pointing at the old list. The new holder is fresh and unused, so
                        // it always survives; older entries past 30 minutes are dropped.
                        ctrAds = MultiTypeAdCacheFilter.keepFreshAdmobItems(ctrAds);
                        ctrAds = MultiTypeAdCacheFilter.keepUnshownAdmobItems(ctrAds);
                        Log.d("ad_in_admob", "admob 点击率高的插屏加载成功,size: " + ctrAds.size());
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("ad_in_admob", "admob 点击率高的插屏加载失败： " + errorCode);
                }
            });
        }
    }

    /**
     * index is the caller's position in the comma list from AdStrings.getCodeAlpha. Fallback
     * advances only while a next slot exists: for "a,b,c" (length 3), index 0 or 1 forwards to 1
     * or 2, while index 2 stops without showing anything.
     */
    public void showAd(final Context context, final int index, final String packageName) {
        // A code value of "0" turns AdMob off here, and the call goes straight to the next slot.
        // An empty packageName uses showInterstitialAt; otherwise showAdAt carries the package
        // along.
        if ("0".equals(AdStrings.getCodeTheta())) {
            if (TextUtils.isEmpty(packageName)) {
                if (index < AdStrings.getCodeAlpha().split(",").length - 1) {
                    AdDispatcher.getInstance().showInterstitialAt(context, index + 1);
                }
            } else {
                if (index < AdStrings.getCodeAlpha().split(",").length - 1) {
                    AdDispatcher.getInstance().showAdAt(context, index + 1, packageName);
                }
            }
        } else {
            if (ecpmAds != null && ecpmAds.size() > 0 && ecpmAds.get(0) != null) {
                ecpmAds.get(0).getInterstitialAd().show();
                // Setting this listener replaces the one installed at load time, so only the close
                // handler below runs after showing. If the target package has no launch intent,
                // closing does nothing further.
                ecpmAds.get(0).getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                            Log.v("oiu", "admob1");
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }
                });
                // The holder is marked used as well as removed, in case another list still refers
                // to it.
                ecpmAds.get(0).setUsed(true);
                ecpmAds.remove(0);
                // Records the last show time under "show_time" in the "interstitialAd"
                // preferences; apply writes it asynchronously.
                SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else if (ctrAds != null && ctrAds.size() > 0 && ctrAds.get(0) != null) {
                ctrAds.get(0).getInterstitialAd().show();
                ctrAds.get(0).getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                            Log.v("oiu", "admob2");
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }
                });
                ctrAds.get(0).setUsed(true);
                ctrAds.remove(0);
                SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else {
                if (TextUtils.isEmpty(packageName)) {
                    if (index < AdStrings.getCodeAlpha().split(",").length - 1) {
                        AdDispatcher.getInstance().showInterstitialAt(context, index + 1);
                    }
                } else {
                    if (index < AdStrings.getCodeAlpha().split(",").length - 1) {
                        AdDispatcher.getInstance().showAdAt(context, index + 1, packageName);
                    }
                }
            }
        }
    }

    /**
     * Same load rules as loadAdmobCtrAd, but for the ecpm ad id and the ecpmAds list.
     */
    public void loadAdmobEcpmAd(final Context context) {
        if (!TextUtils.isEmpty(AdConfig.adIdSeptenary) && (AdDispatcher.getInstance().getInterstitialCachedCount() < 3) && ecpmAds.size() <= 5) {
            Log.d("ad_in_admob", "开始加载admob ecpm高的插屏,size: " + ecpmAds.size());
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdConfig.adIdSeptenary);
            AdRequest request = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(request);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // As in the ctr path, a loaded ad is kept only while the dispatcher still
                    // reports fewer than 3 cached interstitials.
                    if (AdDispatcher.getInstance().getInterstitialCachedCount() < 3 && (interstitialAd != null) && interstitialAd.isLoaded()) {
                        InterstitialAdHolder interstitialAdHolder = new InterstitialAdHolder();
                        interstitialAdHolder.setLoadTime(System.currentTimeMillis());
                        interstitialAdHolder.setUsed(false);
                        interstitialAdHolder.setInterstitialAd(interstitialAd);
                        ecpmAds.add(0, interstitialAdHolder);
                        ecpmAds = MultiTypeAdCacheFilter.keepFreshAdmobItems(ecpmAds);
                        ecpmAds = MultiTypeAdCacheFilter.keepUnshownAdmobItems(ecpmAds);
                        Log.d("ad_in_admob", "admob ecpm高的插屏加载成功,size: " + ecpmAds.size());
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("ad_in_admob", "admob ecpm高的插屏加载失败： " + errorCode);
                }
            });
        }
    }
}
