/*
 * Prepares a payable voucher before it is saved. A voucher that is already paid is refused, the
 * payer account fields are reset from their original values, and a missing code is filled from the
 * pay code. Only the first voucher in the list is examined, and the method returns 1 whenever it
 * does not throw; the other hooks do nothing.
 */
package grp.pt.pb.nontax.job.callback;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.nontax.adapter.util.NontaxExConstant;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.util.StringUtil;

import java.util.List;

public class PayableVoucherInvoker implements IAutotaskInvoker{

	@Override
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void afterSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> list,
			int voucherFlag) throws Exception {
		
	}

	@Override
	public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> list,
			int voucherFlag) throws Exception {
		
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		PayableVoucher payableVoucher = (PayableVoucher)lists.get(0);
		//支付成功的提示重新支付异常
		if(payableVoucher.getPay_status() == 1){
			throw new NontaxException(NontaxExConstant.PAYSTATUS_EXCEPTION);
		}
		payableVoucher.setPay_account_no(payableVoucher.getOri_pay_account_no());
		payableVoucher.setPay_account_name(payableVoucher.getOri_pay_account_name());
		payableVoucher.setPay_account_bank(payableVoucher.getOri_pay_account_bank());
		// A code holding the literal text "null" is treated the same as a null or empty code.
		if("null".equals(payableVoucher.getCode()) || StringUtil.isEmpty(payableVoucher.getCode())){
			payableVoucher.setCode(payableVoucher.getPay_code());
		}
		return 1;
	}

}
