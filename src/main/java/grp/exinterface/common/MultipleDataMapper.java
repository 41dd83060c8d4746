/*
 * Spring JDBC row mapper that builds one object of a class given up front for each result row. It
 * copies each non-null column into the property named by the lower-cased column label. Dates and
 * timestamps are read back as Timestamp, while BLOBs and CLOBs are read whole into a byte array or
 * a String.
 */
package grp.exinterface.common;

import grp.pt.util.BeanPropertyUtils;

import java.lang.reflect.InvocationTargetException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConversionException;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

public class MultipleDataMapper implements RowMapper {

    private Logger log = Logger.getLogger(MultipleDataMapper.class);

    /**
     * Kept as a raw Class, so mapRow returns Object and callers must cast the result.
     */
    private Class clazz;

    public <T> MultipleDataMapper(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object mapRow(ResultSet rs, int rowNum) {
        Object o = null;
        String column_name = null;
        try {
            // A new instance is made for each row through the class's no-argument constructor, so
            // the class must have one that is accessible.
            o = Class.forName(clazz.getName()).newInstance();
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();
            for (int j = 0; j < columnCount; j++) {
                // JDBC columns start at 1. The label, and so any SQL alias, is what names the
                // property; for example a column labelled PAY_AMOUNT sets pay_amount.
                column_name = rsmd.getColumnLabel(j + 1);
                Object value = rs.getObject(j + 1);
                // Null columns are skipped, so the matching property keeps the value the
                // constructor gave it.
                if (value != null
                    && (value instanceof Date || value instanceof Timestamp )) {
                    // The column is read again as a Timestamp, so a java.sql.Date property target
                    // also receives a Timestamp.
                    Timestamp t = rs.getTimestamp(column_name);
                    // getYear counts from 1900, so getYear() <= 1 means calendar year 1901 or
                    // earlier; setYear(0) then makes it year 1900.
                    if(t.getYear()<=1){
                        t.setYear(0);//若拿到的年份小于等于1，则设置为1900年
                    }
                    BeanUtils
                        .setProperty(o, column_name.toLowerCase(), t);
                } else if (value != null && value instanceof Blob) {
                    Blob b = (Blob)value;
                    // The whole BLOB is read from position 1, with its length cast to int.
                    byte[] byteData = b.getBytes(1,(int)b.length());
                    BeanUtils.setProperty(o,column_name.toLowerCase(),byteData);
                }else if (value != null && value instanceof Clob) {
                    Clob b = (Clob)value;
                    String content = b.getSubString(1,(int)b.length());
                    BeanUtils.setProperty(o,column_name.toLowerCase(),content);
                }
                else if (value != null) {
                    // All other non-null types go through BeanPropertyUtils instead of BeanUtils.
                    BeanPropertyUtils.setPropertyValue(o,column_name.toLowerCase(),value);
                }
            }
        } catch (InstantiationException e) {
            // Except for conversion failures, errors are rethrown unchecked; on a conversion
            // failure a partly filled object is still returned.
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
            log.warn("类型转换错误------" + o.getClass().getName() + "#"
                + column_name + "转换失败");
        }
        return o;
    }
}
