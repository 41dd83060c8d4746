/*
 * Holds one status record: identifiers, name, module id, page name, order, creation time, enabled
 * flag, UI settings and a list of condition entries. Its one piece of logic, getConditionStr,
 * renders the condition entries into a single string and caches it in conditionStr, so the
 * getter's result depends on whether conditions were set.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class Status implements Serializable{

	private static final long serialVersionUID = -8739312090663534420L;
	private String status_id;
	private String status_code;
	private String status_name;
	/**
	 * Source for getConditionStr; when null or empty, the getter falls back to whatever
	 * setConditionStr stored.
	 */
	private List<ConditionPage> conditions;
	private String conditionStr;
	/**
	 * Separate from conditionStr; nothing here builds or reads it.
	 */
	private String condition;
	private long module_id;
	private String jsp_name;
	private int status_order;
	private Timestamp create_date;
	private int is_enabled;
	private ModuleStatusUI ui;
	
	/**
	 * Joins entries in list order with single spaces. Type 1 entries give only their value; others
	 * give operation, alias, a space, attribute code, relation and value with no gaps between the
	 * last three. Example: entries "(" (type 1) and operation "and", no alias, attr "code",
	 * relation "=", value "'1'" give "( and code='1'".
	 */
	public String getConditionStr() {
		StringBuffer condition_ = new StringBuffer();
		if(conditions!=null && conditions.size()>0){
			for (ConditionPage c:conditions) {
				if(c.getType()==1){
					condition_.append(c.getValue()).append(" ");
				}else{
					String alias = "";
					if(c.getAlias()!=null && !"".equals(c.getAlias()))
						alias = c.getAlias();
					condition_.append(c.getOperation()).append(alias).append(" ").append(c.getAttr_code())
					.append(c.getRelation()).append(c.getValue()).append(" ");	
				}
			}
			// Each entry ends with a space, so the buffer is never empty here and cutting one
			// character only drops the trailing space; this overwrites any value given to
			// setConditionStr.
			conditionStr = condition_.substring(0,condition_.length()-1);
		}
		return conditionStr;
	}
	
	public String getJsp_name() {
		return jsp_name;
	}
	public void setJsp_name(String jspName) {
		jsp_name = jspName;
	}
	public int getStatus_order() {
		return status_order;
	}
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String statusCode) {
		status_code = statusCode;
	}
	public void setStatus_order(int statusOrder) {
		status_order = statusOrder;
	}
	public void setConditionStr(String conditionStr) {
		this.conditionStr = conditionStr;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp createDate) {
		create_date = createDate;
	}
	public long getModule_id() {
		return module_id;
	}
	public void setModule_id(long moduleId) {
		module_id = moduleId;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String statusId) {
		status_id = statusId;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String statusName) {
		status_name = statusName;
	}
	public List<ConditionPage> getConditions() {
		return conditions;
	}
	public void setConditions(List<ConditionPage> conditions) {
		this.conditions = conditions;
	}
	public ModuleStatusUI getUi() {
		return ui;
	}
	public void setUi(ModuleStatusUI ui) {
		this.ui = ui;
	}
	public int getIs_enabled() {
		return is_enabled;
	}
	public void setIs_enabled(int isEnabled) {
		is_enabled = isEnabled;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
}
