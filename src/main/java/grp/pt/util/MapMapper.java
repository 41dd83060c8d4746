/*
 * Spring row mapper that returns each row as a map keyed by lowercased column names.
 */
package grp.pt.util;

import org.springframework.jdbc.core.ColumnMapRowMapper;

public class MapMapper extends ColumnMapRowMapper {

    @Override
    protected String getColumnKey(String columnName) {
        return columnName.toLowerCase();
    }

}
