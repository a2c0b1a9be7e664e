/*
 * Builds GAdWallLatestActivity under Robolectric and clicks its entries, reading each launched
 * screen from the shadow's queue of started activities. It then checks that the back frame
 * finishes the wall.
 */
package com.pelnerex.moudles;

import android.app.Activity;
import android.content.Intent;

import com.libs.libs.R;
import com.pelnerex.messenger.clm.Host;
import com.pelnerex.moudles.outactivity.HCleanLatestActivity;
import com.pelnerex.moudles.outactivity.MAccelerateLatestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdWallTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each test starts from the ad state that Host.resetAds sets up.
        Host.resetAds();
    }

    // The clean and booster entries open their screens, the back frame closes the wall.
    @Test
    public void entriesOpenCleanerScreensAndBackCloses() {
        Activity wall = Robolectric.buildActivity(GAdWallLatestActivity.class).setup().get();
        assertEquals(HCleanLatestActivity.class.getName(), clickAndNext(wall, R.id.relative_clean));
        assertEquals(MAccelerateLatestActivity.class.getName(), clickAndNext(wall, R.id.relative_booster));
        // The wall must still be open after it launches both screens; only the back frame finishes
        // it.
        assertFalse(wall.isFinishing());
        wall.findViewById(R.id.frame_1).performClick();
        assertTrue(wall.isFinishing());
    }

    private static String clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // only once and the second call sees only the booster intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
