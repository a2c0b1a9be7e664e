/*
 * Tests the sites page, page 3. Its GridView adapter holds 48 map items, each with "text" and
 * "image" values. Clicking the second tile starts the web view screen with the site URL in the
 * "name" extra, and that screen then loads the URL into its WebView.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.superacitvity.IMainLatestActivity;
import com.pelnerex.messenger.clm.superacitvity.NWebViewLatestActicity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeAppsFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        Host.bindAppService();
    }

    // 48 site tiles with icon and name; a tap opens the web view screen, which loads that tile's URL.
    @Test
    public void tileOpensItsSite() {
        IMainLatestActivity activity = main();
        GridView grid = page(activity, 3).getView().findViewById(R.id.gv);
        assertEquals(48, grid.getAdapter().getCount());
        for (int i = 0; i < 48; i++) {
            // Items are maps read by the "text" and "image" keys; for all 48, only presence is
            // checked.
            Map<?, ?> item = (Map<?, ?>) grid.getItemAtPosition(i);
            assertTrue(item.get("text") != null && item.get("image") != null);
        }
        // getChildAt counts only laid-out children, so child 1 matches position 1 here because the
        // grid's first rows are on screen.
        View tile = grid.getChildAt(1);
        assertEquals("Twitter", text(tile, R.id.tv));
        assertNotNull(((ImageView) tile.findViewById(R.id.iv)).getDrawable());
        // performItemClick calls the item listener directly with the tile's position and id,
        // without touch events.
        grid.performItemClick(tile, 1, grid.getItemIdAtPosition(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NWebViewLatestActicity.class.getName(), intent.getComponent().getClassName());
        // The URL travels in an extra keyed "name", not as intent data.
        assertEquals("https://twitter.com/login", intent.getStringExtra("name"));
        // Built from the captured intent, so the URL it loads comes from that extra alone.
        NWebViewLatestActicity web = Robolectric.buildActivity(NWebViewLatestActicity.class, intent).setup().get();
        assertEquals("https://twitter.com/login",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
