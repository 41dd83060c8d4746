/*
 * Holds the header of a voucher reconciliation: the period, totals, result, print counters, the
 * outgoing and returned XML, and a list of Billable details. Through the bill interface, the id is
 * check_voucher_id and the code is voucher_no. The details list is shared mutable state. addDetail
 * and addDetails append to it, and getDetails and getDetailList hand out the same list object, so
 * changes made by callers show up in this header.
 */
package grp.pt.pb.checkvoucher;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PlatformUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 凭证对账主表
 */
public class CheckVoucherMain extends AccountSupport implements Serializable,Confirmable {

	private static final long serialVersionUID = -8274077036577775006L;
	/**
	 * getId and setId do not use this field; they use check_voucher_id.
	 */
	private long id;
	private long check_voucher_id;    //主键
	/**
	 * Starts out empty but non-null. setDetails can replace it with null, though, and only
	 * addDetails and detailSize restore an empty list afterwards.
	 */
	private List<Billable> details = new ArrayList<Billable>();
	private String voucher_no;    //凭证号
	private String voucher_check_no;    //对账凭证号
	private int child_pack_num; //包中的子包数量
	private long cur_pack_no;   //当前包号码
	private String begin_date;	//对账起始期
	private String end_date;	//对账截至期
	private long all_num;    //对账总量
	/**
	 * This has no default, so getAmount returns null until it is set. sum_amt, by contrast, starts
	 * at ZERO.
	 */
	private BigDecimal all_amt;     //对账总金额
	private String check_date;	//对账时间
	/**
	 * With the default "-1", getCheck_result_desc returns null.
	 */
	private String check_result="-1";    //0 相符 1不相符
	private int down_num;  //下传次数
	private int diff_num;  //差异数量
	private int check_flag;    //对账标志
	private String print_user_id;	//打印操作员id
	private long print_num; //打印次数
	private Timestamp print_date;	//打印日期
	private Timestamp confirmDate;//确认日期
	private String down_xml;
	private String return_xml;
	private String dec_org_code;//申报机构代码
	private String back_voucher_no;//退账凭证号
	private String back_vt_code;
	private String check_result_desc;
	private BigDecimal sum_amt = BigDecimal.ZERO;//金额合计
	private String jsonData;
	private String evoucher_type;
	private int sendBy;

	/**
	 * This is a separate value from check_voucher_id, which is the one the bill interface uses as
	 * the id.
	 */
	private long voucher_check_id;	//凭证对账主表ID
	private long other_all_num;//未对账凭证数量
	private BigDecimal other_all_amt;//未对账凭证金额
	
	/**
	 * This value is stored but never returned: getCheck_result_desc derives its text from
	 * check_result instead.
	 */
	public void setCheck_result_desc(String check_result_desc) {
		this.check_result_desc = check_result_desc;
	}

	public String getEvoucher_type() {
		return evoucher_type;
	}

	public void setEvoucher_type(String evoucher_type) {
		this.evoucher_type = evoucher_type;
	}

	public long getCheck_voucher_id() {
		return check_voucher_id;
	}

	public void setCheck_voucher_id(long check_voucher_id) {
		this.check_voucher_id = check_voucher_id;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	

	public Timestamp getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Timestamp confirmDate) {
		this.confirmDate = confirmDate;
	}

	/**
	 * This returns the live list, and getDetailList returns the same object.
	 */
	public List<Billable> getDetails() {
		return details;
	}

	/** 明细列表，同 getDetails() */
	public List<Billable> getDetailList() {
		return details;
	}

	/**
	 * A null list is accepted here. After that, addDetail throws NullPointerException until
	 * addDetails or detailSize installs a new empty list.
	 */
	public void setDetails(List<Billable> detail) {
		this.details = detail;
	}
	//bill interface
	@Override
	public long getId() {
		return getCheck_voucher_id();
	}

	/**
	 * This ignores the date. A confirm date is recorded only through setConfirmDate.
	 */
	@Override
	public void setConfirm_date(Timestamp io_date) {
	}
	
	@Override
	public <T extends Billable> void addDetail(T detail) {
		// Appends to the current list with no null guard, so it needs details to be non-null.
		details.add(detail);
	}
	//add details
	public <T extends Billable> void addDetails(List<T> dts) {
		// Rebuilds the list if setDetails left it null, so appending cannot fail for that reason.
		if(details==null){
			details = new ArrayList<Billable>();
		}
		// addAll throws NullPointerException when dts itself is null.
		details.addAll(dts);
	}

	@Override
	public int detailSize() {
		// Even a size query installs an empty list in place of null, so from then on getDetails
		// returns an empty list rather than null.
		if(details==null){
			details = new ArrayList<Billable>();
		}
		return details.size();
	}
	
	@Override
	public BigDecimal getAmount() {
		// This is all_amt unchanged, so it can be null.
		return getAll_amt();
	}

	@Override
	public String getCode() {
		return getVoucher_no();
	}
	@Override
	public long getBudgetId() {
		return 0;
	}
	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public Object getProperty(String name) throws Exception {
		// The lookup is delegated to PlatformUtils.getProperty on this object. setProperty below
		// stores nothing, so named properties can be read but not written.
		return PlatformUtils.getProperty(this, name);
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
		// Setting the bill code overwrites voucher_no.
		this.setVoucher_no(billCode);
	}

	@Override
	public void setId(long billid) {
		this.setCheck_voucher_id(billid);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		
	}

	/**
	 * Any BizType is accepted, with no checks.
	 */
	@Override
	public void validate(BizType bizType) {
	}

	public String getBack_vt_code() {
		return back_vt_code;
	}

	public void setBack_vt_code(String back_vt_code) {
		this.back_vt_code = back_vt_code;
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

	public long getCur_pack_no() {
		return cur_pack_no;
	}

	public void setCur_pack_no(long cur_pack_no) {
		this.cur_pack_no = cur_pack_no;
	}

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

	public long getAll_num() {
		return all_num;
	}

	public void setAll_num(long all_num) {
		this.all_num = all_num;
	}

	public BigDecimal getAll_amt() {
		return all_amt;
	}

	public void setAll_amt(BigDecimal all_amt) {
		this.all_amt = all_amt;
	}

	public String getCheck_date() {
		return check_date;
	}

	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}

	public String getCheck_result() {
		return check_result;
	}

	public void setCheck_result(String check_result) {
		this.check_result = check_result;
	}

	public int getDown_num() {
		return down_num;
	}

	public void setDown_num(int down_num) {
		this.down_num = down_num;
	}

	public int getDiff_num() {
		return diff_num;
	}

	public void setDiff_num(int diff_num) {
		this.diff_num = diff_num;
	}

	public int getCheck_flag() {
		return check_flag;
	}

	public void setCheck_flag(int check_flag) {
		this.check_flag = check_flag;
	}

	public String getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(String print_user_id) {
		this.print_user_id = print_user_id;
	}

	public long getPrint_num() {
		return print_num;
	}

	public void setPrint_num(long print_num) {
		this.print_num = print_num;
	}

	public Timestamp getPrint_date() {
		return print_date;
	}

	public void setPrint_date(Timestamp print_date) {
		this.print_date = print_date;
	}

	public String getDown_xml() {
		return down_xml;
	}

	public void setDown_xml(String down_xml) {
		this.down_xml = down_xml;
	}
	public String getReturn_xml() {
		return return_xml;
	}

	/**
	 * This setter is spelled setReturnx_ml; setReturn_xml below sets the same field so that tools
	 * pairing getReturn_xml with setReturn_xml by name find a setter for return_xml.
	 */
	public void setReturnx_ml(String return_xml) {
		this.return_xml = return_xml;
	}

	public void setReturn_xml(String return_xml) {
		this.return_xml = return_xml;
	}

	public String getDec_org_code() {
		return dec_org_code;
	}

	public void setDec_org_code(String dec_org_code) {
		this.dec_org_code = dec_org_code;
	}

	public String getBack_voucher_no() {
		return back_voucher_no;
	}

	public void setBack_voucher_no(String back_voucher_no) {
		this.back_voucher_no = back_voucher_no;
	}

	public String getCheck_result_desc() {
		// "0" gives plain text. "1" gives text wrapped in an HTML font tag that shows it in red,
		// so it is meant for HTML display. Any other value, including the default "-1", gives
		// null.
		if("0".equals(this.check_result)) return "相符";
		else if("1".equals(this.check_result)) return "<font color=\"red\">不相符</font>";
		else return null;
	}
	public int getSendBy(){
		return sendBy;
	}
	public void setSendBy(int sendBy) {
		this.sendBy = sendBy;
	}

	public long getVoucher_check_id() {
		return voucher_check_id;
	}

	public void setVoucher_check_id(long voucher_check_id) {
		this.voucher_check_id = voucher_check_id;
	}

	public long getOther_all_num() {
		return other_all_num;
	}

	public void setOther_all_num(long other_all_num) {
		this.other_all_num = other_all_num;
	}

	public BigDecimal getOther_all_amt() {
		return other_all_amt;
	}

	public void setOther_all_amt(BigDecimal other_all_amt) {
		this.other_all_amt = other_all_amt;
	}

	public BigDecimal getSum_amt() {
		return sum_amt;
	}

	public void setSum_amt(BigDecimal sum_amt) {
		this.sum_amt = sum_amt;
	}

}
