/*
 * Sets a bean property by reflection. setMethod builds "set" plus the capitalised field name and
 * looks it up using the declared field's exact type. inject either converts a string to that field
 * type through DataConvert or passes an already-typed value straight to the setter.
 */
package grp.pt.pb.util;

import grp.pt.pb.exception.PbException;
import grp.pt.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DataInject {

    public static void inject(Object o, String fieldName, String value,
            String formatValue) throws Exception {

        Class<?> clazz = o.getClass();

        Method set = setMethod(clazz, fieldName);

        // The field's type picks the conversion, and it matches the parameter type used to find
        // the setter above.
        Field f = ClassUtils.getField(clazz, fieldName);

        Object converted = null;
        if (StringUtils.isEmpty(formatValue)) {
            converted = DataConvert.convert(value, f.getType());
        } else {
            converted = DataConvert.convert(value, f.getType(), formatValue);
        }
        set.invoke(o, converted);

    }

    public static void inject(Object o, String fieldname, Object value)
            throws Exception {

        Class<?> clazz = o.getClass();

        Method set = setMethod(clazz, fieldname);

        set.invoke(o, value);
    }

    public static Method setMethod(Class<?> clazz, String fieldName)
            throws Exception {

        // For example, "payAmount" gives "setPayAmount"; an empty name throws at substring.
        String methodName = "set" + fieldName.substring(0, 1).toUpperCase()
                + fieldName.substring(1);

        Field f = ClassUtils.getField(clazz, fieldName);
        if (f == null) {
            throw new PbException(clazz + "类中,不包含" + fieldName + "字段！");
        }
        Class<?> fieldType = f.getType();

        Method m = null;

        // getMethod finds only public methods whose parameter type equals the field type exactly;
        // if none exists it throws NoSuchMethodException.
        m = clazz.getMethod(methodName, fieldType);
        return m;
    }
}
