package com.fennevex.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** TimeUtil.getMistiming, which picks a message's "MM-dd HH:mm" or "HH:mm" in a conversation (J12). */
public class TimeUtilTest {

    @Test
    public void beforeTodaysMidnightOnlyCountsAsAnEarlierDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(TimeUtil.getMistiming(yesterday + " 23:59:59"));
        assertFalse(TimeUtil.getMistiming(today + " 00:00:01"));
        assertFalse(TimeUtil.getMistiming(null));
    }
}
