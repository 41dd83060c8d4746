/*
 * Holds one row of counts and amounts for a voucher type and date: three amount/count pairs (pbc,
 * receive and notFeedback) plus a num_isSame flag. Nothing is computed or compared here. Each
 * setter assigns its argument directly, and each getter returns it unchanged.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

public class CheckAmtByPBCDTO {
	private int id;
	private String evoucher_type;
	private String vou_date;
	/**
	 * The BigDecimal totals are null until set, while the paired int counts start at 0, so an
	 * unfilled row shows a count of 0 next to a null amount.
	 */
	private BigDecimal pbc_allAmt;
	private int pbc_allNum;
	private BigDecimal receive_allAmt;
	private int receive_allNum;
	private BigDecimal notFeedback_allAmt;
	private int notFeedback_allNum;
	/**
	 * A String set by the caller. This class never compares pbc_allNum with receive_allNum to fill
	 * it.
	 */
	private String num_isSame;

	public String getNum_isSame() {
		return num_isSame;
	}

	public void setNum_isSame(String numIsSame) {
		num_isSame = numIsSame;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEvoucher_type() {
		return evoucher_type;
	}

	public void setEvoucher_type(String evoucherType) {
		evoucher_type = evoucherType;
	}

	public String getVou_date() {
		return vou_date;
	}

	public void setVou_date(String vouDate) {
		vou_date = vouDate;
	}

	public BigDecimal getPbc_allAmt() {
		return pbc_allAmt;
	}

	public void setPbc_allAmt(BigDecimal pbcAllAmt) {
		pbc_allAmt = pbcAllAmt;
	}

	public int getPbc_allNum() {
		return pbc_allNum;
	}

	public void setPbc_allNum(int pbcAllNum) {
		pbc_allNum = pbcAllNum;
	}

	public BigDecimal getReceive_allAmt() {
		return receive_allAmt;
	}

	public void setReceive_allAmt(BigDecimal receiveAllAmt) {
		receive_allAmt = receiveAllAmt;
	}

	public int getReceive_allNum() {
		return receive_allNum;
	}

	public void setReceive_allNum(int receiveAllNum) {
		receive_allNum = receiveAllNum;
	}

	public BigDecimal getNotFeedback_allAmt() {
		return notFeedback_allAmt;
	}

	public void setNotFeedback_allAmt(BigDecimal notFeedbackAllAmt) {
		notFeedback_allAmt = notFeedbackAllAmt;
	}

	public int getNotFeedback_allNum() {
		return notFeedback_allNum;
	}

	public void setNotFeedback_allNum(int notFeedbackAllNum) {
		notFeedback_allNum = notFeedbackAllNum;
	}

}
