/*
 * Holds one status of a menu, optionally with its UI settings and a list of query conditions.
 * getConditionStr turns the conditions into one semicolon-separated string and caches it in
 * conditionStr. When there are no conditions it instead returns whatever setConditionStr stored.
 * enable starts at 1.
 */
package grp.pt.common.model;

import grp.pt.util.exception.CommonException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MenuStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String status_id;
	private String status_code;
	private String status_name;
	private long menu_id;
	private String remark;
	private int status_order;
	private String admdiv_code;
	private String menu_status_id;
	
	private List<ConditionPage> conditions;
	private String conditionStr;
	private MenuStatusUI ui = null;
	private int enable = 1;
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	/**
	 * Code-type conditions (type 1) contribute their attr_code URL-decoded twice as UTF-8; for
	 * example, %2520 becomes %20 and then a space. Other conditions contribute operation, alias, a
	 * space, attr_code, relation and value run together: operation "and", no alias, attr_code amt,
	 * relation > and value 100 give "and amt>100". Pieces are joined by semicolons, and the
	 * trailing semicolon is cut off before the result overwrites conditionStr.
	 */
	public String getConditionStr() {
		StringBuffer condition_ = new StringBuffer();
		if(conditions!=null && conditions.size()>0){
			for(ConditionPage c:conditions){
				if(c.getType()==1){//代码类 type==1
					try {
						// 条件代码经过两次URL编码，需解码两次
						condition_.append(URLDecoder.decode(URLDecoder.decode(c.getAttr_code(), "UTF-8"),"UTF-8")).append(";");
					} catch (UnsupportedEncodingException e) {
						// A missing UTF-8 charset is rethrown as the unchecked CommonException,
						// carrying the cause's message.
						throw new CommonException("解码失败,原因："+e.getMessage());
					}
				}else{//非代码类 ，无需解码
					// A null or empty alias becomes empty text, so the word null is not appended
					// into the condition.
					String alias = "";
					if(c.getAlias()!=null && !"".equals(c.getAlias())){
						alias = c.getAlias();
					}
					condition_.append(c.getOperation()).append(alias).append(" ")
					.append(c.getAttr_code()).append(c.getRelation()).append(c.getValue()).append(";");
				}
			}
			conditionStr = condition_.substring(0, condition_.length()-1);
		}
		return conditionStr;
	}
	public String getMenu_status_id() {
		return menu_status_id;
	}
	public void setMenu_status_id(String menuStatusId) {
		menu_status_id = menuStatusId;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String statusCode) {
		status_code = statusCode;
	}
	public void setConditionStr(String conditionStr) {
		this.conditionStr = conditionStr;
	}
	public int getStatus_order() {
		return status_order;
	}
	public void setStatus_order(int statusOrder) {
		status_order = statusOrder;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String statusId) {
		status_id = statusId;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String statusName) {
		status_name = statusName;
	}
	public long getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(long menuId) {
		menu_id = menuId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public List<ConditionPage> getConditions() {
		return conditions;
	}

	public void setConditions(List<ConditionPage> conditions) {
		this.conditions = conditions;
	}

	public MenuStatusUI getUi() {
		return ui;
	}

	public void setUi(MenuStatusUI ui) {
		this.ui = ui;
	}
	
}
