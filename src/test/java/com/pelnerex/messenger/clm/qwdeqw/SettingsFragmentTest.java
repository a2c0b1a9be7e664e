/*
 * Tests the settings page, page 4: the version label, the privacy screen it opens, and two
 * switches stored in "switch_settings". Both switches start checked when nothing is stored, and
 * toggling one writes false under its key. A newly built main screen reads the stored values back,
 * so the second toggle happens on that new page.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.CPrivacyLatestActivity;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        Host.bindAppService();
    }

    // Version label, privacy screen (loads its page, a tap closes it), switches on by default and kept.
    @Test
    public void versionPrivacyAndSwitches() {
        IMainLatestActivity activity = main();
        View root = page(activity, 4).getView();
        assertEquals("v1.0", text(root, R.id.text_version_name));

        // The click starts the privacy activity through an explicit intent, which is caught here
        // and then built by hand.
        root.findViewById(R.id.relative_priacy_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CPrivacyLatestActivity.class.getName(), intent.getComponent().getClassName());
        CPrivacyLatestActivity privacy = Robolectric.buildActivity(CPrivacyLatestActivity.class, intent).setup().get();
        assertEquals("https://app.example/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // A tap on frame_1 finishes the privacy screen.
        privacy.findViewById(R.id.frame_1).performClick();
        assertTrue(privacy.isFinishing());

        SwitchCompat notification = root.findViewById(R.id.switch_notification);
        assertTrue(notification.isChecked() && ((SwitchCompat) root.findViewById(R.id.switch_screen)).isChecked());
        notification.performClick();
        SharedPreferences prefs = activity.getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        // The default passed to getBoolean is true, so false proves a value was written rather
        // than absent.
        assertFalse(prefs.getBoolean("switch_notification", true));
        // A second main screen is built in the same test; its switches come from stored
        // preferences, not layout defaults.
        View again = page(main(), 4).getView();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_notification)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_screen)).isChecked());
        // The click goes to the new page; the earlier root is not touched.
        again.findViewById(R.id.switch_screen).performClick();
        assertFalse(prefs.getBoolean("switch_screen", true));
    }
}
