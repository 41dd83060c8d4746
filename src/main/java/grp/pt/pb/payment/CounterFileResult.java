package grp.pt.pb.payment;

/**
 * 柜台生成附件结果
 * 
 */
public class CounterFileResult {
	/** 凭证类型 **/
	private String vt_code;
	/** 凭证号 **/
	private String voucher_no;
	/** 日期 **/
	private String vou_date;

	/** 附件文件名 **/
	private String file_name;
	/** 信息类型 **/
	private String xxlx;
	/** 状态 **/
	private String zt;

	/**
	 * 获取vt_code
	 * 
	 * @return the vt_code
	 */
	public String getVt_code() {
		return vt_code;
	}

	/**
	 * 设置vt_code
	 * 
	 * @param vt_code
	 *            the vt_code to set
	 */
	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	/**
	 * 获取voucher_no
	 * 
	 * @return the voucher_no
	 */
	public String getVoucher_no() {
		return voucher_no;
	}

	/**
	 * 设置voucher_no
	 * 
	 * @param voucher_no
	 *            the voucher_no to set
	 */
	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	/**
	 * 获取vou_date
	 * 
	 * @return the vou_date
	 */
	public String getVou_date() {
		return vou_date;
	}

	/**
	 * 设置vou_date
	 * 
	 * @param vou_date
	 *            the vou_date to set
	 */
	public void setVou_date(String vou_date) {
		this.vou_date = vou_date;
	}

	/**
	 * 获取file_name
	 * 
	 * @return the file_name
	 */
	public String getFile_name() {
		// Stored exactly as given. No path, extension or emptiness check happens here.
		return file_name;
	}

	/**
	 * 设置file_name
	 * 
	 * @param file_name
	 *            the file_name to set
	 */
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * 获取xxlx
	 * 
	 * @return the xxlx
	 */
	public String getXxlx() {
		// xxlx and zt are free strings. This class checks neither against any set of allowed
		// values.
		return xxlx;
	}

	/**
	 * 设置xxlx
	 * 
	 * @param xxlx
	 *            the xxlx to set
	 */
	public void setXxlx(String xxlx) {
		this.xxlx = xxlx;
	}

	/**
	 * 获取zt
	 * 
	 * @return the zt
	 */
	public String getZt() {
		return zt;
	}

	/**
	 * 设置zt
	 * 
	 * @param zt
	 *            the zt to set
	 */
	public void setZt(String zt) {
		this.zt = zt;
	}

}
