package grp.pt.workflow.thread;

/**
 * 此类主要用于ActiveObject模式的Sample
 */
public interface MethodRequest {
	/**
	 * do operation
	 * 
	 */
	public void call(); 

}
