/*
 * Builds one parameterised INSERT for a type's table, with one column and one '?' for every
 * attribute that has a field_name and a ref_obj_id of zero. setParam records those attributes in
 * column order, so the inherited batch contract binds each object's values to the matching
 * placeholders. The setter override reads values the same way as the inherited one: Map rows go
 * through tranType and beans through their getters.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.database.jdbc.ClassInfo;
import grp.pt.database.jdbc.DbUtil;
import grp.pt.database.sql.Insert;
import grp.pt.database.sql.Table;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.ListUtils;

public class ODMJdbcInsertHelper
    extends AbstractODMJdbcHelper {
  private List<String> fieldNames = null;
  /**
   * Constructor, will call init()
   * @param objectDesc ObjectDTO
   * @param objToInsert List
   */
  public ODMJdbcInsertHelper(ObjectDTO objectDesc, List<?> objToInsert) {
    // Unlike the delete helper, this one also rejects a null object list.
    if ( objectDesc == null) {
      throw new RuntimeException("更新对象定义为空！");
    } else if (objToInsert == null) {
      throw new RuntimeException("更新对象为空！");
    }
    this.objectDesc = objectDesc;
    objToPersist = objToInsert;
    init();
  }

  /**
   * This method is public, but it appends to setParam and replaces sqlObject, so a second call
   * would register each column's parameter twice.
   */
  public void  init() {
    clzInfo = ClassInfo.classInfoFactory(ObjectUtil.getObjectClass(objectDesc));
    Insert insert = new Insert();
    List<ObjectAttrDTO> fields = objectDesc.getObjectAttrs();
    insert.into(new Table(objectDesc.getObj_source()));
    for (ObjectAttrDTO f : fields) {
      if (f.getRef_obj_id() != 0) continue; //不需要insert关联属性
      if (f.getField_name() == null) continue; //不需要insert 非db表字段
      insert.addField(f.getField_name());
      insert.addValue("?");
      setParam.add(f); //实际set的参数
    }
    sqlObject = insert;
  }

  public void setter(PreparedStatement ps, int paramIndex, int batchIndex) {
    ObjectAttrDTO prop = setParam.get(paramIndex - 1);
    Object objToDel = objToPersist.get(batchIndex);
    Object value = null;
    try {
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
      // The value is bound even when null, so null handling is left to DbUtil.setParamValue.
      DbUtil.setParamValue(ps, paramIndex, value);
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
  * Overriding Super Method Object.equals
  */
 @Override
public boolean equals(Object object){
   // fieldNames is compared by reference, so equality here comes down to the same class, the same
   // obj_id and element-wise equal object lists.
   if ( object != null && object.getClass() == ODMJdbcInsertHelper.class) {
     ODMJdbcInsertHelper h = (ODMJdbcInsertHelper) object;
     return objectDesc.getObj_id() == h.objectDesc.getObj_id() &&
         fieldNames == h.fieldNames &&
         ListUtils.isEqualList(objToPersist,h.objToPersist);
   }
   return false;
 }

}
