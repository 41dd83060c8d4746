package grp.pt.database;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection handed out by ProfileDriver and ProfileXaDataSource: every call goes to the wrapped
 * driver connection.
 */
public class ProfileConnection implements Connection {

	private final Connection c;

	public ProfileConnection(Connection connection) {
		this.c = connection;
	}

	public Statement createStatement() throws SQLException {
		return c.createStatement();
	}

	public PreparedStatement prepareStatement(String a0) throws SQLException {
		return c.prepareStatement(a0);
	}

	public CallableStatement prepareCall(String a0) throws SQLException {
		return c.prepareCall(a0);
	}

	public String nativeSQL(String a0) throws SQLException {
		return c.nativeSQL(a0);
	}

	public void setAutoCommit(boolean a0) throws SQLException {
		c.setAutoCommit(a0);
	}

	public boolean getAutoCommit() throws SQLException {
		return c.getAutoCommit();
	}

	public void commit() throws SQLException {
		c.commit();
	}

	public void rollback() throws SQLException {
		c.rollback();
	}

	public void close() throws SQLException {
		c.close();
	}

	public boolean isClosed() throws SQLException {
		return c.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return c.getMetaData();
	}

	public void setReadOnly(boolean a0) throws SQLException {
		c.setReadOnly(a0);
	}

	public boolean isReadOnly() throws SQLException {
		return c.isReadOnly();
	}

	public void setCatalog(String a0) throws SQLException {
		c.setCatalog(a0);
	}

	public String getCatalog() throws SQLException {
		return c.getCatalog();
	}

	public void setTransactionIsolation(int a0) throws SQLException {
		c.setTransactionIsolation(a0);
	}

	public int getTransactionIsolation() throws SQLException {
		return c.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return c.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		c.clearWarnings();
	}

	public Statement createStatement(int a0, int a1) throws SQLException {
		return c.createStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException {
		return c.prepareStatement(a0, a1, a2);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException {
		return c.prepareCall(a0, a1, a2);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return c.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> a0) throws SQLException {
		c.setTypeMap(a0);
	}

	public void setHoldability(int a0) throws SQLException {
		c.setHoldability(a0);
	}

	public int getHoldability() throws SQLException {
		return c.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException {
		return c.setSavepoint();
	}

	public Savepoint setSavepoint(String a0) throws SQLException {
		return c.setSavepoint(a0);
	}

	public void rollback(Savepoint a0) throws SQLException {
		c.rollback(a0);
	}

	public void releaseSavepoint(Savepoint a0) throws SQLException {
		c.releaseSavepoint(a0);
	}

	public Statement createStatement(int a0, int a1, int a2) throws SQLException {
		return c.createStatement(a0, a1, a2);
	}

	public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException {
		return c.prepareStatement(a0, a1, a2, a3);
	}

	public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException {
		return c.prepareCall(a0, a1, a2, a3);
	}

	public PreparedStatement prepareStatement(String a0, int a1) throws SQLException {
		return c.prepareStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException {
		return c.prepareStatement(a0, a1);
	}

	public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException {
		return c.prepareStatement(a0, a1);
	}

	public Clob createClob() throws SQLException {
		return c.createClob();
	}

	public Blob createBlob() throws SQLException {
		return c.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return c.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return c.createSQLXML();
	}

	public boolean isValid(int a0) throws SQLException {
		return c.isValid(a0);
	}

	public void setClientInfo(String a0, String a1) throws SQLClientInfoException {
		c.setClientInfo(a0, a1);
	}

	public void setClientInfo(Properties a0) throws SQLClientInfoException {
		c.setClientInfo(a0);
	}

	public String getClientInfo(String a0) throws SQLException {
		return c.getClientInfo(a0);
	}

	public Properties getClientInfo() throws SQLException {
		return c.getClientInfo();
	}

	public Array createArrayOf(String a0, Object[] a1) throws SQLException {
		return c.createArrayOf(a0, a1);
	}

	public Struct createStruct(String a0, Object[] a1) throws SQLException {
		return c.createStruct(a0, a1);
	}

	public void setSchema(String a0) throws SQLException {
		c.setSchema(a0);
	}

	public String getSchema() throws SQLException {
		return c.getSchema();
	}

	public void abort(Executor a0) throws SQLException {
		c.abort(a0);
	}

	public void setNetworkTimeout(Executor a0, int a1) throws SQLException {
		c.setNetworkTimeout(a0, a1);
	}

	public int getNetworkTimeout() throws SQLException {
		return c.getNetworkTimeout();
	}

	public <T> T unwrap(Class<T> a0) throws SQLException {
		return c.unwrap(a0);
	}

	public boolean isWrapperFor(Class<?> a0) throws SQLException {
		return c.isWrapperFor(a0);
	}
}
