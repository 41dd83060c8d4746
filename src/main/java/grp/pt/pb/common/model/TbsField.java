/*
 * Describes one field in a record layout: its name, data type, format, description, whether it may
 * be empty, a key flag, an execution order, a default value and an expression. TbsManager keeps
 * two lists of these, one for bill fields and one for detail fields. Getters and setters only copy
 * values; no checking or conversion happens here.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

public class TbsField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * Stored as an int telling bill-level from detail-level fields; this class does not fix which
     * number means which.
     */
    private int is_bill;//是单据字段还是明细字段：单据字段、明细字段

    private String field_name;//字段名称

    private String data_type;//数据类型

    private String description;//描述信息

    private String data_format;//数据格式

    /**
     * Flag held as an int, while is_id below is a String, so callers must test the two in
     * different ways.
     */
    private int is_null;//是否允许为空

    private String is_id;//是否主键

    /**
     * Ordering number among fields; nothing here sorts or checks for duplicates.
     */
    private int excute_order;

    /**
     * Kept as raw text whatever data_type says; any conversion belongs to the code reading it.
     */
    private String default_value;

    private String expression;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 when never set, the int default.
     */
    public int getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(int is_bill) {
        this.is_bill = is_bill;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData_format() {
        return data_format;
    }

    public void setData_format(String data_format) {
        this.data_format = data_format;
    }

    public int getIs_null() {
        return is_null;
    }

    public void setIs_null(int is_null) {
        this.is_null = is_null;
    }

    /**
     * Returns null when never set, unlike the int flags, which default to 0.
     */
    public String getIs_id() {
        return is_id;
    }

    public void setIs_id(String is_id) {
        this.is_id = is_id;
    }

    public int getExcute_order() {
        return excute_order;
    }

    public void setExcute_order(int excute_order) {
        this.excute_order = excute_order;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

}
