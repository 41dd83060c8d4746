/*
 * Records and reads entries in the PB_FTP_FILE table through baseDao, which must be set first.
 * insertFtpFileName stores a file name with a new numeric id, read flag "0", its division code and
 * the current time. updateReadFlag changes the flag of one row by id, and getFtpFileName returns
 * the newest unread row for a division, or null.
 */
package grp.pt.pb.common.impl;

import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbFtpFileService;
import grp.pt.pb.common.model.PbFtpFile;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DateUtil;

import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;

public class PbFtpFileServiceImpl implements IPbFtpFileService {

	private BaseDAO baseDao;
	private static Logger log = Logger.getLogger(PbFtpFileServiceImpl.class);

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public PbFtpFile insertFtpFileName(String fileName, String admdiv_code) throws Exception {
		PbFtpFile pbFtpFile = new PbFtpFile();
		pbFtpFile.setFile_name(fileName);
		pbFtpFile.setFile_id(IdGen.genNumId());
		pbFtpFile.setRead_flag("0");
		pbFtpFile.setAdmdiv_code(admdiv_code);
		pbFtpFile.setCreate_date(new Timestamp(DateUtil.getCurTime()));
		baseDao.insertData("PB_FTP_FILE", pbFtpFile);
		return pbFtpFile;
	}

	public int updateReadFlag(String flag, long file_id) throws Exception {
		// The flag goes through toSqlLiteral, so a null flag writes SQL null.
		String sql = "update pb_ftp_file set read_flag=" + toSqlLiteral(flag) + " where file_id=" + file_id;
		return baseDao.execute(sql);
	}

	public PbFtpFile getFtpFileName(String admdivCode) throws Exception {
		// Only unread rows are matched, newest first, so the first element is the latest one.
		String sql = "select * from pb_ftp_file where read_flag='0' and admdiv_code=" + toSqlLiteral(admdivCode) + " order by create_date desc";
		List list = baseDao.queryForList(sql, new ComplexMapper(PbFtpFile.class));
		if (list.size() > 0) {
			return (PbFtpFile) list.get(0);
		} else {
			// An empty result is only logged; callers receive null and must check for it.
			log.error("没有找到相应的文件!");
		}
		return null;
	}

	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "null";
		}
		// Doubling single quotes keeps the value one literal: a'b becomes 'a''b'.
		return "'" + value.replace("'", "''") + "'";
	}

}
