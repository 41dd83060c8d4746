/*
 * Describes one custom query parameter of a report, as returned in lists by
 * ReportService.loadConditionsByReportCode. It covers how the parameter is named and displayed,
 * which entity field it binds to, which kind of input control and value type it uses, and whether
 * it is shown on the query panel or required. Entered values are collected in a list, and clone
 * makes a shallow copy.
 */
package grp.pt.pb.report;

import java.util.ArrayList;
import java.util.List;

public class QueryCondition implements Cloneable {

	/** 控件类型 **/
	public static final String CONTROL_TYPE_TEXTBOX = "0"; // 文本框
	public static final String CONTROL_TYPE_COMBOBOX = "1"; // 下拉列表
	public static final String CONTROL_TYPE_ASSIST = "5"; // 辅助核算
	public static final String CONTROL_TYPE_DATETIME = "6"; // 日期选择
	public static final String CONTROL_TYPE_SINGLE = "8"; // 单选按钮

	private String cnname;// 参数中文名称
	private String para_name; // 参数名
	private String object_code; // 对应实体编码
	private boolean is_showOnQueryPanel;// 是否显示在查询面板
	private boolean is_must_input;// 是否为必输项

	@Override
	public QueryCondition clone() {
		try {
			return (QueryCondition) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isIs_must_input() {
		return is_must_input;
	}

	public void setIs_must_input(boolean isMustInput) {
		is_must_input = isMustInput;
	}

	/**
	 * Starts as an empty list rather than null, so callers can add values without a null check
	 * until setValueList replaces it.
	 */
	private List<Object> valueList = new ArrayList<Object>();
	private String object_field_name; // 属性名
	private String control_type; // 控件类型
	private String enum_value; // 枚举值
	private String conditionType;// 1字符串，2数字，3日期

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getPara_name() {
		return para_name;
	}

	public void setPara_name(String paraName) {
		para_name = paraName;
	}

	public boolean isIs_showOnQueryPanel() {
		return is_showOnQueryPanel;
	}

	public void setIs_showOnQueryPanel(boolean isShowOnQueryPanel) {
		is_showOnQueryPanel = isShowOnQueryPanel;
	}

	/**
	 * Returns the live list, so adding to it changes this condition's values directly.
	 */
	public List<Object> getValueList() {
		return valueList;
	}

	/**
	 * Stores the given list itself without copying it, and null is accepted as well.
	 */
	public void setValueList(List<Object> valueList) {
		this.valueList = valueList;
	}

	public String getControl_type() {
		return control_type;
	}

	public void setControl_type(String controlType) {
		control_type = controlType;
	}

	public String getEnum_value() {
		return enum_value;
	}

	public void setEnum_value(String enumValue) {
		enum_value = enumValue;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getObject_code() {
		return object_code;
	}

	public void setObject_code(String objectCode) {
		object_code = objectCode;
	}

	public String getObject_field_name() {
		return object_field_name;
	}

	public void setObject_field_name(String objectFieldName) {
		object_field_name = objectFieldName;
	}

}
