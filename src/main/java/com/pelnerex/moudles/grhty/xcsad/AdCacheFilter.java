/*
 * Prunes and counts cached native ad holders by age and by whether they were already used, against
 * a window of 1,800,000 ms (30 minutes) from the current clock. The keep methods return a new
 * filtered list in the original order, but hand back the input itself when it is null or empty.
 * The count methods iterate the input directly, so they need a non-null list.
 */
package com.pelnerex.moudles.grhty.xcsad;

import com.pelnerex.moudles.grhty.grhty.NativeAdHolder;

import java.util.ArrayList;
import java.util.List;

public class AdCacheFilter {
    public static List<NativeAdHolder> keepFreshItems(List<NativeAdHolder> items) {
        List<NativeAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (NativeAdHolder item : items) {
                // Math.abs makes a load time in the future, for example after the clock was set
                // back, count by its distance as well. An item loaded at 1,000,000 and checked at
                // 2,800,000 is exactly 1,800,000 ms old and is kept here.
                long deltaTimeInMs = Math.abs(System.currentTimeMillis() - item.getLoadTime().longValue()); // milliseconds
                int MAX_VALID_TIME = 1800000; // milliseconds
                if (deltaTimeInMs <= MAX_VALID_TIME) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    public static List<NativeAdHolder> keepUnshownItems(List<NativeAdHolder> items) {
        List<NativeAdHolder> newList = items;
        if ((items != null) && (items.size() > 0)) {
            newList = new ArrayList();
            for (NativeAdHolder item : items) {
                if (!item.isUsed()) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    public static int countFreshItems(List<NativeAdHolder> items) {
        int count = 0;
        long now = System.currentTimeMillis();
        // The clock is read once before the loop, so every item is measured against the same
        // instant.
        for (NativeAdHolder item : items) {
            long deltaTimeInMs = Math.abs(now - item.getLoadTime().longValue()); // milliseconds
            int MAX_VALID_TIME = 1800000; // milliseconds
            // The test is strict, so the item aged exactly 1,800,000 ms is kept by keepFreshItems
            // but not counted here.
            if (deltaTimeInMs < MAX_VALID_TIME) {
                count++;
            }
        }
        return count;
    }

    public static int countUnshownItems(List<NativeAdHolder> items) {
        int count = 0;
        // Counts only items that are both unused and under 30 minutes old, reading the clock again
        // for each unused item.
        for (NativeAdHolder item : items) {
            if (!item.isUsed()) {
                long now = System.currentTimeMillis();
                long deltaTimeInMs = Math.abs(now - item.getLoadTime().longValue()); // milliseconds
                int MAX_VALID_TIME = 1800000; // milliseconds
                if (deltaTimeInMs < MAX_VALID_TIME) {
                    count++;
                }
            }
        }
        return count;
    }
}
