/*
 * Callback that receives a PreparedStatement and returns a typed list built from it.
 */
package grp.pt.database.jdbc;

import java.sql.PreparedStatement;
import java.util.List;

public interface PreparedStatementHandler<T> {
    List<T> handler(PreparedStatement ps);
}
