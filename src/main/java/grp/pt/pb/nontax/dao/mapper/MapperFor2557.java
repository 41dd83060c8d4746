/*
 * Maps one result row into a CheckDetail tagged with vt_code 2557 and the same bill type 5550 as
 * MapperFor2555.
 */
package grp.pt.pb.nontax.dao.mapper;

import grp.pt.pb.nontax.model.CheckDetail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MapperFor2557 implements RowMapper {
    @Override
    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
        CheckDetail cd = new CheckDetail();
        cd.setVt_code("2557");
        cd.setBill_type_id(5550L);
        cd.setAcct_type(rs.getString("acct_type"));
        cd.setPay_mode(rs.getString("pay_mode"));
        cd.setPayee_account_no(rs.getString("payee_account_no"));
        // code_no and agent_business_no are both filled from the agent_business_no column.
        cd.setCode_no(rs.getString("agent_business_no"));
        cd.setAgent_business_no(rs.getString("agent_business_no"));
        cd.setPay_code(rs.getString("pay_code"));
        cd.setBatch_no(rs.getString("batch_no"));
        // The amount goes to amt; pay_amt, which MapperFor2555 fills, stays unset here.
        cd.setAmt(rs.getBigDecimal("amt"));
        cd.setMemo(rs.getString("memo"));
        cd.setVou_date(rs.getString("vou_date"));
        cd.setAdmdiv_code(rs.getString("admdiv_code"));
        cd.setYear(rs.getInt("year"));
        return cd;
    }
}
