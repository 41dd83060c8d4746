/*
 * Configures one status entry of a menu for a region: its code and name, a condition held as html,
 * an enable flag and a list of ConditionPage objects. The class only stores these values and
 * performs no checks.
 */
package grp.pt.pb.common.model;

import grp.pt.common.model.ConditionPage;

import java.util.List;

public class MenuStatus {
    
    /**
     * 唯一id
     */
    private String status_id;

    /**
     * 状态编号
     */
    private String status_code;
    
    /**
     * 状态名称
     */
    private String status_name;
    
    /**
     * 条件html
     */
    private String condition;
    
    /**
     * 菜单id
     */
    private long menu_id;
    
    /**
     * 区划信息
     */
    private String admdiv_code;
    
    /**
     * 是否启用 1启用，0未启用
     */
    private int enable;
    
    /**
     * 备注
     */
    private String remark1;
    /**
     * Stays null until setConditions is called. The setter keeps the caller's list itself, so
     * later changes to that list show through getConditions.
     */
    private List<ConditionPage> conditions;

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * condition carries html text as a single string, separate from the structured conditions
     * list, and nothing here keeps the two in step.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(long menu_id) {
        this.menu_id = menu_id;
    }

    public String getAdmdiv_code() {
        return admdiv_code;
    }

    public void setAdmdiv_code(String admdiv_code) {
        this.admdiv_code = admdiv_code;
    }

    /**
     * A new object holds 0, meaning not enabled, until setEnable(1) is called; other values are
     * stored unchecked.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark) {
        this.remark1 = remark;
    }

    public List<ConditionPage> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionPage> conditions) {
        this.conditions = conditions;
    }

}
