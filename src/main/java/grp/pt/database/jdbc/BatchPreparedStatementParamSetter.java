/*
 * Callback for batched statements: batchCount and paramCount size the loops, and setter binds
 * parameter paramNo of batch batchNo.
 */
package grp.pt.database.jdbc;

import java.sql.PreparedStatement;

public interface BatchPreparedStatementParamSetter {

	public abstract void  setter(PreparedStatement ps,int batchNo,int paramNo);
	
	/**
	 * 批次
	 * @return
	 */
	public abstract int batchCount();
	
	/**
	 * 提交记录数
	 * @return
	 */
	public abstract int paramCount(); 
}
