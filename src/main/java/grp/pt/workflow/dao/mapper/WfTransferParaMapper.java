/*
 * Maps one row of a transfer's parameters, keyed by proc_id, trans_id and para_seq, into a
 * WfTransferParaDTO, copying the bracket, name, operator, value, logic-char, type and cn-name
 * columns unchanged.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfTransferParaDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfTransferParaMapper implements RowMapper {

	/**
	 * The bracket, operator and logic columns are read as strings, so a NULL stays null rather
	 * than becoming an empty string; a NULL para_type becomes 0.
	 */
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfTransferParaDTO expression = new WfTransferParaDTO();
		expression.setProc_id(rs.getLong("proc_id"));
		expression.setTrans_id(rs.getLong("trans_id"));
		expression.setPara_seq(rs.getLong("para_seq"));
		expression.setLeft_bracket(rs.getString("left_bracket"));
		expression.setPara_name(rs.getString("para_name"));
		expression.setOperator_char(rs.getString("operator_char"));
		expression.setPara_value(rs.getString("para_value"));
		expression.setRight_bracket(rs.getString("right_bracket"));
		expression.setLogic_char(rs.getString("logic_char"));
		expression.setPara_type(rs.getInt("para_type"));
		expression.setPara_cn_name(rs.getString("para_cn_name"));
		return expression;
	}

}
