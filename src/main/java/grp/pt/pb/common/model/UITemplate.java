/*
 * Groups a display template's id, name and control name with a list of UITemplateDetail rows. Each
 * detail row also carries its own template_id, but nothing here keeps it matched to this
 * template's id.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 变更(提交给财政)数据显示模版(领导用户)参数模型
 */
public class UITemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String template_id;//模版id
	
	private String template_name;//模版名称
	
	private String control_name;//控件名称
	
	/**
	 * Null until setDetails is called; the getter returns this same list, not a copy.
	 */
	private List<UITemplateDetail> details;

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public String getControl_name() {
		return control_name;
	}

	public void setControl_name(String control_name) {
		this.control_name = control_name;
	}

	public List<UITemplateDetail> getDetails() {
		return details;
	}

	public void setDetails(List<UITemplateDetail> details) {
		this.details = details;
	}
}
