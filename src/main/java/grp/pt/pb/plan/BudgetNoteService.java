/*
 * Declares the budget note and plan-recorded note operations, each taking the caller's Session.
 * Actions act on batches of note ids; the load methods take the wanted column names, a
 * ConditionObj filter and Paging, and return a ReturnPage. The back, print and uncreate methods
 * declare Exception, so callers must handle failures there.
 */
package grp.pt.pb.plan;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 预算通知单
 * 
 * 
 */
public interface BudgetNoteService {
	public void createBudgetReceivedNote(Session session, long[] ids);

	public void printPlanAgentNote(Session session, long[] ids)
			throws Exception;

	public ReturnPage loadBudgetNotes(Session session, List<String> columns,
			ConditionObj condition, Paging paging);

	public ReturnPage loadPlanRecordedNotes(Session session,
			List<String> columns, ConditionObj condition, Paging paging);

	public ReturnPage loadPlanRecordedNoteHis(Session session,
			List<String> columns, ConditionObj condition, Paging paging);

	public PlanDetail loadPlanDetail(Session session, ConditionObj conditions);

	/**
	 * Unlike the other id-batch actions, this one also takes an int condition argument alongside
	 * the ids.
	 */
	public void createPlanRecordedNotes(Session session, long[] ids,
			int condition);

	public List<?> loadBillsWithDetails(Session session, long billTypeId,
			long[] ids);

	public void backPlanAgentNoteVouches(Session session, long[] ids,
			String reason) throws Exception;

	public void signAndSendPlanAgentNoteReturn(Session session, long[] ids);

	public void sendPlanRecordedNoteAgain(Session session, long[] ids);

	public void recordAccount(Session session, long[] ids, String code,
			String createDate, String time);

	/**
	 * It has no public modifier, but interface methods are implicitly public, so it is as visible
	 * as the others.
	 */
	void unCreatePlanRecordedNotes(Session session, long[] ids) throws Exception;
}
