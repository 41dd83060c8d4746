/*
 * Writes a named primary-key constraint clause for a table definition.
 */
package grp.pt.database.sql;

public class DDLConstraint implements Expression {

    private String name;

    private String[] columnNames;

    /**
     * @param name
     * @param pks
     */
    public DDLConstraint(String name, String[] pks) {
        this.name = name;
        this.columnNames = pks;
    }

    @Override
    public Walker acceptWalke(Walker walker) {

        /**
         * constraint pk_kpi_sum primary key (pk_corp_id,kpi_code,bus_date,pk_calbody_id,pk_dept_id,pk_material)
         * 
         */
        walker.appendSql("constraint ").appendSql(name).appendSql(" primary key ").appendSql("(");

        // Each column is followed by a comma, and the last character is then removed. Example:
        // name pk with {f1, f2} gives constraint pk primary key (f1,f2). With no columns, the
        // removed character is the opening parenthesis.
        for (int i = 0; i < columnNames.length; i++) {

            walker.appendSql(columnNames[i]).appendSql(",");

        }

        // 去掉最后一个逗号
        walker.deleteCharAt(walker.sqlLength() - 1);

        walker.appendSql(")");

        return walker;
    }

}
