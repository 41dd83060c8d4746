/*
 * Represents a menu entry built from a module: besides its own display settings, such as icon,
 * shortcut keys, order, validity dates and script reference, it holds per-menu status and button
 * lists. setModuleStatusList and setModuleButtonList copy a module's Status and Button definitions
 * into MenuStatus and MenuButton objects. Each copy is stamped with this menu's id and a given
 * division code, then appended to the same lists that the plain setters replace. The menu id is
 * read at copy time, so the id from BaseDTO must be set before either copy method is called.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Menu extends BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int is_online;// 是否可在线执行
	private String icon; // 图标
	private String tips; // 备注
	private long module_id;// 模块ID
	private long menugroup_id; // 菜单分组
	private String admdiv_code; // 行政区划代码
	private Timestamp start_date; // 生效时间
	private Timestamp end_date; // 结束时间
	private String direct_shortcut_letter; // 直接快捷字母
	private int direct_shortcut_letter1;// 直接快捷字母1
	private int direct_shortcut_letter2;// 直接快捷字母2
	private int disp_order;// 显示顺序
	private String parameter;// 打开的第三方程序的参数
	private int initialload;// 初始的时候是否要填充数据
	private String ref_js;// 菜单JS
    private String codename;//菜单代码
	private String remark;//备注

	public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

	/**
	 * Filled either directly through setStatusList or by appending copies in setModuleStatusList;
	 * it is null until one of them runs.
	 */
	private List<MenuStatus> statusList;
	private List<MenuButton> buttonList;
	private int is_deleted;// 是否删除
	
    private long origin_roleid;// 当前沿用的是哪个角色的 菜单 信息

	/**
	 * Copies only statuses whose is_enabled equals 1, in input order, into statusList and returns
	 * that list. Entries are appended, so calling twice with the same input leaves duplicates. A
	 * null input leaves the list untouched and returns it, and that list can itself be null.
	 * Example: three statuses with is_enabled 1, 0 and 1 add two MenuStatus entries, each carrying
	 * this menu's current id and admdivCode.
	 */
	public List<MenuStatus> setModuleStatusList(List<Status> status,String admdivCode) {
		if(status!=null){
		if(statusList==null)
			statusList = new ArrayList<MenuStatus>();
		MenuStatus ms = null;
		for(Status s:status){
			if(s.getIs_enabled()==1){
				ms = new MenuStatus();
				ms.setStatus_order(s.getStatus_order());
				ms.setStatus_id(s.getStatus_id());
				ms.setStatus_code(s.getStatus_code());
				ms.setStatus_name(s.getStatus_name());
				ms.setMenu_id(this.getId());
				ms.setAdmdiv_code(admdivCode);
				// The UI block is copied only when the status has one. view_id and menu_status_id
				// are left unset, so the MenuStatusUI gets only the view name, alias, control
				// name, page size, subtotal flag and details list.
				ModuleStatusUI msi = s.getUi();
				if(msi!=null){
				MenuStatusUI ui = new MenuStatusUI();
				ui.setView_name(msi.getView_name());
				ui.setIs_subtotal(msi.getIs_subtotal());
				ui.setPagesize(msi.getPagesize());
				ui.setDetails(msi.getDetails());
				ui.setControl_name(msi.getControl_name());
				ui.setView_alias(msi.getView_alias());
				ms.setUi(ui);
				}
				statusList.add(ms);
			}
		}
		}
		return statusList;
	}

	/**
	 * Unlike the status copy, every button is copied with no filter. Each is appended to
	 * buttonList in input order and stamped with this menu's id and admdivCode, so repeated calls
	 * add duplicates. A null input returns the current list unchanged.
	 */
	public List<MenuButton> setModuleButtonList(List<Button> buttons,String admdivCode) {
		if(buttons!=null){
		if(buttonList==null)
			buttonList = new ArrayList<MenuButton>();
		MenuButton mb = null;
		for(Button b:buttons){
			mb = new MenuButton();
			mb.setButton_id(b.getButton_id());
			mb.setButton_name(b.getButton_name());
			mb.setMenu_id(this.getId());
			mb.setVisible(b.getVisible());
			mb.setAdmdiv_code(admdivCode);		
			mb.setIcon(b.getIcon());
			mb.setCustom(b.getCustom());
			mb.setStatus_codes(b.getStatus_codes());
			mb.setEnable_admdivs(b.getEnable_admdivs());
			mb.setDisable_admdivs(b.getDisable_admdivs());
			buttonList.add(mb);
		}
		}
		return buttonList;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}

	public List<MenuButton> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<MenuButton> buttonList) {
		this.buttonList = buttonList;
	}

	public List<MenuStatus> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<MenuStatus> statusList) {
		this.statusList = statusList;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int isDeleted) {
		is_deleted = isDeleted;
	}

	public long getOrigin_roleid() {
		return origin_roleid;
	}

	public void setOrigin_roleid(int origin_roleid) {
		this.origin_roleid = origin_roleid;
	}

	public int getDirect_shortcut_letter1() {
		return direct_shortcut_letter1;
	}

	public void setDirect_shortcut_letter1(int direct_shortcut_letter1) {
		this.direct_shortcut_letter1 = direct_shortcut_letter1;
	}

	public int getDirect_shortcut_letter2() {
		return direct_shortcut_letter2;
	}

	public void setDirect_shortcut_letter2(int direct_shortcut_letter2) {
		this.direct_shortcut_letter2 = direct_shortcut_letter2;
	}

	public String getDirect_shortcut_letter() {
		return direct_shortcut_letter;
	}

	public void setDirect_shortcut_letter(String direct_shortcut_letter) {
		this.direct_shortcut_letter = direct_shortcut_letter;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getMenugroup_id() {
		return menugroup_id;
	}

	public void setMenugroup_id(long menugroup_id) {
		this.menugroup_id = menugroup_id;
	}

	public int getIs_online() {
		return is_online;
	}

	public void setIs_online(int is_online) {
		this.is_online = is_online;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
	}

	public long getModule_id() {
		return module_id;
	}

	public void setModule_id(long module_id) {
		this.module_id = module_id;
	}

	/**
	 * There are two setters for origin_roleid, one taking an int and one a long; both store into
	 * the same long field.
	 */
	public void setOrigin_roleid(long origin_roleid) {
		this.origin_roleid = origin_roleid;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public int getInitialload() {
		return initialload;
	}

	public void setInitialload(int initialload) {
		this.initialload = initialload;
	}

	public String getRef_js() {
		return ref_js;
	}

	public void setRef_js(String ref_js) {
		this.ref_js = ref_js;
	}
	
}
