/*
 * Holds one user signature record: agency, account, key, identity, contact, login tracking and
 * certificate fields, all with plain getters and setters. It implements Billable so it can pass
 * through bill handling, but only the id, bill type id, biz type id and admdiv code are stored on
 * that side. Most other Billable members return 0 or null or ignore their argument. getRandomPwd
 * is a standalone helper that builds random lowercase alphanumeric passwords.
 */
package grp.pt.pb.newuser;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.sql.Timestamp;

public class UserSignZeroNo implements Billable{
	/**
	 * Backs getId and setId, so the Billable id and sign_id are one value.
	 */
	private long sign_id;
	private String agency_code;
	private String agency_name;
	private String org_code;
	/**
	 * The two timestamps track the latest login attempt and the latest successful login, kept
	 * apart from login_fail_num.
	 */
	private Timestamp last_login_date;
	private Timestamp last_login_succ_date;
	private int login_fail_num;
	private int is_edit_pwd;
	private String account_code;
	private String account_name;
	private String ukey_code;
	private String user_name;
	private String document_type;
	private String paper_no;
	private String phone_no;
	private String e_mail;
	private String bankcode;
	private String address;
	private String sign_name;
	private String sign_tel;//办理U key经办人电话
	private String li_no;
	private String user_code;
	private String user_login_code;
	private long user_role;
	private String user_card_type;
	private String user_password;
	private long cis_valide;
	private String user_cert_dn;
	private String cert_ref_no;
	/**
	 * bill_type_id, biz_type_id and admdiv_code are the Billable values this class actually keeps.
	 */
	private long bill_type_id;
	private long biz_type_id;
	private String admdiv_code;
	public int getIs_edit_pwd() {
		return is_edit_pwd;
	}
	public void setIs_edit_pwd(int is_edit_pwd) {
		this.is_edit_pwd = is_edit_pwd;
	}
	public Timestamp getLast_login_succ_date() {
		return last_login_succ_date;
	}
	public void setLast_login_succ_date(Timestamp last_login_succ_date) {
		this.last_login_succ_date = last_login_succ_date;
	}
	public Timestamp getLast_login_date() {
		return last_login_date;
	}
	public void setLast_login_date(Timestamp last_login_date) {
		this.last_login_date = last_login_date;
	}
	public int getLogin_fail_num() {
		return login_fail_num;
	}
	public void setLogin_fail_num(int login_fail_num) {
		this.login_fail_num = login_fail_num;
	}
	public String getAgency_name() {
		return agency_name;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public String getOrg_code() {
		return org_code;
	}
	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String accountName) {
		account_name = accountName;
	}
	public String getSign_name() {
		return sign_name;
	}
	public void setSign_name(String signName) {
		sign_name = signName;
	}
	public String getLi_no() {
		return li_no;
	}
	public void setLi_no(String liNo) {
		li_no = liNo;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String userCode) {
		user_code = userCode;
	}
	public String getUser_login_code() {
		return user_login_code;
	}
	public void setUser_login_code(String userLoginCode) {
		user_login_code = userLoginCode;
	}
	public long getUser_role() {
		return user_role;
	}
	public void setUser_role(long userRole) {
		user_role = userRole;
	}
	public String getUser_password() {
		return user_password;
	}
	public void setUser_password(String userPassword) {
		user_password = userPassword;
	}
	public String getUser_cert_dn() {
		return user_cert_dn;
	}
	public void setUser_cert_dn(String user_cert_dn) {
		this.user_cert_dn = user_cert_dn;
	}
	public String getCert_ref_no() {
		return cert_ref_no;
	}
	public void setCert_ref_no(String cert_ref_no) {
		this.cert_ref_no = cert_ref_no;
	}
	public String getE_mail() {
		return e_mail;
	}
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public String getAgency_code() {
		return agency_code;
	}
	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}
	public String getAccount_code() {
		return account_code;
	}
	public void setAccount_code(String account_code) {
		this.account_code = account_code;
	}
	public String getUkey_code() {
		return ukey_code;
	}
	public void setUkey_code(String ukey_code) {
		this.ukey_code = ukey_code;
	}
	public String getDocument_type() {
		return document_type;
	}
	public void setDocument_type(String document_type) {
		this.document_type = document_type;
	}
	public String getPaper_no() {
		return paper_no;
	}
	public void setPaper_no(String paper_no) {
		this.paper_no = paper_no;
	}
	public String getPhone_no() {
		return phone_no;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public long getCis_valide() {
		return cis_valide;
	}
	public void setCis_valide(long cis_valide) {
		this.cis_valide = cis_valide;
	}
	public long getSign_id() {
		return sign_id;
	}
	public void setSign_id(long sign_id) {
		this.sign_id = sign_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	/**
	 * Both base data id lookups return 0 for any element or short code.
	 */
	public long getBaseDataId(Element element) {
		return 0;
	}
	public long getBaseDataId(String eleShortCode) {
		return 0;
	}
	/**
	 * No base data object is kept, so both lookups return null whatever admdiv is passed.
	 */
	public ElementDTO getBaseDataObj(Element element, String admdivCode) {
		return null;
	}
	public ElementDTO getBaseDataObj(String eleShortCode, String admdivCode) {
		return null;
	}
	public void setBaseDataId(Element element, long eleDataId) {
		
	}
	public void setBaseData(Element element, ElementDTO eleValue) {
		
	}
	/**
	 * Does nothing, so no BizType check ever rejects this record.
	 */
	public void validate(BizType bizType) {
		
	}
	/**
	 * getId and setId delegate to the sign_id accessors, so changing one changes the other.
	 */
	public long getId() {
		return this.getSign_id();
	}
	public void setId(long billid) {
		this.setSign_id(billid);
		
	}
	/**
	 * The top org id and year are not stored: the getters return 0 and the setters discard their
	 * value.
	 */
	public long getTop_org_id() {
		return 0;
	}
	public void setTop_org_id(long rgId) {
		
	}
	public int getYear() {
		return 0;
	}
	public void setYear(int year) {
		
	}
	/**
	 * The bill code is not kept, so getCode returns null even after setCode.
	 */
	public void setCode(String billCode) {
		
	}
	public String getCode() {
		return null;
	}
	public long getBill_type_id() {
		return bill_type_id;
	}
	public void setBill_type_id(long bill_type_id) {
		this.bill_type_id = bill_type_id;
	}
	public long getBiz_type_id() {
		return biz_type_id;
	}
	/**
	 * Returns null even when biz_type_id has been set, because only the numeric id is stored.
	 */
	public BizType getBizType() {
		return null;
	}
	public void setBiz_type_id(long bizTypeId) {
		this.biz_type_id=bizTypeId;
		
	}
	/**
	 * Property access by name finds nothing: getProperty and getPropertyType return null and
	 * setProperty ignores its input.
	 */
	public Object getProperty(String propertyName) throws Exception {
		return null;
	}
	public void setProperty(String propertyName, Object value) throws Exception {
		
	}
	public Class<?> getPropertyType(String propertyName) throws Exception {
		return null;
	}
	public long getAdjust_type_id() {
		return 0;
	}
	public void setAdjust_type_id(long adjustType) {
		
	}
	public long getCreate_user_id() {
		return 0;
	}
	public void setCreate_user_id(long userId) {
		
	}
	public String getCreate_user_name() {
		return null;
	}
	public void setCreate_user_name(String userName) {
		
	}
	public Timestamp getCreate_date() {
		return null;
	}
	public void setCreate_date(Timestamp creatDate) {
		
	}
	/**
	 * The amount, creator fields, task id and rcid are stubs that return null or 0 and drop what
	 * the setters receive.
	 */
	public BigDecimal getAmount() {
		return null;
	}
	public void setAmount(BigDecimal amount) {
		
	}
	
	/**
	 * The version number is discarded.
	 */
	public void setLast_ver(long lastVer) {
		
	}
	public void setTask_id(long task_id) {
		
	}
	public long getTask_id() {
		return 0;
	}
	public void setRcid(long rcid) {
		
	}
	public long getRcid() {
		return 0;
	}
	/**
	 * The audit remark is discarded.
	 */
	public void setAuditRemark(String auditRemark) {
		
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	/**
	 * The vt code is discarded, and no getter for it exists here.
	 */
	public void setVt_code(String vt_code) {
		
	}
	public void setUser_card_type(String user_card_type) {
		this.user_card_type = user_card_type;
	}
	public String getUser_card_type() {
		return user_card_type;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setSign_tel(String sign_tel) {
		this.sign_tel = sign_tel;
	}
	public String getSign_tel() {
		return sign_tel;
	}
	/**
	 * The password length is at least 6. For example, getRandomPwd(4) or getRandomPwd(-1) gives 6
	 * characters, while getRandomPwd(10) gives 10. Each character comes from the 36 lowercase
	 * letters and digits.
	 */
	public static String getRandomPwd(int len){
		String chars="abcdefghijklmnopqrstuvwxyz0123456789";
		int k=chars.length();
		// Any len below 6, zero and negative values included, is raised to 6.
		len=len<6?6:len;//密码长度至少6位
		StringBuffer sb=new StringBuffer("");
		for(int i=0;i<len;i++){
		// A new SecureRandom is made for each character. nextInt(k) returns 0 to 35, which is
		// always a valid index into chars.
		sb.append(chars.charAt(new SecureRandom().nextInt(k)));
		}
		return sb.toString();
	}
}
