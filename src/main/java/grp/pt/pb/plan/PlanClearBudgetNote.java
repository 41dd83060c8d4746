package grp.pt.pb.plan;

/**
 *	用款计划清算收回预算额度接口单据
 *
 */
public class PlanClearBudgetNote {
}
