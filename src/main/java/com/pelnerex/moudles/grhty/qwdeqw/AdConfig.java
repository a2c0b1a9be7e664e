package com.pelnerex.moudles.grhty.qwdeqw;

/**
 * Ad unit ids, kept as mutable statics. Any assignment must happen before the first load call.
 * BannerAdManager loads no banner whose unit id is empty.
 */
public class AdConfig {
    public static String adIdPrimary = "";
    public static String adIdSecondary = "";
    public static String adIdTertiary = "";
    public static String adIdQuaternary = "";
    public static String adIdQuinary = "";

    public static String nativeAdUnitId1 = "YOUR_NATIVE_AD_UNIT_ID_1";
    public static String interstitialAdUnitId1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    public static String bannerAdUnitId1 = "YOUR_BANNER_AD_UNIT_ID_1";
    public static String nativeAdUnitId2 = "YOUR_NATIVE_AD_UNIT_ID_2";
    public static String interstitialAdUnitId2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    public static String bannerAdUnitId2 = "YOUR_BANNER_AD_UNIT_ID_2";
    public static String adIdSenary = "";
    public static String adIdSeptenary = "";
    public static String adIdOctonary = "";
    public static String adIdNonary = "";
    public static String adIdDenary = "";
    public static String adIdUndenary = "";
}
