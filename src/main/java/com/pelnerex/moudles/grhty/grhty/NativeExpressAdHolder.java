/*
 * Pairs a native express ad view with a used flag and a load time. Nothing is set at construction:
 * the view and the boxed time are null and used is false until the setters run, so readers must
 * expect nulls on a fresh holder.
 */
package com.pelnerex.moudles.grhty.grhty;

import com.google.android.gms.ads.NativeExpressAdView;

public class NativeExpressAdHolder {
    private NativeExpressAdView nativeExpressAdView;
    private boolean used;
    private Long loadTime;

    public boolean isUsed() {
        return used;
    }

    public NativeExpressAdView getNativeExpressAdView() {
        return nativeExpressAdView;
    }

    public void setNativeExpressAdView(NativeExpressAdView nativeExpressAdView) {
        this.nativeExpressAdView = nativeExpressAdView;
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
