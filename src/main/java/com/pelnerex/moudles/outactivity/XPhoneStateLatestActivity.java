/*
 * The final status screen of both the clean flow and the accelerate flow. The "type" extra picks
 * the title string and the scroll background colour; any other value, or none, keeps the layout's
 * defaults. A banner fills the top container and a native ad the bottom one on creation. On
 * resume, each ad is reloaded once its stored last-shown time is older than the configured
 * interval. The back button and back key only close this screen and open nothing else.
 */
package com.pelnerex.moudles.outactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnerex.moudles.BaseAdActivity;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.libs.libs.R;

public class XPhoneStateLatestActivity extends BaseAdActivity {
    private RelativeLayout adview_top;
    private RelativeLayout adview_bottom;
    private ImageView back;
    private TextView text_title;

    private ScrollView scrollView;

    private void findViews() {
        back = findViewById(R.id.img_back);
        text_title = findViewById(R.id.text_title);
        adview_top = findViewById(R.id.relative_ad_1);
        adview_bottom = findViewById(R.id.relative_ad_2);
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Both checks here are strict, unlike the banner checks on the other screens. With "30"
     * seconds configured, an ad shown exactly 30000 ms ago is not reloaded, but one shown 30001 ms
     * ago is.
     */
    private void update() {
        int interval;
        long time;
        // Reload the ads once the configured interval (in seconds) has passed since they were last shown
        SharedPreferences nativeHistorySet = getSharedPreferences("native_ad", MODE_PRIVATE);
        // A stored 0 means the ad has never been recorded as shown, so no reload happens.
        time = nativeHistorySet.getLong("show_native_ad_time", 0);
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        if (time != 0 && System.currentTimeMillis() - time > interval) {
            try {
                AdDispatcher.getInstance().showNativeAt(this, adview_bottom, 0);
            } catch (Exception e) {

            }
        }

        SharedPreferences bannerHistorySet = getSharedPreferences("banner_ad", MODE_PRIVATE);
        time = bannerHistorySet.getLong("show_banner_ad_time", 0);
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        if (time != 0 && System.currentTimeMillis() - time > interval) {
            // The banner reload is outside any try block.
            BannerAdManager.getInstance().showBanner(this, adview_top);
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and nothing is launched afterwards.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_state);
        Log.v("dasd","11");
        findViews();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        Intent intent = getIntent();
        // The extra is compared with the constant on the left, so a missing extra just falls
        // through both branches.
        if ("clean".equals(intent.getStringExtra("type"))) {
            text_title.setText(getResources().getString(R.string.garbage_cleaning));
            scrollView.setBackgroundColor(Color.parseColor("#545689"));
        } else if ("accelerate".equals(intent.getStringExtra("type"))) {
            text_title.setText(getResources().getString(R.string.memory_acceleration));
            scrollView.setBackgroundColor(Color.parseColor("#7293e8"));
        }
        // The banner is requested first. If it throws, the native ad for the bottom container is
        // skipped.
        try {
            BannerAdManager.getInstance().showBanner(this, adview_top);
            AdDispatcher.getInstance().showNativeAt(this, adview_bottom, 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

}
