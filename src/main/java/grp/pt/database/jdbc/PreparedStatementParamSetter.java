/*
 * Binds parameters: size() gives a count, and setter(ps, i) sets index i on the given statement.
 */
package grp.pt.database.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PreparedStatementParamSetter {
    int size();
 
    void setter(PreparedStatement ps, int i)
            throws SQLException;
}
