/*
 * Holds one voucher file record as a plain bean: each field has a getter and a setter, and nothing
 * is checked or derived, so every value is whatever the loader or the caller last set.
 * IEvoucherDao.saveEvoucherInfo writes a list of these records in one call, and getEvoucherInfo
 * reads one back by its id.
 */
package grp.pt.pb.ss.model;

import java.math.BigDecimal;

/**
 * One electronic voucher file record (table pb_evoucher_info): the voucher it shows, where its file lies and who read or downloaded it.
 */
public class EvoucherInfo {

	/**
	 * Key passed to IEvoucherDao.getEvoucherInfo; a primitive long has no null, so it reads 0
	 * until it is set.
	 */
	private long id;

	private String payAccountNo;

	private String payVoucherCode;

	private String vtCode;

	private String admDivCode;

	private int year;

	/**
	 * The directory is kept apart from fileName, and this class never joins the two into a path.
	 */
	private String fileDirectory;

	private String fileName;

	private int saveType;

	private String remark;

	/**
	 * Times and the voucher date are held as strings, so their format is whatever the writer used,
	 * and nothing here parses or compares them.
	 */
	private String createTime;

	/**
	 * These int flags and counters read 0 when unset, so a 0 cannot tell a field that was never
	 * set from a stored zero.
	 */
	private int isRead;

	private int downLoadNum;

	private String downLoadUser;

	private String downLoadTime;

	private String vouDate;

	/**
	 * Unlike the int fields, amount stays null until it is set; BigDecimal keeps the exact decimal
	 * value without rounding.
	 */
	private BigDecimal amount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPayAccountNo() {
		return payAccountNo;
	}

	public void setPayAccountNo(String payAccountNo) {
		this.payAccountNo = payAccountNo;
	}

	public String getPayVoucherCode() {
		return payVoucherCode;
	}

	public void setPayVoucherCode(String payVoucherCode) {
		this.payVoucherCode = payVoucherCode;
	}

	public String getVtCode() {
		return vtCode;
	}

	public void setVtCode(String vtCode) {
		this.vtCode = vtCode;
	}

	public String getAdmDivCode() {
		return admDivCode;
	}

	public void setAdmDivCode(String admDivCode) {
		this.admDivCode = admDivCode;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getFileDirectory() {
		return fileDirectory;
	}

	public void setFileDirectory(String fileDirectory) {
		this.fileDirectory = fileDirectory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSaveType() {
		return saveType;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getDownLoadNum() {
		return downLoadNum;
	}

	public void setDownLoadNum(int downLoadNum) {
		this.downLoadNum = downLoadNum;
	}

	public String getDownLoadUser() {
		return downLoadUser;
	}

	public void setDownLoadUser(String downLoadUser) {
		this.downLoadUser = downLoadUser;
	}

	public String getDownLoadTime() {
		return downLoadTime;
	}

	public void setDownLoadTime(String downLoadTime) {
		this.downLoadTime = downLoadTime;
	}

	public String getVouDate() {
		return vouDate;
	}

	public void setVouDate(String vouDate) {
		this.vouDate = vouDate;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

}
