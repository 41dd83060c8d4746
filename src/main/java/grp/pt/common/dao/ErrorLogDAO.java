/*
 * Reads and writes sync error records in GAP_SYNC_LOG through a BaseDAO that must be injected with
 * setBaseDAO before any call; new log ids come from SEQ_GAP_SYNC_LOG.
 */
package grp.pt.common.dao;

import grp.pt.common.model.ErrorLogDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.WhereObject;

import java.util.List;

public class ErrorLogDAO {
	private static final String TABLE_NAME = "GAP_SYNC_LOG";

	private static final String SEQUENCE_NAME = "SEQ_GAP_SYNC_LOG";

	private BaseDAO baseDAO;
   
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public List<ErrorLogDTO> queryLogs(WhereObject where) throws Exception {
		// Where text is appended after "where 1=1" on alias display, and its parameters bind in
		// order; results are newest first by error_date.
		String sql = "select * from " + TABLE_NAME + " display where 1=1 ";
		if (where != null)
			sql += where.toString();
		sql += " order by display.error_date desc";
		List<ErrorLogDTO> logs = baseDAO.queryForList(sql, where != null ? where.getParaList()
				.toArray() : new Object[0], new ComplexMapper(ErrorLogDTO.class));
		return logs;
	}

	public void addLog(List<ErrorLogDTO> logs) throws Exception {
		String sql = "insert into "
				+ TABLE_NAME
				+ "(log_id, sync_name, code, detail_id, operation_type, context, error_date, status,batch_id,node_id)"
				+ "values(?,?,?,?,?,?,?,?,?,?)";
		// The names follow the placeholder order, one per column, and each log in the list is
		// written as one batch row.
		baseDAO.batchExecute(sql, new String[] { "log_id", "sync_name", "code",
				"detail_id", "operation_type", "context", "error_date",
				"status", "batch_id", "node_id" }, logs);
	}

	public long getNextVal() {
		IdGen.getInstance();
		return IdGen.genNumIds(SEQUENCE_NAME, 1).get(0);
	}
}
