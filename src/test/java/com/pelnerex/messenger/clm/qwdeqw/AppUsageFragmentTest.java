/*
 * Tests the statistics page, page 1, built twice. The first build uses stored clicks alone. The
 * second comes after usage stats exist for the same package, and those stats take over both the
 * count and the time. Each build checks the first row, the total label and the pie's parts.
 */
package com.pelnerex.messenger.clm.qwdeqw;

import android.content.Context;
import android.view.View;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.utilsuper.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUsageFragmentTest {

    /**
     * The two times differ, so the row's time text shows which source was used.
     */
    private static final long CLICKED = 1500000000000L;
    private static final long USED = 1600000000000L;

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // Pie, total and rows from the stored clicks without usage stats, and from usage stats once there are some.
    @Test
    public void statisticsFromClicksThenUsage() throws Exception {
        install("com.whatsapp", "WhatsApp");
        // Uses the click store's key layout: the count under the package name and the last time
        // under the name plus "time". commit writes at once, before the service is bound.
        RuntimeEnvironment.getApplication().getSharedPreferences("click_app", Context.MODE_PRIVATE).edit()
                .putLong("com.whatsapp", 3).putLong("com.whatsapptime", CLICKED).commit();
        Host.bindAppService();
        assertPage(3, CLICKED);
        // 7 and USED differ from 3 and CLICKED, so the second page proves that usage stats win.
        usage("com.whatsapp", 7, USED);
        assertPage(7, USED);
    }

    /**
     * Builds a fresh main screen on each call. The row count has a leading space and an x (for
     * example " x3"), while the total shows the bare number and the pie holds one part equal to
     * it.
     */
    private static void assertPage(long count, long time) throws Exception {
        View root = page(main(), 1).getView();
        View row = row(root, R.id.rv_click_apps, 0);
        assertEquals("WhatsApp", text(row, R.id.tv_name));
        assertEquals(" x" + count, text(row, R.id.tv_count));
        assertEquals(DateFormatter.formatTime(time), text(row, R.id.tv_times));
        assertEquals(String.valueOf(count), text(root, R.id.tv_click_count));
        assertArrayEquals(new long[]{count}, parts(root.findViewById(R.id.pv_content)));
    }
}
