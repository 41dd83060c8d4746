/*
 * Maps one JDBC result row onto a new instance of the class given to the constructor, matching
 * each column label, lower-cased, to a bean property of that name. Columns without a matching
 * property or with a SQL NULL are skipped; dates and timestamps are read with typed getters, Blob
 * and Clob contents are copied out whole, and other values go through BeanUtils conversion.
 * Checked reflection and SQL errors are rethrown wrapped in RuntimeException. The inner
 * DateConvert is a BeanUtils converter that parses date strings by fixed patterns.
 */
package grp.pt.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

/**
 * JdbcTemplate 动态SQL执行mapper
 * 
 */
public class ComplexMapper implements RowMapper {
	private Logger log = Logger.getLogger(ComplexMapper.class);// 日志
	/**
	 * Target bean class; a fresh instance is built for every row.
	 */
	private Class clazz;

	public ComplexMapper(Class clazz) {
		this.clazz = clazz;
	}

	public Object mapRow(ResultSet rs, int rowNum) {
		Object bean = null;
		String column_name = null;
		try {
			// The class must have a public no-argument constructor; otherwise the error is rethrown.
			bean = Class.forName(clazz.getName()).newInstance();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				// JDBC columns are 1-based, hence j + 1; the label reflects any SQL column alias.
				column_name = rsmd.getColumnLabel(j + 1);
				Object object = rs.getObject(j + 1);
				PropertyDescriptor property;
				try {
					property = PropertyUtils.getPropertyDescriptor(bean,
							column_name.toLowerCase());
					if (property == null) {
						continue;
					}
					if (object == null) {
						continue;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					continue;
				}
				if (property.getPropertyType().getName().equals(Date.class.getName())) {
					// The property type is compared by class name against java.sql.Date, and the
					// value is re-read by column label.
					Date date = rs.getDate(column_name);
					try {
						PropertyUtils.setProperty(bean, column_name.toLowerCase(), date);
					} catch (Exception ex) {
						log.error("日期格式错误，原因：" + ex.getMessage());
					}
				} else if (property.getPropertyType().getName().equals(Timestamp.class.getName())) {
					Timestamp timestamp = rs.getTimestamp(column_name);
					try {
						PropertyUtils.setProperty(bean, column_name.toLowerCase(), timestamp);
					} catch (Exception ex) {
						log.error("日期格式错误，原因：" + ex.getMessage());
					}
				} else if (object != null && object instanceof Blob) {
					Blob b = (Blob) object;
					// Reads the whole Blob starting at position 1, JDBC's first byte; its length
					// is cast to int.
					byte[] byteData = b.getBytes((long) 1, (int) b.length());
					BeanUtils.setProperty(bean, column_name.toLowerCase(), byteData);
				} else if (object != null && object instanceof Clob) {
					Clob b = (Clob) object;
					String content = b.getSubString((long) 1, (int) b.length());
					BeanUtils.setProperty(bean, column_name.toLowerCase(), content);
				} else if (object != null) {
					// Any other value is handed to BeanUtils, which converts it to the property's
					// type.
					BeanUtils.setProperty(bean, column_name.toLowerCase(), object);
				}
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (ConversionException e) {
			// A conversion failure is logged and rethrown.
			log.warn("类型转换错误" + "------" + bean.getClass().getName()	+ "#" + column_name + "转换失败");
			throw e;
		}
		return bean;
	}

	class DateConvert implements Converter {
		public Object convert(Class type, Object value) {
			if (value == null)
				return null;

			// Timestamp targets use yyyy-MM-dd HH:mm:ss and java.util.Date targets yyyy-MM-dd; any
			// other target type throws ConversionException.
			if (type.equals(java.sql.Timestamp.class))
				return convertToDate(type, value, "yyyy-MM-dd HH:mm:ss");
			else if (type.equals(java.util.Date.class))
				return convertToDate(type, value, "yyyy-MM-dd");
			else
				throw new ConversionException("不能转换 "+ value.getClass().getName() + " 为 "+ type.getName());
		}

		protected Object convertToDate(Class type, Object value, String pattern) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			// A String that fails to parse yields null; an existing java.sql.Date is returned
			// unchanged; any other value type throws.
			if (value instanceof String) {
				try {
					if (value == null)
						return null;
					String str = (String) value;
					if (type.equals(java.sql.Timestamp.class))
						return new java.sql.Timestamp(df.parse(str).getTime());
					else
						return (df.parse(str));
				} catch (Exception pe) {
					return null;
				}
			} else if (value instanceof Date)
				return value;
			else
				throw new ConversionException("不能转换 " + value.getClass().getName() + " 为 " + type.getName());
		}

	}

}
