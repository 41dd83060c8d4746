/*
 * Unchecked exception for failures while querying bills, with constructors that hand message and
 * cause straight to RuntimeException.
 */
package grp.pt.bill.engine;

/**
 * 单据查询异常
 *
 */
public class BillQueryException extends RuntimeException {

	private static final long serialVersionUID = 5271489011394450598L;

	public BillQueryException() {
	}

	public BillQueryException(String message, Throwable cause) {
		super(message, cause);
	}

	public BillQueryException(String message) {
		super(message);
	}

	public BillQueryException(Throwable cause) {
		super(cause);
	}

}
