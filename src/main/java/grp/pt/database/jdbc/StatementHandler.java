/*
 * Callback that receives a JDBC Statement, may throw SQLException, and returns any object.
 */
package grp.pt.database.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

public interface StatementHandler {
    public Object statementHandle(Statement statement) throws SQLException;
    
    
}
