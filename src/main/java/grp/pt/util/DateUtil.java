/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar. Null dates and blank
 * strings pass through as null rather than failing, while a string that does not match its pattern
 * raises CommonException.
 */
package grp.pt.util;

import grp.pt.util.exception.CommonException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期的格式化、解析与推算。
 */
public class DateUtil {

	public static long getCurTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 按格式输出日期，日期为空时返回 null。
	 */
	public static String DateToString(Date date, String format) {
		if (date == null) {
			return null;
		}
		// A new SimpleDateFormat on each call means no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(format).format(date);
	}

	public static String getDateString(Date date, String format) {
		return DateToString(date, format);
	}

	/**
	 * 按格式解析日期串，串为空时返回 null，格式不符时抛出 CommonException。
	 */
	public static Date stringToDate(String value, String format) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			// Surrounding blanks are trimmed first, so " 20240101 " parses the same as the bare
			// digits under yyyyMMdd.
			return new SimpleDateFormat(format).parse(value.trim());
		} catch (ParseException e) {
			throw new CommonException("", "日期[" + value + "]不符合格式" + format);
		}
	}

	public static Timestamp getDateByFormatString(String value, String format) {
		Date d = stringToDate(value, format);
		return d == null ? null : new Timestamp(d.getTime());
	}

	/**
	 * 日期加上若干天；给出格式时，结果按该格式截取（如 yyyyMMdd 去掉时分秒）。
	 */
	public static Date getDate(Date date, int days, String format) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		if (format == null) {
			return c.getTime();
		}
		// Truncation is a format round trip: with yyyyMMdd, an afternoon time plus one day formats
		// to the next day's digits and parses back as that day's midnight.
		return stringToDate(DateToString(c.getTime(), format), format);
	}

	public static Date getDateBefore(Date date, int days) {
		return getDate(date, -days, null);
	}

	/**
	 * 起始时间加上若干年、月、天后的毫秒数。
	 */
	public static long getEndTime(Date start, int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		// Fields are added year, then month, then day, so a month-end start plus one month first
		// clamps to the shorter month's last day before the days are added.
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	public static long getEndTime(long start, int years, int months, int days) {
		return getEndTime(new Date(start), years, months, days);
	}

	/**
	 * 第一个日期不早于第二个日期时为 true。
	 */
	public static boolean compareDate(Date first, Date second) {
		// Equal instants return true; a null argument throws NullPointerException.
		return first.getTime() >= second.getTime();
	}
}
