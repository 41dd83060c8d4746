/*
 * Holds the header record of an official-card batch: batch id and code, issuing bank, kind and
 * flag values, and a list of Billable detail records. The generic bill identity used by the
 * workflow and bill interfaces maps onto this header's own fields: getId and setId use
 * card_info_id, and getCode and setCode use card_info_code. Only detailSize and clone work with
 * the details list, and both tolerate it being null.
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

public class PbCardInfoVoucher extends AccountSupport implements Confirmable, Printable, Cloneable, IMainVoucher  {
	/**
	 * Fixed serialization version, so serialized instances stay readable while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = -3324259585189368707L;

	/**
	 * 公务卡的总表id
	 */
	private long card_info_id;
	/**
	 * 总表code
	 */
	private String card_info_code;
	/**
	 * 制卡类型
	 */
	private int sal_kind;
	/**
	 * 开卡银行代码
	 */
	private String card_bank_code;
	/**
	 * 开卡银行
	 */
	private String card_bank_name;
	/**
	 * Starts as an empty mutable list. setDetails may later replace it with another list or with
	 * null, which is why detailSize and clone both check for null.
	 */
	private List<Billable> details = new ArrayList<Billable>();
	/**
	 * 传输标志
	 */
	private int tran_flag;
	/**
	 * 业务类型
	 */
	private int business_type;
	/**
	 * 发送标志
	 */
	private int send_flag;
	/**
	 * 创建用户
	 */
	private String create_user;

	public String getCreate_user() {
		return create_user;
	}
	public void setCreate_user(String createUser) {
		create_user = createUser;
	}
	@Override
	public int getSend_flag() {
		return send_flag;
	}
	@Override
	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
	}
	/**
	 * @return the card_info_id
	 */
	public long getCard_info_id() {
		return card_info_id;
	}
	/**
	 * @param cardInfoId the card_info_id to set
	 */
	public void setCard_info_id(long cardInfoId) {
		card_info_id = cardInfoId;
	}
	/**
	 * @return the card_info_code
	 */
	public String getCard_info_code() {
		return card_info_code;
	}
	/**
	 * @param cardInfoCode the card_info_code to set
	 */
	public void setCard_info_code(String cardInfoCode) {
		card_info_code = cardInfoCode;
	}
	/**
	 * @return the sal_kind
	 */
	public int getSal_kind() {
		return sal_kind;
	}
	/**
	 * @param salKind the sal_kind to set
	 */
	public void setSal_kind(int salKind) {
		sal_kind = salKind;
	}
	/**
	 * @return the card_bank_code
	 */
	public String getCard_bank_code() {
		return card_bank_code;
	}
	/**
	 * @param cardBankCode the card_bank_code to set
	 */
	public void setCard_bank_code(String cardBankCode) {
		card_bank_code = cardBankCode;
	}
	/**
	 * @return the card_bank_name
	 */
	public String getCard_bank_name() {
		return card_bank_name;
	}
	/**
	 * @param cardBankName the card_bank_name to set
	 */
	public void setCard_bank_name(String cardBankName) {
		card_bank_name = cardBankName;
	}
	/**
	 * Returns the live list rather than a copy, so a caller that adds to it changes what
	 * detailSize reports for this voucher.
	 */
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
	@Override
	public long getPlanId() {
		return 0;
	}
	@Override
	public long getBudgetId() {
		return 0;
	}
	/**
	 * The generic id is card_info_id. A value passed to setId is read back both here and through
	 * getCard_info_id.
	 */
	@Override
	public long getId() {
		return this.getCard_info_id();
	}
	@Override
	public void setConfirm_date(Timestamp date) {
		
	}
	@Override
	public <T extends Billable> void addDetail(T detail) {
		
	}
	/**
	 * Counts the details without failing on a null list. For example, null gives 0 and a list of
	 * three records gives 3.
	 */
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
		return this.getCard_info_code();
	}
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
	/**
	 * Routes the generic bill code into card_info_code, the same field getCode reads.
	 */
	@Override
	public void setCode(String billCode) {
		this.setCard_info_code(billCode);
		
	}
	@Override
	public void setId(long billid) {
		
		this.setCard_info_id(billid);
	}
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
	
	}
	@Override
	public Timestamp getPrint_date() {
		return null;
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
	@Override
	public IMainVoucher clone() {
		try {
			// super.clone copies fields shallowly, so at this point the copy still shares the
			// original's details list.
			PbCardInfoVoucher copy = (PbCardInfoVoucher) super.clone();
			if (details != null) {
				// Gives the copy its own list, so adding or removing details on one voucher leaves
				// the other unchanged. The Billable elements themselves are still shared by both
				// lists.
				copy.details = new ArrayList<Billable>(details);
			}
			return copy;
		} catch (Exception e) {
			// The method declares no checked exceptions, so any failure from super.clone is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
	
}
