package grp.pt.common.model;

import java.io.Serializable;

/**
 * Describes one UI element for display: id, name, type, order, visibility, data index, lock,
 * format, alignment, width, required flag, store, action, view and a validation pattern with its
 * message. It is a plain serializable bean with no logic; every int field defaults to 0 except
 * is_null.
 */
public class UIDetail implements Serializable {
	
	/**
	 * A fixed id of 1 keeps the serialized form stable only while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ui_id;
	private String ui_name;
	private int ui_xtype;
	private int ui_order;
	private int is_visble;
	private String dataindex;
	private int locked;
	private String format;
	private String align;
	private int ui_width;
	/**
	 * Starts at -1 rather than 0, so a record whose setter was never called can be told apart from
	 * an explicit 0.
	 */
	private int is_null =-1;
	private String store_name;
	private String action_name;
	private String view_id;
	/**
	 * Kept as text; nothing here compiles or checks the pattern.
	 */
	private String regex;
	/**
	 * Stored beside regex and read separately; nothing ties the two together.
	 */
	private String regextext;
	
	public String getUi_id() {
		return ui_id;
	}
	public void setUi_id(String uiId) {
		ui_id = uiId;
	}
	public String getUi_name() {
		return ui_name;
	}
	public void setUi_name(String uiName) {
		ui_name = uiName;
	}
	public int getUi_xtype() {
		return ui_xtype;
	}
	public void setUi_xtype(int uiXtype) {
		ui_xtype = uiXtype;
	}
	public int getUi_order() {
		return ui_order;
	}
	public void setUi_order(int uiOrder) {
		ui_order = uiOrder;
	}
	public int getIs_visble() {
		return is_visble;
	}
	public void setIs_visble(int isVisble) {
		is_visble = isVisble;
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
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public int getUi_width() {
		return ui_width;
	}
	public void setUi_width(int uiWidth) {
		ui_width = uiWidth;
	}
	public int getIs_null() {
		return is_null;
	}
	public void setIs_null(int isNull) {
		is_null = isNull;
	}
	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String storeName) {
		store_name = storeName;
	}
	public String getAction_name() {
		return action_name;
	}
	public void setAction_name(String actionName) {
		action_name = actionName;
	}
	public String getView_id() {
		return view_id;
	}
	public void setView_id(String viewId) {
		view_id = viewId;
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
