/*
 * Static helpers for object metadata. They fetch an object's descriptor through the
 * "borm.objectRunService" bean and the current session. They pick the descriptor's single
 * identifying primary-key attribute, read that attribute's value from a bean, and load the class
 * the descriptor names. Id attributes are memoized by object id and classes by class name, in
 * process-wide maps.
 */
package grp.pt.database;

import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectUtil {
	/**
	 * These caches are synchronized static HashMaps, and their entries are never
	 * evicted.
	 */
	private static Map<String, Class<?>> classCache = Collections.synchronizedMap(new HashMap<String, Class<?>>());
	private static Map<Long, ObjectAttrDTO> idAttrCache = Collections.synchronizedMap(new HashMap<Long, ObjectAttrDTO>());
	/**
	 * Fetched from the bean factory on first use and kept for later calls.
	 */
	private static IObjectRunService opService;

	private static IObjectRunService getOpService() {
		if (opService == null) {
			opService = (IObjectRunService) BeanFactoryUtil
					.getBean("borm.objectRunService");
		}
		return opService;
	}

	public static Object getObjectIdValue(Object obj) {
		// Finds the descriptor from the object's runtime class, then reads the property named by
		// the identifying attribute's attr_code.
		return ObjectUtil.getObjectIdValue(ObjectUtil.getObjectDesc(obj
				.getClass()), obj);
	}

	public static Object getObjectIdValue(ObjectDTO desc, Object value) {
		ObjectAttrDTO attr = getIdPrimaryField(desc);
		return PropertyUtil.getProperty(value, attr.getAttr_code());
	}

	private static ObjectAttrDTO getIdPrimaryField(boolean quiet, ObjectDTO obj) {
		// On a cache hit the result returns at once, so the quiet flag matters only on the first
		// lookup for an object id.
		ObjectAttrDTO idAttr = idAttrCache.get(obj.getObj_id());
		if (idAttr == null) {
			List<ObjectAttrDTO> fieldList = obj.getPrimaryField();
			for (ObjectAttrDTO f : fieldList) {
				// top_org_id, year and org_id are skipped, and the first remaining primary field
				// is kept. For example, primary fields year, org_id and bill_id select bill_id.
				if (StringUtil.equalsIgnoreCase(f.getField_name(), "top_org_id",
						"year", "org_id")) {
					continue;
				}
				if (idAttr == null) {
					idAttr = f;
				} else {
					// In quiet mode further key fields are ignored; otherwise a second one throws.
					if (!quiet) {
						throw new RuntimeException("对象" + obj.getObj_source()
								+ "除last_ver与year外存在多个主键字段！");
					}
				}
			}
			if ((idAttr == null) && !quiet) {
				throw new RuntimeException("对象" + obj.getObj_source()
						+ "除last_ver与year外没有主键字段！");
			}
			// A null result from quiet mode is stored too, but get returns null again for it, so
			// the scan repeats on the next call.
			idAttrCache.put(obj.getObj_id(), idAttr);
		}
		return idAttr;
	}

	public static ObjectAttrDTO getIdPrimaryFieldQuiet(ObjectDTO obj) {
		return getIdPrimaryField(true, obj);
	}

	public static ObjectAttrDTO getIdPrimaryField(ObjectDTO obj) {
		return getIdPrimaryField(false, obj);
	}

	public static List<ObjectAttrDTO> getMatchFields(ObjectDTO table, List<String> fieldNames) {
		List<ObjectAttrDTO> attrs = null;
		if ((fieldNames == null) || fieldNames.isEmpty()) {
			attrs = table.getObjectAttrs();
		} else {
			attrs = table.getMatchFields(fieldNames);
		}
		return attrs;
	}

	public static ObjectAttrDTO getIdPrimaryField(Class<?> clz) {
		return ObjectUtil.getIdPrimaryField(ObjectUtil.getObjectDesc(clz));
	}

	public static <T> Class<T> getObjectClass(ObjectDTO objDto) {
		try {
			String className = objDto.getClass_name();
			@SuppressWarnings("unchecked")
			Class<T> billClass = (Class<T>) classCache.get(className);
			if (billClass == null) {
				billClass = (Class<T>) Class.forName(objDto.getClass_name());
				classCache.put(className, billClass);
			}
			return billClass;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static ObjectDTO getListGenearicTypeObjectDesc(List<?> list) {
		IObjectRunService opService = ObjectUtil.getOpService();
		// The descriptor comes from the first element's class, so an empty list makes get(0)
		// throw.
		return opService.getObjectByClass(SessionUtil.getSession(), list.get(0).getClass());
	}

	public static <T> Class<T> getListGenearicType(List<T> list) {
		return (Class<T>) list.get(0).getClass();
	}

	public static ObjectDTO getObjectDesc(Class<?> clz) {
		IObjectRunService opService = ObjectUtil.getOpService();
		return opService.getObjectByClass(SessionUtil.getSession(), clz);
	}

	public static ObjectDTO getObjectDesc(long objId) {
		IObjectRunService opService = ObjectUtil.getOpService();
		return opService.getObjectById(SessionUtil.getSession(), objId);
	}

	public static long getObjectId(ObjectAttrDTO attr) {
		// Returns the referenced object id, or the attribute's own obj_id when the reference is 0.
		return attr.getRef_obj_id() == 0 ? attr.getObj_id() : attr.getRef_obj_id();
	}

}
