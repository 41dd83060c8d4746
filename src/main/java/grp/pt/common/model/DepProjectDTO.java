package grp.pt.common.model;

/**
 * Does not itself declare Serializable or a serialVersionUID, unlike its sibling models.
 */
public class DepProjectDTO extends ElementDTO {
    /**
     * Primitive long, so an unset agency reads as 0.
     */
    private long agency_id;
    private long pro_cat_id;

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
     * @return 返回 pro_cat_id。
     */
    public long getPro_cat_id() {
        return pro_cat_id;
    }

    /**
     * @param pro_cat_id
     *            要设置的 pro_cat_id。
     */
    public void setPro_cat_id(long pro_cat_id) {
        this.pro_cat_id = pro_cat_id;
    }
}
