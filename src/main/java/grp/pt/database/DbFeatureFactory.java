/*
 * Chooses the SQL dialect once and caches it in the public static dbFeature field. It opens a
 * connection from the "dataSource" bean and matches the lowercase database product name in order:
 * "oracle" or "h2" gives OracleFeature, then "postgre", "db2" and "adaptive" give the PostgreSQL,
 * DB2 and Sybase features. A null name, an unmatched name or a SQLException throws a
 * RuntimeException. The connection is closed in finally, and errors from close are ignored.
 */
package grp.pt.database;

import grp.pt.database.db.DB2SQLFeature;
import grp.pt.database.db.OracleFeature;
import grp.pt.database.db.PostgreSQLFeature;
import grp.pt.database.db.SybaseSQLFeature;
import grp.pt.util.BeanFactoryUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DbFeatureFactory {
	public static DbFeature dbFeature = null;

    public static DbFeature GetFeature() {
        if (DbFeatureFactory.dbFeature == null) {
        	DataSource dataSource=(DataSource)BeanFactoryUtil.getBean("dataSource");
            Connection conn = null;
            try {
            	conn=dataSource.getConnection();
                String s = conn.getMetaData().getDatabaseProductName();
                // Prints the product name to standard output, with no line break.
                System.out.print(s+"**************");

              if(s==null)
                  throw new RuntimeException("无法获取数据库产品名称");
              // H2 runs in Oracle mode here, so it takes the Oracle dialect.
              if(s.toLowerCase().indexOf("oracle")>-1 || s.toLowerCase().indexOf("h2")>-1)
                  DbFeatureFactory.dbFeature=new OracleFeature();
              else if(s.toLowerCase().indexOf("postgre")>-1)
            	  DbFeatureFactory.dbFeature=new PostgreSQLFeature();
              else if(s.toLowerCase().indexOf("db2")>-1)
            	  DbFeatureFactory.dbFeature=new DB2SQLFeature();
              else if(s.toLowerCase().indexOf("adaptive")>-1)
            	  DbFeatureFactory.dbFeature=new SybaseSQLFeature();
              else
                  throw new RuntimeException("暂不支持数据库产品["+s+"]");
            }
            catch (SQLException ex) {
                throw new RuntimeException("无法获取数据库产品名称",ex);
            }finally{
            	if(conn!=null)
					try {
						conn.close();
					}catch (SQLException e) {
					}
            }

        }
        return DbFeatureFactory.dbFeature;
    }
}
