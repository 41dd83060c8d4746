/*
 * Parameter holder for a trade-detail query. It holds the account number and name, opening unit, a
 * date range, upper and lower amount bounds, a user summary, a start index and five page flags.
 * Every value is a String, so dates and amounts stay in whatever text form the caller supplies;
 * nothing here parses or validates them. Each field has a plain getter and setter.
 */
package grp.pt.pb.trans.model;

public class BocQueryTradeDetailsDTO {

	private String acct_no;
	
	private String acct_name;
	
	private String open_unit_name;
	/**
	 * Begin and end dates are independent fields; nothing here enforces that the begin date comes
	 * first.
	 */
	private String trade_begin_date;
	private String trade_end_date;
	/**
	 * Amount bounds are text, so no numeric check or min-below-max ordering is applied in this
	 * class.
	 */
	private String max_amount;
	private String min_amount;
	private String user_summary;
	/**
	 * The start position and the five page flags are opaque strings that this class stores but
	 * never interprets.
	 */
	private String begin_index;
	private String page_flag1;
	private String page_flag2;
	private String page_flag3;
	private String page_flag4;
	private String page_flag5;
	
	
	/**
	 * Accessors copy references only, so a value set here is returned exactly as given, null
	 * included.
	 */
	public String getAcct_no() {
		return acct_no;
	}
	
	public void setAcct_no(String acctNo) {
		this.acct_no = acctNo;
	}
	
	public String getAcct_name() {
		return acct_name;
	}
	
	public void setAcct_name(String acctName) {
		this.acct_name = acctName;
	}
	
	public String getOpen_unit_name() {
		return open_unit_name;
	}
	
	public void setOpen_unit_name(String openUnitName) {
		this.open_unit_name = openUnitName;
	}
	
	public String getTrade_begin_date() {
		return trade_begin_date;
	}
	
	public void setTrade_begin_date(String tradeBeginDate) {
		this.trade_begin_date = tradeBeginDate;
	}
	
	public String getTrade_end_date() {
		return trade_end_date;
	}
	
	public void setTrade_end_date(String tradeEndDate) {
		this.trade_end_date = tradeEndDate;
	}
	
	public String getMax_amount() {
		return max_amount;
	}
	
	public void setMax_amount(String maxAmount) {
		this.max_amount = maxAmount;
	}
	
	public String getMin_amount() {
		return min_amount;
	}
	
	public void setMin_amount(String minAmount) {
		this.min_amount = minAmount;
	}
	
	public String getUser_summary() {
		return user_summary;
	}
	
	public void setUser_summary(String userSummary) {
		this.user_summary = userSummary;
	}
	
	public String getBegin_index() {
		return begin_index;
	}
	
	public void setBegin_index(String beginIndex) {
		this.begin_index = beginIndex;
	}
	
	public String getPage_flag1() {
		return page_flag1;
	}
	
	public void setPage_flag1(String pageFlag1) {
		this.page_flag1 = pageFlag1;
	}
	
	public String getPage_flag2() {
		return page_flag2;
	}
	
	public void setPage_flag2(String pageFlag2) {
		this.page_flag2 = pageFlag2;
	}
	
	public String getPage_flag3() {
		return page_flag3;
	}
	
	public void setPage_flag3(String pageFlag3) {
		this.page_flag3 = pageFlag3;
	}
	
	public String getPage_flag4() {
		return page_flag4;
	}
	
	public void setPage_flag4(String pageFlag4) {
		this.page_flag4 = pageFlag4;
	}
	
	public String getPage_flag5() {
		return page_flag5;
	}
	
	public void setPage_flag5(String pageFlag5) {
		this.page_flag5 = pageFlag5;
	}

}
