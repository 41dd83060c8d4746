/*
 * Represents the same batch request voucher header as BatchreqVoucher, but as a subtype of
 * AccountSupport implementing Confirmable, Printable, Cloneable and IVoucher, so it can be passed
 * wherever those types are expected. The snake_case getters and setters store and return the
 * class's own fields. Of the interface methods, only getCode and setCode touch state, mapping onto
 * bill_no. The rest return fixed 0 or null values, or discard their argument. A caller must
 * therefore read the data through the snake_case accessors, for example getVt_code rather than
 * getVtCode.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * 资金额度凭证
 * 
 */
public class BatchreqVoucher4SDCCB extends AccountSupport implements
              Confirmable, Printable, Cloneable, IVoucher {

private static final long serialVersionUID = -4185153878406577879L;
	/**
	 * Shared by getBill_no/setBill_no and the interface pair getCode/setCode, so a value written
	 * through either path is read back by both.
	 */
	private String bill_no;
	private String pay_account_no;
	private String pay_account_bank;
	private String pay_account_name;
	private String payee_account_bank;
	private String payee_account_name;
	private String payee_account_no;
	private BigDecimal pay_amt;
	private String batchreq_date;
	private String remark;
	private String admdiv_code;
	private String vt_code;
	private long create_user_id;
	private String create_user_name;
	private String create_date;
	private int pay_allnum;
	private int print_num;
	private String print_date;
	private int batchreq_status;
	private String batchreq_cstatus;

	/**
	 * Starts at 0 in each new instance.
	 */
	private int type = 0;//类型      资金额度凭证

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public BigDecimal getPay_amt() {
		return pay_amt;
	}

	public void setPay_amt(BigDecimal pay_amt) {
		this.pay_amt = pay_amt;
	}

	public String getBatchreq_date() {
		return batchreq_date;
	}

	public void setBatchreq_date(String batchreq_date) {
		this.batchreq_date = batchreq_date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public long getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(long create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	/**
	 * Named with a 1 suffix, and it is the only getter in this class that returns create_date.
	 */
	public String getCreate_date1() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getPay_allnum() {
		return pay_allnum;
	}

	public void setPay_allnum(int pay_allnum) {
		this.pay_allnum = pay_allnum;
	}

	public int getPrint_num() {
		return print_num;
	}

	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	/**
	 * The String print_date is read here because getPrint_date() is taken by the interface
	 * override that returns Timestamp. Java does not allow two no-argument methods with the same
	 * name and different return types.
	 */
	public String getPrint_date1() {
		return print_date;
	}

	/**
	 * Stores the String date. The Timestamp overload of setPrint_date further down does not write
	 * this field.
	 */
	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}

	public int getBatchreq_status() {
		return batchreq_status;
	}

	public void setBatchreq_status(int batchreq_status) {
		this.batchreq_status = batchreq_status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBatchreq_cstatus() {
		return batchreq_cstatus;
	}

	public void setBatchreq_cstatus(String batchreq_cstatus) {
		this.batchreq_cstatus = batchreq_cstatus;
	}


	/**
	 * getPlanId, getBudgetId and getId return 0 whatever the fields hold, so every instance
	 * reports the same id 0.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	@Override
	public void setConfirm_date(Timestamp date) {

	}

	/**
	 * The detail is discarded, so detailSize stays 0 and getDetails returns null after any number
	 * of calls.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {

	}

	@Override
	public int detailSize() {
		return 0;
	}

	@Override
	public List<? extends Billable> getDetails() {
		return null;
	}

	/**
	 * Returns null, not pay_amt, so read the amount through getPay_amt. setAmount below leaves
	 * pay_amt unchanged.
	 */
	@Override
	public BigDecimal getAmount() {
		return null;
	}

	@Override
	public long getId() {
		return 0;
	}

	/**
	 * Returns bill_no. For example, after setBill_no("B01") this gives "B01", and after
	 * setCode("B02") getBill_no returns "B02".
	 */
	@Override
	public String getCode() {
		return this.bill_no;
	}

	/**
	 * Property access by name is not wired to the fields. getProperty and getPropertyType return
	 * null for any name, setProperty ignores its arguments, and none of them throws.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return null;
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return null;
	}

	@Override
	public void setAmount(BigDecimal amount) {

	}

	@Override
	public void setAuditRemark(String auditRemark) {

	}

	@Override
	public void setCode(String billCode) {
		this.bill_no = billCode;
	}

	@Override
	public void setId(long billid) {

	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {

	}

	/**
	 * Discards the Timestamp, so print_date keeps whatever the String setter stored.
	 */
	@Override
	public void setPrint_date(Timestamp t) {

	}

	/**
	 * The camel-case getters from here through getWriteOffStatus return null, even when a matching
	 * snake_case field such as admdiv_code, pay_account_no or vt_code holds a value.
	 */
	@Override
	public String getAdmdivCode() {
		return null;
	}

	@Override
	public String getAmt() {
		return null;
	}

	@Override
	public String getChangeDate() {
		return null;
	}

	@Override
	public String getChangeType() {
		return null;
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	@Override
	public String getPageNo() {
		return null;
	}

	@Override
	public String getPayAcctBank() {
		return null;
	}

	@Override
	public String getPayAcctCode() {
		return null;
	}

	@Override
	public String getPayAcctName() {
		return null;
	}

	@Override
	public String getPayAcctNo() {
		return null;
	}

	@Override
	public String getPaySummaryName() {
		return null;
	}

	@Override
	public String getPayeeAcctBank() {
		return null;
	}

	@Override
	public String getPayeeAcctBankNo() {
		return null;
	}

	@Override
	public String getPayeeAcctName() {
		return null;
	}

	@Override
	public String getPayeeAcctNo() {
		return null;
	}


	@Override
	public String getTransId() {
		return null;
	}

	@Override
	public String getVouNo() {
		return null;
	}

	@Override
	public String getVtCode() {
		return null;
	}

	@Override
	public String getVtDate() {
		return null;
	}

	@Override
	public String getWriteOffStatus() {
		return null;
	}

	@Override
	public void setTransId(String transId) {

	}

	/**
	 * Returns null in every case. The stored print date is available only as a String through
	 * getPrint_date1.
	 */
	@Override
	public Timestamp getPrint_date() {
		return null;
	}

	@Override
	public String getPayeraddr() {
		return null;
	}

	/**
	 * Returns the boxed Integer 0, not null, so a caller that unboxes the result does not fail.
	 */
	@Override
	public Integer getIsDetailTrade() {
		return 0;
	}

	/**
	 * Returns 0 for every instance.
	 */
	@Override
	public int getPayType() {
		return 0;
	}

}
