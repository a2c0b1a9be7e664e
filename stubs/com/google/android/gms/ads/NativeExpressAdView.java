// Stand-in for the Google Mobile Ads SDK, used because the real SDK cannot be had here.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
