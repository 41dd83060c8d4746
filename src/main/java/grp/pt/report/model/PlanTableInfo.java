/*
 * Wraps the PLAN_TABLE_OUTPUT text of one result row; PlanTableMapper creates one instance per row
 * and sets only this field.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class PlanTableInfo implements Serializable {

	private static final long serialVersionUID = -1181422716069134869L;
	private String plan_table_info;
	public String getPlan_table_info() {
		return plan_table_info;
	}
	public void setPlan_table_info(String planTableInfo) {
		plan_table_info = planTableInfo;
	}
	
	

}
