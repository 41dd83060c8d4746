/*
 * Wraps BlobManagerDAO with input checks and grouping rules for records that extend BlobDTO. Reads
 * validate the requested class before delegating. A group insert stamps every item with one shared
 * id drawn from the DAO sequence and returns that id. Deletes stamp each item with the given class
 * name before handing the list to the DAO.
 */
package grp.pt.common.bs;

import grp.pt.common.IBlobManagerService;
import grp.pt.common.dao.BlobManagerDAO;
import grp.pt.common.model.BlobDTO;

import java.util.List;

public class BlobManagerService implements IBlobManagerService {

	BlobManagerDAO blobDao;

	public BlobManagerDAO getBlobDao() {
		return blobDao;
	}

	public void setBlobDao(BlobManagerDAO blobDao) {
		this.blobDao = blobDao;
	}

	public List<? extends BlobDTO> getBlobInfoByID(long blob_id, Class className) {
		// A non-positive id or a null class returns null without touching the DAO.
		if (blob_id <= 0 || className == null)
			return null;
		try {
			// The class needs an accessible no-argument constructor. Any failure here, including
			// the not-a-BlobDTO case thrown just below, is caught and rethrown as the "not found
			// Class" exception.
			Object obj = className.newInstance();
			if (!(obj instanceof BlobDTO)) {
				throw new RuntimeException("  Class:" + className.toString()
						+ " not extends BlobDTO ");
			}
		} catch (Exception e) {
			throw new RuntimeException(" not found Class:"
					+ (className == null ? "null" : className.toString()));
		}
		return blobDao.getBlobInfoByID(blob_id, className);
	}

	public List<? extends BlobDTO> getBlobInfoByTitle(String title, Class className) {
		return null;
	}

	public List<? extends BlobDTO> insertBatchBlob(List<? extends BlobDTO> blobLis) {
		return null;
	}

	public long insertBlobOne(BlobDTO blobDto) {
		return 0L;
	}

	public long insertGroupBlob(List<? extends BlobDTO> blobGroupLis) {
		if (blobGroupLis == null || (blobGroupLis != null && blobGroupLis.isEmpty()))
			return 0;
		// One sequence value is shared by every item, so the whole group is stored and later found
		// under a single id.
		long blob_id = blobDao.getBlobIDBySeq();
		for (BlobDTO blobDto : blobGroupLis) {
			blobDto.setBlob_id(blob_id);
			// The class name comes from each element's runtime class.
			blobDto.setBlob_class(blobDto.getClass().getName());
		}
		blobDao.insertBlob(blobGroupLis);
		return blob_id;
	}

	public void deleteBlobByList(List<? extends BlobDTO> objLis, Class className) {
		if (objLis == null || (objLis != null && objLis.isEmpty()))
			return;
		// 设置删除对象所属的类名
		for (BlobDTO delBlob : objLis) {
			// Every element gets the caller's class name, whatever its runtime type.
			delBlob.setBlob_class(className.getName());
		}
		blobDao.deleteByLis(objLis);
	}

	public void deleteBlobById(long blob_id, Class className) {
		if (blob_id <= 0 || className == null)
			return;
		blobDao.deleteByid(blob_id, className);
	}
}
