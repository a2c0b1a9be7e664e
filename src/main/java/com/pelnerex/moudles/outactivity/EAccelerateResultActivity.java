/*
 * Shows a memory-release result with a random 200–399 MB figure and loads a banner and a native ad
 * into two containers when created. On each resume it reloads either ad once its stored last-shown
 * time is older than the configured interval. The back button and back key finish this screen and
 * open XPhoneStateLatestActivity tagged "accelerate". The clean row leads instead into
 * HCleanLatestActivity.
 */
package com.pelnerex.moudles.outactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.moudles.BaseAdActivity;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.libs.libs.R;

import java.util.Random;

public class EAccelerateResultActivity extends BaseAdActivity {

    private RelativeLayout linear_clean;
    private RelativeLayout adview_banner;
    private FrameLayout back;
    private TextView text;
    private RelativeLayout adview_native;

    private void findViews() {
        back = findViewById(R.id.back);
        text = findViewById(R.id.text_msg);
        // The id is spelled as the layout declares it.
        linear_clean = findViewById(R.id.linear_claen);
        adview_banner = findViewById(R.id.relative_ad_24);
        adview_native = findViewById(R.id.relative_ad_25);

    }

    private void changeListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(EAccelerateResultActivity.this, XPhoneStateLatestActivity.class);
                intent.putExtra("type", "accelerate");
                startActivity(intent);

            }
        });

    }

    /**
     * Opens the phone state screen tagged "accelerate". It is used only by onBackPressed.
     */
    private void jump() {
        Intent intent = new Intent(this, XPhoneStateLatestActivity.class);
        intent.putExtra("type", "accelerate");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        jump();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_result);
        Log.v("dqw","cc");
        findViews();
        changeListener();
        Random random = new Random();
        // nextInt(200) yields 0 to 199, so the text shows 200 to 399 MB.
        int size = random.nextInt(200) + 200;
        text.setText("Memory release "+size + "MB");
        // The banner is requested first. If it throws, the native ad call is skipped along with
        // it.
        try {
            BannerAdManager.getInstance().showBanner(this, adview_banner);
            AdDispatcher.getInstance().showNativeAt(this, adview_native, 0);
        } catch (Exception e) {

        }
        // This listener is attached here rather than in changeListener, after linear_clean was
        // found. Tapping it finishes this screen and opens HCleanLatestActivity, which ends by
        // opening DCleanResultLatestActivity.
        linear_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(EAccelerateResultActivity.this, HCleanLatestActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        long time;
        int interval;
        // Reload the ads once the configured interval (in seconds) has passed since they were last shown
        SharedPreferences nativeHistorySet = getSharedPreferences("native_ad", MODE_PRIVATE);
        // A value of 0 means no native ad time has been recorded, so no reload happens.
        time = nativeHistorySet.getLong("show_native_ad_time", 0);
        // The configured value is in seconds: "20" gives 20000 ms.
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        // The native check is strict: an ad shown 20000 ms ago is not reloaded yet, while one
        // shown 20001 ms ago is.
        if (time != 0 && System.currentTimeMillis() - time > interval) {
            try {
                AdDispatcher.getInstance().showNativeAt(this, adview_native, 0);
            } catch (Exception e) {

            }
        }
        SharedPreferences bannerHistorySet = getSharedPreferences("banner_ad", MODE_PRIVATE);
        time = bannerHistorySet.getLong("show_banner_ad_time", 0);
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        // The banner check uses >=, so it reloads at exactly the interval. This call is not
        // wrapped in try.
        if (time != 0 && System.currentTimeMillis() - time >= interval) {
            BannerAdManager.getInstance().showBanner(this, adview_banner);
        }
    }

}
