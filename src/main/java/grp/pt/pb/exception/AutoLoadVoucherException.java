/*
 * Unchecked exception type with no state of its own; every constructor hands its message, cause or
 * both unchanged to BaseException.
 */
package grp.pt.pb.exception;

public class AutoLoadVoucherException extends BaseException {

	private static final long serialVersionUID = 7700880086036479154L;

	public AutoLoadVoucherException() {
		super();
	}

	public AutoLoadVoucherException(Throwable t) {
		super(t);
	}

	public AutoLoadVoucherException(String msg, Throwable t) {
		super(msg, t);
	}

	public AutoLoadVoucherException(String string) {
		super(string);
	}

}
