/*
 * Checks how LatestPieView turns part sizes into slice angles, reading its private angles array by
 * reflection after setParts.
 */
package com.pelnerex.messenger.clm.viewsuper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class LatestPieViewTest {

    // rule: slices share 360 degrees less one per separator; the empty array is four equal slices
    @Test
    public void computesAngles() throws Exception {
        LatestPieView view = new LatestPieView(RuntimeEnvironment.getApplication());
        // For four equal parts, 360 less 4 separator degrees leaves 356, so each slice is 89.
        assertArrayEquals(new float[]{89, 89, 89, 89}, angles(view, new long[]{1, 1, 1, 1}), 0.001f);
        // For parts 1 and 3, the 358 remaining degrees split 1:3 into 89.5 and 268.5.
        assertArrayEquals(new float[]{89.5f, 268.5f}, angles(view, new long[]{1, 3}), 0.001f);
        // An empty array gives the same four 89-degree slices as four equal parts.
        assertArrayEquals(new float[]{89, 89, 89, 89}, angles(view, new long[0]), 0.001f);
    }

    private static float[] angles(LatestPieView view, long[] parts) throws Exception {
        view.setParts(parts);
        // The lookup depends on the field name angles, so renaming that field breaks this helper.
        Field field = LatestPieView.class.getDeclaredField("angles");
        field.setAccessible(true);
        return (float[]) field.get(view);
    }
}
