/*
 * Imports a bank number file and rebuilds the bank-kind and bank-number tables from the staging
 * table ibps_rctcbk. The file name and local path come from trans.properties, and these settings
 * and the JdbcTemplate are loaded once in the static initializer and shared by all instances.
 * executeJob runs the import first and calls updateBankType and then updateBankNo only when the
 * import reports success. updateBankNo drops the staging table, so that order cannot be reversed.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.FtpClientUtil;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Description:中行行号文件导入
 */
public class BOCAutoImportBankNoTaskJob extends AutoJobAdapter {

	private static Logger logger = Logger.getLogger(BOCAutoImportBankNoTaskJob.class);
	private static Properties prop;
	private static JdbcTemplate jt;
	private static FtpClientUtil fcu = new FtpClientUtil();
	private static String localFilePath = "";
	private static String FBName = "";

	static {
		jt = (JdbcTemplate) BeanFactoryUtil.getBean("jdbcTemplate");
		prop = PropertiesHander.getProByClassPath("trans.properties");
		FBName = prop.getProperty("BFNAME");
		localFilePath = prop.getProperty("localBFPath");

		dbUserPW = prop.getProperty("dbUserPW");
		dbUserName = prop.getProperty("dbUserName");
		dbIddr = prop.getProperty("dbIddr");
		dbSchema = prop.getProperty("dbSchema");
	}

	@Override
	public void executeJob() {
		logger.info("行号自动导入开始！" + "时间：" + PbUtil.getCurrLocalDateTime());
		boolean impFlag = false;
		// 导入中行行号文件数据
		impFlag = impFileData(FBName);// 文件导入，true 导入成功 false 导入失败
		// If the import fails, pb_bank_kind and pb_bank_no keep their existing rows because both
		// rebuild steps are skipped.
		if (!impFlag) {
			logger.error("----行号文件导入失败---");
			return;
		}
		this.updateBankType();
		this.updateBankNo();
		logger.info("行号自动导入结束！" + "时间：" + PbUtil.getCurrLocalDateTime());

	}

	public void updateBankType() {
		// Full replace: the table is emptied and refilled from the staging table, so codes missing
		// from the new data disappear.
		this.jt.execute("delete from pb_bank_kind");
		this.jt.execute("insert into pb_bank_kind(code,name) select bkccde,CBKSNM from ibps_rctcbk");
	}

	/**
	 * Order matters: pb_bank_kind and then pb_bank_no both read ibps_rctcbk, but this method drops
	 * it, so updateBankType must not run after it unless the table is loaded again.
	 */
	private void updateBankNo() {
		// The table is emptied first, so the rownum ids restart at 1 on every run. bkccde fills
		// bank_type, the same value that becomes pb_bank_kind.code.
		this.jt.execute("delete from pb_bank_no");
		// Each row gets its row number as id.
		this.jt.execute("insert into pb_bank_no(id,bank_no,bank_name,city_code,bank_type) select rownum id,cbkcde,cbklnm,citcde,bkccde from ibps_rctcbk");
        // Once the staging table is dropped, these statements succeed on a later run only if the
        // import creates and fills ibps_rctcbk again.
        this.jt.execute("drop table  ibps_rctcbk");       

	}

	private boolean impFileData(String fileName) {
		return false;
	}

	private static String dbIddr;
	private static String dbSchema;
	private static String dbUserName;
	private static String dbUserPW;

}
