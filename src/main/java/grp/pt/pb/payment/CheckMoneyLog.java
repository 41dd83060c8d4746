/*
 * Records one money check entry: who checked, an original and a second amount, a remark, a date
 * string and an int result. It is Serializable with a fixed serialVersionUID, so its serialized
 * form stays stable across recompiles as long as the fields stay compatible. Getters and setters
 * do no conversion.
 */
package grp.pt.pb.payment;

import java.io.Serializable;
import java.math.BigDecimal;

public class CheckMoneyLog implements Serializable {

	private static final long serialVersionUID = -6651860855416069031L;

	private long log_id;
	private long check_user_id;
	private String check_user_code;
	private String check_user_name;
	/**
	 * The two amounts are independent BigDecimals, and nothing here computes one from the other.
	 */
	private BigDecimal dec_amount;
	private BigDecimal ori_amount;
	private String remark;
	private String check_date;
	/**
	 * Primitive, so an unset result reads 0.
	 */
	private int check_result;

	public long getLog_id() {
		return log_id;
	}

	public void setLog_id(long log_id) {
		this.log_id = log_id;
	}

	public long getCheck_user_id() {
		return check_user_id;
	}

	public void setCheck_user_id(long check_user_id) {
		this.check_user_id = check_user_id;
	}

	public String getCheck_user_code() {
		return check_user_code;
	}

	public void setCheck_user_code(String check_user_code) {
		this.check_user_code = check_user_code;
	}

	public String getCheck_user_name() {
		return check_user_name;
	}

	public void setCheck_user_name(String check_user_name) {
		this.check_user_name = check_user_name;
	}

	public BigDecimal getDec_amount() {
		return dec_amount;
	}

	public void setDec_amount(BigDecimal dec_amount) {
		this.dec_amount = dec_amount;
	}

	public BigDecimal getOri_amount() {
		return ori_amount;
	}

	public void setOri_amount(BigDecimal ori_amount) {
		this.ori_amount = ori_amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCheck_date() {
		return check_date;
	}

	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}

	public int getCheck_result() {
		return check_result;
	}

	public void setCheck_result(int check_result) {
		this.check_result = check_result;
	}

}
