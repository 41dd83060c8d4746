/*
 * Runs the parent voucher preparation, then handles vouchers with business type code "3" whose
 * original payee account number is blank or "0". For those it replaces the payee account number
 * and name with an account looked up by type "8" and the voucher's admdiv code. A failed lookup is
 * only logged, and the copied payee fields are kept.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.StringUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class DirectVoucherImpl extends PayVoucherImpl {

	private static Logger log = Logger.getLogger(DirectVoucherImpl.class);

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		// The parent copies original payee fields into working fields first, so the overwrite
		// below wins. Its return value is passed back unchanged, and the loop runs whatever the
		// flag is.
		int save = super.beforeSave(lists, voucherFlag);
		try {
			for (Billable bill : lists) {
				PayVoucher p = (PayVoucher) bill;
				if(StringUtil.isNotEmpty(p.getBusiness_type_code())&&p.getBusiness_type_code().equals("3")){
					
					String accountNo = p.getOri_payee_account_no();
					if (!StringUtil.isTrimEmpty(accountNo) && !accountNo.trim().equals("0")) {
						continue;
					}
					BankAccount account= null;
					try {
						account = BankAccountValueSetUtil.findAccount("8",p.getAdmdiv_code());
					}catch (Exception ex){
						log.info("凭证["+bill.getCode()+"]未找到区划["+p.getAdmdiv_code()+"]对应的工资统发户！");
					}
					if (account != null) {
						p.setPayee_account_no(account.getAccount_no());
						p.setPayee_account_name(account.getAccount_name());
					}
				}
			}
			return save;
		} catch (Exception e) {
			log.error("直接支付回调失败", e);
			// Any exception from the loop is rethrown unchecked, with its message appended.
			throw new RuntimeException("直接支付回调失败:" + e.getLocalizedMessage());
		}

	}

}
