/*
 * Builds SQL where-clause fragments for a bill object from a list of condition parts and a
 * free-form special condition. Both are qualified by the alias objsrc_ plus obj_id.
 * getNormalCondition renders the parts once and caches the text, and getSpecialConditionSQL writes
 * the alias into the stored special condition. Set obj_id before calling either, since both keep
 * text with the id built in.
 */
package grp.pt.pb.common.model;

import edu.emory.mathcs.backport.java.util.Collections;

import grp.pt.bill.ConditionPartObj;
import grp.pt.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Condition implements Serializable {
	private static final long serialVersionUID = 1L;
	private static String BLANK = " ";
	private long condition_id;//主键id
	private long top_org_id; //范围机构
	private long menu_id; //菜单id
	private long obj_id;  //单据对象id
	private List<ConditionPart> parts;
	private String normalCondition;//简单条件的查询sql，如 and objsrc_10=1 ……
	private String special_condition;  //复杂条件，意思就是日常使用的where 后面的内容

	public String getSpecial_condition() {
		return special_condition;
	}

	public void setSpecial_condition(String special_condition) {
		this.special_condition = special_condition;
	}

	/**
	 * Sorts parts in place, so the caller's list is reordered and ConditionPart must be
	 * comparable. Each part becomes operation, left bracket, alias.field, relation, value and
	 * right bracket; for example obj_id 5 with and, amt, =, 10 of a numeric type gives and
	 * objsrc_5.amt = 10, padded with spaces.
	 */
	private String getConditionSQL() {
		if (CollectionUtils.isListEmpty(parts))
			return "";

		//进行排序
		Collections.sort(parts);

		StringBuffer sb = new StringBuffer();
		for (ConditionPart part : parts) {
			sb.append(BLANK)
				.append(part.getOperation())
				.append(BLANK)
				.append(part.getLeft_bracket())
				.append(BLANK)
				.append("objsrc_"+obj_id+".")
				.append(part.getField_code())
				.append(BLANK)
				.append(part.getRelation())
				.append(BLANK)
				.append(formatValue(part))
				.append(BLANK)
				.append(part.getRight_bracket())
				.append(BLANK);
		}
		return sb.toString();
	}

	//格式化字段查询值
	private String formatValue(ConditionPart part){
		// field_type must be non-null or this throws NullPointerException; matching ignores case,
		// and any type other than STRING or DATE is inserted raw and unquoted.
		if(part.getField_type().equalsIgnoreCase("STRING")){
			return "'"+escapeValue(part.getField_value())+"'";
		}else if(part.getField_type().equalsIgnoreCase("DATE")){
			return "to_timestamp('"+escapeValue(part.getField_value())+"','yyyy-mm-dd hh24:mi:ss')";

		}  else{
			return part.getField_value();
		}
	}

	//转义单引号，防止值中断开SQL字符串
	private String escapeValue(String value){
		// Doubling each quote keeps it inside the literal, so it's becomes it''s; null stays null
		// and is then concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public  String getSpecialConditionSQL(){
		if(StringUtils.isEmpty(special_condition)){
			return "";
		}
		
		// Overwrites the field, so after the first call the placeholder is gone and later obj_id
		// changes no longer affect the result.
		special_condition = special_condition.replace("#alias#", "objsrc_"+obj_id); //"#alias#.column"表示objsrc_*** .column
		
		return " " + special_condition;
	}

	public ConditionPartObj getConditionPartObj() {
		return new PbConditionPartObj(this);
	}

	public long getTop_org_id() {
		return top_org_id;
	}

	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}

	public long getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(long menu_id) {
		this.menu_id = menu_id;
	}


	public List<ConditionPart> getParts() {
		return parts;
	}
 
	public void setParts(List<ConditionPart> parts) {
		this.parts = parts;
	}

	public String getNormalCondition() {
		// A non-empty value from setNormalCondition wins; with no parts the result is empty and is
		// rebuilt on every call.
		if(normalCondition==null || normalCondition.equals("")) {
			normalCondition = getConditionSQL();
		}
		return normalCondition;
	}

	public void setNormalCondition(String normalCondition) {
		this.normalCondition = normalCondition;
	}

	public long getObj_id() {
		return obj_id;
	}

	public void setObj_id(long obj_id) {
		this.obj_id = obj_id;
	}

	public long getCondition_id() {
		return condition_id;
	}

	public void setCondition_id(long condition_id) {
		this.condition_id = condition_id;
	}

	/**
	 * With obj_id left at 0, this prints the condition with objsrc_0 in place of the placeholder,
	 * after one leading space.
	 */
	public static void main(String args[]){
		String sql="#alias#.columnname='sun'";
		Condition c=new Condition();
		c.setSpecial_condition(sql);
		sql=c.getSpecialConditionSQL();
		System.out.println(sql);
	}
	
}
