/*
 * Intro screen that binds to MAppLatestService and shows the recent apps it returns: one list row
 * per app with its launch count, the counts as a pie chart, and their total as text. The service
 * callback feeds refreshView, which builds the list adapter and loads the ad on its first call and
 * only refreshes the data on later calls. The screen always ends by opening IMainLatestActivity,
 * through the back key, the toolbar up arrow or a ten-second timer posted in onCreate. onDestroy
 * cancels that timer and unbinds the service.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseActivity;
import com.pelnerex.messenger.clm.basesuper.BaseRecyclerAdapter;
import com.pelnerex.messenger.clm.superservice.MAppLatestService;
import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;
import com.pelnerex.messenger.clm.viewsuper.LatestPieView;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;

import java.util.ArrayList;
import java.util.List;

public class FWelcome2LatestActivity extends BaseActivity {


    private Toolbar toolbar;
    private LatestPieView pieView;
    private TextView clickCountText;
    private RecyclerView appRecyclerView;
    private BaseRecyclerAdapter adapter;
    private ServiceConnection serviceConnection;
    private MAppLatestService service;
    /**
     * Starts empty and is replaced by the service's list on connection, with a null result swapped
     * for a new empty list.
     */
    private List<ChatAppBean> appList = new ArrayList<>();
    /**
     * Recomputed from zero by updateTotal on every refresh.
     */
    private long totalCount;
    private RelativeLayout adLayout;
    /**
     * Created on the thread that builds the activity, so the delayed forward posted to it runs on
     * the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Resets the total first so repeated refreshes do not add up; for example counts 5 and 3 give
     * 8, and a null list gives 0.
     */
    private void updateTotal() {
        totalCount = 0;
        if (appList != null) {
            for (ChatAppBean app : appList) {
                totalCount += app.getLaunchCount();
            }
        }
    }

    /**
     * One entry per app, in list order; a null list yields an empty array, so the loop never reads
     * appList.
     */
    private long[] getCounts() {
        long[] counts;
        if (appList != null) {
            counts = new long[appList.size()];
        } else {
            counts = new long[0];
        }
        for (int i = 0; i < counts.length; i++) {
            counts[i] = appList.get(i).getLaunchCount();
        }
        return counts;
    }

    /**
     * It must run after setContentView and before setSupportActionBar, which takes the toolbar.
     */
    private void findViews() {
        pieView = findViewById(R.id.pv_content);
        clickCountText = findViewById(R.id.tv_click_count);
        appRecyclerView = findViewById(R.id.rv_click_apps);

        toolbar = findViewById(R.id.toolbar);


    }


    private void refreshView() {
        // The total is recomputed before either branch, so the pie, the text and the list all
        // reflect the same list.
        updateTotal();
        // A non-null adapter means the views were already set up, so only the data and the pie are
        // refreshed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            pieView.setParts(getCounts());
            clickCountText.setText(String.valueOf(totalCount));
            return;
        }
        pieView.setParts(getCounts());
        // Layout manager and animator are set only on the first call, together with the adapter.
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseRecyclerAdapter(appList, R.layout.item_app_click) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast assumes the adapter creates BaseViewHolder instances for its rows.
                bindItemView((BaseViewHolder) holder, position);
            }

            /**
             * Shows the app's icon, label and launch count in the row.
             */
            public void bindItemView(BaseViewHolder holder, int position) {
                ImageView imageViewApp = (ImageView) holder.getView(R.id.iv_app);
                TextView labelTextView = (TextView) holder.getView(R.id.tv_name);
                TextView countTextView = (TextView) holder.getView(R.id.tv_count);
                // Reads the activity's appList field at bind time, so the row shows whatever list
                // that field holds then.
                ChatAppBean chatAppBean = appList.get(position);
                imageViewApp.setImageDrawable(chatAppBean.getIcon());
                labelTextView.setText(chatAppBean.getLabel());
                // A launch count of 12 is shown as "12 x".
                countTextView.setText(chatAppBean.getLaunchCount() + " x");

            }


        };


        appRecyclerView.setAdapter(adapter);
        clickCountText.setText(String.valueOf(totalCount));

        // The ad slot is looked up and filled only on the first refresh, so no ad is requested
        // until the service has connected.
        adLayout = findViewById(R.id.relative_ad_12);
        FbNativeAdLoader.getInstance().showNativeAd(this, adLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        findViews();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The cast assumes the service hands back a MAppLatestService.LocalBinder; any
                // other binder type throws ClassCastException here.
                MAppLatestService.LocalBinder localBinder = (MAppLatestService.LocalBinder) binder;
                service = localBinder.getService();
                appList = service.getRecentApps();
                if (appList == null) {
                    appList = new ArrayList<>();
                }
                refreshView();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // Binding is asynchronous, so the list, pie and total keep their layout state until
        // onServiceConnected runs refreshView.
        bindService(new Intent(this, MAppLatestService.class), serviceConnection, BIND_AUTO_CREATE);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // After 10000 ms, that is ten seconds, the screen closes and opens the main screen, unless
        // onDestroy has removed this callback first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(FWelcome2LatestActivity.this, IMainLatestActivity.class);
                FWelcome2LatestActivity.this.startActivity(intent);
            }
        }, 10000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drop the pending auto-forward so the main screen is not opened twice
        handler.removeCallbacksAndMessages(null);
        // serviceConnection is set before bindService in onCreate, so this check only skips the
        // unbind if onCreate never got that far.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and the
        // user lands on the main screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            startActivity(new Intent(this, IMainLatestActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, but true is returned for every item, so any other menu
        // item is consumed with no action.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                startActivity(new Intent(this, IMainLatestActivity.class));
                break;
        }
        return true;
    }
}
