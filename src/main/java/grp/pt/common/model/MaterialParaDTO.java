/*
 * Carries one parameter row of a material rule as plain serializable data, with no logic of its
 * own. Going by its field notes, a row holds the parts of a single condition: an optional left
 * bracket, the parameter name, an operator, a value, an optional right bracket and a logic
 * connector to the next row. rule_id ties the row to its rule, and para_seq gives its position
 * there.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class MaterialParaDTO implements Serializable {
    
    //规则ID
    private long rule_id;
    
    //参数序号
    private long para_seq;
    
    //左括号
    private String left_bracket;
    
    //参数名称
    private String para_name;
    
    //参数中文名称
    private String para_cn_name;
    
    //运算符号
    private String operator_char;
    
    //参数值
    private String para_value;
    
    //右括号
    private String right_bracket;
    
    //逻辑运算符号
    private String logic_char;
    
    //参数类型id
    private long para_type;

    public long getRule_id() {
        return rule_id;
    }

    public void setRule_id(long rule_id) {
        this.rule_id = rule_id;
    }

    /**
     * Returns the row's position within its rule; nothing here checks for gaps or duplicates, so
     * callers keep the order.
     */
    public long getPara_seq() {
        return para_seq;
    }

    public void setPara_seq(long para_seq) {
        this.para_seq = para_seq;
    }

    public String getLeft_bracket() {
        return left_bracket;
    }

    public void setLeft_bracket(String left_bracket) {
        this.left_bracket = left_bracket;
    }

    public String getPara_name() {
        return para_name;
    }

    public void setPara_name(String para_name) {
        this.para_name = para_name;
    }

    public String getPara_cn_name() {
        return para_cn_name;
    }

    public void setPara_cn_name(String para_cn_name) {
        this.para_cn_name = para_cn_name;
    }

    public String getOperator_char() {
        return operator_char;
    }

    public void setOperator_char(String operator_char) {
        this.operator_char = operator_char;
    }

    public String getPara_value() {
        return para_value;
    }

    public void setPara_value(String para_value) {
        this.para_value = para_value;
    }

    public String getRight_bracket() {
        return right_bracket;
    }

    public void setRight_bracket(String right_bracket) {
        this.right_bracket = right_bracket;
    }

    /**
     * Returns the connector that joins this condition to the next one; it is free text and is not
     * checked against any fixed set.
     */
    public String getLogic_char() {
        return logic_char;
    }

    public void setLogic_char(String logic_char) {
        this.logic_char = logic_char;
    }

    /**
     * Parameter type id is a primitive long, so an unset value reads as 0.
     */
    public long getPara_type() {
        return para_type;
    }

    public void setPara_type(long para_type) {
        this.para_type = para_type;
    }
    
    
}
