// Stand-in for the Facebook Audience Network SDK, used because the real SDK cannot be had here.
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Made loaded by NativeAdsManager; its texts name the placement id and the ad's number. */
public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        Image() {
        }
    }

    private final String title;
    private final Image icon = new Image();

    NativeAd(String placementId, int number) {
        title = "Ad " + placementId + " #" + number;
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // Clicks are not tracked here.
    }

    public void unregisterView() {
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return "Body of " + title;
    }

    public String getAdSocialContext() {
        return "Social context of " + title;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return icon;
    }

    /** Downloads nothing: the icon is a plain colour. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
