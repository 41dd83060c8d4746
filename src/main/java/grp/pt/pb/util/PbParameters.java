package grp.pt.pb.util;

import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

public class PbParameters {

	/**
	 * 获取参数,不区分区划
	 * 
	 * @param key
	 * @return
	 */
	public static long getLongParameter(String key) {
		String longValue = getParameterValue(key);
		// Throws NumberFormatException if the parameter is missing or not numeric; unlike the int
		// variant there is no default of 0.
		return Long.valueOf(longValue).longValue();
	}

	/**
	 * 获取参数，不区分区划
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringParameter(String key) {
		return getParameterValue(key);
	}

	/**
	 * 获取参数,不区分区划
	 * 
	 * @param key
	 * @return
	 */
	public static int getIntParameter(String key) {
		String intValue = getParameterValue(key);
		// A missing parameter yields 0, but an empty string is not treated as missing here and
		// will throw, unlike the admDivCode variant.
		return intValue == null ? 0 : Integer.valueOf(intValue).intValue();
	}

	/**
	 * 获取参数,根据管理区划
	 * 
	 * @param key
	 * @return
	 */
	public static long getLongParameter(String key, String admDivCode) {
		String longValue = getParameterValue(key, admDivCode);
		return Long.valueOf(longValue).longValue();
	}

	/**
	 * 获取参数，根据管理区划
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringParameter(String key, String admDivCode) {
		return getParameterValue(key, admDivCode);
	}

	/**
	 * 获取参数,根据管理区划
	 * 
	 * @param key
	 * @return
	 */
	public static int getIntParameter(String key, String admDivCode) {
		String intValue = getParameterValue(key, admDivCode);
		// Both null and empty values give 0 here.
		return (StringUtil.isEmpty(intValue) ? 0 : Integer.valueOf(intValue).intValue());
	}

	/**
	 * 查询数据库取得参数值
	 * 
	 * @param key
	 * @param admdiv
	 * @return
	 */
	public static String getParameterValue(String key, String admdiv) {
		return StaticApplication.getParameterService().getParameter(key, admdiv);
	}

	/**
	 * 查询数据库取得参数值
	 * 
	 * @param key
	 * @return
	 */
	public static String getParameterValue(String key) {
		return StaticApplication.getParameterService().getParameter(key);
	}

	/**
	 * 设置参数值，当前不做任何处理
	 * 
	 * @param sc
	 * @param key
	 * @param value
	 */
	public static void setParameterValue(Session sc, String key, String value) {
	}

}
