/*
 * Spring RowMapper that copies each row's columns, in column order, into an Object array and
 * appends it to the TableData given at construction. mapRow returns null, so callers read the rows
 * from that TableData.
 */
package grp.pt.util.transation;

import grp.pt.util.TableData;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ZipMapper implements RowMapper {
    
    private TableData tabledata;
    
    public ZipMapper(TableData tabledata)
    {
        this.tabledata = tabledata;
    }
    
    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
        Object[] dataObj = new Object[rs.getMetaData().getColumnCount()];
        for(int i = 0; i < dataObj.length; i ++)
        {
            try
            {
                // JDBC column indexes start at 1; a column whose read throws stays null and the
                // row is still stored.
                dataObj[i] = rs.getObject((i + 1));
            } catch (SQLException e)
            {
                
            }
        }
        tabledata.put(dataObj);
        return null;
    }

   
}
