/*
 * Stamps incoming error log entries and saves them as a batch, and passes queries on to
 * ErrorLogDAO.
 */
package grp.pt.common.bs;

import grp.pt.common.IErrorLogService;
import grp.pt.common.dao.ErrorLogDAO;
import grp.pt.common.model.ErrorLogDTO;
import grp.pt.util.WhereObject;

import java.sql.Timestamp;
import java.util.List;

public class ErrorLogService implements IErrorLogService {

	private ErrorLogDAO errorLogDao;

	public void setErrorLogDao(ErrorLogDAO errorLogDao) {
		this.errorLogDao = errorLogDao;
	}

	@Override
	public void addLog(List<ErrorLogDTO> logs) throws Exception {
		long log_id = 0;
		// A null list does nothing; otherwise each entry gets a new sequence ID, the current time
		// and status 0 before all are inserted in one call.
		if (logs != null) {
			for (int i = 0; i < logs.size(); i++) {
				log_id = errorLogDao.getNextVal();
				ErrorLogDTO logDto = logs.get(i);
				logDto.setLog_id(log_id);
				logDto.setError_date(new Timestamp(System.currentTimeMillis()));
				logDto.setStatus(0L);
			}
			errorLogDao.addLog(logs);
		}

	}

	@Override
	public List<ErrorLogDTO> queryLogs(WhereObject where) throws Exception {

		return errorLogDao.queryLogs(where);
	}

}
