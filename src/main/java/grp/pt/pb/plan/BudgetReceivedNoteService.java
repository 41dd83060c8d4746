package grp.pt.pb.plan;

import grp.pt.bill.ConditionObj;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Note operations keyed by a list of year/package ids, in create, accept and print pairs, each
 * with a matching undo.
 */
public interface BudgetReceivedNoteService {
	/**
	 * 生成预算到达通知单
	 * 
	 * @param session
	 */
	public void createBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 取消生成预算到达通知单
	 * 
	 * @param session
	 */
	public void uncreateBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 设为已受理
	 * 
	 * @param session
	 */
	public void acceptBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 取消已受理
	 * 
	 * @param session
	 */
	public void unacceptBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 打印预算到达通知单
	 * 
	 * @param session
	 */
	public void printBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 取消打印预算到达通知单
	 * 
	 * @param session
	 */
	public void unprintBudgetReceivedNote(Session session,
			List<Long> years_packages);

	/**
	 * 载入通知单
	 * 
	 * @param columns
	 * @param years_packages
	 * @return
	 */
	public List<PlanBudgetReceivedNote> loadBudgetReceivedNote(
			Session session, List<String> columns,
			List<Long> years_packages);

	/**
	 * 载入数据
	 * 
	 * @param columns
	 * @param conditionObj
	 * @return
	 */
	public List<PlanBudgetReceivedNote> loadBudgetReceivedNotes(
			Session session, List<String> columns,
			ConditionObj conditionObj);
}
