/*
 * Trade log handling for detail vouchers: bulk insert of WfTradeLog rows with state, trade and
 * operation types, copying a task's log to a bill, deriving a trade code, and saving details into
 * named tables.
 */
package grp.pt.workflow;

import grp.pt.util.exception.CommonException;
import grp.pt.workflow.model.WfTradeLog;

import java.util.List;

public interface IWfTradeService {
	
	public void insertTradeLogs(List<WfTradeLog> tradeLogs,int tradeState,int tradeType,int operType);
	
	public void copyTradeLog(long taskId,IDetailVoucher detail,long bill_id);
	
	public String getVoucherTradeCode(long bill_id,long src_user_id,long bill_type_id,int trade_type,IDetailVoucher tradeObj,List<WfTradeLog> workTradeEvents);

	public void saveDetailVoucher(String[] tables,int op_type,List<? extends IDetailVoucher> detailObjs) throws CommonException;
}
