/*
 * Unchecked exception type whose constructors pass a message and/or cause up to RuntimeException.
 */
package grp.exinterface.exception;

public class ExInterfaceException extends RuntimeException {

	private static final long serialVersionUID = 93325801277145083L;

	public ExInterfaceException() {
		
	}

	public ExInterfaceException(String message) {
		super(message);
	}

	public ExInterfaceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExInterfaceException(Throwable cause) {
		// cause must not be null, because its message is read here to become this exception's
		// message.
		super(cause.getMessage(), cause);
	}

}
