/*
 * Callback that receives a CallableStatement and returns whatever result object the caller needs.
 */
package grp.pt.database.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 调用存储过程的抽象接口
 */
public interface CallableStatementHandler {
	public Object handleCallStatement(CallableStatement cs) throws SQLException;
}
