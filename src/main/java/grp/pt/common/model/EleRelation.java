package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能： 要素关系
 */
public class EleRelation implements Serializable {
    /**
     * Explicit id 0; changing it breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 要素关系内码
     */
    private long relation_id = 0;

    /**
     * 主项要素内码
     */
    private long primary_ele_id = 0;

    /**
     * 主项要素编码
     */
    private String primary_ele_code = null;

    /**
     * 关联要素内码
     */
    private long related_ele_id = 0;

    /**
     * 关联要素编码
     */
    private String related_ele_code = null;

    /*
     * 预算主管单位内码
     */
    private long top_org_id = 0;

    /**
     * 事务编号
     */
    private long last_ver = 0;

    /**
     * 年度
     */
    private int year = 0;

    /**
     * No description given; defaults to 0 like the other ids.
     */
    private long system_id = 0;
    /*
     * 要素关系明细
     */
    private List<EleRelationDetail> detail = null;

    /**
     * @return the primary_ele_id
     */
    public long getPrimary_ele_id() {
        return primary_ele_id;
    }

    /**
     * @param primary_ele_id
     *            the primary_ele_id to set
     */
    public void setPrimary_ele_id(long primary_ele_id) {
        this.primary_ele_id = primary_ele_id;
    }

    /**
     * @return the related_ele_id
     */
    public long getRelated_ele_id() {
        return related_ele_id;
    }

    /**
     * @param related_ele_id
     *            the related_ele_id to set
     */
    public void setRelated_ele_id(long related_ele_id) {
        this.related_ele_id = related_ele_id;
    }

    /**
     * @return the top_org_id
     */
    public long getTop_org_id() {
        return top_org_id;
    }

    /**
     * @param top_org_id
     *            the top_org_id to set
     */
    public void setTop_org_id(long top_org_id) {
        this.top_org_id = top_org_id;
    }

    /**
     * @return the last_ver
     */
    public long getLast_ver() {
        return last_ver;
    }

    /**
     * @param last_ver
     *            the last_ver to set
     */
    public void setLast_ver(long last_ver) {
        this.last_ver = last_ver;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @param year
     *            the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return the primary_ele_code
     */
    public String getPrimary_ele_code() {
        return primary_ele_code;
    }

    /**
     * @param primary_ele_code
     *            the primary_ele_code to set
     */
    public void setPrimary_ele_code(String primary_ele_code) {
        this.primary_ele_code = primary_ele_code;
    }

    /**
     * @return the related_ele_code
     */
    public String getRelated_ele_code() {
        return related_ele_code;
    }

    /**
     * @param related_ele_code
     *            the related_ele_code to set
     */
    public void setRelated_ele_code(String related_ele_code) {
        this.related_ele_code = related_ele_code;
    }

    /**
     * @return the detail
     */
    public List<EleRelationDetail> getDetail() {
        return detail;
    }

    /**
     * @param detail
     *            the detail to set
     */
    public void setDetail(List<EleRelationDetail> detail) {
        // The list is stored as passed, so later changes made by the caller are visible here.
        this.detail = detail;
    }

    /**
     * @return the relation_id
     */
    public long getRelation_id() {
        return relation_id;
    }

    /**
     * @param relation_id
     *            the relation_id to set
     */
    public void setRelation_id(long relation_id) {
        this.relation_id = relation_id;
    }

    /**
     * @return the system_id
     */
    public long getSystem_id() {
        return system_id;
    }

    /**
     * @param system_id the system_id to set
     */
    public void setSystem_id(long system_id) {
        this.system_id = system_id;
    }
}
