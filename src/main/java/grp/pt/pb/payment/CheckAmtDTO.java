/*
 * Carries one row of check totals for a voucher type, number and date. It holds amount and count
 * pairs for the mof, receive, pay, return and notAffirm groups, and the outcome in num_isSame,
 * notSameReason, CHECKRESULT and CHECKREASON. It does no arithmetic: the code that fills it
 * decides whether the counts agree and writes the text fields. Getters and setters pass values
 * through unchanged.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

/** 校验 */
public class CheckAmtDTO {

	private int id;
	private String evoucher_type;
	private String voucher_no;
	private String vou_date;
	/**
	 * Each amount is a BigDecimal that stays null until set, while each count is an int starting
	 * at 0. Nothing here keeps an amount and its count in step.
	 */
	private BigDecimal mof_allAmt;
	private int mof_allNum;
	private BigDecimal receive_allAmt;
	private int receive_allNum;
	private BigDecimal pay_allAmt;
	private int pay_allNum;
	private BigDecimal return_allAmt;
	private int return_allNum;
	private BigDecimal notAffirm_allAmt;
	private int notAffirm_allNum;
	/**
	 * String results set by the caller, not derived from the counts above.
	 */
	private String num_isSame;
	private String notSameReason;
	/**
	 * The capitalised field names carry over into getCHECKRESULT and getCHECKREASON. Under
	 * JavaBeans naming, a name whose first two letters are capitals keeps its case, so the
	 * property is CHECKRESULT, not cHECKRESULT.
	 */
	private String CHECKRESULT;
	private String CHECKREASON;

	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucherNo) {
		this.voucher_no = voucherNo;
	}

	public String getNotSameReason() {
		return notSameReason;
	}

	public void setNotSameReason(String notSameReason) {
		this.notSameReason = notSameReason;
	}

	public String getEvoucher_type() {
		return evoucher_type;
	}

	public void setEvoucher_type(String evoucherType) {
		this.evoucher_type = evoucherType;
	}

	public BigDecimal getMof_allAmt() {
		return mof_allAmt;
	}

	public void setMof_allAmt(BigDecimal mofAllAmt) {
		this.mof_allAmt = mofAllAmt;
	}

	public int getMof_allNum() {
		return mof_allNum;
	}

	public void setMof_allNum(int mofAllNum) {
		this.mof_allNum = mofAllNum;
	}

	public BigDecimal getReceive_allAmt() {
		return receive_allAmt;
	}

	public void setReceive_allAmt(BigDecimal receiveAllAmt) {
		this.receive_allAmt = receiveAllAmt;
	}

	public int getReceive_allNum() {
		return receive_allNum;
	}

	public void setReceive_allNum(int receiveAllNum) {
		this.receive_allNum = receiveAllNum;
	}

	public BigDecimal getPay_allAmt() {
		return pay_allAmt;
	}

	public void setPay_allAmt(BigDecimal payAllAmt) {
		this.pay_allAmt = payAllAmt;
	}

	public int getPay_allNum() {
		return pay_allNum;
	}

	public void setPay_allNum(int payAllNum) {
		this.pay_allNum = payAllNum;
	}

	public BigDecimal getReturn_allAmt() {
		return return_allAmt;
	}

	public void setReturn_allAmt(BigDecimal returnAllAmt) {
		this.return_allAmt = returnAllAmt;
	}

	public int getReturn_allNum() {
		return return_allNum;
	}

	public void setReturn_allNum(int returnAllNum) {
		this.return_allNum = returnAllNum;
	}

	public String getVou_date() {
		return vou_date;
	}

	public void setVou_date(String vouDate) {
		this.vou_date = vouDate;
	}

	public BigDecimal getNotAffirm_allAmt() {
		return notAffirm_allAmt;
	}

	public void setNotAffirm_allAmt(BigDecimal notAffirmAllAmt) {
		this.notAffirm_allAmt = notAffirmAllAmt;
	}

	public int getNotAffirm_allNum() {
		return notAffirm_allNum;
	}

	public void setNotAffirm_allNum(int notAffirmAllNum) {
		this.notAffirm_allNum = notAffirmAllNum;
	}

	public String getNum_isSame() {
		return num_isSame;
	}

	public void setNum_isSame(String numIsSame) {
		this.num_isSame = numIsSame;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCHECKRESULT() {
		return CHECKRESULT;
	}

	/**
	 * Assigns the field without this, which works because the lower-case parameter checkresult
	 * does not shadow CHECKRESULT.
	 */
	public void setCHECKRESULT(String checkresult) {
		CHECKRESULT = checkresult;
	}

	public String getCHECKREASON() {
		return CHECKREASON;
	}

	public void setCHECKREASON(String checkreason) {
		CHECKREASON = checkreason;
	}

}
