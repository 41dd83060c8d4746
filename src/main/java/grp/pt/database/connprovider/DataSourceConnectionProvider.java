/*
 * Adapts a javax.sql.DataSource to ConnectionProvider, rethrowing any SQLException as a
 * RuntimeException with the original as its cause.
 */
package grp.pt.database.connprovider;

import grp.pt.database.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DataSourceConnectionProvider implements ConnectionProvider {
	DataSource dataSourceAdaptnee = null;
	
	/**
	 * Leaves the data source null, so setDataSourceAdaptnee must be called before getConnection.
	 */
	public DataSourceConnectionProvider(){}
	
	public DataSourceConnectionProvider(DataSource dataSource){
		this.dataSourceAdaptnee = dataSource;
	}
	
	public void setDataSourceAdaptnee(DataSource dataSource){
		this.dataSourceAdaptnee = dataSource;
	}
	
	@Override
	public Connection getConnection() {
		try {
			return dataSourceAdaptnee.getConnection();
		} catch (SQLException e) {
			throw new RuntimeException("Exceptioin when get connection from DataSource.",e);
		}
	}

}
