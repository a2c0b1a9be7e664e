// Stand-in for the Facebook Audience Network SDK, used because the real SDK cannot be had here.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int LOAD_TOO_FREQUENTLY_ERROR_CODE = 1002;

    private static AdError failNext;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Test hook: the next load of an InterstitialAd or NativeAdsManager reports this error instead of filling. */
    public static void failNextLoad(AdError error) {
        failNext = error;
    }

    /** Returns and clears the pending error, or null when the load should fill. */
    static AdError takeFailure() {
        AdError error = failNext;
        failNext = null;
        return error;
    }
}
