/*
 * Checks formatTime on times a fixed offset before now. Each time goes through the YMDHMS_EN
 * pattern first, as ago does.
 */
package com.sydavex.kmbfeze.helper;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/** The feed's relative times: minutes, then hours, then the date in Chinese form. */
public class DateUtilsTest {
    private static String ago(long millis) {
        return DateUtils.formatTime(DateUtils.toString(new Date(System.currentTimeMillis() - millis),
                DateUtils.DATE_FORMAT_YMDHMS_EN));
    }

    @Test
    public void formatTimeStepsFromMinutesToHoursToDate() {
        // 30 s is expected as 1 minute and 150 s as 2 minutes.
        assertEquals("1分钟前", ago(30_000));
        assertEquals("2分钟前", ago(150_000));
        // 5,400,000 ms is 90 minutes, expected as 1 hour.
        assertEquals("1小时前", ago(5_400_000));
        // Three days is 259,200,000 ms. The expected text comes from the same date in YMD_CH form,
        // so the test does not depend on today's date.
        Date old = new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        assertEquals(DateUtils.toString(old, DateUtils.DATE_FORMAT_YMD_CH),
                DateUtils.formatTime(DateUtils.toString(old, DateUtils.DATE_FORMAT_YMDHMS_EN)));
    }
}
