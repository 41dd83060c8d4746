/*
 * Builds one parameterised DELETE for a type's table and, for each object in the batch, binds its
 * primary-key values and, when the type has a last_ver attribute, its version. The WHERE clause
 * starts from SimpleObjectUtils.ONE_EQUALS_ONE so that each key condition can be appended with
 * and. setParam is filled in the same order as the placeholders.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.jdbc.ClassInfo;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;

import java.util.List;

import org.apache.commons.collections.ListUtils;

public class ODMJdbcDeleteHelper
    extends AbstractODMJdbcHelper {

  /**
   * Constructor, will call init()
   * @param objectDesc ObjectDTO
   * @param objs List
   */
  public ODMJdbcDeleteHelper(ObjectDTO objectDesc, List<?> objs) {
    if ( objectDesc == null) {
      throw new RuntimeException("更新对象定义为空！");
    }
    this.objectDesc = objectDesc;
    objToPersist = objs;
    init();
  }

  private void init() {
    clzInfo = ClassInfo.classInfoFactory(ObjectUtil.getObjectClass(objectDesc));
    Delete delete = new Delete();
    delete.from(new Table(objectDesc.getObj_source()));
    Where where = new Where();
    delete.where(where);
    where.addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
    List<ObjectAttrDTO> attrs = objectDesc.getPrimaryField(); //获取主键表达式
    for ( ObjectAttrDTO attr:attrs ) {
      where.and(new Eq(attr.getField_name(), "?") );
      setParam.add(attr); //实际set的参数
    }
    // With last_ver present, a row whose stored version differs from the object's version is not
    // deleted.
    ObjectAttrDTO lastVerAttr = objectDesc.getObjAttribute("last_ver");
    if (lastVerAttr != null) {
      where.and(new Eq(lastVerAttr.getField_name(), "?") );
      setParam.add(lastVerAttr); //实际set的参数
    }
    sqlObject = delete;
  }

  /**
  * Overriding Super Method Object.equals
  */
 public boolean equals(Object object){
   // Equality needs the exact same class, the same obj_id and object lists with equal elements in
   // the same order.
   if ( object != null && object.getClass() == ODMJdbcDeleteHelper.class) {
     ODMJdbcDeleteHelper h = (ODMJdbcDeleteHelper) object;
     return objectDesc.getObj_id() == h.objectDesc.getObj_id() &&
         ListUtils.isEqualList(objToPersist,h.objToPersist);
   }
   return false;
 }

}
