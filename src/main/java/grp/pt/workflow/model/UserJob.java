package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 用户业务类型
 */
public class UserJob implements Serializable{
    private static final long serialVersionUID = 9101004746284738848L;
    private long id;
    private String name;
    private String inner_code;
    private long state;
    /**
     * The menu array is held by reference, not copied, so changes made through the getter's result
     * show in this object.
     */
    private UserMenu[] userMenu;
    /**
     * @return the id
     */
    public long getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the inner_code
     */
    public String getInner_code() {
        return inner_code;
    }
    /**
     * @param innerCode the inner_code to set
     */
    public void setInner_code(String innerCode) {
        // Assigns without this because the parameter name innerCode differs from the field.
        inner_code = innerCode;
    }
    /**
     * @return the state
     */
    public long getState() {
        return state;
    }
    /**
     * @param state the state to set
     */
    public void setState(long state) {
        this.state = state;
    }
    /**
     * @return the userMenu
     */
    public UserMenu[] getUserMenu() {
        return userMenu;
    }
    /**
     * @param userMenu the userMenu to set
     */
    public void setUserMenu(UserMenu[] userMenu) {
        this.userMenu = userMenu;
    }
	
    
}
