/*
 * Contract for one property-to-column mapping owned by an AbstractBeanMapper. It exposes the
 * property's name, type and reflective accessors, and fills that property on a target object from
 * the row a ResultSet currently points at.
 */
package grp.pt.database.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;

/**
 * 表字段与对象属性之间的映射。
 */
public interface FieldMapper {

	AbstractBeanMapper getOwner();

	void setOwner(AbstractBeanMapper owner);

	Class<?> getPropertyType();

	Method getGetterMethod();

	Method getSetterMethod();

	String getPropertyName();

	void setPropertyValueByResultSet(Object o, ResultSet rs)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
}
