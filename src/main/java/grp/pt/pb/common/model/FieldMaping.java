package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * Pairs an inner field name with an outer field name for one unit, so values can be translated
 * between the two names.
 */
public class FieldMaping implements Serializable {
    /**
     * 字段映射表pojo类
     */
    private static final long serialVersionUID = 5117336733625029552L;

    /**
     * 对照字段id
     */
    private String id;
    
    /**
     * 内部字段名
     */
    private String inner_fname;
    
    /**
     * 外部字段名
     */
    private String outer_fname;
    
    /**
     * 单位id
     */
    private long unit_id;

    /**
     * 获取对照字段id
     * 
     * @return 对照字段id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置对照字段id
     * 
     * @param id
     *            对照字段id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取内部字段名
     * 
     * @return 内部字段名
     */
    public String getInner_fname() {
        return inner_fname;
    }

    /**
     * 设置内部字段名
     * 
     * @param innerFname
     *            内部字段名
     */
    public void setInner_fname(String innerFname) {
        inner_fname = innerFname;
    }

    /**
     * 获取外部字段名
     * 
     * @return 外部字段名
     */
    public String getOuter_fname() {
        return outer_fname;
    }

    /**
     * 设置外部字段名
     * 
     * @param outerFname
     *            外部字段名
     */
    public void setOuter_fname(String outerFname) {
        outer_fname = outerFname;
    }

    /**
     * 获取单位id
     * 
     * @return 单位id
     */
    public long getUnit_id() {
        return unit_id;
    }

    /**
     * 设置单位id
     * 
     * @param unitId
     *            单位id
     */
    public void setUnit_id(long unitId) {
        unit_id = unitId;
    }
}
