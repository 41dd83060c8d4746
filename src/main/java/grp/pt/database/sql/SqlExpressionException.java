/*
 * Unchecked exception for this package. Its four constructors only forward a message and/or cause
 * to RuntimeException, so code that throws it need not declare it.
 */
package grp.pt.database.sql;

public class SqlExpressionException extends RuntimeException {
	private static final long serialVersionUID = -4637509939571777691L;

	public SqlExpressionException() {
		super();
	}

	public SqlExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

	public SqlExpressionException(String message) {
		super(message);
	}

	public SqlExpressionException(Throwable cause) {
		super(cause);
	}
}
