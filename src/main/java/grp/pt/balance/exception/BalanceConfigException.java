/*
 * Unchecked exception for balance configuration errors, so callers need not declare it.
 */
package grp.pt.balance.exception;

/**
 * 余额控制类型未定义
 * 
 */
public class BalanceConfigException extends RuntimeException {
	private static final long serialVersionUID = 7105575956827893377L;
	
	public BalanceConfigException() {
        super();
    }
    public BalanceConfigException(String message) {
        super(message);
    }

    public BalanceConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is copied from the cause, so a null cause throws NullPointerException here.
     */
    public BalanceConfigException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
