/*
 * Routes ad preload and display requests to the per-network singletons, using comma-separated code
 * lists from AdStrings. Each show method reads the entry at the given index, trims it, and picks a
 * network by its value ("1", "2" or "3"), passing that index on. FbNativeAdLoader calls back into
 * showNativeAt or showEcpmNativeAt with index + 1 when it cannot serve, so a list such as "1,2,3"
 * is tried left to right. The cached-count methods add up the public lists held by the network
 * singletons, and loaders compare these totals against their limits before fetching more.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;

public class AdDispatcher {

    /**
     * Created lazily on the first getInstance call, with no locking around the null check.
     */
    private static AdDispatcher instance = null;

    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    /**
     * Adds up the two lists of each of the three interstitial caches. A list left empty by a
     * disabled network adds 0.
     */
    public int getInterstitialCachedCount(){
        return FacebookInterstitialCache.getInstance().ecpmAds.size() + FacebookInterstitialCache.getInstance().displayRateAds.size()
                + InterstitialAdManager.getInstance().ecpmAds.size() + InterstitialAdManager.getInstance().ctrAds.size()
                + AdmobInterstitialCache.getInstance().ecpmAds.size() + AdmobInterstitialCache.getInstance().ctrAds.size();
    }

    /**
     * Sums the banners held by both banner managers. The native total is getNativeCachedCount.
     */
    public int getBannerCachedCount(){
        return BannerAdManager.getInstance().primaryBanners.size() + BannerAdManager.getInstance().secondaryBanners.size()
                + BannerAdManager2.getInstance().primaryAds.size() + BannerAdManager2.getInstance().secondaryAds.size();
    }

    /**
     * getCodeIota "1" enables the Facebook loaders and getCodeTheta "1" enables all the others.
     * Any other value, including null, skips that group, since "1".equals(null) is false. Each
     * loader applies its own limits and may return without a request; for example,
     * FbNativeAdLoader.loadAds does nothing once getNativeCachedCount reaches 3.
     */
    public void preloadAll(Context context) {
        if ("1".equals(AdStrings.getCodeIota())) {
            FbNativeAdLoader.getInstance().loadAds(context);
            FbNativeAdLoader.getInstance().loadEcpmAds(context);
            FacebookInterstitialCache.getInstance().loadDisplayRateAd(context);
            FacebookInterstitialCache.getInstance().loadEcpmAd(context);
        }

        if ("1".equals(AdStrings.getCodeTheta())) {
            AdmobNativeAdManager.getInstance().loadCtrNativeAd(context);
            AdmobNativeAdManager.getInstance().loadEcpmNativeAd(context);
            BannerAdManager.getInstance().loadSecondaryBanner(context);
            BannerAdManager.getInstance().loadPrimaryBanner(context);
            InterstitialAdManager.getInstance().loadCtrAd(context);
            InterstitialAdManager.getInstance().loadEcpmAd(context);

            BannerAdManager2.getInstance().loadPrimaryBanner(context);
            BannerAdManager2.getInstance().loadSecondaryBanner(context);

            AdmobInterstitialCache.getInstance().loadAdmobCtrAd(context);
            AdmobInterstitialCache.getInstance().loadAdmobEcpmAd(context);

            NativeAdManager.getInstance().loadCtrNativeAd(context);
            NativeAdManager.getInstance().loadEcpmNativeAd(context);
        }
    }

    public void showInterstitialAt(Context context, int index){
        try {
            // "show_time" defaults to 0 when never stored, so the first call always passes the
            // interval check.
            SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
            long lastShowTime = preferences.getLong("show_time", 0);
            // getCodeGamma is the interval in seconds. A non-numeric value throws
            // NumberFormatException, which the empty catch swallows, so nothing is shown.
            int showInterval = Integer.valueOf(AdStrings.getCodeGamma());
            // With an interval of "30", a show is tried only when more than 30000 ms separate now
            // and show_time. Math.abs also lets a stored time in the future count by its distance.
            // The product is computed in int, so intervals above 2147483 seconds wrap before the
            // comparison.
            if(Math.abs(System.currentTimeMillis() - lastShowTime) > showInterval * 1000){
                String[] codes = AdStrings.getCodeAlpha().split(",");
                // An index at or past the end of the list does nothing, and so does an entry
                // matching no case. A negative index throws, and the catch swallows it.
                if(index < codes.length) {
                    Log.d("show_ad_all","插屏广告 case: " + codes[index].trim());
                    switch (codes[index].trim()){
                        case "1":
                            FacebookInterstitialCache.getInstance().showAd(context, index, null);
                            break;
                        case "2":
                            InterstitialAdManager.getInstance().showInterstitial(context, index, null);
                            break;
                        case "3":
                            AdmobInterstitialCache.getInstance().showAd(context, index, null);
                            break;
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Same dispatch as showInterstitialAt, but packageName is passed on to the network. Entry "4"
     * instead launches that package. Returns early while inside the interval window.
     */
    public void showAdAt(Context context, int index, String packageName) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
            long lastShowTime = preferences.getLong("show_time", 0);
            String[] codes = AdStrings.getCodeAlpha().split(",");
            int showInterval = Integer.valueOf(AdStrings.getCodeGamma());
            // This is the inverse of the check in showInterstitialAt, so the same window applies.
            // For example, with an interval of "30" and a last show 10 s ago, the method returns
            // at once.
            if(Math.abs(System.currentTimeMillis() - lastShowTime) <= showInterval * 1000){
                return;
            }
            if(index < codes.length) {
                Log.v("oiu", "select item: " + codes[index]);
                switch (codes[index].trim()) {
                    case "1":
                        FacebookInterstitialCache.getInstance().showAd(context, index, packageName);
                        break;
                    case "2":
                        InterstitialAdManager.getInstance().showInterstitial(context, index, packageName);
                        break;
                    case "3":
                        AdmobInterstitialCache.getInstance().showAd(context, index, packageName);
                        break;
                    // "4" only launches the app; no ad is shown. Any exception from
                    // getLaunchIntentForPackage or startActivity is swallowed by the catch below.
                    case "4":
                        // 打开该包名对应的app
                        if(!TextUtils.isEmpty(packageName)) {
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                        break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * There is no interval check for natives. The false flag keeps a network's fallback going
     * through showNativeAt rather than the eCPM list.
     */
    public void showNativeAt(Context context, RelativeLayout container, int index){
        try {
            String[] codes = AdStrings.getCodeBeta().split(",");
            if(index < codes.length) {
                Log.d("show_ad_all","原生广告 case: " + codes[index].trim());
                switch (codes[index].trim()){
                    case "1":
                        FbNativeAdLoader.getInstance().showNativeAdAt(context, container, index, false);
                        break;
                    case "2":
                        AdmobNativeAdManager.getInstance().showNativeAd(context, container, index, false);
                        break;
                    case "3":
                        NativeAdManager.getInstance().showNativeAd(context, container, index, false);
                        break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * FbNativeAdLoader.loadAds refuses to request more once this total reaches 3, so ads cached by
     * any network can block Facebook loading.
     */
    public int getNativeCachedCount(){
        return FbNativeAdLoader.getInstance().ecpmCachedAds.size() + FbNativeAdLoader.getInstance().cachedAds.size()
                + AdmobNativeAdManager.getInstance().ecpmAds.size() + AdmobNativeAdManager.getInstance().ctrAds.size()
                + NativeAdManager.getInstance().ecpmAds.size() + NativeAdManager.getInstance().ctrAds.size();
    }

    public void showEcpmNativeAt(Context context, RelativeLayout container, int index){
        try {
            // TextUtils.isEmpty is true for both null and "", so an unset eCPM list shows nothing
            // instead of throwing on split.
            if(!TextUtils.isEmpty(AdStrings.getCodeEta())) {
                String[] codes = AdStrings.getCodeEta().split(",");
                if (index < codes.length) {
                    // The true flag makes a network's fallback continue through showEcpmNativeAt,
                    // staying in this list.
                    switch (codes[index].trim()) {
                        case "1":
                            FbNativeAdLoader.getInstance().showNativeAdAt(context, container, index, true);
                            break;
                        case "2":
                            AdmobNativeAdManager.getInstance().showNativeAd(context, container, index, true);
                            break;
                        case "3":
                            NativeAdManager.getInstance().showNativeAd(context, container, index, true);
                            break;
                    }
                }
            }
        }catch (Exception e){}
    }

}
