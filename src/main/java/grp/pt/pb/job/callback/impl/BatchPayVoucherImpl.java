/*
 * This save hook for batch pay vouchers only changes new vouchers (flag 0). It sets the detail
 * count and voucherFlag 1, and copies each request's original payee name, account, bank and amount
 * into the working fields. A request is marked same-bank when its payee bank name contains a
 * configured bank name. Required info is set for every flag.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.BatchPayRequest;
import grp.pt.pb.payment.BatchPayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.StringUtil;

import java.util.List;

public class BatchPayVoucherImpl extends AutotaskCommonInvokerCaller
{

	@Override
	public int beforeSave(List<Billable> lists, int flag) throws Exception
	{
		if(flag==0){
			String bankNameStr = PbParameters.getStringParameter("pb.bankName");
			// pb.bankName holds names separated by '|', so "A Bank|B Bank" gives two names to
			// match.
			String[] bankNames = bankNameStr.split("\\|");
			for(Billable bill : lists){
				BatchPayVoucher  batchpayVoucher = (BatchPayVoucher) bill;
				List<Billable> details = batchpayVoucher.getDetails();
				batchpayVoucher.setTotal_num(details.size());
				batchpayVoucher.setVoucherFlag(1);
				for(Billable b : details){
					BatchPayRequest batchpayRequest = (BatchPayRequest) b;
					batchpayRequest.setBatchpay_voucher_code(batchpayVoucher.getBatchpay_voucher_code());
					batchpayRequest.setPayee_account_name(batchpayRequest.getOri_payee_account_name());
					batchpayRequest.setPayee_account_no(batchpayRequest.getOri_payee_account_no());
					batchpayRequest.setPayee_account_bank(batchpayRequest.getOri_payee_account_bank());
					batchpayRequest.setPay_amount(batchpayRequest.getOri_pay_amount());
					String payeeBankName = batchpayRequest.getPayee_account_bank();
					// Matching is by substring and stops at the first hit. A blank bank name or no
					// match leaves is_same_bank untouched.
					if(!StringUtil.isTrimEmpty(payeeBankName)){
						for(String bankName : bankNames){
							if(payeeBankName.contains(bankName)){
								batchpayRequest.setIs_same_bank(1);
								break;
							}
						}
					}
				}
				// The voucher amount is taken from its own original amount, not summed from the
				// details.
				batchpayVoucher.setPay_amount(batchpayVoucher.getOri_pay_amount());
			}
		}
		setRequisiteInfo(flag, lists);
		return AutotaskInvokerConstant.SAVE;
	}

}
