// Stand-in for the Google Mobile Ads SDK, used because the real SDK cannot be had here.
package com.google.android.gms.ads;

public class AdRequest {
    private static Integer failNextCode;

    private AdRequest() {
    }

    /** Test hook: the next loadAd of any Google ad calls onAdFailedToLoad(errorCode) instead of filling. */
    public static void failNextLoad(int errorCode) {
        failNextCode = errorCode;
    }

    /** Returns and clears the pending failure code, or null when the load should fill. */
    static Integer takeFailure() {
        Integer code = failNextCode;
        failNextCode = null;
        return code;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
