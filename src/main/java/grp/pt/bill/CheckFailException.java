/*
 * Unchecked exception that carries a rule's error code along with its message; the constructor
 * that wraps another exception leaves the code null, so getErrorCode can return null.
 */
package grp.pt.bill;

/**
 * 单据数据校验失败时抛出此错误，可使用CheckRule.throwCheckFailException方法抛出.
 *
 */
public class CheckFailException extends RuntimeException {
	private static final long serialVersionUID = -3850015449550438380L;
	private String errorCode = null;

	public CheckFailException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

	public CheckFailException(Exception ex) {
        super(ex);
    }
		
	public String getErrorCode() {
		return errorCode;
	}
}
