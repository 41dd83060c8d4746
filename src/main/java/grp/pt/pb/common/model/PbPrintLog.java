/*
 * Records one print event: who printed it (user id and name), when, which business record was
 * printed (table name, id and code), and a remark. The empty constructor sets nothing, so the long
 * ids start at 0 and the strings and timestamp at null until their setters run.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 打印日志
 */
public class PbPrintLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private long print_id;
	private long print_user_id;
	private String print_user_name;
	private Timestamp print_date;
	/**
	 * Holds a table name as text; together with biz_id it points at the printed record.
	 */
	private String biz_table;
	private long biz_id;
	private String biz_code;
	private String remark;

	public PbPrintLog() {

	}

	public long getPrint_id() {
		return print_id;
	}

	public void setPrint_id(long print_id) {
		this.print_id = print_id;
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}

	public String getPrint_user_name() {
		return print_user_name;
	}

	public void setPrint_user_name(String print_user_name) {
		this.print_user_name = print_user_name;
	}

	public Timestamp getPrint_date() {
		return print_date;
	}

	public void setPrint_date(Timestamp print_date) {
		this.print_date = print_date;
	}

	public String getBiz_table() {
		return biz_table;
	}

	public void setBiz_table(String biz_table) {
		this.biz_table = biz_table;
	}

	public long getBiz_id() {
		return biz_id;
	}

	public void setBiz_id(long biz_id) {
		this.biz_id = biz_id;
	}

	public String getBiz_code() {
		return biz_code;
	}

	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
