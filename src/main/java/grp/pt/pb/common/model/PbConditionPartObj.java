/*
 * Wraps a Condition and writes its SQL text into a Walker. acceptWalke first tests the bound value
 * against a case-insensitive pattern and throws PbException if the pattern matches. If the test
 * passes, it appends the condition's normal SQL when that is non-empty, and otherwise the
 * condition's special SQL. The value is only tested and is never itself appended.
 */
package grp.pt.pb.common.model;

import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.Walker;
import grp.pt.pb.exception.PbException;
import grp.pt.util.StringUtils;

import java.util.regex.Pattern;

public class PbConditionPartObj extends ConditionPartObj {
	private static final long serialVersionUID = 1L;
	/**
	 * Each alternative is ".*" followed by a token, so with find() a value matches if it contains
	 * "=", "||", "%" or the letters of or, and, select, where or like anywhere. The letters count
	 * even inside a longer word: "color" contains "or" and is rejected.
	 */
	private static final String regEx = ".*=|.*\\|\\||.*%|.*or|.*and|.*select|.*where|.*like";
	private Condition condition;
	private Object value;
	public PbConditionPartObj(Condition condition ){
		this.condition = condition;
	}
	@Override
	public Walker acceptWalke(Walker walker) {
		//NormalCondition属于自定义sql语句
		Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE); 
		// A null value skips the test. Otherwise the value's toString text is tested, so a value
		// of any type is judged by its printed form.
		if(value !=null && pattern.matcher(value.toString()).find()){
			throw new PbException("包含非法字符！");
		}
		
		// The normal condition takes priority; the special SQL is appended only when the normal
		// condition is empty.
		if(!StringUtils.isEmpty(condition.getNormalCondition())){
			walker.appendSql(condition.getNormalCondition());
		}else{
			walker.appendSql(condition.getSpecialConditionSQL());
		}
		return walker;
	}
	
	public long getMenuId(){
		// Reads straight from the wrapped condition; this object holds no menu id of its own.
		return condition.getMenu_id();
	}
	public Condition getCondition() {
		return condition;
	}
	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}
}
