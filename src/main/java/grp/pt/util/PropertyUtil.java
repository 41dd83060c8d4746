/*
 * Reads and writes JavaBean properties through Commons BeanUtils. Every failure is wrapped in a
 * CommonException whose message names the bean class, the property and the cause.
 */
package grp.pt.util;

import grp.pt.util.exception.CommonException;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 按属性名读写 JavaBean 属性；读写失败抛出 CommonException。
 */
public class PropertyUtil {

	public static Object getProperty(Object bean, String name) {
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			throw new CommonException("", bean.getClass().getName() + "取属性" + name + "失败：" + e);
		}
	}

	/**
	 * 值按属性类型转换后写入（BeanUtils 的转换规则）。
	 */
	public static void setProperty(Object bean, String name, Object value) {
		try {
			// When the value already has the property's exact class, it is set directly.
			// Otherwise, null included, BeanUtils converts it, so the string "5" becomes 5 for an
			// int property.
			if (value != null && PropertyUtils.getPropertyType(bean, name) == value.getClass()) {
				PropertyUtils.setProperty(bean, name, value);
			} else {
				BeanUtils.setProperty(bean, name, value);
			}
		} catch (Exception e) {
			throw new CommonException("", bean.getClass().getName() + "设置属性" + name + "失败：" + e);
		}
	}

	public static Class<?> getPropertyType(Object bean, String name) {
		try {
			return PropertyUtils.getPropertyType(bean, name);
		} catch (Exception e) {
			throw new CommonException("", bean.getClass().getName() + "取属性" + name + "类型失败：" + e);
		}
	}

	public static PropertyDescriptor[] getPropertyDescriptors(Object bean) {
		// Unlike the other methods, this one does not wrap errors from BeanUtils.
		return PropertyUtils.getPropertyDescriptors(bean);
	}
}
