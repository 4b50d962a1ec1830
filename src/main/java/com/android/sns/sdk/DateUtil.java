/*
 * Formats timestamps as yyyy-MM-dd strings in the device's default time zone, and decides whether
 * two instants fall on the same day by comparing those strings.
 */
package com.android.sns.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String today() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static int dayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same day means equal day strings; for example 23:59 and 00:01 of the next day give different
     * strings, so the result is false even two minutes apart.
     */
    public static boolean isToday(long time) {
        String today = today();
        String last = formatDate(time);
        return today.equals(last);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
