package grp.pt.pb.officialcard;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * 公务卡开卡的明细信息，包含持卡人各项信息
 * */
public class PbCardInfoDetailView extends AccountSupport implements Billable, IDetailVoucher, Cloneable {
	/*
	 * 卡id
	 */
	private long card_detail_id;
	/*
	 * 卡内码
	 */
	private String card_detail_code;
	/*
	 * 主表id
	 */
	private long card_info_id;
	/*
	 * 主表code
	 */
	private String card_info_code;
	/*
	 * 持卡人
	 */
	private String card_holder;
	/*
	 * 持卡人级别
	 */
	private String card_holder_rank;
	/*
	 * 持卡人身份证号
	 */
	private String card_holder_no;
	/*
	 * 卡号
	 */
	private String card_no;
	/*
	 * 制卡日期
	 */
	private String card_made_date;
	/*
	 * 有效期限
	 */
	private String card_end_date;
	/*
	 * 处理结果
	 */
	private long deal_result;
	/*
	 * 临时账号
	 */
	private String tmp_acc_no;
	/**
	 * 临时账号开户行
	 */
	private String tmp_acc_bank;
	/**
	 * 卡处理状态
	 */
	private long card_status;
	/*
	 * 附言
	 */
	private String add_word;
	/*
	 * 预留字段
	 */
	private String hold1;
	private String hold2;
	private String hold3;
	private String hold4;
	/**
	 * 领用人销售类型
	 */
	private long sal_kind;
	/*
	 * 卡类型
	 */
	private long card_type;
	/*
	 * 卡起始日期
	 */
	private String card_begin_date;
	/**
	 * 领卡日期
	 */
	private String receive_date;
	/**
	 * 性别
	 */
	private String card_holder_sex;
	/**
	 * 原卡号
	 */
	private String ori_card_no;
	/**
	 * 处理标识
	 */
	private String deal_status;
	/**
	 * 开卡银行代码
	 */
	private String card_bank_code;
	/**
	 * 银行卡开卡行
	 */
	private String card_bank_name;
	/** 处理日期*/
	private String deal_date;
	/** 复核人员*/
	private String audit_user;
	/** 复核日期*/
	private Date audit_date;
	/** 审核人员*/
	private String examine_user;
	/** 审核日期*/
	private Date examine_date;
	/** 审核复核人员*/
	private String examine_audit_user;
	/** 审核复核日期*/
	private Date examine_audit_date;
	/** 审核提交人员*/
	private String examine_commit_user;
	/** 审核提交日期*/
	private Date examine_commit_date;
	/** 制卡人员*/
	private String made_user;
	/** 制卡日期*/
	private Date made_date;
	/** 制卡复核人员*/
	private String made_audit_user;
	/** 制卡复核日期*/
	private Date made_audit_date;
	/** 制卡提交人员*/
	private String made_commit_user;
	/** 制卡提交日期*/
	private Date made_commit_date;

	/** 变更人员*/
	private String change_user;
	/** 变更日期*/
	private Date change_date;
	/** 变更复核人员*/
	private String change_audit_user;
	/** 变更复核日期*/
	private Date change_audit_date;
	/** 变更提交人员*/
	private String change_commit_user;
	/** 变更提交日期*/
	private Date change_commit_date;
	
	/**
	 * @return the card_detail_id
	 */
	public long getCard_detail_id() {
		// The detail's own key; getId and setId below read and write this same field, so the
		// workflow id and card_detail_id are always equal.
		return card_detail_id;
	}

	/**
	 * @param cardDetailId
	 *            the card_detail_id to set
	 */
	public void setCard_detail_id(long cardDetailId) {
		card_detail_id = cardDetailId;
	}

	/**
	 * @return the card_detail_code
	 */
	public String getCard_detail_code() {
		// Same value as getCode and setCode below, which is how the bill layer sees this row's
		// code.
		return card_detail_code;
	}

	/**
	 * @param cardDetailCode
	 *            the card_detail_code to set
	 */
	public void setCard_detail_code(String cardDetailCode) {
		card_detail_code = cardDetailCode;
	}

	/**
	 * @return the card_info_id
	 */
	public long getCard_info_id() {
		// Links this detail to its PbCardInfoVoucher; it should match that voucher's card_info_id.
		return card_info_id;
	}

	/**
	 * @param cardInfoId
	 *            the card_info_id to set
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
	 * @param cardInfoCode
	 *            the card_info_code to set
	 */
	public void setCard_info_code(String cardInfoCode) {
		card_info_code = cardInfoCode;
	}

	/**
	 * @return the card_holder
	 */
	public String getCard_holder() {
		return card_holder;
	}

	/**
	 * @param cardHolder
	 *            the card_holder to set
	 */
	public void setCard_holder(String cardHolder) {
		card_holder = cardHolder;
	}

	/**
	 * @return the card_holder_rank
	 */
	public String getCard_holder_rank() {
		return card_holder_rank;
	}

	/**
	 * @param cardHolderRank
	 *            the card_holder_rank to set
	 */
	public void setCard_holder_rank(String cardHolderRank) {
		card_holder_rank = cardHolderRank;
	}

	/**
	 * @return the card_holder_no
	 */
	public String getCard_holder_no() {
		return card_holder_no;
	}

	/**
	 * @param cardHolderNo
	 *            the card_holder_no to set
	 */
	public void setCard_holder_no(String cardHolderNo) {
		card_holder_no = cardHolderNo;
	}

	/**
	 * @return the card_no
	 */
	public String getCard_no() {
		return card_no;
	}

	/**
	 * @param cardNo
	 *            the card_no to set
	 */
	public void setCard_no(String cardNo) {
		card_no = cardNo;
	}

	/**
	 * @return the card_made_date
	 */
	public String getCard_made_date() {
		// Card dates in this block are kept as String and are not parsed here, unlike the audit,
		// examine, made and change dates further down, which are java.sql.Date.
		return card_made_date;
	}

	/**
	 * @param cardMadeDate
	 *            the card_made_date to set
	 */
	public void setCard_made_date(String cardMadeDate) {
		card_made_date = cardMadeDate;
	}

	/**
	 * @return the card_end_date
	 */
	public String getCard_end_date() {
		return card_end_date;
	}

	/**
	 * @param cardEndDate
	 *            the card_end_date to set
	 */
	public void setCard_end_date(String cardEndDate) {
		card_end_date = cardEndDate;
	}

	/**
	 * @return the deal_result
	 */
	public long getDeal_result() {
		return deal_result;
	}

	/**
	 * @param dealResult
	 *            the deal_result to set
	 */
	public void setDeal_result(long dealResult) {
		deal_result = dealResult;
	}

	/**
	 * @return the tmp_acc_no
	 */
	public String getTmp_acc_no() {
		return tmp_acc_no;
	}

	/**
	 * @param tmpAccNo
	 *            the tmp_acc_no to set
	 */
	public void setTmp_acc_no(String tmpAccNo) {
		tmp_acc_no = tmpAccNo;
	}

	/**
	 * @return the tmp_acc_bank
	 */
	public String getTmp_acc_bank() {
		return tmp_acc_bank;
	}

	/**
	 * @param tmpAccBank
	 *            the tmp_acc_bank to set
	 */
	public void setTmp_acc_bank(String tmpAccBank) {
		tmp_acc_bank = tmpAccBank;
	}

	/**
	 * @return the card_status
	 */
	public long getCard_status() {
		// Held as long here, while PbCardLog keeps card_status as int, so copying a value across
		// needs a cast that keeps only the low 32 bits.
		return card_status;
	}

	/**
	 * @param cardStatus
	 *            the card_status to set
	 */
	public void setCard_status(long cardStatus) {
		card_status = cardStatus;
	}

	/**
	 * @return the add_word
	 */
	public String getAdd_word() {
		return add_word;
	}

	/**
	 * @param addWord
	 *            the add_word to set
	 */
	public void setAdd_word(String addWord) {
		add_word = addWord;
	}

	/**
	 * The reserved fields hold1 to hold4 override AccountSupport's accessors, so code that works
	 * against the parent type reads and writes these fields.
	 */
	@Override
	public String getHold1() {
		return hold1;
	}

	@Override
	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	@Override
	public String getHold2() {
		return hold2;
	}

	@Override
	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	@Override
	public String getHold3() {
		return hold3;
	}

	@Override
	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	@Override
	public String getHold4() {
		return hold4;
	}

	@Override
	public void setHold4(String hold4) {
		this.hold4 = hold4;
	}

	/**
	 * @return the sal_kind
	 */
	public long getSal_kind() {
		// Long here but int in PbCardInfoVoucher and PbCardLog; values above the int range would
		// not survive a copy into those classes.
		return sal_kind;
	}

	/**
	 * @param salKind
	 *            the sal_kind to set
	 */
	public void setSal_kind(long salKind) {
		sal_kind = salKind;
	}

	/**
	 * @return the card_type
	 */
	public long getCard_type() {
		return card_type;
	}

	/**
	 * @param cardType
	 *            the card_type to set
	 */
	public void setCard_type(long cardType) {
		card_type = cardType;
	}

	/**
	 * @return the card_begin_date
	 */
	public String getCard_begin_date() {
		return card_begin_date;
	}

	/**
	 * @param cardBeginDate
	 *            the card_begin_date to set
	 */
	public void setCard_begin_date(String cardBeginDate) {
		card_begin_date = cardBeginDate;
	}

	/**
	 * @return the receive_date
	 */
	public String getReceive_date() {
		return receive_date;
	}

	/**
	 * @param receiveDate
	 *            the receive_date to set
	 */
	public void setReceive_date(String receiveDate) {
		receive_date = receiveDate;
	}

	/**
	 * @return the card_holder_sex
	 */
	public String getCard_holder_sex() {
		return card_holder_sex;
	}

	/**
	 * @param cardHolderSex
	 *            the card_holder_sex to set
	 */
	public void setCard_holder_sex(String cardHolderSex) {
		card_holder_sex = cardHolderSex;
	}

	/**
	 * @return the ori_card_no
	 */
	public String getOri_card_no() {
		// Card number this detail replaces, if any; PbCardLog keeps its own ori_card_no beside
		// card_no for the same pairing.
		return ori_card_no;
	}

	/**
	 * @param oriCardNo
	 *            the ori_card_no to set
	 */
	public void setOri_card_no(String oriCardNo) {
		ori_card_no = oriCardNo;
	}

	/**
	 * @return the deal_status
	 */
	public String getDeal_status() {
		return deal_status;
	}

	/**
	 * @param dealStatus
	 *            the deal_status to set
	 */
	public void setDeal_status(String dealStatus) {
		deal_status = dealStatus;
	}

	/**
	 * @return the card_bank_code
	 */
	public String getCard_bank_code() {
		return card_bank_code;
	}

	/**
	 * @param cardBankCode
	 *            the card_bank_code to set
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
	 * @param cardBankName
	 *            the card_bank_name to set
	 */
	public void setCard_bank_name(String cardBankName) {
		card_bank_name = cardBankName;
	}

	/**
	 * @return the deal_date
	 */
	public String getDeal_date() {
		return deal_date;
	}

	/**
	 * @param dealDate
	 *            the deal_date to set
	 */
	public void setDeal_date(String dealDate) {
		deal_date = dealDate;
	}

	public String getAudit_user() {
		return audit_user;
	}

	public void setAudit_user(String auditUser) {
		audit_user = auditUser;
	}

	public Date getAudit_date() {
		return audit_date;
	}

	public void setAudit_date(Date auditDate) {
		audit_date = auditDate;
	}

	public String getExamine_user() {
		return examine_user;
	}

	public void setExamine_user(String examineUser) {
		examine_user = examineUser;
	}

	public Date getExamine_date() {
		return examine_date;
	}

	public void setExamine_date(Date examineDate) {
		examine_date = examineDate;
	}

	public String getExamine_audit_user() {
		return examine_audit_user;
	}

	public void setExamine_audit_user(String examineAuditUser) {
		examine_audit_user = examineAuditUser;
	}

	public Date getExamine_audit_date() {
		return examine_audit_date;
	}

	public void setExamine_audit_date(Date examineAuditDate) {
		examine_audit_date = examineAuditDate;
	}

	public String getExamine_commit_user() {
		return examine_commit_user;
	}

	public void setExamine_commit_user(String examineCommitUser) {
		examine_commit_user = examineCommitUser;
	}

	public Date getExamine_commit_date() {
		return examine_commit_date;
	}

	public void setExamine_commit_date(Date examineCommitDate) {
		examine_commit_date = examineCommitDate;
	}

	public String getMade_user() {
		return made_user;
	}

	public void setMade_user(String madeUser) {
		made_user = madeUser;
	}

	public Date getMade_date() {
		return made_date;
	}

	public void setMade_date(Date madeDate) {
		made_date = madeDate;
	}

	public String getMade_audit_user() {
		return made_audit_user;
	}

	public void setMade_audit_user(String madeAuditUser) {
		made_audit_user = madeAuditUser;
	}

	public Date getMade_audit_date() {
		return made_audit_date;
	}

	public void setMade_audit_date(Date madeAuditDate) {
		made_audit_date = madeAuditDate;
	}

	public String getMade_commit_user() {
		return made_commit_user;
	}

	public void setMade_commit_user(String madeCommitUser) {
		made_commit_user = madeCommitUser;
	}

	public Date getMade_commit_date() {
		return made_commit_date;
	}

	public void setMade_commit_date(Date madeCommitDate) {
		made_commit_date = madeCommitDate;
	}

	public String getChange_user() {
		return change_user;
	}

	public void setChange_user(String changeUser) {
		change_user = changeUser;
	}

	public Date getChange_date() {
		return change_date;
	}

	public void setChange_date(Date changeDate) {
		change_date = changeDate;
	}

	public String getChange_audit_user() {
		return change_audit_user;
	}

	public void setChange_audit_user(String changeAuditUser) {
		change_audit_user = changeAuditUser;
	}

	public Date getChange_audit_date() {
		return change_audit_date;
	}

	public void setChange_audit_date(Date changeAuditDate) {
		change_audit_date = changeAuditDate;
	}

	public String getChange_commit_user() {
		return change_commit_user;
	}

	public void setChange_commit_user(String changeCommitUser) {
		change_commit_user = changeCommitUser;
	}

	public Date getChange_commit_date() {
		return change_commit_date;
	}

	public void setChange_commit_date(Date changeCommitDate) {
		change_commit_date = changeCommitDate;
	}
	@Override
	public long getPlanId() {
		// A card detail carries no plan or budget, so both ids are always 0 whatever the fields
		// hold.
		return 0;
	}
	@Override
	public long getBudgetId() {
		return 0;
	}

	@Override
	public long getId() {
		// Workflow identity is the card detail id; setId writes back into the same field.
		return this.getCard_detail_id();
	}

	@Override
	public BigDecimal getAmount() {
		// Card details have no money amount, so this is always null; callers must not unbox or add
		// it without a null check.
		return null;
	}

	@Override
	public String getCode() {
		// Bill code is card_detail_code, kept in step with setCode below.
		return this.getCard_detail_code();
	}

	@Override
	public Object getProperty(String fieldName) throws Exception {
		// Property access by name is handed to PropertyUtil with this object, so the name a caller
		// passes must match this class's accessors.
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		// Type lookup goes through PropertyUtil in the same way, so a name valid for getProperty
		// should also be valid here.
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
		this.setCard_detail_code(billCode);
	}

	@Override
	public void setId(long billid) {
		this.setCard_detail_id(billid);
		
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		// Writes by name through PropertyUtil; the value must suit the target property's type, and
		// errors surface as the declared Exception.
		PropertyUtil.setProperty(this, fieldName, value);
	}

	@Override
	public long getDetail_id() {
		// Always 0, independent of card_detail_id; use getId for this row's key.
		return 0;
	}

}
