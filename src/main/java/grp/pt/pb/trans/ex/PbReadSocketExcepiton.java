/*
 * Unchecked exception for socket read failures that can carry the voucher number being processed;
 * the no-argument constructor leaves that number null.
 */
package grp.pt.pb.trans.ex;

/**
 * 读取Socket异常
 */
public class PbReadSocketExcepiton extends RuntimeException {

	private static final long serialVersionUID = -6371556257209990285L;
	
	private String voucher_no;
	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucherNo) {
		voucher_no = voucherNo;
	}
	
	public PbReadSocketExcepiton(){
		
	}
	public PbReadSocketExcepiton(String voucher_no){
		this.voucher_no = voucher_no;
	}
}
