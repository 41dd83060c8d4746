package grp.pt.common;

import grp.pt.common.model.AttachmentDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * The title arguments label the stored file.
 */
public interface IFileUpAndDownLoadService {
	/**
	 * @param session
	 * @param contents
	 * @param title
	 * @param title2
	 * @return
	 * @throws Exception
	 */
	AttachmentDTO upLoadFile(Session session, byte[] contents, String title, String title2) throws Exception;

	/**
	 * @param session
	 * @param num
	 * @param contents
	 * @param title
	 * @throws Exception
	 */
	void batchUpLoadFile(Session session, int num, byte[] contents, String title) throws Exception;
	/**
	 * @param session
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	byte[] downLoadFile(Session session,AttachmentDTO dto) throws Exception;

	/**
	 * Selects documents through sqlStr, which is passed through as a raw string, and returns one
	 * byte array for them.
	 */
	byte[] batchDownLoadFile(Session session, long docId, String sqlStr, int docType)
			throws Exception;

	List<AttachmentDTO> getAttachmentsById(Session session, long[] ids);

	/**
	 * Hands out a new document id.
	 */
	long getDocId() throws Exception;

	/**
	 * 保存AttachmentDTO文件
	 * 
	 * @param dto
	 * @throws Exception
	 */
	public AttachmentDTO saveAttachment(AttachmentDTO dto) throws Exception;

	/**
	 * Returns a boolean and declares no exception, unlike the other methods.
	 */
	public boolean deleteFile(Session session,AttachmentDTO dto);
}
