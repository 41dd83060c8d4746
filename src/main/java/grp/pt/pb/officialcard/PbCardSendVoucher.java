/*
 * Groups card detail records under one main voucher identified by card_info_id and card_info_code,
 * with salary kind, card bank, transfer and business type, send flag, receive date and creator. As
 * a workflow main voucher, getDetail returns null and isDetailVoucherGoWorkFlow returns false. As
 * a confirmable, printable bill it keeps no confirm or print date, print count, amount or
 * properties: those setters discard their input and the getters return 0 or null. The detail
 * records live in the details list and are read through getDetails and detailSize.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PbCardSendVoucher extends AccountSupport implements Confirmable,
		Printable, Cloneable,IMainVoucher {

	private static final long serialVersionUID = -3324259585189368707L;
	private long card_info_id;

	private String card_info_code;

	private int sal_kind;
	
	private String card_bank_code;
	
	private String card_bank_name;

	/**
	 * Starts as an empty list, so getDetails returns a usable list before setDetails is called.
	 * setDetails replaces the reference and accepts null, and detailSize then reports 0.
	 */
	private List<Billable> details = new ArrayList<Billable>();
	private int tran_flag;
	private int business_type;
	private int send_flag;
	private String receive_date;
	private String create_user;

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getReceive_date() {
		return receive_date;
	}

	public void setReceive_date(String receive_date) {
		this.receive_date = receive_date;
	}

	@Override
	public int getSend_flag() {
		return send_flag;
	}

	@Override
	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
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

	public int getSal_kind() {
		return sal_kind;
	}

	public void setSal_kind(int salKind) {
		sal_kind = salKind;
	}

	public String getCard_bank_code() {
		return card_bank_code;
	}

	public void setCard_bank_code(String cardBankCode) {
		card_bank_code = cardBankCode;
	}

	public String getCard_bank_name() {
		return card_bank_name;
	}

	public void setCard_bank_name(String cardBankName) {
		card_bank_name = cardBankName;
	}

	@Override
	public List<Billable> getDetails() {
		return details;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	public int getTran_flag() {
		return tran_flag;
	}

	public void setTran_flag(int tranFlag) {
		tran_flag = tranFlag;
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int businessType) {
		business_type = businessType;
	}

	/** 生成单据的 计划单ID* */
	@Override
	public long getPlanId() {
		return 0;
	}

	/** 生成单据的 预算单ID* */
	@Override
	public long getBudgetId() {
		return 0;
	}

	@Override
	public long getId() {
		return getCard_info_id();
	}

	@Override
	public void setConfirm_date(Timestamp date) {

	}

	@Override
	public Timestamp getPrint_date() {
		return null;
	}

	/**
	 * Leaves details unchanged. Records join the voucher only through setDetails or by adding to
	 * the list that getDetails returns.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {

	}

	@Override
	public int detailSize() {

		return details == null ? 0 : details.size();
	}

	@Override
	public BigDecimal getAmount() {

		return null;
	}

	@Override
	public String getCode() {

		return getCard_info_code();
	}

	/**
	 * Returns null for any field name. The detail classes, by contrast, resolve names through
	 * PropertyUtil.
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

		setCard_info_code(billCode);
	}

	@Override
	public void setId(long billid) {

		setCard_info_id(billid);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {

	}

	@Override
	public int getPrint_num() {
		return 0;
	}

	@Override
	public void setPrint_date(Timestamp t) {
		
	}

	@Override
	public void setPrint_num(int p) {
		
	}

	@Override
	public long getBill_id() {
		return 0;
	}

	@Override
	public List<? extends IDetailVoucher> getDetail() {
		return null;
	}

	@Override
	public boolean isDetailVoucherGoWorkFlow() {
		return false;
	}

	@Override
	public void setDetail(List<? extends IDetailVoucher> detail) {
		
	}

	// returns a copy of this instance with its own details list
	@Override
	public IMainVoucher clone() {
		try {
			// super.clone copies every field shallowly, so without the next step the copy would
			// share the same details list as the original.
			PbCardSendVoucher copy = (PbCardSendVoucher) super.clone();
			if (details != null) {
				// Only the list is new; the Billable elements are the same objects, so editing a
				// detail through the copy also changes it in the original. A null list stays null
				// in the copy.
				copy.details = new ArrayList<Billable>(details);
			}
			return copy;
		} catch (Exception e) {
			// Any failure while cloning is rethrown unchecked, so callers of clone do not have to
			// catch a checked exception.
			throw new RuntimeException(e);
		}
	}
	
}
