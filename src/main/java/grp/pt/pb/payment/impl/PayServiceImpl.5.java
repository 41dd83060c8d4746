package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.MyThreadPoolExecutor;
import grp.pt.pb.payment.PayAccountNote;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.CollectionUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WorkflowException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Voucher payment service: bank transfer of pay vouchers, creation and withdrawal of account
 * notes, and signing and sending notes and dailies to the voucher library.
 */
public class PayServiceImpl implements PayService {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);


	private BalanceService balanceService = null;
	private IWorkflowRunService workflow = null;
	private IBaseBizService baseBizService;
	private IPbConfigService configService=null;
	private BillEngine billEngine;
	private IFinService finService;
	private PayCommonService payCommonService;
	private ITransService transService;
	private IPbLogService logService;



	private ISmalTrans smallTrans;

	/**
	 * Transfers each voucher in its own task on a thread pool and its own small transaction, so
	 * one failure does not roll back the others. Returns null when all succeed, otherwise one
	 * message listing every failed voucher code.
	 */
	@Override
	public String acceptTransVouhcerByThread(final Session sc,
			List<PayVoucher> payList, final boolean isTrans) {
		if (ListUtils.isEmpty(payList)) {
			throw new CommonException("凭证信息为空");
		}
		// The day-window check uses only the first voucher, so the batch is assumed to share one
		// admdiv.
		String admdivCode = payList.get(0).getAdmdiv_code();
		if (!finService.isInDay(payList.get(0)))
		{
			throw new FinIsinDayException("当前时间不在财政【" + admdivCode
					+ "】日始日终时间之内！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Object details = PlatformUtils.getProperty(payList.get(0), "details");
		// Details are loaded in one query for the whole batch only when the first voucher has
		// none; vouchers after the first are assumed to match it.
		if (details == null || ((List) details).size() == 0) {
			long[] ids = BillUtils.getBillIds(payList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests,
					"pay_voucher_id");
		}
		// StringBuffer because pool threads append to it concurrently.
		final StringBuffer errorMsg = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		log.info("批量转账开始................");
		this.batchPayVoucherValidate2EVoucher(payList);

		total.start();
		MyThreadPoolExecutor transPool = null;

		// The queue is unbounded, so DiscardOldestPolicy only applies after shutdown and tasks are
		// not dropped while the batch is queued.
		transPool = new MyThreadPoolExecutor(3, 200, 0, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// Shared single-item list reused for each voucher in the send loop below; the sends run
		// one at a time, so reuse is sequential.
		final List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(
				1);
		for (final PayVoucher pp : payList) {
			transPool.execute(new Runnable() {
				@Override
				public void run() {
					
					// Zero disables the overdue check; a negative value is rejected.
					int condrolDays =PbParameters.getIntParameter("pb.trans.notTransDay",
							pp.getAdmdiv_code());
					// This and the overdue exception below are thrown inside the task, outside its
					// try, so they do not reach errorMsg and the voucher is simply left
					// untransferred.
					if (condrolDays < 0) {
						throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
					}
					
					if(condrolDays>0){
						
						int day = 0;
						try {
							// On a parse failure day stays 0 and the voucher passes the overdue
							// check.
							day = DateTimeUtils.daysBetween(pp.getVou_date(),
									DateTimeUtils.TransLogDateTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// 判断凭证在未支付状态下数据是否支付超时
						if (day > condrolDays) {
							throw new PbException("有凭证超过[" + condrolDays
									+ "]天未支付，请重新选择支付数据！");
						}

					}
				
					
					TimeCalculator one = new TimeCalculator(log);
					log.info("凭证号：" + pp.getPay_voucher_code() + "   "
							+ "转账开始.......");
					one.start();
					List<PayRequest> detailList = new ArrayList<PayRequest>();
					for (Billable bill : pp.getDetails()) {
						detailList.add((PayRequest) bill);
					}
					PbUtil.batchSetValue(detailList, "set_mode_code",
							pp.getSet_mode_code());
					PbUtil.batchSetValue(detailList, "set_mode_name",
							pp.getSet_mode_name());
					// The voucher date is reset to today only after the overdue check has used the
					// original date.
					pp.setVou_date(new SimpleDateFormat("yyyyMMdd")
							.format(new Date()));
					// Throws if the voucher has no details.
					pp.setAgency_name(detailList.get(0).getAgency_name());

					try {
						smallTrans.newTransExecute(new ISmallTransService() {

							@Override
							public void doExecute() throws Exception {
								TimeCalculator tc = new TimeCalculator(log);
								log.info("+++++++++++++调用银行核心系统开始");
								tc.start();
								// Trade type: positive amount is 10 for the cash settle mode and 0
								// otherwise; zero or negative (refund) is 23.
								if (pp.getPay_amount().signum() == 1) {
									if (ElementUtil.getEleValue("SET_MODE",
											"现金", pp.getAdmdiv_code()).equals(
											pp.getSet_mode_code())) {
										pp.setTrade_type(10);
									} else {
										pp.setTrade_type(0);
									}
								} else {
									pp.setTrade_type(23);
								}
								List<PayVoucher> list = new ArrayList<PayVoucher>();
								list.add(pp);
								// A workflow instance is created only for vouchers not yet in the
								// flow, and then signalled to the transfer step.
								if (pp.getTask_id() <= 0) {
									workflow
											.createProcessInstance(sc,
													"PB_PAY_VOUCHER", list,
													false);
								}
								workflow.signalProcessInstance(sc, list, 2,
										"转账");// 开始转账

								// 直接支付单不走预算流程
								String directPay = PbParameters
										.getStringParameter(
												"pb.directpaytypecode",
												pp.getAdmdiv_code());
								// Budget balance is deducted only for positive amounts whose pay
								// type does not start with the direct-pay prefix.
								if (pp.getPay_amount().signum() == 1
										&& !pp.getPay_type_code().startsWith(
												directPay))
									balanceService.payRequestsEntrance(sc,
											detailList, false);

								TransReturnDTO transResult = null;
								// A refund goes to manual transfer when pb.ref.payTrans is 0;
								// otherwise the core payTrans is called. With isTrans false every
								// voucher goes to manual transfer. Both transfer branches set
								// manual_trans_flag to 1.
								if (isTrans) {
									int refPay = PbParameters
											.getIntParameter("pb.ref.payTrans");
									if (pp.getPay_amount().signum() == -1
											&& refPay == 0) {
										transResult = transService.manTrans(sc,
												pp);
										pp.setManual_trans_flag(1);
									} else {
										transResult = transService.payTrans(sc,
												pp);
										pp.setManual_trans_flag(1);
									}

								} else {
									transResult = transService.manTrans(sc, pp);
								}
								one
										.middle("+++++++++++调用银行核心系统转账耗时：");
								// A status of 0 means success; any other status throws, which
								// rolls back this voucher's transaction, including the workflow
								// signal and the balance deduction.
								if (transResult != null
										&& transResult.getResStatus() == 0) {
									Timestamp nowTime = DateTimeUtils
											.nowDatetime();
									pp
											.setBusiness_type(1);// 支付成功
									// The transferred amount is recorded only when the settle mode
									// name does not contain cash.
									if (!pp.getSet_mode_name().contains("现金"))
										pp.setXPayAmt(pp.getPay_amount());
									pp.setPay_date(nowTime);

									pp.setPayDate(PbUtil.getCurrDate());

									pp.setTrans_res_msg("转账成功");
									List<String> updateFileList = new ArrayList<String>();
									updateFileList.add("pay_date");
									updateFileList.add("payDate");
									updateFileList.add("business_type");
									updateFileList.add("task_id");
									updateFileList.add("trans_res_msg");
									updateFileList.add("agent_business_no");
									updateFileList.add("last_ver");
									updateFileList.add("XPayAmt");
									updateFileList.add("payee_account_name");
									updateFileList.add("payee_account_no");
									updateFileList.add("payee_account_bank");
									updateFileList.add("payee_account_bank_no");
									updateFileList.add("majorUserCode");
									updateFileList.add("cash_no");
									updateFileList.add("tellerCode");
									updateFileList.add("cashTransFlag");
									updateFileList.add("manual_trans_flag");
									// Only the listed fields are written on the voucher; the
									// details are then saved in full with the same pay date and
									// bank serial.
									billEngine.updateBill(sc, updateFileList,
											list, false);
									for (PayRequest temp : detailList) {
										temp.setPay_date(nowTime);
									}
									PbUtil.batchSetValue(detailList,
											"agent_business_no", pp
													.getAgent_business_no());
									billEngine.updateBill(sc, null, detailList,
											false);
									one.middle("凭证号：" + pp.getPay_voucher_code()
											+ "   " + "结束，耗时：");
								} else {
									// A null transResult fails here with a NullPointerException,
									// which is caught by the generic handler below.
									log.error("转账失败,核心返回消息：" + transResult.getResMsg());
									throw new PbTransBusinessException(
											transResult.getResMsg());
								}
							}
						});

					} catch (PbTransException e1) {
						// A transfer exception stores the bank message as the return reason,
						// outside the rolled-back transaction.
						pp.setReturn_reason(e1.getMessage());
						List<String> updateFileList = new ArrayList<String>();
						updateFileList.add("return_reason");
						updateField(sc, pp, updateFileList);
						log.error(e1);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ e1.getMessage());
					} catch (WorkflowException we) {
						log.error("转账失败：原因：" + we.getMessage(), we);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ we.getMessage());
					} catch (Exception e) {
						log.error("转账失败：原因：" + e.getMessage(), e);
						errorMsg.append("【" + pp.getPay_voucher_code() + "】"
								+ e.getMessage());
					}
				}
			});
		}
		// Waits for the pool to finish all tasks before reading each voucher's business_type.
		transPool.lock();
		log.info("批量转账结束................");
		total.stop();
		for (PayVoucher pp : payList) {
			payVoucherSingleList.clear();
			payVoucherSingleList.add(pp);
			// Only vouchers that succeeded with a positive amount are signed and sent, each in its
			// own transaction, when pb.isSendPayVoucher is 1. A send failure does not undo the
			// transfer, and the message says so.
			if (isSend == 1 && pp.getBusiness_type() == 1
					&& pp.getPay_amount().signum() > 0) {
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {

							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList,
									1);

						}

					});
				} catch (Exception e) {
					errorMsg.append("【" + pp.getPay_voucher_code() + "】转账成功，"
							+ e.getMessage());
					log.error("签章异常", e);
				}
			}
		}
		String excetionMsg = null;
		if (errorMsg.length() > 0) {
			excetionMsg = "操作失败，凭证" + errorMsg.toString();
		}

		return excetionMsg;
	}



	@Override
	public List<PayAccountNote> createNote(Session sc, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "");
		// 获取业务
		long pay_voucher_id = Parameters.getLongParameter("pay.billtype.payvoucher");

		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService.loadBillsWithDetails(sc,
				pay_voucher_id, ids);
		return createNote(sc, vouchers);

	}

	/**
	 * Groups the vouchers' copied pay requests into account notes, links the requests and vouchers
	 * to them, and marks the notes unsent. Returns null for an empty list.
	 */
	@Override
	public List<PayAccountNote> createNote(Session sc, List<PayVoucher> vouchers) {
		if (CollectionUtils.isListEmpty(vouchers)) {
			return null;
		}
		if (CollectionUtils.isListEmpty(vouchers.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(vouchers);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			List<PayRequest> requests = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(vouchers, requests,
					"pay_voucher_id");
		}
		List<PayRequest> requests = (List<PayRequest>) PbUtil.copyPayInfo(vouchers);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
		List<PayAccountNote> panList = (List<PayAccountNote>) billEngine
				.createGroupBill(sc, billTypeId, requests, false);
		payCommonService.updateBillId4Details(sc, panList, requests);
		// 增加凭证类型
		String vtCode = configService.getVoucherTypeCode(
				panList.get(0).getBiz_type_id(), panList.get(0)
						.getAdmdiv_code());
		for (PayAccountNote dto : panList) {
			dto.setVt_code(vtCode);
			dto.setVoucherFlag(0);
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
			dto.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			dto.setSend_flag(0);
		}

		List<String> updateFileds = new ArrayList<String>();
		updateFileds.add("vt_code");
		updateFileds.add("voucherFlag");
		updateFileds.add("voucher_status");
		updateFileds.add("voucher_status_des");
		updateFileds.add("vou_date");
		updateFileds.add("send_flag");
		billEngine.updateBill(sc, updateFileds, panList, false);
		for (PayVoucher p : vouchers) {
			// Each voucher takes its note id from its first detail, since grouping puts all of a
			// voucher's details in one note.
			PayRequest r = (PayRequest) p.getDetails().get(0);
			p.setPay_account_note_id(r.getPay_account_note_id());
		}
		List<String> updateFileds2 = new ArrayList<String>();
		updateFileds2.add("pay_account_note_id");
		billEngine.updateBill(sc, updateFileds2, vouchers, false);
		return panList;
	}

	@Override
	public void unCreateNote(Session sc, long[] ids) throws Exception {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
		List<Long> list = new ArrayList<Long>();
		// Loads the notes before deleting them so the task log still has their data.
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		List<Billable> bizList = (List<Billable>) billEngine
				.loadBillByIds(sc, billTypeId, list);
		CommonMethod.deleteBill(sc, billTypeId, ids);
		Where where = null;
		for (long id : ids) {
			where = new Where();
			where.addLogic(new Eq("pay_account_note_id", id));
			// The same condition clears the link on both vouchers and requests, so both can be
			// grouped again.
			billEngine
					.updateBill(sc, Parameters.getLongParameter("pay.billtype.payvoucher"),
							new Set().add("pay_account_note_id", 0), where);
			billEngine.updateBill(sc, Parameters.getLongParameter("pay.billtype.payrequest"),
					new Set().add("pay_account_note_id", 0), where);
		}
		logService.saveTaskLogInfo(sc, bizList, "撤销生成入账通知书");

	}

	/**
	 * Creates notes and immediately marks them sent. The flag is saved before signing, so a
	 * signing failure surfaces as PbException after the send flag was already written.
	 */
	@Override
	public void createAccountNote(Session sc, long[] ids) throws Exception {
		List<PayAccountNote> payAccountNoteList = this.createNote(sc, ids);
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		for (PayAccountNote dto : payAccountNoteList) {
			dto.setSend_flag(1);
			dto.setSend_date(nowTime);
		}
		List<String> updateFileds = new ArrayList<String>();
		updateFileds.add("send_flag");
		updateFileds.add("send_date");
		billEngine.updateBill(sc, updateFileds, payAccountNoteList, false);

		logService.saveTaskLogInfo(sc, payAccountNoteList, "入账通知书签章发送");
		try {
			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, decOrgType,
					0, payAccountNoteList);
		} catch (Exception e) {
			throw new PbException("入账通知单签章发送凭证库发生异常,原因"
					+ e.getMessage(), e);
		}

	}

	@Override
	public void signAndSendAccountNoteOrDaily(Session sc, long[] ids,
			long billTypeId) throws Exception {
		NormalCaculate.longArrayCaculate(ids, "");
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		updateFields.add("send_date");
		if (billTypeId == Parameters.getLongParameter("pay.billtype.payaccountnote")) {
			List<PayAccountNote> panList = (List<PayAccountNote>) payCommonService
					.loadBillsWithDetails(sc, billTypeId, ids);
			for (PayAccountNote pan : panList) {
				pan.setSend_date(nowTime);
				pan.setSend_flag(1);
			}
			billEngine.updateBill(sc, updateFields, panList, false);
			try {

				logService.saveTaskLogInfo(sc, panList, "入账通知书签章发送");

				String decOrgType = PbParameters
						.getStringParameter("pb.dec.mof.org_type");

				baseBizService.signAndSend2EVoucher(sc, decOrgType,
						0, panList);
			} catch (Exception e) {
				throw new PbException(
						"入账通知单签章发送凭证库发生异常,原因：" + e.getMessage(), e);
			}
		} else if (billTypeId == Parameters.getLongParameter("pay.billtype.paycleardaily")) {
			List<PayDaily> panList = (List<PayDaily>) payCommonService.loadBillsWithDetails(sc,
					billTypeId, ids);
			for (PayDaily pan : panList) {
				pan.setSend_date(nowTime);
				pan.setSend_flag(1);
			}


			// Dailies are grouped by voucher type because each signAndSend2EVoucher call takes one
			// type. Each group is logged, updated and sent in its own transaction.
			Map<String, List<PayDaily>> hashMap = new HashMap<String, List<PayDaily>>();
			for (PayDaily p : panList) {
				String key = p.getVt_code();
				if (ListUtils.isEmpty(hashMap.get(key))) {
					List<PayDaily> tempList = new ArrayList<PayDaily>();
					tempList.add(p);
					hashMap.put(key, tempList);
				} else {
					hashMap.get(key).add(p);
				}
			}
			final StringBuffer errorMsg = new StringBuffer();

						for (final String list : hashMap.keySet()) {
				final List<PayDaily> daliyList = hashMap.get(list);
				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {

							logService.saveTaskLogInfo(sc, daliyList, "日报签章发送");
							billEngine.updateBill(sc, updateFields, daliyList,
									false);

							String decOrgType = PbParameters
									.getStringParameter("pb.dec.mof.org_type");

							baseBizService.signAndSend2EVoucher(sc,
									decOrgType,
									0,
									daliyList);
						}
					});
				} catch (Exception e) {
					errorMsg.append(e.getMessage());
				}
			// This check runs inside the loop, so the first failed group throws and the remaining
			// groups are not sent.
			if (!StringUtil.isEmpty(errorMsg.toString())) {
					throw new PbException(
							"日报通知单签章发送凭证库发生异常,原因：" + errorMsg.toString());
				}
			}
		}
	}

}
