package grp.pt.pb.officialcard;

/**
 * One log row per card operation, holding the old and new card number, agency and status side by
 * side.
 */
public class PbCardLog {
	/*
	 * 日志表编号
	 */
	private String log_id;
	/*
	 * 卡明细id
	 */
	private long card_detail_id;
	/*
	 * 报文编号
	 */
	private String vt_code;
	/*
	 * 卡号
	 */
	private String card_no;
	/*
	 * 原卡号
	 */
	private String ori_card_no;
	/*
	 * 新机构代码
	 */
	private String agency_code;
	/*
	 * 新机构名称
	 */
	private String agency_name;
	/*
	 * 旧机构代码
	 */
	private String ori_agency_code;
	/*
	 * 旧机构名称
	 */
	private String ori_agency_name;
	/*
	 * 领用人销售类型
	 */
	private int sal_kind;
	/*
	 * 卡状态
	 */
	private int card_status;
	/*
	 * 原卡状态
	 */
	private int ori_card_status;
	/*
	 * 操作用户
	 */
	private String log_user;
	/*
	 * 日志日期
	 */
	private String log_date;
	/*
	 * 操作类型
	 */
	private String deal_status;
	/***
	 * 持卡人性别
	 */
	private String card_holder_sex;
	/**
	 * 文件名
	 */
	private String file_name;
	/**
	 * 错误次数
	 */
	private int error_count;
	/**
	 * 错误行
	 */
	private String error_line;

	
	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String fileName) {
		file_name = fileName;
	}

	/**
	 * Count of errors recorded against the file in file_name; error_line holds the text of the
	 * line involved.
	 */
	public int getError_count() {
		return error_count;
	}

	public void setError_count(int errorCount) {
		error_count = errorCount;
	}

	public String getError_line() {
		return error_line;
	}

	public void setError_line(String errorLine) {
		error_line = errorLine;
	}

	public String getCard_holder_sex() {
		return card_holder_sex;
	}

	public void setCard_holder_sex(String cardHolderSex) {
		card_holder_sex = cardHolderSex;
	}

	/**
	 * @return the log_id
	 */
	public String getLog_id() {
		return log_id;
	}

	/**
	 * @param log_id
	 *            the log_id to set
	 */
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	/**
	 * @return the card_detail_id
	 */
	public long getCard_detail_id() {
		return card_detail_id;
	}

	/**
	 * @param card_detail_id
	 *            the card_detail_id to set
	 */
	public void setCard_detail_id(long card_detail_id) {
		this.card_detail_id = card_detail_id;
	}

	/**
	 * @return the vt_code
	 */
	public String getVt_code() {
		return vt_code;
	}

	/**
	 * @param vt_code
	 *            the vt_code to set
	 */
	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	/**
	 * @return the card_no
	 */
	public String getCard_no() {
		return card_no;
	}

	/**
	 * @param card_no
	 *            the card_no to set
	 */
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	/**
	 * @return the ori_card_no
	 */
	public String getOri_card_no() {
		return ori_card_no;
	}

	/**
	 * @param ori_card_no
	 *            the ori_card_no to set
	 */
	public void setOri_card_no(String ori_card_no) {
		this.ori_card_no = ori_card_no;
	}

	/**
	 * @return the agency_code
	 */
	public String getAgency_code() {
		return agency_code;
	}

	/**
	 * @param agency_code
	 *            the agency_code to set
	 */
	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}

	/**
	 * @return the agency_name
	 */
	public String getAgency_name() {
		return agency_name;
	}

	/**
	 * @param agency_name
	 *            the agency_name to set
	 */
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	/**
	 * @return the ori_agency_code
	 */
	public String getOri_agency_code() {
		return ori_agency_code;
	}

	/**
	 * @param ori_agency_code
	 *            the ori_agency_code to set
	 */
	public void setOri_agency_code(String ori_agency_code) {
		this.ori_agency_code = ori_agency_code;
	}

	/**
	 * @return the ori_agency_name
	 */
	public String getOri_agency_name() {
		return ori_agency_name;
	}

	/**
	 * @param ori_agency_name
	 *            the ori_agency_name to set
	 */
	public void setOri_agency_name(String ori_agency_name) {
		this.ori_agency_name = ori_agency_name;
	}

	/**
	 * @return the sal_kind
	 */
	public int getSal_kind() {
		// Int here but long in PbCardInfoDetailView, so a copy from a detail must narrow the
		// value.
		return sal_kind;
	}

	/**
	 * @param sal_kind
	 *            the sal_kind to set
	 */
	public void setSal_kind(int sal_kind) {
		this.sal_kind = sal_kind;
	}

	/**
	 * @return the card_status
	 */
	public int getCard_status() {
		// Paired with ori_card_status so one row records both the status before and the status
		// after the change.
		return card_status;
	}

	/**
	 * @param card_status
	 *            the card_status to set
	 */
	public void setCard_status(int card_status) {
		this.card_status = card_status;
	}

	/**
	 * @return the ori_card_status
	 */
	public int getOri_card_status() {
		return ori_card_status;
	}

	/**
	 * @param ori_card_status
	 *            the ori_card_status to set
	 */
	public void setOri_card_status(int ori_card_status) {
		this.ori_card_status = ori_card_status;
	}

	/**
	 * @return the log_user
	 */
	public String getLog_user() {
		return log_user;
	}

	/**
	 * @param log_user
	 *            the log_user to set
	 */
	public void setLog_user(String log_user) {
		this.log_user = log_user;
	}

	/**
	 * @return the log_date
	 */
	public String getLog_date() {
		// Stored as text and never parsed in this class, so its format is whatever the writer
		// supplies.
		return log_date;
	}

	/**
	 * @param log_date
	 *            the log_date to set
	 */
	public void setLog_date(String log_date) {
		this.log_date = log_date;
	}

	/**
	 * @return the deal_status
	 */
	public String getDeal_status() {
		return deal_status;
	}

	/**
	 * @param deal_status
	 *            the deal_status to set
	 */
	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}
}
