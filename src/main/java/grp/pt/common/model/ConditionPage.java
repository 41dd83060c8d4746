/*
 * Describes one query condition: a column code, a relation operator, a value held as text, a data
 * type code and a logical operator such as and or or, plus an optional alias, format and two
 * status ids. Four constructors fill growing subsets of these fields, and any field a constructor
 * does not take keeps its default: null for strings, 0 for datatype and type. clone builds a
 * field-by-field copy, so a caller can change the copy's value or operator without touching the
 * original.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class ConditionPage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String operation;// 逻辑运算符 and or

    private String attr_code; // 列名

    private String relation; // 关系符

    private String value; // 值

    private String alias; // 别名

    private int datatype; // 数据类型

    private String status_id;

    private String status_cid;

    /**
     * Stays 0 under the no-argument constructor and the first two constructors. Only the two
     * longest constructors and setType change it.
     */
    private int type = 0;// 要素表中的属性 为0 有值；其他为1 值未生成
    private String format;

    /**
     * Leaves every field at its default. clone starts from this and then copies each field in.
     */
    public ConditionPage() {}

    /**
     * Relation comes before attr_code in this and every other constructor. For example, new
     * ConditionPage("and", "=", "agency_id", "5", 1) sets attr_code to "agency_id" and relation to
     * "=".
     */
    public ConditionPage(String operation, String relation, String attr_code,
            String value, int datatype) {
        this.operation = operation;
        this.relation = relation;
        this.attr_code = attr_code;
        this.value = value;
        this.datatype = datatype;
    }

    /**
     * The five-argument form plus a format. Alias and both status ids stay null, and type stays 0.
     */
    public ConditionPage(String operation, String relation, String attr_code,
            String value, int datatype, String format) {
        this.operation = operation;
        this.relation = relation;
        this.attr_code = attr_code;
        this.value = value;
        this.datatype = datatype;
        this.format = format;
    }

    /**
     * Sets type, alias and both status ids but leaves format null.
     */
    public ConditionPage(String operation, String relation, String attr_code,
            String value, int datatype, int type, String alias,
            String status_id, String status_cid) {
        this.operation = operation;
        this.relation = relation;
        this.attr_code = attr_code;
        this.value = value;
        this.datatype = datatype;
        this.type = type;
        this.alias = alias;
        this.status_id = status_id;
        this.status_cid = status_cid;
    }

    /**
     * Fills every field. Format comes before alias in this parameter list, so a positional call
     * must follow this order.
     */
    public ConditionPage(String operation, String relation, String attr_code,
            String value, int datatype, int type, String format, String alias,
            String status_id, String status_cid) {
        this.operation = operation;
        this.relation = relation;
        this.attr_code = attr_code;
        this.value = value;
        this.datatype = datatype;
        this.type = type;
        this.format = format;
        this.alias = alias;
        this.status_id = status_id;
        this.status_cid = status_cid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * @return 返回 status_cid。
     */
    public String getStatus_cid() {
        return status_cid;
    }

    /**
     * @param statusCid
     *            要设置的 status_cid。
     */
    public void setStatus_cid(String statusCid) {
        status_cid = statusCid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**
     * @return 返回 status_id。
     */
    public String getStatus_id() {
        return status_id;
    }

    /**
     * @param statusId
     *            要设置的 status_id。
     */
    public void setStatus_id(String statusId) {
        status_id = statusId;
    }

    /**
     * @return 返回 attr_code。
     */
    public String getAttr_code() {
        return attr_code;
    }

    /**
     * @param attrCode
     *            要设置的 attr_code。
     */
    public void setAttr_code(String attrCode) {
        attr_code = attrCode;
    }

    /**
     * @return 返回 type。
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            要设置的 type。
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Overrides Object.clone without calling super.clone, so the class does not need to implement
     * Cloneable. It copies all ten fields through setters, and since Strings are immutable,
     * sharing their references still leaves the copy independent. A field added to the class must
     * also be copied here, or clones will leave it at its default.
     */
    @Override
    public ConditionPage clone() {
        ConditionPage cp = new ConditionPage();
        cp.setAlias(this.getAlias());
        cp.setAttr_code(this.getAttr_code());
        cp.setDatatype(this.getDatatype());
        cp.setOperation(this.getOperation());
        cp.setRelation(this.getRelation());
        cp.setStatus_cid(this.getStatus_cid());
        cp.setStatus_id(this.getStatus_id());
        cp.setType(this.getType());
        cp.setFormat(this.getFormat());
        cp.setValue(this.getValue());
        return cp;
    }
}
