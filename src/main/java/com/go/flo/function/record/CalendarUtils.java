package com.go.flo.function.record;

import android.content.Context;
import android.text.format.DateUtils;

import com.go.flo.function.record.c.DayStamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date keys of the records: "y-m-d" without zero padding (2019-3-7), the form AnalysisDateUtils
 * formats too. Parts are int[]{year, month 1-12, day}. Dates are local midnights.
 */
public class CalendarUtils {

    /**
     * Indexed by month - 1.
     */
    public static final String[] MONTH_ABBREVIATIONS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static int[] toDateParts(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Null for a null, empty or malformed key. Out-of-range parts roll over (2019-13-1 is 2020-1-1).
     */
    public static Date parseDate(String key) {
        int[] parts = parseDateParts(key);
        return parts == null ? null : toDate(parts[0], parts[1], parts[2]);
    }

    public static int[] parseDateParts(String key) {
        if (key == null) {
            return null;
        }
        String[] fields = key.trim().split("-");
        if (fields.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                    Integer.parseInt(fields[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Date toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public static String formatDate(Date date) {
        return formatDate(toDateParts(date));
    }

    public static String formatDate(int[] parts) {
        return parts[0] + "-" + parts[1] + "-" + parts[2];
    }

    public static int[] addDays(String key, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(key));
        calendar.add(Calendar.DATE, days);
        return toDateParts(calendar.getTime());
    }

    public static int[] previousDayParts(String key) {
        return addDays(key, -1);
    }

    public static int[] nextDayParts(String key) {
        return addDays(key, 1);
    }

    /**
     * True when the day of the key comes after today.
     */
    public static boolean isFutureDate(String key) {
        return isDateAfter(key, formatDate(new Date()));
    }

    /**
     * True when the day of the first key comes after the day of the second.
     */
    public static boolean isDateAfter(String key, String other) {
        return parseDate(key).getTime() > parseDate(other).getTime();
    }

    /**
     * Month name and year, in the device's language.
     */
    public static String formatMonthYear(Context context, int year, int month) {
        return DateUtils.formatDateTime(context, toDate(year, month, 1).getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * The 42 cells (6 weeks, Sunday first) of a month page. The month may run over or under
     * (month 13 is January of the next year). Cells of the month before get fifth -1, of the month
     * after fifth 1, of the month itself 0.
     */
    public static List<DayStamp> buildMonthCells(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int shownYear = calendar.get(Calendar.YEAR);
        int shownMonth = calendar.get(Calendar.MONTH);
        calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));

        List<DayStamp> cells = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            DayStamp stamp = new DayStamp(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            int cellYear = calendar.get(Calendar.YEAR);
            int cellMonth = calendar.get(Calendar.MONTH);
            if (cellYear == shownYear && cellMonth == shownMonth) {
                stamp.fifth = 0;
            } else if (cellYear < shownYear || (cellYear == shownYear && cellMonth < shownMonth)) {
                stamp.fifth = -1;
            } else {
                stamp.fifth = 1;
            }
            cells.add(stamp);
            calendar.add(Calendar.DATE, 1);
        }
        return cells;
    }
}
