/*
 * Base class that turns a JDBC ResultSet into a list of objects. handlerResultSet walks the rows
 * and hands each one to the subclass's handleRow.
 */
package grp.pt.database.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description ResultSet数据集到对象的映射
 */

public abstract  class ResultSetMapper<T> {
    
    
    public List<T> handlerResultSet(ResultSet rs){
        List<T> resultList =null;
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            // Null metadata yields an immutable empty list, and no rows are read.
            if(rsmd==null){
                return Collections.emptyList();
            }
            // The capacity is only a sizing hint taken from the column count, not the row count.
            resultList = new ArrayList<T>(rsmd.getColumnCount());
            while(rs.next()){
                resultList.add(handleRow(rs));
            }
        } catch (SQLException e) {
            // An SQLException from the metadata, the cursor or handleRow leaves this method
            // unchecked.
            throw new RuntimeException(e);
        }
        
        
       
       
        return resultList;
    }
    
    public void init(ResultSet rs){
        
    }
    public abstract T handleRow(ResultSet rs) throws SQLException;

}
