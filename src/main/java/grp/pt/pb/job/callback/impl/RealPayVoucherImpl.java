/*
 * Prepares real payment vouchers before saving. It flags negative amounts as abnormal, copies the
 * payer account into the clearing account, and restores the payee bank and amount from the
 * original fields. It then pushes the payer account and voucher code down to each request.
 * Finally, it applies the inherited common properties to the whole list.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.realpay.RealPayRequest;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.util.NumberUtil;
import grp.pt.util.PlatformUtils;

import java.math.BigDecimal;
import java.util.List;

public class RealPayVoucherImpl extends AutotaskCommonInvokerCaller {

	public RealPayVoucherImpl() {
		super();
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) {
		for (Billable bill : lists) {
			// 设置凭证是否正常
			BigDecimal payAmount = (BigDecimal) PlatformUtils.getProperty(bill, "pay_amount");
			// The check uses pay_amount as it stands before the original amount is copied in
			// below. A negative amount sets is_normal to 0; zero or a positive amount leaves it
			// unchanged.
			if (payAmount.compareTo(NumberUtil.BIG_DECIMAL_ZERO) < 0) {
				PlatformUtils.setProperty(bill, "is_normal", 0);
			}

			// 将实拨凭证付款人信息写入清算账号信息
			RealPayVoucher real = (RealPayVoucher) bill;
			real.setClear_account_no(real.getPay_account_no());
			real.setClear_account_name(real.getPay_account_name());
			real.setClear_acct_bank_name(real.getPay_account_bank());

			// 收款人账号信息
			real.setPayee_account_bank_no(real.getOri_payee_account_bank_no());
			real.setPayee_account_bank(real.getOri_payee_account_bank());
			real.setPay_amount(real.getOri_pay_amount());

			real.setVoucherFlag(1);

			// Requests take their own original payee bank and amount, but take payer fields from
			// the voucher.
			for (Billable detail : real.getDetails()) {
				RealPayRequest rpr = (RealPayRequest) detail;

				rpr.setPayee_account_bank_no(rpr.getOri_payee_account_bank_no());
				rpr.setPayee_account_bank(rpr.getOri_payee_account_bank());
				rpr.setPay_amount(rpr.getOri_pay_amount());

				rpr.setPay_account_no(real.getPay_account_no());
				rpr.setPay_account_name(real.getPay_account_name());
				rpr.setPay_account_bank(real.getPay_account_bank());

				rpr.setRealpay_voucher_code(real.getRealpay_voucher_code());
			}

		}

		setRequisiteInfo(voucherFlag, lists);

		return AutotaskInvokerConstant.SAVE;
	}

}
