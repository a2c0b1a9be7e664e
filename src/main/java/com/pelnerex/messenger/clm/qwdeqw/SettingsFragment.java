/*
 * Builds the settings page: it shows the app's version, opens the privacy policy screen, and keeps
 * two on/off switches in step with the "switch_settings" preferences. Each switch is first set
 * from its stored value, defaulting to on, and only then gets a listener that writes each change
 * back at once, so restoring the state never writes to storage. A native ad is shown when the view
 * is created and reloaded on resume after the configured interval.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseFragment;
import com.pelnerex.messenger.clm.superacitvity.CPrivacyLatestActivity;
import com.pelnerex.moudles.grhty.qwdeqw.AdStrings;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;

public class SettingsFragment extends BaseFragment {

    private TextView versionText;
    private RelativeLayout privacyView;
    private SwitchCompat notificationSwitch;
    private SwitchCompat screenSwitch;
    private SharedPreferences prefs;
    /**
     * Both switch listeners share one editor; apply commits after each change, so the editor can
     * be reused.
     */
    private SharedPreferences.Editor editor;
    private RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_settings, container, false);
        versionText = view.findViewById(R.id.text_version_name);
        privacyView = view.findViewById(R.id.relative_priacy_policy);
        notificationSwitch = view.findViewById(R.id.switch_notification);
        screenSwitch = view.findViewById(R.id.switch_screen);
        adContainer = view.findViewById(R.id.relative_ad_13);
        // Shows empty text when the version could not be read.
        versionText.setText(getVersionName());

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CPrivacyLatestActivity.class);
                startActivity(intent);
            }
        });

        prefs = getActivity().getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // A missing key counts as true, so both switches start on before anything has been saved.
        if (prefs.getBoolean("switch_notification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("switch_notification", isChecked);
                editor.apply();
                // Calling setChecked with the value the switch already has does not fire the
                // listener again, so this line cannot loop.
                notificationSwitch.setChecked(isChecked);
            }
        });

        if (prefs.getBoolean("switch_screen", true)) {
            screenSwitch.setChecked(true);
        } else {
            screenSwitch.setChecked(false);
        }

        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("switch_screen", isChecked);
                editor.apply();
                screenSwitch.setChecked(isChecked);
            }
        });

        // Loads the ad each time the view is created, apart from the time check in onResume.
        AdDispatcher.getInstance().showNativeAt(getActivity(), adContainer, 0);
        return view;


    }

    // Reloads the native ad once the configured interval since the last one has passed.
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("native_ad", Context.MODE_PRIVATE);
        long lastShowTime = preferences.getLong("show_native_ad_time", 0);

        // Zero means no time has been saved, so no reload happens.
        if (lastShowTime != 0) {
            long now = System.currentTimeMillis();
            // The interval is in seconds from the configured value; for example, "60" needs more
            // than 60000 ms. A non-numeric value is parsed outside the try.
            if ((now - lastShowTime) > Integer.valueOf(AdStrings.getCodeKappa()) * 1000) {
                try {
                    AdDispatcher.getInstance().showNativeAt(getActivity(), adContainer, 0);
                } catch (Exception e) {

                }

            }
        }

    }


    /**
     * Puts "v" before the package's versionName, so "2.1" becomes "v2.1"; any exception leaves the
     * empty string.
     */
    public String getVersionName() {
        String version = "";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = "v" + packageInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }
}
