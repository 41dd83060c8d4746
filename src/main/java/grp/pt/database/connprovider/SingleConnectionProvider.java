/*
 * Supplies one fixed connection: the constructor rejects null with a NullPointerException, and
 * getConnection returns that same instance on every call.
 */
package grp.pt.database.connprovider;

import grp.pt.database.ConnectionProvider;

import java.sql.Connection;

public class SingleConnectionProvider implements ConnectionProvider {
	private Connection conn = null;
	
	public SingleConnectionProvider(Connection conn){
		if(conn == null)
			throw new NullPointerException("Connection Holder can not hold a null connection!");
		this.conn = conn;
	}
	
	@Override
	public Connection getConnection() {
		return conn;
	}

}
