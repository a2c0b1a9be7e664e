/*
 * Holds one loaded banner view with a used flag and its load time in epoch milliseconds. The boxed
 * time stays null until setLoadTime is called, so reading it earlier yields null.
 */
package com.pelnerex.moudles.grhty.grhty;

import com.google.android.gms.ads.AdView;

public class AdViewHolder {
    private AdView adView;
    private boolean used;
    private Long loadTime;

    public boolean isUsed() {
        return used;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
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
