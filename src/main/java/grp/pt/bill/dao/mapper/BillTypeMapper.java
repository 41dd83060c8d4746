/*
 * Turns one row of a bill type query into a BillType, reading each column by name.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BillType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BillTypeMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		BillType obj = new BillType();
		// Numeric columns read with getLong or getInt yield 0 for SQL NULL, so a missing
		// detail_type_id arrives as 0, not null; a NULL create_date stays null.
		obj.setBillTypeId(rs.getLong("bill_type_id"));
		obj.setBillTypeCode(rs.getString("bill_type_code"));
		obj.setBillTypeName(rs.getString("bill_type_name"));
		obj.setIsPrimary(rs.getInt("is_primary"));
		obj.setDetailTypeId(rs.getLong("detail_type_id"));
		obj.setAdjustFieldId(rs.getLong("adjust_field_id"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setLast_ver(rs.getLong("last_ver"));
		// The collect_table_id column fills the relatedObjId property.
		obj.setRelatedObjId(rs.getLong("collect_table_id"));
		obj.setObjId(rs.getLong("obj_id"));
		obj.setRemark(rs.getString("remark"));
		obj.setAlowEdit(rs.getInt("alow_edit"));
		obj.setRefBillTypeId(rs.getLong("ref_bill_type_id"));
		obj.setIsSimple(rs.getInt("is_simple"));
		return obj;
	}
}
