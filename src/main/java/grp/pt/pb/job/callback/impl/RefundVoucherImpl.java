/*
 * Prepares refund vouchers before saving. For each one, it finds the original payment voucher with
 * the same admdiv code and year, a voucher code equal to the refund request code, and the same pay
 * amount. It copies that voucher's cash-transfer and write-off fields, then sets the refund's
 * status and query flag. The refund request codes from the last call stay in reqCodes.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.ListUtils;

import java.util.List;

public class RefundVoucherImpl extends AutotaskCommonInvokerCaller {

	public static PayService payService = null;

	static {
		if (payService == null) {
			payService = StaticApplication.getPayService();
		}
	}

	/**
	 * Rebuilt on every beforeSave call, with one entry per voucher in list order; it is public and
	 * held per instance.
	 */
	public String[] reqCodes;

	public RefundVoucherImpl() {
		super();
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		this.reqCodes = new String[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			PayVoucher payRefVoucher = (PayVoucher) lists.get(i);
			this.reqCodes[i] = payRefVoucher.getOri_refReq_code();
			// 根据退款申请code查询原凭证
			ConditionObj obj = new ConditionObj();
			ConditionPartObj adm = new ConditionPartObj("and", false, "admdiv_code",
					"=", payRefVoucher.getAdmdiv_code(), false, false, "");
			ConditionPartObj year = new ConditionPartObj("and", false, "year",
					"=", Integer.valueOf(payRefVoucher.getYear()), false, false, "");
			// The year is passed as an Integer and the amount as the refund's own amount; both are
			// marked with data type 1, unlike the text conditions.
			year.setDataType(1);
			ConditionPartObj code = new ConditionPartObj("and", false, "pay_voucher_code",
					"=", payRefVoucher.getOri_refReq_code(), false, false, "");
			ConditionPartObj amount = new ConditionPartObj("and", false, "pay_amount",
					"=", payRefVoucher.getPay_amount(), false, false, "");
			amount.setDataType(1);
			obj.addConditionPartObj(adm);
			obj.addConditionPartObj(year);
			obj.addConditionPartObj(code);
			obj.addConditionPartObj(amount);

			List<PayVoucher> oriVouchers = payService.loadPayVoucherByObj(SessionUtil.getSession(), obj);

			if (ListUtils.isEmpty(oriVouchers)) {
				// A voucher with no match aborts the whole call, and vouchers earlier in the list
				// have already been changed.
				throw new PbException("未找到与退款申请一致的数据，可能原因：原退款凭证编码或金额不匹配！");
			}
			// When several vouchers match, the first one returned is used.
			PayVoucher ori_voucher = oriVouchers.get(0);

			// 写入原支付凭证的一些字段
			payRefVoucher.setCashTransFlag(ori_voucher.getCashTransFlag());
			payRefVoucher.setWriteoffVouNo(ori_voucher.getWriteoffVouNo());
			payRefVoucher.setWriteoffVouSeqNo(ori_voucher.getWriteoffVouSeqNo());
			payRefVoucher.setWriteoffTlId(ori_voucher.getWriteoffTlId());

			VoucherStatus.R_VOCHER_Y_SIGN_RECEIVE_SUC.setVoucherStatus(payRefVoucher);

			payRefVoucher.setVoucher_query_flag(1);// 设置查询标识为已查询
		}
		return AutotaskInvokerConstant.SAVE;
	}

}
