/*
 * Plays a four-second spin on the accelerate image while a 3-second timer counts a percentage up
 * to 100. When the spin ends, the icons are hidden, this screen finishes and
 * EAccelerateResultActivity is opened. A native ad from FbNativeAdLoader is placed in the single
 * ad container on creation. On resume, a banner is put into that same container once the stored
 * banner time is older than the configured interval. The back button and back key lead to
 * XPhoneStateLatestActivity tagged "accelerate".
 */
package com.pelnerex.moudles.outactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;
import com.libs.libs.R;

public class MAccelerateLatestActivity extends Activity {

    private FrameLayout back;
    private ImageView img_acc_bg;
    private ImageView img_acc_icons;
    private RelativeLayout adview_banner;
    private TextView text;

    /**
     * The timer is built with the activity but only started at the end of onCreate, after
     * findViews has set text, which onTick writes to.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 30) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed milliseconds are divided by 30. For example, 1500 ms remaining gives
            // (3000-1500)/30 = 50%. The timer ends after 3 s, a second before the 4 s spin, so
            // 100% stays shown for the last second.
            text.setText((3000 - millisUntilFinished) / 30 + "%");
        }

        @Override
        public void onFinish() {
            text.setText(100 + "%");
        }
    };

    private void findViews() {
        back = findViewById(R.id.back);
        img_acc_bg = findViewById(R.id.img_acc_bg);
        img_acc_icons = findViewById(R.id.img_acc_icons);
        // This one container receives both the native ad in onCreate and the banner reload in
        // update.
        adview_banner = findViewById(R.id.relative_ad_23);
        text = findViewById(R.id.text_msg);
    }

    /**
     * Opens the phone state screen tagged "accelerate". It is used by onBackPressed after
     * finishing.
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
        setContentView(R.layout.accelerate_main);
        findViews();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(MAccelerateLatestActivity.this, XPhoneStateLatestActivity.class);
                intent.putExtra("type", "accelerate");
                startActivity(intent);

            }
        });
        // The spin's end listener is what moves the user on to the result screen.
        rotateIcon(3);
        try {
            // The native ad goes into adview_banner, the only ad container this screen looks up.
            FbNativeAdLoader.getInstance().showNativeAd(this, adview_banner);
        } catch (Exception e) {

        }
        countDownTimer.start();
    }

    private void rotateIcon(int type) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720 * 2, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(false);
        img_acc_bg.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icons are hidden just before the screen finishes and the result screen
                // opens.
                img_acc_icons.setVisibility(View.GONE);
                finish();
                openEAccelerateResult();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void openEAccelerateResult() {
        startActivity(new Intent(this, EAccelerateResultActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        update(1);
    }

    private void update(int type) {
        long time;
        int interval;
        // Reload the banner once the configured interval (in seconds) has passed since it was last shown
        SharedPreferences bannerHistorySet = getSharedPreferences("banner_ad", MODE_PRIVATE);
        // A stored 0 means no banner time has been recorded, and nothing is reloaded.
        time = bannerHistorySet.getLong("show_banner_ad_time", 0);
        // Seconds are converted to milliseconds: "10" gives 10000.
        interval = Integer.valueOf(AdStrings.getCodeKappa()) * 1000;
        // The check uses >=, so a banner shown exactly 10000 ms ago is reloaded.
        if (time != 0 && System.currentTimeMillis() - time >= interval) {
            BannerAdManager.getInstance().showBanner(this, adview_banner);
        }
    }

}
