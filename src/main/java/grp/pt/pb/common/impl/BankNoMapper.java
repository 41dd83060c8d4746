/*
 * Maps each result row to a BankNoIntroduction by copying seven string columns by name, so the
 * query must select bank_no, bank_name, city_code, city_name, bank_type, bank_short_name and
 * address, or getString throws SQLException.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.model.BankNoIntroduction;

import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class BankNoMapper implements RowMapper {
	private Writer writer;
	
	public BankNoMapper(Writer writer) {
		super();
		this.writer = writer;
	}
	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		BankNoIntroduction no=new BankNoIntroduction();
		 no.setBank_no(rs.getString("bank_no"));
		 no.setBank_name(rs.getString("bank_name"));
		 no.setCity_code(rs.getString("city_code"));
		 no.setCity_name(rs.getString("city_name"));
		 no.setBank_type(rs.getString("bank_type"));
		 no.setBank_short_name(rs.getString("bank_short_name"));
		 no.setAddress(rs.getString("address"));
		
		return no;
	}
}
