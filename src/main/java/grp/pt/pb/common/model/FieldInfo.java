/*
 * Holds the configuration of one table field (type, format, nullability, default value and its
 * rule) and orders fields by excute_order, so a sorted list follows the configured execution
 * order. The fields are public and are also exposed through accessors. Nullability is kept as a
 * boolean but can be read and written as a 0/1 integer.
 */
package grp.pt.pb.common.model;

/**
 * 用做配置字段的信息
 */
public class FieldInfo implements java.lang.Comparable<Object>, Cloneable {
    private static final long serialVersionUID = 1L;

    public long id;

    public String table_name;

    public String field_name;

    public String data_type;

    public String description;

    public String data_format;

    public boolean nullable;

    /**
     * Kept as a long rather than a boolean; nothing in this class interprets its value.
     */
    public long is_id;

    public int excute_order;

    public String default_value;

    public int default_value_rule;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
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

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public long getIs_id() {
        return is_id;
    }

    public void setIs_id(long is_id) {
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

    public int getDefault_value_rule() {
        return default_value_rule;
    }

    public void setDefault_value_rule(int default_value_rule) {
        this.default_value_rule = default_value_rule;
    }

    /**
     * Any non-zero input sets nullable to true, so setIs_null(2) followed by getIs_null() gives
     * back 1, not 2.
     */
    public void setIs_null(int is_null) {
        if (is_null == 0) {
            this.setNullable(false);
        } else {
            this.setNullable(true);
        }
    }

    public int getIs_null() {
        if (this.nullable) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Casts its argument to FieldInfo, so comparing with any other type throws ClassCastException.
     * The result is this order minus the other: 3 against 5 gives -2, which places this field
     * first in an ascending sort, and equal orders give 0.
     */
    @Override
    public int compareTo(Object o) {
        FieldInfo info = (FieldInfo) o;
        int order = this.excute_order;
        int otherOrder = info.getExcute_order();

        return (order - otherOrder);
    }
}
