package grp.pt.pb.plan;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 用款计划清算通知单
 *
 */
public interface PlanClearNoteService {
	/**
	 * 用款计划清算通知单分页
	 * @param session
	 * @param showColumn
	 * @param conditionObj
	 * @param paging
	 */
	ReturnPage loadPlanClearNotes(Session session,List<String> showColumn, ConditionObj conditionObj,Paging paging);
	/**
	 * 根据ID打印清算通知单
	 * @param session
	 * @param ids
	 */
	void printPlanClearNote(Session session, long[] ids)throws Exception;

	
	/**
	 * 签发并发送清算通知单
	 * @param session
	 * @param billIds 清算通知单
	 */
	void signAndSendPlanClearNotes(Session session, long[] billIds);

	/**
	 * 重新发送清算通知单
	 * @param session
	 * @param billIds 清算通知单
	 */
	void sendPlanClearNotesAgain(Session session, long[] billIds);

}
