/*
 * Periodic variant of the check-amount voucher covering a date range, split into numbered packets,
 * with the source totals and the check outcome. Its own id and code fields back the inherited
 * getId, setId, getCode and setCode. The count comes from the inherited allNum, which this class
 * does not shadow. Two sets of begin and end dates are kept as independent strings, and nothing
 * here relates them.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

public class BankRegularCheckAmtVoucher extends BankCheckAmtVoucher {
	
	private static final long serialVersionUID = -9040082760549582351L;
	
	private String check_begin_date;//対账开始日期
	private String check_end_date;//对账结束日期
	/**
	 * src_allamt and src_allnum are stored apart from the inherited allAmt and allNum, so setting
	 * one pair never changes the other.
	 */
	private BigDecimal src_allamt;//原签发凭证总金额
	private int src_allnum;//原签发总笔数
	private String checkResult;//对账结果
	private String checkReason;//对账原因
	/**
	 * Both default to 0 and accept any int; nothing here checks that cur_pack_no stays within
	 * child_pack_num.
	 */
	private int child_pack_num;//总包数
	private int cur_pack_no;//包号
	
	private long bank_regular_checkamt_id;
	private String bank_regular_checkamt_code;
	
	/**
	 * begin_date and end_date are separate from check_begin_date and check_end_date, and setting
	 * one pair leaves the other null.
	 */
	private String begin_date;//签发凭证对账开始日期
	private String end_date;//签发凭证对账结束日期
	private String evoucher_type;//电子凭证类型
	private String check_date;//签发凭证对账日期
	
	public BankRegularCheckAmtVoucher(){}


	public long getBank_regular_checkamt_id() {
		return bank_regular_checkamt_id;
	}


	public void setBank_regular_checkamt_id(long bankRegularCheckamtId) {
		this.bank_regular_checkamt_id = bankRegularCheckamtId;
	}


	public String getBank_regular_checkamt_code() {
		return bank_regular_checkamt_code;
	}


	public void setBank_regular_checkamt_code(String bankRegularCheckamtCode) {
		this.bank_regular_checkamt_code = bankRegularCheckamtCode;
	}


	public String getBegin_date() {
		return begin_date;
	}


	public void setBegin_date(String beginDate) {
		this.begin_date = beginDate;
	}


	public String getEnd_date() {
		return end_date;
	}


	public void setEnd_date(String endDate) {
		this.end_date = endDate;
	}


	/**
	 * Returns bank_regular_checkamt_id instead of the base class's constant 0, so code reading the
	 * id through the base type gets this value.
	 */
	public long getId() {
		return this.bank_regular_checkamt_id;
	}

	public void setId(long id) {
		this.bank_regular_checkamt_id = id;
	}

	public String getCode() {
		return this.bank_regular_checkamt_code;
	}

	public void setCode(String code) {
		this.bank_regular_checkamt_code = code;
	}
	
	public String getCheck_begin_date() {
		return check_begin_date;
	}


	public void setCheck_begin_date(String checkBeginDate) {
		this.check_begin_date = checkBeginDate;
	}


	public String getCheck_end_date() {
		return check_end_date;
	}


	public void setCheck_end_date(String checkEndDate) {
		this.check_end_date = checkEndDate;
	}


	public String getCheckResult() {
		return checkResult;
	}


	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}


	public String getCheckReason() {
		return checkReason;
	}


	public void setCheckReason(String checkReason) {
		this.checkReason = checkReason;
	}


	public String getEvoucher_type() {
		return evoucher_type;
	}


	public void setEvoucher_type(String evoucherType) {
		this.evoucher_type = evoucherType;
	}


	public BigDecimal getSrc_allamt() {
		return src_allamt;
	}


	public void setSrc_allamt(BigDecimal srcAllamt) {
		this.src_allamt = srcAllamt;
	}


	public int getSrc_allnum() {
		return src_allnum;
	}


	public void setSrc_allnum(int srcAllnum) {
		this.src_allnum = srcAllnum;
	}


	public String getCheck_date() {
		return check_date;
	}


	public void setCheck_date(String checkDate) {
		this.check_date = checkDate;
	}


	public int getChild_pack_num() {
		return child_pack_num;
	}


	/**
	 * Sets child_pack_num although named with "no"; bean-style property tools will see a write
	 * property "child_pack_no" besides the read-write "child_pack_num".
	 */
	public void setChild_pack_no(int childPackNum) {
		this.child_pack_num = childPackNum;
	}


	/**
	 * Writes the same field as setChild_pack_no, so the last call of either wins.
	 */
	public void setChild_pack_num(int childPackNum) {
		this.child_pack_num = childPackNum;
	}


	public int getCur_pack_no() {
		return cur_pack_no;
	}


	public void setCur_pack_no(int curPackNo) {
		this.cur_pack_no = curPackNo;
	}

}
