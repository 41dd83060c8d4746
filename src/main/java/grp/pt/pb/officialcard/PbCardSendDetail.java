/*
 * Holds one card detail record with the holder, card and temporary account data, string status
 * codes, the previous card number and agency, and send bookkeeping: send_flag, send_date,
 * str_voucher_id and card_bill_id. Bill and workflow code reach it through Billable and
 * IDetailVoucher. getId and getCode read card_detail_id and card_detail_code, setId and setCode
 * write those same fields, and getProperty and setProperty pass named field access to
 * PropertyUtil. Unlike PbCardRealDetail, it stores receive_date, keeps an int deal_result and
 * computes no display text.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class PbCardSendDetail extends AccountSupport implements Billable,
		IDetailVoucher, Cloneable {

	/**
	 * Version id checked by Java serialization when instances are read back. Changing it makes
	 * data written with the old value unreadable.
	 */
	private static final long serialVersionUID = -1201375515065012781L;
	private long card_detail_id;
	private String card_detail_code;
	private long card_info_id;
	private String card_info_code;
	private String card_holder;
	private String card_holder_rank;
	private String card_holder_no;
	private String card_no;
	private String card_made_date;
	private String card_end_date;
	/**
	 * Defaults to 0 when never set. PbCardRealDetail instead tracks processing as the string
	 * deal_status.
	 */
	private int deal_result;
	private String tmp_acc_no;
	private String tmp_acc_bank;
	/**
	 * The card status and old card status are strings here but ints in PbCardRealDetail, so values
	 * copied between the two types need converting.
	 */
	private String card_status;
	private int business_type;
	private String old_agency_code;
	private String old_agency_name;
	private String old_card_status;
	private int card_type;
	/**
	 * The field name starts with a capital R, but the accessors are still named getReceive_date
	 * and setReceive_date.
	 */
	private String Receive_date;
	private String card_begin_date;
	private String card_change_type;
	private String card_change_date;
	private String old_card_no;
	private int send_flag;
	private int sal_kind;
	private String audit_user;
	private String str_voucher_id;
	private String card_bank_name;
	private String card_bank_code;
	/**
	 * A string id kept apart from the numeric card_detail_id that getId returns. It stays null
	 * until set.
	 */
	private String card_bill_id;
	/**
	 * Exposed through overridden accessors, so code written against the supertype or interface can
	 * read and write the send time. It is null until set.
	 */
	private Timestamp send_date;
	/**
	 * A primitive long, so it reads as 0 when never set rather than null.
	 */
	private long belong_org ;
	
	@Override
	public Timestamp getSend_date() {
		return send_date;
	}

	@Override
	public void setSend_date(Timestamp send_date) {
		this.send_date = send_date;
	}

	public String getCard_bill_id() {
		return card_bill_id;
	}

	public void setCard_bill_id(String card_bill_id) {
		this.card_bill_id = card_bill_id;
	}

	public String getCard_bank_name() {
		return card_bank_name;
	}

	public void setCard_bank_name(String card_bank_name) {
		this.card_bank_name = card_bank_name;
	}

	public String getCard_bank_code() {
		return card_bank_code;
	}

	public void setCard_bank_code(String card_bank_code) {
		this.card_bank_code = card_bank_code;
	}

	@Override
	public String getStr_voucher_id() {
		return str_voucher_id;
	}

	@Override
	public void setStr_voucher_id(String str_voucher_id) {
		this.str_voucher_id = str_voucher_id;
	}

	public String getAudit_user() {
		return audit_user;
	}

	public void setAudit_user(String audit_user) {
		this.audit_user = audit_user;
	}

	public String getOld_agency_code() {
		return old_agency_code;
	}

	public void setOld_agency_code(String old_agency_code) {
		this.old_agency_code = old_agency_code;
	}

	public String getOld_agency_name() {
		return old_agency_name;
	}

	public void setOld_agency_name(String old_agency_name) {
		this.old_agency_name = old_agency_name;
	}

	public String getOld_card_status() {
		return old_card_status;
	}

	public void setOld_card_status(String old_card_status) {
		this.old_card_status = old_card_status;
	}

	public int getSal_kind() {
		return sal_kind;
	}

	public void setSal_kind(int sal_kind) {
		this.sal_kind = sal_kind;
	}

	@Override
	public int getSend_flag() {
		return send_flag;
	}

	@Override
	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
	}

	public String getOld_card_no() {
		return old_card_no;
	}

	public void setOld_card_no(String old_card_no) {
		this.old_card_no = old_card_no;
	}

	public String getCard_change_type() {
		return card_change_type;
	}

	public void setCard_change_type(String card_change_type) {
		this.card_change_type = card_change_type;
	}

	public String getCard_change_date() {
		return card_change_date;
	}

	public void setCard_change_date(String card_change_date) {
		this.card_change_date = card_change_date;
	}

	public String getReceive_date() {
		return Receive_date;
	}

	public void setReceive_date(String receive_date) {
		Receive_date = receive_date;
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int businessType) {
		business_type = businessType;
	}

	public long getCard_detail_id() {
		return card_detail_id;
	}

	public void setCard_detail_id(long cardDetailId) {
		card_detail_id = cardDetailId;
	}

	public String getCard_detail_code() {
		return card_detail_code;
	}

	public void setCard_detail_code(String cardDetailCode) {
		card_detail_code = cardDetailCode;
	}

	public long getCard_info_id() {
		return card_info_id;
	}

	public void setCard_info_id(long cardInfoId) {
		card_info_id = cardInfoId;
	}

	public String getCard_info_code() {
		return card_info_code;
	}

	public void setCard_info_code(String cardInfoCode) {
		card_info_code = cardInfoCode;
	}

	public String getCard_holder() {
		return card_holder;
	}

	public void setCard_holder(String cardHolder) {
		card_holder = cardHolder;
	}

	public String getCard_holder_rank() {
		return card_holder_rank;
	}

	public void setCard_holder_rank(String cardHolderRank) {
		card_holder_rank = cardHolderRank;
	}

	public String getCard_holder_no() {
		return card_holder_no;
	}

	public void setCard_holder_no(String cardHolderNo) {
		card_holder_no = cardHolderNo;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String cardNo) {
		card_no = cardNo;
	}

	public String getCard_made_date() {
		return card_made_date;
	}

	public void setCard_made_date(String cardMadeDate) {
		card_made_date = cardMadeDate;
	}

	public String getCard_end_date() {
		return card_end_date;
	}

	public void setCard_end_date(String cardEndDate) {
		card_end_date = cardEndDate;
	}

	public int getDeal_result() {
		return deal_result;
	}

	public void setDeal_result(int dealResult) {
		deal_result = dealResult;
	}

	public String getTmp_acc_no() {
		return tmp_acc_no;
	}

	public void setTmp_acc_no(String tmpAccNo) {
		tmp_acc_no = tmpAccNo;
	}

	public String getTmp_acc_bank() {
		return tmp_acc_bank;
	}

	public void setTmp_acc_bank(String tmpAccBank) {
		tmp_acc_bank = tmpAccBank;
	}

	public String getCard_status() {
		return card_status;
	}

	public void setCard_status(String cardStatus) {
		card_status = cardStatus;
	}

	public int getCard_type() {
		return card_type;
	}

	public void setCard_type(int cardType) {
		card_type = cardType;
	}

	public String getCard_begin_date() {
		return card_begin_date;
	}

	public void setCard_begin_date(String cardBeginDate) {
		card_begin_date = cardBeginDate;
	}

	/**
	 * This record carries no plan, budget or amount. getPlanId and getBudgetId return 0 and
	 * getAmount returns null, so bill code gets fixed values rather than a reference or a sum.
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
	 * Bill identity maps onto the card detail. getId and setId use card_detail_id, and getCode and
	 * setCode use card_detail_code, so both paths change the same fields.
	 */
	@Override
	public long getId() {
		return getCard_detail_id();
	}

	@Override
	public BigDecimal getAmount() {
		return null;
	}

	@Override
	public String getCode() {
		return getCard_detail_code();
	}

	/**
	 * Resolves the named field on this object through PropertyUtil. Any exception it raises
	 * propagates to the caller.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	/**
	 * setAmount and setAuditRemark discard their arguments, because this record has no field for
	 * either value.
	 */
	@Override
	public void setAmount(BigDecimal amount) {

	}

	@Override
	public void setAuditRemark(String auditRemark) {

	}

	@Override
	public void setCode(String billCode) {
		setCard_detail_code(billCode);
	}

	@Override
	public void setId(long billid) {
		setCard_detail_id(billid);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	/**
	 * Returns 0 rather than card_detail_id, so IDetailVoucher callers see a fixed detail id while
	 * getId carries the real one.
	 */
	@Override
	public long getDetail_id() {
		return 0;
	}

	public long getBelong_org() {
		return belong_org;
	}

	public void setBelong_org(long belong_org) {
		this.belong_org = belong_org;
	}

}
