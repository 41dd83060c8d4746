/*
 * Serializable data holder describing one attribute of a business object: its owning object id,
 * code, name, data type and length, the table column it maps to, whether it is a primary key, and
 * an optional reference to another object's attribute. TransObjToTable reads its type, length,
 * primary-key flag and column name to build field definitions. Apart from getRef_attr_code, which
 * writes a field on read, the members are plain getters and setters over these fields.
 */
package grp.pt.borm.model;

import java.io.Serializable;

public class ObjectAttrDTO implements Serializable{
    private static final long serialVersionUID = 2661897360139996509L;

    /**
     * Flag values meant for is_pk; TransObjToTable compares is_pk to the literal 1 rather than to
     * this field.
     */
    public static int PRIMARY_KEY = 1;
    public static int NO_PRIMARY_KEY = 0;

    private long obj_id;
    private String attr_code;
    private long attr_id;
    private String attr_name;
    private int is_pk; //是否为主键
    /**
     * Zero means unset: TransObjToTable then uses a default length chosen by attr_type.
     */
    private int attr_length;  //属性数据类型的长度
    /**
     * TransObjToTable recognises INT, LONG, FLOAT, CURRENCY, STRING, DATE and BLOB; any other
     * value maps to field type 0 and length 0 unless attr_length is set.
     */
    private String attr_type;  //属性的数据类型
    private String field_name;  //属性对应的表字段名
    private long ref_obj_id;  //被引用的实体对象
    private String ref_attr_code;  //被引用的属性对象

    public long getObj_id() {
        return obj_id;
    }

    public void setObj_id(long objId) {
        this.obj_id = objId;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attrName) {
        this.attr_name = attrName;
    }

    public String getAttr_code() {
        return attr_code;
    }

    public void setAttr_code(String attrCode) {
        this.attr_code = attrCode;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public long getRef_obj_id() {
        return ref_obj_id;
    }

    public void setRef_obj_id(long ref_obj_id) {
        this.ref_obj_id = ref_obj_id;
    }

    public String getRef_attr_code() {
        // A null reference code is replaced by an empty string and stored, so this getter never
        // returns null and later reads return the stored empty string.
        if(ref_attr_code==null){
            ref_attr_code = "";
    }
        return ref_attr_code;
    }

    public void setRef_attr_code(String ref_attr_code) {
        this.ref_attr_code = ref_attr_code;
    }

    public int getAttr_length() {
        return attr_length;
    }

    public void setAttr_length(int attr_length) {
        this.attr_length = attr_length;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public long getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(long attr_id) {
        this.attr_id = attr_id;
    }
}
