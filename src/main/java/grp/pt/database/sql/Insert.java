/*
 * Renders an insert into table(fields) values(values) statement. Fields and values are kept in two
 * separate lists in call order, and each value is written with toString, without quoting.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.List;

public class Insert implements Expression {

    private Table table = null;
    private List<Field> fields = new ArrayList<Field>(100);
    private List<Object> values = new ArrayList<Object>(100);

    public Insert() {
    }

    public Insert into(Table table) {
        this.table = table;
        return this;
    }

    public Insert addField(Field f) {
        fields.add(f);
        return this;
    }

    public Insert addField(String fieldName) {
        this.addField(new Field(fieldName));
        return this;
    }

    public Insert addValue(Object value) {
        values.add(value);
        return this;
    }

    /**
     * into must be called before walking, because the table is walked directly. Each loop appends
     * a comma after every item, and the deleteCharAt that follows removes the last one.
     */
    @Override
    public Walker acceptWalke(Walker walker) {
        walker.appendSql("insert into ");
        table.acceptWalke(walker);
        walker.appendSql("(");
        for (Field f : fields) {
            f.acceptWalke(walker);
            walker.appendSql(",");
        }
        walker.deleteCharAt(walker.sqlLength() - 1);
        walker.appendSql(") values(");
        for (Object v : values) {
            walker.appendSql(v.toString()).appendSql(",");
        }
        walker.deleteCharAt(walker.sqlLength() - 1);
        walker.appendSql(")");
        return walker;
    }
}
