/*
 * Applies the two pruning rules of AdCacheFilter separately to each of three holder types: Google
 * native express holders, AdView holders and AdMob interstitial holders. Every method returns its
 * input unchanged when it is null or empty and otherwise builds a new list in the original order.
 * Callers must therefore use the returned list, as AdmobInterstitialCache does when it reassigns
 * its fields.
 */
package com.pelnerex.moudles.grhty.xcsad;

import com.pelnerex.moudles.grhty.grhty.AdViewHolder;
import com.pelnerex.moudles.grhty.grhty.InterstitialAdHolder;
import com.pelnerex.moudles.grhty.grhty.NativeExpressAdHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed copies of the age and used filters for Google native express, AdView and AdMob
 * interstitial holders. Each uses the same 30 minute window.
 */
public class MultiTypeAdCacheFilter {
    /**
     * Keeps native express holders whose absolute age is at most 1,800,000 ms. For example, one
     * loaded 1,799,999 ms ago stays, and one loaded 1,800,001 ms ago is dropped.
     */
    public static List<NativeExpressAdHolder> keepFreshNativeExpressItems(List<NativeExpressAdHolder> items) {
        List<NativeExpressAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (NativeExpressAdHolder item : items) {
                // The clock is read again for each item, so the boundary can shift slightly during
                // a long loop.
                long deltaTimeInMs = Math.abs(System.currentTimeMillis() - item.getLoadTime().longValue()); // milliseconds
                int MAX_VALID_TIME = 1800000; // milliseconds
                if (deltaTimeInMs <= MAX_VALID_TIME) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    /**
     * Drops native express holders already marked used. It does not look at age, so it is usually
     * paired with the fresh filter.
     */
    public static List<NativeExpressAdHolder> keepUnshownNativeExpressItems(List<NativeExpressAdHolder> items) {
        List<NativeExpressAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (NativeExpressAdHolder item : items) {
                if (!item.isUsed()) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    /**
     * Same age rule for AdView holders, with the inclusive 1,800,000 ms bound.
     */
    public static List<AdViewHolder> keepFreshBannerItems(List<AdViewHolder> items) {
        List<AdViewHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (AdViewHolder item : items) {
                long deltaTimeInMs = Math.abs(System.currentTimeMillis() - item.getLoadTime().longValue()); // milliseconds
                int MAX_VALID_TIME = 1800000; // milliseconds
                if (deltaTimeInMs <= MAX_VALID_TIME) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    /**
     * Drops AdView holders already marked used.
     */
    public static List<AdViewHolder> keepUnshownBannerItems(List<AdViewHolder> items) {
        List<AdViewHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (AdViewHolder item : items) {
                if (!item.isUsed()) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    /**
     * Used by AdmobInterstitialCache right after inserting a new ad. The new holder, aged about 0
     * ms, always passes, so the result is never empty there.
     */
    public static List<InterstitialAdHolder> keepFreshAdmobItems(List<InterstitialAdHolder> items) {
        List<InterstitialAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (InterstitialAdHolder item : items) {
                long deltaTimeInMs = Math.abs(System.currentTimeMillis() - item.getLoadTime().longValue()); // milliseconds
                int MAX_VALID_TIME = 1800000; // milliseconds
                if (deltaTimeInMs <= MAX_VALID_TIME) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    /**
     * Runs second in AdmobInterstitialCache. Since both filters only drop entries and keep order,
     * the order in which they are applied does not change the result.
     */
    public static List<InterstitialAdHolder> keepUnshownAdmobItems(List<InterstitialAdHolder> items) {
        List<InterstitialAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (InterstitialAdHolder item : items) {
                if (!item.isUsed()) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

}
