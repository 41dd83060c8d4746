package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class Button implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String here, while module_id is a long.
     */
    private String button_id;

    private String button_name;

    private String remark;

    private long module_id;

    private int visible;

    private String jsp_name;

    /**
     * Timestamp is mutable and is stored and returned as the same instance.
     */
    private Timestamp create_date;

    private String icon;

    /**
     * Integer, not int, so null is a distinct "unset" value; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer custom;

    /**
     * Integer, so null is distinct from 0; callers sorting on it must handle null.
     */
    private Integer disp_order;

    /**
     * 业务状态ID集合，以逗号分割
     */

    private String status_codes;

    /**
     * Raw string with no parsing here; how it combines with disable_admdivs is left to callers.
     */
    private String enable_admdivs;

    private String disable_admdivs;

    /**
     * jsp名称
     * @return 返回 jsp_name.
     */
    public String getJsp_name() {
        return jsp_name;
    }

    public void setJsp_name(String jspName) {
        jsp_name = jspName;
    }

    /**
     * @return 返回 button_id.
     */
    public String getButton_id() {
        return button_id;
    }

    /**
     * @param buttonId
     *            要设置的 button_id.
     */
    public void setButton_id(String buttonId) {
        button_id = buttonId;
    }

    /**
     * @return 返回 button_name.
     */
    public String getButton_name() {
        return button_name;
    }

    /**
     * @param buttonName
     *            要设置的 button_name.
     */
    public void setButton_name(String buttonName) {
        button_name = buttonName;
    }

    /**
     * @return 返回 remark.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            要设置的 remark.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return 返回 module_id.
     */
    public long getModule_id() {
        return module_id;
    }

    /**
     * @param moduleId
     *            要设置的 module_id.
     */
    public void setModule_id(long moduleId) {
        module_id = moduleId;
    }

    /**
     * @return 返回 visible.
     */
    public int getVisible() {
        return visible;
    }

    /**
     * @param visible
     *            要设置的 visible.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * @return 返回 create_date.
     */
    public Timestamp getCreate_date() {
        return create_date;
    }

    /**
     * @param createDate
     *            要设置的 create_date.
     */
    public void setCreate_date(Timestamp createDate) {
        create_date = createDate;
    }

    /**
     * @return 返回 icon.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon
     *            要设置的 icon.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return 返回 custom.
     */
    public Integer getCustom() {
        return custom;
    }

    /**
     * @param custom
     *            要设置的 custom.
     */
    public void setCustom(Integer custom) {
        this.custom = custom;
    }

    /**
     * @return 返回 disp_order.
     */
    public Integer getDisp_order() {
        return disp_order;
    }

    /**
     * @param disp_order
     *            要设置的 disp_order.
     */
    public void setDisp_order(Integer disp_order) {
        this.disp_order = disp_order;
    }

    /**
     * @return 返回 status_codes.
     */
    public String getStatus_codes() {
        return status_codes;
    }

    /**
     * @param status_codes
     *            要设置的 status_codes.
     */
    public void setStatus_codes(String status_codes) {
        this.status_codes = status_codes;
    }

    /**
     * @return 返回 enable_admdivs.
     */
    public String getEnable_admdivs() {
        return enable_admdivs;
    }

    /**
     * @param enable_admdivs
     *            要设置的 enable_admdivs.
     */
    public void setEnable_admdivs(String enable_admdivs) {
        this.enable_admdivs = enable_admdivs;
    }

    /**
     * @return 返回 disable_admdivs.
     */
    public String getDisable_admdivs() {
        return disable_admdivs;
    }

    /**
     * @param disableAdmdivs
     *            要设置的 disable_admdivs.
     */
    public void setDisable_admdivs(String disableAdmdivs) {
        disable_admdivs = disableAdmdivs;
    }

}
