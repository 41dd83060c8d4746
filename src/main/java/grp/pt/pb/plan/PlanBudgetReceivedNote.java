package grp.pt.pb.plan;

/**
 *	用款计划分配预算上收额度接口单据
 *
 */
public class PlanBudgetReceivedNote {
}
