/*
 * Checks AppClickRanker against the "click_app" preferences. recordClick stores a count under the
 * package name and a timestamp under the package name plus "time". rank keeps only clicked beans,
 * highest count first, and sets their launch counts. A later refresh re-sorts the very list that
 * rank returned.
 */
package com.pelnerex.messenger.clm.grhty;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppClickRankerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // rule: clicks are counted and stamped; rank keeps clicked apps, most first; refresh re-sorts the same list
    @Test
    public void ranksByClicks() {
        AppClickRanker ranker = new AppClickRanker();
        ranker.refresh(app);
        click("a", 1);
        // Read after a's click and before b's, so the bounds on "btime" hold for b's last click
        // stamp.
        long before = System.currentTimeMillis();
        click("b", 2);
        SharedPreferences prefs = app.getSharedPreferences("click_app", 0);
        assertEquals(2, prefs.getLong("b", 0));
        long time = prefs.getLong("btime", 0);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        ChatAppBean a = bean("a");
        ChatAppBean b = bean("b");
        // "z" was never clicked and is dropped; b, with 2 clicks, ranks above a, with 1.
        List<ChatAppBean> ranked = ranker.rank(app, Arrays.asList(a, bean("z"), b));
        assertEquals(Arrays.asList(b, a), ranked);
        assertEquals(2, b.getLaunchCount());
        // Raises a to 3 clicks against b's 2. The check after refresh reads the same ranked list
        // object, not the result of a new rank call.
        click("a", 2);
        ranker.refresh(app);
        assertEquals(Arrays.asList(a, b), ranked);
        assertEquals(3, a.getLaunchCount());
    }

    private void click(String pkg, int times) {
        for (int i = 0; i < times; i++) {
            AppClickRanker.recordClick(app, pkg);
        }
    }

    private static ChatAppBean bean(String pkg) {
        ChatAppBean bean = new ChatAppBean();
        bean.setPackageName(pkg);
        return bean;
    }
}
