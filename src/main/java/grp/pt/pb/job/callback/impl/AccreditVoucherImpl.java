/*
 * This save hook for authorised clearing vouchers keeps the parent pay-voucher result and passes
 * it through unchanged. For new vouchers (flag 0) of business type 3 with no original payee
 * account, it fills the payee account number and name from the admdiv's account of type 8.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.StringUtil;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 授权清算凭证回调
 * 
 */
public class AccreditVoucherImpl extends PayVoucherImpl {
	private static Logger log = Logger.getLogger(AccreditVoucherImpl.class);
	private static BalanceService balanceService = null;

	static {
		// The bean is looked up once, when the class loads, and is shared by all instances.
		if (balanceService == null) {
			balanceService = (BalanceService) BeanFactoryUtil.getBean("pay.core.impl.balanceserviceimpl");
		}
	}

	@Override
	public int beforeSave(List<Billable> lists, int flag) throws Exception {
		int save = super.beforeSave(lists, flag);
		if (flag == 0) {
			for (Billable bill : lists) {
				PayVoucher payVoucher = (PayVoucher) bill;
				if(payVoucher.getBusiness_type_code() == null || !payVoucher.getBusiness_type_code().equals("3")) 
				  continue;
				String accountNo = payVoucher.getOri_payee_account_no();
				// An original account that is blank or "0" counts as missing, and only then is a
				// lookup done.
				if (StringUtil.isTrimEmpty(accountNo) || accountNo.trim().equals("0")) {
					BankAccount account = null;
					// A failed lookup is only logged at debug level. The payee fields stay as they
					// were, and the save continues for this voucher and the rest.
					try {
						account = BankAccountValueSetUtil.findAccount("8", payVoucher.getAdmdiv_code());
					} catch (Exception ex) {
						log.debug("未找到区划"+ payVoucher.getAdmdiv_code() + "对应的工资统发户");
					}
					if (account != null) {
						payVoucher.setPayee_account_no(account.getAccount_no());
						payVoucher.setPayee_account_name(account.getAccount_name());
					}
				}
			}
		}
		return save;
	}

}
