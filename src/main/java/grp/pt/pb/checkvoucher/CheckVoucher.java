/*
 * Holds one bank reconciliation voucher as a serializable bean: its voucher and check codes,
 * sub-pack count, item count and amount totals, check result, download and print tracking, and the
 * begin and end dates used as query conditions. It satisfies Confirmable by routing the interface
 * id to voucher_check_id, the code to voucher_check_no and the amount to all_amt. setCheck_result
 * writes a second field as well: it fills check_result_desc, so once a result is set the
 * description follows the latest result code.
 */
package grp.pt.pb.checkvoucher;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class CheckVoucher extends AccountSupport implements Serializable,Confirmable{
	private static final long serialVersionUID = -8274077036577775006L;
	/**
	 * voucher_check_id backs getId and setId from the interface, so the bill id assigned through
	 * Confirmable is stored here.
	 */
	private long id,voucher_check_id;
	private List<Billable> details;
	
	private String voucher_no;//电子凭证编码
	private String voucher_check_no;//电子凭证对账编码
	private int child_pack_num;//子包数
	private long all_num;//总笔数
	private BigDecimal all_amt;//总金额
	private String checkDate;//对账日期
	private String evoucherType;
	private String check_result;//对账结果
	private String check_result_desc;//对账结果说明
	private int downNum = 0;//下载数，0：表示子包没有下载过，1：表示子包已经下载过
	private int diff_num;//差异笔数
	private int checkFlag;//对账标志0：下达对账请求，1：银行返回对账结果
	private String printUserId;//打印人
	private long printNum;//打印数，0：表示电子对账单没有下载过，1：表示电子对账单已经下载过
	private Timestamp printDate;//打印时间
	private Timestamp confirmDate;//确认时间
	private String decOrgCode;//申报机构编码
	private String bankVoucherNo;
	private String jsonData;
	private int sendBy;
	
	/**查询条件所属**/
	private String begin_date;
	private String end_date;

	
	public long getBank_id() {
		return bank_id;
	}

	public void setBank_id(long bank_id) {
		this.bank_id = bank_id;
	}

	/**
	 * The field behind getBank_id and setBank_id is declared after its accessors; field order has
	 * no effect in Java.
	 */
	private long bank_id;

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getSendBy() {
		return sendBy;
	}

	public void setSendBy(int sendBy) {
		this.sendBy = sendBy;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getBankVoucherNo() {
		return bankVoucherNo;
	}

	public void setBankVoucherNo(String bankVoucherNo) {
		this.bankVoucherNo = bankVoucherNo;
	}

	public int getDownNum() {
		return downNum;
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public int getDiff_num() {
		return diff_num;
	}

	public void setDiff_num(int diff_num) {
		this.diff_num = diff_num;
	}

	public int getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(int checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getPrintUserId() {
		return printUserId;
	}

	public void setPrintUserId(String printUserId) {
		this.printUserId = printUserId;
	}

	public long getPrintNum() {
		return printNum;
	}

	public void setPrintNum(long printNum) {
		this.printNum = printNum;
	}

	public Timestamp getPrintDate() {
		return printDate;
	}

	public void setPrintDate(Timestamp printDate) {
		this.printDate = printDate;
	}

	public Timestamp getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Timestamp confirmDate) {
		this.confirmDate = confirmDate;
	}

	public String getDecOrgCode() {
		return decOrgCode;
	}

	public void setDecOrgCode(String decOrgCode) {
		this.decOrgCode = decOrgCode;
	}

	public String getEvoucherType() {
		return evoucherType;
	}

	public void setEvoucherType(String evoucherType) {
		this.evoucherType = evoucherType;
	}

	public String getCheck_result() {
		return check_result;
	}

	/**
	 * Maps the result code to its description: "0" gives 相符, "1" gives 不符, and anything else keeps
	 * the default 未对账, including null, empty or CheckVoucherConstant.CHECK_RESULT_NOT ("-1"). For
	 * example, setCheck_result("1") stores "1" and sets check_result_desc to 不符.
	 */
	public void setCheck_result(String check_result) {
		this.check_result = check_result;
		// The default is written before the checks, so a code that matches neither branch never
		// leaves the description from an earlier call.
		this.check_result_desc="未对账";
		if(!StringUtil.isEmpty(check_result)){
			if("0".equals(check_result)){
				this.check_result_desc="相符";
			}else if("1".equals(check_result)){
				this.check_result_desc="不符";
			}
		}
	}

	public String getCheck_result_desc() {
		return check_result_desc;
	}

	// the description is derived from check_result in setCheck_result
	public void setCheck_result_desc(String check_result_desc) {
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	/**
	 * Returns the same list reference that was passed to setDetails, or null if setDetails was
	 * never called.
	 */
	@Override
	public List<Billable> getDetails() {
		return this.details;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	public String getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public String getVoucher_check_no() {
		return voucher_check_no;
	}

	public void setVoucher_check_no(String voucher_check_no) {
		this.voucher_check_no = voucher_check_no;
	}

	public int getChild_pack_num() {
		return child_pack_num;
	}

	public void setChild_pack_num(int child_pack_num) {
		this.child_pack_num = child_pack_num;
	}

	public long getAll_num() {
		return all_num;
	}

	public void setAll_num(long all_num) {
		this.all_num = all_num;
	}

	/**
	 * Returns BigDecimal.ZERO when no total was set, so callers can do arithmetic without a null
	 * check. getAmount returns the raw field instead and can yield null.
	 */
	public BigDecimal getAll_amt() {
		if(all_amt==null){
			return BigDecimal.ZERO;
		}
		return all_amt;
	}

	public void setAll_amt(BigDecimal all_amt) {
		this.all_amt = all_amt;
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
	 * The interface id is voucher_check_id, not the id field. setId writes the same field, so
	 * reading and writing through the interface agree.
	 */
	@Override
	public long getId() {
		return getVoucher_check_id();
	}

	@Override
	public void setConfirm_date(Timestamp date) {

	}

	@Override
	public <T extends Billable> void addDetail(T detail) {

	}

	@Override
	public int detailSize() {
		return 0;
	}

	/**
	 * Unlike getAll_amt, this returns the field as stored, so it is null until setAll_amt is
	 * called with a value.
	 */
	@Override
	public BigDecimal getAmount() {
		return all_amt;
	}

	/**
	 * The interface code is the reconciliation code voucher_check_no, not voucher_no.
	 */
	@Override
	public String getCode() {
		return getVoucher_check_no();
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

	@Override
	public void setCode(String billCode) {

	}

	@Override
	public void setId(long billid) {
		setVoucher_check_id(billid);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {

	}

	public long getVoucher_check_id() {
		return voucher_check_id;
	}

	public void setVoucher_check_id(long voucher_check_id) {
		this.voucher_check_id = voucher_check_id;
	}

	public BigDecimal getSum_amt() {
		return sum_amt;
	}

	public void setSum_amt(BigDecimal sumAmt) {
		sum_amt = sumAmt;
	}

	/**
	 * sum_amt is kept apart from all_amt, and unlike getAll_amt its getter has no zero default.
	 */
	private BigDecimal sum_amt;

}
