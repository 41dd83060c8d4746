package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.ex.PbTransUnKnownException;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** 支付申请（直接支付、授权支付）业务服务接口实现类
 * 
 */
public class PayServiceImpl implements PayService {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	private BalanceService balanceService = null;
	private ITransService transService;
	private IBaseBizService baseBizService;
	private PayCommonService payCommonService;
	private IFinService finService;
	private IWorkflowRunService workflow = null;
	private ISmalTrans smallTrans;
	private BillEngine billEngine;

	/**
	 * 
	 * @desc 凭证退回接口实现方法
	 */
	@Override
	public void returnPayVoucherNoWf(Session sc,
			List<PayVoucher> payVoucherList, final String operRemark,
			int isYearSummary) {
		long[] ids = BillUtils.getBillIds(payVoucherList);
		// 凭证
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 凭证明细
		List<PayRequest> requestList = (List) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		StringBuffer vouCodeStr = new StringBuffer();
		for (final PayVoucher payVoucher : payVoucherList) {
			try {
				// Each voucher is returned in its own new transaction. Failures are collected, and
				// one CommonException listing all of them is thrown after the loop.
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						List<String> updateFields = new ArrayList<>();
						payVoucher.setReturn_reason(operRemark);

						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}
						payVoucher.setBusiness_type(2);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);
						// The parameter pb.returnVoucherModel selects the return mode per
						// division: null or "1" returns the e-voucher, "0" zeroes amounts and
						// sends a replacement, and "2" also resets pay_date and the agent business
						// number. Any other value skips the voucher exchange but still marks the
						// voucher returned.
						if ("1".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))
								|| PbParameters.getStringParameter(
										"pb.returnVoucherModel",
										payVoucher.getAdmdiv_code()) == null) {
							// 1和null退凭证
							PbUtil.batchSetValue(tempList, "voucherFlag", 2);
							baseBizService.returnback2EVoucher(sc, tempList,
									new String[] { payVoucher.getReturn_reason() });
						} else if ("0".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))) {
							// 0换凭证
							String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
							PbUtil.batchSetValue(tempList, "voucherFlag", 1);
							PbUtil.batchSetValue(tempList, "pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
							PbUtil.batchSetValue(reqList, "pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
							baseBizService.signAndSend4EVoucher(sc, decOrgType, 1, tempList);
						} else if ("2".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher.getAdmdiv_code()))) {
							// 2换凭证,修改日期为当前日期
							String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
							Timestamp nowTime = DateTimeUtils.nowDatetime();
							updateFields.add("pay_date");
							for (PayVoucher v : tempList) {
								v.setVoucherFlag(1);
								v.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
								v.setPay_date(nowTime);
								v.setAgent_business_no(seqReq(v.getVt_code()));
								PbUtil.batchSetValue(v.getDetail(),
										"agent_business_no",
										v.getAgent_business_no());
							}
							for (PayRequest r : reqList) {
								r.setPay_date(nowTime);
								r.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
							}
							baseBizService.signAndSend2EVoucher(sc, decOrgType, 1, tempList);
						}
						// A task_id of -1 (or -10 for year-end summary) detaches the voucher from
						// its workflow task; accept later recreates the process for task_id <= 0.
						payVoucher.setTask_id(-1);
						if (isYearSummary == 1) {
							payVoucher.setTask_id(-10);
						}
						VoucherStatus.S_VOCHER_M_RETURNED.setVoucherStatus(payVoucher);
						List<PayVoucher> pvList = new ArrayList<PayVoucher>();
						pvList.add(payVoucher);
						updateFields.add("return_reason");
						updateFields.add("voucher_status");
						updateFields.add("voucher_status_des");
						updateFields.add("voucherFlag");
						updateFields.add("business_type");
						updateFields.add("task_id");
						billEngine.updateBill(sc, updateFields, pvList, false);
						// Details have no return_reason or business_type columns to update, so
						// these are removed before the detail update. pay_date stays in the list
						// in mode 2.
						updateFields.remove("return_reason");
						updateFields.remove("business_type");
						billEngine.updateBill(sc, updateFields, reqList, false);
					}
				});
			} catch (Exception e) {
				log.error(e);
				vouCodeStr.append(e.getMessage());
			}

		}
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}
	}

	@Override
	public void auditPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		// The workflow instance is created before signalling. Voucher fields are stamped with the
		// current user afterwards and saved in one update.
		workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", payVoucherList, false);
		workflow.signalProcessInstance(sc, payVoucherList, 2, "初审");
		for (PayVoucher voucher : payVoucherList) {
			voucher.setCreate_user_id(sc.getUserId());
			voucher.setCreate_user_name(sc.getUserName());
			voucher.setCreate_user_code(sc.getUserCode());
			voucher.setAudit_user_code(sc.getUserCode());
		}
		List<String> updateFields = new ArrayList<>();
		updateFields.add("task_id");
		updateFields.add("payee_account_bank_no");
		updateFields.add("payee_account_bank");
		updateFields.add("create_user_id");
		updateFields.add("create_user_name");
		updateFields.add("create_user_code");
		updateFields.add("last_ver");
		updateFields.add("pb_set_mode_code");
		updateFields.add("pb_set_mode_name");
		updateFields.add("bankbusinesstype"); // 银行业务类型
		updateFields.add("city_code");
		updateFields.add("remark");
		updateFields.add("urgent_flag");
		updateFields.add("urgent_flag_name");
		updateFields.add("add_word");// 附言
		updateFields.add("audit_user_code");

		billEngine.updateBill(sc, updateFields, payVoucherList, false);
	}

	@Override
	public void acceptCommonSignRefPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, int recordType) throws Exception {
		List<PayVoucher> pvl = new ArrayList<PayVoucher>();
		// pvl is the same list object as payVoucherList, so the log records the vouchers as they
		// stand after processing.
		pvl = payVoucherList;
		acceptCommonSignPayVoucherNotFlow(sc, payVoucherList, recordType, true);
		getLogService().saveTaskLogInfo(sc, pvl, "退款申请签章发送");
	}

	private void updateOriVoucherAmt(Session sc,
			List<PayVoucher> refVoucherList) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		long[] ids = BillUtils.getBillIds(refVoucherList);
		// 对应申请明细
		List<PayRequest> requests = (List) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(refVoucherList, requests, "pay_voucher_id");
		// 填充原申请单退款额
		String[] oriCodes = new String[refVoucherList.size()];
		for (int i = 0; i < refVoucherList.size(); i++) {
			oriCodes[i] = refVoucherList.get(i).getOri_pay_voucher_code();
		}

		List<PayVoucher> oriPayVoucherList = (List) payCommonService
				.loadBillsWithDetails(sc, billTypeId, "pay_voucher_code",
						oriCodes);
		List<Billable> oriPayRequestsList = new ArrayList<Billable>();
		Map<String, HashMap<String, Billable>> oriMaps = new HashMap<String, HashMap<String, Billable>>();
		for (PayVoucher oriPay : oriPayVoucherList) {
			List<Billable> oriDetails = oriPay.getDetails();
			oriPayRequestsList.addAll(oriDetails);
			HashMap<String, Billable> oriDetailMap = new HashMap<String, Billable>();
			for (Billable b : oriDetails) {
				oriDetailMap.put(b.getCode(), b);
			}
			oriMaps.put(oriPay.getPay_voucher_code(), oriDetailMap);
		}

		for (PayVoucher refPay : refVoucherList) {
			// Refund vouchers whose original code was not found are skipped. Details are matched
			// to the original by detail code.
			if (oriMaps.containsKey(refPay.getOri_pay_voucher_code())) {
				HashMap<String, Billable> oriRequests = oriMaps.get(refPay
						.getOri_pay_voucher_code());
				List<Billable> refRequests = refPay.getDetails();
				for (Billable refReq : refRequests) {
					if (oriRequests.containsKey(refReq.getCode())) {
						Billable oriReq = oriRequests.get(refReq.getCode());
						// 增加原申请单id信息
						long oriReqId = (Long) PlatformUtils.getProperty(
								oriReq, "pay_request_id");
						// 给bill赋值
						BigDecimal refAmt = (BigDecimal) PlatformUtils
								.getProperty(oriReq, "pay_refund_amount");
						// A missing refund total counts as zero. The refund amount is added as an
						// absolute value; for example, a refund of -30 on a total of 50 gives 80.
						refAmt = refAmt == null ? BigDecimal.ZERO : refAmt;
						BigDecimal addRefAmt = (BigDecimal) PlatformUtils
								.getProperty(refReq, "pay_amount");
						PlatformUtils.setProperty(oriReq,
								"pay_refund_amount", refAmt.add(addRefAmt.abs()));
						PlatformUtils.setProperty(refReq, "ori_request_id",
								oriReqId);
					}
				}
			}
		}
		List<String> fileds = new ArrayList<String>();
		fileds.add("pay_refund_amount");
		// Only the original details are written, and only pay_refund_amount. ori_request_id set on
		// refund details is left in memory.
		billEngine.updateBill(sc, fileds, oriPayRequestsList, false);
	}

	/**
	 * 
	 * @desc 接收并支付凭证（包括人工支付）。
	 * @param sc
	 *            用户上下文
	 * @param payVoucherList
	 *            支付申请单集合
	 * @param recordType
	 *            记录类型
	 * @param pay
	 *            true为支付，false为人工支付
	 */
	public void acceptCommonSignPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, int recordType, boolean pay) {
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		// 判断财政是否为日初日终
		if (!finService.isInDay(payVoucherList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		// 凭证BT
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 凭证明细BT
		Parameters.getLongParameter("pay.billtype.payrequest");
		// Details are loaded only when the first voucher has none. The batch is taken to be either
		// all loaded or all unloaded.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			// 凭证
			List<PayRequest> requests = (List) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}
		// The cash check uses the first voucher's settlement mode for the whole batch. A null mode
		// counts as non-cash and is validated.
		String setModeName = payVoucherList.get(0).getSet_mode_name();
		if (setModeName == null
				|| (!setModeName.contains("现金") && !setModeName.contains("现付"))) {
			// 非现金结算方式校验凭证
			batchPayVoucherValidate2EVoucher(payVoucherList);
		}
		StringBuffer vouCodeStr = new StringBuffer();
		List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(1);
		// 业务系统是否自动发送凭证
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// 是否发送退款成功凭证到财政
		int isSendOfRefund = PbParameters.getIntParameter("pb.isSendRefundPayVoucher");
		for (final PayVoucher payVoucher : payVoucherList) {
			boolean sendabled = true;
			if (payVoucher.isError()) {
				vouCodeStr.append("【"
						+ payVoucher.getPay_voucher_code() +"】"
						+ payVoucher.getErrorMessage() );
				continue;
			}
			try {
				// Each voucher runs in its own new transaction, so a failure rolls back only that
				// voucher; the loop goes on and all messages are gathered and thrown together once
				// the loop ends.
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
							// 判断滞留天数
							int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay",payVoucher.getAdmdiv_code());
							// A negative limit is rejected, and 0 turns the holding-day check off.
							// For example, with a limit of 5, a voucher dated 6 days ago is
							// refused.
							if(condrolDays < 0){
								throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
							}else if (condrolDays > 0) {
								//日期相减
								int day  = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
								if(day>condrolDays) {
									throw new PbException("凭证"+payVoucher.getCode()+"超过["+condrolDays+"]天未支付，请重新选择支付数据！");
								}
							}
						// The voucher is locked through business_type before any work so that
						// concurrent processing of the same voucher is blocked; the current value
						// is passed for comparison.
						lockBillForTrans(sc, payVoucher, "business_type", 1,
								payVoucher.getBusiness_type());
						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							PayRequest req = (PayRequest) bill;
							req.setSet_mode_code(payVoucher.getSet_mode_code());
							req.setSet_mode_name(payVoucher.getSet_mode_name());
							reqList.add(req);
						}
						
						// The agency name comes from the first detail, so a voucher without
						// details fails here with an index error.
						payVoucher.setAgency_name(reqList.get(0).getAgency_name());
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						// payVoucherSingleList is shared by every iteration and by the later
						// signing calls, so it must be cleared and refilled here; afterwards it
						// holds only the current voucher.
						payVoucherSingleList.clear();
						payVoucherSingleList.add(payVoucher);
						// A task_id of 0 or less means no workflow instance exists yet. This
						// includes the -1 and -10 values set when a voucher is returned.
						if (payVoucher.getTask_id() <=0) {
							workflow.createProcessInstance(sc,
									"PB_PAY_VOUCHER", payVoucherSingleList,
									false);
						}
						String payName = "";
						if (pay) {
							payName = "支付";
						} else {
							payName = "人工支付";
						}
						workflow.signalProcessInstance(sc,
								payVoucherSingleList, 2, payName);
						tc.middle("+++++++++++++走工作流耗时:");
						// 2,根据参数确定是否需要备付金
						String directPay = PbParameters.getStringParameter(
								"pb.directpaytypecode",
								payVoucher.getAdmdiv_code());
						// The reserve-fund path applies only to positive amounts whose pay type
						// does not start with the direct-pay code. With advance.acct.bank = 2 it
						// always applies; otherwise only for cash settlement modes.
						boolean flowType = payVoucher.getPay_amount()
								.signum() == 1;
						if (!payVoucher.getPay_type_code()
								.startsWith(directPay) && flowType) {
							int has_advance = PbParameters
									.getIntParameter("advance.acct.bank");
							if (has_advance == 2) {
								balanceService.payRequestsEntrance(sc, reqList,
										false);
							} else {
								// 现金结算方式判断
								String setModeName = payVoucher
										.getSet_mode_name();
								if (setModeName != null
										&& (setModeName.contains("现金") || setModeName
												.contains("现付"))) {
									balanceService.payRequestsEntrance(sc,
											reqList, false);
								}
							}
						}
						// 4,调用银行核心系统进行转账
						total.middle("+++++++++++调用银行核心系统转账开始");
						if (pay) {
							trans(total, sc, reqList, payVoucher);
						} else {
							// For manual payment, a negative amount is a refund, so the trade type
							// is set to 23 before the manual transfer.
							if (payVoucher.getPay_amount().signum() == -1) {
								// 退款交易类型
								payVoucher.setTrade_type(23);
							}
							transService.manTrans(sc, payVoucher);
							payVoucher.setManual_trans_flag(1);
						}
						PbUtil.batchSetValue(payVoucherSingleList,
								"payUser_code", sc.getUserCode());
						PbUtil.batchSetValue(payVoucherSingleList,
								"payUser_name", sc.getUserName());
						PbUtil.batchSetValue(payVoucherSingleList,
								"trans_succ_flag", 1);
						updateAcceptPayVoucher(sc, payVoucherSingleList,
								reqList);

					}

				});
			} catch (PbTransUnKnownException e) {
				sendabled = false;
				vouCodeStr.append(e.getMessage());
				log.error(e);
				payVoucher.setReturn_reason(e.getMessage());
				payVoucher.setTrans_succ_flag(3);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				// 冲正
				updateFileList.add("trade_type");
				updateField(sc, payVoucher, updateFileList);
			} catch (PbTransException e1) {
				sendabled = false;
				log.error(e1);
				vouCodeStr.append(e1.getMessage());
				payVoucher.setReturn_reason(e1.getMessage());
				payVoucher.setTrans_succ_flag(2);

				List<String> updateFileList = new ArrayList<String>();
				if (0 == payVoucher.getTrade_type()) {
					payVoucher.setPb_set_mode_code_last(payVoucher
							.getPb_set_mode_code());
					updateFileList.add("pb_set_mode_code_last");
				}
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateFileList.add("trade_type");

				updateField(sc, payVoucher, updateFileList);
			} catch (SocketTimeoutException e) {
				sendabled = false;
				log.error(e);
				vouCodeStr.append(e.getMessage());
				payVoucher.setReturn_reason(e.getMessage());
				payVoucher.setTrans_succ_flag(3);

				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				// 冲正
				updateFileList.add("trade_type");
				updateField(sc, payVoucher, updateFileList);

			} catch (Exception e) {
				sendabled = false;
				e.printStackTrace();
				log.error("支付失败：原因：" + e.getMessage(), e);
				vouCodeStr.append("【" + payVoucher.getCode() + "】:"
						+ e.getMessage());
			}
			// 签章发送凭证
			if (isSend == 1 && sendabled
					&& payVoucher.getPay_amount().signum() > 0) {

				try {
					smallTrans.newTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList, 1);
						}
					});
				} catch (Exception e) {
					vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
					vouCodeStr.append(e.getMessage() + ";");
					log.error("签章异常", e);
				}
			}
			// 业务系统是否发送退款凭证
			if (isSendOfRefund == 1 && sendabled
					&& payVoucher.getPay_amount().signum() < 0) {
				try {

					smallTrans.newTransExecute(new ISmallTransService() {
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc,
									payVoucherSingleList, 1);
						}
					});
				} catch (Exception e) {
					vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
					vouCodeStr.append(e.getMessage() + ";");
					log.error("签章异常", e);
				}
			}
		}
		if (vouCodeStr.length() != 0) {
			throw new PbException(vouCodeStr.toString());
		}
		log.debug("支付完成");
		total.stop();

	}

	public void updateField(final Session sc, final PayVoucher payVoucher,
			final List<String> updateFileList) {
		// Errors here are only printed, so a failure to save the error status does not hide the
		// payment error already recorded.
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					List<PayVoucher> vouList = new ArrayList<PayVoucher>();
					vouList.add(payVoucher);
					billEngine.updateBill(sc, updateFileList, vouList, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
