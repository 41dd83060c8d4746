/*
 * Holds one official-card detail record as a mutable bean. It carries the holder's identity, the
 * card number and dates, card status codes, the salary kind and the processing status, plus the
 * previous agency and status recorded for a change. Bill and workflow code reach it through
 * Billable and IDetailVoucher. getId and getCode read card_detail_id and card_detail_code, setId
 * and setCode write the same fields, and getProperty and setProperty pass named field access to
 * PropertyUtil. Two getters compute display text instead of returning a stored value:
 * getSal_kind_desc works from sal_kind and getDeal_status_desc works from deal_status.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;

public class PbCardRealDetail extends AccountSupport implements Billable,IDetailVoucher,Cloneable{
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
	private String tmp_acc_no;
	private String tmp_acc_bank;
	/**
	 * Stored as an int here, while PbCardSendDetail keeps card_status and old_card_status as
	 * strings, so values copied between the two types need converting.
	 */
	private int card_status;
	private int business_type;
	private String ori_card_no;
	private int card_type;
	private String receive_date;
	private String card_begin_date;
	private String card_change_type;
	private String card_change_date;
	private int send_flag;
	private int sal_kind;
	private String sal_kind_desc;
	/**
	 * Kept as a string code that getDeal_status_desc parses. Non-numeric values can be stored, but
	 * they read as not opened because none of them equals one of the three fixed mismatch codes.
	 */
	private String deal_status;
	private String deal_status_desc;
	private String card_holder_sex;
	private String offi_change_flag;
	private int log_flag;
	private int change_flag;
	private String change_user;
	private String old_agency_code;
	private String old_agency_name;
	private int old_card_status;
	
	private String audit_user;
	
	private String no_change_date;
	private String status_change_date ;
	private String agency_change_date ;
	private String card_bank_name;
	private String card_bank_code;

	public String getNo_change_date() {
		return no_change_date;
	}

	public void setNo_change_date(String noChangeDate) {
		no_change_date = noChangeDate;
	}

	public String getStatus_change_date() {
		return status_change_date;
	}

	public void setStatus_change_date(String statusChangeDate) {
		status_change_date = statusChangeDate;
	}

	public String getAgency_change_date() {
		return agency_change_date;
	}

	public void setAgency_change_date(String agencyChangeDate) {
		agency_change_date = agencyChangeDate;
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

	public int getOld_card_status() {
		return old_card_status;
	}

	public void setOld_card_status(int old_card_status) {
		this.old_card_status = old_card_status;
	}

	public int getLog_flag() {
		return log_flag;
	}

	public void setLog_flag(int log_flag) {
		this.log_flag = log_flag;
	}

	public String getOffi_change_flag() {
		return offi_change_flag;
	}

	public void setOffi_change_flag(String offi_change_flag) {
		this.offi_change_flag = offi_change_flag;
	}

	public String getOri_card_no() {
		return ori_card_no;
	}

	public void setOri_card_no(String ori_card_no) {
		this.ori_card_no = ori_card_no;
	}

	public String getDeal_status() {
		return deal_status;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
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
		return receive_date;
	}

	/**
	 * Because of this, getReceive_date returns whatever the field already holds, and calling this
	 * setter never changes it.
	 */
	public void setReceive_date(String receive_date) {
		// the given value is ignored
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

	public int getCard_status() {
		return card_status;
	}

	public void setCard_status(int cardStatus) {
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

	

	public String getCard_holder_sex() {
		return card_holder_sex;
	}

	public void setCard_holder_sex(String card_holder_sex) {
		this.card_holder_sex = card_holder_sex;
	}

	/**
	 * Card details carry no plan, budget or amount. getPlanId and getBudgetId return 0 and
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
	 * setCode use card_detail_code, so writing through the bill interface changes the same fields
	 * as the card setters.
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
	 * Resolves the named field on this object through PropertyUtil. Any exception it raises passes
	 * straight to the caller, as the throws clause allows.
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
	 * an amount or an audit remark.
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

public int getChange_flag() {
	return change_flag;
}

public void setChange_flag(int change_flag) {
	this.change_flag = change_flag;
}

public String getChange_user() {
	return change_user;
}

public void setChange_user(String change_user) {
	this.change_user = change_user;
}

/**
 * Maps sal_kind codes 1 to 4 to their fixed labels. Any other value, including the default 0 of a
 * fresh object, gives an empty string rather than null.
 */
public String getSal_kind_desc() {
	switch(sal_kind){
	case 1:
		return "工资";
	case 2:
		return "津补贴";
	case 3:
		return "绩效工资";
	case 4:
		return "公务交通补贴";
	default:
			return "";
	}
}

/**
 * First checks the three mismatch codes by exact string match. It then treats any other code that
 * parses to 2501 or more as opened and everything else as not opened. For example, "1530" gives
 * the ID-number variant, "2600" parses to 2600 and reads as opened, and "2500" reads as not
 * opened. A digit string too large for an int fails to parse and also reads as not opened.
 */
public String getDeal_status_desc() {
	String value=deal_status;
	if("0502".equals(value)){
		return "核实不符";
	}
	if("1520".equals(value)){
		return "核查不符";
	}
	if("1530".equals(value)){
		return "核查不符(身份证不足18位)";
	}
	// A null or non-numeric deal_status reads as not opened.
	int data;
	try{
		data=Integer.parseInt(value);
	}catch(NumberFormatException e){
		return "未开卡";
	}
	// The threshold is inclusive, so "2501" reads as opened and "2500" does not. Negative codes
	// such as "-1" also fall below it.
	if("0502".equals(value)||"1520".equals(value)||data>=2501){
		return "已开卡";
	}
	return "未开卡";
}

/**
 * The card bank code and name are stored independently, and the setters do not check one against
 * the other.
 */
public void setCard_bank_code(String card_bank_code) {
	this.card_bank_code = card_bank_code;
}

public String getCard_bank_code() {
	return card_bank_code;
}

public void setCard_bank_name(String card_bank_name) {
	this.card_bank_name = card_bank_name;
}

public String getCard_bank_name() {
	return card_bank_name;
}

}
