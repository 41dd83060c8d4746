/*
 * STAND-IN for the dtotxml library (not part of the product): writes the @XMLFiled fields of a
 * bean as XML elements, in declaration order, inside an element named after the bean's class.
 */
package org.dtotxml.annotation.impl;

import java.lang.reflect.Field;

import org.dtotxml.annotation.tag.XMLFiled;

public class XMLOutPutByDTO {

	public String XMLOutPutByBean(Object bean) throws Exception {
		String root = bean.getClass().getSimpleName();
		StringBuilder sb = new StringBuilder("<").append(root).append('>');
		for (Field f : bean.getClass().getFields()) {
			XMLFiled tag = f.getAnnotation(XMLFiled.class);
			if (tag != null) {
				Object v = f.get(bean);
				String text = v == null ? "" : v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append('<').append(tag.fildName()).append('>').append(text).append("</").append(tag.fildName()).append('>');
			}
		}
		return sb.append("</").append(root).append('>').toString();
	}
}
