/*
 * Holds one piece of a query condition: an and/or joiner, optional opening and closing brackets, a
 * field code, a relation operator and a value, plus display order, menu and group IDs. Instances
 * are serializable and sort by display order, so a list of parts can be put in sequence with the
 * standard sort methods. The getters for joiner, brackets, relation and value turn null into an
 * empty string, while field code and field type return whatever was set.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

//查询条件
public class ConditionPart implements Comparable<ConditionPart>,Serializable{

	private static final long serialVersionUID = 1L;

	private long condition_part_id;		//查询条件明细参数ID
	private String operation;			//操作符	(and/or)
	private String left_bracket;		//括号（（）
	private String right_bracket;		//括号（））
	private String relation;			//条件（=/like/>=/<=/>/<）
	
	private String field_code; //字段编码
	private String field_value; //修改值
	private String field_type; //字段类型
	
	private long disp_order;			//显示顺序
	private long menu_id;				//菜单ID
	private long top_org_id;			//集团ID

	public long getCondition_part_id() {
		return condition_part_id;
	}

	public void setCondition_part_id(long condition_part_id) {
		this.condition_part_id = condition_part_id;
	}

	public String getOperation() {
		// A null joiner is reported as an empty string, so callers get "" rather than null when
		// none was set; the bracket, relation and value getters follow the same rule.
		if(operation == null){
			return "";
		}
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getLeft_bracket() {
		if(left_bracket == null){
			return "";
		}
		return left_bracket;
	}

	public void setLeft_bracket(String left_bracket) {
		this.left_bracket = left_bracket;
	}

	public String getRight_bracket() {
		if(right_bracket == null){
			return "";
		}
		return right_bracket;
	}

	public void setRight_bracket(String right_bracket) {
		this.right_bracket = right_bracket;
	}

	public String getRelation() {
		if(relation == null){
			return "";
		}
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public long getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(long disp_order) {
		this.disp_order = disp_order;
	}

	public long getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(long menu_id) {
		this.menu_id = menu_id;
	}

	public long getTop_org_id() {
		return top_org_id;
	}

	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}
	@Override
	public int compareTo(ConditionPart o) {
		// Orders parts ascending by disp_order using the difference cast to int: a part with order
		// 3 against one with 5 gives -2, so it sorts first, and equal orders give 0.
		return (int)(this.disp_order-o.getDisp_order());
	}

	public String getField_code() {
		return field_code;
	}

	public void setField_code(String field_code) {
		this.field_code = field_code;
	}

	public String getField_value() {
		if(field_value == null){
			return "";
		}
		return field_value;
	}

	public void setField_value(String field_value) {
		this.field_value = field_value;
	}

	public String getField_type() {
		// Unlike the value getter, this returns null when no type was set.
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

}
