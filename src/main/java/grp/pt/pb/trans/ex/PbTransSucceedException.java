/*
 * Unchecked exception signalling that a voucher has already been paid and must not be paid again.
 */
package grp.pt.pb.trans.ex;

/**
 * 交易凭证已经支付异常
 * 
 */
public class PbTransSucceedException extends RuntimeException {

	private static final long serialVersionUID = 1740297331890652037L;

	public PbTransSucceedException() {
		super();
	}

	/**
	 * The voucher number is embedded in a fixed Chinese message saying the voucher with that
	 * number is already paid and cannot be paid again.
	 */
	public PbTransSucceedException(String voucherNo) {
		super("单号为" + voucherNo + "的支付凭证已经支付，不能再次支付！");
	}

	public PbTransSucceedException(Throwable t) {
		super(t);
	}
}
