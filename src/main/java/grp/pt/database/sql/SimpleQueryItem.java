/*
 * Renders one where-clause fragment through a Walker. acceptWalke appends the connector, any
 * brackets, the alias-qualified field, the relation and the value, and valueSql chooses how the
 * value is written. The Walker supplies the table prefix and formats dates through its database
 * feature, so date text depends on the Walker used.
 */
package grp.pt.database.sql;

import java.util.Date;

/**
 * 查询条件项：连接符（and/or）、字段、关系符和值，可带前后括号，或只是一个括号。
 * 生成的 SQL 以连接符开头，如 "and t.code = 'A'"。值按 dataType 写出：1 为数值原样写出，
 * 其余的字符串加单引号（内部单引号双写）；数值和日期按其类型写出；in/between/exists 的值原样写出
 * （in 的值不以括号开头时加上括号，值中没有单引号时先按逗号拆开，各项按 dataType 写出）。
 */
public class SimpleQueryItem implements LogicExpression {

	public static final int DATATYPE_STRING = 0;

	public static final int DATATYPE_NUMBER = 1;

	public static final int DATATYPE_DATE = 2;

	/**
	 * A null operation writes no connector at all, only the condition itself.
	 */
	private String operation = SimpleQuery.AND;

	private boolean bracketFront;

	private String key;

	private String relation;

	private Object value;

	private boolean bracketBack;

	/**
	 * When true, a single bracket is written: "(" if bracketFront is set, otherwise ")". Every
	 * other field is ignored.
	 */
	private boolean onlyBracket;

	private String alias;

	private int dataType = DATATYPE_STRING;

	private long objId;

	public SimpleQueryItem() {
	}

	public SimpleQueryItem(String operation, boolean bracketFront, String key, String relation, Object value,
			boolean bracketBack, boolean onlyBracket, String alias) {
		this.operation = operation;
		this.bracketFront = bracketFront;
		this.key = key;
		this.relation = relation;
		this.value = value;
		this.bracketBack = bracketBack;
		this.onlyBracket = onlyBracket;
		this.alias = alias;
	}

	@Override
	public Walker acceptWalke(Walker walker) {
		if (onlyBracket) {
			// Returns before any connector is written, so a bracket-only item never carries
			// and/or.
			return walker.appendSql(bracketFront ? "(" : ")");
		}
		if (operation != null) {
			walker.appendSql(operation).appendSql(" ");
		}
		if (bracketFront) {
			walker.appendSql("(");
		}
		// The Field only carries the alias so the Walker can choose the prefix. The column text
		// itself comes from key.
		Field field = new Field(key);
		if (alias != null && alias.length() > 0) {
			field.setTableAlias(alias);
		}
		walker.appendSql(walker.getFieldTableAlias(field)).appendSql(key).appendSql(" ");
		// A null relation means equality. Trimming and lower-casing let "IN " and "in" compare
		// alike in valueSql.
		String rel = relation == null ? SimpleQuery.EQUAL : relation.trim().toLowerCase();
		// Comparisons with SQL null are never true, so equal and not-equal with a null value
		// become is null and is not null. Other relations with a null value reach valueSql as the
		// text "null".
		if (value == null && (SimpleQuery.EQUAL.equals(rel) || SimpleQuery.NOT_EQUAL.equals(rel))) {
			walker.appendSql(SimpleQuery.EQUAL.equals(rel) ? "is null" : "is not null");
		} else {
			walker.appendSql(rel).appendSql(" ").appendSql(valueSql(walker, rel));
		}
		if (bracketBack) {
			walker.appendSql(")");
		}
		return walker;
	}

	private String valueSql(Walker walker, String rel) {
		// Date, Number and Boolean values are tested before the relation, so they ignore dataType
		// and the in, between and exists handling.
		if (value instanceof Date) {
			return walker.getDbFeature().convertTimeToStr((Date) value);
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String s = String.valueOf(value);
		// Matched by suffix, so any relation ending in IN takes this path.
		if (rel.endsWith(SimpleQuery.IN)) {
			if (s.trim().startsWith("(")) {
				return s;
			}
			// A quote means the caller wrote the literals already: 'A','B' becomes ('A','B')
			// untouched.
			if (s.indexOf('\'') >= 0) {
				return "(" + s + ")";
			}
			StringBuilder sb = new StringBuilder("(");
			// With string type, A, B becomes ('A','B'), and with number type, 1, 2 becomes (1,2).
			// The trailing comma is overwritten by the closing bracket, and an empty number list
			// gives ().
			for (String part : s.split(",")) {
				sb.append(dataType == DATATYPE_NUMBER ? part.trim() : quote(part.trim())).append(",");
			}
			sb.setCharAt(sb.length() - 1, ')');
			return sb.toString();
		}
		// Between and exists values are written verbatim, so the caller supplies text such as 1
		// and 9 or a whole subquery.
		if (rel.equals(SimpleQuery.BETWEEN) || rel.endsWith("exists") || dataType == DATATYPE_NUMBER) {
			return s;
		}
		return quote(s);
	}

	private static String quote(String s) {
		// Single quotes are doubled, so it's becomes 'it''s'.
		return "'" + s.replace("'", "''") + "'";
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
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

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public long getObjId() {
		return objId;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}
}
