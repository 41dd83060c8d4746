/*
 * Binds one table column to one bean property through reflective getter and setter methods.
 * setPropertyValueByResultSet moves a row into the bean by reading the column as the property
 * type. setPropertyValue takes a value that has already been fetched and converts it when its
 * class differs. The owning AbstractBeanMapper is attached afterwards through setOwner.
 */
package grp.pt.database.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;

/**
 * 用以描述JdbcAccess操作返回到ResultSet对象时的获取对应字段的方法，以及赋值到JavaBean对应字段的方法
 */
public class BeanFieldMapper implements FieldMapper{

	/**表字段名称*/
	String dbField = null;
	
	/**对象属性名称*/
	String propertyName = null;
	
	/**类字段类型或属性类型*/
	Class<?> propertyType = null;
	
	/**使用反射获取类属性值的get方法*/
	Method getterMethod = null;
	
	/**使用反射设置类属性值的set方法*/
	Method setterMethod = null;

	AbstractBeanMapper owner;
	
	/**
	 * A single converter instance is shared by every field mapper.
	 */
	static ObjectTransferWrapper objectTransfer = new ObjectTransferWrapper();
	

	@Override
	public AbstractBeanMapper getOwner() {
		return owner;
	}

	@Override
	public void setOwner(AbstractBeanMapper owner) {
		this.owner = owner;
	}
	
	@Override
	public Class<?> getPropertyType() {
		return propertyType;
	}
	
	
	BeanFieldMapper(String dbField, String propertyName, Class<?> propertyType,
			Method getterMethod, Method setterMethod) {
		this.dbField = dbField;
		this.propertyName = propertyName;
		this.propertyType = propertyType;
		this.getterMethod = getterMethod;
		this.setterMethod = setterMethod;
	}

	@Override
	public Method getGetterMethod() {
		return getterMethod;
	}

	@Override
	public Method getSetterMethod() {
		return setterMethod;
	}
	
	public String getDbField() {
		return dbField;
	}

	public void setDbField(String dbField) {
		this.dbField = dbField;
	}


	@Override
	public String getPropertyName() {
		return this.propertyName;
	}
	
	public void setPropertyValue(Object o, Object value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// A null value leaves the property unchanged, because the setter is never invoked.
		if(value==null){
			return ;
		}
		//注入的参数可能就是object类型的，此时不用转换类型
		if (getPropertyType() == value.getClass()) {
			this.getSetterMethod().invoke(o, value);
		} else {
			// Primitive properties always take this branch. For example, an int property receives
			// an Integer value, and int.class differs from Integer.class, so the converter is
			// used.
			Object newValue = objectTransfer.converteValue(this.getPropertyType(), value);
			this.getSetterMethod().invoke(o, newValue);
		}
	}
	
	@Override
	public void setPropertyValueByResultSet(Object o, ResultSet rs) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		// Unlike setPropertyValue, this passes whatever DbUtil.getResultValue returns to the
		// setter with no null check.
		getSetterMethod().invoke(o, DbUtil.getResultValue(rs, getDbField(), getPropertyType()));
	}
}
