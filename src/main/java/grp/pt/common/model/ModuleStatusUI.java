package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

/**
 *不同状态下对应的界面相关配置
 * 
 */
public class ModuleStatusUI implements Serializable{
	
	private static final long serialVersionUID = 1L; 
	private String status_id; //状态ID
	private String view_id; //界面ID
	private String view_name; //界面名称
	private String view_alias; //界面别名
	private  String control_name; //控制类名称
	/**
	 * Plain int, so an unset page size reads as 0.
	 */
	private int pagesize;//每页记录数
	/**
	 * Flag kept as an int, not a boolean; 0 when never set.
	 */
	private int is_subtotal;//是否有小计
	/**
	 * The list reference is stored and returned as given, so callers share it; it stays null until
	 * set.
	 */
	private List<UIDetail> details;
	
	
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String statusId) {
		status_id = statusId;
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
	/**
	 * @return the view_alias
	 */
	public String getView_alias() {
		return view_alias;
	}
	/**
	 * @param viewAlias the view_alias to set
	 */
	public void setView_alias(String viewAlias) {
		view_alias = viewAlias;
	}
	/**
	 * @return the control_name
	 */
	public String getControl_name() {
		return control_name;
	}
	/**
	 * @param controlName the control_name to set
	 */
	public void setControl_name(String controlName) {
		control_name = controlName;
	}
	/**
	 * @return the details
	 */
	public List<UIDetail> getDetails() {
		return details;
	}
	/**
	 * @param details the details to set
	 */
	public void setDetails(List<UIDetail> details) {
		this.details = details;
	}
	/**
	 * @return the pagesize
	 */
	public int getPagesize() {
		return pagesize;
	}
	/**
	 * @param pagesize the pagesize to set
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getIs_subtotal() {
		return is_subtotal;
	}
	public void setIs_subtotal(int isSubtotal) {
		is_subtotal = isSubtotal;
	}



}
