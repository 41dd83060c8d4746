/*
 * Converts values between JDBC and bean properties. converteObject prepares a value for binding,
 * and converteValue coerces a value to a target class, handing the value back unchanged when no
 * rule fits rather than throwing. Every numeric target is reached through one BigDecimal
 * intermediate, and null or blank input becomes a primitive zero or null.
 */
package grp.pt.database.jdbc;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 值与 JavaBean 属性类型之间的转换：数值、字符串、布尔与日期时间互转。
 */
public class ObjectTransferWrapper implements ObjectTransferer {

	/**
	 * 普通 {@link java.util.Date} 转为 {@link Timestamp}，其余原样返回。
	 */
	public Object converteObject(Object src) {
		// Timestamp and java.sql.Date already map to SQL types, so only other Date classes are
		// rewritten. For example, new java.util.Date(0) becomes a Timestamp at millisecond 0.
		if (src instanceof java.util.Date && !(src instanceof Timestamp) && !(src instanceof java.sql.Date)) {
			return new Timestamp(((java.util.Date) src).getTime());
		}
		return src;
	}

	/**
	 * 把 value 转为 type 类型；null 时基本类型给出其零值。无法转换时原样返回。
	 */
	public Object converteValue(Class<?> type, Object value) {
		if (type == null) {
			return value;
		}
		if (value == null) {
			return type.isPrimitive() ? primitiveZero(type) : null;
		}
		// A value already of the target class returns as is. A boxed value never matches a
		// primitive class such as int.class, so an Integer bound for int goes on to the numeric
		// path below.
		if (type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (value instanceof java.util.Date) {
			long t = ((java.util.Date) value).getTime();
			if (type == Timestamp.class) {
				return new Timestamp(t);
			}
			if (type == java.sql.Date.class) {
				return new java.sql.Date(t);
			}
			if (type == java.util.Date.class) {
				return new java.util.Date(t);
			}
			if (type == Long.class || type == long.class) {
				return t;
			}
			return value;
		}
		// Only "1" or "true" in any case give true. "0", "yes", "Y" and any other text give false,
		// never an exception.
		if (type == Boolean.class || type == boolean.class) {
			String s = value.toString().trim();
			return "1".equals(s) || "true".equalsIgnoreCase(s);
		}
		if (type == Timestamp.class && value instanceof String) {
			// Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form. Any other
			// text throws IllegalArgumentException, which is not caught here.
			return Timestamp.valueOf(value.toString().trim());
		}
		BigDecimal num;
		if (value instanceof BigDecimal) {
			num = (BigDecimal) value;
		} else if (value instanceof Number) {
			// Going through toString keeps a Double 0.1 as BigDecimal 0.1 rather than its long
			// binary expansion.
			num = new BigDecimal(value.toString());
		} else if (value instanceof Boolean) {
			num = ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
		} else {
			String s = value.toString().trim();
			// Blank text counts as no value, like null: int gets 0, Integer gets null.
			if (s.length() == 0) {
				return type.isPrimitive() ? primitiveZero(type) : null;
			}
			try {
				num = new BigDecimal(s);
			} catch (NumberFormatException e) {
				// Text that is not a number, such as "abc", comes back as the original String, so
				// the result may not be of the requested type.
				return value;
			}
		}
		if (type == BigDecimal.class) {
			return num;
		}
		if (type == Long.class || type == long.class) {
			// Narrowing truncates any fraction and keeps only the low bits. BigDecimal 12.9 gives
			// 12L, and 3000000000 requested as int gives -1294967296.
			return num.longValue();
		}
		if (type == Integer.class || type == int.class) {
			return num.intValue();
		}
		if (type == Double.class || type == double.class) {
			return num.doubleValue();
		}
		if (type == Float.class || type == float.class) {
			return num.floatValue();
		}
		if (type == Short.class || type == short.class) {
			return num.shortValue();
		}
		if (type == Byte.class || type == byte.class) {
			return num.byteValue();
		}
		if (type == java.math.BigInteger.class) {
			return num.toBigInteger();
		}
		return value;
	}

	/**
	 * Gives a zero for unboxed targets so a primitive setter never receives null. boolean and char
	 * are handled here because converteZero covers only numeric primitives.
	 */
	private static Object primitiveZero(Class<?> type) {
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return Character.valueOf((char) 0);
		}
		return converteZero(type);
	}

	private static Object converteZero(Class<?> type) {
		if (type == long.class) {
			return 0L;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == double.class) {
			return 0d;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == short.class) {
			return (short) 0;
		}
		// Every primitive not matched above gets a byte zero.
		return (byte) 0;
	}
}
