/*
 * Describes one file tracked for FTP processing: its id, name, path, creation time, a read flag, a
 * record count, a total amount and an admdiv code. A new instance starts with read_flag "0" and a
 * null create_date. Every other field holds the Java default (0 or null) until a setter runs.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class PbFtpFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private long file_id;
	private String file_name;
	private Timestamp create_date = null; 
	/**
	 * Set at construction, so a freshly built object already carries the "0" state described
	 * beside it. The setter accepts any string, not just "0" and "1".
	 */
	private String read_flag = "0";//0未读取1已读取
	private String file_path;
	private int total_count;
	/**
	 * Null until set, unlike total_count, which starts at 0, so a caller summing amounts must
	 * allow for null.
	 */
	private BigDecimal total_amt;
	private String admdiv_code;//ftp管理初始化加载
		
	public long getFile_id() {
		return file_id;
	}
	public void setFile_id(long file_id) {
		this.file_id = file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
	public String getRead_flag() {
		return read_flag;
	}
	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public BigDecimal getTotal_amt() {
		return total_amt;
	}
	public void setTotal_amt(BigDecimal total_amt) {
		this.total_amt = total_amt;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	
}
