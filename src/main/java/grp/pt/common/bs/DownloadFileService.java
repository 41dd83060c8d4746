/*
 * Serves update files for online download, reading each one from a per-organization directory
 * under GapServlet.PATH and keeping its bytes in a shared cache. getDownloadFile resolves the
 * directory, rejects names that escape it, loads the file once and records its cache key in a
 * per-directory group list. refreshDownloadCache turns an organization ID into that same group
 * name and evicts every key in the list, so later downloads read from disk again.
 * saveDownloadFileLog replaces earlier download log rows with the new batch.
 */
package grp.pt.common.bs;

import grp.pt.common.GapServlet;
import grp.pt.common.ICacheService;
import grp.pt.common.IDownloadFileService;
import grp.pt.common.IOrgService;
import grp.pt.common.model.FileDownloadLogDTO;
import grp.pt.common.model.Organization;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * 在线更新系统，下载文件服务
 */

public class DownloadFileService implements IDownloadFileService {
	private static final String STR_DOWNLOADCACHEGROUP_PREFIX = "GAP_DOWNLOAD#";
	/**
	 * Directory names are this prefix alone or the prefix followed directly by the organization
	 * code.
	 */
	private static final String STR_DOWNLOADDIR_PREFIX = "GRPUPDATE";
	private Logger log = Logger.getLogger(DownloadFileService.class);
	private IOrgService orgService;
	private ICacheService cacheService;
	private BaseDAO baseDAO;

	public IOrgService getOrgService() {
		return orgService;
	}

	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	/**
	 * 从下载目录中获取更新文件byte内容
	 * 如果文件在缓存中已存在，直接读取缓存中的内容返回，如果不存在，则从文件系统中读取文件内容，转换为byte数组，并放到缓存中，再返回。
	 */
	@Override
	public byte[] getDownloadFile(String orgCode, String fileName) {
		// The key is the resolved directory's absolute path plus "/" plus the requested name, so
		// two organizations that fall back to the same shared directory also share cached entries.
		String cacheFileName = getCacheFileName(orgCode, fileName);
		/* 加锁，防止重复加载 */
		synchronized (this) {
			/* 查询缓存，看看该文件内容是已存在于缓存中 */
			byte[] fileContent = (byte[]) cacheService.get(cacheFileName);
			// The check runs inside the lock, so a second thread waiting on the same missing file
			// finds it cached and does not read the disk again.
			if (fileContent == null) {
				/* 文件不存在，则从文件系统中读取文件内容 */
				File filedir = this.getDownloadDir(orgCode);
				// The file name comes from the caller and may contain separators or "..", so it is
				// only checked after the File is built.
				File file = new File(filedir, fileName);
				// A name such as "../x" canonicalizes to a path outside the directory and is
				// refused with an error.
				if (!isInDir(filedir, file)) {
					log.error("文件" + fileName + "不在下载目录" + filedir.getAbsolutePath() + "中!");
					throw new CommonException("", "下载文件名无效");
				}
				// The whole file is held in memory and stays cached until a refresh for its
				// directory group.
				fileContent = PlatformUtils.convertFileToBytes(file);
				/* 放入到缓存中 */
				cacheService.put(cacheFileName, fileContent);

				/* 更新分组中的缓存文件列表 */
				String cacheGroupname = getCacheGroupName(orgCode);
				@SuppressWarnings("unchecked")
				List<String> cachedFileList = (List<String>) cacheService.get(cacheGroupname);
				// A null or empty group list means this is the group's first cached file.
				if (ListUtils.isEmpty(cachedFileList)) {
					cachedFileList = new ArrayList<String>();
				}
				// Each key is added only when its content was missing, so under the lock the list
				// gets no repeats while entries are kept alive.
				cachedFileList.add(cacheFileName);
				// The list is put back because a new list may have been created above.
				cacheService.put(cacheGroupname, cachedFileList);
			}
			return fileContent;
		}

	}

	/**
	 * 根据组织ID，刷新缓存文件
	 */
	@Override
	public synchronized void refreshDownloadCache(long orgId) {
		// The group name is the directory that getDownloadDir resolves today, so if an
		// organization's own directory has been created since its files were cached, this points
		// at the new directory and the old keys stay cached.
		String groupName = getCacheGroupName(orgId);
		@SuppressWarnings("unchecked")
		List<String> cacheFileNameList = (List<String>) cacheService.get(groupName);
		if (ListUtils.isEmpty(cacheFileNameList)) {
			return;
		}
		for (String cacheFileName : cacheFileNameList) {
			cacheService.remove(cacheFileName);
		}
		cacheService.remove(groupName);
	}

	/**
	 * 根据组织编码orgCode，访问对应的下载目录对象。
	 * 如果目录GRPUPDATE加orgCode（例如orgCode为GRP001时的GRPUPDATEGRP001）存在，则直接返回该目录，否则，返回GRPUPDATE目录。
	 * 如果两个目录都不存在，则报错。
	 * 
	 * @param orgCode
	 * @return
	 */
	private File getDownloadDir(String orgCode) {
		// Example: orgCode "GRP001" first tries PATH/GRPUPDATEGRP001, and if that is absent it
		// uses PATH/GRPUPDATE; an empty code goes straight to PATH/GRPUPDATE.
		String fileDirStr = GapServlet.PATH;
		String childDir = "";
		if (StringUtils.isEmpty(orgCode)) {
			/* 如果没有传递orgCode，那么默认从根目录中读取 */
			childDir = STR_DOWNLOADDIR_PREFIX;
			File fileDir = new File(fileDirStr, childDir);
			if (fileDir.exists()) {
				return fileDir;
			}
			log.error("文件目录" + fileDir.getAbsolutePath() + "不存在!");
			throw new CommonException("", "存放下载文件的目录不存在");
		}

		/* 如果传递orgCode，那么尝试从orgCode目录中读取 */
		childDir = STR_DOWNLOADDIR_PREFIX + orgCode;
		File fileDir = new File(fileDirStr, childDir);
		// The name check rejects codes that contain a separator, since getName returns only the
		// last path segment, so for "A/B" it is "B" and the shared directory is used instead.
		if (fileDir.exists() && fileDir.getName().equals(childDir)) {
			return fileDir;
		}

		/* 获取不到orgCode下的文件，再使用根目录查找一次 */
		childDir = STR_DOWNLOADDIR_PREFIX;
		fileDir = new File(fileDirStr, childDir);
		if (fileDir.exists()) {
			return fileDir;
		}
		log.error("文件目录" + fileDir.getAbsolutePath() + "不存在!");
		throw new CommonException("", "存放下载文件的目录不存在");
	}

	/**
	 * 保存下载日志
	 */
	@Override
	public void saveDownloadFileLog(List<FileDownloadLogDTO> logDTOList) {
		/*
		 * 批量删除原先记录的下载记录，并增加新的记录（假如以前下载过，以当时生成的最新记录为准）
		 */
		String sql = "delete from gap_upgrade_filelog where user_id=? and file_name=? and org_id=? and year=?";
		// One delete per DTO removes any earlier row with the same user, file, organization and
		// year, so after the batch insert the new entry is the one kept.
		for (FileDownloadLogDTO downloadLogDTO : logDTOList) {
			baseDAO.execute(sql, new Object[] { downloadLogDTO.getUser_id(), downloadLogDTO.getFile_name(),
					downloadLogDTO.getOrg_id(), downloadLogDTO.getYear() });
		}
		// The insert runs after all the deletes, so a list entry is never removed by the delete of
		// a later entry.
		baseDAO.batchInsert("gap_upgrade_filelog", logDTOList);
	}

	/**
	 * 返回单位级缓存组名，即该组织下载目录的绝对路径。
	 * 
	 * @param orgCode
	 *            组织编码
	 * @return
	 */
	private String getCacheGroupName(String orgCode) {
		// Used both for adding keys and for evicting them, so both sides must resolve the same
		// directory for the group to be found.
		return getDownloadDir(orgCode).getAbsolutePath();
	}

	/**
	 * 根据组织ID，读取组织编码，然后再取组织级缓存分组名
	 * 
	 * @param orgId
	 *            组织ID
	 * @return
	 */
	private String getCacheGroupName(long orgId) {
		// Organizations that share the fallback directory share one group, so refreshing one of
		// them evicts the cached files of all of them.
		Organization org = orgService.loadOrgById(orgId);
		return getCacheGroupName(org.getCode());
	}

	/** 判断文件是否位于指定目录之下 */
	private static boolean isInDir(File dir, File file) {
		try {
			// Canonical paths resolve "." and ".." and symbolic links before the comparison.
			String dirPath = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as "/up/GRPUPDATEX" from matching the
			// base "/up/GRPUPDATE" as a plain prefix.
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// A path that cannot be canonicalized is treated as outside the directory.
			return false;
		}
	}

	/** 缓存增量文件时，根据组织编码orgCode，取得缓存文件名 */
	private String getCacheFileName(String orgCode, String fileName) {
		return getDownloadDir(orgCode).getAbsolutePath() + "/" + fileName;
	}

	public ICacheService getCacheService() {
		return cacheService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
}
