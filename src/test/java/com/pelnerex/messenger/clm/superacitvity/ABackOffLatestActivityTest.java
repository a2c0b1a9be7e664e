/*
 * Tests the exit screen. With usage counts 3 and 4 for two installed messengers, its times label
 * shows 7. The cancel image only finishes the screen. The back image and the Back key both finish
 * it and start the home intent. Each case builds its own instance after a single bind of the app
 * service.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.content.Intent;
import android.widget.TextView;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ABackOffLatestActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // The exit screen sums the launch counts; close finishes, back image and Back go to HOME.
    @Test
    public void totalCloseAndHome() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("org.telegram.messenger", "Telegram");
        // Both apps get the same last-used time; only the counts matter here (3 + 4 = 7).
        usage("com.whatsapp", 3, 1000);
        usage("org.telegram.messenger", 4, 1000);
        Host.bindAppService();
        ABackOffLatestActivity cancel = launch();
        assertEquals("7", ((TextView) cancel.findViewById(R.id.text_times)).getText().toString());
        cancel.findViewById(R.id.img_cancel).performClick();
        assertTrue(cancel.isFinishing());
        // Cancel starts nothing, which sets it apart from the two home paths.
        assertNull(shadowOf(cancel).getNextStartedActivity());

        ABackOffLatestActivity back = launch();
        back.findViewById(R.id.img_back).performClick();
        assertGoneHome(back);

        ABackOffLatestActivity key = launch();
        key.onBackPressed();
        assertGoneHome(key);
    }

    /**
     * idle after setup lets work the screen posted to the main looper run before the checks.
     */
    private static ABackOffLatestActivity launch() {
        ABackOffLatestActivity activity = Robolectric.buildActivity(ABackOffLatestActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Home is recognised by action MAIN and category HOME, not by a component.
     */
    private static void assertGoneHome(ABackOffLatestActivity activity) {
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
