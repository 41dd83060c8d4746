/*
 * Exception type for the ss package whose four constructors pass message and cause unchanged to
 * PbException, adding no fields or behaviour.
 */
package grp.pt.pb.ss.ex;

import grp.pt.pb.exception.PbException;

/**   
 * @Description: 节点异常
 */
public class PbSsNodeException extends PbException {

	private static final long serialVersionUID = -697034728574098645L;

	public PbSsNodeException() {
	}

	public PbSsNodeException(String msg) {
		super(msg);
	}

	public PbSsNodeException(Throwable t) {
		super(t);
	}

	public PbSsNodeException(String msg, Throwable t) {
		super(msg, t);
	}

}
