package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>Title: 单位开立项目信息 DTO</p>
 */
public class DepPro extends ElementDTO implements Serializable {
    /**
     * Changing this id breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 2107749234927266304L;
    private long budget_pro_id;

    private long agency_id;

    /**
     * Plain int with no range check; an unset value reads as 0.
     */
    private int pro_type;

    /**
     * Primitive long, so an unset department reads as 0.
     */
    private long mof_dep_id;

    /**
     * Stored as int rather than boolean, with no restriction to 0 or 1.
     */
    private int is_dep_pro;

    /**
     * @return 返回 budget_pro_id。
     */
    public long getBudget_pro_id() {
        return budget_pro_id;
    }

    /**
     * @param budgetProId
     *            要设置的 budget_pro_id。
     */
    public void setBudget_pro_id(long budgetProId) {
        budget_pro_id = budgetProId;
    }

    /**
     * @return 返回 agency_id。
     */
    public long getAgency_id() {
        return agency_id;
    }

    /**
     * @param agency_id
     *            要设置的 agency_id。
     */
    public void setAgency_id(long agency_id) {
        this.agency_id = agency_id;
    }

    /**
     * @return 返回 pro_type。
     */
    public int getPro_type() {
        return pro_type;
    }

    /**
     * @param pro_type
     *            要设置的 pro_type。
     */
    public void setPro_type(int pro_type) {
        this.pro_type = pro_type;
    }

    /**
     * @return 返回 mof_dep_id。
     */
    public long getMof_dep_id() {
        return mof_dep_id;
    }

    /**
     * @param mof_dep_id
     *            要设置的 mof_dep_id。
     */
    public void setMof_dep_id(long mof_dep_id) {
        this.mof_dep_id = mof_dep_id;
    }

    /**
     * @return 返回 is_dep_pro。
     */
    public int getIs_dep_pro() {
        return is_dep_pro;
    }

    /**
     * @param is_dep_pro
     *            要设置的 is_dep_pro。
     */
    public void setIs_dep_pro(int is_dep_pro) {
        this.is_dep_pro = is_dep_pro;
    }
}
