/*
 * Loads Facebook Audience Network native ads into two in-memory caches and renders the newest
 * cached ad into a caller's RelativeLayout. loadAds and loadEcpmAds each request up to 3 ads with
 * their own placement id and back off after errors. On success they insert holders at the front of
 * their list, then prune it with AdCacheFilter. Both show methods prefer ecpmCachedAds over
 * cachedAds, bind its first holder to freshly inflated views, remove it, and record
 * "show_native_ad_time" in the "native_ad" preferences. When this network cannot serve,
 * showNativeAdAt hands index + 1 back to AdDispatcher, while showNativeAd falls back to
 * BannerAdManager.
 */
package com.pelnerex.moudles.grhty.xcsad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.pelnerex.moudles.grhty.grhty.NativeAdHolder;
import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;
import com.pelnerex.moudles.grhty.qwdeqw.AdHelper;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.libs.libs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FbNativeAdLoader {

    private static FbNativeAdLoader instance = null;
    /**
     * Both stay null until the first successful load, which lets the first request go out without
     * waiting for the 60 s spacing.
     */
    private static Long lastNativeLoadTime;
    private static Long lastEcpmLoadTime;

    public static FbNativeAdLoader getInstance() {
        if(instance == null){
            instance = new FbNativeAdLoader();
        }
        return instance;
    }

    /**
     * These lists are public so AdDispatcher can count them. The copy-on-write type lets add(0, …)
     * and remove(0) run while other code iterates a snapshot. Both fields are reassigned to
     * whatever AdCacheFilter returns after a load.
     */
    public List<NativeAdHolder> cachedAds = new CopyOnWriteArrayList<>();
    public List<NativeAdHolder> ecpmCachedAds = new CopyOnWriteArrayList<>();
    /**
     * This is compared with AdCacheFilter.countFreshItems, not with the list size.
     */
    private int maxCachedAds = 40;
    /**
     * The view fields are overwritten on every show, so they always point into the most recently
     * inflated layout.
     */
    private LinearLayout adContainer;
    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView socialContextView;
    private TextView bodyView;
    private Button callToActionButton;
    /**
     * A value of 0 means the error has not happened yet. currentTime minus 0 then exceeds every
     * back-off window, so loading is not blocked.
     */
    private long lastNoFillTime = 0;
    private long lastTooFrequentTime = 0;
    private int maxEcpmCachedAds = 40;
    private long ecpmNoFillTime = 0;
    private long ecpmTooFrequentTime = 0;


    public void loadAds(Context context){
        try {
            // Every gate must pass: isSocialAppInstalled(context, 0), a non-empty adIdSecondary,
            // fewer than 3 natives cached across all networks, fewer than 40 fresh items, and at
            // most 5 unshown items. If any gate fails, no request is made.
            if (AdHelper.isSocialAppInstalled(context, 0)
                    && !TextUtils.isEmpty(AdConfig.adIdSecondary)
                    && AdDispatcher.getInstance().getNativeCachedCount() < 3
                    && AdCacheFilter.countFreshItems(cachedAds) < maxCachedAds
                    && AdCacheFilter.countUnshownItems(cachedAds) <= 5) {
                long currentTime = System.currentTimeMillis();
                // There are three time gates. Requests must be more than 60 s after the last
                // successful load, more than 1 h after a too-frequent error, and more than 10 min
                // after a no-fill. For example, a no-fill at time t blocks requests until after t
                // + 600000 ms. Other error codes set no timestamp, so the next call may retry at
                // once.
                if((lastNativeLoadTime == null || Math.abs(currentTime - lastNativeLoadTime) > 60 * 1000)
                        && Math.abs(currentTime - lastTooFrequentTime) > 60 * 60 * 1000
                        && Math.abs(currentTime - lastNoFillTime) > 10 * 60 * 1000){
                    // This asks for up to 3 ads from the placement in AdConfig.adIdSecondary.
                    final NativeAdsManager manager = new NativeAdsManager(context, AdConfig.adIdSecondary, 3);
                    manager.setListener(new NativeAdsManager.Listener() {
                        @Override
                        public void onAdError(AdError adError) {
                            Log.v("ad_native_fb","展示率高的加载失败： " + adError.getErrorMessage());
                            if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE){
                                lastNoFillTime = System.currentTimeMillis();
                            }
                            if(adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE){
                                lastTooFrequentTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onAdsLoaded() {
                            Log.v("ad_native_fb","展示率高的加载成功");
                            // The total is checked again because other networks may have filled
                            // while this request was in flight. If it reached 3, the loaded ads
                            // are dropped and lastNativeLoadTime is left unchanged.
                            if(AdDispatcher.getInstance().getNativeCachedCount() < 3) {
                                int uniqueAds = manager.getUniqueNativeAdCount();
                                // Only ads that report isAdLoaded are kept. add(0, …) puts the
                                // newest first, so the show methods, which take index 0, serve the
                                // latest ad.
                                for (int i = 0; i < uniqueAds; i++) {
                                    NativeAd ad = manager.nextNativeAd();
                                    if (ad != null && ad.isAdLoaded()) {
                                        NativeAdHolder holder = new NativeAdHolder();
                                        holder.setNativeAd(ad);
                                        holder.setLoadTime(System.currentTimeMillis());
                                        holder.setUsed(false);
                                        cachedAds.add(0, holder);
                                    }
                                }
                                // The list is pruned twice, keeping fresh items and then unshown
                                // items. Each call replaces the list with the filter's result.
                                cachedAds = AdCacheFilter.keepFreshItems(cachedAds);
                                cachedAds = AdCacheFilter.keepUnshownItems(cachedAds);
                                // This is set only on a successful, accepted load, so failed
                                // requests do not start the 60 s spacing.
                                lastNativeLoadTime = System.currentTimeMillis();
                            }
                        }
                    });
                    // MediaCacheFlag.ALL asks the SDK to cache all media of each ad before it
                    // reports the ads as loaded.
                    manager.loadAds(NativeAd.MediaCacheFlag.ALL);
                }
            }
        }catch (Exception e){}
    }

    public void showNativeAd(Context context, RelativeLayout container) {
        // A null getCodeIota still passes, since only the exact string "0" disables this path.
        if(AdHelper.isSocialAppInstalled(context, 0) && !"0".equals(AdStrings.getCodeIota())) {
            adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_small_facebook, container, false);
            container.removeAllViews();
            container.addView(adContainer);
            iconView = adContainer.findViewById(R.id.native_ad_icon);
            titleView = adContainer.findViewById(R.id.native_ad_title);
            callToActionButton = adContainer.findViewById(R.id.native_ad_call_to_action);
            // The container is hidden first and shown only once an ad is bound. An empty head
            // holder therefore leaves it hidden.
            container.setVisibility(View.GONE);
            if (ecpmCachedAds != null && ecpmCachedAds.size() > 0) {
                if (ecpmCachedAds.get(0).getNativeAd() != null) {
                    container.setVisibility(View.VISIBLE);
                    // unregisterView detaches the ad from any view it was bound to before, so it
                    // can be registered with this new container.
                    ecpmCachedAds.get(0).getNativeAd().unregisterView();
                    ecpmCachedAds.get(0).setUsed(true);
                    titleView.setText(ecpmCachedAds.get(0).getNativeAd().getAdTitle());
                    callToActionButton.setText(ecpmCachedAds.get(0).getNativeAd().getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(ecpmCachedAds.get(0).getNativeAd().getAdIcon(), iconView);
                    LinearLayout adChoicesWrap = adContainer.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, ecpmCachedAds.get(0).getNativeAd(), true);
                    adChoicesWrap.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    clickableViews.add(iconView);
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    ecpmCachedAds.get(0).getNativeAd().registerViewForInteraction(container, clickableViews);
                    // The holder is removed only after registration, so each cached ad is shown at
                    // most once.
                    ecpmCachedAds.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }
            } else if (cachedAds != null && cachedAds.size() > 0) {
                if (cachedAds.get(0).getNativeAd() != null) {
                    container.setVisibility(View.VISIBLE);
                    cachedAds.get(0).getNativeAd().unregisterView();
                    cachedAds.get(0).setUsed(true);
                    titleView.setText(cachedAds.get(0).getNativeAd().getAdTitle());
                    callToActionButton.setText(cachedAds.get(0).getNativeAd().getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(cachedAds.get(0).getNativeAd().getAdIcon(), iconView);
                    LinearLayout adChoicesWrap = adContainer.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, cachedAds.get(0).getNativeAd(), true);
                    adChoicesWrap.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    clickableViews.add(iconView);
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    cachedAds.get(0).getNativeAd().registerViewForInteraction(container, clickableViews);
                    cachedAds.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }
            } else {
                // When both caches are empty, the container is handed to the banner manager
                // instead of being left blank.
                BannerAdManager.getInstance().showBanner(context, container);
            }
        }
    }

    public void showNativeAdAt(Context context, RelativeLayout container, int index, boolean isEcpmNative){
        // A missing app or a code of "0" skips to the next network unless this is the last index
        // of getCodeBeta. For example, with "1,2,3", index 0 goes on to index 1, while index 2
        // stops.
        if(!AdHelper.isSocialAppInstalled(context, 0)) {
            if(index != AdStrings.getCodeBeta().split(",").length - 1){
                if(isEcpmNative){
                    AdDispatcher.getInstance().showEcpmNativeAt(context, container, index+1);
                }else {
                    AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
                }
            }
            return;
        }else if("0".equals(AdStrings.getCodeIota())){
            if(index != AdStrings.getCodeBeta().split(",").length - 1){
                if(isEcpmNative){
                    AdDispatcher.getInstance().showEcpmNativeAt(context, container, index+1);
                }else {
                    AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
                }
            }
            return;
        }
            // This larger layout adds a media view, social context and body text, all of which are
            // registered as clickable below.
            adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, container, false);
            container.removeAllViews();
            container.addView(adContainer);
            iconView = adContainer.findViewById(R.id.native_ad_icon);
            titleView = adContainer.findViewById(R.id.native_ad_title);
            mediaView = adContainer.findViewById(R.id.native_ad_media_xc);
            socialContextView = adContainer.findViewById(R.id.native_ad_social_context);
            bodyView = adContainer.findViewById(R.id.native_ad_body);
            callToActionButton = adContainer.findViewById(R.id.native_ad_call_to_action);
            // The container stays hidden unless an ad is actually bound below.
            container.setVisibility(View.GONE);
            if (ecpmCachedAds != null && ecpmCachedAds.size() > 0) {
                if (ecpmCachedAds.get(0).getNativeAd() != null) {
                    container.setVisibility(View.VISIBLE);
                    ecpmCachedAds.get(0).getNativeAd().unregisterView();
                    ecpmCachedAds.get(0).setUsed(true);
                    titleView.setText(ecpmCachedAds.get(0).getNativeAd().getAdTitle());
                    socialContextView.setText(ecpmCachedAds.get(0).getNativeAd().getAdSocialContext());
                    bodyView.setText(ecpmCachedAds.get(0).getNativeAd().getAdBody());
                    callToActionButton.setText(ecpmCachedAds.get(0).getNativeAd().getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(ecpmCachedAds.get(0).getNativeAd().getAdIcon(), iconView);
                    mediaView.setNativeAd(ecpmCachedAds.get(0).getNativeAd());
                    LinearLayout adChoicesWrap = adContainer.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, ecpmCachedAds.get(0).getNativeAd(), true);
                    adChoicesWrap.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    clickableViews.add(iconView);
                    clickableViews.add(titleView);
                    clickableViews.add(mediaView);
                    clickableViews.add(socialContextView);
                    clickableViews.add(bodyView);
                    clickableViews.add(callToActionButton);
                    ecpmCachedAds.get(0).getNativeAd().registerViewForInteraction(container, clickableViews);
                    ecpmCachedAds.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }else{
                    if(index < AdStrings.getCodeBeta().split(",").length - 1){
                        if(isEcpmNative){
                            AdDispatcher.getInstance().showEcpmNativeAt(context, container, index+1);
                        }else {
                            AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
                        }
                    }
                }
            } else if (cachedAds != null && cachedAds.size() > 0) {
                if (cachedAds.get(0).getNativeAd() != null) {
                    container.setVisibility(View.VISIBLE);
                    cachedAds.get(0).getNativeAd().unregisterView();
                    cachedAds.get(0).setUsed(true);
                    titleView.setText(cachedAds.get(0).getNativeAd().getAdTitle());
                    socialContextView.setText(cachedAds.get(0).getNativeAd().getAdSocialContext());
                    bodyView.setText(cachedAds.get(0).getNativeAd().getAdBody());
                    callToActionButton.setText(cachedAds.get(0).getNativeAd().getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(cachedAds.get(0).getNativeAd().getAdIcon(), iconView);
                    mediaView.setNativeAd(cachedAds.get(0).getNativeAd());
                    LinearLayout adChoicesWrap = adContainer.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, cachedAds.get(0).getNativeAd(), true);
                    adChoicesWrap.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(callToActionButton);
                    clickableViews.add(iconView);
                    clickableViews.add(titleView);
                    clickableViews.add(mediaView);
                    clickableViews.add(socialContextView);
                    clickableViews.add(bodyView);
                    clickableViews.add(callToActionButton);
                    cachedAds.get(0).getNativeAd().registerViewForInteraction(container, clickableViews);
                    cachedAds.remove(0);
                    SharedPreferences preferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("show_native_ad_time", System.currentTimeMillis());
                    editor.apply();
                }else{
                    if(index < AdStrings.getCodeBeta().split(",").length - 1){
                        if(isEcpmNative){
                            AdDispatcher.getInstance().showEcpmNativeAt(context, container, index+1);
                        }else {
                            AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
                        }
                    }
                }
            } else {
                if(index < AdStrings.getCodeBeta().split(",").length - 1){
                    if(isEcpmNative){
                        AdDispatcher.getInstance().showEcpmNativeAt(context, container, index+1);
                    }else {
                        AdDispatcher.getInstance().showNativeAt(context, container, index + 1);
                    }
                }
            }
    }

    public void loadEcpmAds(Context context) {
        try {
            // Unlike loadAds, this gate counts only its own list, which must hold fewer than 2
            // items. It uses the placement in AdConfig.adIdQuaternary.
            if (AdHelper.isSocialAppInstalled(context, 0)
                    && !TextUtils.isEmpty(AdConfig.adIdQuaternary)
                    && ecpmCachedAds.size() < 2
                    && AdCacheFilter.countFreshItems(ecpmCachedAds) < maxEcpmCachedAds
                    && AdCacheFilter.countUnshownItems(ecpmCachedAds) <= 5) {
                long currentTime = System.currentTimeMillis();
                // The spacing rules match loadAds: 60 s, 1 h and 10 min. They use separate
                // timestamps, so an error on one placement does not delay the other.
                if((lastEcpmLoadTime == null || Math.abs(currentTime - lastEcpmLoadTime) > 60 * 1000)
                        && Math.abs(currentTime - ecpmTooFrequentTime) > 60 * 60 * 1000
                        && Math.abs(currentTime - ecpmNoFillTime) > 10 * 60 * 1000){
                    final NativeAdsManager manager = new NativeAdsManager(context, AdConfig.adIdQuaternary, 3);
                    manager.setListener(new NativeAdsManager.Listener() {
                        @Override
                        public void onAdError(AdError adError) {
                            Log.v("ad_native_fb", "ecpm高的加载失败： " + adError.getErrorMessage());
                            if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                                ecpmNoFillTime = System.currentTimeMillis();
                            }
                            if(adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE){
                                ecpmTooFrequentTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onAdsLoaded() {
                            Log.v("ad_native_fb", "ecpm高的加载成功");
                            // The size is checked again on arrival. If the list reached 2 in the
                            // meantime, the new ads are discarded.
                            if(ecpmCachedAds.size() < 2) {
                                int uniqueAds = manager.getUniqueNativeAdCount();
                                for (int i = 0; i < uniqueAds; i++) {
                                    NativeAd ad = manager.nextNativeAd();
                                    if (ad != null && ad.isAdLoaded()) {
                                        NativeAdHolder holder = new NativeAdHolder();
                                        holder.setNativeAd(ad);
                                        holder.setLoadTime(System.currentTimeMillis());
                                        holder.setUsed(false);
                                        // The newest ad goes in front, so it is served first.
                                        ecpmCachedAds.add(0, holder);
                                    }
                                }
                                // After pruning, the list holds only fresh, unshown items.
                                ecpmCachedAds = AdCacheFilter.keepFreshItems(ecpmCachedAds);
                                ecpmCachedAds = AdCacheFilter.keepUnshownItems(ecpmCachedAds);
                                // This timestamp starts the 60 s spacing for the next eCPM
                                // request.
                                lastEcpmLoadTime = System.currentTimeMillis();
                            }
                        }
                    });
                    manager.loadAds(NativeAd.MediaCacheFlag.ALL);
                }
            }
        }catch (Exception e){}
    }

}
