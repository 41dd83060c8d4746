/*
 * Links a button to a module in a given status, together with the button's code, display order and
 * display title, as serializable data with no logic.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class ModuleStatusButton implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = -5631973964413992436L;
	private long module_id; // 模块ID
	private long button_id;
	private long status_id;
	private int disp_order;
	private String button_code;
	private String disp_title;

	public String getDisp_title() {
		return disp_title;
	}

	public void setDisp_title(String disp_title) {
		this.disp_title = disp_title;
	}

	public long getModule_id() {
		return module_id;
	}

	public void setModule_id(long module_id) {
		this.module_id = module_id;
	}

	/**
	 * Display order is stored as given; nothing here sorts buttons by it.
	 */
	public int getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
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

	public String getButton_code() {
		return button_code;
	}

	public void setButton_code(String button_code) {
		this.button_code = button_code;
	}

}
