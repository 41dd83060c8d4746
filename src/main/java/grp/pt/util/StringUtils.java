/*
 * Standalone string helpers: emptiness tests, capitalising, padding codes to a fixed width,
 * building the next child in_code from existing siblings, literal first-match replacement,
 * inlining parameters into a SQL where clause, and joining arrays. The in_code helpers read each
 * element's "in_code" through PlatformUtils.getProperty and pad the next number to five digits
 * with fillWholeCode.
 */
package grp.pt.util;

import grp.pt.common.model.SqlParaDTO;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 字符串处理工具类
 *
 */
public class StringUtils {

	// 日志
	private static Logger log = Logger.getLogger(StringUtils.class.getName());

	public static String EMPTY = "";

	/**
	 * 判断字符串是否为空。为空返回true否则返回false
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		if (str.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断 Trim 之后的字符串是否为空。为空返回true否则返回false
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isTrimEmpty(String str) {
		if (isEmpty(str)) {
			return true;
		}
		return isEmpty(str.trim());
	}

	/**
	 * 方法描述：字符首字母大写
	 * 
	 * @param str
	 * @return String
	 */
	public static String firstCharUp(String str) {
		// str must have at least one character; only the first one is upper-cased.
		return str.substring(0, 1).toUpperCase() + str.substring(1, str.length());
	}

	/**
	 * 方法描述：填充编码
	 * 
	 * @param code
	 * @param prefix
	 * @param lengh
	 * @return String
	 */
	public static String fillWholeCode(String code, String prefix, int lengh) {
		// The prefix is repeated to cover lengh minus the code's length, then cut to that width:
		// code "12" with prefix "0" and lengh 5 gives "00012", and with prefix "ab" gives "aba12".
		// A code already at least lengh long comes back unchanged after an error log.
		int charlen = prefix.length();
		int preLengh = lengh - code.length();
		if (preLengh <= 0) {
			log.error("错误：添加前缀失败，指定的长度小于或等于要添加的code长度");
			return code;
		}
		StringBuffer wcode = new StringBuffer();
		for (int i = 0; i < preLengh; i = i + charlen) {
			wcode.append(prefix);
		}
		if (wcode.length() > preLengh) {
			wcode.delete(preLengh, wcode.length());
		}
		wcode.append(code);
		return wcode.toString();
	}

	/**
	 * 方法描述：根据需求生成相应的in_code
	 * 
	 * @return
	 */
	public static String getInCode(String parentInCode, int iSize) {
		String str = "";
		// increase时按5位来处理
		str = fillWholeCode(String.valueOf(iSize), "0", 5);
		str = parentInCode + str;
		return str;
	}

	public static String getInCodeWithParent(List childList, String parentInCode) {
		// in_code编码最前面是0 所以变换为BigDecimal类型
		BigDecimal maxCodeNumber = new BigDecimal(1);
		Object o = null;
		if (ListUtils.isEmpty(childList)) {
			return parentInCode + "00001";
		}
		// 获取最大的子节点in_code
		String strInCode = "";
		for (int i = 0; i < childList.size(); i++) {
			o = childList.get(i);
			String str = (String) PlatformUtils.getProperty(o, "in_code");
			if (str != null) {
				if (str.length() > parentInCode.length()) {
					// The child segment is taken from the parent code's length onwards.
					strInCode = str.substring(parentInCode.length());
				} else {
					strInCode = str;
				}
				if (strInCode != null) {
					// Suffixes are compared as numbers, so leading zeros do not matter. Children
					// "00100003" and "00100007" under "001" give a maximum of 7 and a result of
					// "00100008". Because the maximum starts at 1, a non-empty list never yields
					// less than "00002".
					BigDecimal big = new BigDecimal(strInCode);
					if (maxCodeNumber.compareTo(big) == -1 || maxCodeNumber.compareTo(big) == 0) {
						maxCodeNumber = big;
					}
				}
			}
		}
		// 最大编码+1
		maxCodeNumber = maxCodeNumber.add(new BigDecimal(1));
		// 父节点in_code加上补足5位的新编码
		return parentInCode + StringUtils.fillWholeCode(String.valueOf(maxCodeNumber), "0", 5);
	}

	/**
	 * 获取 incode
	 */
	public static String getInCodeNoParent(List list) {
		// in_code编码最前面是0 所以变换为BigDecimal类型
		BigDecimal maxCodeNumber = new BigDecimal(1);
		Object o = null;
		if (ListUtils.isEmpty(list)) {
			return "00001";
		}
		// 获取最大的子节点in_code
		list.get(0).getClass();
		// Same search as getInCodeWithParent but over whole in_code values, which must parse as
		// decimals: "00003" and "00009" give "00010".
		for (int i = 0; i < list.size(); i++) {
			o = list.get(i);
			String str = (String) PlatformUtils.getProperty(o, "in_code");
			if (str != null) {
				BigDecimal big = new BigDecimal(str);
				if (maxCodeNumber.compareTo(big) == -1 || maxCodeNumber.compareTo(big) == 0) {
					maxCodeNumber = big;
				}
			}
		}

		// 最大编码+1
		maxCodeNumber = maxCodeNumber.add(new BigDecimal(1));
		// 补足5位
		return StringUtils.fillWholeCode(String.valueOf(maxCodeNumber), "0", 5);
	}

	/**
	 * 方法描述：对字符串完全匹配替换串第一次出现
	 * 
	 * @param input
	 * @param oldValue
	 * @param newValue
	 * @return String
	 */
	public static String replaceFirst(String input, String oldValue, String newValue) {
		// The match is literal, not a regex; with no occurrence the input comes back unchanged.
		int index = input.indexOf(oldValue);
		if (index < 0) {
			return input;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(input.substring(0, index));
		sb.append(newValue);
		sb.append(input.substring(index + oldValue.length(), input.length()));
		return sb.toString();
	}

	public static String getSql(SqlParaDTO sqlPara) {

		String dataRightSql = sqlPara.getWhereClause();
		if (sqlPara.getParam() != null) {
			int searchFrom = 0;
			for (int iPara = 0; iPara < sqlPara.getParam().length; iPara++) {
				// Parameters fill the "?" placeholders from left to right; a "?" introduced by an
				// earlier parameter value is left as it is.
				String paraValue = sqlPara.getParam()[iPara].toString();
				// 如果是NVARCHAR
				if (sqlPara.getParam()[iPara] instanceof String) {
					// String parameters are quoted, with embedded single quotes doubled, and other
					// types use toString. For example, "a = ? and b = ?" with {"x'y", 5} becomes
					// "a = 'x''y' and b = 5". Extra parameters are ignored, and any "?" left
					// without a parameter remains.
					paraValue = "'" + paraValue.replace("'", "''") + "'";
				}
				int index = dataRightSql.indexOf("?", searchFrom);
				if (index >= 0) {
					dataRightSql = dataRightSql.substring(0, index) + paraValue + dataRightSql.substring(index + 1);
					searchFrom = index + paraValue.length();
				}
			}
		}

		return dataRightSql;
	}

	/**
	 * 将数组转换成以逗号结尾分隔的字符串
	 * 
	 * @param array
	 * @return
	 */
	public static String convertArrayToString(String[] array) {
		// Every element, the last included, is followed by a comma, so {"a","b"} gives "a,b,".
		// Null or empty input gives "".
		if (array == null || array.length == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < array.length; i++) {
			builder.append(array[i]);
			builder.append(",");
		}
		return builder.toString();
	}
	
	
}
