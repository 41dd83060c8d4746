/*
 * Reads a class's generic superclass by reflection. Only a type argument that is itself a Class is
 * returned. Type variables, nested generic or wildcard arguments, an index out of range, or a
 * non-generic superclass all give Object.class.
 */
package grp.pt.pb.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具：取父类声明的泛型参数类型。
 */
public class GenericsUtils {

	/**
	 * 父类的第一个泛型参数，例如 class A extends B&lt;PayVoucher&gt; 得 PayVoucher.class；父类无泛型参数时得
	 * Object.class。
	 */
	public static Class<?> getSuperClassGenricType(Class<?> clazz) {
		return getSuperClassGenricType(clazz, 0);
	}

	public static Class<?> getSuperClassGenricType(Class<?> clazz, int index) {
		Type type = clazz.getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) type).getActualTypeArguments();
		// For example, B<List<String>> gives Object.class, because its argument is a
		// ParameterizedType and not a Class.
		if (index < 0 || index >= params.length || !(params[index] instanceof Class)) {
			return Object.class;
		}
		return (Class<?>) params[index];
	}
}
