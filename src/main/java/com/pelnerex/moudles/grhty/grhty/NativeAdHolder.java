/*
 * Wraps one Facebook native ad with a used flag and a boxed load time. Used starts false and the
 * time is null until set, so callers must check for null before unboxing it.
 */
package com.pelnerex.moudles.grhty.grhty;

import com.facebook.ads.NativeAd;

public class NativeAdHolder {
    private NativeAd nativeAd;
    private boolean used;
    private Long loadTime;

    public boolean isUsed() {
        return used;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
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
