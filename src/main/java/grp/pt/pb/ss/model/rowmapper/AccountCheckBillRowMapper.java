/*
 * Turns one JDBC result row into an AccountCheckBill by reading each column by name; Spring JDBC
 * calls mapRow once per row of a query.
 */
package grp.pt.pb.ss.model.rowmapper;

import grp.pt.pb.ss.model.AccountCheckBill;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AccountCheckBillRowMapper implements RowMapper<AccountCheckBill> {

    @Override
    public AccountCheckBill mapRow(ResultSet rs, int rowNum) throws SQLException {
        AccountCheckBill bill = new AccountCheckBill();
        // getLong and getInt return 0 for SQL NULL, so a missing id, year or account or bank id
        // cannot be told apart from zero; getString and getBigDecimal return null instead.
        bill.setId(rs.getLong("id"));
        bill.setAdmdiv_code(rs.getString("admdiv_code"));
        bill.setYear(rs.getInt("year"));
        bill.setVt_code(rs.getString("vt_code"));
        bill.setPay_voucher_code(rs.getString("pay_voucher_code"));
        // getDate returns a java.sql.Date, which carries only the date, so a time of day stored in
        // pay_time is not kept.
        bill.setPay_time(rs.getDate("pay_time"));

        bill.setPay_account_id(rs.getLong("pay_account_id"));
        bill.setPay_account_code(rs.getString("pay_account_code"));
        bill.setPay_account_name(rs.getString("pay_account_name"));
        bill.setPay_bank_id(rs.getLong("pay_bank_id"));
        bill.setPay_bank_code(rs.getString("pay_bank_code"));
        bill.setPay_bank_name(rs.getString("pay_bank_name"));

        bill.setPayee_account_id(rs.getLong("payee_account_id"));
        bill.setPayee_account_code(rs.getString("payee_account_code"));
        bill.setPayee_account_name(rs.getString("payee_account_name"));
        bill.setPayee_bank_id(rs.getLong("payee_bank_id"));
        bill.setPayee_bank_code(rs.getString("payee_bank_code"));
        bill.setPayee_bank_name(rs.getString("payee_bank_name"));

        bill.setAmount(rs.getBigDecimal("amount"));
        bill.setSerial_no(rs.getString("serial_no"));

        bill.setRemark(rs.getString("remark"));

        bill.setHold1(rs.getString("hold1"));
        bill.setHold2(rs.getString("hold2"));
        bill.setHold3(rs.getString("hold3"));
        bill.setHold4(rs.getString("hold4"));
        return bill;
    }
}
