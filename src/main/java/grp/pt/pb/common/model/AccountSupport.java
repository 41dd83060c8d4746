/*
 * Holds, as one mutable record, the account, status and bank transaction values that a voucher
 * subclass carries on top of what it inherits from ElementSupport. Every value lives in a public
 * field, and each instance field also has a getter and setter pair that only reads or assigns that
 * same field, so direct field writes and setter calls see the same value. No method here checks,
 * converts or derives one field from another. Of the fields declared here, only three start with a
 * value other than null or zero, and a concrete subclass must supply getPlanId.
 */
package grp.pt.pb.common.model;

import grp.pt.pb.plan.PlanBalance;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * The account fields that vouchers share: payer, payee, agent, clear and advance accounts, with
 * the voucher state and the bank transaction fields that the vouchers carry alike. Subclasses
 * that keep a field of their own override its accessors.
 */
public abstract class AccountSupport extends ElementSupport {
	private static final long serialVersionUID = 1L;

	/** 付款账户 */
	public String pay_account_no;
	public String pay_account_name;
	public String pay_account_code;
	public String pay_account_bank;
	public String pay_bank_code;
	public String pay_bank_name;
	public String pay_bank_no;
	/**
	 * The two payer ids are primitive longs, so an instance whose ids were never set reports 0
	 * rather than null; a test for a missing id has to compare with 0.
	 */
	public long pay_account_id;
	public long pay_bank_id;

	/** 收款账户 */
	public String payee_account_no;
	public String payee_account_name;
	public String payee_account_code;
	public String payee_account_bank;
	/**
	 * payee_account_bank_no and payee_account_bank are independent fields, as is
	 * payee_account_name_inbank beside payee_account_name; setting one never updates its
	 * neighbour.
	 */
	public String payee_account_bank_no;
	public String payee_account_name_inbank;

	/** 原收款账户 */
	public String ori_payee_account_no;
	/**
	 * The ori_payee_ fields form a second set apart from the payee_ fields above; nothing in this
	 * class copies one set into the other, so a caller that needs both must fill each.
	 */
	public String ori_payee_account_name;
	public String ori_payee_account_bank;
	public String ori_payee_account_bank_no;

	/** 代理银行账户 */
	public String agent_account_no;
	public String agent_account_name;
	public String agent_bank_code;
	public String agent_bank_name;
	public String agent_account_bank_address;
	public String agent_business_no;
	/**
	 * agent_bank_id, like clear_bank_id further down, is a primitive long that reads 0 until a
	 * caller sets it.
	 */
	public long agent_bank_id;

	/** 清算账户 */
	public String clear_account_no;
	public String clear_account_name;
	public String clear_bank_code;
	public String clear_bank_name;
	/**
	 * clear_acct_bank_name is stored apart from clear_bank_name; the two can hold different text
	 * and neither getter falls back to the other.
	 */
	public String clear_acct_bank_name;
	public long clear_bank_id;

	/** 垫支户 */
	public String advance_account_no;
	public String advance_account_name;
	public String advance_account_bank;

	/** 同行、人行、柜面标志 */
	public int is_pbc;
	/**
	 * These flags are plain ints starting at 0; no setter limits them to particular values, so
	 * whatever int a caller passes is kept and returned as is.
	 */
	public int is_samebank_clear;
	public int is_same_bank;
	public int is_self_counter;
	public int is_curyear_refund;

	/** 凭证公共信息 */
	public String vt_code;
	public String vou_date;
	public String voucher_status;
	/**
	 * This description is the only status value with a starting text: voucher_status itself stays
	 * null until set, so on a new instance the two disagree until a caller sets both.
	 */
	public String voucher_status_des = "本方未发送";
	public String trans_res_msg;
	public String treCode;
	public String finOrgCode;
	public String sendUser_code;
	public String verifyOperator;
	/**
	 * payDate is a String and a different field from the Timestamp pay_date declared near the end
	 * of the class; writing one leaves the other unchanged.
	 */
	public String payDate;
	public String checkNo;
	public String str_voucher_id;
	public String str_pay_request_id;
	/**
	 * tradeType here and the int trade_type below are two separate fields with separate accessors,
	 * despite the similar names.
	 */
	public String tradeType;
	public String attach;
	public String bankTransId;
	/**
	 * fin_voucher_status and fin_voucher_query_flag are kept apart from voucher_status and
	 * voucher_query_flag; no method here keeps the pairs in step.
	 */
	public String fin_voucher_status;
	public String group_rule;
	public int send_flag;
	public int trade_type;
	public int voucherFlag;
	public int voucher_query_flag;
	public int fin_voucher_query_flag;
	/**
	 * total_num and succ_num are independent counters starting at 0; nothing in this class keeps
	 * succ_num at or below total_num.
	 */
	public int total_num;
	public int succ_num;
	public int forward_flag;
	/**
	 * The Timestamp fields start as null and their getters return the stored object itself, so a
	 * caller that changes a returned Timestamp changes this record's value.
	 */
	public Timestamp send_date;
	public Timestamp acct_date;
	/**
	 * The two amounts start at BigDecimal.ZERO rather than null, so a new instance can be summed
	 * at once: getOri_pay_amount().add(new BigDecimal("12.50")) yields 12.50. A setter call with
	 * null undoes that default.
	 */
	public BigDecimal ori_pay_amount = BigDecimal.ZERO;
	public BigDecimal succ_amount = BigDecimal.ZERO;
	/**
	 * The hold fields are free strings with no default; this class neither reads nor checks them.
	 */
	public String hold1;
	public String hold2;
	public String hold3;
	public String hold4;
	public String hold8;
	public String hold9;

	/** 批量转账 */
	public String batch_trans_filename;
	/**
	 * batch_trans_flag is an int starting at 0 and batch_trans_filename a String starting at null;
	 * nothing here ties a flag value to the presence of a file name.
	 */
	public int batch_trans_flag;

	/** 银行交易 */
	public String ori_pay_clear_voucher_code;
	public String city_code;
	public String funcCode;
	public String settleType;
	public String recvAcctType;
	public String drawType;
	public String nodeno;
	public String ebank_reqId;
	public String transReqId;
	public String presrv1;
	public String rcversubacct;
	public String request_type;
	public String trans_code;
	public String voucherType;
	/**
	 * whereObj is stored as plain text; this class only keeps it and never parses it.
	 */
	public String whereObj;
	public int runtimeFlag;
	public int transChannel;
	public int cashTransFlag;
	/**
	 * planBalance is a reference that stays null until set; the getter hands back the same object,
	 * so changes made through it are seen by this record too.
	 */
	public PlanBalance planBalance;

	/** 状态说明、代理行与柜员信息 */
	public String strStatus;
	/**
	 * agent_account_bank is a different field from agent_bank_name and agent_account_bank_address
	 * in the agent group above.
	 */
	public String agent_account_bank;
	public String trans_pay_status_des;
	public Timestamp pay_date;
	public String tellerCode;
	public String businessNo;
	public String userCode;

	/**
	 * Reads the public field directly, so a value assigned to pay_account_no without the setter is
	 * returned here too, as with every accessor pair in this class.
	 */
	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPay_account_code() {
		return pay_account_code;
	}

	public void setPay_account_code(String pay_account_code) {
		this.pay_account_code = pay_account_code;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getPay_bank_code() {
		return pay_bank_code;
	}

	public void setPay_bank_code(String pay_bank_code) {
		this.pay_bank_code = pay_bank_code;
	}

	public String getPay_bank_name() {
		return pay_bank_name;
	}

	public void setPay_bank_name(String pay_bank_name) {
		this.pay_bank_name = pay_bank_name;
	}

	public String getPay_bank_no() {
		return pay_bank_no;
	}

	public void setPay_bank_no(String pay_bank_no) {
		this.pay_bank_no = pay_bank_no;
	}

	/**
	 * Returns 0, not null, when the id was never set.
	 */
	public long getPay_account_id() {
		return pay_account_id;
	}

	public void setPay_account_id(long pay_account_id) {
		this.pay_account_id = pay_account_id;
	}

	public long getPay_bank_id() {
		return pay_bank_id;
	}

	public void setPay_bank_id(long pay_bank_id) {
		this.pay_bank_id = pay_bank_id;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public String getPayee_account_code() {
		return payee_account_code;
	}

	public void setPayee_account_code(String payee_account_code) {
		this.payee_account_code = payee_account_code;
	}

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getPayee_account_bank_no() {
		return payee_account_bank_no;
	}

	public void setPayee_account_bank_no(String payee_account_bank_no) {
		this.payee_account_bank_no = payee_account_bank_no;
	}

	public String getPayee_account_name_inbank() {
		return payee_account_name_inbank;
	}

	public void setPayee_account_name_inbank(String payee_account_name_inbank) {
		this.payee_account_name_inbank = payee_account_name_inbank;
	}

	public String getOri_payee_account_no() {
		return ori_payee_account_no;
	}

	public void setOri_payee_account_no(String ori_payee_account_no) {
		this.ori_payee_account_no = ori_payee_account_no;
	}

	public String getOri_payee_account_name() {
		return ori_payee_account_name;
	}

	public void setOri_payee_account_name(String ori_payee_account_name) {
		this.ori_payee_account_name = ori_payee_account_name;
	}

	public String getOri_payee_account_bank() {
		return ori_payee_account_bank;
	}

	public void setOri_payee_account_bank(String ori_payee_account_bank) {
		this.ori_payee_account_bank = ori_payee_account_bank;
	}

	public String getOri_payee_account_bank_no() {
		return ori_payee_account_bank_no;
	}

	public void setOri_payee_account_bank_no(String ori_payee_account_bank_no) {
		this.ori_payee_account_bank_no = ori_payee_account_bank_no;
	}

	public String getAgent_account_no() {
		return agent_account_no;
	}

	public void setAgent_account_no(String agent_account_no) {
		this.agent_account_no = agent_account_no;
	}

	public String getAgent_account_name() {
		return agent_account_name;
	}

	public void setAgent_account_name(String agent_account_name) {
		this.agent_account_name = agent_account_name;
	}

	public String getAgent_bank_code() {
		return agent_bank_code;
	}

	public void setAgent_bank_code(String agent_bank_code) {
		this.agent_bank_code = agent_bank_code;
	}

	public String getAgent_bank_name() {
		return agent_bank_name;
	}

	public void setAgent_bank_name(String agent_bank_name) {
		this.agent_bank_name = agent_bank_name;
	}

	public String getAgent_account_bank_address() {
		return agent_account_bank_address;
	}

	public void setAgent_account_bank_address(String agent_account_bank_address) {
		this.agent_account_bank_address = agent_account_bank_address;
	}

	public String getAgent_business_no() {
		return agent_business_no;
	}

	public void setAgent_business_no(String agent_business_no) {
		this.agent_business_no = agent_business_no;
	}

	/**
	 * Returns 0 when unset, as with the payer ids.
	 */
	public long getAgent_bank_id() {
		return agent_bank_id;
	}

	public void setAgent_bank_id(long agent_bank_id) {
		this.agent_bank_id = agent_bank_id;
	}

	public String getClear_account_no() {
		return clear_account_no;
	}

	public void setClear_account_no(String clear_account_no) {
		this.clear_account_no = clear_account_no;
	}

	public String getClear_account_name() {
		return clear_account_name;
	}

	public void setClear_account_name(String clear_account_name) {
		this.clear_account_name = clear_account_name;
	}

	public String getClear_bank_code() {
		return clear_bank_code;
	}

	public void setClear_bank_code(String clear_bank_code) {
		this.clear_bank_code = clear_bank_code;
	}

	public String getClear_bank_name() {
		return clear_bank_name;
	}

	public void setClear_bank_name(String clear_bank_name) {
		this.clear_bank_name = clear_bank_name;
	}

	public String getClear_acct_bank_name() {
		return clear_acct_bank_name;
	}

	public void setClear_acct_bank_name(String clear_acct_bank_name) {
		this.clear_acct_bank_name = clear_acct_bank_name;
	}

	public long getClear_bank_id() {
		return clear_bank_id;
	}

	public void setClear_bank_id(long clear_bank_id) {
		this.clear_bank_id = clear_bank_id;
	}

	public String getAdvance_account_no() {
		return advance_account_no;
	}

	public void setAdvance_account_no(String advance_account_no) {
		this.advance_account_no = advance_account_no;
	}

	public String getAdvance_account_name() {
		return advance_account_name;
	}

	public void setAdvance_account_name(String advance_account_name) {
		this.advance_account_name = advance_account_name;
	}

	public String getAdvance_account_bank() {
		return advance_account_bank;
	}

	public void setAdvance_account_bank(String advance_account_bank) {
		this.advance_account_bank = advance_account_bank;
	}

	/**
	 * Returns whatever int was last stored, 0 on a new instance; no mapping to a boolean happens
	 * here.
	 */
	public int getIs_pbc() {
		return is_pbc;
	}

	public void setIs_pbc(int is_pbc) {
		this.is_pbc = is_pbc;
	}

	public int getIs_samebank_clear() {
		return is_samebank_clear;
	}

	public void setIs_samebank_clear(int is_samebank_clear) {
		this.is_samebank_clear = is_samebank_clear;
	}

	public int getIs_same_bank() {
		return is_same_bank;
	}

	public void setIs_same_bank(int is_same_bank) {
		this.is_same_bank = is_same_bank;
	}

	public int getIs_self_counter() {
		return is_self_counter;
	}

	public void setIs_self_counter(int is_self_counter) {
		this.is_self_counter = is_self_counter;
	}

	public int getIs_curyear_refund() {
		return is_curyear_refund;
	}

	public void setIs_curyear_refund(int is_curyear_refund) {
		this.is_curyear_refund = is_curyear_refund;
	}

	/**
	 * vt_code is returned unchanged; this class does not look it up or validate it.
	 */
	public String getVt_code() {
		return vt_code;
	}

	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	public String getVou_date() {
		return vou_date;
	}

	public void setVou_date(String vou_date) {
		this.vou_date = vou_date;
	}

	/**
	 * Returns null on a new instance, while getVoucher_status_des already has text.
	 */
	public String getVoucher_status() {
		return voucher_status;
	}

	public void setVoucher_status(String voucher_status) {
		this.voucher_status = voucher_status;
	}

	/**
	 * On a new instance this returns the initial description set on the field, not null.
	 */
	public String getVoucher_status_des() {
		return voucher_status_des;
	}

	/**
	 * Replaces the initial description; passing null leaves the field null, and later reads return
	 * null.
	 */
	public void setVoucher_status_des(String voucher_status_des) {
		this.voucher_status_des = voucher_status_des;
	}

	public String getTrans_res_msg() {
		return trans_res_msg;
	}

	public void setTrans_res_msg(String trans_res_msg) {
		this.trans_res_msg = trans_res_msg;
	}

	public String getTreCode() {
		return treCode;
	}

	public void setTreCode(String treCode) {
		this.treCode = treCode;
	}

	public String getFinOrgCode() {
		return finOrgCode;
	}

	public void setFinOrgCode(String finOrgCode) {
		this.finOrgCode = finOrgCode;
	}

	public String getSendUser_code() {
		return sendUser_code;
	}

	public void setSendUser_code(String sendUser_code) {
		this.sendUser_code = sendUser_code;
	}

	public String getVerifyOperator() {
		return verifyOperator;
	}

	public void setVerifyOperator(String verifyOperator) {
		this.verifyOperator = verifyOperator;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	public String getStr_voucher_id() {
		return str_voucher_id;
	}

	public void setStr_voucher_id(String str_voucher_id) {
		this.str_voucher_id = str_voucher_id;
	}

	public String getStr_pay_request_id() {
		return str_pay_request_id;
	}

	public void setStr_pay_request_id(String str_pay_request_id) {
		this.str_pay_request_id = str_pay_request_id;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getBankTransId() {
		return bankTransId;
	}

	public void setBankTransId(String bankTransId) {
		this.bankTransId = bankTransId;
	}

	public String getFin_voucher_status() {
		return fin_voucher_status;
	}

	public void setFin_voucher_status(String fin_voucher_status) {
		this.fin_voucher_status = fin_voucher_status;
	}

	public String getGroup_rule() {
		return group_rule;
	}

	public void setGroup_rule(String group_rule) {
		this.group_rule = group_rule;
	}

	public int getSend_flag() {
		return send_flag;
	}

	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
	}

	/**
	 * Returns the int trade_type, not the String behind getTradeType.
	 */
	public int getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}

	public int getVoucherFlag() {
		return voucherFlag;
	}

	public void setVoucherFlag(int voucherFlag) {
		this.voucherFlag = voucherFlag;
	}

	public int getVoucher_query_flag() {
		return voucher_query_flag;
	}

	public void setVoucher_query_flag(int voucher_query_flag) {
		this.voucher_query_flag = voucher_query_flag;
	}

	public int getFin_voucher_query_flag() {
		return fin_voucher_query_flag;
	}

	public void setFin_voucher_query_flag(int fin_voucher_query_flag) {
		this.fin_voucher_query_flag = fin_voucher_query_flag;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public int getSucc_num() {
		return succ_num;
	}

	/**
	 * succ_num changes only through this setter or a direct field write; it is never counted up
	 * here.
	 */
	public void setSucc_num(int succ_num) {
		this.succ_num = succ_num;
	}

	public int getForward_flag() {
		return forward_flag;
	}

	public void setForward_flag(int forward_flag) {
		this.forward_flag = forward_flag;
	}

	public Timestamp getSend_date() {
		return send_date;
	}

	/**
	 * Keeps the caller's Timestamp object, so later changes the caller makes to it show up here.
	 */
	public void setSend_date(Timestamp send_date) {
		this.send_date = send_date;
	}

	public Timestamp getAcct_date() {
		return acct_date;
	}

	public void setAcct_date(Timestamp acct_date) {
		this.acct_date = acct_date;
	}

	/**
	 * Returns the stored BigDecimal; since BigDecimal is immutable, arithmetic on the result
	 * produces new values and leaves this field as it was.
	 */
	public BigDecimal getOri_pay_amount() {
		return ori_pay_amount;
	}

	/**
	 * Accepts null, which replaces the ZERO default; arithmetic on getOri_pay_amount() would then
	 * throw a NullPointerException.
	 */
	public void setOri_pay_amount(BigDecimal ori_pay_amount) {
		this.ori_pay_amount = ori_pay_amount;
	}

	/**
	 * Same as getOri_pay_amount: ZERO until a setter or a direct write replaces it.
	 */
	public BigDecimal getSucc_amount() {
		return succ_amount;
	}

	public void setSucc_amount(BigDecimal succ_amount) {
		this.succ_amount = succ_amount;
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

	public String getHold8() {
		return hold8;
	}

	public void setHold8(String hold8) {
		this.hold8 = hold8;
	}

	public String getHold9() {
		return hold9;
	}

	public void setHold9(String hold9) {
		this.hold9 = hold9;
	}

	public String getBatch_trans_filename() {
		return batch_trans_filename;
	}

	public void setBatch_trans_filename(String batch_trans_filename) {
		this.batch_trans_filename = batch_trans_filename;
	}

	public int getBatch_trans_flag() {
		return batch_trans_flag;
	}

	public void setBatch_trans_flag(int batch_trans_flag) {
		this.batch_trans_flag = batch_trans_flag;
	}

	public String getOri_pay_clear_voucher_code() {
		return ori_pay_clear_voucher_code;
	}

	public void setOri_pay_clear_voucher_code(String ori_pay_clear_voucher_code) {
		this.ori_pay_clear_voucher_code = ori_pay_clear_voucher_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public String getSettleType() {
		return settleType;
	}

	public void setSettleType(String settleType) {
		this.settleType = settleType;
	}

	public String getRecvAcctType() {
		return recvAcctType;
	}

	public void setRecvAcctType(String recvAcctType) {
		this.recvAcctType = recvAcctType;
	}

	public String getDrawType() {
		return drawType;
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}

	public String getNodeno() {
		return nodeno;
	}

	public void setNodeno(String nodeno) {
		this.nodeno = nodeno;
	}

	public String getEbank_reqId() {
		return ebank_reqId;
	}

	public void setEbank_reqId(String ebank_reqId) {
		this.ebank_reqId = ebank_reqId;
	}

	public String getTransReqId() {
		return transReqId;
	}

	public void setTransReqId(String transReqId) {
		this.transReqId = transReqId;
	}

	public String getPresrv1() {
		return presrv1;
	}

	public void setPresrv1(String presrv1) {
		this.presrv1 = presrv1;
	}

	public String getRcversubacct() {
		return rcversubacct;
	}

	public void setRcversubacct(String rcversubacct) {
		this.rcversubacct = rcversubacct;
	}

	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

	public String getTrans_code() {
		return trans_code;
	}

	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	public String getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public String getWhereObj() {
		return whereObj;
	}

	public void setWhereObj(String whereObj) {
		this.whereObj = whereObj;
	}

	/**
	 * runtimeFlag, transChannel and cashTransFlag are ints read back exactly as stored, 0 by
	 * default.
	 */
	public int getRuntimeFlag() {
		return runtimeFlag;
	}

	public void setRuntimeFlag(int runtimeFlag) {
		this.runtimeFlag = runtimeFlag;
	}

	public int getTransChannel() {
		return transChannel;
	}

	public void setTransChannel(int transChannel) {
		this.transChannel = transChannel;
	}

	public int getCashTransFlag() {
		return cashTransFlag;
	}

	public void setCashTransFlag(int cashTransFlag) {
		this.cashTransFlag = cashTransFlag;
	}

	/**
	 * Null until setPlanBalance or a direct write assigns it, so a caller has to check before
	 * dereferencing.
	 */
	public PlanBalance getPlanBalance() {
		return planBalance;
	}

	/**
	 * Stores the given reference as is; null is accepted and clears it.
	 */
	public void setPlanBalance(PlanBalance planBalance) {
		this.planBalance = planBalance;
	}

	/**
	 * Returns strStatus only; it is not built from voucher_status.
	 */
	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	/**
	 * Returns agent_account_bank, which is unrelated to the value returned by getAgent_bank_name.
	 */
	public String getAgent_account_bank() {
		return agent_account_bank;
	}

	public void setAgent_account_bank(String agent_account_bank) {
		this.agent_account_bank = agent_account_bank;
	}

	public String getTrans_pay_status_des() {
		return trans_pay_status_des;
	}

	public void setTrans_pay_status_des(String trans_pay_status_des) {
		this.trans_pay_status_des = trans_pay_status_des;
	}

	/**
	 * Returns the Timestamp field, not the String payDate.
	 */
	public Timestamp getPay_date() {
		return pay_date;
	}

	/**
	 * Stores the Timestamp object without copying; payDate, the String field, is left unchanged.
	 */
	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}

	public String getTellerCode() {
		return tellerCode;
	}

	public void setTellerCode(String tellerCode) {
		this.tellerCode = tellerCode;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getUserCode() {
		return userCode;
	}

	/**
	 * Like every setter here, it stores the argument with no check, null included.
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Leaves every field at its declared default: null or 0, except the status description and the
	 * two amounts.
	 */
	public AccountSupport() {
	}

	/** 拷贝明细的预算要素（见 ElementSupport(ElementSupport)），如 PlanBalance(PlanDetail) */
	public AccountSupport(ElementSupport detail) {
		// Java runs this class's field initializers after super(detail) returns, so the account
		// fields still start at their defaults; this constructor copies none of them from detail.
		super(detail);
	}

	/** 额度/计划ID */
	public abstract long getPlanId();
}
