/*
 * Represents one bank account, with its owner, bank, fund type, pay type, admdiv and flag fields,
 * as a serializable bean. Most accessors are plain, but a few shape their output: getBank_name
 * never returns null, getFund_type_code trims, and getFieldName maps a field name to a display
 * label from a static table shared by every instance. Two fields do not start at Java's zero
 * defaults: amount starts at BigDecimal.ZERO and is_valid at 1. A freshly built account therefore
 * reads as valid with a zero balance.
 */
package grp.pt.pb.common.model;

import grp.pt.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class BankAccount implements Serializable {

	private static final long serialVersionUID = 72659808318121794L;
	private String account_id;
	private String account_no;
	private String account_name;
	private String account_type_code;
	/**
	 * Primitive long, so an account with no bank id set reports 0.
	 */
	private long bank_id;
	private String bank_code;
	private String bank_name;
	/**
	 * 资金性质
	 */
	private String fund_type_code;
	/**
	 * 资金性质名称
	 */
	private String fund_type_name;
	/**
	 * 支付方式
	 */
	private String pay_type_code;
	/**
	 * 支付方式名称
	 */
	private String pay_type_name;

    private String finance_name; //财务人员名称
    private String finance_phone; //财务联系电话
    /**
     * Starting at ZERO lets callers add to the amount without a null check, though setAmount can
     * still store null.
     */
    private BigDecimal amount = BigDecimal.ZERO;//账户金额

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getFund_type_name() {
		return fund_type_name;
	}

	public void setFund_type_name(String fund_type_name) {
		this.fund_type_name = fund_type_name;
	}

	public String getPay_type_code() {
		return pay_type_code;
	}

	public void setPay_type_code(String pay_type_code) {
		this.pay_type_code = pay_type_code;
	}

	public String getPay_type_name() {
		return pay_type_name;
	}

	public void setPay_type_name(String pay_type_name) {
		this.pay_type_name = pay_type_name;
	}

	/**
	 * Static, hence shared by all accounts and skipped by serialization; getFieldName fills it
	 * lazily.
	 */
	private static Map<String,String> map = new HashMap<String,String>();//用于存放账户属性的字段名称
	/**
	 * 预算单位
	 */
	private String agency_code;
	/**
	 * 账户所属区划编码
	 */
	private String admdiv_code;
	/**
	 * 账户是否有效
	 */
	private int is_valid = 1;
	/**
	 * 是否是同行账户
	 */
	private int is_samebank;
	/**
	 * 是否是人行账户
	 */
	private int is_pbc;
	/**
	 * 机构类型
	 */
	private String org_code;
	/**
	 * 创建日期
	 */
	private String create_date;
	/**
	 * 行号
	 */
	private String bank_no;
	/**
	 * 账户是否现金账户
	 */
	private int is_cashpublic;
	/**
	 * 账户开户行地址
	 */
	private String bank_address;

    private String clear_bank_name;//清算行名称
	/**
	 * Customer number; it has no entry in the label table of getFieldName.
	 */
	private String cst_no;//客户号

	public String getClear_bank_name() {
		return clear_bank_name;
	}

	public void setClear_bank_name(String clear_bank_name) {
		this.clear_bank_name = clear_bank_name;
	}

	/**
	 * is_cashpublic is an int flag that reads 0 until set.
	 */
	public int getIs_cashpublic() {
		return is_cashpublic;
	}
	public void setIs_cashpublic(int is_cashpublic) {
		this.is_cashpublic = is_cashpublic;
	}
	public String getBank_no() {
		return bank_no;
	}
	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}
	public String getAccount_no() {
		return account_no;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getAccount_type_code() {
		return account_type_code;
	}
	public void setAccount_type_code(String account_type_code) {
		this.account_type_code = account_type_code;
	}
	public long getBank_id() {
		return bank_id;
	}
	public void setBank_id(long bank_id) {
		this.bank_id = bank_id;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	public String getBank_name() {
		// Returns an empty string in place of anything StringUtil.isEmpty reports as empty, so
		// callers can concatenate or compare without a null check.
		if(StringUtil.isEmpty(bank_name)){
			return "";
		}
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getFund_type_code() {
		// Null passes through unchanged; otherwise surrounding whitespace is trimmed, so a stored
		// value of A01 followed by a space reads back as A01.
		if(fund_type_code==null)return null;
		return fund_type_code.trim();
	}
	public void setFund_type_code(String fund_type_code) {
		this.fund_type_code = fund_type_code;
	}
	public String getAgency_code() {
		return agency_code;
	}
	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public int getIs_samebank() {
		return is_samebank;
	}
	public void setIs_samebank(int is_samebank) {
		this.is_samebank = is_samebank;
	}
	public String getOrg_code() {
		return org_code;
	}
	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getAccount_id() {
		return account_id;
	}
	public String getBank_address() {
		return bank_address;
	}
	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}
	/**
	 * is_pbc and is_samebank are int flags that read 0 until set.
	 */
	public int getIs_pbc() { return is_pbc; }
	public void setIs_pbc(int is_pbc) { this.is_pbc = is_pbc; }
	private String agency_name;
	
	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public String getFinance_name() {
		return finance_name;
	}

	public void setFinance_name(String finance_name) {
		this.finance_name = finance_name;
	}

	public String getFinance_phone() {
		return finance_phone;
	}

	public void setFinance_phone(String finance_phone) {
		this.finance_phone = finance_phone;
	}

	/**
	 * 获取账户属性字段中文名称
	 */
	public String getFieldName(String field) {
		
		// Although this is an instance method, it fills and reads the static table, so the first
		// call on any account populates it for all accounts.
		if (map.isEmpty()) {
			map.put("account_no", "账号");
			map.put("account_name", "账户名称");
			map.put("account_type_code", "账户类型");
			map.put("bank_code", "账户所属网点编码");
			map.put("fund_type_code", "账户资金性质");
			map.put("pay_type_code", "账户支付方式");
			map.put("agency_code", "预算单位编码");
			map.put("agency_name", "预算单位名称");
			map.put("org_code", "机构类型");
			map.put("is_pbc", "是否人行");
			map.put("is_samebank", "是否同行");
			map.put("admdiv_code", "区划编码");
			map.put("finance_name", "财务人员名称");
			map.put("finance_phone", "财务人员电话号码");
            // The label lookup depends only on the field name, not on field values, so bank_name
            // gets its label even when getBank_name would return an empty string.
            map.put("bank_no", "银行行号");
            map.put("bank_name", "银行名称");
		}
		// Returns null for fields outside the table, such as account_id, amount or is_valid.
		return map.get(field);
	}

	public String getCst_no() {
		return cst_no;
	}

	public void setCst_no(String cst_no) {
		this.cst_no = cst_no;
	}
}
