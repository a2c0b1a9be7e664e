/*
 * Tests the launcher screen. With usage counts 7 and 2 for two messengers, it lists both with
 * icons and count labels. It shows the total 9 and a pie whose parts match the rows in order, then
 * starts the main screen after about ten seconds. Back and the toolbar home item skip the wait;
 * every path finishes the screen and starts IMainLatestActivity.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FWelcome2LatestActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // The launcher shows the recent chat apps, their total and pie parts, then goes on to the main screen.
    @Test
    public void summaryThenMainScreen() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("org.telegram.messenger", "Telegram");
        usage("com.whatsapp", 7, 1000);
        usage("org.telegram.messenger", 2, 1000);
        Host.bindAppService();
        FWelcome2LatestActivity activity = launch();
        View root = activity.findViewById(android.R.id.content);
        long[] counts = new long[2];
        for (int i = 0; i < 2; i++) {
            View row = row(root, R.id.rv_click_apps, i);
            // The row order is not fixed, so each row's count is taken from its name, and counts
            // keeps the rows' order for the pie check. The label format here is "7 x", unlike the
            // statistics page's " x7".
            counts[i] = "WhatsApp".equals(text(row, R.id.tv_name)) ? 7 : 2;
            assertEquals(counts[i] + " x", text(row, R.id.tv_count));
            assertNotNull(((ImageView) row.findViewById(R.id.iv_app)).getDrawable());
        }
        assertEquals(9, counts[0] + counts[1]);
        assertEquals("9", text(root, R.id.tv_click_count));
        assertArrayEquals(counts, parts(activity.findViewById(R.id.pv_content)));

        // 9.9 s starts nothing and 0.2 s more does, so the move to the main screen comes after a
        // further 9.9 s of clock and within 10.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertGoneToMain(activity);

        FWelcome2LatestActivity back = launch();
        // True means the key was consumed here rather than passed on.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertGoneToMain(back);

        FWelcome2LatestActivity home = launch();
        // A menu item with id android.R.id.home, the id the toolbar's up button uses.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertGoneToMain(home);
    }

    /**
     * The isFinishing check confirms the screen did not leave on its own during setup and idle.
     */
    private static FWelcome2LatestActivity launch() {
        FWelcome2LatestActivity activity = Robolectric.buildActivity(FWelcome2LatestActivity.class).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void assertGoneToMain(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(IMainLatestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
