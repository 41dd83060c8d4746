/*
 * Unchecked exception that carries an error code beside its message. Constructors that take no
 * code keep the empty-string default.
 */
package grp.pt.util.exception;

/**
 * 平台通用业务异常：带异常编码和提示信息，不强制调用方捕获。
 */
public class CommonException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** 异常编码，可以为空串 */
	private String exceptionCode = "";

	public CommonException() {
		super();
	}

	public CommonException(String message) {
		super(message);
	}

	public CommonException(String exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public CommonException(Throwable cause) {
		// Copies the cause's message so getMessage shows the underlying text; a null cause gives a
		// null message.
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public CommonException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommonException(String exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}

	/**
	 * Accepts null, so after this call getExceptionCode may return null.
	 */
	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
}
