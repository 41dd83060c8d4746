/*
 * Holds the settings of one fixed-report cell: an integer row and a string column, int flags for
 * editing, limiting and non-empty, decimal places, dimension and element links, field metadata and
 * references to other rows and columns. It is a plain Serializable bean whose setters store any
 * value unchecked, so primitives read 0 and strings read null until set. Several fields share
 * names with ReportColumn, such as report_id, dn_id, element_id and col_no.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 多维报表固定报表信息（模型化的报表信息）类
 * 
 *
 */
public class ReportCell implements Serializable{
	/**
	 * Java serialization rejects a stream whose value differs from the loaded class's value, so
	 * changing this breaks reading cells serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 固定报表信息id
	 */
	private long cell_id;
	/**
	 * 多维报表id
	 */
	private long report_id;
	/**
	 * 行号
	 */
	private int row_no;
	/**
	 * 列号
	 */
	private String col_no;
	/**
	 * 全局变量
	 */
	private String glb_var;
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
	 * 小数点后保留位数
	 */
	private int dec_len;
	/**
	 * 元素分类(0总行;1计算属性;2属性;3维度等)
	 */
	private long element_id;
	/**维度id*/
	private long dn_id;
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
	 * 元素保存内容 （若为维度,则为实体ID)[enum(0:dinm_id;1:薪档 ；2:年资 ；3:物理版本标识 ；4:物理版本名称)] 
	 */
	private int  element_save;		
	/**
	 * 元素显示内容（若为维度,则为实体ID) [enum(0:dinm_id;1:薪档 ；2:年资 ；3:物理版本标识 ；4:物理版本名称)]
	 */
	private int  element_view;		
	/**
	 * 引用行数（如果为计算属性，则此列为引用的维度行数, 如果无特殊则为0 ）
	 */
	private int  element_cite_row;		
	/**
	 * 引用列编码
	 */
	private String  element_cite_col;	
	/**
	 * 当为0值时是否显示
	 */
	private int is_zero;
	
	public long getCell_id() {
		return cell_id;
	}
	public void setCell_id(long cell_id) {
		this.cell_id = cell_id;
	}
	public long getReport_id() {
		return report_id;
	}
	public void setReport_id(long report_id) {
		this.report_id = report_id;
	}
	/**
	 * The row is an int while the column is a String, so ordering cells by position mixes numeric
	 * and text comparison.
	 */
	public int getRow_no() {
		return row_no;
	}
	public void setRow_no(int row_no) {
		this.row_no = row_no;
	}
	public String getCol_no() {
		return col_no;
	}
	public void setCol_no(String col_no) {
		this.col_no = col_no;
	}
	public String getGlb_var() {
		return glb_var;
	}
	public void setGlb_var(String glb_var) {
		this.glb_var = glb_var;
	}
	/**
	 * The default value is kept as text whatever field_type says; no conversion happens here.
	 */
	public String getDefault_val() {
		return default_val;
	}
	public void setDefault_val(String default_val) {
		this.default_val = default_val;
	}
	/**
	 * The is_edit, is_confine and is_null accessors accept any int, and nothing limits them to 0
	 * or 1.
	 */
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
	 * dec_len is not checked against field_type, so even a negative count is stored as given.
	 */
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
	 * dn_id is a primitive long, so a cell with no dimension set reads 0 rather than null.
	 */
	public long getDn_id() {
		return dn_id;
	}
	public void setDn_id(long dn_id) {
		this.dn_id = dn_id;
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
	/**
	 * Renaming this field's accessors changes the JavaBean property name column_lenth derived from
	 * them. As in ReportColumn, the length is held as a String.
	 */
	public String getColumn_lenth() {
		return column_lenth;
	}
	public void setColumn_lenth(String column_lenth) {
		this.column_lenth = column_lenth;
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
	/**
	 * element_save and element_view accept any int, and a code outside the listed enumeration is
	 * stored unchanged.
	 */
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
	 * The cited row is an int count while the cited column is a String code, so the two parts of a
	 * citation have different types.
	 */
	public int getElement_cite_row() {
		return element_cite_row;
	}
	public void setElement_cite_row(int element_cite_row) {
		this.element_cite_row = element_cite_row;
	}
	public String getElement_cite_col() {
		return element_cite_col;
	}
	public void setElement_cite_col(String element_cite_col) {
		this.element_cite_col = element_cite_col;
	}
	public int getIs_zero() {
		return is_zero;
	}
	public void setIs_zero(int is_zero) {
		this.is_zero = is_zero;
	}
	
}
