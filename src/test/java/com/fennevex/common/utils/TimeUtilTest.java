/*
 * Every assertion uses fixed strings except in the first test, which builds yesterday's and
 * today's dates from the clock so it holds on any day.
 */
package com.fennevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** "yyyy-MM-dd HH:mm:ss" times: before today or not, and differences. */
public class TimeUtilTest {

    @Test
    public void timeBeforeTodaysMidnight() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(TimeUtil.getMistiming(yesterday + " 23:59:59"));
        // Midnight itself does not count as before today. null and unparsable text give false
        // instead of throwing.
        assertFalse(TimeUtil.getMistiming(today + " 00:00:00"));
        assertFalse(TimeUtil.getMistiming(null));
        assertFalse(TimeUtil.getMistiming("not a time"));
    }

    @Test
    public void differencesKeepOrDropTheSign() {
        // getDiffTime is the first time minus the second: 16:28:10 minus 16:28:14 gives -4000 ms,
        // and the absolute version gives 4000.
        assertEquals(-4000, TimeUtil.getDiffTime("2014-12-27 16:28:10", "2014-12-27 16:28:14"));
        assertEquals(4000, TimeUtil.getAbsDiffTime("2014-12-27 16:28:10", "2014-12-27 16:28:14"));
        assertEquals(86400000L, TimeUtil.getDiffTimeNoAbs("2014-12-28 00:00:00", "2014-12-27 00:00:00"));
        assertEquals("2014-12-27 16:28:14", TimeUtil.getStringTime(TimeUtil.getMils("2014-12-27 16:28:14")));
        long now = System.currentTimeMillis();
        // For unparsable text, getMils falls back to about the current time, within 5 s.
        assertTrue(Math.abs(TimeUtil.getMils("not a time") - now) < 5000);
    }
}
