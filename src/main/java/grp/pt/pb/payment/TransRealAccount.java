/*
 * Holds the actual payer and payee account name, number and bank entered for a transaction record.
 * These are six independent strings read and written through plain accessors; all are null until
 * set, and nothing checks them.
 */
package grp.pt.pb.payment;

/**
 * <p>Title: 流水真实付款账户录入</p>
 * <p>Description: 流水真实付款账户录入</p>
 */

public class TransRealAccount{
	/**
	 * Fields prefixed transPay describe the paying side and transPayee the receiving side; keep
	 * each triple together when copying to other records.
	 */
	private String transPayAccountName;
	private String transPayAccountNo;
	private String transPayAccountBank;
	private String transPayeeAccountName;
	private String transPayeeAccountNo;
	private String transPayeeAccountBank;	
	
	public String getTransPayAccountBank() {
		return transPayAccountBank;
	}
	public void setTransPayAccountBank(String transPayAccountBank) {
		this.transPayAccountBank = transPayAccountBank;
	}
	public String getTransPayAccountName() {
		return transPayAccountName;
	}
	public void setTransPayAccountName(String transPayAccountName) {
		this.transPayAccountName = transPayAccountName;
	}
	public String getTransPayAccountNo() {
		return transPayAccountNo;
	}
	public void setTransPayAccountNo(String transPayAccountNo) {
		this.transPayAccountNo = transPayAccountNo;
	}
	public String getTransPayeeAccountName() {
		return transPayeeAccountName;
	}
	public void setTransPayeeAccountName(String transPayeeAccountName) {
		this.transPayeeAccountName = transPayeeAccountName;
	}
	public String getTransPayeeAccountNo() {
		return transPayeeAccountNo;
	}
	public void setTransPayeeAccountNo(String transPayeeAccountNo) {
		this.transPayeeAccountNo = transPayeeAccountNo;
	}
	public String getTransPayeeAccountBank() {
		return transPayeeAccountBank;
	}
	public void setTransPayeeAccountBank(String transPayeeAccountBank) {
		this.transPayeeAccountBank = transPayeeAccountBank;
	}
}
