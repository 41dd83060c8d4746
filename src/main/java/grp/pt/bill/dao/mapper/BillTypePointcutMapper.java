/*
 * Builds a BillTypePointcut from one row, carrying the interface class, method name and advice
 * class named by the row, along with its bill type and flags.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BillTypePointcut;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BillTypePointcutMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		BillTypePointcut obj = new BillTypePointcut();
		obj.setPointcutId(rs.getLong("pointcut_id"));
		obj.setAdviceClass(rs.getString("advice_class"));
		obj.setBillTypeId(rs.getLong("bill_type_id"));
		// biz_arg_index is read as an int, so a NULL column gives 0.
		obj.setBizArgIndex(rs.getInt("biz_arg_index"));
		obj.setEnabled(rs.getInt("enabled"));
		obj.setIntfClass(rs.getString("intf_class"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setRemark(rs.getString("remark"));
		obj.setMethodName(rs.getString("method_name"));
		return obj;
	}
}
