/*
 * Carries one bank-side account row linked to a 零户 through cust_id, with region, organization and
 * bank codes as strings. Three fields start with defaults: status "1", the currency text and the
 * account-type text. Every other field is null until set. Setters overwrite without checks, so the
 * defaults can be replaced, including by null.
 */
package grp.pt.pb.newuser;

/**
 * 零户对象，为记录零户在建行对应的账号信息和组织机构信息列
 */
public class ZeroNoPropertyCCB {
	/** 行政区划 **/
	private String admdiv_code;
	/** 组织机构编码**/
	private String dep_pro_code;
	/** 组织机构名称 **/
	private String dep_pro_name;
	/** 机构部门编号**/
	private String dep_id;
	/** 组织机构账号 **/
	private String account_no;
	/** 账号名称 **/
	private String account_name;
	/** 关联零户*/
	private String cust_id;
	/** 账户状态 1-有效 2-无效**/
	private String account_status="1";
	/** 币种 默认人民币**/
	private String currency="人民币";
	/** 账户类型 默认 -活期结算户**/
	private String account_type = "活期结算户";
	/** 归属银行代码*/
	private String bank_code;
	/** 是否虚拟户*/
	private String virtual_user;

	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public String getDep_pro_code() {
		return dep_pro_code;
	}
	public void setDep_pro_code(String dep_pro_code) {
		this.dep_pro_code = dep_pro_code;
	}
	public String getDep_pro_name() {
		return dep_pro_name;
	}
	public void setDep_pro_name(String dep_pro_name) {
		this.dep_pro_name = dep_pro_name;
	}
	public String getDep_id() {
		return dep_id;
	}
	public void setDep_id(String dep_id) {
		this.dep_id = dep_id;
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
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	/**
	 * Returns "1" on a new object; the field comment gives 1 for valid and 2 for invalid, but the
	 * setter accepts any string.
	 */
	public String getAccount_status() {
		return account_status;
	}
	public void setAccount_status(String account_status) {
		this.account_status = account_status;
	}
	/**
	 * Defaults to the currency text set at the field, so setCurrency is needed only for another
	 * currency.
	 */
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	/**
	 * No default is given, so this stays null unless set.
	 */
	public String getVirtual_user() {
		return virtual_user;
	}
	public void setVirtual_user(String virtual_user) {
		this.virtual_user = virtual_user;
	}
}
