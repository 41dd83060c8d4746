/*
 * Spells an amount as uppercase Chinese currency text. toRMB rounds the amount half-up to fen and
 * splits it into yuan, jiao and fen. integerPart reads the yuan in four-digit sections, and
 * sectionText reads the digits within one section.
 */
package grp.pt.pb.util;

import java.math.BigDecimal;

/**
 * 金额转人民币大写，例如 1234.56 得 "壹仟贰佰叁拾肆元伍角陆分"，100 得 "壹佰元整"，0 得 "零元整"，0.05 得 "伍分"，负数前加"负"。
 */
public class ToRmbUtil {

	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	private static final String[] UNITS = { "", "拾", "佰", "仟" };

	private static final String[] SECTIONS = { "", "万", "亿", "万亿" };

	public static String toRMB(Double amount) {
		// Going through String.valueOf makes 0.1 become exactly 0.10 rather than the double's
		// binary expansion. A null amount becomes "null" and throws NumberFormatException.
		BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP);
		String sign = value.signum() < 0 ? "负" : "";
		value = value.abs();
		long fen = value.movePointRight(2).longValue();
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		StringBuilder sb = new StringBuilder(sign);
		if (jiao == 0 && cent == 0) {
			return sb.append(yuan == 0 ? "零" : integerPart(yuan)).append("元整").toString();
		}
		if (yuan != 0) {
			sb.append(integerPart(yuan)).append("元");
		}
		if (jiao != 0) {
			sb.append(DIGITS[jiao]).append("角");
		} else if (yuan != 0) {
			sb.append("零");
		}
		if (cent != 0) {
			sb.append(DIGITS[cent]).append("分");
		}
		return sb.toString();
	}

	/** 整数部分：每四位一节，高节之后的节不足千位或隔了空节时读一个"零"。 */
	private static String integerPart(long n) {
		java.util.List<Integer> sections = new java.util.ArrayList<Integer>();
		for (; n > 0; n /= 10000) {
			sections.add(0, (int) (n % 10000));
		}
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = 0; i < sections.size(); i++) {
			int section = sections.get(i);
			if (section == 0) {
				// The flag is set only once something has been written, so leading empty sections
				// add no 零.
				zero = sb.length() > 0;
				continue;
			}
			// For example, 100000001 splits into sections [1, 0, 1]: 壹亿 is written, the empty
			// section sets the flag, and the last 1 gets 零, giving 壹亿零壹.
			if (sb.length() > 0 && (zero || section < 1000)) {
				sb.append("零");
			}
			// The section unit is counted from the right: the last section has no unit, then come
			// 万, 亿 and 万亿.
			sb.append(sectionText(section)).append(SECTIONS[sections.size() - 1 - i]);
			zero = false;
		}
		return sb.toString();
	}

	private static String sectionText(int section) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int u = 3; u >= 0; u--) {
			// Takes the digit at position u. For 1005, 壹仟 is written, the two zeros set the flag,
			// and 5 adds 零伍, giving 壹仟零伍. Trailing zeros, as in 1000, add nothing.
			int d = section / (int) Math.pow(10, u) % 10;
			if (d == 0) {
				zero = sb.length() > 0;
			} else {
				if (zero) {
					sb.append("零");
				}
				sb.append(DIGITS[d]).append(UNITS[u]);
				zero = false;
			}
		}
		return sb.toString();
	}
}
