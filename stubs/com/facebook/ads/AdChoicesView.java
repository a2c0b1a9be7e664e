// Stand-in for the Facebook Audience Network SDK, used because the real SDK cannot be had here.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A small grey square in place of the AdChoices icon. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        int side = Math.round(16 * getResources().getDisplayMetrics().density);
        setMinimumWidth(side);
        setMinimumHeight(side);
        setBackgroundColor(Color.LTGRAY);
    }
}
