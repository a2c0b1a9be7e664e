/*
 * Shows the total launch count of the recent apps reported by MAppLatestService, next to two
 * native ad slots. onCreate binds to the service, and once the binding connects, the service's
 * list replaces appList and the sum of its launch counts goes into timesText. The binding lasts
 * until onDestroy unbinds it. The cancel button only finishes this screen, while the back button
 * and the system back key also bring up the home screen.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseActivity;
import com.pelnerex.messenger.clm.superservice.MAppLatestService;
import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;

import java.util.ArrayList;
import java.util.List;

public class ABackOffLatestActivity extends BaseActivity {

    private ImageView cancelButton;
    private ImageView backButton;
    private MAppLatestService service;
    private ServiceConnection serviceConnection;
    /**
     * Starts at zero and is only ever added to, in onServiceConnected.
     */
    private long totalCount = 0;
    private List<ChatAppBean> appList = new ArrayList<>();
    private TextView timesText;
    private RelativeLayout adLayoutFirst;
    private RelativeLayout adLayoutSecond;

    /**
     * It must run after setContentView and before any listener or ad call reads these fields.
     */
    private void findViews() {
        cancelButton = findViewById(R.id.img_cancel);
        timesText = findViewById(R.id.text_times);
        adLayoutFirst = findViewById(R.id.relative_ad_10);
        adLayoutSecond = findViewById(R.id.relative_ad_11);
        backButton = findViewById(R.id.img_back);
    }

    @Override
    public void onBackPressed() {
        // By default super.onBackPressed already finishes the activity; the home intent then
        // brings the launcher to the front instead of any screen left below this one.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViews();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The cast assumes the service hands back a MAppLatestService.LocalBinder; any
                // other binder type throws ClassCastException here.
                MAppLatestService.LocalBinder localBinder = (MAppLatestService.LocalBinder) binder;
                service = localBinder.getService();
                appList = service.getRecentApps();
                // For example, launch counts of 4, 2 and 1 give a total of 7.
                for (ChatAppBean chatAppBean : appList) {
                    totalCount += chatAppBean.getLaunchCount();
                }
                // Appending an empty string makes a String, because TextView.setText has no
                // overload that takes a long.
                timesText.setText(totalCount + "");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later on
        // the main thread, so the total is not shown until then.
        bindService(new Intent(this, MAppLatestService.class), serviceConnection, Context.BIND_AUTO_CREATE);


        FbNativeAdLoader.getInstance().showNativeAd(this,adLayoutFirst);
        AdDispatcher.getInstance().showNativeAt(this,adLayoutSecond,0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serviceConnection is set before bindService in onCreate, so this check only skips the
        // unbind if onCreate never got that far.
        if(serviceConnection!=null){
            unbindService(serviceConnection);
        }
    }
}
