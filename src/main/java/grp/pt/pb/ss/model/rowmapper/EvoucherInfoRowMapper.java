/*
 * Maps one JDBC row to an EvoucherInfo by column name, and Spring calls it once per row; the query
 * must select every column read here, or a SQLException is thrown.
 */
package grp.pt.pb.ss.model.rowmapper;

import grp.pt.pb.ss.model.EvoucherInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EvoucherInfoRowMapper implements RowMapper<EvoucherInfo> {

    @Override
    public EvoucherInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
        EvoucherInfo info = new EvoucherInfo();
        info.setId(rs.getLong("id"));
        info.setPayAccountNo(rs.getString("pay_account_no"));
        info.setPayVoucherCode(rs.getString("pay_voucher_code"));
        info.setVtCode(rs.getString("vt_code"));
        info.setAdmDivCode(rs.getString("admdiv_code"));
        info.setYear(rs.getInt("year"));

        info.setFileDirectory(rs.getString("file_directory"));
        info.setFileName(rs.getString("file_name"));

        // save_type, is_read and download_num go through getInt, so SQL NULL becomes 0; the time
        // and date columns come back as plain strings with no parsing.
        info.setSaveType(rs.getInt("save_type"));
        info.setRemark(rs.getString("remark"));
        info.setCreateTime(rs.getString("create_time"));
        info.setIsRead(rs.getInt("is_read"));
        info.setDownLoadNum(rs.getInt("download_num"));
        info.setDownLoadUser(rs.getString("download_user"));
        info.setDownLoadTime(rs.getString("download_time"));
        info.setVouDate(rs.getString("vou_date"));
        info.setAmount(rs.getBigDecimal("amount"));
        return info;
    }
}
