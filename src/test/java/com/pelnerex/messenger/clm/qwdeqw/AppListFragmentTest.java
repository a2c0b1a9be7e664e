/*
 * Tests the apps page, page 0 of the main screen. With one installed messenger the page shows a
 * four-column grid with one tile. A tap on the tile records a click, takes one held interstitial
 * ad and stamps its show time. The messenger's launch intent starts only once the looper idles.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;
import com.pelnerex.moudles.grhty.xcsad.InterstitialAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // 4-column grid of installed messengers; a tap stores the click, shows an interstitial, then opens the app.
    @Test
    public void gridTapShowsAdThenOpensApp() throws Exception {
        // Installed before the service is bound and the main screen built, so the grid's single
        // item is this package.
        install("com.whatsapp", "WhatsApp");
        Host.bindAppService();
        IMainLatestActivity activity = main();
        View root = page(activity, 0).getView();
        RecyclerView grid = root.findViewById(R.id.rv_app_list);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getAdapter().getItemCount());
        View tile = row(root, R.id.rv_app_list, 0);
        assertEquals("WhatsApp", text(tile, R.id.tv_name));
        assertNotNull(((ImageView) tile.findViewById(R.id.iv_app)).getDrawable());

        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        // Total of both ad pools before the tap; the tap must take exactly one ad from either
        // pool.
        int held = ads.ecpmAds.size() + ads.ctrAds.size();
        tile.performClick();
        assertEquals(1, activity.getSharedPreferences("click_app", Context.MODE_PRIVATE).getLong("com.whatsapp", 0));
        assertEquals(held - 1, ads.ecpmAds.size() + ads.ctrAds.size());
        assertNotEquals(0, activity.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE).getLong("show_time", 0));
        // Nothing is started at the moment of the tap; the launch waits on the main looper until
        // idle runs below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Only the component is compared, not the whole intent.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp").getComponent(),
                opened.getComponent());
    }
}
