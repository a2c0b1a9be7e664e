/*
 * Follows the cleaner flows end to end under Robolectric. Each working screen is built and the
 * main looper is advanced long enough for it to start its result screen. The started intent then
 * builds that result screen, whose clicks lead on to the phone state screen. Helpers read the next
 * started intent, check the freed-memory text, and check the phone state screen's title and
 * background colour.
 */
package com.pelnerex.moudles.outactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.libs.libs.R;
import com.pelnerex.messenger.clm.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanFlowTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
    }

    // The clean screen saves "time", animates into the result, whose back opens the clean phone state.
    @Test
    public void cleanRunsIntoResultAndPhoneState() {
        // The time extra is passed as a string, and the clean screen is expected to store it
        // unchanged under xq_sp.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HCleanLatestActivity.class).putExtra("time", "1234");
        Activity clean = Robolectric.buildActivity(HCleanLatestActivity.class, start).setup().get();
        assertEquals("1234", clean.getSharedPreferences("xq_sp", Context.MODE_PRIVATE).getString("time", null));
        // After 6000 ms the clean screen must have finished and started its result.
        Intent result = next(clean, 6000);
        assertTrue(clean.isFinishing());
        assertEquals(DCleanResultLatestActivity.class.getName(), result.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(DCleanResultLatestActivity.class, result).setup().get();
        assertMegabytes(done, "Cleaning rubbish");
        done.findViewById(R.id.back).performClick();
        assertPhoneState(shadowOf(done).getNextStartedActivity(), "clean", R.string.garbage_cleaning, "#545689");
    }

    // The booster counts to 100 %, opens its result, whose entries open the clean screen and the accelerate phone state.
    @Test
    public void accelerateRunsIntoResultAndPhoneState() {
        Activity booster = Robolectric.buildActivity(MAccelerateLatestActivity.class).setup().get();
        Intent result = next(booster, 5000);
        // The booster's own text must read 100% by the time it starts the result.
        assertEquals("100%", ((TextView) booster.findViewById(R.id.text_msg)).getText().toString());
        assertTrue(booster.isFinishing());
        assertEquals(EAccelerateResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(EAccelerateResultActivity.class, result).setup().get();
        assertMegabytes(done, "Memory release");
        done.findViewById(R.id.linear_claen).performClick();
        // This click is read before the back click, so the queue yields the clean screen first.
        assertEquals(HCleanLatestActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        done.findViewById(R.id.back).performClick();
        assertPhoneState(shadowOf(done).getNextStartedActivity(), "accelerate", R.string.memory_acceleration, "#7293e8");
    }

    private static Intent next(Activity activity, long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertMegabytes(Activity activity, String prefix) {
        String text = ((TextView) activity.findViewById(R.id.text_msg)).getText().toString();
        // The text must match the whole pattern, with an optional space before MB, and the number
        // must be between 200 and 399.
        Matcher m = Pattern.compile(prefix + " (\\d+) ?MB").matcher(text);
        assertTrue(text, m.matches());
        int n = Integer.parseInt(m.group(1));
        assertTrue(text, n >= 200 && n <= 399);
    }

    private static void assertPhoneState(Intent intent, String type, int title, String color) {
        assertEquals(XPhoneStateLatestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        // The intent's type extra picks the screen's title and colour, so each flow passes its own
        // expected pair.
        Activity state = Robolectric.buildActivity(XPhoneStateLatestActivity.class, intent).setup().get();
        assertEquals(state.getString(title), ((TextView) state.findViewById(R.id.text_title)).getText().toString());
        // The scroll view's background must be a ColorDrawable, so a gradient or image background
        // would fail the cast.
        assertEquals(Color.parseColor(color), ((ColorDrawable) state.findViewById(R.id.scrollView).getBackground()).getColor());
    }
}
