/*
 * Shows the installed messenger apps as a four-column icon grid, which can only be filled once a
 * bound service supplies the app list. onCreateView binds to MAppLatestService, and the connection
 * callback replaces the fragment's list with the service's list and then builds the adapter. A tap
 * records the click for ranking, redraws the grid and passes the package to the ad dispatcher. The
 * native ad is reloaded on resume once enough time has passed.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment {

    /**
     * Starts empty and is replaced, not filled, when the service connects; bindItem and the click
     * handler read this field, so they follow the replacement.
     */
    private List<ChatAppBean> apps = new ArrayList<>();

    private Handler handler = new Handler();
    private RecyclerView appGrid;

    private MAppLatestService service;
    private ServiceConnection serviceConnection;

    private RelativeLayout adContainer;
    private BaseRecyclerAdapter adapter;

    private void initGrid() {
        appGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appGrid.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives whatever list is current at this moment, which is why initGrid must
        // run only after apps has been reassigned.
        adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_icon) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            public void bindItem(BaseViewHolder holder, int position) {

                TextView nameView = (TextView) holder.getView(R.id.tv_name);
                ImageView iconView = (ImageView) holder.getView(R.id.iv_app);
                nameView.setText(apps.get(position).getLabel());
                iconView.setImageDrawable(apps.get(position).getIcon());
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was given, so the tapped tile and
                // the recorded package match.
                String pkg = apps.get(position).getPackageName();
                AppClickRanker.recordClick(getContext(), pkg);
                // Redraws every tile; labels and icons come from the same list, and recording a
                // click does not reorder it.
                adapter.notifyDataSetChanged();
                AdDispatcher.getInstance().showAdAt(getContext(), 0, pkg);
            }
        });
        appGrid.setAdapter(adapter);
        AdDispatcher.getInstance().showNativeAt(getContext(), adContainer, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_app_list, container, false);
        appGrid = view.findViewById(R.id.rv_app_list);
        adContainer = view.findViewById(R.id.relative_ad_5);
        // Grid setup waits for the service, so the RecyclerView has no adapter until binding
        // completes.
        // A view created again replaces the connection, so the earlier binding is released first.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.v("dsaqd", "qqqq1");
                // The cast holds only when the service returns its LocalBinder, which requires the
                // service to run in this process.
                AppListFragment.this.service = ((MAppLatestService.LocalBinder) service).getService();
                apps = AppListFragment.this.service.getInstalledApps();
                initGrid();
                Log.v("dsaqd", "qqqq2");

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later on
        // the main thread, after this view has been returned.
        getActivity().bindService(new Intent(getActivity(), MAppLatestService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding was made through the Activity, so it is released through the Activity as
        // well.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    // Reloads the native ad once the configured interval since the last one has passed.
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("native_ad", Context.MODE_PRIVATE);
        // A stored time of 0 means no time has been saved, and the reload is skipped.
        long lastShowTime = preferences.getLong("show_native_ad_time", 0);

        if (lastShowTime != 0) {
            long now = System.currentTimeMillis();
            // The configured value is read as whole seconds; for example, "30" gives 30000 ms.
            // Parsing happens outside the try, so a non-numeric value is not caught there.
            if ((now - lastShowTime) > Integer.valueOf(AdStrings.getCodeKappa()) * 1000) {
                try {
                    AdDispatcher.getInstance().showNativeAt(getActivity(), adContainer, 0);
                } catch (Exception e) {

                }

            }
        }
    }
}
