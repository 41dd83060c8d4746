/*
 * Oracle JDBC driver that registers itself with DriverManager when the class loads. It accepts
 * URLs that use "cyoracle" in place of "oracle": the first occurrence is rewritten before each
 * call is delegated to OracleDriver. Every connection it opens is returned wrapped in a
 * ProfileConnection.
 */
package grp.pt.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.driver.OracleDriver;

public class ProfileDriver extends OracleDriver
{
    static {
        ProfileDriver cyDriver = new ProfileDriver();
        try {
            DriverManager.registerDriver(cyDriver);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
        } catch (Exception e) {

        }
    }
	public ProfileDriver()
	{
		super();
	}

	@Override
	public Connection connect(String s, Properties properties)
	throws SQLException
	{
		// For example, jdbc:cyoracle:thin:... is handed on as jdbc:oracle:thin:....
		Connection connection = super.connect(s.replaceFirst("cyoracle","oracle"), properties);
		return new ProfileConnection(connection);
	}

	@Override
	public boolean acceptsURL(String s) throws SQLException
	{
		return super.acceptsURL(s.replaceFirst("cyoracle","oracle"));
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String s, Properties properties)
	throws SQLException
	{
		return super.getPropertyInfo(s.replaceFirst("cyoracle","oracle"), properties);
	}

}
