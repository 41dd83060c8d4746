/*
 * Spring row mapper that returns each row's first column as a boxed long; SQL NULL becomes 0.
 */
package grp.pt.util;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LongMapper implements RowMapper {
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		return rs.getLong(1);
	}
}
