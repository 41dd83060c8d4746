/*
 * Copies the field like its parent but adds nothing to the group key, so it never splits bills.
 */
package grp.pt.bill.engine;

import grp.pt.bill.Billable;

/**
 * 获取第一条明细的分组方式
 *
 */
public class FirstDetailGroupWay extends NormalFieldGroupWay {

	private static final long serialVersionUID = 4852979785621697357L;
	
	public String getGroupStr(Billable detail) {
		return "";
	}


}
