package grp.pt.common.model;

import java.io.Serializable;

/**
 * Links a system id to an element, which is identified by both id and code. The class does not
 * check that the id and code refer to the same element.
 */
public class MasterSystemRelation implements Serializable {
    
    private static final long serialVersionUID = 5722773940544534498L;
    /**
     * 系统编号
     */
    private long sys_id;
    /**
     * 元素编号
     */
    private long ele_id;
    /**
     * 元素编码
     */
    private String ele_code;
    
    /**
     * 获取sys_id
     * @field_name	sys_id
     * @return	long
     */
    public long getSys_id() {
        return sys_id;
    }
    /**
     * 设置sys_id
     * @field_name	sys_id
     * @param	sys_id
     */
    public void setSys_id(long sys_id) {
        this.sys_id = sys_id;
    }
    /**
     * 获取ele_id
     * @field_name	ele_id
     * @return	long
     */
    public long getEle_id() {
        return ele_id;
    }
    /**
     * 设置ele_id
     * @field_name	ele_id
     * @param	ele_id
     */
    public void setEle_id(long ele_id) {
        this.ele_id = ele_id;
    }
    /**
     * 获取ele_code
     * @field_name	ele_code
     * @return	String
     */
    public String getEle_code() {
        return ele_code;
    }
    /**
     * 设置ele_code
     * @field_name	ele_code
     * @param	ele_code
     */
    public void setEle_code(String ele_code) {
        this.ele_code = ele_code;
    }
    
}
