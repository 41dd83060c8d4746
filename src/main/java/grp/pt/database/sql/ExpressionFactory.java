/*
 * Static shortcuts for building fields, orders and equality conditions. The createEq overloads
 * decide how the value becomes SQL text, and Compare then writes that text verbatim.
 */
package grp.pt.database.sql;

public class ExpressionFactory {

    /**
     * @MethodInfo 产生单个域
     * @param fieldName
     * @param alias
     * @return
     * 
     */
    public static Field createField(String fieldName, String alias) {
        return new Field(fieldName, alias);
    }

    public static Field createField(String tableAlias, String fieldName,
            String alias) {
        return new Field(tableAlias, fieldName, alias);
    }

    public static Order createOrder(String fieldName, String alias) {
        return new Order(fieldName, alias);
    }

    public static Order createOrder(String fieldName, String alias,
            String sortMode) {
        return new Order(fieldName, alias, sortMode);
    }

    public static Eq createEq(String connOpt, String tableAlias,
            String fieldName, String value) {
        return new Eq(connOpt, tableAlias, fieldName, quoteLiteral(value));
    }

    /**
     * Doubles single quotes and wraps the value in quotes, so O'Brien becomes 'O''Brien'. A null
     * value becomes the quoted text 'null', not SQL null.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public static Eq createEq(String connOpt, String tableAlias,
            String fieldName, int value) {
        // Integers are quoted too, so 5 is written as '5'.
        return new Eq(connOpt, tableAlias, fieldName, "'" + value + "'");
    }

    public static Eq createEq(String connOpt, String tableAlias,
            String fieldName, double value) {
        // Doubles are left unquoted, so 2.5 is written as 2.5.
        return new Eq(connOpt, tableAlias, fieldName, String.valueOf(value));
    }

    public static Eq createJoinEq(String field1TabAlias, String field1Name, String field2TabAlias,
            String field2Name) {
        // The right-hand side is the raw text alias.field, so the condition compares two columns
        // rather than a column and a literal.
        return new Eq(null, field1TabAlias, field1Name, field2TabAlias + "." + field2Name);
    }

    /**
     * Unlike the other join form, this one takes each field name before its table alias.
     */
    public static Eq createJoinEq(String connOpt, String field1Name,
            String field1TabAlias, String field2Name, String field2TabAlias) {
        // The arguments are passed to Eq in its (alias, field) order.
        return new Eq(connOpt, field1TabAlias, field1Name, field2TabAlias + "."
                + field2Name);
    }

}
