package grp.pt.pb.util;

import grp.pt.bill.ReturnPage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * JSON conversions between the pages and the beans: the field lists that the pages ask for, the
 * ids and names they post, and the lists and trees they show. Dates are written as
 * yyyy-MM-dd HH:mm:ss.
 */
public class JsonUtil {

	/**
	 * SimpleDateFormat is not thread-safe, so formatValue builds a new one from this pattern on
	 * every call.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Writes dates as text instead of json-lib's object of date parts. */
	private static class DateValueProcessor implements JsonValueProcessor {
		public Object processArrayValue(Object value, JsonConfig config) {
			return formatValue(value);
		}

		public Object processObjectValue(String key, Object value, JsonConfig config) {
			return formatValue(value);
		}
	}

	/**
	 * The caller's config is changed in place, not copied, and then returned.
	 */
	private static JsonConfig dateConfig(JsonConfig config) {
		JsonConfig c = config == null ? new JsonConfig() : config;
		DateValueProcessor p = new DateValueProcessor();
		c.registerJsonValueProcessor(Date.class, p);
		c.registerJsonValueProcessor(java.sql.Date.class, p);
		c.registerJsonValueProcessor(java.sql.Timestamp.class, p);
		return c;
	}

	/**
	 * Anything that is not a Date passes through unchanged, null included.
	 */
	private static Object formatValue(Object value) {
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		return value;
	}

	/**
	 * Reads one field of a bean or a map: a map by its key (as given, then in upper case, as the
	 * database returns column names), a bean by its getter or else its public field.
	 */
	public static Object getValue(Object obj, String name) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) obj;
			Object v = map.get(name);
			// A key that is present but holds null stops the upper-case lookup, so "name" mapped
			// to null is not replaced by the value of "NAME".
			if (v == null && !map.containsKey(name)) {
				v = map.get(name.toUpperCase());
			}
			return v;
		}
		try {
			// Uses the getter first, then a public field. A name with neither gives null, and any
			// other reflection failure is rethrown.
			if (PropertyUtils.isReadable(obj, name)) {
				return PropertyUtils.getProperty(obj, name);
			}
			Field f = obj.getClass().getField(name);
			return f.get(obj);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException("读取字段" + name + "失败：" + e.getMessage(), e);
		}
	}

	/** The listed fields of one object, dates as text; nulls as empty text when blankNulls. */
	private static Map<String, Object> toMap(Object obj, List<String> fieldNames, boolean blankNulls) {
		// A LinkedHashMap keeps the fields in the order they were asked for.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (String name : fieldNames) {
			Object v = formatValue(getValue(obj, name));
			// getObject passes true so the pages never receive a JSON null. convertBeanToMap
			// passes false and keeps the nulls.
			map.put(name, v == null && blankNulls ? "" : v);
		}
		return map;
	}

	public static JSONObject getObject(Object obj, List<String> fieldNames) {
		JSONObject jo = new JSONObject();
		jo.putAll(toMap(obj, fieldNames, true));
		return jo;
	}

	public static JSONArray getListView(List<?> list, List<String> fieldNames) {
		JSONArray ja = new JSONArray();
		if (list != null) {
			for (Object o : list) {
				ja.add(getObject(o, fieldNames));
			}
		}
		return ja;
	}

	/**
	 * One page of a grid: {"root":[rows],"pageCount":total rows}.
	 */
	public static String getListViewPaging(ReturnPage page, List<String> fieldNames) {
		JSONObject jo = new JSONObject();
		jo.put("root", getListView(page.getPageData(), fieldNames));
		jo.put("pageCount", page.getDataCount());
		return jo.toString();
	}

	public static List<Map<String, Object>> convertBeanToMap(List<?> list, List<String> fieldNames) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (list != null) {
			for (Object o : list) {
				result.add(toMap(o, fieldNames, false));
			}
		}
		return result;
	}

	/**
	 * The parent is compared as text, so a numeric 0 counts as a top node just as "0" does.
	 */
	private static boolean isRoot(Object node) {
		Object parent = getValue(node, "parent_id");
		return parent == null || "0".equals(parent.toString()) || "".equals(parent.toString());
	}

	/**
	 * Nodes that have no id are identified by para_id instead.
	 */
	private static Object idOf(Object node) {
		Object id = getValue(node, "id");
		return id != null ? id : getValue(node, "para_id");
	}

	/**
	 * Compared as text, so a Long id matches a String key. A null never matches anything.
	 */
	private static boolean sameId(Object a, Object b) {
		return a != null && b != null && a.toString().equals(b.toString());
	}

	/**
	 * A null orderField keeps the order as given.
	 */
	private static void sort(List<Object> nodes, final String orderField) {
		if (orderField == null) {
			return;
		}
		Collections.sort(nodes, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Object v1 = getValue(o1, orderField), v2 = getValue(o2, orderField);
				// Nulls sort first. Numbers compare by value and anything else by text, so "10"
				// sorts before "9".
				if (v1 == null || v2 == null) {
					return v1 == null ? (v2 == null ? 0 : -1) : 1;
				}
				if (v1 instanceof Number && v2 instanceof Number) {
					return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
				}
				return v1.toString().compareTo(v2.toString());
			}
		});
	}

	/** A node with its fields and, under "children", the nodes listed under its id. */
	private static JSONObject treeNode(Map<?, ?> map, Object node, List<String> fieldNames, String orderField) {
		JSONObject jo = getObject(node, fieldNames);
		Object id = idOf(node);
		List<Object> children = new ArrayList<Object>();
		// Every key is scanned instead of calling map.get(id), because a key may have another type
		// than the id.
		for (Object key : map.keySet()) {
			if (sameId(key, id)) {
				for (Object c : (List<?>) map.get(key)) {
					// A top node is kept under its own id, so skipping top nodes stops a node from
					// becoming its own child.
					if (c != node && !isRoot(c) && sameId(getValue(c, "parent_id"), id)) {
						children.add(c);
					}
				}
			}
		}
		sort(children, orderField);
		JSONArray ja = new JSONArray();
		for (Object c : children) {
			ja.add(treeNode(map, c, fieldNames, orderField));
		}
		// A node without children gets "leaf":true and no "children" key.
		if (ja.isEmpty()) {
			jo.put("leaf", true);
		} else {
			jo.put("children", ja);
		}
		return jo;
	}

	/**
	 * A tree from nodes grouped by parent id: each list holds the children of the id it is kept
	 * under, and a top node (parent_id empty or 0) is kept under its own id.
	 */
	public static JSONArray getListViewWithChildren(Map<?, ?> map, List<String> fieldNames) {
		return getListViewWithChildren(map, fieldNames, null);
	}

	/**
	 * Top nodes are collected from every list. Parent links among the other nodes must not loop
	 * back, or the recursion does not end.
	 */
	public static JSONArray getListViewWithChildren(Map<?, ?> map, List<String> fieldNames, String orderField) {
		List<Object> roots = new ArrayList<Object>();
		for (Object list : map.values()) {
			for (Object node : (List<?>) list) {
				if (isRoot(node)) {
					roots.add(node);
				}
			}
		}
		sort(roots, orderField);
		JSONArray ja = new JSONArray();
		for (Object root : roots) {
			ja.add(treeNode(map, root, fieldNames, orderField));
		}
		return ja;
	}

	/**
	 * The bank networks as a tree: each network under its parent, the network whose code its code2
	 * holds (NetworkServiceImpl.saveNetwork); those whose parent is not in the list at the top.
	 */
	public static String getViewForNetwork(List<?> networks, List<String> fieldNames) {
		// If two networks share a code, only the last one is kept here, so only that one can be
		// placed as a child.
		Map<String, Object> byCode = new LinkedHashMap<String, Object>();
		for (Object n : networks) {
			byCode.put(String.valueOf(getValue(n, "code")), n);
		}
		JSONArray roots = new JSONArray();
		for (Object n : networks) {
			// A missing code2 becomes "null". A network is at the top when its code2 is not the
			// code of any listed network.
			if (!byCode.containsKey(String.valueOf(getValue(n, "code2")))) {
				roots.add(networkNode(n, fieldNames, byCode));
			}
		}
		return roots.toString();
	}

	private static JSONObject networkNode(Object n, List<String> fieldNames, Map<String, Object> byCode) {
		JSONObject jo = getObject(n, fieldNames);
		String code = String.valueOf(getValue(n, "code"));
		JSONArray ja = new JSONArray();
		// Every network is scanned for each node, so n networks take n² checks.
		for (Object c : byCode.values()) {
			if (code.equals(String.valueOf(getValue(c, "code2")))) {
				ja.add(networkNode(c, fieldNames, byCode));
			}
		}
		if (ja.isEmpty()) {
			jo.put("leaf", true);
		} else {
			jo.put("children", ja);
		}
		return jo;
	}

	public static String getJsonString4JavaPOJO(Object obj) {
		return JSONObject.fromObject(obj, dateConfig(null)).toString();
	}

	public static String getJsonString4List(List<?> list, JsonConfig config) {
		return JSONArray.fromObject(list, dateConfig(config)).toString();
	}

	public static String[] getStringArray4Json(String json) {
		// Blank input gives an empty array. Each element is taken as text, numbers included.
		if (StringUtils.isBlank(json)) {
			return new String[0];
		}
		JSONArray ja = JSONArray.fromObject(json);
		String[] result = new String[ja.size()];
		for (int i = 0; i < ja.size(); i++) {
			result[i] = ja.getString(i);
		}
		return result;
	}

	public static long[] getLongArray4Json(String json) {
		if (StringUtils.isBlank(json)) {
			return new long[0];
		}
		JSONArray ja = JSONArray.fromObject(json);
		long[] result = new long[ja.size()];
		for (int i = 0; i < ja.size(); i++) {
			// Each element must be an integer within long range after trimming. Anything else,
			// such as "1.0", throws NumberFormatException.
			result[i] = Long.parseLong(ja.getString(i).trim());
		}
		return result;
	}

	/** A JSON object as a map; JSON nulls become null. */
	public static Map getMap4Json(String json) {
		// The text must be a JSON object. Nested objects and arrays stay json-lib types.
		JSONObject jo = JSONObject.fromObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<?> it = jo.keys(); it.hasNext();) {
			String key = (String) it.next();
			Object v = jo.get(key);
			// JSONNull is replaced with null so that callers can test for null.
			map.put(key, v instanceof JSONNull ? null : v);
		}
		return map;
	}

	/** A JSON array as a list of beans of the given class, or of maps of text values. */
	public static <T> List<T> getList4Json(String json, Class<?> clazz) {
		List<Object> list = new ArrayList<Object>();
		// Blank input gives an empty list.
		if (StringUtils.isBlank(json)) {
			return (List<T>) list;
		}
		JSONArray ja = JSONArray.fromObject(json);
		for (int i = 0; i < ja.size(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			// For a map class a HashMap is built, whatever clazz is. Non-null values become text,
			// for example 12 becomes "12" and nested objects become JSON text.
			if (Map.class.isAssignableFrom(clazz)) {
				Map<String, Object> map = getMap4Json(jo.toString());
				for (Map.Entry<String, Object> e : map.entrySet()) {
					if (e.getValue() != null) {
						e.setValue(e.getValue().toString());
					}
				}
				list.add(map);
			} else {
				list.add(JSONObject.toBean(jo, clazz));
			}
		}
		return (List<T>) list;
	}
}
