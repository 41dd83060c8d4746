/*
 * Single-method source of JDBC connections for code that needs one.
 */
package grp.pt.database;

import java.sql.Connection;

public interface ConnectionProvider {
    public Connection getConnection();
}
