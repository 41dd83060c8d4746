/*
 * Links one status to one module, with its display order, display alias, owning organization and
 * creation time, as plain serializable data with only getters and setters.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class ModuleStatus implements Serializable {
	private long module_id;
	private long status_id;
	private int disp_order;
	private long org_id;
	private String disp_title;// 显示别名
	private Timestamp create_date;

	public long getModule_id() {
		return module_id;
	}

	public void setModule_id(long module_id) {
		this.module_id = module_id;
	}

	public long getStatus_id() {
		return status_id;
	}

	public void setStatus_id(long status_id) {
		this.status_id = status_id;
	}

	public int getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	/**
	 * Alias shown in place of the status name; nothing here falls back to the name when it is
	 * null.
	 */
	public String getDisp_title() {
		return disp_title;
	}

	public void setDisp_title(String disp_title) {
		this.disp_title = disp_title;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
}
