/*
 * Scheduled job that confirms transfers of pending pay vouchers on working days, one division at a
 * time, and only while the division is in business hours. autoTrans queries up to 500 matching
 * vouchers and handles each one separately. For each voucher it makes an optional money request,
 * then accepts and marks the voucher through a small transaction, then optionally sends a signed
 * receipt. setSessionInfo points the shared Session at the bank of each voucher's pay account. A
 * voucher that fails is logged and skipped, so the rest still run.
 */
package grp.pt.pb.job;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 代理行自动转账确认<br>
 * 仅在工作日、且区划处于营业时间内执行<br>
 * 
 * 查询条件：task_id = 0、非现金结算方式、收款账号和收款行号不能为空、按参数过滤受理状态，每次执行查询500条
 * 
 * 任务开始：将查询到的凭证逐一请款、转账确认，并按参数发送回单
 */
public class AutoCheckTransTaskJob extends AutoJobAdapter {

	private static Logger logger = Logger.getLogger(AutoCheckTransTaskJob.class);

	private static PayService payService = (PayService) StaticApplication.getBean("pb.payment.impl.payService");
	private static ISmalTrans smallTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
	private static PayCommonService payCommonService = (PayCommonService) StaticApplication.getBean("payCommonService");
	private static BalanceService balanceService = (BalanceService) StaticApplication.getBean("pay.core.impl.balanceserviceimpl");
	private static IFinService finService = StaticApplication.getFinService();
	private static IPbCommonService commonService = (IPbCommonService) StaticApplication.getBean("pb.common.PbCommonService");
	private static IBankAccountService bankAccountService = (IBankAccountService) StaticApplication.getBean("pb.common.BankAccountService");

	@Override
	public void executeJob() {
		logger.info("自动转账启动！时间：" + PbUtil.getCurrLocalDateTime());
		try {
			// On a non-working day the run ends before any division is loaded.
			if(!commonService.whetherWorkDay(PbUtil.getCurrDate("yyyy-MM-dd"))){
				return;
			}
			List<AdmdivDTO> admList = finService.loadAllAdmdiv();
			for(AdmdivDTO adm : admList){
				// Probe voucher carrying only the division code and is_self_counter 0, used just
				// to ask finService whether that division is in business hours.
				PayVoucher p = new PayVoucher();
				p.setIs_self_counter(0);
				p.setAdmdiv_code(adm.getAdmdiv_code());
				if(!finService.isInDay(p)){
					continue;
				}
				try {
					this.autoTrans(adm.getAdmdiv_code());
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		logger.info("自动转账结束！时间：" + PbUtil.getCurrLocalDateTime());
	}

	/**
	 * Marked synchronized, so concurrent calls on the same job instance run one after another.
	 */
	public synchronized void autoTrans(String admdiv_code) throws Exception {
		Session sc = new Session();

		ConditionObj obj = new ConditionObj();
		obj.addConditionPartObj(new ConditionPartObj("and", false, "admdiv_code", "=", admdiv_code, false, false, null));
		Condition pbcon = new Condition();
		// Selects unprocessed vouchers (task_id 0) of business type 0 for the current year that
		// are not imported and not yet paid. They also need a non-cash settlement mode and both a
		// payee account and a payee bank number. The transfer later sets task_id to -1, which
		// drops a processed voucher from this query.
		pbcon.setSpecial_condition(
				" and task_id = 0 and business_type = 0 and year = " + PbUtil.getCurrYear() + " and import_flag = 0 and pay_date is null  and (objsrc_2742.set_mode_name not like '%现金%' and objsrc_2742.set_mode_name not like '%现付%' and objsrc_2742.payee_account_no is not null) and payee_account_bank_no is not null");
		PbConditionPartObj pcpo = new PbConditionPartObj(pbcon);
		obj.addConditionPartObj(pcpo);
		// A value of 1 for pbss.isaccept selects only vouchers with is_accept = 1; any other value
		// selects vouchers whose is_accept is not 1.
		int is_accept = PbParameters.getIntParameter("pbss.isaccept");
		if (is_accept == 1) {
			obj.addConditionPartObj(new ConditionPartObj("and", false, "is_accept", "=", 1, false, false, null));
		} else {
			obj.addConditionPartObj(new ConditionPartObj("and", false, "is_accept", "<>", 1, false, false, null));
		}

		Paging paging = new Paging();
		paging.setNowPage(1);
		// First page of 500 rows only; any further vouchers wait for a later run.
		paging.setNowPageNo(500);

		ReturnPage returnPage = payService.loadPayVouchers(sc, null, obj, paging);

		if (null == returnPage || returnPage.getPageData() == null || returnPage.getPageData().size() == 0) {
			logger.info("没有待转账确认的凭证!");
			// When there is nothing to do, the call still blocks for 60 seconds, so each idle
			// division adds a minute to the executeJob loop.
			Thread.sleep(60 * 1000);
			return;
		}
		// When has_advance is 2, the separate money request is skipped. For authorized-payment
		// vouchers, pay requests are then posted through balanceService inside the transfer. When
		// isSend is 1, the receipt step is skipped.
		final int has_advance = PbParameters.getIntParameter("advance.acct.bank");
		final int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		final String accreditPay = PbParameters.getStringParameter("pb.accreditpaytypecode", admdiv_code);
		if (StringUtil.isEmpty(accreditPay)) {
			// Thrown before any voucher is handled, so the whole division is skipped for this run.
			throw new PbException("区划：" + admdiv_code + "私有参数授权支付方式的配置！");
		}
		List<PayVoucher> payVouchers = null;
		// Per-call cache from pay account number to bank account, so each account is loaded only
		// once per batch.
		Map<String, BankAccount> agencyZeroAccountMap = new HashMap<String, BankAccount>();
		for (PayVoucher p : (List<PayVoucher>) returnPage.getPageData()) {
			try {
				payVouchers = new ArrayList<PayVoucher>();
				payVouchers.add(p);
				this.setSessionInfo(sc, p, agencyZeroAccountMap);

				if (has_advance != 2) {
					logger.info("请款开始。。。");
					// A non-empty message from the money request aborts this voucher before any
					// transfer.
					String message = payService.reqMoney(sc, payVouchers);
					if (StringUtil.isNotEmpty(message)) {
						throw new Exception(message);
					}
					logger.info("请款结束。。。");
				}
				logger.info("转账开始。。。");
				// Copied into final locals so the anonymous ISmallTransService classes can capture
				// them.
				final List<PayVoucher> payList = payVouchers;
				final Session session = sc;
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							// The voucher counts as authorized payment when its pay type code
							// starts with the division's configured code.
							if (has_advance == 2 && payList.get(0).getPay_type_code().startsWith(accreditPay)) {
								long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
								List<PayRequest> requestList = payCommonService.loadDetailsByBill(session, payVoucherBTid, new long[] { payList.get(0).getPay_voucher_id() }, null);
								balanceService.payRequestsEntrance(session, requestList, false);
							}
							payService.acceptCommonSignPayVoucherNotFlow(session, payList, 0, true);
							List<String> updateFields = new ArrayList<String>();
							updateFields.add("task_id");
							updateFields.add("is_auto_trans");
							// Only task_id (-1) and is_auto_trans (1) are written back; the new
							// task_id keeps the voucher out of later task_id = 0 queries.
							payList.get(0).setTask_id(-1L);
							payList.get(0).setIs_auto_trans(1);
							StaticApplication.getBillEngine().updateBill(session, updateFields, payList, false);
						}
					});
				} catch (Exception e) {
					logger.error("凭证转账失败，原因：", e);
					// Rethrown so the outer catch skips the receipt step for this voucher.
					throw new Exception(e);
				}

				logger.info("转账结束。。。");

				if (isSend != 1) {
					try {
						logger.info("回单开始。。。");
						smallTrans.newTransExecute(new ISmallTransService() {
							public void doExecute() throws Exception {
								payService.signAndSendPayVoucherByNoFlow(session, payList, 1);
							}
						});
						logger.info("回单结束。。。");
					} catch (Exception e) {
						// A receipt failure is only logged and not rethrown, so processing
						// continues with the next voucher.
						logger.error("转账后签章发送回单失败，原因：", e);
					}
				}
			} catch (Exception e) {
				logger.error("自动转账失败，原因：", e);
			}
		}

	}

	/**
	 * Sets the shared Session's bank fields from the voucher's pay account, loading the account on
	 * a cache miss. An unknown account throws, and that voucher is skipped.
	 */
	private void setSessionInfo(Session sc, PayVoucher voucher, Map<String, BankAccount> agencyZeroAccountMap) throws Exception {
		String payAccountNo = voucher.getPay_account_no();

		BankAccount bankAccount = agencyZeroAccountMap.get(payAccountNo);
		if (bankAccount == null) {
			bankAccount = bankAccountService.loadAccountByAccountNo(payAccountNo);
			if (bankAccount == null) {
				throw new Exception("没有维护零余额【+" + payAccountNo + "+】！");
			}
			agencyZeroAccountMap.put(payAccountNo, bankAccount);
		}
		// These fields are overwritten for every voucher, so the session reflects the voucher
		// currently being processed.
		sc.setBelongOrgCode(bankAccount.getBank_code());
		sc.setBankcode(bankAccount.getBank_code());
		sc.setBelongOrgId(bankAccount.getBank_id());
	}

}
