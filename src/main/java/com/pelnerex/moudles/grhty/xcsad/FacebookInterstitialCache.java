/*
 * Keeps one shared pair of lists of loaded Facebook interstitials, each filled from its own ad
 * unit id in AdConfig. Unlike the AdMob cache, the raw ads carry no load time, so no age or used
 * filtering is applied. Loads start only when AdHelper.isSocialAppInstalled(context, 0) is true,
 * and load exceptions are swallowed. showAd takes the first ecpm ad, or else the first
 * display-rate ad, shows it and removes it, and stamps the show time. It may then schedule a
 * result screen to reopen and launch packageName. Otherwise it forwards to AdDispatcher for the
 * next slot.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdHelper;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.outactivity.DCleanResultLatestActivity;
import com.pelnerex.moudles.outactivity.EAccelerateResultActivity;
import com.pelnerex.moudles.outactivity.XPhoneStateLatestActivity;

import java.util.ArrayList;
import java.util.List;

public class FacebookInterstitialCache {

    public List<InterstitialAd> displayRateAds; //展示率高的
    public List<InterstitialAd> ecpmAds; //ecpm高的
    private static FacebookInterstitialCache instance = null;
    /**
     * Handler() binds to the Looper of the thread that builds the instance, so getInstance must
     * first run on a thread with a Looper, normally the main thread. The delayed relaunches in
     * showAd run on that thread.
     */
    private Handler handler;


    public static FacebookInterstitialCache getInstance() {
        if (null == instance) {
            instance = new FacebookInterstitialCache();
        }
        return instance;
    }

    public FacebookInterstitialCache() {
        // The Handler is created first; the no-argument Handler constructor throws on a thread
        // without a prepared Looper.
        handler = new Handler();
        displayRateAds = new ArrayList<>();
        ecpmAds = new ArrayList<>();
    }

    public void loadEcpmAd(final Context  context) {
        try {
            // The ecpm list is capped by "fewer than 2", which already implies the "at most 10"
            // test. Unlike the display-rate load, the dispatcher count is not consulted here.
            if (AdHelper.isSocialAppInstalled(context, 0) && !TextUtils.isEmpty(AdConfig.adIdQuinary)
                    && ecpmAds.size() < 2
                    && ecpmAds.size() <= 10) {
                InterstitialAd interstitialAd = new InterstitialAd(context, AdConfig.adIdQuinary);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.v("ad_inter_fb", "ecpm高的加载失败: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.v("ad_inter_fb", "ecpm高的加载成功 ");
                        // The cap of 2 is checked again at load time, because several loads may
                        // have been started while the list was still small. Newest ads go to index
                        // 0.
                        if (ecpmAds.size() < 2 && interstitialAd != null) {
                            ecpmAds.add(0, interstitialAd);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parameters follow the same slot rule as the AdMob cache: index is a position in the
     * getCodeAlpha comma list. Forwarding happens only while index is below its last position.
     */
    public void showAd(final Context  context, final int index, final String packageName) {
        // Without the required social app no Facebook ad can have been loaded, so the call moves
        // straight to the next slot.
        if (!AdHelper.isSocialAppInstalled(context, 0)) {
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
            // A code value of "0" turns Facebook interstitials off for this slot.
            if ("0".equals(AdStrings.getCodeIota())) {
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
                if (ecpmAds != null && ecpmAds.size() > 0) {
                    // If the first entry is null, nothing is shown, removed or forwarded, and the
                    // call simply ends.
                    if (ecpmAds.get(0) != null) {
                        ecpmAds.get(0).show();
                        // The ad is removed right after show(), so a later call never reuses it.
                        ecpmAds.remove(0);
                        SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("show_time", System.currentTimeMillis());
                        editor.apply();
                        // When this code is "1", the result screen that called showAd is reopened
                        // 2500 ms later in a new task. This happens only if the context is one of
                        // the three listed activities; any other context gets no relaunch.
                        if ("1".equals(AdStrings.getCodeLambda())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (context instanceof EAccelerateResultActivity) {
                                        Intent intent = new Intent(context, EAccelerateResultActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (context instanceof DCleanResultLatestActivity) {
                                        Intent intent = new Intent(context, DCleanResultLatestActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (context instanceof XPhoneStateLatestActivity) {
                                        Intent intent = new Intent(context, XPhoneStateLatestActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }
                            }, 2500);
                        }
                        // The target app is launched immediately after show() returns, not on
                        // dismissal as in the AdMob cache. A package without a launch intent is
                        // skipped.
                        if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }
                } else if (displayRateAds != null && displayRateAds.size() > 0) {
                    if (displayRateAds.get(0) != null) {
                        displayRateAds.get(0).show();
                        displayRateAds.remove(0);
                        SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("show_time", System.currentTimeMillis());
                        editor.apply();
                        if ("1".equals(AdStrings.getCodeLambda())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (context instanceof EAccelerateResultActivity) {
                                        Intent intent = new Intent(context, EAccelerateResultActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (context instanceof DCleanResultLatestActivity) {
                                        Intent intent = new Intent(context, DCleanResultLatestActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (context instanceof XPhoneStateLatestActivity) {
                                        Intent intent = new Intent(context, XPhoneStateLatestActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }
                            }, 2500);
                        }
                        if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }
                } else {
                    // Reached when both lists are empty. This uses the same forwarding rule as the
                    // disabled cases.
                    Log.v("oiu", "package: " + packageName);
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

    }

    public void loadDisplayRateAd(final Context  context) {
        try {
            // Capped by the dispatcher's total of fewer than 3 cached interstitials and by at most
            // 10 entries in this list. A load can therefore start at 10 entries and leave 11.
            if (AdHelper.isSocialAppInstalled(context, 0) && !TextUtils.isEmpty(AdConfig.adIdTertiary)
                    && AdDispatcher.getInstance().getInterstitialCachedCount() < 3 && displayRateAds.size() <= 10) {
                InterstitialAd interstitialAd = new InterstitialAd(context, AdConfig.adIdTertiary);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.v("ad_inter_fb", "展示率高的加载失败 " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.v("ad_inter_fb", "展示率高的加载成功 ");
                        // The dispatcher count is rechecked on load, since other loads may have
                        // filled the cache; if it has reached 3, the ad is dropped.
                        if (AdDispatcher.getInstance().getInterstitialCachedCount() < 3 && interstitialAd != null) {
                            displayRateAds.add(0, interstitialAd);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
        } catch (Exception e) {
        }
    }

}
