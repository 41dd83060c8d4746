/*
 * Scheduled job that asks the check voucher service to create and send check vouchers of types
 * 2504, 2505 and 2506 for today in each administrative division whose parameters enable them.
 * executeJob takes the first top-level user session and passes it to checkAmtWithMOF.
 * checkAmtWithMOF loads every division, checks a master switch for each one, and then checks a
 * separate switch for each voucher type. Service beans are looked up once from StaticApplication
 * when the class is initialized.
 */
package grp.pt.pb.job;

import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.dao.QuarzDAO;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * 功能: 代理行每日自动对账
 * </p>
 * 
 */
public class AutoCheckAmtTaskJob extends AutoJobAdapter {

	private static Logger logger = Logger.getLogger(AutoCheckAmtTaskJob.class);

	private static ICheckVoucherService checkAmtService = (ICheckVoucherService) StaticApplication
			.getBean("checkvoucher.CheckVoucherImpl");
	private static IBaseBizService baseBizService = (IBaseBizService) StaticApplication.getBean("pb.common.baseBizService");
	private static ISmalTrans smalTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
	private static QuarzDAO quarzDao = (QuarzDAO) StaticApplication.getBean("quarzDao");
	
	/**
	 * Shared by every instance of the job and replaced on each run with the freshly loaded
	 * division list.
	 */
	private static List<AdmdivDTO> admList = null;
	
	/*
	 * 定时器主要任务入口，调用具体方法
	 */
	@Override
	public void executeJob() {
		logger.info("代理行每日自动对账启动！时间：" + PbUtil.getCurrLocalDateTime());
		// Only the first session returned is used, and it is reused for every division and voucher
		// type.
		Session sc = SessionUtil.getTopUserSession().get(0);
		this.checkAmtWithMOF(sc);//请求/查询到账金额
		logger.info("代理行每日自动对账结束！时间：" + PbUtil.getCurrLocalDateTime());
	}

	/**
	 * <p>
	 * 功能: 请求/查询到账金额
	 * </p>
	 * @param sc
	 */
	private void checkAmtWithMOF(Session sc){
		Date date = new Date();
		// 根据系统日期计算各类凭证的查询日期：生成日期方法为yyyyMMdd
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
		// Today's date as yyyyMMdd is passed as both the start and the end date, so each request
		// covers exactly this one day.
		String strDate = sdfDate.format(date);
		try {
			admList = StaticApplication.getFinService().loadAllAdmdiv();
			if (admList != null && admList.size() > 0) {
				for (AdmdivDTO admdivDTO : admList) {
					// An exception while reading parameters or sending for one division is logged
					// here, and the loop goes on to the next division.
					try {
					int isCheckAmt = PbParameters.getIntParameter("pb.isSendCheckVoucher", admdivDTO.getAdmdiv_code());
					if (isCheckAmt == 1) {// 自动发送开启
						if (1 == PbParameters.getIntParameter("pb.autoSend2504", admdivDTO.getAdmdiv_code())) {
							this.checkAmtService.createAndSendCheckVouchers(sc, "2504", admdivDTO.getAdmdiv_code(), strDate, strDate);
						}
						if (1 == PbParameters.getIntParameter("pb.autoSend2505", admdivDTO.getAdmdiv_code())) {
							this.checkAmtService.createAndSendCheckVouchers(sc, "2505", admdivDTO.getAdmdiv_code(), strDate, strDate);
						}
						if (1 == PbParameters.getIntParameter("pb.autoSend2506", admdivDTO.getAdmdiv_code())) {
							this.checkAmtService.createAndSendCheckVouchers(sc, "2506", admdivDTO.getAdmdiv_code(), strDate, strDate);
						}
					}
					} catch (Exception e) {
						logger.error("Failed to send check vouchers for admdiv " + admdivDTO.getAdmdiv_code(), e);
					}
				}

			}
		} catch (Exception e) {
			// A failure outside a single division stops this run and is logged.
			logger.error("Failed to run daily check voucher sending", e);
		}

	}

}
