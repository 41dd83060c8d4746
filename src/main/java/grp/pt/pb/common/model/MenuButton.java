/*
 * Configures one button of a menu for an administrative region: its display name, the page path it
 * opens, a search id, a remark and whether it is shown.
 */
package grp.pt.pb.common.model;

public class MenuButton {

    /**
     * 按钮名称
     */
    private String button_name;
    
    /**
     * 备注
     */
    private String remark;
    
    /**
     * 按钮路径
     */
    private String jsp_name;
    
    /**
     * 菜单id
     */
    private long menu_id;

    /**
     * 唯一搜索id
     */
    private String button_id;
    
    /**
     * 行政区划
     */
    private String admdiv_code;
    
    /**
     * 0 按钮不显示; 1按钮显示
     */
    private int visible;

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJsp_name() {
        return jsp_name;
    }

    public void setJsp_name(String jsp_name) {
        this.jsp_name = jsp_name;
    }

    /**
     * menu_id is a numeric key while button_id is a string, so the two ids are not
     * interchangeable.
     */
    public long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(long menu_id) {
        this.menu_id = menu_id;
    }

    public String getButton_id() {
        return button_id;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public String getAdmdiv_code() {
        return admdiv_code;
    }

    public void setAdmdiv_code(String admdiv_code) {
        this.admdiv_code = admdiv_code;
    }

    /**
     * Returns the raw int. A new object holds 0, so a button stays hidden until visible is set to
     * 1, and values other than 0 and 1 are stored as given.
     */
    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
    
}
