/*
 * A column reference rendered as the walker's table-alias prefix, the column name and, when set,
 * an AS alias. Compare uses it for the left side of a condition and sets its table alias
 * afterwards.
 */
package grp.pt.database.sql;

public class Field implements Expression {
    private String fieldName = null;
    private String alias = null;
    private String tableAlias = null;

    
    
    /**
     * @return the tableAlias
     */
    public String getTableAlias() {
        return tableAlias;
    }

    /**
     * @param tableAlias the tableAlias to set
     */
    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    /**
     * @param fieldName
     */
    public Field(String fieldName) {
        this.fieldName = fieldName;
    }
    
    /**
     * @param fieldName
     * @param alias
     */
    public Field(String fieldName, String alias) {
        this.fieldName = fieldName;
        this.alias = alias;
    }

    /**
     * @param tableAlias
     * @param fieldName
     * @param alias
     */
    public Field(String tableAlias, String fieldName, String alias) {
        this.fieldName = fieldName;
        this.alias = alias;
        this.tableAlias = tableAlias;
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Ignores the argument and returns this unchanged.
     */
    public Expression add(Expression ex) {
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // The prefix comes from the walker, which is handed this field and may use its table
        // alias; Field adds no dot itself.
        walker.appendSql(walker.getFieldTableAlias(this));
        walker.appendSql(fieldName);
        if (alias != null) {
            walker.appendSql(" AS ").appendSql(alias);
        }
        return walker;
    }

}
