/*
 * Shared constants for the balance module: sequence names for id generation, 1/0 flags for
 * validity and end state, control-level codes, direction codes for transfers up and down, and
 * names used for serial (journal) records.
 */
package grp.pt.balance.common;

public class BalanceConstant {

    /**
     * 默认序列
     */
    public static final String SEQ_GAP_BAL_DEFAULT = "SEQ_GAP_BAL_DEFAULT";

    /**
     * 默认序列
     */
    public static final String SEQ_GAP_BALANCE_ID = "SEQ_GAP_BALANCE_ID";

    /**
     * 有效标识,有效
     */
    public static final int BAL_VALID_TURE = 1;

    /**
     * 有效标识,无效
     */
    public static final int BAL_VALID_FALSE = 0;

    /**
     * 结束标识,有效
     */
    public static final int BAL_END_TURE = 1;

    /**
     * 结束标识,无效
     */
    public static final int BAL_END_FALSE = 0;

    /**
     * 控制级次: 从分间层级取数配置
     */
    public static final int BAL_CTRL_LEVEL_DEFAULT = 0;

    /**
     * 控制级次: 当前控制级次
     */
    public static final int BAL_CTRL_LEVEL_CONTROL = 1;

    /**
     * 控制级次: 当前非控制级次
     */
    public static final int BAL_CTRL_LEVEL_NOCONTROL = 2;

    /**
     * 上缴下拨方向,由上到下
     */
    public static final int BAL_CTRL_SIDE_DOWN = 0;

    /**
     * 上缴下拨方向,由下到上
     */
    public static final int BAL_CTRL_SIDE_UP = 1;

    /**
     * 流水表英文简写
     */
    public static final String BAL_SERIAL_TABLE = "_SERIAL";

    /**
     * Column names listed for serial records. The array is public, static and not final, so any
     * code can replace it or change its entries, and every user of the constant would see the
     * change.
     */
    public static String[] BAL_SERIAL_FIELDS = {"serial_id", "action_code", "voucher_id", "bill_type_id", "ctrl_type_id",
            "ctrl_level", "ctrl_field", "ctrl_side", "is_now"};

}
