/*
 * Maps one result row into a CheckDetail tagged with vt_code 2555 and bill type 5550, reading
 * columns whose names differ from several of the fields they fill.
 */
package grp.pt.pb.nontax.dao.mapper;

import grp.pt.pb.nontax.model.CheckDetail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MapperFor2555 implements RowMapper {
    @Override
    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
        CheckDetail checkDetail = new CheckDetail();
        checkDetail.setPay_mode(rs.getString("pay_mode"));
        // code_no and pay_code both take the pay_code column.
        checkDetail.setCode_no(rs.getString("pay_code"));
        checkDetail.setPay_code(rs.getString("pay_code"));
        checkDetail.setPay_amt(rs.getBigDecimal("pay_amt"));
        checkDetail.setCfm_date(rs.getString("cfm_date"));
        checkDetail.setCfm_time(rs.getString("cfm_time"));
        checkDetail.setPay_account_name(rs.getString("pay_account_name"));
        checkDetail.setPay_account_no(rs.getString("pay_account_no"));
        checkDetail.setPay_account_bank(rs.getString("pay_account_bank"));
        checkDetail.setPayee_account_no(rs.getString("payee_account_no"));
        // Renamed columns: bank_code comes from pay_bank_code, operator from payUser_code, and
        // agent_business_no from bank_trans_no.
        checkDetail.setBank_code(rs.getString("pay_bank_code"));
        checkDetail.setOperator(rs.getString("payUser_code"));
        checkDetail.setAgent_business_no(rs.getString("bank_trans_no"));
        checkDetail.setBill_type_id(5550L);
        checkDetail.setVt_code("2555");
        checkDetail.setAdmdiv_code(rs.getString("admdiv_code"));
        // vou_date reuses the cfm_date column, so it always equals cfm_date.
        checkDetail.setVou_date(rs.getString("cfm_date"));
        checkDetail.setYear(rs.getInt("year"));
        return checkDetail;
    }
}
