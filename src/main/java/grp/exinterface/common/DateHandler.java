/*
 * Parses date strings into Timestamps, choosing the parser by whether the text has a colon or a
 * dash.
 */
package grp.exinterface.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期串转换。
 */
public class DateHandler {

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或 "yyyyMMdd" 形式的串转为时间；空串给出 null。
	 */
	public static Timestamp formatStrToTime(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		String s = str.trim();
		if (s.indexOf(':') > 0) {
			// Text of 16 characters, yyyy-MM-dd HH:mm, gets ":00" so Timestamp.valueOf sees
			// seconds; other colon forms go in unchanged.
			return Timestamp.valueOf(s.length() == 16 ? s + ":00" : s);
		}
		try {
			String format = s.indexOf('-') > 0 ? "yyyy-MM-dd" : "yyyyMMdd";
			return new Timestamp(new SimpleDateFormat(format).parse(s).getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式不正确：" + str, e);
		}
	}
}
