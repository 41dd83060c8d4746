/*
 * Passes saved check vouchers to the reconciliation response handler. afterSave casts every bill
 * to CheckVoucher and hands the whole list to the check2555Service bean with a new session.
 * beforeSave returns 0, and the other hooks do nothing.
 */
package grp.pt.pb.nontax.job.callback;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.nontax.INontaxCheckService;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 *  非税对账流水自动处理
 */
public class NontaxCheckInvoker implements IAutotaskInvoker{

	/**
	 * Resolved once, at class load. This single bean handles the responses for every list passed
	 * in, whatever check type the vouchers carry.
	 */
	private static INontaxCheckService  check2555Impl = (INontaxCheckService) StaticApplication.getBean("check2555Service");
	@Override
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void afterSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		List<CheckVoucher> checkVouchers = new ArrayList<CheckVoucher>();
		for(Billable billable : lists){
			CheckVoucher checkVoucher = (CheckVoucher)billable;
			checkVouchers.add(checkVoucher);
		}
		check2555Impl.handleCheckResp(new Session(), checkVouchers);
		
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
		
		return 0;
	}

}
