/*
 * Unchecked exception type whose four constructors each pass their message and cause unchanged to
 * RuntimeException.
 */
package grp.pt.bill.engine;

public class BillTypeClassErrorException extends RuntimeException {

	private static final long serialVersionUID = -4640884581792338843L;

	public BillTypeClassErrorException() {
	}

	public BillTypeClassErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public BillTypeClassErrorException(String message) {
		super(message);
	}

	public BillTypeClassErrorException(Throwable cause) {
		super(cause);
	}

}
