/*
 * Holds the header fields shared by non-tax bills (division code, voucher type, year, voucher
 * date, bill and business type ids, version, exchange trade type, four spare fields and creator
 * data) and gives each Billable method declared here a fixed default. Most of those methods return
 * 0 or null, or ignore their argument. Only the three property methods do real work: they pass
 * this object to PropertyUtil so fields can be read, written and typed by name. getId, getCode and
 * their setters are not implemented here, so each concrete subclass must map them to its own key
 * columns.
 */
package grp.pt.pb.nontax.model;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 非税行业标准父类
 * 包括与加载模块相关的属性和非行业标准相关的属性
 *
 */
public   abstract class NontaxSupportDTO  implements  Billable {
 	private String  admdiv_code;//	单位区划	varchar	是
	private String  vt_code;//varchar	票据单据；字典表ET0007）
	private int     year;//年度	number(4)
	private String  vou_date;//日期
	private long    bill_type_id;//单据类型	number	父类里实现
	private long    biz_type_id;//业务类型	number	父类里实现
	private long    last_ver;//版本号	number 乐观锁
	private String  tradeType ;//ESB交易的交易类型（UP/UH/UT/UB/UP72/UH72/UT72/UB72/OT/OH/OB）
	private String  hold1;//备用字段	varchar	否
	private String  hold2;//备用字段	varchar	否
	private String  hold3;//备用字段	varchar	否
	private String  hold4;//备用字段	varchar	否
	/**
	 * Creator id, code and name are independent fields; setting one does not fill the others.
	 */
	private long    create_user_id;  //	登记用户编号
	private String  create_user_code;//	登记用户编号
	private String  create_user_name ;//	登记用户名称
	private Timestamp create_date;//	登记时间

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
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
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
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}
	public long getLast_ver() {
		return last_ver;
	}
	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getHold1() {
		return hold1;
	}
	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}
	public String getHold2() {
		return hold2;
	}
	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}
	public String getHold3() {
		return hold3;
	}
	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}
	public String getHold4() {
		return hold4;
	}
	public void setHold4(String hold4) {
		this.hold4 = hold4;
	}

	/**
	 * Every element resolves to id 0, whatever is passed, so base-data lookups on these objects
	 * yield 0 rather than an error. The short-code overload below behaves the same way.
	 */
	@Override
	public long getBaseDataId(Element element) {
		return 0;
	}
	@Override
	public long getBaseDataId(String eleShortCode) {
		return 0;
	}
	/**
	 * Returns null for any element and division, so callers must check for null before using the
	 * result.
	 */
	@Override
	public ElementDTO getBaseDataObj(Element element, String admdivCode) {
		return null;
	}
	@Override
	public ElementDTO getBaseDataObj(String eleShortCode, String admdivCode) {
		return null;
	}
	/**
	 * Both base-data setters discard their arguments, so values passed here are not stored and the
	 * getters above still return 0 or null.
	 */
	@Override
	public void setBaseDataId(Element element, long id) {

	}
	@Override
	public void setBaseData(Element element, ElementDTO eleValue) {

	}
	/**
	 * Performs no checks, so validation for any business type completes without throwing.
	 */
	@Override
	public void validate(BizType bizType) {

	}
	@Override
	public long getTop_org_id() {
		return 0;
	}
	@Override
	public void setTop_org_id(long rgId) {

	}
	/**
	 * Returns null even when biz_type_id has been set; that id is only available through
	 * getBiz_type_id.
	 */
	@Override
	public BizType getBizType() {
		return null;
	}

	/**
	 * Resolves the field through PropertyUtil on this instance, so subclass fields can also be
	 * reached by name; any exception from the lookup propagates to the caller.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}
	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}
	@Override
	public long getAdjust_type_id() {
		return 0;
	}
	@Override
	public void setAdjust_type_id(long adjustType) {
	}
	/**
	 * Returns null, and the setter below ignores its argument, so amounts must be read from
	 * subclass fields such as a voucher's pay amount.
	 */
	@Override
	public BigDecimal getAmount() {
		return null;
	}
	@Override
	public void setAmount(BigDecimal amount) {
	}
	@Override
	public void setTask_id(long task_id) {

	}
	@Override
	public long getTask_id() {
		return 0;
	}
	@Override
	public void setRcid(long rcid) {

	}
	@Override
	public long getRcid() {
		return 0;
	}
	/**
	 * The audit remark is not kept, because there is no field for it in this class.
	 */
	@Override
	public void setAuditRemark(String auditRemark) {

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
	public Timestamp getCreate_date() {
		return create_date;
	}
	public String getVou_date() {
		return vou_date;
	}
	public void setVou_date(String vou_date) {
		this.vou_date = vou_date;
	}
	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
	public String getCreate_user_code() {
		return create_user_code;
	}
	public void setCreate_user_code(String create_user_code) {
		this.create_user_code = create_user_code;
	}



 }
