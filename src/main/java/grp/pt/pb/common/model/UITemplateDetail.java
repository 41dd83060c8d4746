/*
 * Describes one column or field of a display template, with its id, name, type, order, visibility,
 * data index, lock flag, format, alignment, width, nullability, store and action names, owning
 * template id and a regex with its message. Several fields start with defaults that apply until a
 * setter replaces them. Accessors only copy values.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * 变更(提交给财政)数据显示模版(领导用户)参数模型
 */
public class UITemplateDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 字段标识 */
	private String ui_id;
	/** 字段名 */
	private String ui_name;
	/** 字段类型 */
	private int ui_xtype=0;
	/** 字段排序 */
	private int ui_order;
	/** 是否显示 */
	private int is_visble=0;
	/** 数据字段 */
	private String dataindex;
	/** 是否锁定列 */
	private int locked=0;
	/** 日期类型格式 */
	private String format;
	/** 标题对齐方式 */
	private String align = "center";
	/** 宽度 */
	private int ui_width = 130;
	/** 是否允许为空 */
	private int is_null = 1;
	/** 数据源名称 */
	private String store_name;
	/** 自定义操作名称 */
	private String action_name;
	
	/** 模版标识 */
	private String template_id;//模版id
	
	/** 正则验证表达式 */
	private String regex;
	
	/** 正则验证提示信息 */
	private String regextext;

	public String getUi_id() {
		return ui_id;
	}

	public void setUi_id(String ui_id) {
		this.ui_id = ui_id;
	}

	public String getUi_name() {
		return ui_name;
	}

	public void setUi_name(String ui_name) {
		this.ui_name = ui_name;
	}

	public int getUi_xtype() {
		return ui_xtype;
	}

	public void setUi_xtype(int ui_xtype) {
		this.ui_xtype = ui_xtype;
	}

	public int getUi_order() {
		return ui_order;
	}

	public void setUi_order(int ui_order) {
		this.ui_order = ui_order;
	}

	public int getIs_visble() {
		return is_visble;
	}

	public void setIs_visble(int is_visble) {
		this.is_visble = is_visble;
	}

	public String getDataindex() {
		return dataindex;
	}

	public void setDataindex(String dataindex) {
		this.dataindex = dataindex;
	}

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public int getUi_width() {
		return ui_width;
	}

	public void setUi_width(int ui_width) {
		this.ui_width = ui_width;
	}

	public int getIs_null() {
		return is_null;
	}

	public void setIs_null(int is_null) {
		this.is_null = is_null;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getRegextext() {
		return regextext;
	}

	public void setRegextext(String regextext) {
		this.regextext = regextext;
	}

}
