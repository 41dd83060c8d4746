/*
 * Subclasses the Oracle XA data source so that XA connections opened with a user and password come
 * back wrapped in ProfileXAConnection, whose logical connections are in turn wrapped in
 * ProfileConnection. The no-argument getXAConnection returns the driver's connection unwrapped.
 * The wrapper forwards the XA resource, close and connection-event listeners to the driver
 * connection it holds.
 */
package grp.pt.database;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

import oracle.jdbc.xa.client.OracleXADataSource;

public class ProfileXaDataSource extends OracleXADataSource{
	private static final long serialVersionUID = 2187701756226844452L;

	public ProfileXaDataSource() throws SQLException{
		super();
	}
	
	@Override
	public XAConnection getXAConnection() throws SQLException {
		return super.getXAConnection();
	}

	@Override
	public XAConnection getXAConnection(String user, String password)
		throws SQLException {
		return new ProfileXAConnection(super.getXAConnection(user,password));
	}

	/**
	 * Holds the driver's XA connection in c, set by the constructor, and delegates calls to it.
	 */
	public class ProfileXAConnection implements XAConnection{
		XAConnection c = null;
		public XAResource getXAResource() throws SQLException {
				return c.getXAResource();
		}

		public Connection getConnection() throws SQLException {
			// Each call wraps the driver's logical connection in a new ProfileConnection.
			return new ProfileConnection(c.getConnection());
		}

		public void close() throws SQLException {
			c.close();
		}

		public void addConnectionEventListener(ConnectionEventListener listener) {
			c.addConnectionEventListener(listener);
		}

		public void removeConnectionEventListener(ConnectionEventListener listener) {
			c.removeConnectionEventListener(listener);
		}
		
		public ProfileXAConnection(XAConnection conn){
			this.c = conn;
		}

		public void addStatementEventListener(StatementEventListener listener) {
		}

		public void removeStatementEventListener(StatementEventListener listener) {
		}
	}
}
