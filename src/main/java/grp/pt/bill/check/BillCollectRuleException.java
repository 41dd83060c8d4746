/*
 * Unchecked exception with a message and a string error code; the code stays "0" unless the
 * two-argument constructor or setErrorCode sets it.
 */
package grp.pt.bill.check;

/**
*單據解析異常; <br>
*<br>
*/
public class BillCollectRuleException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private String errorCode = "0";

    public BillCollectRuleException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;

    }

    public BillCollectRuleException(String errorMsg) {
        super(errorMsg);
    }

    /**
     * Wraps a cause exception; the error code keeps its "0" default.
     */
    public BillCollectRuleException(Exception ex) {
        super(ex);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
