/*
 * A serializable record for one write-off voucher. It holds the voucher's own id, the id and code
 * of the pay voucher it belongs to, two dates, two sets of account details, a batch number, an
 * amount, a print count and an admdiv code. Every accessor is a plain field read or write with no
 * checks.
 */
package grp.pt.pb.payment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * Description: 核销凭证实体
 * </p>
 */
public class WriteoffVoucher implements Serializable{
	/**
	 * An explicit serial id keeps the serialized form stable across recompiles; change it only if
	 * old serialized copies may be discarded.
	 */
	private static final long serialVersionUID = 2502388187522677898L;
	/**
	 * Boxed Longs, so both ids are null until set, unlike print_num, which starts at 0.
	 */
	private Long writeoff_voucher_id;//核销凭证ID
	
	private Long pay_voucher_id;//核销凭证主表ID
	
	private String pay_voucher_code;//核销凭证编码
	
	/**
	 * The write-off date is kept as a String while create_date is a Date; nothing here converts
	 * between them.
	 */
	private String writeoff_date;//核销日期
	
	private Date create_date;//创建日
	
	private String agent_business_no;//委托单位业务编号
	
	private String advance_account_no;//预算主管部门备用金专户余额对账表编号
	
	private String advance_account_name;//单位名称
	
	private String advance_account_bank;//开户银行
	
	private String batch_no;//批次号
	
	private String pay_account_no;//零余额账户账号
	
	private String pay_account_name;//零余额账户名称
	
	private String pay_account_bank;//零余额账户开户银行	
	
	/**
	 * Starts at BigDecimal.ZERO so an unset amount reads zero, but setPay_amount accepts null.
	 */
	private BigDecimal pay_amount=(BigDecimal.ZERO);//金额
	
	/**
	 * A plain counter with no bound and no increment method here; callers write the new count
	 * directly.
	 */
	private int print_num;//打印次数
	
	private String admdiv_code;

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public int getPrint_num() {
		return print_num;
	}

	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	public String getAdvance_account_no() {
		return advance_account_no;
	}

	public void setAdvance_account_no(String advance_account_no) {
		this.advance_account_no = advance_account_no;
	}

	public String getAdvance_account_name() {
		return advance_account_name;
	}

	public void setAdvance_account_name(String advance_account_name) {
		this.advance_account_name = advance_account_name;
	}

	public String getAdvance_account_bank() {
		return advance_account_bank;
	}

	public void setAdvance_account_bank(String advance_account_bank) {
		this.advance_account_bank = advance_account_bank;
	}

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getAgent_business_no() {
		return agent_business_no;
	}

	public void setAgent_business_no(String agent_business_no) {
		this.agent_business_no = agent_business_no;
	}
	public Long getPay_voucher_id() {
		return pay_voucher_id;
	}

	public void setPay_voucher_id(Long pay_voucher_id) {
		this.pay_voucher_id = pay_voucher_id;
	}

	public String getWriteoff_date() {
		return writeoff_date;
	}

	public void setWriteoff_date(String writeoff_date) {
		this.writeoff_date = writeoff_date;
	}

	public Date getCreate_date() {
		return create_date;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getCreate_date.
	 */
	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getPay_voucher_code() {
		return pay_voucher_code;
	}

	public void setPay_voucher_code(String pay_voucher_code) {
		this.pay_voucher_code = pay_voucher_code;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public Long getWriteoff_voucher_id() {
		return writeoff_voucher_id;
	}

	public void setWriteoff_voucher_id(Long writeoff_voucher_id) {
		this.writeoff_voucher_id = writeoff_voucher_id;
	}
}
