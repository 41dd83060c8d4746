package grp.pt.pb.officialcard;

/**
 * Plain record of one card title with creation and audit data; dates are kept as Strings.
 */
public class PbCardTitle {
	// 卡标题ID
	private int card_id;
	// 卡名称
	private String card_name;
	// 卡备注
	private String card_remark;
	// 卡标题
	private String card_title;
	// 卡类型
	private int card_type;
	// 是否有效
	private int is_valid;
	// 创建人编码
	private String create_user_code;
	/**
	 * Stored and returned as given; nothing in this class changes it.
	 */
	private long last_ver;
	// 创建时间
	private String create_time;
	// 审核人编码
	private String audit_user_code;
	// 审核时间
	private String audit_time;

	public long getLast_ver() {
		return last_ver;
	}
	public void setLast_ver(long lastVer) {
		last_ver = lastVer;
	}
	public int getIs_valid() {
		return is_valid;
	}
	/**
	 * Stored as an int flag, not a boolean, so any value passes through unchecked.
	 */
	public void setIs_valid(int isValid) {
		is_valid = isValid;
	}
	public String getCreate_user_code() {
		return create_user_code;
	}
	public void setCreate_user_code(String createUserCode) {
		create_user_code = createUserCode;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String createTime) {
		create_time = createTime;
	}
	public String getAudit_user_code() {
		return audit_user_code;
	}
	public void setAudit_user_code(String auditUserCode) {
		audit_user_code = auditUserCode;
	}
	public String getAudit_time() {
		return audit_time;
	}
	public void setAudit_time(String auditTime) {
		audit_time = auditTime;
	}
	/**
	 * @return the card_id
	 */
	public int getCard_id() {
		return card_id;
	}
	/**
	 * @param cardId the card_id to set
	 */
	public void setCard_id(int cardId) {
		card_id = cardId;
	}
	/**
	 * @return the card_name
	 */
	public String getCard_name() {
		return card_name;
	}
	/**
	 * @param card_name the card_name to set
	 */
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	/**
	 * @return the card_remark
	 */
	public String getCard_remark() {
		return card_remark;
	}
	/**
	 * @param card_remark the card_remark to set
	 */
	public void setCard_remark(String card_remark) {
		this.card_remark = card_remark;
	}
	/**
	 * @return the card_title
	 */
	public String getCard_title() {
		return card_title;
	}
	/**
	 * @param card_title the card_title to set
	 */
	public void setCard_title(String card_title) {
		this.card_title = card_title;
	}
	/**
	 * @return the card_type
	 */
	public int getCard_type() {
		return card_type;
	}
	/**
	 * @param card_type the card_type to set
	 */
	public void setCard_type(int card_type) {
		this.card_type = card_type;
	}
}
