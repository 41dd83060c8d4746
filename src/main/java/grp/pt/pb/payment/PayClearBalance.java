package grp.pt.pb.payment;

import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;

/**
 *        〈结算余额表类〉
 */
public class PayClearBalance extends AccountSupport {
	/**
	 * 类序列
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 余额ID
	 */
	private long balance_id;

	/**
	 * 余额
	 */
	private BigDecimal balance_amount;

	/**
	 * 支出
	 */
	private BigDecimal pay_amount;

	/**
	 * 细化金额
	 */
	private BigDecimal pay_refund_amount;

	/**
	 * 报表日期
	 */
	private String balance_date;

	/**
	 * 取得余额ID
	 * 
	 * @return 余额ID
	 */
	public long getBalance_id() {
		return balance_id;
	}

	/**
	 * 设定余额ID
	 * 
	 * @param balance_id
	 *            余额ID
	 */
	public void setBalance_id(long balance_id) {
		this.balance_id = balance_id;
	}

	/**
	 * 取得余额
	 * 
	 * @return 余额
	 */
	public BigDecimal getBalance_amount() {
		return balance_amount;
	}

	/**
	 * 设定余额
	 * 
	 * @param balance_amount
	 *            余额
	 */
	public void setBalance_amount(BigDecimal balance_amount) {
		this.balance_amount = balance_amount;
	}

	/**
	 * 取得支出
	 * 
	 * @return 支出
	 */
	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	/**
	 * 设定支出
	 * 
	 * @param pay_amount
	 *            支出
	 */
	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	/**
	 * 取得细化金额
	 * 
	 * @return 细化金额
	 */
	public BigDecimal getPay_refund_amount() {
		return pay_refund_amount;
	}

	/**
	 * 设定细化金额
	 * 
	 * @param pay_refund_amount
	 *            细化金额
	 */
	public void setPay_refund_amount(BigDecimal pay_refund_amount) {
		this.pay_refund_amount = pay_refund_amount;
	}

	/**
	 * 取得报表日期
	 * 
	 * @return 报表日期
	 */
	public String getBalance_date() {
		// Kept as a string. Its format is whatever the caller stores, and nothing here parses or
		// checks it.
		return balance_date;
	}

	/**
	 * 设定报表日期
	 * 
	 * @param balance_date
	 *            报表日期
	 */
	public void setBalance_date(String balance_date) {
		this.balance_date = balance_date;
	}

	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	@Override
	public long getId() {
		return 0;
	}

}
