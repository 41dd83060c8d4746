package grp.pt.workflow;

import grp.pt.workflow.core.WfContext;

/**
 * Guard checked before a workflow transfer is taken.
 */
public interface IWfTransferCondition {

	/**
	 * 根据业务数据，验证此转移的合法性，
	 * false:中断转移，并报异常
	 * 
	 * @param wfContext
	 * @return 是否通过转移条件
	 */
	public boolean isPassCondition(WfContext wfContext);

}
