/*
 * Unchecked exception that extends PbException, so handlers for PbException or BaseException also
 * catch it; it adds no behavior.
 */
package grp.pt.pb.exception;

public class FinIsinDayException extends PbException {

	private static final long serialVersionUID = -45234243454453L;

	public FinIsinDayException() {
		super();
	}

	public FinIsinDayException(String msg) {
		super(msg);
	}

	public FinIsinDayException(Throwable t) {
		super(t);
	}

	public FinIsinDayException(String msg, Throwable t) {
		super(msg, t);
	}
}
