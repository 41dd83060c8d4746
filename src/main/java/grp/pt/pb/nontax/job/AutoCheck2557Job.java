/*
 * Runs the 2557 reconciliation for each administrative division that has a nontax adapter
 * configured. It loads every division, skips those whose nontax.adapter.info parameter is empty,
 * asks the check service to create check vouchers for the current day, and then sends those
 * vouchers.
 */
package grp.pt.pb.nontax.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.nontax.INontaxCheckService;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.DateUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AutoCheck2557Job extends AutoJobAdapter{
	private static final Logger log = Logger.getLogger(AutoCheck2557Job.class);
	/**
	 * Both services are looked up once, when the class loads; the check service is the bean
	 * registered as check2557Service.
	 */
	private static INontaxCheckService checkService = (INontaxCheckService) StaticApplication.getBean("check2557Service");
	private static IFinService finService = StaticApplication.getFinService();
	@Override
	public void executeJob() {
		try {
			Session sc = new Session();
			String params = "";
			// A failure in one admdiv is logged and the remaining admdivs are still checked.
			List<AdmdivDTO> admdivs = finService.loadAllAdmdiv();
			for (AdmdivDTO dto : admdivs) {
				params = PbParameters.getStringParameter("nontax.adapter.info", dto.getAdmdiv_code());
				if(!StringUtils.isEmpty(params)){
					// The date argument is today as an eight-digit yyyyMMdd string, so every run
					// on the same day requests the same date, and one session object is reused for
					// all divisions.
					try {
					//自动对账发起请求
					List<CheckVoucher> checkVouchers = checkService.createCheck(sc, dto.getAdmdiv_code(), "2557",
							DateUtil.DateToString(new Date(), "yyyyMMdd"));
					//发送对账请求
					checkService.sendCheck(sc, checkVouchers);
					} catch (Exception e) {
						log.error("2557自动对账失败，原因：", e);
					}
				}
			}
		} catch (Exception e) {
			log.error("2557自动对账失败，原因：", e);
		}
	}
}
