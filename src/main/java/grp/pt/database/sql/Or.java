/*
 * Supplies "or" as the connector word that the ConnOpt base uses.
 */
package grp.pt.database.sql;

/**
 * 限定两个表达式为或关系
 *
 */
public class Or extends ConnOpt {

    @Override
    public String getConnOpt() {
        return "or";
    }

}
