/*
 * Reads and writes named properties on either a Map or a bean through Commons BeanUtils, trying
 * several letter cases on reads. getPropertyValue does the lookup whose result the long and string
 * readers convert, and bean reads go through getValue, which logs failures instead of throwing.
 */
package grp.pt.util;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于获得某个属性值，可以支持xxx.xxx  形式获取属性值，推荐使用
 * 
 * 
 */
public class BeanPropertyUtils {

	private static final Log logger = LogFactory.getLog(BeanPropertyUtils.class);

	public static long getObjectLongValue(Object obj, String propertyName) {
		// Returns 0 for a null or empty name, for a missing value, or for text Long.parseLong
		// rejects, such as "12.5".
		long taskId = 0;
		if (propertyName == null || "".equals(propertyName)) {
			return taskId;
		}
		Object propertyValue = getPropertyValue(obj, propertyName);
		if (propertyValue != null) {
			try {
				taskId = Long.parseLong(propertyValue.toString());
			} catch (Exception e) {
			}
		}
		return taskId;
	}

	public static String getObjectStringValue(Object obj, String propertyName) {
		Object value = getPropertyValue(obj, propertyName);
		if (value != null) {
			return value.toString();
		} else {
			// A missing property yields an empty string, never null.
			return "";
		}
	}

	/**
	 * 从某个对象中获取指定的属性值，可以支持xxx.xxx形式获取属性值，参照BeanUtils.setProperty方法
	 * 
	 * @param obj
	 * @param propertyName
	 *            属性名称，支持xxx.xxx形式
	 * @return
	 */
	public static Object getPropertyValue(Object obj, String propertyName) {
		Object propertyValue = null;
		if (obj instanceof Map) {
			Map objMap = (Map) obj;
			// Map keys are tried as given, then in upper case, then in lower case; the first
			// non-null value wins.
			propertyValue = objMap.get(propertyName);
			if (propertyValue == null)
				propertyValue = objMap.get(propertyName.toUpperCase());
			if (propertyValue == null)
				propertyValue = objMap.get(propertyName.toLowerCase());
		} else {
			try {
				propertyValue = getValue(obj, propertyName.toLowerCase());
				if (propertyValue == null)
					propertyValue = getValue(obj, propertyName);
				if (propertyValue == null)
					propertyValue = getValue(obj, propertyName.toUpperCase());
				// If all three lookups gave null, this dereference throws and the empty catch
				// leaves the result null.
				if (propertyValue.getClass().equals(Double.class)
						|| propertyValue.getClass().equals(double.class)) {
					Double dd = Double.valueOf(propertyValue.toString());
					// Double and BigDecimal values come back as strings rounded to two decimals;
					// BigDecimal 3.456 becomes "3.46".
					propertyValue = String.format("%20.2f", dd).trim();
				} else if (propertyValue.getClass().equals(BigDecimal.class)) {
					Double dd = Double.valueOf(propertyValue.toString());
					propertyValue = String.format("%20.2f", dd).trim();
				}
			} catch (Exception e) {
			}
		}
		return propertyValue;
	}

	/**
	 * 设置property属性值
	 * 
	 * @param obj
	 * @param propertyName
	 					属性名称，支持xxx.xxx形式
	 * @param propertyValue
	 * 					属性值
	 */
	public static void setPropertyValue(Object obj, String propertyName,	Object propertyValue) {
		if (obj instanceof Map) {
			Map objMap = (Map) obj;
			objMap.put(propertyName, propertyValue);
		} else {
			try {
				// BeanUtils.setProperty converts the value to the property's type; failures are
				// printed, not thrown.
				BeanUtils.setProperty(obj, propertyName, propertyValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PropertyUtils.getProperty会抛异常
	 * 
	 * @param obj
	 *            Object
	 * @param propertyName
	 *            String
	 * @return Object
	 */
	private static Object getValue(Object obj, String propertyName) {
		Object propertyValue = null;
		try {
			// Errors are logged and null is returned, so getPropertyValue can go on to try another
			// spelling.
			propertyValue = PropertyUtils.getProperty(obj, propertyName);
		} catch (Exception ex) {
			logger.error("反射类" + obj.getClass() + "中,字段" + propertyName+ "异常,可忽略的异常," + ex.getMessage());
		}
		return propertyValue;
	}
}
