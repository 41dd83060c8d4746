/*
 * Unchecked exception that derives from BaseException directly rather than from PbException, so
 * catch blocks for PbException do not intercept it.
 */
package grp.pt.pb.exception;

public class PbConCurrencyException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PbConCurrencyException() {
		super();
	}

	public PbConCurrencyException(String msg) {
		super(msg);
	}

	public PbConCurrencyException(Throwable t) {
		super(t);
	}

	public PbConCurrencyException(String msg, Throwable t) {
		super(msg, t);
	}

}
