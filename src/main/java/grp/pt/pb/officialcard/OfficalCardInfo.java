/*
 * Bean for one official card record. It holds the holder details, card number and dates, bank and
 * status, and owning department. It also holds the parent usage voucher's id and code and the
 * change data: original card number, old and new coded numbers, and change date and remark. It
 * also keeps a registration code, a confirm status and a list of Billable details. Billable's id
 * and code map to card_info_id and card_info_code, while amount, audit remark, plan id and budget
 * id hold nothing.
 */
package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡信息Bean
 */
public class OfficalCardInfo extends AccountSupport implements Billable
{
	/**
	 * 公务卡信息id
	 */
	private long card_info_id;
	/**
	 * 公务卡信息code
	 */
	private String card_info_code;
	/**
	 * 公务卡使用凭证(父)code
	 */
	private String offical_card_voucher_code;
	/**
	 * 公务卡使用凭证(父)id
	 */
	private long offical_card_voucher_id;
	/**
	 * 持卡人
	 */
	private String card_holder;
	/**
	 * 持卡人级别
	 */
	private String card_holder_rank;
	/**
	 * 持卡人工号
	 */
	private String card_holder_no;
	/**
	 * 持卡人身份证
	 */
	private String card_holder_id;
	/**
	 * 卡号
	 */
	private String card_no;
	/**
	 * 制卡日期
	 */
	private String card_made_date;
	/**
	 * 卡类型：1是测试、2是正式
	 */
	private String card_type = "2";
	/**
	 * 卡状态：是否黑名单
	 */
	private String card_status;
	/**
	 * 生效日
	 */
	private String card_begin_date;
	/**
	 * 失效日
	 */
	private String card_end_date;
	/**
	 * 变更日期
	 */
	private String card_update_date;
	/**
	 * 变更说明
	 */
	private String card_update_remark;
	/**
	 * 银行编号
	 */
	private String card_bank_code;
	/**
	 * 银行名称
	 */
	private String card_bank_name;
	/**
	 * 被变更卡号
	 */
	private String ori_card_no;
	/**
	 * 归属部门
	 */
	private long belong_org;
	/**
	 * 公务卡信息list
	 */
	private List<Billable> details = new ArrayList<Billable>();
	/**
	 * 登记编号
	 */
	private String reg_code;
	/**
	 * 确认状态
	 */
	private String confirm_status;
	/**
	 * 老公务卡号
	 */
	private String o_en_code;
	/**
	 * 新公务卡号 是输入的加密字符串，不是真正公务卡号
	 */
	private String n_en_code;

	/**
	 * details starts as an empty list, so a new record returns an empty list here. setDetails
	 * keeps the caller's list object itself.
	 */
	public List<Billable> getDetails()
	{
		return details;
	}

	public void setDetails(List<Billable> details)
	{
		this.details = details;
	}

	public String getCard_holder()
	{
		return card_holder;
	}

	public void setCard_holder(String card_holder)
	{
		this.card_holder = card_holder;
	}

	public String getCard_holder_rank()
	{
		return card_holder_rank;
	}

	public void setCard_holder_rank(String card_holder_rank)
	{
		this.card_holder_rank = card_holder_rank;
	}

	public String getCard_holder_no()
	{
		return card_holder_no;
	}

	public void setCard_holder_no(String card_holder_no)
	{
		this.card_holder_no = card_holder_no;
	}

	public String getCard_no()
	{
		return card_no;
	}

	public void setCard_no(String card_no)
	{
		this.card_no = card_no;
	}

	public String getCard_made_date()
	{
		return card_made_date;
	}

	public void setCard_made_date(String card_made_date)
	{
		this.card_made_date = card_made_date;
	}

	/**
	 * Returns the default set on the field until setCard_type is called. Any value passed in, null
	 * included, replaces it.
	 */
	public String getCard_type()
	{
		return card_type;
	}

	public void setCard_type(String card_type)
	{
		this.card_type = card_type;
	}

	/**
	 * card_status has no default, so it is null until set.
	 */
	public String getCard_status()
	{
		return card_status;
	}

	public void setCard_status(String card_status)
	{
		this.card_status = card_status;
	}

	public String getCard_begin_date()
	{
		return card_begin_date;
	}

	public void setCard_begin_date(String card_begin_date)
	{
		this.card_begin_date = card_begin_date;
	}

	public String getCard_end_date()
	{
		return card_end_date;
	}

	public void setCard_end_date(String card_end_date)
	{
		this.card_end_date = card_end_date;
	}

	public String getCard_update_date()
	{
		return card_update_date;
	}

	public void setCard_update_date(String card_update_date)
	{
		this.card_update_date = card_update_date;
	}

	public String getCard_update_remark()
	{
		return card_update_remark;
	}

	public void setCard_update_remark(String card_update_remark)
	{
		this.card_update_remark = card_update_remark;
	}

	public String getCard_bank_code()
	{
		return card_bank_code;
	}

	public void setCard_bank_code(String card_bank_code)
	{
		this.card_bank_code = card_bank_code;
	}

	public String getCard_bank_name()
	{
		return card_bank_name;
	}

	public void setCard_bank_name(String card_bank_name)
	{
		this.card_bank_name = card_bank_name;
	}

	/**
	 * Billable's id setter writes card_info_id, so getId and getCard_info_id give the same value.
	 */
	public void setId(long billid)
	{
		this.setCard_info_id(billid);
	}

	/**
	 * The bill code is kept in card_info_code, which getCode returns.
	 */
	@Override
	public void setCode(String billCode)
	{
		this.setCard_info_code(billCode);
	}

	@Override
	public String getCode()
	{
		return this.getCard_info_code();
	}

	/**
	 * Lookup by field name is not supported: getProperty and getPropertyType return null for any
	 * name, and setProperty does nothing.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception
	{
		return null;
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception
	{
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception
	{
		return null;
	}

	/**
	 * A card record carries no amount: getAmount returns null and setAmount discards its input.
	 */
	@Override
	public BigDecimal getAmount()
	{
		return null;
	}

	@Override
	public void setAmount(BigDecimal amount)
	{
	}

	/**
	 * Plan and budget ids are fixed at 0 for card records.
	 */
	@Override
	public long getPlanId()
	{
		return 0;
	}

	@Override
	public long getBudgetId()
	{
		return 0;
	}

	/**
	 * Returns 0 until setId or setCard_info_id is called, since card_info_id is a primitive long.
	 */
	@Override
	public long getId()
	{
		return this.getCard_info_id();
	}

	/**
	 * Uses the same field names that OfficalCardVoucher returns from getCode and getId.
	 */
	public String getOffical_card_voucher_code()
	{
		return offical_card_voucher_code;
	}

	public void setOffical_card_voucher_code(String offical_card_voucher_code)
	{
		this.offical_card_voucher_code = offical_card_voucher_code;
	}

	public long getOffical_card_voucher_id()
	{
		return offical_card_voucher_id;
	}

	public void setOffical_card_voucher_id(long offical_card_voucher_id)
	{
		this.offical_card_voucher_id = offical_card_voucher_id;
	}

	public long getCard_info_id()
	{
		return card_info_id;
	}

	public void setCard_info_id(long card_info_id)
	{
		this.card_info_id = card_info_id;
	}

	public String getCard_info_code()
	{
		return card_info_code;
	}

	public void setCard_info_code(String card_info_code)
	{
		this.card_info_code = card_info_code;
	}

	public String getOri_card_no()
	{
		return ori_card_no;
	}

	public void setOri_card_no(String ori_card_no)
	{
		this.ori_card_no = ori_card_no;
	}

	public String getReg_code() {
		return reg_code;
	}

	public void setReg_code(String reg_code) {
		this.reg_code = reg_code;
	}

	public String getCard_holder_id() {
		return card_holder_id;
	}

	public void setCard_holder_id(String card_holder_id) {
		this.card_holder_id = card_holder_id;
	}

	/**
	 * o_en_code and n_en_code are plain strings here; nothing in this class encodes or decodes
	 * them.
	 */
	public String getO_en_code() {
		return o_en_code;
	}

	public void setO_en_code(String o_en_code) {
		this.o_en_code = o_en_code;
	}

	public String getN_en_code() {
		return n_en_code;
	}

	public void setN_en_code(String n_en_code) {
		this.n_en_code = n_en_code;
	}

	public String getConfirm_status()
	{
		return confirm_status;
	}

	public void setConfirm_status(String confirm_status)
	{
		this.confirm_status = confirm_status;
	}

	/**
	 * setAuditRemark drops its input and getAuditRemark below always returns null, so a remark
	 * never round-trips through this bean.
	 */
	@Override
	public void setAuditRemark(String auditRemark)
	{
	}

	public String getAuditRemark()
	{
		return null;
	}

	/**
	 * The department is stored as a long id, which is 0 until set.
	 */
	public long getBelong_org() {
		return belong_org;
	}

	public void setBelong_org(long belong_org) {
		this.belong_org = belong_org;
	}


}
