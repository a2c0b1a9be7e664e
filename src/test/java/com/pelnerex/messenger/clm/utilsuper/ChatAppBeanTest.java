/*
 * Checks ChatAppBean's natural ordering and its Parcelable round trip under Robolectric, which
 * supplies a working android.os.Parcel on the JVM; a small factory builds each bean from a label
 * and a launch count.
 */
package com.pelnerex.messenger.clm.utilsuper;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatAppBeanTest {

    // rule: natural order is launch count, highest first; a parcel keeps label and launch count
    @Test
    public void ordersAndParcels() {
        ChatAppBean one = bean("one", 1);
        ChatAppBean five = bean("five", 5);
        ChatAppBean three = bean("three", 3);
        List<ChatAppBean> apps = Arrays.asList(one, five, three);
        // Sorting launch counts 1, 5, 3 must give 5, 3, 1, so the order is descending.
        Collections.sort(apps);
        assertEquals(Arrays.asList(five, three, one), apps);
        // Equal launch counts compare as 0 even when the labels differ, so the label plays no part
        // in the ordering.
        assertEquals(0, three.compareTo(bean("other", 3)));

        Parcel parcel = Parcel.obtain();
        five.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, or CREATOR would start reading after
        // the written data.
        parcel.setDataPosition(0);
        ChatAppBean copy = ChatAppBean.CREATOR.createFromParcel(parcel);
        assertEquals("five", copy.getLabel());
        assertEquals(5, copy.getLaunchCount());
        parcel.recycle();
    }

    private static ChatAppBean bean(String label, long launches) {
        ChatAppBean bean = new ChatAppBean();
        bean.setLabel(label);
        bean.setLaunchCount(launches);
        return bean;
    }
}
