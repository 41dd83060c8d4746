/*
 * Signed-account record for the government extranet that satisfies the Billable interface. Its own
 * data sit in fields with plain getters and setters: division, province, unit, account number and
 * name, balance, customer, status, type, currency, bank code, core-system flag, sign id, and bill
 * and biz type ids. Of the Billable members, only getBiz_type_id and setBiz_type_id touch a field.
 * Every other one returns a fixed 0 or null or does nothing, so code that handles this object as a
 * Billable reads empty values and cannot store an id, year, code, amount or property.
 */
package grp.pt.pb.ss.model;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 功能    ：政务外网签约账户
 *
 */
public class PbNetBankSign implements Billable {
	 /**
	  * The record's own identifier; Billable's getId is separate and always returns 0.
	  */
	 private long  sign_id;//签约id
	 private String admdiv_code;//行政区划
	 private String dep_pro_code;//省
	 private String dep_pro_name;//省
	 private String dep_id;//单位code ，业务系统code
     private String account_no;//账号
     private String account_name;//单位名称
     /**
      * Balance as a BigDecimal, null until set.
      */
     private BigDecimal  account_balance ;//账户余额 
     private String cust_id;
     /**
      * Status, type and currency are Strings here, with no check on their values.
      */
     private String account_status;
     private String account_type;
     private String currency;
     private long bill_type_id;
     private long biz_type_id;
	 private String bankcode;//银行代码
	 /**
	  * Int flag for validity in the core system; it stays 0 until set.
	  */
	 private int cis_valide;//是否核心系统有效
	public long getBill_type_id() {
		return bill_type_id;
	}
	public void setBill_type_id(long billTypeId) {
		bill_type_id = billTypeId;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public int getCis_valide() {
		return cis_valide;
	}
	public void setCis_valide(int cisValide) {
		cis_valide = cisValide;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public String getDep_pro_code() {
		return dep_pro_code;
	}
	public String getDep_pro_name() {
		return dep_pro_name;
	}
	public String getDep_id() {
		return dep_id;
	}
	public String getAccount_no() {
		return account_no;
	}
	public long getSign_id() {
		return sign_id;
	}
	public void setSign_id(long signId) {
		sign_id = signId;
	}
	public String getAccount_name() {
		return account_name;
	}
	public String getCust_id() {
		return cust_id;
	}
	public String getAccount_status() {
		return account_status;
	}
	public String getAccount_type() {
		return account_type;
	}
	public String getCurrency() {
		return currency;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public void setDep_pro_code(String dep_pro_code) {
		this.dep_pro_code = dep_pro_code;
	}
	public void setDep_pro_name(String dep_pro_name) {
		this.dep_pro_name = dep_pro_name;
	}
	public void setDep_id(String dep_id) {
		this.dep_id = dep_id;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public void setAccount_status(String account_status) {
		this.account_status = account_status;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public BigDecimal getAccount_balance() {
		return account_balance;
	}
	public void setAccount_balance(BigDecimal account_balance) {
		this.account_balance = account_balance;
	}
	/**
	 * From here on, the Billable methods ignore their input: getters return 0 or null and setters
	 * store nothing, so setId(5) followed by getId() still gives 0.
	 */
	@Override
	public long getAdjust_type_id() {
		return 0;
	}
	@Override
	public BigDecimal getAmount() {
		// No amount is exposed through Billable; account_balance is reached only through
		// getAccount_balance.
		return null;
	}
	@Override
	public BizType getBizType() {
		return null;
	}
	@Override
	public String getCode() {
		return null;
	}
	@Override
	public Timestamp getCreate_date() {
		return null;
	}
	@Override
	public long getCreate_user_id() {
		return 0;
	}
	@Override
	public String getCreate_user_name() {
		return null;
	}
	@Override
	public long getId() {
		return 0;
	}
	/**
	 * Returns null for every field name, so reflective property access on this object gives
	 * nothing back.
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
	/**
	 * There is no year field; setYear below drops its argument, and this always returns 0.
	 */
	@Override
	public int getYear() {
		return 0;
	}
	@Override
	public void setAdjust_type_id(long adjustType) {
	}
	@Override
	public void setAmount(BigDecimal amount) {
	}
	@Override
	public void setAuditRemark(String auditRemark) {
	}
	/**
	 * The one Billable getter backed by a field, set through setBiz_type_id; getBizType above
	 * still returns null whatever id is stored.
	 */
	@Override
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long bizTypeId) {
		biz_type_id = bizTypeId;
	}
	@Override
	public void setCode(String billCode) {
	}
	@Override
	public void setCreate_date(Timestamp creatDate) {
	}
	@Override
	public void setCreate_user_id(long userId) {
	}
	@Override
	public void setCreate_user_name(String userName) {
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
	 * Does nothing, so validation passes for any BizType, including null.
	 */
	@Override
	public void validate(BizType bizType) {
	}
	
}
