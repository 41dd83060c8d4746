/*
 * Plain bean for one transaction log row. TransServiceImpl reads it to decide whether a voucher
 * was already transferred. It has only getters and setters, and nothing is checked or derived.
 */
package grp.pt.pb.trans.model;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One bank transaction log row (table pb_trans_log); trans_succ_flag 0 before the trade, 1 succeeded, 2 failed.
 */
public class TransLogDTO {

	/**
	 * String key; manTrans passes it back as the id of its reply for a voucher that was already
	 * transferred.
	 */
	private String trans_log_id;

	/**
	 * A primitive int, so 0 when unset.
	 */
	private int trans_type;

	/**
	 * Null until set; BigDecimal keeps the exact amount without rounding.
	 */
	private BigDecimal trans_amount;

	private String voucher_no;

	private String trans_res_code;

	private String trans_res_msg;

	/**
	 * The creation moment is held twice, as a string date and as create_time, and this class never
	 * keeps the two in step.
	 */
	private String create_date;

	private String admdiv_code;

	private String vt_code;

	private String user_code;

	private String pay_account_no;

	private String bank_code;

	private String pay_account_name;

	private String payee_account_no;

	private String payee_account_name;

	private Timestamp create_time;

	/**
	 * clearTrans treats any value other than 1 as not yet succeeded when the bank reports success,
	 * and manTrans skips the bank only when the value is 1.
	 */
	private int trans_succ_flag;

	private String accthost_seqid;

	private String trans_channel;

	/**
	 * Part of the lookup key with voucher number, trade type, division and voucher type; it reads
	 * 0 when unset.
	 */
	private int year;

	/**
	 * An Integer, unlike the other flags, so it can be null when the value was never set.
	 */
	private Integer is_detail_trade;

	/**
	 * A primitive int, so 0 when unset, which is the same as a stored 0.
	 */
	private int pay_type;

	public String getTrans_log_id() {
		return trans_log_id;
	}

	public void setTrans_log_id(String trans_log_id) {
		this.trans_log_id = trans_log_id;
	}

	public int getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(int trans_type) {
		this.trans_type = trans_type;
	}

	public BigDecimal getTrans_amount() {
		return trans_amount;
	}

	public void setTrans_amount(BigDecimal trans_amount) {
		this.trans_amount = trans_amount;
	}

	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public String getTrans_res_code() {
		return trans_res_code;
	}

	public void setTrans_res_code(String trans_res_code) {
		this.trans_res_code = trans_res_code;
	}

	public String getTrans_res_msg() {
		return trans_res_msg;
	}

	public void setTrans_res_msg(String trans_res_msg) {
		this.trans_res_msg = trans_res_msg;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public String getVt_code() {
		return vt_code;
	}

	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public Timestamp getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Timestamp create_time) {
		this.create_time = create_time;
	}

	public int getTrans_succ_flag() {
		return trans_succ_flag;
	}

	public void setTrans_succ_flag(int trans_succ_flag) {
		this.trans_succ_flag = trans_succ_flag;
	}

	public String getAccthost_seqid() {
		return accthost_seqid;
	}

	public void setAccthost_seqid(String accthost_seqid) {
		this.accthost_seqid = accthost_seqid;
	}

	public String getTrans_channel() {
		return trans_channel;
	}

	public void setTrans_channel(String trans_channel) {
		this.trans_channel = trans_channel;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public Integer getIs_detail_trade() {
		return is_detail_trade;
	}

	public void setIs_detail_trade(Integer is_detail_trade) {
		this.is_detail_trade = is_detail_trade;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

}
