package grp.pt.database.jdbc;

public interface ClassLocator {
	
	/**
	 * 获取用于定位类的字段名称
	 * @return
	 */
	public String getFieldName();
	/*
	 * 获取指定字段的所有值
	 */
	public Object[] fieldValues();
	
	/**
	 * 根据参数值判断指定的类
	 * @param fieldValue
	 * @return
	 */
	public Class<?> mappingClass(Object fieldValue);
	
}
