/*
 * Implements MethodRequest with a call that only writes an info log line when info logging is
 * enabled.
 */
package grp.pt.workflow.thread;

import org.apache.log4j.Logger;

/**
 * @see grp.pt.workflow.thread.MethodRequest
 */
public class MethodRequestSample implements MethodRequest {
	private static final Logger log = Logger.getLogger(MethodRequestSample.class);

	public MethodRequestSample() {
	}

	public void call() {
		if (log.isInfoEnabled())
			log.info("execute call");
	}
}
