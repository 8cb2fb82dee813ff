/*
 * Date helpers for the analysis code: formatting, day arithmetic, day differences and ordinal
 * suffixes. Each Calendar-based method first sets the time of the one shared static calendar, then
 * reads from it or adds to it.
 */
package com.go.flo.function.analysis.util;

import com.go.flo.util.Logger;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class AnalysisDateUtils {

	private static Calendar calendar = Calendar.getInstance();

	/**
	 * 转换为形如2015-2-1格式的字符串
	 * 
	 * @param date
	 * @return
	 */
	public final static String formatDate(Date date) {

		// A null date formats as "0", and isSameDay relies on this: two nulls compare equal, while
		// a null and a real date do not.
		String result = "0";

		if (date == null) {
			return result;
		}

		calendar.setTime(date);

		return calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * 获取传进来日期的后一天
	 * 
	 * @param date
	 * @return
	 */
	public final static Date nextDay(Date date) {
		if (date == null) {
			return null;
		}

		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);

		return calendar.getTime();

	}

	/**
	 * 获取传进来日期的多少天后
	 * 
	 * @param date
	 * @return
	 */
	public final static Date addDays(Date date, int days) {

		// Logs an error and returns null on a null date; negative days move backwards, which
		// CycleLookup uses to step back.
		if (date == null) {
			Logger.logError("AnlsUtil", "param date is null");
			return null;
		}

		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);

		return calendar.getTime();
	}	

	/**
	 * 获取传进来日期的前一天
	 * 
	 * @param date
	 * @return
	 */
	public final static Date previousDay(Date date) {

		calendar.setTime(date);

		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	/**
	 * 判断传进来的两个日期是否为同一天 @param date @param date1 @return
	 * boolean
	 */
	public final static boolean isSameDay(Date date, Date date1) {
		// Compares the unpadded year-month-day strings, so the time of day is ignored.
		return formatDate(date).equals(formatDate(date1));
	}

	/**
	 * describe 计算两个日期之间相隔的天数
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public final static int daysBetween(Date startDate, Date endDate) {

		if (startDate == null || endDate == null)
			return 0;

		DateTime startDateTime = new DateTime(startDate);
		DateTime endDateTime = new DateTime(endDate);

		// Counts whole days with Joda; the result is negative when endDate is earlier, and 0 when
		// either date is null.
		return Days.daysBetween(startDateTime, endDateTime).getDays();
	}

	public final static int roughDaysBetween(Date one, Date two) {

		int result = -1;
		if (one == null || two == null) {
			return result;
		}

		calendar.setTime(one);
		int yearOne = calendar.get(Calendar.YEAR);// 年份
		int dayNumOne = calendar.get(Calendar.DAY_OF_YEAR);// 本年中的第几天

		calendar.setTime(two);
		int yearTwo = calendar.get(Calendar.YEAR);// 年份
		int dayNumTwo = calendar.get(Calendar.DAY_OF_YEAR);// 本年中的第几天
		// Within the same year this is the day-of-year difference, e.g. Mar 10 against Mar 1 gives
		// 9. Across years it is 365 per year of difference, without day of year. Positive when one
		// is later; -1 for a null input.
		return yearOne - yearTwo != 0 ? (yearOne - yearTwo) * 365 : dayNumOne - dayNumTwo;
	}

	/**
	 * 日字标志
	 * 
	 * @param day
	 * @return
	 */
	public final static String ordinalSuffix(int day) {
		String suffix = "th";
		// Only the listed values get st, nd or rd; every other value, including 11 to 13, gets th.
		// Example: 22 gives nd, 12 gives th.
		switch (day) {
		case 1:
			suffix = "st";
			break;
		case 2:
			suffix = "nd";
			break;
		case 3:
			suffix = "rd";
			break;
		case 21:
			suffix = "st";
			break;
		case 22:
			suffix = "nd";
			break;
		case 23:
			suffix = "rd";
			break;
		case 31:
			suffix = "st";
			break;
		case 32:
			suffix = "nd";
			break;
		case 33:
			suffix = "rd";
			break;
		case 41:
			suffix = "st";
			break;
		case 42:
			suffix = "nd";
			break;
		case 43:
			suffix = "rd";
			break;
		case 51:
			suffix = "st";
			break;
		case 52:
			suffix = "nd";
			break;
		case 53:
			suffix = "rd";
			break;
		}
		return suffix;
	}

}
