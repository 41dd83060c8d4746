/*
 * Unchecked, so workflow failures pass up through callers without throws clauses.
 */
package grp.pt.workflow.core;

/**
 * 工作流流转异常：流程、节点或流转线配置不全，或任务无法按要求送审、退回、撤销.
 */
public class WorkflowException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WorkflowException(String message) {
		super(message);
	}
}
