/*
 * Renders a group by clause: the SubItemExpression base joins the fields given to the constructor
 * or to addField with commas, after the "group by " prefix.
 */
package grp.pt.database.sql;

public class GroupBy extends SubItemExpression {

    public GroupBy() {
    }

    public GroupBy(Field... fields) {
        add(fields);
    }

    public GroupBy addField(Field f) {
        add(f);
        return this;
    }

    @Override
    public String getPrefix() {
        return "group by ";
    }

    @Override
    public String getSubfix() {
        return "";
    }

    @Override
    public String emptySubItemStatement() {
        return "";
    }

    @Override
    public String itemSeperator() {
        return ",";
    }

}
