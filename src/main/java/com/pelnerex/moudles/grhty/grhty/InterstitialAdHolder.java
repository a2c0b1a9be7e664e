/*
 * Holds one interstitial ad, a used flag that starts false, and a boxed load time. The load time
 * stays null until setLoadTime is called, so unboxing it before then would throw.
 */
package com.pelnerex.moudles.grhty.grhty;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHolder {
    private boolean used;
    private InterstitialAd interstitialAd;
    private Long loadTime;

    public boolean isUsed() {
        return used;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setLoadTime(Long loadTime) {
        this.loadTime = loadTime;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public Long getLoadTime() {
        return loadTime;
    }
}
