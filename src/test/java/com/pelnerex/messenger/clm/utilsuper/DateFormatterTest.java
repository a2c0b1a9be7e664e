/*
 * Checks DateFormatter.formatTime's pattern and its use of the JVM default time zone by pinning
 * the zone to GMT+08:00 for one fixed instant.
 */
package com.pelnerex.messenger.clm.utilsuper;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DateFormatterTest {

    // rule: "MM-dd HH:mm:ss" in the default time zone
    @Test
    public void formatsInDefaultZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals("03-07 14:05:09", DateFormatter.formatTime(1709791509000L));
        } finally {
            // Restoring the zone in finally stops a failed assertion from leaving GMT+08:00 as the
            // default for later tests.
            TimeZone.setDefault(saved);
        }
    }
}
