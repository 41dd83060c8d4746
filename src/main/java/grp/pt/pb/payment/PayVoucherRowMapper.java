/*
 * Builds a PayVoucher from one JDBC result row, copying nine columns by name; other fields keep
 * whatever the PayVoucher constructor gives them.
 */
package grp.pt.pb.payment;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 国库支付凭证解析
 */
public class PayVoucherRowMapper implements RowMapper<PayVoucher> {

	@Override
	public PayVoucher mapRow(ResultSet rs, int arg) throws SQLException {
		PayVoucher payVoucher = new PayVoucher();
		// Per JDBC, getLong and getInt give 0 for SQL NULL, while getString and getBigDecimal give
		// null.
		payVoucher.setPay_voucher_id(rs.getLong("pay_voucher_id"));
		payVoucher.setPay_voucher_code(rs.getString("pay_voucher_code"));
		payVoucher.setYear(rs.getInt("year"));
		payVoucher.setVou_date(rs.getString("vou_date"));
		payVoucher.setIs_pdf_load(rs.getInt("is_pdf_load"));
		payVoucher.setVt_code(rs.getString("vt_code"));
		payVoucher.setAdmdiv_code(rs.getString("admdiv_code"));
		payVoucher.setPay_account_no(rs.getString("pay_account_no"));
		payVoucher.setPay_amount(rs.getBigDecimal("pay_amount"));
		return payVoucher;
	}

}
