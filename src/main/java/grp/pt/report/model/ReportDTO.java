/*
 * Holds one report's metadata and stored content: id and code, name, type, group, parent link,
 * enabled flag, monetary unit, owning system and user, and a remark. ReportMapper also calls
 * setOrg_id, setCreate_date and setLast_ver, which are not declared here and so come from the DTO
 * base. Long and int fields default to 0, so an unset id or parent_id reads 0, not null.
 */
package grp.pt.report.model;

import grp.pt.common.model.DTO;

import java.io.Serializable;

/**
 * @desc 报表内容
 */
public class ReportDTO extends DTO implements Serializable {

    private long report_id; // 报表内容主标识
    private String report_code; // 报表编码
    private String report_name; // 报表名称
    private int report_type; // 类型
    private long group_id; // 所属分组
    private int monetary_unit; // 货币单位
    private long parent_id; // 父id
    /**
     * enabled is a long taken straight from the enabled column. It is not turned into a boolean,
     * so any stored number is kept as is.
     */
    private long enabled; // 是否启用
    private long sys_id; // 应用系统主标识
    /**
     * content is a String read with getString, so the whole stored report body is held in memory
     * with the other fields.
     */
    private String content; // 报表内容
    private long user_id; // 用户标识
    /**
     * ReportMapper never fills remark, so rows mapped there leave it null.
     */
    private String remark;

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getReport_code() {
        return report_code;
    }

    public void setReport_code(String report_code) {
        this.report_code = report_code;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public int getMonetary_unit() {
        return monetary_unit;
    }

    public void setMonetary_unit(int monetary_unit) {
        this.monetary_unit = monetary_unit;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public long getEnabled() {
        return enabled;
    }

    public void setEnabled(long enabled) {
        this.enabled = enabled;
    }

    public long getSys_id() {
        return sys_id;
    }

    public void setSys_id(long sys_id) {
        this.sys_id = sys_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the report_id
     */
    public long getReport_id() {
        return report_id;
    }

    /**
     * @param report_id
     *            the report_id to set
     */
    public void setReport_id(long report_id) {
        this.report_id = report_id;
    }
}
