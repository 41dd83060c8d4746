/*
 * Binds the fields of a batch of objects to the '?' placeholders of one prepared statement, using
 * an SQL expression that a subclass builds. Subclasses fill sqlObject and setParam so that the
 * attribute at list position i feeds placeholder i+1, and objToPersist holds one object per batch
 * row. The batch executor calls setter for each row index below batchCount and each parameter
 * index from 1 to paramCount. Values come from Map entries, which are run through tranType, or
 * from the bean getter named by the attribute code.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.jdbc.BatchPreparedStatementParamSetter;
import grp.pt.database.jdbc.ClassInfo;
import grp.pt.database.jdbc.DbUtil;
import grp.pt.database.sql.Expression;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract public class AbstractODMJdbcHelper
    implements BatchPreparedStatementParamSetter {
  protected ClassInfo clzInfo = null;
  protected ObjectDTO objectDesc = null;
  protected List<?> objToPersist = null; //list of object to upate
  /**
   * Order matters here: position i supplies the value for placeholder i+1 of sqlObject.
   */
  protected List<ObjectAttrDTO> setParam = new ArrayList<ObjectAttrDTO> (20); //SQL parameter description
  protected Expression sqlObject = null; //SQL to be executed
  @Override
public int batchCount() {
    return objToPersist.size();
  }

  @Override
public int paramCount() {
    return setParam.size();
  }

  public Expression getSqlObject() {
    return sqlObject;
  }

  @Override
public void setter(PreparedStatement ps, int paramIndex, int batchIndex) {
    // paramIndex follows JDBC's 1-based numbering while batchIndex is 0-based, so only paramIndex
    // is shifted.
    ObjectAttrDTO prop = setParam.get(paramIndex - 1);
    Object objToDel = objToPersist.get(batchIndex);
    Object value = null;
    try {
      // Map rows get type coercion through tranType, while bean getter results are bound exactly
      // as returned.
      if (Map.class.isAssignableFrom(clzInfo.getInfoClass())) {
        value = tranType( ( (Map) objToDel).get(prop.getAttr_code()), prop);
      }
      else {
        Method method = clzInfo.getGetterMethod(prop.getAttr_code());
        if (method == null) {
          throw new RuntimeException("属性" + prop.getAttr_code() + "缺少getter方法！");
        }
        value = method.invoke(objToDel);
      }
      String type = null;
      if (value != null) {
        type = value.getClass().toString();
      }
      DbUtil.setParamValue(ps, paramIndex, value);
    }
    catch (Exception ex) {
      // Any failure, including the missing-getter error above, reaches the caller wrapped in a
      // RuntimeException.
      throw new RuntimeException(ex);
    }
  }

  /**
   * 程序只作了java表中属性类型与实际值类型比较，进行的转换！
   * @param value Object
   * @param prop ObjectAttrDTO
   * @return Object
   */
  public Object tranType(Object value, ObjectAttrDTO prop) {
    // Null values, and attributes with no declared type, pass through unchanged.
    if (value == null || prop.getAttr_type() == null ||
        prop.getAttr_type().trim().equals("")) {
      return value;
    }
    String attrType = prop.getAttr_type().toLowerCase();
    //---run here indicate that need do tran type---//
    if ( (attrType.indexOf("string") > -1 || attrType.indexOf("varchar") > -1
          || attrType.indexOf("character") > -1)
        && (value instanceof String == false)
        ) { //类型是string 实际为非string，则需要将实际数据转为string
      value = value.toString();
    }
    else if ( ( (attrType.indexOf("long") > -1 || attrType.indexOf("float") > -1
                 || attrType.indexOf("int") > -1 ||
                 attrType.indexOf("number") > -1
                 || attrType.indexOf("numeric") > -1
                 || attrType.indexOf("bigdecimal") > -1)
               && (value instanceof String == true)
                     )) { //类型是number 实际为string，则需要将实际数据转为number
      // Example: type "Long" with "42" gives BigDecimal 42, and with "  " gives 0L; text that
      // BigDecimal cannot parse stays as the original string.
      if (value.toString().trim().equals("")) {
        value = 0L;
      }
      else {
        try {
          value = new BigDecimal(value.toString());
        }
        catch (Exception ex) {
        }
      }
    }
    else if ( ( (attrType.indexOf("date") > -1 || attrType.indexOf("timestamp") > -1)
               && (value instanceof java.sql.Timestamp == false) &&
               (value instanceof java.sql.Date == false)
                     )) { //类型是date 实际为非Timestamp/Date，则抛出异常
      throw new RuntimeException("传入属性字段：" + prop.getAttr_name() +"类型为：" + attrType +" 传入字段类型为："
                                 + value.getClass() + "与对象定义不符，请检查！");
    }
    return value;
  }

}
