/*
 * REPLACEMENT for the data source of the TimesTen in-memory database (not available here). It hands
 * on to H2: a URL "jdbc:timesten:...dsn=NAME;uid=USER;pwd=PASSWORD;..." opens the in-memory H2
 * database NAME (Oracle mode, kept while the program runs) with that user and password.
 */
package com.timesten.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class TimesTenDataSource {

	private String url;

	private String user = "";

	private String password = "";

	public void setUrl(String timestenUrl) {
		String dsn = "timesten";
		// Other URL attributes are ignored here; TimesTen applies them.
		for (String part : timestenUrl.substring(timestenUrl.lastIndexOf(':') + 1).split(";")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim().toLowerCase();
			String value = part.substring(eq + 1);
			if ("dsn".equals(key)) {
				dsn = value;
			} else if ("uid".equals(key)) {
				user = value;
			} else if ("pwd".equals(key)) {
				password = value;
			}
		}
		url = "jdbc:h2:mem:" + dsn + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}
