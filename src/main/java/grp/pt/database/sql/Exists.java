/*
 * An EXISTS group that is always parenthesised. With connector and it renders "and exists (", and
 * the no-argument form starts with a space.
 */
package grp.pt.database.sql;

public class Exists extends ConnOpt implements LogicExpression {

    private String connOpt = null;

    public Exists() {
        this.connOpt = "";
    }

    public Exists(String connOpt) {
        this.connOpt = connOpt;
    }

    @Override
    public String getConnOpt() {
        return this.connOpt +" exists";
    }

    @Override
    public boolean isRound() {
        return true;
    }

}
