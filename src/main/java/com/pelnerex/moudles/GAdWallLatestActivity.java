/*
 * Screen with a banner slot, a native ad slot, two tiles that open the clean and accelerate
 * screens, and a back frame that closes it. onCreate sets the layout, then looks up the views,
 * fills the ad slots and wires the clicks, in that order. Both later steps use the fields
 * initViews fills, so setListeners would throw on null views if it ran first. The BaseAdActivity
 * parent adds the preload and the interstitial check on resume.
 */
package com.pelnerex.moudles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.pelnerex.moudles.outactivity.HCleanLatestActivity;
import com.pelnerex.moudles.outactivity.MAccelerateLatestActivity;
import com.libs.libs.R;

public class GAdWallLatestActivity extends BaseAdActivity {
    private RelativeLayout bannerLayout;
    private FrameLayout backFrame;
    private RelativeLayout boosterLayout,cleanLayout,nativeLayout;

    /**
     * findViewById can only find these views after setContentView has run, so this has to follow
     * the layout being set.
     */
    private void initViews() {
        bannerLayout = findViewById(R.id.relative_ad_20);
        nativeLayout = findViewById(R.id.relative_ad_21);
        backFrame = findViewById(R.id.frame_1);
        cleanLayout = findViewById(R.id.relative_clean);
        boosterLayout = findViewById(R.id.relative_booster);
    }

    /**
     * The banner comes from BannerAdManager's queues, which hand the container on to
     * BannerAdManager2 when both are empty. The native slot is requested from the dispatcher at
     * index 0.
     */
    private void loadAds() {
        BannerAdManager.getInstance().showBanner(this, bannerLayout);
        AdDispatcher.getInstance().showNativeAt(this, nativeLayout, 0);
    }

    private void setListeners() {
        backFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GAdWallLatestActivity.this, HCleanLatestActivity.class);
                startActivity(intent);
            }
        });
        boosterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GAdWallLatestActivity.this, MAccelerateLatestActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_app_wall);
        Log.v("ds","11");
        initViews();
        loadAds();
        setListeners();
    }
}
