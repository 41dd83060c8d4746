/*
 * Stores uploaded attachments under a base directory and reads them back, either whole or in byte
 * ranges for chunked transfer. The base directory comes from the FILE_PATH system parameter, or
 * else an upFiles folder next to WEB-INF, and every path is checked to stay under it. Whole
 * uploads get an ID from SEQ_GAP_ATTACHMENT_ID and a gap_attachment row whose doc_path is the
 * stored file name with a leading separator; downloads and deletes join that path to the base
 * again. Chunked uploads only append bytes to a named file.
 */
package grp.pt.common.bs;

import grp.pt.common.IFileUpAndDownLoadService;
import grp.pt.common.IParameterService;
import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.Parameter;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FileUpAndDownLoadService implements IFileUpAndDownLoadService {
	private BaseDAO dao;
	private IParameterService paraService;

	/**
	 * Key of the system parameter whose default value is the base directory for attachments.
	 */
	private static final String key = "FILE_PATH";// 系统参数中文件地址的key
	private static final Logger log = Logger.getLogger(FileUpAndDownLoadService.class.getName());

	public BaseDAO getDao() {
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}

	public void setParaService(IParameterService paraService) {
		this.paraService = paraService;
	}

	@Override
	public byte[] batchDownLoadFile(Session userSession, long skipNum, String path, int size) throws Exception {
		byte[] bytes = new byte[size];
		String basePath = getFilePath();
		// The relative path is joined to the base as plain text, so it must begin with a separator
		// unless the base ends with one.
		String absolutePath = basePath + path;
		File file = new File(absolutePath);
		if (!isInBase(basePath, file)) {
			throw new Exception("文件路径 " + path + " 无效。");
		}
		if (!file.exists()) {
			throw new Exception("文件 " + absolutePath + " 不存在。");
		}
		// Each call opens the file again, so a client reads a large file by calling again with
		// skipNum raised by the size of each chunk.
		InputStream is = new FileInputStream(absolutePath);
		try {
			long skipped = 0;
			// skip may return less than asked, so it is repeated; a return of 0 or less ends the
			// loop, as at end of file.
			while (skipped < skipNum) {
				long n = is.skip(skipNum - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			int total = 0;
			int numRead;
			// read may also return fewer bytes than asked, so it loops until size bytes are read
			// or the stream ends.
			while (total < size && (numRead = is.read(bytes, total, size - total)) != -1) {
				total += numRead;
			}
			// Example: size 1024 with 300 bytes left returns a 300-byte copy; with nothing left it
			// returns null, which marks the end for the caller.
			if (total > 0 || size == 0) {
				is.close();
				return total < size ? Arrays.copyOf(bytes, total) : bytes;
			} else {
				is.close();
				return null;
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public byte[] downLoadFile(Session userSession, AttachmentDTO dto) throws Exception {
		byte[] bytes = null;
		String filepath = "";
		String basePath = getFilePath();
		// doc_path is stored with a leading separator, for example "/report.doc", so joining it to
		// the base gives the full path.
		filepath = basePath + dto.getDoc_path();

		File file = new File(filepath);
		if (!isInBase(basePath, file)) {
			throw new Exception("文件路径 " + dto.getDoc_path() + " 无效。");
		}
		if (!file.exists()) {
			throw new Exception("文件 " + filepath + " 不存在。");
		}
		if (file != null) {
			FileInputStream is = new FileInputStream(file);
			try {
				// 读取文件字节

				int length = (int) file.length();
				if (length > Integer.MAX_VALUE) {
					throw new Exception("文件的长度过大。");
				}
				bytes = new byte[length];
				int offset = 0;
				int numRead = 0;
				// The loop fills the array until the file's length is reached or read reports end
				// of stream.
				while (offset < bytes.length
						&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
					offset += numRead;
				}
				// A file that shrank while being read leaves the array short and ends in an error.
				if (offset < bytes.length) {
					throw new Exception("文件下载错误");
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bytes;
	}

	@Override
	public long getDocId() {
		IdGen.getInstance();
		// Gives callers an attachment ID from the same sequence that upLoadFile uses.
		List<?> list = IdGen.genNumIds("SEQ_GAP_ATTACHMENT_ID", 1);
		return (Long) list.get(0);

	}

	@Override
	public void batchUpLoadFile(Session userSession, int len, byte[] bytes, String fileName) throws Exception {
		// The base directory is created if it is missing.
		String filepath = getFilePath();

		if (bytes != null) {
			// 写入文件字节
			File parentfile = new File(filepath);
			if (!parentfile.exists()) {
				parentfile.mkdirs();
			}
			// The name is used unchanged, so chunks for the same name always go to the same file.
			File file = new File(filepath + File.separator + fileName);
			if (!isInBase(filepath, file)) {
				throw new Exception("文件名 " + fileName + " 无效。");
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// Append mode writes each chunk after the previous ones, so chunks must arrive in
			// order; the first len bytes of the array are written.
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				fos.write(bytes, 0, len);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}

		}
	}

	@Override
	public AttachmentDTO upLoadFile(Session userSession, byte[] bytes, String doc_name, String fileName)
			throws Exception {
		AttachmentDTO dto = null;

		// 获取doc_id
		IdGen.getInstance();
		// The ID is taken even when bytes is null, and it is also used to rename a clashing file.
		List<?> list = IdGen.genNumIds("SEQ_GAP_ATTACHMENT_ID", 1);
		long doc_id = (Long) list.get(0);

		// Same base-directory rule as getFilePath.
		Parameter para = paraService.getParameterByKey(key);

		// 保存文件
		String newFileName = fileName;
		String filepath = "";
		String type_name = "";
		if (para != null) {
			filepath = para.getDefault_value();
		} else {
			// The resource path of the class root, such as "/app/WEB-INF/classes/", becomes
			// "/app/upFiles".
			String path = this.getClass().getClassLoader().getResource("/").getPath();
			int lastNum = path.indexOf("/WEB-INF/");
			path = path.substring(0, lastNum) + "/upFiles";
			filepath = path;
			filepath = filepath.replaceAll("%20", " ");
		}
		if (bytes != null) {
			// 写入文件字节
			File parentfile = new File(filepath);
			if (!parentfile.exists()) {
				parentfile.mkdirs();
			}
			// The name is checked against the base before anything is written.
			File file = new File(filepath + File.separator + fileName);
			if (!isInBase(filepath, file)) {
				throw new Exception("文件名 " + fileName + " 无效。");
			}

			// 得到类型名称
			int index = fileName.indexOf(".");
			// The extension is everything after the first dot, so "a.tar.gz" gives "tar.gz"; with
			// no dot, index is -1 and the whole name is used.
			type_name = fileName.substring(index + 1);

			// 修改同名文件
			if (file.exists()) {
				// 得到主文件名称
				String name = index >= 0 ? fileName.substring(0, index) : fileName;
				// Example: "report.doc" with doc_id 42 is saved as "report42.doc", so an existing
				// file is never overwritten.
				name = name + doc_id;
				newFileName = index >= 0 ? name + "." + type_name : name;
				file = new File(filepath + File.separator + newFileName);
				// The new name is checked again because it is built from the original one.
				if (!isInBase(filepath, file)) {
					throw new Exception("文件名 " + fileName + " 无效。");
				}
			} else {
				file.createNewFile();
			}
			// This overwrites any content, unlike the append used for chunked uploads.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bytes, 0, bytes.length);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
		// 保存附件信息
		dto = new AttachmentDTO();
		dto.setDoc_id(doc_id);
		dto.setDoc_name(doc_name);

		dto.setSource_name(fileName);
		dto.setDoc_ext(type_name);
		// The stored path is relative to the base, so moving FILE_PATH moves where every
		// attachment is looked for.
		dto.setDoc_path(File.separator + newFileName);

		// The row is inserted even when bytes was null and no file was written.
		dto = saveAttachment(dto);

		return dto;
	}

	/**
	 * 保存附件信息
	 *
	 * @param dto
	 * @throws Exception
	 */
	@Override
	public AttachmentDTO saveAttachment(AttachmentDTO dto) throws Exception {
		// The row holds the DTO exactly as passed; no ID is generated here.
		dao.insertData("gap_attachment", dto);
		return dto;
	}

	/**
	 * 根据doc_id查询对应的文件路径
	 *
	 * @param doc_id
	 * @return
	 */
	private String getFilePath(long doc_id) {
		String sql = "select doc_path from gap_attachment where doc_id = ?";
		Map map = (Map) dao.queryForOne(sql, new Object[] { doc_id });
		return (String) map.get("doc_path");
	}

	/**
	 * 根据doc_id数组获取附件
	 *
	 * @param ids
	 * @return
	 */
	@Override
	public List<AttachmentDTO> getAttachmentsById(Session userSession, long[] ids) {
		List<AttachmentDTO> attachmentDTOs = null;
		String sql = "select * from gap_attachment at where at.doc_id = ?";
		// A null ID array gives null rather than an empty list; otherwise results follow the order
		// of the IDs.
		if (ids != null) {
			attachmentDTOs = new ArrayList<AttachmentDTO>();
			for (int i = 0; i < ids.length; i++) {
				// One query per ID.
				AttachmentDTO dto = (AttachmentDTO) dao.queryForOne(sql, new Object[] { ids[i] }, new ComplexMapper(
						AttachmentDTO.class));
				attachmentDTOs.add(dto);
			}
		}
		return attachmentDTOs;
	}

	/**
	 * 删除附件
	 *
	 * @param attchment
	 * @return
	 */
	@Override
	public boolean deleteFile(Session userSession, AttachmentDTO attchment) {
		// The row is deleted first; if that fails the file is left alone and false is returned.
		try {
			String sql = "delete from gap_attachment where doc_id = ?";
			dao.execute(sql, new Object[] { attchment.getDoc_id() });
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(e);
			}
			return false;
		}

		// doc_path may be a full path or a path relative to the base, so both forms are tried
		// below.
		String doc_path = attchment.getDoc_path();
		String basePath = getFilePath();
		// A relative value such as "/report.doc" resolves here to the file system root, fails the
		// base check and falls through to the joined path.
		File file = new File(doc_path);
		boolean isSuccess = false;
		if (isInBase(basePath, file) && file.isFile() && file.exists()) {
			isSuccess = file.delete();
		} else {
			// A file under the base that is missing or is a directory leaves the result false,
			// even though the row is already gone.
			file = new File(basePath + doc_path);
			if (isInBase(basePath, file) && file.isFile() && file.exists()) {
				isSuccess = file.delete();
			}
		}
		return isSuccess;
	}

	private String getFilePath() {
		// The parameter is read on every call, so a change to FILE_PATH takes effect without
		// restarting.
		Parameter para = paraService.getParameterByKey(key);
		String filepath = "";
		if (para != null) {
			filepath = para.getDefault_value();
		} else {
			// Falls back to an upFiles folder beside WEB-INF, taken from the class root's resource
			// path.
			String path = this.getClass().getClassLoader().getResource("/").getPath();
			int lastNum = path.indexOf("/WEB-INF/");
			path = path.substring(0, lastNum) + "/upFiles";
			filepath = path;
		}
		// The resource URL path encodes spaces as "%20", and they are turned back into spaces so
		// the directory can be found on disk.
		filepath = filepath.replaceAll("%20", " ");
		return filepath;
	}

	/**
	 * 判断文件是否位于指定的根目录之下
	 */
	private static boolean isInBase(String base, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links, so "/../x" under the base is
			// refused.
			String basePath = new File(base).getCanonicalPath();
			// The trailing separator keeps "/data/upFiles2" from passing as being under
			// "/data/upFiles".
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			// An IOException while resolving either path counts as outside the base.
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
