package grp.pt.pb.common;

import grp.pt.pb.common.model.PbFtpFile;

/**
 * ftp文件处理类接口
 *
 */
public interface IPbFtpFileService {

	/**
	 *保存ftp文件信息
	 *
	 */
	public PbFtpFile insertFtpFileName(String filePath, String fileDir)throws Exception ;

	/**
	 *更新ftp文件读取标志
	 *
	 */
	public int updateReadFlag(String fileName, long pbFtpFileId) throws Exception;

	/**
	 *根据文件名和路径获取文件信息
	 *
	 */
	public PbFtpFile getFtpFileName(String filePath)throws Exception ;
	
}
