/*
 * Lazily created singleton whose generateUserTask wraps the context in a TaskMethodRequest and
 * calls it straight away.
 */
package grp.pt.workflow.core;

/**
 * 用户任务引擎
 */
public class WfUserTaskEngine {

	private static WfUserTaskEngine instance;
	public static WfUserTaskEngine getInstance(){
		if(instance==null){
			instance=new WfUserTaskEngine();
		}
		return instance;
	}
	/**
	 * 生成用户任务
	 */
	public void generateUserTask(WfContext wfContext){
		TaskMethodRequest taskTrigger=new TaskMethodRequest(wfContext);
		taskTrigger.call();
	}
}
