package com.pelnerex.moudles.grhty.xcsad;

import com.pelnerex.moudles.grhty.qwdeqw.AdConfig;

/**
 * The third native network: AdmobNativeAdManager's pools and rules with adIdPrimary (ctr) and
 * adIdSenary (ecpm).
 */
public class NativeAdManager extends AdmobNativeAdManager {

    private static NativeAdManager instance = null;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @Override
    protected String getCtrAdUnitId() {
        return AdConfig.adIdPrimary;
    }

    @Override
    protected String getEcpmAdUnitId() {
        return AdConfig.adIdSenary;
    }
}
