/*
 * Unchecked exception for a failed save of payment vouchers, with constructors for no detail, a
 * message or a cause.
 */
package grp.pt.pb.trans.ex;

/**
 * 保存支付凭证失败异常
 */
public class PbSaveBillsException extends RuntimeException {

    public PbSaveBillsException() {
        super();
    }
    
    public PbSaveBillsException(String msg) {
        super(msg);
    }
    
    public PbSaveBillsException(Throwable t) {
        super(t);
    }
}
