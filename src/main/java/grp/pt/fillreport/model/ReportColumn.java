/*
 * Holds the settings of one column in a virtual report: report and dimension ids, column number,
 * flags for filling, limiting, non-empty and batch-fill, decimal places, level and physical key
 * data, field metadata and display width. Unlike ReportCell it has no row number and keeps a
 * single cited column code instead of a row and column pair. It is a Serializable bean whose
 * setters store any value unchecked, so primitives read 0 and strings read null until set.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 多维报表虚拟报表信息类
 * 
 *
 */
public class ReportColumn implements Serializable{
	/**
	 * Changing this value makes columns serialized under the old value fail to deserialize with
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 *  列信息id
	 */
	private long col_id;
	/**
	 * 多维报表id
	 */
	private long report_id;
	/**
	 * 维度id
	 */
	private long dn_id;
	/**
	 * 列号
	 */
	private String col_no;
	/**
	 * 默认值
	 */
	private String default_val;
	/**
	 * 是否可填
	 */
	private int is_edit;
	/**
	 * 是否限定填充值
	 */
	private int is_confine;
	/**
	 * 是否不为空
	 */
	private int is_null;
	/**
	 * 是否批量填充（1.是, 0.否, -1.复制本行.）
	 */
	private int is_batchupdate;
	/**
	 * 小数点后保留位数
	 */
	private int dec_len;
	/**
	 * 元素id(0总行;1计算属性;2属性;3维度等)
	 */
	private long element_id;
	/**
	 * 层次id
	 */
	private String lvl_id;
	/**
	 * 物理关键字标识
	 */
	private int primary_index;//默认为0
	/**
	 * 物理关键字属性id
	 */
	private long primary_propfield;
	/**
	 * 字段名称
	 */
	private String field_name;
	/**
	 *  字段中文名称
	 */
	private String field_cn_name;
	/**
	 * 字段类型
	 */
	private String field_type;
	/**
	 * 字段长度
	 */
	private String column_lenth;
	/**
	 * 是否是主键
	 */
	private String is_primary_key;
	/**
	 * 是否显示
	 */
	private int is_show;
	/**
	 * 父元素SerialNumber
	 */
	private String parent_sr;	
	
	/**
	 * 元素编码
	 */
	private String  element_code;	
	/**
	 * 列宽
	 */
	private int field_column_width;
	/**
	 * 元素保存内容 （若为维度,则为实体ID)[enum(0:dinm_id;1:薪档 ；2:年资 ；3:物理版本标识 ；4:物理版本名称)] 
	 */
	private int  element_save;		
	/**
	 * 元素显示内容（若为维度,则为实体ID) [enum(0:dinm_id;1:薪档 ；2:年资 ；3:物理版本标识 ；4:物理版本名称)]
	 */
	private int  element_view;		
	/**
	 * 引用列编码
	 */
	private String  element_cite;	
	/**
	 * 当为0值时是否显示
	 */
	private int is_zero;
	
	/**
	 * The width accessors come first even though the field is declared near the end; accessor
	 * order has no effect on the bean properties.
	 */
	public int getField_column_width() {
		return field_column_width;
	}
	public void setField_column_width(int field_column_width) {
		this.field_column_width = field_column_width;
	}
	public long getCol_id() {
		return col_id;
	}
	public void setCol_id(long col_id) {
		this.col_id = col_id;
	}
	public long getReport_id() {
		return report_id;
	}
	public void setReport_id(long report_id) {
		this.report_id = report_id;
	}
	public long getDn_id() {
		return dn_id;
	}
	public void setDn_id(long dn_id) {
		this.dn_id = dn_id;
	}
	public String getCol_no() {
		return col_no;
	}
	public void setCol_no(String col_no) {
		this.col_no = col_no;
	}
	public String getDefault_val() {
		return default_val;
	}
	public void setDefault_val(String default_val) {
		this.default_val = default_val;
	}
	public int getIs_edit() {
		return is_edit;
	}
	public void setIs_edit(int is_edit) {
		this.is_edit = is_edit;
	}
	public int getIs_confine() {
		return is_confine;
	}
	public void setIs_confine(int is_confine) {
		this.is_confine = is_confine;
	}
	public int getIs_null() {
		return is_null;
	}
	public void setIs_null(int is_null) {
		this.is_null = is_null;
	}
	/**
	 * An int defaults to 0, so a column whose flag is never set reads as not batch-filled. The
	 * value -1 is stored like any other, and nothing limits the flag to the three listed values.
	 */
	public int getIs_batchupdate() {
		return is_batchupdate;
	}
	public void setIs_batchupdate(int is_batchupdate) {
		this.is_batchupdate = is_batchupdate;
	}
	public int getDec_len() {
		return dec_len;
	}
	public void setDec_len(int dec_len) {
		this.dec_len = dec_len;
	}
	public long getElement_id() {
		return element_id;
	}
	public void setElement_id(long element_id) {
		this.element_id = element_id;
	}
	/**
	 * lvl_id is a String although the other ids are longs, so it compares as text.
	 */
	public String getLvl_id() {
		return lvl_id;
	}
	public void setLvl_id(String lvl_id) {
		this.lvl_id = lvl_id;
	}
	/**
	 * The primitive default of 0 matches the default noted on the field, so a new column starts
	 * there without calling the setter.
	 */
	public int getPrimary_index() {
		return primary_index;
	}
	public void setPrimary_index(int primary_index) {
		this.primary_index = primary_index;
	}
	/**
	 * primary_propfield is a long id that reads 0 when unset.
	 */
	public long getPrimary_propfield() {
		return primary_propfield;
	}
	public void setPrimary_propfield(long primary_propfield) {
		this.primary_propfield = primary_propfield;
	}
	public String getField_name() {
		return field_name;
	}
	public void setField_name(String field_name) {
		this.field_name = field_name;
	}
	public String getField_cn_name() {
		return field_cn_name;
	}
	public void setField_cn_name(String field_cn_name) {
		this.field_cn_name = field_cn_name;
	}
	public String getField_type() {
		return field_type;
	}
	public void setField_type(String field_type) {
		this.field_type = field_type;
	}
	public String getColumn_lenth() {
		return column_lenth;
	}
	public void setColumn_lenth(String column_lenth) {
		this.column_lenth = column_lenth;
	}
	/**
	 * is_primary_key is a String, unlike primary_index and the other int flags, so code testing it
	 * must compare text rather than numbers.
	 */
	public String getIs_primary_key() {
		return is_primary_key;
	}
	public void setIs_primary_key(String is_primary_key) {
		this.is_primary_key = is_primary_key;
	}
	public int getIs_show() {
		return is_show;
	}
	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}
	public String getParent_sr() {
		return parent_sr;
	}
	public void setParent_sr(String parent_sr) {
		this.parent_sr = parent_sr;
	}
	public String getElement_code() {
		return element_code;
	}
	public void setElement_code(String element_code) {
		this.element_code = element_code;
	}
	public int getElement_save() {
		return element_save;
	}
	public void setElement_save(int element_save) {
		this.element_save = element_save;
	}
	public int getElement_view() {
		return element_view;
	}
	public void setElement_view(int element_view) {
		this.element_view = element_view;
	}
	/**
	 * element_cite is one String code, whereas ReportCell splits its citation into an int row
	 * count and a String column.
	 */
	public String getElement_cite() {
		return element_cite;
	}
	public void setElement_cite(String element_cite) {
		this.element_cite = element_cite;
	}
	public int getIs_zero() {
		return is_zero;
	}
	public void setIs_zero(int is_zero) {
		this.is_zero = is_zero;
	}
	
}
