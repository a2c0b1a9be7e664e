/*
 * Base activity for ad-carrying screens. On create it asks the dispatcher to preload every ad
 * type. On each resume it reports the session to the analytics agent, then shows an interstitial
 * if enough time has passed since the last one. The last show time lives in a private preferences
 * file shared by all activities, while the resume counter belongs to each instance.
 */
package com.pelnerex.moudles;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.umeng.analytics.MobclickAgent;

public class BaseAdActivity extends FragmentActivity {
    private int resumeCount = 0;

    /**
     * Compares now with the stored show time, which defaults to 0, so the very first check passes.
     * For example, a last show at 100000 and now 110000 gives a gap of 10000: enough for the 8000
     * delay but not for 12000. The new time is saved right after the dispatcher is asked, whatever
     * it shows.
     */
    private void showInterstitialIfDue(int delayMillis) {
        SharedPreferences preferences=getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
        long lastShowTime = preferences.getLong("show_time", 0);
        SharedPreferences.Editor editor = preferences.edit();
        long curTimeMillis = System.currentTimeMillis();
        long timePassedSinceLast = curTimeMillis - lastShowTime;
        if (timePassedSinceLast >= delayMillis) {
            AdDispatcher.getInstance().showInterstitialAt(this, 0);
            editor.putLong("show_time", System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("d1a","ds1a");
        AdDispatcher.getInstance().preloadAll(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.v("ccc","dcc");
        // the minimum gap between interstitials grows over the first resumes
        int delayMillis = 15000;
        // The first resume of this instance uses 8000 ms and the second 12000 ms. From the third
        // on, the 15000 ms default applies, since resumeCount stops at 3 and later resumes fall
        // through every branch.
        if (resumeCount == 0) {
            delayMillis = 8000;
            resumeCount = 1;
        } else if(resumeCount == 1){
            delayMillis = 12000;
            resumeCount = 2;
        } else if (resumeCount == 2) {
            delayMillis = 15000;
            resumeCount = 3;
        }
        showInterstitialIfDue(delayMillis);
    }
}
