/*
 * Adds an org_type int and the strings upip and downip to the base DTO, each read and written
 * through its own plain get/set pair.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * 用于对外接口时提供Ip信息封装
 */
public class IPOperationDTO extends BaseDTO implements Serializable{

    /**
     * Fixed so that Java serialization keeps accepting instances written before compatible field
     * changes.
     */
    private static final long serialVersionUID = -4220854447494284755L;
    /**
     * 组织映射类别
     */
    private int org_type;
    /**
     * 上级数据来源编码
     */
    private String upip;
    /**
     * 关联下级编码
     */
    private String downip;
    public int getOrg_type() {
        return org_type;
    }
    public void setOrg_type(int org_type) {
        this.org_type = org_type;
    }
    public String getUpip() {
        return upip;
    }
    public void setUpip(String upip) {
        this.upip = upip;
    }
    public String getDownip() {
        return downip;
    }
    public void setDownip(String downip) {
        this.downip = downip;
    }
    
    
}
