package grp.pt.database.jdbc;

import java.sql.ResultSet;

/**
 * 处理结果集,可能针对不同数据进行处理
 * 
 *  
 */
public interface ResultSetHandler {
    /**
     * 处理单行
     */
    public Object resultSetRowHandle(ResultSet rs);
}
