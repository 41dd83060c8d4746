/*
 * Represents one detail row of a non-tax plan payment: payer and payee account data, request and
 * trade numbers, a protocol number, an amount, a memo, five spare fields and a per-row result with
 * its description. Every one of these values, including the amount and the result, is kept as a
 * String, unlike the numeric amount and status of a payable voucher. The row has no Billable
 * identity: getId returns 0 and getCode returns null, and both setters ignore their argument, so
 * all rows report the same id and code.
 */
package grp.pt.pb.nontax.model;

public class PlanPayDetail  extends NontaxSupportDTO{
	//table name ：OR_NONTAX_REVENUEVOUCHER_DETAIL
	private String  pay_code   ;//	 申请编号	String	15	累加值
	private String  payer_no    ;//交易编号	String	15	随机前8位+序号
	private String  protocol_no  ;//	协议号	String	15
	private String  payer      ;//付款人账号名称	 String	40
	private String  payer_acct   ;//付款人账号	 String	32
	private String  payer_op_bk    ;//付款行行号	 String	40	联行号(国库支付时，该值为国库代码)
	private String  rec_acct_type    ;//收款人账号类型	 String	30	字典表（V_DR_ACC_TYPE)
	private String  rec_name   ;//收款人账号名称	 String	40
	private String  rec_acct   ;//收款人账号	 String	32
	private String  rec_op_bk   ;//收款行名称	 String	40
	/**
	 * The amount is kept as text, so no numeric check, scale or rounding is applied when it is
	 * set.
	 */
	private String  amt     ;//	金额	String	12
	private String  memo    ;//	备注	String	50
	/**
	 * hold1 to hold4 here hide the parent's private fields of the same name, and the getters and
	 * setters below override the parent's. Spare values set on a detail row therefore live in
	 * these fields, and these accessors never touch the parent's copies.
	 */
	private String hold1 ;     //	保留字段	 String	100
	private String hold2 ;     //	保留字段	 String	100
	private String hold3 ;     //	保留字段	 String	100
	private String hold4 ;     //	保留字段	 String	100
	private String hold5 ;     //	保留字段	 String	100
	/**
	 * The result is a free String here, unlike the int result derived from pay status on a payable
	 * voucher.
	 */
	private String result;
	private String result_des;
	private String tra_no_m;
	public String getPay_code() {

		return pay_code;
	}
	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}
	public String getPayer_no() {

		return payer_no;
	}
	public void setPayer_no(String payer_no) {
		this.payer_no = payer_no;
	}
	public String getProtocol_no() {

		return protocol_no;
	}
	public void setProtocol_no(String protocol_no) {
		this.protocol_no = protocol_no;
	}
	public String getPayer() {

		return payer;
	}
	public void setPayer(String payer) {
		this.payer = payer;
	}
	public String getPayer_acct() {

		return payer_acct;
	}
	public void setPayer_acct(String payer_acct) {
		this.payer_acct = payer_acct;
	}
	public String getPayer_op_bk() {

		return payer_op_bk;
	}
	public void setPayer_op_bk(String payer_op_bk) {
		this.payer_op_bk = payer_op_bk;
	}
	public String getRec_acct_type() {

		return rec_acct_type;
	}
	public void setRec_acct_type(String rec_acct_type) {
		this.rec_acct_type = rec_acct_type;
	}
	public String getRec_name() {

		return rec_name;
	}
	public void setRec_name(String rec_name) {
		this.rec_name = rec_name;
	}
	public String getRec_acct() {

		return rec_acct;
	}
	public void setRec_acct(String rec_acct) {
		this.rec_acct = rec_acct;
	}
	public String getRec_op_bk() {

		return rec_op_bk;
	}
	public void setRec_op_bk(String rec_op_bk) {
		this.rec_op_bk = rec_op_bk;
	}
	public String getAmt() {

		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getMemo() {

		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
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
	public String getHold5() {

		return hold5;
	}
	public void setHold5(String hold5) {
		this.hold5 = hold5;
	}
	/**
	 * Identity methods are fixed: the id is always 0, the code always null, and setId and setCode
	 * store nothing.
	 */
	@Override
	public long getId() {
		return 0;
	}
	@Override
	public void setId(long billid) {

	}
	@Override
	public void setCode(String billCode) {

	}
	@Override
	public String getCode() {
		return null;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult_des() {
		return result_des;
	}
	public void setResult_des(String result_des) {
		this.result_des = result_des;
	}

	/** 流水号 **/
	public String getTra_no_m() {
		return tra_no_m;
	}
	public void setTra_no_m(String tra_no_m) {
		this.tra_no_m = tra_no_m;
	}


}
