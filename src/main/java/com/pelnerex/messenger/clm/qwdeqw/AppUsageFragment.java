/*
 * Shows launch counts for recent apps. Once the bound MAppLatestService connects, its recent-app
 * list is copied into apps, and updateViews derives a total, pie slices and a row list from it.
 * Binding starts in onCreateView and is released in onDestroy; onResume re-reads the list only
 * after a connection has set service. Each row's time comes from the app's last-used value, or
 * from a time saved in the "click_app" preferences when the one-year usage query returns nothing.
 * Tapping a row records the click, rebinds the list and asks AdDispatcher for an ad tied to that
 * package.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseFragment;
import com.pelnerex.messenger.clm.basesuper.BaseRecyclerAdapter;
import com.pelnerex.messenger.clm.grhty.AppClickRanker;
import com.pelnerex.messenger.clm.superservice.MAppLatestService;
import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;
import com.pelnerex.messenger.clm.utilsuper.DateFormatter;
import com.pelnerex.messenger.clm.viewsuper.LatestPieView;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Check app statistic
 */
public class AppUsageFragment extends BaseFragment {
    private LatestPieView pieView;
    private RecyclerView recyclerView;
    private TextView countView;

    /**
     * Stays null until onServiceConnected runs, and onResume checks it before reading the list.
     */
    private MAppLatestService service;

    /**
     * Replaced rather than mutated on each read from the service; the adapter's bindItem and click
     * listener read this field, so they see the latest list.
     */
    private List<ChatAppBean> apps = new ArrayList<>();
    /**
     * Recomputed by calculateTotal before each redraw.
     */
    private long totalCount;
    private ServiceConnection serviceConnection;
    private UsageStatsManager usageStatsManager;
    private  BaseRecyclerAdapter adapter;
    private SharedPreferences prefs;
    private RelativeLayout adContainer;
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statistic, container, false);
        pieView = view.findViewById(R.id.pv_content);
        recyclerView = view.findViewById(R.id.rv_click_apps);
        countView = view.findViewById(R.id.tv_click_count);
        adContainer = view.findViewById(R.id.relative_ad_6);

        // bindService returns at once, so the list is read only when this callback runs; the views
        // stay empty until the service connects.
        // A view created again replaces the connection, so the earlier binding is released first.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((MAppLatestService.LocalBinder)binder).getService();
                apps = service.getRecentApps();
                updateViews();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        getActivity().bindService(new Intent(getActivity(), MAppLatestService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    /**
     * Builds one entry per app in list order, so pie part i matches row i; an empty list gives an
     * empty array.
     */
    private long[] getClickCounts() {
        long[] counts = new long[apps.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = apps.get(i).getLaunchCount();
        }
        return counts;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    private UsageStatsManager getUsageStatsManager() {
        return  (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
    }

    private void calculateTotal() {
        // Reset first so that repeated redraws do not add onto the previous sum; with no apps the
        // total is 0.
        totalCount = 0;
        for (ChatAppBean app : apps) {
            totalCount += app.getLaunchCount();
        }
    }

    /**
     * Each call builds a new layout manager, animator and adapter instead of updating the existing
     * adapter, so every refresh rebinds the whole list.
     */
    private void updateViews() {
        calculateTotal();
        pieView.setParts(getClickCounts());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_click) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }
            public void bindItem(BaseViewHolder holder, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_app);
                TextView name = (TextView) holder.getView(R.id.tv_name);
                TextView count = (TextView) holder.getView(R.id.tv_count);
                TextView time = (TextView) holder.getView(R.id.tv_times);
                ChatAppBean app = apps.get(position);
                if (app != null) {
                    iv.setImageDrawable(app.getIcon());
                    name.setText(app.getLabel());
                    count.setText(" x" + app.getLaunchCount());
                    // The keys read here are the package name followed by "time"; for example,
                    // "com.example" is read as "com.exampletime".
                    prefs = getActivity().getSharedPreferences("click_app",Context.MODE_PRIVATE);
                    // Runs a fresh one-year usage query for every row that is bound; an empty
                    // result switches the row to the saved time.
                    if(getUsageStats().isEmpty()){
                        // A stored 0 means that no time was saved, and the time view is then left
                        // unset.
                        if(prefs.getLong(app.getPackageName()+"time",0)!=0){
                            time.setText(DateFormatter.formatTime(prefs.getLong(app.getPackageName()+"time",0)));
                        }
                    }else {
                        // A last-used value of 0 likewise leaves the time view unset.
                        if (app.getLastTimeUsed() != 0){
                            time.setText(DateFormatter.formatTime(app.getLastTimeUsed()));
                        }
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click is recorded through AppClickRanker and the rows are rebound, but apps
                // itself is not re-read here.
                String packageName = apps.get(position).getPackageName();
                AppClickRanker.recordClick(getContext(), packageName);
                adapter.notifyDataSetChanged();
                AdDispatcher.getInstance().showAdAt(getContext(),0,packageName);
            }
        });
        recyclerView.setAdapter(adapter);
        countView.setText(String.valueOf(totalCount));
        // Because this runs on every updateViews, each refresh also requests a native ad into
        // adContainer.
        FbNativeAdLoader.getInstance().showNativeAd(getContext(), adContainer);
    }

    /**
     * Queries daily buckets from exactly one calendar year before now up to now.
     */
    private List<UsageStats> getUsageStats(){
        usageStatsManager = getUsageStatsManager();
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                startTime, endTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // service is set only in the connection callback, so a resume that comes before the
        // connection skips this step and leaves the first draw to the callback.
        if (service != null) {
            apps = service.getRecentApps();
             updateViews();
        }
        // Reads a millisecond timestamp; 0 means none is stored, and then no ad is retried.
        long lastTime = getActivity().getSharedPreferences("native_ad",Context.MODE_PRIVATE).getLong("show_native_ad_time",0);
        if(lastTime != 0){
            // The AdStrings value is parsed as seconds and scaled to milliseconds; if it parsed to
            // 30, the last ad would need to be more than 30000 ms old.
            if(System.currentTimeMillis() - lastTime > Integer.valueOf(AdStrings.getCodeKappa()) * 1000){
                try{
                    // Any exception thrown by the ad loader is caught and ignored, so onResume
                    // still completes.
                    FbNativeAdLoader.getInstance().showNativeAd(getContext(), adContainer);
                }catch (Exception e){
                }
            }
        }
    }
}
