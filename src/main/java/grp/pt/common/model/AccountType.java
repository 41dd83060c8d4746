package grp.pt.common.model;

import java.io.Serializable;

/**
 * <p>
 * Title: 银行账户性质
 * </p>
 * <p>
 * Description: 银行账户性质
 * </p>
 */
public class AccountType extends ElementDTO implements Serializable {

    private static final long serialVersionUID = -3795728602500652767L;

    /**
     * Primitive long, so an unset value reads as 0 rather than null.
     */
    private long org_type_id; // 对应的所在单位类型

    /**
     * @return 返回 org_type_id。
     */
    public long getOrg_type_id() {
        return org_type_id;
    }

    /**
     * @param org_type_id
     *            要设置的 org_type_id。
     */
    public void setOrg_type_id(long org_type_id) {
        this.org_type_id = org_type_id;
    }
}
