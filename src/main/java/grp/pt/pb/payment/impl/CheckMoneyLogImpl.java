/*
 * Provides the check-money log service with no behaviour: adding a log does nothing and every load
 * method returns null, so callers receive null instead of a page, list or log.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.payment.CheckMoneyLog;
import grp.pt.pb.payment.ICheckMoneyLogService;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Title: CheckMoneyLogImpl
 * 审批日志service
 */
public class CheckMoneyLogImpl implements ICheckMoneyLogService {

	public CheckMoneyLogImpl() {
	}

	@Override
	public void addCheckMoneyLogs(Session sc, CheckMoneyLog log) {
	}

	@Override
	public ReturnPage loadCheckMoneyLogs(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
		
		// Returns null whatever field names, conditions or paging are passed.
		return null;
	}

	@Override
	public List<CheckMoneyLog> loadCheckMoneyLogs(Session sc, long user_id) {
		
		return null;
	}

	@Override
	public CheckMoneyLog loadCheckMoneyLog(Session sc, long user_id, String date, int result) {
		return null;
	}

}
