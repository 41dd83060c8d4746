/*
 * Signals a failed business step; it carries only a message, which goes straight to PbException.
 */
package grp.pt.pb.exception;

/**
 * 业务处理（如要素取值）失败时抛出的异常。
 */
public class TransactionException extends PbException {

	private static final long serialVersionUID = 1L;

	public TransactionException(String msg) {
		super(msg);
	}
}
