/*
 * Maps one row to a BillTypeCareElement linking a bill type to an element for a top organization
 * and year.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BillTypeCareElement;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeCareElementMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		BillTypeCareElement obj = new BillTypeCareElement();
		obj.setBill_ele_id(rs.getLong("bill_ele_id"));
		obj.setBill_type_id(rs.getLong("bill_type_id"));
		obj.setElement_id(rs.getLong("element_id"));
		obj.setTop_org_id(rs.getLong("top_org_id"));
		obj.setYear(rs.getInt("year"));
		return obj;
	}
}
