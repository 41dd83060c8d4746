/*
 * Describes a module: its parent system, the class name it starts from, a backlog class, a
 * parameter-warning configuration class, the path of its jar or script, and the parameters,
 * buttons and statuses it defines. Menu.setModuleStatusList and setModuleButtonList take the
 * statusList and buttons held here and copy them into a menu. The common identity fields come from
 * BaseDTO.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 模块
 * 
 */
public class Module extends BaseDTO implements Serializable {
	private static final long serialVersionUID = -5631973964413992436L;
	private String remark;// 备注
	private String class_name;// 启动的超类名称
	private long system_id;// 所属系统
	private int is_autocheck;// 是否自动审核
	private String dll_path;//dll/jar  js  路径
	private List<ModuleParameter> paraList;
	private List<Button> buttons;
	private List<Status> statusList;
	private String codename;//菜单代码
	private String ref_js;// 插件JS
	private String backlog_class_name;//待办超类
	// 帐套
    private int is_account;
    private String para_config_class;//参数预警配置实现类
	
	
	public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    /**
     * Returns the list reference as held; it is null until setButtons is called, and
     * Menu.setModuleButtonList treats null as nothing to copy.
     */
    public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}
	
	public String getParameter(String key) {
		return null;
	}

	public String getBacklog_class_name() {
		return backlog_class_name;
	}

	public void setBacklog_class_name(String backlog_class_name) {
		this.backlog_class_name = backlog_class_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Only the entries in this list whose is_enabled is 1 are carried into a menu by
	 * Menu.setModuleStatusList.
	 */
	public List<Status> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}

	public long getSystem_id() {
		return system_id;
	}

	public void setSystem_id(long _sysId) {
		this.system_id = _sysId;
	}

	public List<ModuleParameter> getParaList() {
		return paraList;
	}

	public void setParaList(List<ModuleParameter> paraList) {
		this.paraList = paraList;
	}

    public String getDll_path() {
        return dll_path;
    }

    public void setDll_path(String dll_path) {
        this.dll_path = dll_path;
    }

    /**
     * The auto-check flag is a plain int with no range check.
     */
    public int getIs_autocheck() {
        return is_autocheck;
    }

    public void setIs_autocheck(int is_autocheck) {
        this.is_autocheck = is_autocheck;
    }

	/**
	 * The account-set flag is also an unchecked int.
	 */
	public int getIs_account() {
		return is_account;
	}

	public void setIs_account(int is_account) {
		this.is_account = is_account;
	}

	public String getPara_config_class() {
		return para_config_class;
	}

	public void setPara_config_class(String para_config_class) {
		this.para_config_class = para_config_class;
	}

	public String getRef_js() {
		return ref_js;
	}

	public void setRef_js(String ref_js) {
		this.ref_js = ref_js;
	}
}
