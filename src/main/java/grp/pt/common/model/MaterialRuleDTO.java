/*
 * Describes a material rule as serializable data: its name, expression text, remark and type, the
 * bill type and report it applies to, document details and the top-level organization. The rule's
 * parameter rows travel with it in materialParaList as MaterialParaDTO objects, and the identity
 * fields come from BaseDTO. No method here builds express from the rows or checks that the two
 * agree, so callers must keep them in step.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

public class MaterialRuleDTO extends BaseDTO implements Serializable {
    
    //规则名称
    private String rule_name;
    
    //规则表达式
    private String express;
    
    //描述
    private String remark;
    
    //规则类型
    private String rule_type;
    
    //单据类型
    private long bill_type_id;
    
    //会计报告
    private long report_id;
    
    //单据名称
    private String doc_name;
    
    //单据扩展类型
    private String doc_ext;
    
    //一级机构ID
    private long top_org_id;
    
    //规则参数
    private List<MaterialParaDTO> materialParaList;

    /**
     * Returns the stored list reference rather than a copy, so changes made through it change this
     * rule; it stays null until set.
     */
    public List<MaterialParaDTO> getMaterialParaList() {
        return materialParaList;
    }

    public void setMaterialParaList(List<MaterialParaDTO> materialParaList) {
        this.materialParaList = materialParaList;
    }

    /**
     * Expression text is held exactly as given; nothing here parses or validates it.
     */
    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    /**
     * The ids are primitive longs, so an unset bill type, report or organization reads as 0, not
     * null.
     */
    public long getBill_type_id() {
        return bill_type_id;
    }

    public void setBill_type_id(long bill_type_id) {
        this.bill_type_id = bill_type_id;
    }

    public long getReport_id() {
        return report_id;
    }

    public void setReport_id(long report_id) {
        this.report_id = report_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_ext() {
        return doc_ext;
    }

    public void setDoc_ext(String doc_ext) {
        this.doc_ext = doc_ext;
    }

    public long getTop_org_id() {
        return top_org_id;
    }

    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }
    
    
    
}
