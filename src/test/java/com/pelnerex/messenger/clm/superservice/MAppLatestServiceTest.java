/*
 * Tests MAppLatestService. getInstalledApps keeps only the listed messengers, ordered differently
 * from install order. getRecentApps ranks from clicks when no usage stats exist. Once stats exist,
 * a newly bound service sums counts per package across buckets, drops zero counts and keeps the
 * latest time.
 */
package com.pelnerex.messenger.clm.superservice;

import android.app.Application;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.grhty.AppClickRanker;
import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MAppLatestServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Installed listed apps in list order; recent apps from usage stats on the first call (daily buckets summed), else from clicks
    @Test
    public void scansAndRanksRecentApps() throws Exception {
        install("org.telegram.messenger", "Telegram");
        install("com.example.other", "Other");
        install("com.whatsapp", "WhatsApp");
        // Bound before any usage stats exist, so its recent list comes from recorded clicks.
        MAppLatestService clicks = Host.bindAppService();
        List<ChatAppBean> installed = clicks.getInstalledApps();
        assertEquals(2, installed.size());
        assertEquals("WhatsApp", installed.get(0).getLabel());
        assertEquals("org.telegram.messenger", installed.get(1).getPackageName());
        AppClickRanker.recordClick(app, "com.whatsapp");
        List<ChatAppBean> ranked = clicks.getRecentApps();
        assertEquals(1, ranked.size());
        assertEquals("com.whatsapp", ranked.get(0).getPackageName());

        // A zero count drops WhatsApp from the recent list, even though it has both a stats bucket
        // and a recorded click.
        usage("com.whatsapp", 0, 5L);
        usage("org.telegram.messenger", 7, 1234L);
        // Two Telegram buckets give 7 + 2 = 9 launches and a last time of max(1234, 99) = 1234.
        usage("org.telegram.messenger", 2, 99L);
        // A new binding is taken rather than calling the earlier service again.
        List<ChatAppBean> recent = Host.bindAppService().getRecentApps();
        assertEquals(1, recent.size());
        assertEquals("Telegram", recent.get(0).getLabel());
        assertEquals(9, recent.get(0).getLaunchCount());
        assertEquals(Long.valueOf(1234L), recent.get(0).getLastTimeUsed());
    }

}
