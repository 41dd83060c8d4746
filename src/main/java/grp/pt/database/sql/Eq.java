/*
 * Equality comparison whose operator is =, which also makes Compare write is null when the value
 * is null.
 */
package grp.pt.database.sql;

/**
 * @Description 等于
 */

public class Eq extends Compare implements LogicExpression,Expression {

    private static final String EQ_CHAR="=";

    /**
     * The full form takes a connector such as and; the shorter constructors leave it null, so
     * nothing precedes the field.
     */
    public Eq(String connOpt, String fieldTableAlias,String field, Object value) {
        super(connOpt,fieldTableAlias,field, value);
    }

	/**
	 * @param fieldTableAlias
	 * @param field
	 * @param value
	 */
	public Eq(String fieldTableAlias, String field, Object value) {
		super(fieldTableAlias, field, value);
	}

	/**
	 * @param field
	 * @param value
	 */
	public Eq(String field, Object value) {
		super(field, value);	
	}

	@Override
	public String getCompareChar() {
		return EQ_CHAR;
	}

}
