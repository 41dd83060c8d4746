/*
 * A HashMap of String keys to Object values, adding no behaviour.
 */
package grp.exinterface.common;

import java.util.HashMap;

/**
 * 一个对象转换成的键值数据：字段名对应字段值。
 */
public class XMLData extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
