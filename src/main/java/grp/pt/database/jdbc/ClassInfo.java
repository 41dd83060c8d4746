/*
 * Caches, per class, a map from lower-cased JavaBean property name to a BeanFieldMapper built from
 * Introspector's descriptors, so lookups by column or property name ignore case. The getter and
 * setter lookups go through the same map and return null for unknown names.
 */
package grp.pt.database.jdbc;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个类的属性读写方法，按属性名（不分大小写）查找；每个类只解析一次。
 */
public class ClassInfo {

	private static final Map<Class<?>, ClassInfo> cache = new ConcurrentHashMap<Class<?>, ClassInfo>();

	private final Class<?> infoClass;

	/**
	 * LinkedHashMap keeps Introspector's descriptor order for getFieldMappers.
	 */
	private final Map<String, BeanFieldMapper> fields = new LinkedHashMap<String, BeanFieldMapper>();

	private ClassInfo(Class<?> clz) {
		this.infoClass = clz;
		// Map types get no mappers, so every lookup on them returns null.
		if (Map.class.isAssignableFrom(clz)) {
			return;
		}
		try {
			BeanInfo info = Introspector.getBeanInfo(clz);
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				// Skips the class property that comes from getClass, and indexed-only properties,
				// whose getPropertyType is null.
				if (pd.getPropertyType() == null || "class".equals(pd.getName())) {
					continue;
				}
				// Two properties that differ only in case share one lower-cased key, and the later
				// descriptor replaces the earlier one.
				fields.put(pd.getName().toLowerCase(), new BeanFieldMapper(pd.getName(), pd.getName(),
						pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod()));
			}
		} catch (Exception e) {
			throw new RuntimeException("解析类" + clz.getName() + "失败：" + e.getMessage(), e);
		}
	}

	public static ClassInfo classInfoFactory(Class<?> clz) {
		// The get and put are two separate steps, so two threads may each build a ClassInfo for
		// the same class; the later put replaces the earlier, and both describe the same
		// properties.
		ClassInfo info = cache.get(clz);
		if (info == null) {
			info = new ClassInfo(clz);
			cache.put(clz, info);
		}
		return info;
	}

	public Class<?> getInfoClass() {
		return infoClass;
	}

	public BeanFieldMapper getFieldMapper(String name) {
		return name == null ? null : fields.get(name.toLowerCase());
	}

	public Collection<BeanFieldMapper> getFieldMappers() {
		return fields.values();
	}

	public Method getGetterMethod(String name) {
		BeanFieldMapper m = getFieldMapper(name);
		return m == null ? null : m.getGetterMethod();
	}

	public Method getSetterMethod(String name) {
		BeanFieldMapper m = getFieldMapper(name);
		return m == null ? null : m.getSetterMethod();
	}
}
