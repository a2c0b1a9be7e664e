// Stand-in for the Google Mobile Ads SDK, used because the real SDK cannot be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shared body of AdView and NativeExpressAdView; once loaded it shows "Ad <adUnitId>". */
abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final Integer error = AdRequest.takeFailure();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                TextView label = new TextView(getContext());
                label.setText("Ad " + adUnitId);
                removeAllViews();
                addView(label);
            }
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
