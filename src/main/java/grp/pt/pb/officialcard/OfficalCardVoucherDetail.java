/*
 * Holds one detail row of a card voucher as plain fields: the holder, the card number, dates,
 * status, the issuing bank, and a set of ori_ values recorded with a card change. It joins the
 * generic bill handling through Billable, but only the bill code is kept. setCode and getCode read
 * and write offical_card_voucher_code. The id, amount, plan, budget, audit-remark and
 * named-property members keep nothing and return 0 or null. Dates and statuses are unvalidated
 * Strings, so whoever fills the object decides their format.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;

/**
 * Card type and card status are Strings here, while PbCardInfoDetail holds them as ints, so values
 * copied between the two types need converting.
 */
public class OfficalCardVoucherDetail extends AccountSupport implements Billable {
	
	/**
	  *所领卡凭证编号
	  */
	private String offical_card_voucher_code;
	/**
	  *所领卡主表ID
	  */
	private long offical_card_voucher_id;		
	/**
	  *所领卡明细ID
	  */
	private long offical_card_detail_id;
	/**
	  *所领卡明细编号
	  */
	private String offical_card_detail_code;
	/**
	  *持卡人ID
	  */
	private String card_holder;
	/**
	  *持卡人职务
	  */
	private String card_holder_rank;
	/**
	  *持卡人附属卡编号
	  */
	private String card_holder_no;
	/**
	  *卡号
	  */
	private String card_no;
	/**
	  *制卡日期
	  */
	private String card_made_date;
	/**
	  *卡类型
	  */
	private String card_type;
	/**
	  *卡状态
	  */
	private String card_status;
	/**
	  *开卡日期
	  */
	private String card_begin_date;
	/**
	  *截卡日期
	  */
	private String card_end_date;
	/**
	  *登记日期
	  */
	private String card_update_date;
	/**
	  *登记备注
	  */
	private String card_update_remark;
	/**
	  *发卡银行代码
	  */
	private String card_bank_code;
	/**
	  *发卡银行名称
	  */
	private String card_bank_name;
	
	/**
	  *卡变更类型
	  */
	private String card_change_type;
	/**
	  *原卡号
	  */
	private String ori_card_no;
	/**
	  *销户机构代码
	  */
	private String ori_agency_code;
	/**
	  *销户机构名称
	  */
	private String ori_agency_name;
	/**
	  *原卡状态
	  */
	private String ori_card_status;


	public String getCard_holder() {
		return card_holder;
	}
	public void setCard_holder(String card_holder) {
		this.card_holder = card_holder;
	}
	public String getCard_holder_rank() {
		return card_holder_rank;
	}
	public void setCard_holder_rank(String card_holder_rank) {
		this.card_holder_rank = card_holder_rank;
	}
	public String getCard_holder_no() {
		return card_holder_no;
	}
	public void setCard_holder_no(String card_holder_no) {
		this.card_holder_no = card_holder_no;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	/**
	 * Dates are stored exactly as given, with no parsing. Comparing them as text only orders them
	 * correctly if every writer uses the same fixed-width layout.
	 */
	public String getCard_made_date() {
		return card_made_date;
	}
	public void setCard_made_date(String card_made_date) {
		this.card_made_date = card_made_date;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public String getCard_status() {
		return card_status;
	}
	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}
	public String getCard_begin_date() {
		return card_begin_date;
	}
	public void setCard_begin_date(String card_begin_date) {
		this.card_begin_date = card_begin_date;
	}
	public String getCard_end_date() {
		return card_end_date;
	}
	public void setCard_end_date(String card_end_date) {
		this.card_end_date = card_end_date;
	}
	public String getCard_update_date() {
		return card_update_date;
	}
	public void setCard_update_date(String card_update_date) {
		this.card_update_date = card_update_date;
	}
	public String getCard_update_remark() {
		return card_update_remark;
	}
	public void setCard_update_remark(String card_update_remark) {
		this.card_update_remark = card_update_remark;
	}
	public String getCard_bank_code() {
		return card_bank_code;
	}
	public void setCard_bank_code(String card_bank_code) {
		this.card_bank_code = card_bank_code;
	}
	public String getCard_bank_name() {
		return card_bank_name;
	}
	public void setCard_bank_name(String card_bank_name) {
		this.card_bank_name = card_bank_name;
	}
	/**
	 * Discards the id it is given. The voucher and detail ids live in their own long fields and
	 * are set only through their own setters.
	 */
	@Override
	public void setId(long billid) {
	}
	/**
	 * A bill code assigned by the generic bill flow lands in offical_card_voucher_code, so getCode
	 * and getOffical_card_voucher_code always return the same value.
	 */
	@Override
	public void setCode(String billCode) {
		setOffical_card_voucher_code(billCode);
	}
	@Override
	public String getCode() {
		return getOffical_card_voucher_code();
	}
	/**
	 * Returns null for every field name, valid or not, and setProperty below stores nothing.
	 * Generic code that reads or writes fields by name therefore sees none of this object's data.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return null;
	}
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
	}
	/**
	 * Gives null for every name, so a caller that branches on the property type must handle a null
	 * type.
	 */
	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return null;
	}
	/**
	 * No amount is carried. The result is null rather than zero, so a caller summing amounts must
	 * check for null before calling BigDecimal methods on it.
	 */
	@Override
	public BigDecimal getAmount() {
		return null;
	}
	@Override
	public void setAmount(BigDecimal amount) {
	}
	@Override
	public void setAuditRemark(String auditRemark) {
	}
	/**
	 * The plan id and budget id are always 0, which is also what an unset long field reads as.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}
	@Override
	public long getBudgetId() {
		return 0;
	}
	/**
	 * Reports 0 whatever setId received. The stored ids are read through
	 * getOffical_card_voucher_id and getOffical_card_detail_id.
	 */
	@Override
	public long getId() {
		return 0;
	}
	public String getOffical_card_voucher_code() {
		return offical_card_voucher_code;
	}
	public void setOffical_card_voucher_code(String offical_card_voucher_code) {
		this.offical_card_voucher_code = offical_card_voucher_code;
	}
	/**
	 * Held as a long, so a voucher id that was never set reads as 0 rather than null.
	 */
	public long getOffical_card_voucher_id() {
		return offical_card_voucher_id;
	}
	public void setOffical_card_voucher_id(long offical_card_voucher_id) {
		this.offical_card_voucher_id = offical_card_voucher_id;
	}
	public long getOffical_card_detail_id() {
		return offical_card_detail_id;
	}
	public void setOffical_card_detail_id(long offical_card_detail_id) {
		this.offical_card_detail_id = offical_card_detail_id;
	}
	public String getOffical_card_detail_code() {
		return offical_card_detail_code;
	}
	public void setOffical_card_detail_code(String offical_card_detail_code) {
		this.offical_card_detail_code = offical_card_detail_code;
	}
	public String getCard_change_type() {
		return card_change_type;
	}
	public void setCard_change_type(String card_change_type) {
		this.card_change_type = card_change_type;
	}
	/**
	 * The ori_ values are set independently of the current card fields. Setting card_no does not
	 * move the previous number into ori_card_no, so callers must fill both.
	 */
	public String getOri_card_no() {
		return ori_card_no;
	}
	public void setOri_card_no(String ori_card_no) {
		this.ori_card_no = ori_card_no;
	}
	public String getOri_agency_code() {
		return ori_agency_code;
	}
	public void setOri_agency_code(String ori_agency_code) {
		this.ori_agency_code = ori_agency_code;
	}
	public String getOri_agency_name() {
		return ori_agency_name;
	}
	public void setOri_agency_name(String ori_agency_name) {
		this.ori_agency_name = ori_agency_name;
	}
	/**
	 * An unset status reads as null, since all the String fields here start out null.
	 */
	public String getOri_card_status() {
		return ori_card_status;
	}
	public void setOri_card_status(String ori_card_status) {
		this.ori_card_status = ori_card_status;
	}

}
