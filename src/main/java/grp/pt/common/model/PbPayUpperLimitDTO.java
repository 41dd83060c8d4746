/*
 * Per-bank payment limit setting: a mode code, a control type and control point, a bank id and a
 * user type, plus three BigDecimal amount limits. The user type also drives a derived display
 * label computed in getUser_type_view. Unlike most sibling models here, it does not implement
 * Serializable.
 */
package grp.pt.common.model;

import java.math.BigDecimal;

 public class PbPayUpperLimitDTO {

	private String pay_upperlimit_id;// 业务ID

	/**
	 * This is a primitive, so it reads 0 when never set. The Integer fields below read null
	 * instead, which lets callers tell an unset value apart from 0.
	 */
	private int set_mode_code;
	
	private Integer upperlimit_control_type;

	private Integer control_point;// 管控点

	private Long bank_id;// 银行ID

	private Integer user_type;

	private String user_type_view;
	
	/**
	 * The three amounts are BigDecimal and stay null until set. Nothing here checks their sign or
	 * scale.
	 */
	private BigDecimal sanebank_amount;// 同行行内限额

	private BigDecimal commonpay_amount;// 公用限额

	private BigDecimal cashpay_amount;// 个人现金额

	public int getSet_mode_code() {
		return set_mode_code;
	}

	public void setSet_mode_code(int setModeCode) {
		set_mode_code = setModeCode;
	}

	/**
	 * Also overwrites user_type_view on each call. There is no setter, so this is the only way it
	 * is filled. A null user_type gives a null view. Any value other than 1
	 * or 2, including 0, maps to the third label.
	 */
	public String getUser_type_view() {
		// The label is recomputed from user_type on every call, so it follows any later
		// setUser_type. The cached field is only current right after this getter runs.
		if (this.getUser_type() == null) {
			this.user_type_view = null;
		} else if (1 == this.getUser_type().intValue()) {
			this.user_type_view = "网点管理员";
		} else if (2 == this.getUser_type().intValue()) {
			this.user_type_view = "业务人员";
		} else {
			this.user_type_view = "行长";
		}
		return user_type_view;
	}

	public String getPay_upperlimit_id() {
		return pay_upperlimit_id;
	}

	public void setPay_upperlimit_id(String pay_upperlimit_id) {
		this.pay_upperlimit_id = pay_upperlimit_id;
	}

	public Integer getControl_point() {
		return control_point;
	}

	public void setControl_point(Integer control_point) {
		this.control_point = control_point;
	}

	public Long getBank_id() {
		return bank_id;
	}

	public void setBank_id(Long bank_id) {
		this.bank_id = bank_id;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}

	public BigDecimal getSanebank_amount() {
		return sanebank_amount;
	}

	public void setSanebank_amount(BigDecimal sanebank_amount) {
		this.sanebank_amount = sanebank_amount;
	}

	public BigDecimal getCommonpay_amount() {
		return commonpay_amount;
	}

	public void setCommonpay_amount(BigDecimal commonpay_amount) {
		this.commonpay_amount = commonpay_amount;
	}

	public BigDecimal getCashpay_amount() {
		return cashpay_amount;
	}

	public void setCashpay_amount(BigDecimal cashpay_amount) {
		this.cashpay_amount = cashpay_amount;
	}

    public Integer getUpperlimit_control_type() {
        return upperlimit_control_type;
    }

    public void setUpperlimit_control_type(Integer upperlimit_control_type) {
        this.upperlimit_control_type = upperlimit_control_type;
    }

}
