/*
 * Converts between Date and String with SimpleDateFormat patterns and turns a timestamp string
 * into a relative label, with formatTime building on toDate and toString.
 */
package com.sydavex.kmbfeze.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * One shared formatter instance per pattern, reused by every caller.
     */
    public static final SimpleDateFormat DATE_FORMAT_YMDHMS_EN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_YMD_CH = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * 将时间对象转化为时间字符串
     *
     * @param date   时间对象
     * @param format 格式
     * @return 转化后的字符串
     */
    public static String toString(Date date, SimpleDateFormat format) {
        if (null == date || format == null)
            return null;
        return format.format(date);
    }

    /**
     * 将时间字符串转化为时间对象
     *
     * @param text   时间字符串
     * @param format 格式
     * @return 转换后的时间对象
     */
    public static Date toDate(String text, SimpleDateFormat format) {
        if (null == text || format == null)
            return null;
        try {
            return format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss". A diff of 90 minutes (5,400,000 ms) falls in the
     * hours branch and gives "1小时前"; times of 24 hours or more show the date instead.
     */
    public static String formatTime(String time) {
        Date tempDate = DateUtils.toDate(time, DateUtils.DATE_FORMAT_YMDHMS_EN);
        long diff = System.currentTimeMillis() - tempDate.getTime();

        // A timestamp in the future makes diff negative, which also lands here and reads "1分钟前".
        if (diff <= 1000 * 60) {
            return "1分钟前";
        } else if (diff < 60 * 60 * 1000) {
            int minute = (int) (diff / (1000 * 60));
            return minute + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            int hours = (int) (diff / (1000 * 60 * 60));
            return hours + "小时前";
        } else {
            return toString(tempDate, DATE_FORMAT_YMD_CH);
        }

    }
}
