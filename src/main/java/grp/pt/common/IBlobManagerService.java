package grp.pt.common;

import grp.pt.common.model.BlobDTO;

import java.util.List;

/**
 * The Class argument selects which BlobDTO subtype the implementation reads or deletes.
 */
public interface IBlobManagerService {
	/**
	 * 批量将blob文件保存到blob文件管理表
	 * @param blobList
	 */
	List<? extends BlobDTO> insertBatchBlob(List<? extends BlobDTO> blobList);
	
	/**
	 * 保存一组blob
	 * @param blobList
	 * @return
	 */
	long insertGroupBlob(List<? extends BlobDTO> blobList);

	/**
	 * 保存一个blob
	 * @param bld
	 */
	long insertBlobOne(BlobDTO bld);

	/**
	 * @param id
	 * @return
	 */
	List<? extends BlobDTO> getBlobInfoByID(long id,Class cl);

	/**
	 * @param title
	 * @return
	 */
	List<? extends BlobDTO> getBlobInfoByTitle(String title,Class cl);
	
	/**
	*批量删除blob
	* @param idsList
	 */
	void deleteBlobByList(List<? extends BlobDTO> idsList, Class cl);


	/**
	 * @param id
	 */
	void deleteBlobById(long id,Class cl);
}
