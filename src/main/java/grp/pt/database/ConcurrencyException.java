/*
 * Unchecked exception for a concurrent update conflict, carrying a message and optionally the
 * cause.
 */
package grp.pt.database;

/**
 * 并发更新冲突：更新时数据已被他人修改（如版本号或额度不符）。调用方不必声明。
 */
public class ConcurrencyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConcurrencyException(String message) {
		super(message);
	}

	public ConcurrencyException(String message, Throwable cause) {
		super(message, cause);
	}
}
