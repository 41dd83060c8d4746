/*
 * Zero-pads fixed-length fields using commons-lang leftPad.
 */
package grp.pt.pb.util;

import org.apache.commons.lang.StringUtils;

/**
 * 流水号等定长字段的转换。
 */
public class ChangeUtil {

	/**
	 * 左补'0'到定长，例如 ("37", 7) 得 "0000037"；长于定长的原样返回。
	 */
	public static String getFixlenStr(String str, int len) {
		// Null counts as empty text, so (null, 3) gives "000".
		return StringUtils.leftPad(str == null ? "" : str, len, '0');
	}
}
