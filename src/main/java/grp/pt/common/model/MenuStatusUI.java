/*
 * Holds the display settings attached to a menu status: the view's id, name and alias, the control
 * name, page size, a subtotal flag and a list of UIDetail entries. Menu.setModuleStatusList fills
 * it from a module status's UI, but it leaves view_id and menu_status_id for callers to set.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

public class MenuStatusUI implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String menu_status_id;
	private String view_id;
	private String view_name;
	private String view_alias;
	private String control_name;
	private int pagesize;
	private int is_subtotal;
	
	private List<UIDetail> details;

	public String getMenu_status_id() {
		return menu_status_id;
	}

	public void setMenu_status_id(String menuStatusId) {
		menu_status_id = menuStatusId;
	}

	/**
	 * The subtotal flag is a plain int; nothing limits it to 0 or 1.
	 */
	public int getIs_subtotal() {
		return is_subtotal;
	}

	public void setIs_subtotal(int isSubtotal) {
		is_subtotal = isSubtotal;
	}

	public String getView_id() {
		return view_id;
	}

	public void setView_id(String viewId) {
		view_id = viewId;
	}

	public String getView_name() {
		return view_name;
	}

	public void setView_name(String viewName) {
		view_name = viewName;
	}

	public String getView_alias() {
		return view_alias;
	}

	public void setView_alias(String viewAlias) {
		view_alias = viewAlias;
	}

	public String getControl_name() {
		return control_name;
	}

	public void setControl_name(String controlName) {
		control_name = controlName;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Returns the stored list reference rather than a copy; it is null until set.
	 */
	public List<UIDetail> getDetails() {
		return details;
	}

	public void setDetails(List<UIDetail> details) {
		this.details = details;
	}

	
}
