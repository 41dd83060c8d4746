/*
 * Collects voucher type codes, each a four-digit String constant whose Javadoc gives its business
 * meaning. Being Strings, they match only string values, so a type read as a number must be
 * converted first, e.g. 5201 to "5201".
 */
package grp.pt.pb.util;

/**
 * Holds only static constants and no state. ACCREDIT_EFUND_VT_CODE and ACCREDIT_EFUND_VT_CODE_HB
 * carry the same label but distinct codes, 2204 and 2251, so one does not match the other in a
 * comparison.
 */
public class VtConstant {

    /**
     * 直接支付
     */
    public static final String DIRECT_VT_CODE = "5201";
    /**
     * 授权支付
     */
    public static final String ACCREDIT_VT_CODE = "8202";
    /**
     * 二次分配
     */
    public static final String EDDZTZD_VT_CODE = "5105";
    /**
     * 直接申请退款
     */
    public static final String DIRECT_REFUND_VT_CODE = "2203";
    /**
     * 授权申请退款
     */
    public static final String ACCREDIT_EFUND_VT_CODE = "2204";
    /**
     * 授权申请退款
     */
    public static final String ACCREDIT_EFUND_VT_CODE_HB = "2251";
    /**
     * 异常报文
     */
    public static final String UNUSUAL_MESSAGE_VT_CODE = "2209";
    /**
     * 申请退款
     */
    public static final String REFUND_REQUEST_VT_CODE = "2252";
    /**
     * 直接申请退款回拨
     */
    public static final String DIRECT_REFUND_VOUCHER_VT_CODE = "5252";
    /**
     * 授权申请退款回拨
     */
    public static final String ACCREDIT_REFUND_VOUCHER_VT_CODE = "8252";
    /**
     * 清算申请书
     */
    public static final String APPLY_CLEAR_VT_CODE = "2301";
    /**
     * 退款申请书
     */
    public static final String APPLY_REFUND_VT_CODE = "2302";
    /**
     * 实拨授权
     */
    public static final String APPLY_REALREFUND_VT_CODE = "3208";
    /**
     * 资金调出
     */
    public static final String Z_APPLY_REALPAY_VT_CODE = "6201";
    /**
     * 资金调入
     */
    public static final String Z_APPLY_REALREFUND_VT_CODE = "6202";
    /**
     * 国库集中存放单位零余额账户资金调出
     */
    public static final String J_APPLY_REALPAY_VT_CODE = "6301";
    /**
     * 国库集中存放单位零余额账户资金调入
     */
    public static final String J_APPLY_REALREFUND_VT_CODE = "6302";
    /**
     * 授权支付工资凭证(清算)
     */
    public static final String WAGE_VT_CODE = "8251";
    /**
     * 实拨申请书
     */
    public static final String APPLY_REALPAY_VT_CODE = "5207";
    /**
     * 批量转账请款支付凭证(工资拨款:补拨直付:工资拨款:代发工资专业类(无折子))
     */
    public static final String WAGES_DIRECT_VT_CODE = "5291";
    /**
     * 批量转账退款请求清算凭证(工资审核告退用)
     */
    public static final String WAGES_DAILT_VT_CODE = "2293";
    /**
     * 批量转账退款清算凭证(工资拨款扣除专业类(无折子))
     */
    public static final String WAGES_DIRECT_REFUND_VT_CODE = "2291";

}
