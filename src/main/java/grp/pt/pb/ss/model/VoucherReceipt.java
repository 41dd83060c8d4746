package grp.pt.pb.ss.model;

/**
 * 防抵扣发票开取章隐号码列表
 */
public class VoucherReceipt {
}
