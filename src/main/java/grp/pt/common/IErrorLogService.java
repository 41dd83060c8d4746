/*
 * Service contract for querying error log entries through a WhereObject filter and adding them in
 * batches.
 */
package grp.pt.common;

import grp.pt.common.model.ErrorLogDTO;
import grp.pt.util.WhereObject;

import java.util.List;

public interface IErrorLogService {
	public List<ErrorLogDTO> queryLogs(WhereObject wo) throws Exception;
	public void addLog(List<ErrorLogDTO> logs) throws Exception;
}
