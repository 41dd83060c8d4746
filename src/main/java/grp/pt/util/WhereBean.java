/*
 * Holds one term of a WHERE clause as plain properties. The class only stores the relation,
 * brackets, key, operation and value and builds no SQL.
 */
package grp.pt.util;

/**
 * WhereObject 的一个条件项：连接关系（and/or）、字段、操作符、值（通常为 ?），可带括号或只是括号。
 */
public class WhereBean {

	private String relation;

	/**
	 * bracketFront and bracketBack are independent flags, so a single term can both open and close
	 * a bracket.
	 */
	private boolean bracketFront;

	private String key;

	private String operation;

	/**
	 * Typed Object rather than String, so a term can carry a value of any type.
	 */
	private Object value;

	private boolean bracketBack;

	private boolean onlyBracket;

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public boolean isBracketFront() {
		return bracketFront;
	}

	public void setBracketFront(boolean bracketFront) {
		this.bracketFront = bracketFront;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isBracketBack() {
		return bracketBack;
	}

	public void setBracketBack(boolean bracketBack) {
		this.bracketBack = bracketBack;
	}

	public boolean isOnlyBracket() {
		return onlyBracket;
	}

	public void setOnlyBracket(boolean onlyBracket) {
		this.onlyBracket = onlyBracket;
	}
}
