/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package grp.pt.balance.exception;

/**
 * 额度控制异常：额度不足、额度记录缺失或额度流水不合法.
 */
public class BalanceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BalanceException(String message) {
		super(message);
	}
}
