/*
 * Unchecked exception for a business type that cannot be found; its constructors only pass the
 * message and cause on to RuntimeException.
 */
package grp.pt.bill;

/**
 * 当无法找到业务类型异常
 *
 */
public class BizTypeNotFoundException extends RuntimeException {
	private static final long serialVersionUID = -8334589243925976371L;

	public BizTypeNotFoundException() {
		super();
	}

	public BizTypeNotFoundException(String message) {
		super(message);
	}

	public BizTypeNotFoundException(Throwable cause) {
		super(cause);
	}

	public BizTypeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
