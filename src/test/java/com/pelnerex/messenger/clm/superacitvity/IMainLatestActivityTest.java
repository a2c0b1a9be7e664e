/*
 * Tests the main screen's pager. It has five pages whose titles and fragment types come in a fixed
 * order, and each page is resumed with a view once Host's page helper reaches it. Back then starts
 * the exit screen and finishes the main screen.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelnerex.messenger.clm.Host;
import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.qwdeqw.AppListFragment;
import com.pelnerex.messenger.clm.qwdeqw.AppUsageFragment;
import com.pelnerex.messenger.clm.qwdeqw.FreeAppsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SettingsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SmsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelnerex.messenger.clm.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMainLatestActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // Five pages in order with their titles, each reachable; Back opens the exit screen.
    @Test
    public void pagesAndBack() throws Exception {
        Host.bindAppService();
        IMainLatestActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // titles and types are parallel arrays, index for index. The page tests use the same
        // indices: 1 statistics, 2 SMS, 3 sites, 4 settings.
        int[] titles = {R.string.title_apps, R.string.title_statistics, R.string.title_sms,
                R.string.title_sites, R.string.title_settings};
        Class<?>[] types = {AppListFragment.class, AppUsageFragment.class, SmsFragment.class,
                FreeAppsFragment.class, SettingsFragment.class};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.getString(titles[i]), pager.getAdapter().getPageTitle(i).toString());
            Fragment page = page(activity, i);
            // isResumed and a non-null view together show each page was actually created, not just
            // counted by the adapter.
            assertTrue(types[i].isInstance(page) && page.isResumed() && page.getView() != null);
        }
        // Back goes through ABackOffLatestActivity rather than simply closing.
        activity.onBackPressed();
        assertEquals(ABackOffLatestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
