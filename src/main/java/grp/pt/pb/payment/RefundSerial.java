/*
 * Holds one refund transaction record, with its amounts, payer and payee account details and
 * status codes, and exposes it through the Billable interface so billing code can handle it as a
 * bill. Only some Billable members are backed by fields: admdiv code, bill and biz type ids,
 * create date, create user id and name, and getAmount, which reads the income amount. The
 * remaining Billable getters return a constant 0 or null, and the remaining setters ignore their
 * argument, so values written through them are not kept. The record's own key lives in
 * trans_serial_id, which getId does not read.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * <p>
 * Title: 退款流水
 * </p>
 * <p>
 * Description:退款流水
 * </p>
 */
public class RefundSerial implements Serializable,Billable{

	/**
	 * Fixed serialization version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it stays null until set; getId reports 0 whatever this holds.
	 */
	private Long trans_serial_id ;// 流水本地ID
	
	private String trans_serial_no ; // '交易流水号',
	
	private String currency_type;//'币种',
	
	private String money_type; //'钞汇类别',
	
	/**
	 * Boxed Long, so it is null until setCreate_user_id runs; getCreate_user_id unboxes it.
	 */
	private  Long create_user_id ; //发起人id
	
	private  String create_user_code; //发起人编码
	
	private  String create_user_name; //发起人名字
	
	/**
	 * Backs both getCreate_date and setCreate_date from the Billable interface.
	 */
	private Timestamp creatDate;
	
	/**
	 * Primitive long, so it reads 0 until setBill_type_id runs; biz_type_id below behaves the same
	 * way.
	 */
	private long bill_type_id; //单据类型
	
	private long biz_type_id; //业务类型
	
	private String voucher_status;
	private String voucher_status_des;
	
	/**
	 * The three amounts start at BigDecimal.ZERO, so a fresh record reads zero rather than null;
	 * the setters accept null, which removes that guarantee.
	 */
	private BigDecimal pay_amount=(BigDecimal.ZERO);//支出
	
	private BigDecimal income_amount=(BigDecimal.ZERO);//收入
	
	private BigDecimal account_balance=(BigDecimal.ZERO);//余额
	
	private String trade_type;//'交易类型',
	
	private String ori_pay_voucher_code;// '原支付凭证编码',
	
	private String pay_account_name;//'付方户名',
	
	private String pay_account_no;//'付方帐号',
	
	private String pay_account_bank;//'付方开户行',
	
	private String payee_account_name;//'收方账户名称',
	
	private String payee_account_no;//'收方账号',
	
	private String payee_account_bank;//'收方银行名称,开户行名',
	
	private String trans_date;//'交易日期',	
	
	private String admdiv_code;//'行政区划代码'
	
	private String proc_kind; //'退款类别'
	 
	private String refund_remark;//'退款摘要'
	 
	/**
	 * Plain int, so it reads 0 until set.
	 */
	private int is_match; //'是否成功匹配一条业务记录id

	private int refund_status;  //'状态(0:入库 1:自动回单  2:自动付款 3:人工退款 4:其他处理）'

	private String pay_summary_name;  //'摘要名称'

	private String remark; // '备注'

	private String refund_pay_voucher_code;//'退款支付凭证编码'

	public String getRefund_remark() {
		return refund_remark;
	}	
	
	public String getProc_kind() {
		return proc_kind;
	}

	public void setProc_kind(String proc_kind) {
		this.proc_kind = proc_kind;
	}

	public void setRefund_remark(String refund_remark) {
		this.refund_remark = refund_remark;
	}
	
	@Override
	public String getAdmdiv_code() {
		return admdiv_code;
	}

	@Override
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	@Override
	public long getAdjust_type_id() {
		return 0;
	}

	/**
	 * The Billable amount is the income side only. With income_amount 100.00 and pay_amount 30.00,
	 * this returns 100.00, not 70.00. setAmount stores nothing, so this value changes only through
	 * setIncome_amount.
	 */
	@Override
	public BigDecimal getAmount() {
		return this.getIncome_amount();
	}

	@Override
	public long getBill_type_id() {
		return bill_type_id;
	}

	/**
	 * Returns null, so Billable callers get no BizType object; only the numeric biz_type_id is
	 * kept.
	 */
	@Override
	public BizType getBizType() {
		return null;
	}

	@Override
	public long getBiz_type_id() {
		return biz_type_id;
	}

	@Override
	public String getCode() {
		return null;
	}

	/**
	 * Returns 0 whatever setId receives; the stored key is trans_serial_id.
	 */
	@Override
	public long getId() {
		return 0;
	}

	/**
	 * Any fieldName yields null here, and setProperty below discards its value, so property access
	 * by name carries no data for this record.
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
	public long getRcid() {
		return 0;
	}

	@Override
	public long getTask_id() {
		return 0;
	}

	@Override
	public long getTop_org_id() {
		return 0;
	}

	@Override
	public int getYear() {
		return 0;
	}

	/**
	 * This setter and the empty ones that follow ignore their argument, so the matching getters
	 * keep returning 0 or null after a call.
	 */
	@Override
	public void setAdjust_type_id(long adjustType) {
		
	}

	@Override
	public void setAmount(BigDecimal amount) {
		
	}

	@Override
	public void setAuditRemark(String auditRemark) {
		
	}

	@Override
	public void setBill_type_id(long bill_type_id) {
		this.bill_type_id = bill_type_id;
	}

	@Override
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}

	@Override
	public void setCode(String billCode) {
		
	}

	@Override
	public void setCreate_date(Timestamp creatDate) {
		this.creatDate = creatDate;
	}

	@Override
	public void setId(long billid) {
		
	}

	@Override
	public void setLast_ver(long lastVer) {
		
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		
	}

	@Override
	public void setRcid(long rcid) {
		
	}

	@Override
	public void setTask_id(long taskId) {
		
	}

	@Override
	public void setTop_org_id(long rgId) {
		
	}

	@Override
	public void setVt_code(String vtCode) {
		
	}

	@Override
	public void setYear(int year) {
		
	}

	/**
	 * Base-data lookups by Element or by short code return 0 or null for any input; setBaseData
	 * and setBaseDataId store nothing.
	 */
	@Override
	public long getBaseDataId(Element element) {
		return 0;
	}

	@Override
	public long getBaseDataId(String eleShortCode) {
		return 0;
	}

	@Override
	public ElementDTO getBaseDataObj(Element element, String admdivCode) {
		return null;
	}

	@Override
	public ElementDTO getBaseDataObj(String eleShortCode, String admdivCode) {
		return null;
	}

	@Override
	public void setBaseData(Element element, ElementDTO eleValue) {
		
	}

	@Override
	public void setBaseDataId(Element element, long id) {	
	}

	/**
	 * Accepts any BizType, including null, and performs no checks, so it never throws.
	 */
	@Override
	public void validate(BizType bizType) {
	}


	@Override
	public Timestamp getCreate_date() {
		return creatDate;
	}

	/**
	 * The primitive argument is autoboxed into the Long field; after this call getCreate_user_id
	 * can unbox without failing.
	 */
	@Override
	public void setCreate_user_id(long user_id) {
		this.create_user_id=user_id;
	}

	public Long getTrans_serial_id() {
		return trans_serial_id;
	}

	public void setTrans_serial_id(Long trans_serial_id) {
		this.trans_serial_id = trans_serial_id;
	}
	public String getCurrency_type() {
		return currency_type;
	}

	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}

	public String getMoney_type() {
		return money_type;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public String getCreate_user_code() {
		return create_user_code;
	}

	public void setCreate_user_code(String create_user_code) {
		this.create_user_code = create_user_code;
	}

	@Override
	public String getCreate_user_name() {
		return create_user_name;
	}

	@Override
	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	public BigDecimal getIncome_amount() {
		return income_amount;
	}

	public void setIncome_amount(BigDecimal income_amount) {
		this.income_amount = income_amount;
	}

	public BigDecimal getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(BigDecimal account_balance) {
		this.account_balance = account_balance;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getOri_pay_voucher_code() {
		return ori_pay_voucher_code;
	}

	public void setOri_pay_voucher_code(String ori_pay_voucher_code) {
		this.ori_pay_voucher_code = ori_pay_voucher_code;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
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

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getTrans_date() {
		return trans_date;
	}

	public void setTrans_date(String trans_date) {
		this.trans_date = trans_date;
	}

	public String getTrans_serial_no() {
		return trans_serial_no;
	}

	public void setTrans_serial_no(String trans_serial_no) {
		this.trans_serial_no = trans_serial_no;
	}

	public String getVoucher_status() {
		return voucher_status;
	}

	public void setVoucher_status(String voucher_status) {
		this.voucher_status = voucher_status;
	}

	public String getVoucher_status_des() {
		return voucher_status_des;
	}

	public void setVoucher_status_des(String voucher_status_des) {
		this.voucher_status_des = voucher_status_des;
	}

	public int getIs_match() {
		return is_match;
	}

	public void setIs_match(int is_match) {
		this.is_match = is_match;
	}

	/**
	 * Returns the raw int code; nothing here restricts it to the values listed on the field.
	 */
	public int getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(int refund_status) {
		this.refund_status = refund_status;
	}

	public String getPay_summary_name() {
		return pay_summary_name;
	}

	public void setPay_summary_name(String pay_summary_name) {
		this.pay_summary_name = pay_summary_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRefund_pay_voucher_code() {
		return refund_pay_voucher_code;
	}

	public void setRefund_pay_voucher_code(String refund_pay_voucher_code) {
		this.refund_pay_voucher_code = refund_pay_voucher_code;
	}

	/**
	 * Unboxes create_user_id, so calling it before setCreate_user_id throws NullPointerException.
	 */
	@Override
	public long getCreate_user_id() {
		return this.create_user_id;
	}
	

}
