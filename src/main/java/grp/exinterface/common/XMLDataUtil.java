/*
 * Converts objects into XMLData entries keyed by field name, using reflection. getMethods gathers
 * the declared methods and fields of the object's class and then of each superclass up to Object.
 * convertPojoToMap keeps only those fields that have a matching getter, and convertPojosToMaps
 * applies it to each element of a list.
 */
package grp.exinterface.common;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>POJO与MAP转换的格式化工具类。</pre>
 * 
 *
 */
public class XMLDataUtil {

	/**
	 * 方法开头字符串。
	 */
	public static final String GET_METHOD_PREFIX = "get";
	/**
	 * The set prefix is not used by any of the methods shown here.
	 */
	public static final String SET_METHOD_PREFIX = "set";
	
	/**
	 * <pre>将POJO列表转为MAP列表。</pre>
	 * 
	 * @param pojos
	 * @return
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 */
	public static List<XMLData> convertPojosToMaps(List<?> pojos) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException{
		// A null or empty list gives null, not an empty list, so callers must check for null.
		if(null == pojos || pojos.size() == 0)
			return null;
		Iterator<?> iter = pojos.iterator();
		List<XMLData> list = new ArrayList<XMLData>();
		while(iter.hasNext()){
			list.add(convertPojoToMap(iter.next()));
		}
		return list;
	}
	
	/**
	 * <pre>将POJO转为MAP,以属性名作为key,属性值作为value。</pre>
	 * 
	 * @param o
	 * @return
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 */
	public static XMLData convertPojoToMap(Object o) throws InvocationTargetException, 
	IllegalAccessException, NoSuchMethodException{
		String methodName = null;
		String fieldName = null;
		//通过反射获取对象中所有方法和所有成员变量。
		Map<String, List<?>> temp = XMLDataUtil.getMethods(o);
		// The keys method and field match what getMethods stores; changing them in one place
		// breaks the casts here.
		List<Method> methodList = (List<Method>)temp.get("method");
		Method[] methods = methodList.toArray(new Method[methodList.size()]);
		List<Field> fieldList = (List<Field>)temp.get("field");
		Field[] fields = fieldList.toArray(new Field[fieldList.size()]);
		XMLData data = new XMLData();
		//遍历所有成员变量，以每个成员变量的名字去找到相应的get方法，这样可以保证存入MAP的key都是有效的。
		for (int i = 0; i < fields.length; i++) {
			fieldName = fields[i].getName();
			for (int j = 0; j < methods.length; j++) {
				// Names are compared in upper case, so a field named payId matches getPayId or
				// getpayid. Getters that start with is, as for booleans, are never matched.
				methodName = methods[j].getName().toUpperCase();
				if (methodName.startsWith("GET") && (methodName.equals("GET" + fieldName.toUpperCase()))) {
					// Subclass members are listed first, so when a field name repeats in a
					// superclass, the first value stored is kept and later matches are ignored.
					if(!data.containsKey(fieldName)){
						try {
							// A failed call, such as one to a private getter, is printed and that
							// field is left out, while the other fields are still converted.
							data.put(fieldName, methods[j].invoke(o,
									(Object[]) null));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
		return data;
	}

	/**
	 * 功能描述: 获取POJOBean的所有方法和所有成员变量。
	 * 
	 * 
	 * 
	 * @param o
	 * 
	 * @return
	 */
	private static Map<String, List<?>> getMethods(Object o) {
		Map<String, List<?>> resMap = new HashMap<String, List<?>>();
		List<Method> methodList = new ArrayList<Method>();
		List<Field> fieldList = new ArrayList<Field>();
		resMap.put("method", methodList);
		resMap.put("field", fieldList);
		// getDeclaredMethods and getDeclaredFields include private and static members but not
		// inherited ones, which is why the loop below climbs the class chain.
		Method[] method = o.getClass().getDeclaredMethods();
		methodList.addAll(Arrays.asList(method));
		Field[] field = o.getClass().getDeclaredFields();
		fieldList.addAll(Arrays.asList(field));
		// 获取父类的所有方法和成员变量
		Class parent = o.getClass().getSuperclass();
		// The loop ends after Object, whose superclass is null, so its methods are included as
		// well.
		while (parent != null) {
			method = parent.getDeclaredMethods();
			methodList.addAll(Arrays.asList(method));
			field = parent.getDeclaredFields();
			fieldList.addAll(Arrays.asList(field));
			parent = parent.getSuperclass();
		}
		return resMap;
	}
}
