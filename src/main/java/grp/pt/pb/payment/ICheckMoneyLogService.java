/*
 * Declares access to check-money logs: a paged query, all logs of one bill, one log looked up by
 * pay voucher, bank number and add count, and adding a log.
 */
package grp.pt.pb.payment;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

public interface ICheckMoneyLogService {

	ReturnPage loadCheckMoneyLogs(Session session, List<String> properties, ConditionObj obj, Paging paging);

	List<CheckMoneyLog> loadCheckMoneyLogs(Session session, long billId);

	CheckMoneyLog loadCheckMoneyLog(Session session, long payVoucherId,String bankNo,int addCount);

	void addCheckMoneyLogs(Session session, CheckMoneyLog log);

}
