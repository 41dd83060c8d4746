/*
 * Holds a report's master record: id, number, names, remark, kind, summary settings, entry and
 * display flags, closing column, visible year, top organisation id, last version text, acting
 * element id, tab display mode and rerun flag. It is a Serializable bean with plain accessors and
 * no checks. It is the type the service interface returns when adding and listing reports.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 多维表主表信息类
 * 
 *
 */
public class ReportMaster implements Serializable{
	/**
	 * Altering this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 报表ID
	 */
	private long report_id;
	/**
	 * 报表编号
	 */
	private String report_snname;
	/**
	 * 报表名称
	 */
	private String report_fname;
	/**
	 * 报表英文名称
	 */
	private String report_ename;
	/**
	 * 报表描述
	 */
	private String report_remark;
	/**
	 * 报表类型(0.综合型;1.虚拟型比如银行可疑客户汇总表;2固定和虚拟混合型;3.固定;4.弹性表;)
	 */
	private int report_kind;
	/**
	 * 是否统计（设置“统计汇总”时，右键的“参数设置”中，此项默认为“是”）
	 */
	private int  is_sum;
	/**
	 * 汇总行的文字字段(显示为固定值“合计”的列)
	 */
	private String sumrow_text_field;
	/**
	 * 是否录入完成（1.是, 0.否.）
	 */
	private int is_head_end;
	/**
	 * 是否显示填充数据（1.是, 0.否.）
	 */
	private int  is_show_data;
	/**
	 * 是否追加行数（1.是, 0.否.）
	 */
	private int is_add_row;
	/**
	 * 封闭数据到列（上传时，会根据该信息填充包填充文件）
	 */
	private String end_data_col;
	/**
	 * 可见年度（该表可见的年度范围）
	 */
	private int set_year;
	/**
	 * 顶层组织机构id
	 */
	private long top_org_id;
	/**
	 * 最后版本日期
	 */
	private String last_ver;
	/**
	 * 作用元素id（记录其作用的元素id，其余情况直接为-1即可）
	 */
	private long element_id;
	/**
	 * 选项卡显示设置（0：正常显示；-1：不显示；1：显示选项卡）
	 */
	private int is_tab;
	/**
	 * 数据重跑标志（是否参与重跑）
	 */
	private int is_rerun;
	
	/**
	 * report_id is a primitive long, so a master never given an id reads 0.
	 */
	public long getReport_id() {
		return report_id;
	}
	public void setReport_id(long report_id) {
		this.report_id = report_id;
	}
	public String getReport_snname() {
		return report_snname;
	}
	public void setReport_snname(String report_snname) {
		this.report_snname = report_snname;
	}
	public String getReport_fname() {
		return report_fname;
	}
	public void setReport_fname(String report_fname) {
		this.report_fname = report_fname;
	}
	public String getReport_ename() {
		return report_ename;
	}
	public void setReport_ename(String report_ename) {
		this.report_ename = report_ename;
	}
	public String getReport_remark() {
		return report_remark;
	}
	public void setReport_remark(String report_remark) {
		this.report_remark = report_remark;
	}
	/**
	 * An unset kind reads 0, the first kind listed on the field. Other values, including ones
	 * beyond the five listed, are stored unchanged.
	 */
	public int getReport_kind() {
		return report_kind;
	}
	public void setReport_kind(int report_kind) {
		this.report_kind = report_kind;
	}
	public int getIs_sum() {
		return is_sum;
	}
	public void setIs_sum(int is_sum) {
		this.is_sum = is_sum;
	}
	public String getSumrow_text_field() {
		return sumrow_text_field;
	}
	public void setSumrow_text_field(String sumrow_text_field) {
		this.sumrow_text_field = sumrow_text_field;
	}
	/**
	 * When unset, is_head_end, is_show_data and is_add_row all read 0, the "no" value named on
	 * their fields.
	 */
	public int getIs_head_end() {
		return is_head_end;
	}
	public void setIs_head_end(int is_head_end) {
		this.is_head_end = is_head_end;
	}
	public int getIs_show_data() {
		return is_show_data;
	}
	public void setIs_show_data(int is_show_data) {
		this.is_show_data = is_show_data;
	}
	public int getIs_add_row() {
		return is_add_row;
	}
	public void setIs_add_row(int is_add_row) {
		this.is_add_row = is_add_row;
	}
	public String getEnd_data_col() {
		return end_data_col;
	}
	public void setEnd_data_col(String end_data_col) {
		this.end_data_col = end_data_col;
	}
	/**
	 * set_year holds a single int even though its description speaks of a range.
	 */
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	public long getTop_org_id() {
		return top_org_id;
	}
	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}
	/**
	 * last_ver is kept as a String, so no date parsing or format check happens here.
	 */
	public String getLast_ver() {
		return last_ver;
	}
	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}
	/**
	 * The field notes -1 for the case with no acting element, but the primitive default is 0. A
	 * master built without calling setElement_id therefore carries 0, not -1.
	 */
	public long getElement_id() {
		return element_id;
	}
	public void setElement_id(long element_id) {
		this.element_id = element_id;
	}
	/**
	 * An unset tab setting reads 0, which the field lists as normal display.
	 */
	public int getIs_tab() {
		return is_tab;
	}
	public void setIs_tab(int is_tab) {
		this.is_tab = is_tab;
	}
	public int getIs_rerun() {
		return is_rerun;
	}
	public void setIs_rerun(int is_rerun) {
		this.is_rerun = is_rerun;
	}
	
}
