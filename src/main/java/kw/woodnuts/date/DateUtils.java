/*
 * Converts today into YmdBean's form (years since 1900, months from 0) and back into a whole-day
 * count since the epoch in the default time zone. offSet gives that zone's current offset in whole
 * hours.
 */
package kw.woodnuts.date;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    public static YmdBean getDataBean() {
        Calendar calendar = Calendar.getInstance();
        return new YmdBean(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static long getTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public static int countDays(int year, int month, int day) {
        long time = getTime(year + 1900, month + 1, day);
        // Adding the offset counts local days. At UTC+8, local midnight is 16:00 UTC the day
        // before, and the added 8 hours move it onto its own day.
        return (int) TimeUnit.MILLISECONDS.toDays(time + TimeZone.getDefault().getOffset(time));
    }

    public static int offSet() {
        return (int) TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }
}
