/*
 * Read-only contract for a document under balance control: voucher, business, bill and control
 * type ids, voucher amount, control level, year and top org, plus the three control level codes.
 */
package grp.pt.balance.bo;

import grp.pt.bill.BaseDatable;

import java.math.BigDecimal;

public interface Balanceable extends BaseDatable{

    public long getVoucher_id();

    public long getBiz_type_id();

    public long getBill_type_id();

    public long getCtrl_type_id();

    public BigDecimal getVou_amount();

    public int getCtrl_level();

    public int getYear();

    public long getTop_org_id();

    /** 额度控制级次：默认 */
    public static final int BAL_CTRL_LEVEL_DEFAULT = 0;
    /** 额度控制级次：控制 */
    public static final int BAL_CTRL_LEVEL_CONTROL = 1;
    /** 额度控制级次：不控制 */
    public static final int BAL_CTRL_LEVEL_NOCONTROL = 2;
}
