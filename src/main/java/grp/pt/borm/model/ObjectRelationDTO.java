/*
 * Serializable data holder for a relation between two business objects: which attribute of the
 * source object links to which attribute of the referenced object, the relation's cardinality and
 * the table that stores the mapping. Besides the two ids it can carry the two ObjectDTO instances
 * themselves, set independently of obj_id and ref_obj_id.
 */
package grp.pt.borm.model;

import java.io.Serializable;

public class ObjectRelationDTO implements Serializable {

    private static final long serialVersionUID = -5190350506744821501L;

    /**
     * Codes for relation_type; the setter accepts any int, so a value outside 1 to 4 is stored
     * unchanged.
     */
    public static final int RELATION_TYPE_ONE_TO_ONE = 1;

    public static final int RELATION_TYPE_MORE_TO_MORE = 2;

    public static final int RELATION_TYPE_MORE_TO_ONE = 3;

    public static final int RELATION_TYPE_ONE_TO_MORE = 4;

    private long obj_id; // 对象ID
    private long ref_obj_id; // 引用对象的ID
    private String attr_code; // 对象的属性
    private String ref_attr_code; //引用对象属性
    private int relation_type; // 关系的类型
    private String relation_table; // 关系映射的表
    /**
     * Referenced and source objects as full ObjectDTO instances; nothing here compares them with
     * ref_obj_id and obj_id.
     */
    private ObjectDTO refObject;
    private ObjectDTO obj;

    public ObjectDTO getRefObject() {
        return refObject;
    }

    public void setRefObject(ObjectDTO refObject) {
        this.refObject = refObject;
    }

    public long getObj_id() {
        return obj_id;
    }

    public void setObj_id(long obj_id) {
        this.obj_id = obj_id;
    }

    public long getRef_obj_id() {
        return ref_obj_id;
    }

    public void setRef_obj_id(long ref_obj_id) {
        this.ref_obj_id = ref_obj_id;
    }

    public String getAttr_code() {
        return attr_code;
    }

    public void setAttr_code(String attr_code) {
        this.attr_code = attr_code;
    }

    public String getRef_attr_code() {
        return ref_attr_code;
    }

    public void setRef_attr_code(String ref_attr_code) {
        this.ref_attr_code = ref_attr_code;
    }

    public int getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(int relation_type) {
        this.relation_type = relation_type;
    }

    public String getRelation_table() {
        return relation_table;
    }

    public void setRelation_table(String relation_table) {
        this.relation_table = relation_table;
    }

    public ObjectDTO getObj() {
        return obj;
    }

    public void setObj(ObjectDTO obj) {
        this.obj = obj;
    }



}
