/*
 * Unchecked exception for failures sending a message over a socket; the voucher number is set only
 * through the constructor, since there is no setter.
 */
package grp.pt.pb.trans.ex;

/**
 * 发送报文Socket异常
 */
public class PbSendSocketException extends RuntimeException {

	private static final long serialVersionUID = 1444653572322672677L;
	
	private String voucher_no;
	public String getVoucher_no() {
		return voucher_no;
	}
	
	public PbSendSocketException(){
		
	}

	public PbSendSocketException(String voucher_no){
		this.voucher_no = voucher_no;
	}
}
