/*
 * Carries one row linking a module, a button and a status, with the order and title used to
 * display that button. All five fields are plain get/set properties with no checks, so the ids and
 * order read 0 and the title null until set.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * 模块状态/权限临时表
 * 
 */
public class ModuleStatusButtonTemp implements Serializable {

	private static final long serialVersionUID = -5631973964413992436L;

	private long module_id; //模块id

	private long button_id; //按钮ID

	private long status_id; //状态ID

	private int disp_order; //显示顺序

	private String disp_title; //显示名称

	public long getModule_id() {
		return module_id;
	}

	public void setModule_id(long module_id) {
		this.module_id = module_id;
	}

	public long getButton_id() {
		return button_id;
	}

	public void setButton_id(long button_id) {
		this.button_id = button_id;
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

	public String getDisp_title() {
		return disp_title;
	}

	public void setDisp_title(String disp_title) {
		this.disp_title = disp_title;
	}

}
