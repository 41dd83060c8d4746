/*
 * Holds one official card information detail row and exposes it to generic bill and workflow code
 * through Billable and IDetailVoucher. The bill id and code map onto card_detail_id and
 * card_detail_code. Access to fields by name is passed to PropertyUtil with this object as the
 * target. The plan id, budget id and detail id always read 0 and the amount reads null, while the
 * amount and audit-remark setters keep nothing. Status, type, result, flag and sale-kind values
 * are ints here and default to 0 when unset.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;

/**
 * 公务卡信息明细实体对象
 * 
 */
public class PbCardInfoDetail extends AccountSupport implements Billable,IDetailVoucher,Cloneable {
	/**
	 * Pins the version id that Java serialization checks. Changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -1201375515065012781L;
	/**
	 * 公务卡信息明细ID
	 */
	private long card_detail_id;
	/**
	 * 公务卡信息明细编号
	 */
	private String card_detail_code;
	/**
	 * 公务卡信息ID 
	 */
	private long card_info_id;
	/**
	 * 公务卡信息编号
	 */
	private String card_info_code;
	/**
	 * 持卡人ID
	 */
	private String card_holder;
	/**
	 * 持卡人职务
	 */
	private String card_holder_rank;
	/**
	 * 持卡人卡号
	 */
	private String card_holder_no;
	/**
	 * 卡号
	 */
	private String card_no;
	/**
	 * 制卡日期
	 */
	private String card_made_date;
	/**
	 * 截卡日期
	 */
	private String card_end_date;
	/**
	 * 处理结果
	 */
	private int deal_result;
	/**
	 * 临时账号
	 */
	private String tmp_acc_no;
	/**
	 * 临时账号开户行
	 */
	private String tmp_acc_bank;
	/**
	 * 卡状态
	 */
	private int card_status;
	/**
	 * 业务类型
	 */
	private int business_type;
	/**
	 * 原卡号
	 */
	private String ori_card_no;
	/**
	 * 卡类型
	 */
	private int card_type;
	
	/**
	 * 领取日期
	 */
	private String Receive_date;
	
	/**
	 * 开卡日期
	 */
	private String card_begin_date;
	/**
	 * 卡变更类型
	 */
	private String card_change_type;
	/**
	 * 卡变更日期
	 */
	private String card_change_date;
	/**
	 * 原卡号
	 */
	private String old_card_no;
	/**
	 * 发送标志
	 */
	private int send_flag;
	
	/**
	 * 售卡方式
	 */
	private int sal_kind;
	

	/**
	 * 处理状态
	 */
	private String deal_status;

	/**
	 * 审核人
	 */
	private String audit_user;
	
	/**
	 * 持卡人性别
	 */
	private String card_holder_sex;
	
	/**
	 * 发卡银行行号
	 */
	private String card_bank_code;
	/**
	 * 发卡银行名称
	 */
	private String card_bank_name;
	/**
	 * 留言信息
	 */
	private String add_word;
	/**
	 * 处理时间
	 */
	private String deal_date;
	
	private String card_cancel_date;
	
	private String card_cancel_remark;
	
	/**
	 * The cancellation date and remark are free text like the other dates. Nothing here sets them
	 * together or checks their format.
	 */
	public String getCard_cancel_date() {
		return card_cancel_date;
	}

	public void setCard_cancel_date(String card_cancel_date) {
		this.card_cancel_date = card_cancel_date;
	}

	public String getCard_cancel_remark() {
		return card_cancel_remark;
	}

	public void setCard_cancel_remark(String card_cancel_remark) {
		this.card_cancel_remark = card_cancel_remark;
	}

	public String getDeal_date() {
		return deal_date;
	}

	public void setDeal_date(String deal_date) {
		this.deal_date = deal_date;
	}

	public String getAdd_word() {
		return add_word;
	}

	public void setAdd_word(String add_word) {
		this.add_word = add_word;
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
	 * ori_card_no and old_card_no are separate fields. Writing one leaves the other unchanged, so
	 * code that records a previous card must agree on which one it fills.
	 */
	public String getOri_card_no() {
		return ori_card_no;
	}

	public void setOri_card_no(String ori_card_no) {
		this.ori_card_no = ori_card_no;
	}

	public int getSal_kind() {
		return sal_kind;
	}

	public void setSal_kind(int sal_kind) {
		this.sal_kind = sal_kind;
	}

	/**
	 * Overrides an inherited or interface accessor, so generic code reads the send state through
	 * it. An unset flag is 0.
	 */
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

	/**
	 * The field is spelled Receive_date with a capital R, while the accessors use getReceive_date
	 * and setReceive_date. The setter can assign without this because the parameter name differs
	 * in case.
	 */
	public String getReceive_date() {
		return Receive_date;
	}

	public void setReceive_date(String receive_date) {
		Receive_date = receive_date;
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public long getCard_detail_id() {
		return card_detail_id;
	}

	public void setCard_detail_id(long card_detail_id) {
		this.card_detail_id = card_detail_id;
	}

	public String getCard_detail_code() {
		return card_detail_code;
	}

	public void setCard_detail_code(String card_detail_code) {
		this.card_detail_code = card_detail_code;
	}

	public long getCard_info_id() {
		return card_info_id;
	}

	public void setCard_info_id(long card_info_id) {
		this.card_info_id = card_info_id;
	}

	public String getCard_info_code() {
		return card_info_code;
	}

	public void setCard_info_code(String card_info_code) {
		this.card_info_code = card_info_code;
	}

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

	public String getCard_made_date() {
		return card_made_date;
	}

	public void setCard_made_date(String card_made_date) {
		this.card_made_date = card_made_date;
	}

	public String getCard_end_date() {
		return card_end_date;
	}

	public void setCard_end_date(String card_end_date) {
		this.card_end_date = card_end_date;
	}

	/**
	 * deal_result is an int and deal_status a String. They are stored separately, and neither is
	 * derived from the other.
	 */
	public int getDeal_result() {
		return deal_result;
	}

	public void setDeal_result(int deal_result) {
		this.deal_result = deal_result;
	}

	public String getTmp_acc_no() {
		return tmp_acc_no;
	}

	public void setTmp_acc_no(String tmp_acc_no) {
		this.tmp_acc_no = tmp_acc_no;
	}

	public String getTmp_acc_bank() {
		return tmp_acc_bank;
	}

	public void setTmp_acc_bank(String tmp_acc_bank) {
		this.tmp_acc_bank = tmp_acc_bank;
	}

	/**
	 * An int here, while OfficalCardVoucherDetail keeps card_status as a String. An unset value is
	 * 0 here but null there, so copying between them needs conversion.
	 */
	public int getCard_status() {
		return card_status;
	}

	public void setCard_status(int card_status) {
		this.card_status = card_status;
	}

	public int getCard_type() {
		return card_type;
	}

	public void setCard_type(int card_type) {
		this.card_type = card_type;
	}

	public String getCard_begin_date() {
		return card_begin_date;
	}

	public void setCard_begin_date(String card_begin_date) {
		this.card_begin_date = card_begin_date;
	}

	public String getDeal_status() {
		return deal_status;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}

	public String getAudit_user() {
		return audit_user;
	}

	public void setAudit_user(String audit_user) {
		this.audit_user = audit_user;
	}

	public String getCard_holder_sex() {
		return card_holder_sex;
	}

	public void setCard_holder_sex(String card_holder_sex) {
		this.card_holder_sex = card_holder_sex;
	}

	/**
	 * The plan id and budget id are always 0, independent of any field.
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
	 * The bill id is the detail id. After setId(5), both getId() and getCard_detail_id() return 5.
	 */
	@Override
	public long getId() {
		return getCard_detail_id();
	}

	/**
	 * No amount is carried. Null is returned rather than zero, and setAmount below keeps nothing.
	 */
	@Override
	public BigDecimal getAmount() {
		return null;
	}

	/**
	 * Returns card_detail_code, which is the same field setCode writes, so a code assigned by the
	 * bill flow reads back here.
	 */
	@Override
	public String getCode() {
		return getCard_detail_code();
	}

	/**
	 * Passes this object and the field name to PropertyUtil and returns its result. Any exception
	 * it throws reaches the caller, as the signature declares.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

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

	/**
	 * Writes through PropertyUtil with this object as the target, so a value set by name is stored
	 * in this instance's field.
	 */
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	/**
	 * Returns 0 regardless of card_detail_id. The stored detail id is read through getId or
	 * getCard_detail_id.
	 */
	@Override
	public long getDetail_id() {
		return 0;
	}

}
