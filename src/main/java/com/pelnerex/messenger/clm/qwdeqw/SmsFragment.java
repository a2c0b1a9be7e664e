/*
 * Lists SMS messages from the device's SMS content provider, newest first, showing the sender
 * address and body of each. onCreateView only prepares the list, and messages are loaded in
 * onResume once the READ_SMS check passes, so without the permission the list never gets an
 * adapter. Each load clears messages, queries again and installs a new adapter. Tapping a row
 * shows an interstitial ad and opens a compose screen addressed to that sender. onResume also
 * retries the native ad once enough time has passed since the last one.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseFragment;
import com.pelnerex.messenger.clm.basesuper.BaseRecyclerAdapter;
import com.pelnerex.messenger.clm.grhty.AppEntry;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends BaseFragment {

    private RelativeLayout smsLayout;
    private RecyclerView recyclerView;
    private RelativeLayout adContainer;

    private BaseRecyclerAdapter adapter;
    /**
     * Reused across loads: loadSms clears it before refilling, and the adapter reads it by
     * position.
     */
    private List<AppEntry> messages = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smsfragment, container, false);
        smsLayout = view.findViewById(R.id.sms_ll);
        recyclerView = view.findViewById(R.id.sms_listview);
        adContainer = view.findViewById(R.id.relative_ad_9);
        initRecyclerView();
        return view;
    }

    /**
     * Apps are granted permissions at install time below Android M, so only M and later check
     * READ_SMS here; the permission is never requested, and without a grant nothing loads.
     */
    private void checkSmsPermission(){
        // Check READ SMS permission (for Android M)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
        {
            loadSms();
        }
    }

    /**
     * Sets only the layout manager and animator, because loadSms attaches the adapter later; it
     * also requests a native ad once for each view created.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        AdDispatcher.getInstance().showNativeAt(getContext(),adContainer,0);
    }


    private final void loadSms() {
        // Clearing first keeps the repeated loads from each resume from appending duplicates.
        messages.clear();

        //Fetch SMS messages from the built-in content provider
        Uri uri = Uri.parse("content://sms/");
        String[] reqCols = new String[]{"_id", "address", "person", "body", "date", "type"};
        ContentResolver cr = getContext().getContentResolver();
        // Sorting by date descending puts the newest message at position 0.
        Cursor c = cr.query(uri, reqCols, null, null, "date desc");

        // A device without an SMS provider answers with a null cursor, and the list stays empty.
        while (c != null && c.moveToNext()){
            //mesaj cursor nesnesini dizi listesine
            int indexAddress = c.getColumnIndex("address");
            int indexBody = c.getColumnIndex("body");
            AppEntry msg = new AppEntry();
            msg.setPackageName(c.getString(indexAddress));
            msg.setLabel(c.getString(indexBody));
            messages.add(msg);
        }
        if (c != null)
            c.close();

        // Each load installs a new adapter backed by the same messages list.
        adapter = new BaseRecyclerAdapter(messages, R.layout.item) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }
            public void bindItem(BaseViewHolder holder, int position) {
                TextView phone = (TextView) holder.getView(R.id.phone);
                TextView msg = (TextView) holder.getView(R.id.msg);
                AppEntry messageEntry = messages.get(position);
                phone.setText(messageEntry.getPackageName());
                msg.setText(messageEntry.getLabel());

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The interstitial is requested before the compose screen starts.
                AdDispatcher.getInstance().showInterstitialAt(getActivity(),0);
                // Builds a smsto: address from the stored sender; for example, address 5551234
                // gives smsto:5551234, which ACTION_SENDTO opens as a compose screen.
                Uri uri = Uri.parse("smsto:"+ messages.get(position).getPackageName());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                getContext().startActivity(intent);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads a millisecond timestamp; 0 means no native ad time is recorded, and then no retry
        // happens.
        long lastTime = getActivity().getSharedPreferences("native_ad", Context.MODE_PRIVATE).getLong("show_native_ad_time",0);
        if(lastTime != 0){
            // The AdStrings value is parsed as seconds and multiplied by 1000 before it is
            // compared with the elapsed milliseconds.
            if(System.currentTimeMillis() - lastTime > Integer.valueOf(AdStrings.getCodeKappa()) * 1000){
                try{
                    // Any exception thrown by the ad call is caught and ignored, so the SMS check
                    // below still runs.
                    AdDispatcher.getInstance().showNativeAt(getContext(),adContainer,0);
                }catch (Exception e){
                }
            }
        }
        // Runs on every resume, so a permission granted in settings and any new messages appear
        // when the user returns.
        checkSmsPermission();

    }
}
