/*
 * Contract for a statement that can be closed or cancelled and that reports its closing SQL.
 */
package grp.pt.database;

import java.sql.SQLException;

public interface ProfileCloser
{
    public void close() throws SQLException;
    public void cancel() throws SQLException;
    public String getCloseSql();
}
