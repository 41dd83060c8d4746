/*
 * General unchecked exception of this package; its constructors only forward a message and a cause
 * to BaseException.
 */
package grp.pt.pb.exception;

public class PbException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PbException() {
		super();
	}

	public PbException(String msg) {
		super(msg);
	}

	public PbException(Throwable t) {
		super(t);
	}

	public PbException(String msg, Throwable t) {
		super(msg, t);
	}

}
