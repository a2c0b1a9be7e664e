/*
 * Plays a cleaning animation of two stages: a spinning image, then a background image sliding off
 * upward. When the slide ends, this screen finishes and DCleanResultLatestActivity is opened. A
 * banner and a native ad from FbNativeAdLoader are loaded when created, and only the banner is
 * reloaded on resume, once its stored last-shown time exceeds the configured interval. A non-empty
 * "time" extra in the launching intent is saved into the "xq_sp" preferences. The back button and
 * back key lead to XPhoneStateLatestActivity tagged "clean".
 */
package com.pelnerex.moudles.outactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;
import com.pelnerex.moudles.keep.othermethod.NotificationHelper;
import com.libs.libs.R;

public class HCleanLatestActivity extends Activity {
    // 清理
    private FrameLayout back;
    private ImageView img_clean_bg;
    private ImageView img_clean_bg_1;
    private RelativeLayout adview_banner;
    private RelativeLayout adview_native;

    private void findViews() {
        back = findViewById(R.id.back);
        img_clean_bg = findViewById(R.id.img_clean_bg);
        adview_banner = findViewById(R.id.relative_ad_26);
        adview_native = findViewById(R.id.relative_ad_38);
        img_clean_bg_1 = findViewById(R.id.img_clean_bg_1);

    }

    /**
     * Opens the phone state screen tagged "clean" after onBackPressed has finished this one.
     */
    private void jump() {
        Intent intent = new Intent(this, XPhoneStateLatestActivity.class);
        intent.putExtra("type", "clean");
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
        setContentView(R.layout.clean_main_1);
        Log.v("dsa", "11");
        findViews();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(HCleanLatestActivity.this, XPhoneStateLatestActivity.class);
                intent.putExtra("type", "clean");
                startActivity(intent);
            }
        });

        // The animation chain ends by opening the result screen, roughly 5.5 seconds after this
        // point: 4 s of rotation plus 1.5 s of sliding.
        rotateIcon(1);
        Log.v("dsa", "11");
        // The banner is requested before the native ad. An exception from the banner skips the
        // native request.
        try {
            BannerAdManager.getInstance().showBanner(this, adview_banner);
            FbNativeAdLoader.getInstance().showNativeAd(this, adview_native);
        } catch (Exception e) {

        }
        Log.v("dsa", "11");
        // The extra is read twice. A missing or empty value skips the save, so whatever "time" was
        // stored before is left untouched.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("time"))) {
            NotificationHelper.saveToPreferences(this, "xq_sp", "time", getIntent().getStringExtra("time"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        update(1);
    }

    /**
     * Only the banner is checked on resume here. The native ad loaded in onCreate is not refreshed
     * by this method.
     */
    private void update(int type) {
        Log.v("dsa", "11");
        long time;
        int interval;
        // Reload the banner once the configured interval (in seconds) has passed since it was last shown
        SharedPreferences bannerHistorySet = getSharedPreferences("banner_ad", MODE_PRIVATE);
        // A stored 0 means no banner has been shown, so the reload is skipped.
        time = bannerHistorySet.getLong("show_banner_ad_time", 0);
        // The configured value is in seconds. For example, "45" gives 45000 ms, and a banner shown
        // 45000 ms ago is reloaded because the comparison below is >=.
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        if (time != 0 && System.currentTimeMillis() - time >= interval) {
            BannerAdManager.getInstance().showBanner(this, adview_banner);
        }
    }

    private void rotateIcon(int type) {
        // 720 * 2 = 1440 degrees, which is four full turns around the image's centre, spread over
        // 4000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720 * 2, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000);
        // Fill-after keeps the image at its final angle once the rotation stops, instead of
        // snapping back.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(false);
        img_clean_bg_1.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This moves img_clean_bg upward by 1600 pixels over 1.5 s. Fill-after leaves it
                // at that offset instead of returning it.
                TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, 0, -800 * 2);
                slideAnimation.setDuration(1500);
                slideAnimation.setFillAfter(true);
                slideAnimation.setFillBefore(false);
                img_clean_bg.startAnimation(slideAnimation);
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The screen finishes before the result activity is started, so the result
                        // screen replaces this one.
                        finish();
                        openDCleanResult();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void openDCleanResult() {
        startActivity(new Intent(this, DCleanResultLatestActivity.class));
    }
}
