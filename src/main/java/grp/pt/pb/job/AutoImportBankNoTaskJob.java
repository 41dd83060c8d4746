/*
 * Scheduled job that imports bank numbers through the bank number service, using the first
 * top-user session. It logs the start and end times around the import.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.model.Session;

import org.apache.log4j.Logger;

public class AutoImportBankNoTaskJob extends AutoJobAdapter {
	private static Logger logger = Logger.getLogger(AutoImportBankNoTaskJob.class);
	private static IBankNoService bankNoService = (IBankNoService) BeanFactoryUtil
			.getBean("pb.common.impl.BankNoService");

	@Override
	public void executeJob() {
		logger.info("行号自动导入开始！时间："+PbUtil.getCurrLocalDateTime());
		// List.get(0) throws if there are no top-user sessions; this happens outside the try, so
		// that run ends without the end log.
		Session sc = SessionUtil.getTopUserSession().get(0);
		try {
			bankNoService.importBankNo(sc, null);
		} catch (Exception e) {
			// An import failure is logged here, and the end log below is still written.
			logger.error("行号自动导入失败！" + e.getMessage(), e);
		}
		logger.info("行号自动导入结束！时间："+PbUtil.getCurrLocalDateTime());
	}
}
