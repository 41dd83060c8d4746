package grp.pt.common;

import grp.pt.common.model.FileDownloadLogDTO;

import java.util.List;

/**
 * Serves files for download and records download logs.
 */
public interface IDownloadFileService {
	/**
	 * @param docId
	 */
	void refreshDownloadCache(long docId);
	/**
	 * @param docName
	 * @param tempDir
	 * @return
	 */
	byte[] getDownloadFile(String docName, String tempDir);
	/**
	 * 保存下载日志
	 * @param logList
	 */
	void saveDownloadFileLog(List<FileDownloadLogDTO> logList);
}
