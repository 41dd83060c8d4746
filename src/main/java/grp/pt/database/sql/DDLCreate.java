/*
 * Wraps a DDL expression, such as a table or an index, and has the walker's dialect write the
 * CREATE statement around it through writeCreate.
 */
package grp.pt.database.sql;

import grp.pt.database.db.DB2SQLFeature;

import java.sql.Types;

public class DDLCreate implements Expression {

    private Expression ddlStatement = null;

    public DDLCreate(Expression ddlStatement) {
        super();
        this.ddlStatement = ddlStatement;
    }

    /**
     * @return the ddlStatement
     */
    public Expression getDDLStatement() {
        return ddlStatement;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        walker.getDbFeature().writeCreate(walker, this);
        return walker;
    }

    /**
     * Builds a unique three-column index and a table, then renders both with one DB2 dialect
     * walker.
     */
    public static void main(String[] args) {

        DDLIndex index = new DDLIndex("index_name", "my_table", true, new String[] {
                "f1", "f2", "f3"
        });

        DDLCreate create = new DDLCreate(index);

        DDLTable table = new DDLTable("my_table");

        table.addColumnDescription("f1", Types.NUMERIC);
        table.addColumnDescription("f2", Types.NUMERIC, "(16,2)");
        table.addColumnDescription("f3", Types.NUMERIC, null, true);
        table.addColumnDescription("f4", Types.NUMERIC, null, true, 123);
        // This second f4 is kept as a separate column, since DDLTable does not check for duplicate
        // names.
        table.addColumnDescription("f4", Types.VARCHAR, null, true, "'123'");

        table.addPrimaryKey("idx_my_table", new String[] {
            "f1"
        });

        DDLCreate create2 = new DDLCreate(table);

        SqlWalker walker = new SqlWalker(new DB2SQLFeature());

        create.acceptWalke(walker);

        System.out.println(walker.toSqlStatement());

        // Clearing the walker keeps the index SQL out of the table statement printed next.
        walker.clear();

        create2.acceptWalke(walker);

        System.out.println(walker.toSqlStatement());

    }
}
