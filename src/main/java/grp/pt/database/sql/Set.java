/*
 * Renders the set clause of an update as "set " followed by the stored Eq assignments, joined by
 * commas in the order they were added.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.List;

public class Set implements SetExpression {

    private List<Eq> fields = new ArrayList<Eq>();

    public Set() {
    }

    public Set add(Eq e) {
        fields.add(e);
        return this;
    }

    public Set add(String fieldName, Object value) {
        Eq eq = new Eq(fieldName, value);
        return this.add(eq);
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        walker.appendSql("set ");
        for (Eq e : fields) {
            e.acceptWalke(walker).appendSql(",");
        }
        // Removes the comma after the last assignment.
        walker.deleteCharAt(walker.sqlLength() - 1);
        return walker;
    }
}
