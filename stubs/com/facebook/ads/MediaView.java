// Stand-in for the Facebook Audience Network SDK, used because the real SDK cannot be had here.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows a grey placeholder naming the ad instead of its media. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        TextView label = new TextView(getContext());
        label.setText(ad.getAdTitle());
        removeAllViews();
        addView(label);
        setBackgroundColor(Color.LTGRAY);
    }
}
