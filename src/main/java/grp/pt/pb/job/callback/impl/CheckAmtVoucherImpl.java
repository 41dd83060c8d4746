/*
 * These hooks pass budget check vouchers to the check amount service under the first top-level
 * user session. After confirmation, vt_code 3504 goes to clear-voucher checking. Before save with
 * type 1, vt_code 2504 or 2503 goes to pay-voucher checking. beforeSave returns NO_SVAE on every
 * path, so the engine never saves these lists itself.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.CheckAmtService;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.model.Session;

import java.util.List;

public class CheckAmtVoucherImpl extends AutotaskCommonInvokerCaller
{												   
	private static CheckAmtService CheckAmtService;
	static{
		if(CheckAmtService == null){
			CheckAmtService = StaticApplication.getCheckAmtService();
		}
	}
	
	@Override
	public void afterConfirmSucc(List<Billable> lists, int flag) throws Exception {
		// Only the first bill's vt_code decides, so the list is treated as a single voucher type,
		// and an empty list throws here.
		Object vt_code = lists.get(0).getProperty("vt_code");
		if ("3504".equals(vt_code)){
			List<Session> scList = SessionUtil.getTopUserSession();
			// Without a top user session, nothing is checked and the hook returns quietly.
			if(scList == null || scList.size() == 0){
				return;
			}
			CheckAmtService.checkClearVoucher(scList.get(0), lists);
		}
	}
	/**
	 * 支付额度预算检查凭证保存回调
	 */
	@Override
	public int beforeSave(List<Billable> lists, int type) throws Exception
	{
		if(lists == null){
			return AutotaskInvokerConstant.NO_SVAE;
		}
		if(type == 1){
		    Object bill_code = lists.get(0).getProperty("vt_code");
			if( "2504".equals(bill_code) || "2503".equals(bill_code)){
				List<Session> scList = SessionUtil.getTopUserSession();
				if(scList == null || scList.size() == 0){
					return AutotaskInvokerConstant.NO_SVAE;
				}
				CheckAmtService.checkPayVoucher(scList.get(0), lists);
			}
		}
		return AutotaskInvokerConstant.NO_SVAE;
	}

}
