/*
 * Converts between epoch milliseconds, Date objects and strings in the pattern yyyy-MM-dd
 * HH:mm:ss, and measures the gap between two such strings. Each call builds its own
 * SimpleDateFormat, using the default time zone and locale. The comparison methods parse through
 * getDate and put the current time in place of a null string, so a missing or unparsable value
 * counts as now instead of throwing.
 */
package com.fennevex.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 把长整型的毫秒数准换为时间字符串
     * 
     * @param mils
     *            毫秒数
     * @return "yyyy-MM-dd HH:mm:ss"格式的时间字符串
     */
    public static String getStringTime(long mils) {
        // The value is milliseconds since the epoch, and it is shown in the default time zone.
        Date date = new Date(mils);                
        return getStringTime(date);
    }
    
    /**
     * 将Date对象转换为时间字符串
     */
    public static String getStringTime(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(date);
    }
    
    /**
     * 获取系统当前时间 格式如//yyyy-MM-dd HH:mm:ss
     * 
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getStringTime() {
        Date date = new Date();
        return getStringTime(date);
    }
    
    /**
     * DateFormat.parse reads from the start of the string, so any text after the seconds field is
     * ignored.
     */
    public static long getMils(String time) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInmils = 0;
        Date date;
        try {
            date = df.parse(time);
            timeInmils = date.getTime();
        } catch (ParseException e) {
            // Unparsable text yields the current time, not 0.
            timeInmils = new Date().getTime();
        }
        return timeInmils;
    }
    
    /**
     * 
     * @param time
     *            2014-12-27 16:28:14 格式：年-月-日时:分:秒
     * @return Date
     */
    public static Date getDate(String time) {
        // A string that does not match "yyyy-MM-dd HH:mm:ss" gives the current time, as in getMils.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /*
     * 获取当天的零点时间
     */
    private static long getCurDate() {
        // Midnight of today in the default time zone, built by clearing hour, minute, second and
        // millisecond.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 
     * @param lastTime
     *            Date格式的时间
     * @return boolean lastTime在当天零点之前返回true
     */
    public static boolean getMistiming(String lastTime) {
        // A null lastTime becomes now, which is never before today's midnight, so the result is
        // then false.
        Date lastDate = getDate(lastTime == null ? getStringTime() : lastTime);
        long diffTime = lastDate.getTime() - getCurDate();
        // Only a strictly negative difference counts: a time of exactly midnight today gives 0 and
        // returns false, while any time yesterday returns true.
        if (diffTime < 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the first time minus the second in milliseconds: 10:00:05 and 10:00:00 on the same
     * day give 5000, and swapped they give -5000.
     */
    public static long getDiffTime(String fTime, String sTime) {
        Date fDate = getDate(fTime == null ? getStringTime() : fTime);
        Date sDate = getDate(sTime == null ? getStringTime() : sTime);
        return fDate.getTime() - sDate.getTime();
    }
    
    public static long getAbsDiffTime(String fTime, String sTime) {
        Date fDate = getDate(fTime == null ? getStringTime() : fTime);
        Date sDate = getDate(sTime == null ? getStringTime() : sTime);
        // Math.abs drops the sign, so both argument orders of that example give 5000.
        long diffTime = fDate.getTime() - sDate.getTime();
        return Math.abs(diffTime);
    }

    //这个函数没有求绝对值，返回正负值，负值表示第一个时间更早，正值表示第二个时间更早
    public static long getDiffTimeNoAbs(String fTime, String sTime) {
        Date fDate = getDate(fTime == null ? getStringTime() : fTime);
        Date sDate = getDate(sTime == null ? getStringTime() : sTime);
        return fDate.getTime() - sDate.getTime();
    }

}
