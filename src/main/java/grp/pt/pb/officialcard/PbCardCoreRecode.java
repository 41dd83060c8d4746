/*
 * Carries one card record field by field. Every value except the match flag is kept as text. The
 * class has only getters and setters with no checks, so whoever fills it decides the formats.
 * Whoever reads match_flag and file_name decides what their values mean.
 */
package grp.pt.pb.officialcard;

/**
 * Implements no interface and names no superclass, so none of the Billable id and code mapping
 * used by the detail classes applies to it.
 */
public class PbCardCoreRecode {
	 /**
	  * Kept as a String, whereas the detail classes use long ids, so an id that was never set is
	  * null rather than 0.
	  */
	 private String id;
	 //卡号
	 private String card_no;
	 //卡机构代码
	 private String org;
	 //卡名称 
	 private String card_name;
	 //卡类别 
	 private String card_type;
	 //产品标志 	
	 private String ps_flag;
	 //卡状态 	
	 private String card_stat;
	 //总额度 	
	 private String tot_limit;
	 //可用额度 
	 private String avail_limit;
	 //开户 日期				
	 private String open_date;
	 //有效期 
	 private String valid_period;
	 //原始代码 
	 private String orig_code;
	 //账号 			
	 private String acct_no;
	 //客户号 			
	 private String cifid;
	 //帐户序号
	 private String bth_no;
	 //原空白代码
	 private String blank_code;
	 //中间帐户编号 
	 private String seller_code;
	 //销售机构代码 
	 private String sale_brchno;
	 //客户号 			
	 private String cust_id;
	 private String card_cover;
	 //附属卡号 
	 private String join_cardid;
	 //申请号
	 private String req_no;
	 //是否激活卡 
	 private String active_flag;
	 //激活日期 
	 private String active_date;
	 private String close_date;
	 //终止日期 
	 private String crd_prod_dt;
	 //是否匹配
	 private int match_flag;
	 //报表
	 private String file_name;

	/**
	 * An int, so a record whose flag was never set reads as 0. Nothing in this class gives
	 * particular values a meaning.
	 */
	public int getMatch_flag() {
		return match_flag;
	}
	public void setMatch_flag(int match_flag) {
		this.match_flag = match_flag;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Stored as given. Two records carry the same file name only if the caller sets the same text
	 * on both.
	 */
	public String getFile_name() {
		return file_name;
	}
	
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getPs_flag() {
		return ps_flag;
	}

	public void setPs_flag(String ps_flag) {
		this.ps_flag = ps_flag;
	}

	public String getCard_stat() {
		return card_stat;
	}

	public void setCard_stat(String card_stat) {
		this.card_stat = card_stat;
	}

	/**
	 * Returns the limit as raw text. It must be converted before any arithmetic, and is null when
	 * it was never set.
	 */
	public String getTot_limit() {
		return tot_limit;
	}

	public void setTot_limit(String tot_limit) {
		this.tot_limit = tot_limit;
	}

	public String getAvail_limit() {
		return avail_limit;
	}

	public void setAvail_limit(String avail_limit) {
		this.avail_limit = avail_limit;
	}

	/**
	 * Dates here are plain Strings with no format check, so sorting or comparing them depends on
	 * every source using one layout.
	 */
	public String getOpen_date() {
		return open_date;
	}

	public void setOpen_date(String open_date) {
		this.open_date = open_date;
	}

	public String getValid_period() {
		return valid_period;
	}

	public void setValid_period(String valid_period) {
		this.valid_period = valid_period;
	}

	public String getOrig_code() {
		return orig_code;
	}

	public void setOrig_code(String orig_code) {
		this.orig_code = orig_code;
	}

	public String getAcct_no() {
		return acct_no;
	}

	public void setAcct_no(String acct_no) {
		this.acct_no = acct_no;
	}

	/**
	 * cifid and cust_id are separate fields with the same comment. Each is set on its own, and
	 * nothing keeps them equal.
	 */
	public String getCifid() {
		return cifid;
	}

	public void setCifid(String cifid) {
		this.cifid = cifid;
	}

	public String getBth_no() {
		return bth_no;
	}

	public void setBth_no(String bth_no) {
		this.bth_no = bth_no;
	}

	public String getBlank_code() {
		return blank_code;
	}

	public void setBlank_code(String blank_code) {
		this.blank_code = blank_code;
	}

	public String getSeller_code() {
		return seller_code;
	}

	public void setSeller_code(String seller_code) {
		this.seller_code = seller_code;
	}

	public String getSale_brchno() {
		return sale_brchno;
	}

	public void setSale_brchno(String sale_brchno) {
		this.sale_brchno = sale_brchno;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCard_cover() {
		return card_cover;
	}

	public void setCard_cover(String card_cover) {
		this.card_cover = card_cover;
	}

	public String getJoin_cardid() {
		return join_cardid;
	}

	public void setJoin_cardid(String join_cardid) {
		this.join_cardid = join_cardid;
	}

	public String getReq_no() {
		return req_no;
	}

	public void setReq_no(String req_no) {
		this.req_no = req_no;
	}

	/**
	 * The active flag is text, not a boolean, so callers compare its string value and must allow
	 * for null.
	 */
	public String getActive_flag() {
		return active_flag;
	}

	public void setActive_flag(String active_flag) {
		this.active_flag = active_flag;
	}

	public String getActive_date() {
		return active_date;
	}

	public void setActive_date(String active_date) {
		this.active_date = active_date;
	}

	/**
	 * Like every date field here, it holds whatever string was set, including null.
	 */
	public String getClose_date() {
		return close_date;
	}

	public void setClose_date(String close_date) {
		this.close_date = close_date;
	}

	/**
	 * The last field shown in the class. It is read and written only through this accessor pair.
	 */
	public String getCrd_prod_dt() {
		return crd_prod_dt;
	}

	public void setCrd_prod_dt(String crd_prod_dt) {
		this.crd_prod_dt = crd_prod_dt;
	}
	 
}
