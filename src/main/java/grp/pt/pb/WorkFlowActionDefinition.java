/*
 * Integer codes for approval workflow actions (next, undo, back, invalidate, suspend, back to
 * initial, modify), shared as constants by implementing or referencing this interface.
 */
package grp.pt.pb;

public interface WorkFlowActionDefinition {
	/** 审批流程动作:下一步 */
	public static final int WORK_FLOW_NEXT = 2;
	/** 审批流程动作:退单 */
	public static final int WORK_FLOW_UNDO = 4;
	/** 审批流程动作:返回 */
	public static final int WORK_FLOW_BACK = 3;
	/** 审批流程动作:作废 */
	public static final int WORK_FLOW_INVALID = 7;
	/** 审批流程动作:挂起 */
	public static final int WORK_FLOW_SUSPEND = 5;
	
	/** 审批流程动作:返回初始化 */
	public static final int WORK_FLOW_BACK_ORIGION = 9;
	/** 审批流程动作:修改 */
	public static final int WORK_FLOW_MODIFY = 11;
}
