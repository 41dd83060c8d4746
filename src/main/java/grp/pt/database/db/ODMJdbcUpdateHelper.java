/*
 * Builds one parameterised UPDATE for a type's table, together with the parameter list that binds
 * each object in the batch to it. Selected attributes become SET column = ? entries and primary
 * keys become WHERE conditions. When last_ver is among the selected attributes, it is compared in
 * WHERE against the object's current value and set to a single new version literal shared by the
 * whole batch. setParam is filled in placeholder order: SET values first, then keys, then
 * last_ver, and getLastVer exposes the version that is written.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.jdbc.BatchPreparedStatementParamSetter;
import grp.pt.database.jdbc.ClassInfo;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Where;
import grp.pt.util.DateTimeUtils;

import java.util.List;

import org.apache.commons.collections.ListUtils;

public class ODMJdbcUpdateHelper
    extends AbstractODMJdbcHelper implements BatchPreparedStatementParamSetter  {
  private List<String> fieldNames = null;
  private long lastVer = 0;
  private ObjectAttrDTO lastVerAttr = null;
  private boolean fullFiledUpdate = false;
  /**
   * Optional condition supplied by the caller; init appends the key and version conditions to this
   * same object.
   */
  private Where where;

  /**
   * Constructor, will call init()
   * @param objectDesc ObjectDTO
   * @param fieldNames List
   * @param objToUpdate List
   */
  public ODMJdbcUpdateHelper(ObjectDTO objectDesc, List<String > fieldNames, List<?> objToUpdate) {
    this ( objectDesc,  fieldNames,  objToUpdate,0);
  }

  /**
   * Constructor, will call init()
   * @param objectDesc ObjectDTO
   * @param fieldNames List
   * @param objToUpdate List
   * @param lastVer long
   */
  public ODMJdbcUpdateHelper(ObjectDTO objectDesc, List<String > fieldNames, List<?> objToUpdate,long lastVer){
    this(objectDesc, fieldNames, objToUpdate,lastVer,null);
  }

  /**
   * Constructor
   * @param objectDesc ObjectDTO
   * @param fieldNames List
   * @param objToUpdate List
   * @param where Where
   */
  public ODMJdbcUpdateHelper(ObjectDTO objectDesc, List<String > fieldNames, List<?> objToUpdate,Where where ){
    this ( objectDesc,  fieldNames,  objToUpdate,0,where);
  }

  /**
   * Constructor, will call init()
   * @param objectDesc ObjectDTO
   * @param fieldNames List
   * @param objToUpdate List
   * @param lastVer long
   * @param where Where
   */
  public ODMJdbcUpdateHelper(ObjectDTO objectDesc, List<String > fieldNames, List<?> objToUpdate,long lastVer,Where where ) {
    if ( objectDesc == null) {
      throw new RuntimeException("更新对象定义为空！");
    } else if (objToUpdate == null) {
      throw new RuntimeException("更新对象为空！");
    }
    this.objectDesc = objectDesc;
    this.fieldNames = fieldNames;
    objToPersist = objToUpdate;
    fullFiledUpdate = fieldNames == null || fieldNames.size() == 0;
    this.lastVer = lastVer;
    this.where = where;
    init();
  }

  private void init() {
    clzInfo = ClassInfo.classInfoFactory(ObjectUtil.getObjectClass(objectDesc));
    List<ObjectAttrDTO> fieldsToUpdate = objectDesc.getMatchFields(fieldNames);
    List<ObjectAttrDTO> primaryFields = objectDesc.getPrimaryField(); //获取主键字段

    String fieldName;
    String tableAlias = "";

    Update update = new Update();
    // A caller's Where is used as it is and changed in place, so reusing one Where for two helpers
    // would stack both sets of conditions.
    Where where = this.where == null ?
        (new Where()).addLogic(SimpleObjectUtils.ONE_EQUALS_ONE) : this.where;
    update.table(objectDesc.getObj_source(), tableAlias);
    update.where(where);

    for (ObjectAttrDTO f : fieldsToUpdate) {
      if (f.getRef_obj_id() != 0) continue; //不需要update关联属性
      fieldName = f.getField_name();
      if (fieldName == null) continue; //不需要update 非db表字段
      // Keys are never SET, and last_ver is left out here because it gets a literal value below
      // rather than a placeholder.
      if (f.getIs_pk() != 1) {
        if (!f.getAttr_code().equalsIgnoreCase("last_ver")) {
          update.set(fieldName, "?");
          setParam.add(f); //实际set的参数
        }
      }
      if (f.getAttr_code().equalsIgnoreCase("last_ver")) { //每次修改都更新时间戳
        lastVerAttr = f;
        // A version passed to the constructor takes priority; only 0 means use
        // DateTimeUtils.getLastVer(), and this happens only when last_ver is among the fields to
        // update.
        if ( lastVer == 0) { //没有传入lastVer的使用系统当前值
          lastVer = DateTimeUtils.getLastVer();
        }
      }
    }
    for (ObjectAttrDTO f : primaryFields) {
      where.and(new Eq(f.getField_name(), "?"));
      setParam.add(f); //实际set的参数
    }

    // Example: fields name and last_ver with key id give SET name = ?, last_ver = <lastVer> WHERE
    // ... and id = ? and last_ver = ?, which binds name, id and last_ver as parameters 1, 2 and 3;
    // the literal SET adds no parameter.
    if (lastVerAttr != null) { //没有last_ver不需要update条件
      where.and(new Eq(lastVerAttr.getField_name(), "?") );
      update.set(new Eq(lastVerAttr.getField_name(), Long.valueOf(lastVer)) );
      setParam.add(lastVerAttr); //实际set的参数
    }
    sqlObject = update;
  }

  public Update getUpdate() {
    return (Update)sqlObject;
  }

  public long getLastVer() {
    return lastVer;
  }

  public ObjectAttrDTO getLastVerAttr() {
    return lastVerAttr;
  }

  public boolean isFullFiledUpdate() {
    return fullFiledUpdate;
  }

  /**
   * Overriding Super Method Object.equals
   */
  public boolean equals(Object object) {
    if (object != null && object.getClass() == ODMJdbcUpdateHelper.class) {
      ODMJdbcUpdateHelper h = (ODMJdbcUpdateHelper) object;
      // fieldNames is compared by reference, so two helpers built from equal but distinct name
      // lists are not equal.
      return objectDesc.getObj_id() == h.objectDesc.getObj_id() &&
          fieldNames == h.fieldNames &&
          ListUtils.isEqualList(objToPersist,h.objToPersist);
    }
    return false;
  }

}
