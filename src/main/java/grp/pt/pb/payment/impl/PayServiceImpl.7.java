package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PbRefReqVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {

	private static Logger log = Logger.getLogger(PayServiceImpl.class);

	private IWorkflowRunService workflow = null;

	private IBaseBizService baseBizService;

	private ISmalTrans smallTrans;

	private ITransService transService;

	private BillEngine billEngine;

	private PayCommonService payCommonService;

	public void updateRefReqStatus(Session sc, String[] reqCodes, int status) {
		StringBuffer reqCodeStr = new StringBuffer("(");
		// Each code is quoted with single quotes doubled, giving for example ('A01','B''2') for
		// the SQL IN list.
		for (int i = 0; i < reqCodes.length; i++) {
			// 单引号转义，防止拼接的SQL被注入
			reqCodeStr.append("'" + String.valueOf(reqCodes[i]).replace("'", "''") + "'");
			if (i < reqCodes.length - 1) {
				reqCodeStr.append(",");
			}
		}
		reqCodeStr.append(")");
		ConditionObj obj = new ConditionObj();
		ConditionPartObj cpo1 = new ConditionPartObj("and", false,
				"refreq_voucher_code", "in", reqCodeStr, false, false, null);
		cpo1.setDataType(3);
		obj.getConditionPartObjs().add(cpo1);

		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refreqvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<PbRefReqVoucher> refReqVoucherList = (List<PbRefReqVoucher>) billEngine
				.loadBillByBillType(sc, billTypeId, null, where, order, null);
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("last_ver");
		// send_flag is set in memory before the update; last_ver is written alongside it.
		PbUtil.batchSetValue(refReqVoucherList, "send_flag", status);
		billEngine.updateBill(sc, updateFields, refReqVoucherList, false);
	}

	public void returnPayVoucherAfterReq(Session sc,
			List<PayVoucher> payVoucherList, String operRemark) {
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		StringBuffer vouCodeStr = new StringBuffer();

		final List<PayVoucher> list = new ArrayList<PayVoucher>();
		for (final PayVoucher payVoucher : payVoucherList) {
			try {
				// Each voucher runs in its own new transaction, so a failure rolls back only that
				// voucher; the error is logged, the trade message updated, and processing
				// continues with the next voucher.
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						payVoucher.setReturn_reason(operRemark); // 本方退回原因

						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}

						/**
						 * 支付指令做过交易查询，才需要交易查询,未做交易查询，不用交易查询，直接走原逻辑。
						 */
						if (payVoucher.getBatchreq_status() == 1) {
							TransReturnDTO transReturn = transService
									.queryTrans(sc, payVoucher);
							int i = transReturn.getResStatus();
							// A query status of 0, 3 or -1 blocks the return; any other status
							// lets it proceed.
							if (0 == i || 3 == i || -1 == i) {
								throw new CommonException("", "凭证："
										+ payVoucher.getCode()
										+ "已交易或不确定，无法退回！");
							}
						}

						// The list is reused across iterations, so it is emptied first;
						// createProcessInstance and signalProcessInstance must see only the
						// current voucher.
						list.removeAll(list);
						list.add(payVoucher);
						if (payVoucher.getTask_id() <= 0) {
							workflow.createProcessInstance(sc,
									"PB_PAY_VOUCHER", list, false);
						}
						workflow.signalProcessInstance(sc, list, 7, "支付凭证退票");
						/**
						 * 支付单本方退票后需要改变回单相应的状态(voucherFlag)和相应的信息（支付金额清零）
						 */
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);

						// A null or "1" returnVoucherModel takes the else branch: voucherFlag 2
						// and a plain returnback. "0" and "2" zero the paid amounts on voucher and
						// requests and resend with voucherFlag 1; any other non-null value does
						// neither.
						if (!"1".equals(PbParameters.getStringParameter(
								"pb.returnVoucherModel", payVoucher
										.getAdmdiv_code()))
								&& PbParameters.getStringParameter(
										"pb.returnVoucherModel", payVoucher
												.getAdmdiv_code()) != null) {
							if ("0".equals(PbParameters.getStringParameter(
									"pb.returnVoucherModel", payVoucher
											.getAdmdiv_code()))) {
								/**
								 * 支付凭证退回：待签收状态，甲方签收失败，退回回单的处理规则
								 * baseBizService.signAndSend4EVoucher
								 */

								String decOrgType = PbParameters
										.getStringParameter("pb.dec.mof.org_type");
								PbUtil
										.batchSetValue(tempList, "voucherFlag",
												1);
								PbUtil.batchSetValue(tempList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								PbUtil.batchSetValue(reqList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								baseBizService.signAndSend4EVoucher(sc,
										decOrgType, 1, tempList);
							} else if ("2"
									.equals(PbParameters.getStringParameter(
											"pb.returnVoucherModel", payVoucher
													.getAdmdiv_code()))) {
								/**
								 * 支付凭证退回：待签收状态，甲方签收失败，退回回单的处理规则
								 * baseBizService.signAndSend2EVoucher
								 */

								String decOrgType = PbParameters
										.getStringParameter("pb.dec.mof.org_type");
								PbUtil
										.batchSetValue(tempList, "voucherFlag",
												1);
								PbUtil.batchSetValue(tempList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								PbUtil.batchSetValue(reqList, "pay_amount",
										NumberUtil.BIG_DECIMAL_ZERO);
								baseBizService.signAndSend2EVoucher(sc,
										decOrgType, 1, tempList);
							}
						} else {
							PbUtil.batchSetValue(tempList, "voucherFlag", 2);
							baseBizService.returnback2EVoucher(sc, tempList,
									new String[] { payVoucher
											.getReturn_reason() });
						}
						payVoucher.setBusiness_type(2);// 单据状态为退回
						List<PayVoucher> pvList = new ArrayList<PayVoucher>();
						pvList.add(payVoucher);
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("return_reason");
						updateFields.add("business_type");
						updateFields.add("task_id");
						billEngine.updateBill(sc, updateFields, pvList, false);
						// The same field list is reused for the requests, leaving only task_id,
						// since those two fields are written on the voucher only.
						updateFields.remove("return_reason");
						updateFields.remove("business_type");
						billEngine.updateBill(sc, updateFields, reqList, false);
					}
				});
			} catch (Exception e) {
				log.error(e);
				updateTradeResMsg(sc, payVoucher);
				vouCodeStr.append(e.getMessage());
			}

		}
		// Failures are collected rather than thrown at once; a single exception carrying all
		// messages is raised after every voucher has been attempted, while the successful ones
		// stay committed.
		if (vouCodeStr.length() != 0) {
			throw new CommonException("", vouCodeStr.toString());
		}

	}

	public void auditReturnPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, String operRemark) {

		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");

		// The first voucher's task id decides for the whole list whether a process instance must
		// be created before signalling.
		if (payVoucherList.get(0).getTask_id() <= 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		workflow.signalProcessInstance(sc, payVoucherList, 2, "凭证退票初审");
		PbUtil.batchSetValue(payVoucherList, "business_type", 2);
		PbUtil.batchSetValue(payVoucherList, "return_reason", operRemark);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("task_id");
		updateFields.add("business_type");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, updateFields, requestList, false);

	}

	// 支付退款
	public void returnSignPayVoucher(Session sc,
			List<PayVoucher> payVoucherList, String returnRes) throws Exception {
		// An id of 0 on the first voucher is taken to mean the whole list lacks ids, so they are
		// resolved before loading details.
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");

		List<PayRequest> requestList = new ArrayList<PayRequest>();
		// Details are loaded from the store only when the first voucher has none; otherwise the
		// details already attached to every voucher are used.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				for (Billable bill : p.getDetails()) {
					requestList.add((PayRequest) bill);
				}
			}
		}
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		// 交易查询结果为已支付成功或不确定的凭证不能退票
		StringBuffer codes = new StringBuffer();
		for (PayVoucher p : payVoucherList) {
			// Only vouchers with business_type -1 or trans_succ_flag 2 or 3 are queried; others
			// skip the check.
			if (p.getBusiness_type() != -1 && p.getTrans_succ_flag() != 3
					&& p.getTrans_succ_flag() != 2) {
				continue;
			}

			TransReturnDTO transReturn = transService.queryTrans(sc, p);
			int i;
			// A null query result is treated as status 1, which does not block the return.
			if (transReturn == null) {
				i = 1;
			} else {
				i = transReturn.getResStatus();
			}
			if (0 == i || 3 == i || -1 == i) {
				codes.append(p.getCode()).append(",");
			}
		}

		// The trailing comma is dropped from the collected codes; for "A,B," the message shows
		// "A,B".
		if (StringUtil.isNotEmpty(codes.toString())) {
			int length = codes.toString().length();
			String noStr = codes.toString().substring(0, length - 1);
			throw new CommonException("", "凭证：" + noStr + "已支付成功或不确认，无法退票！");
		}
		if (payVoucherList.get(0).getTask_id() <= 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		workflow.signalProcessInstance(sc, payVoucherList, 7, "退回财政");
		PbUtil.batchSetValue(payVoucherList, "business_type", 2);

		/**
		 * 当本方和财政不在同一个地区时，用绿色通道将退回原因返回给财政
		 */
		String forwardAdmdiv = PbParameters
				.getStringParameter("pb.forward.admdiv");
		AsspOperator asspOperator = new AsspOperatorAdapter();
		List<String> updateFields = new ArrayList<String>();
		try {
			// When the voucher region equals pb.forward.admdiv, the return reason goes to the
			// other side synchronously; a null reply or one starting with "9999" aborts before
			// anything is saved.
			if (StringUtil.isNotEmpty(forwardAdmdiv)
					&& payVoucherList.get(0).getAdmdiv_code().equals(
							forwardAdmdiv)) {
				String decOrgType = PbParameters
						.getStringParameter("pb.forward.org_type");
				String srcOrgType = PbParameters
						.getStringParameter("pb.ori.org_type");
				// The message starts with "2", then one code|admdiv|year|reason record per voucher
				// joined by "&"; the last "&" is removed, and the text is GBK-encoded then
				// Base64-encoded.
				StringBuffer msg = new StringBuffer("2");
				for (PayVoucher p : payVoucherList) {
					msg.append(p.getPay_voucher_code()).append("|").append(
							p.getAdmdivCode()).append("|").append(p.getYear())
							.append("|").append(returnRes).append("&");
				}
				msg = msg.deleteCharAt(msg.length() - 1);
				byte[] requestMessage = Base64
						.encode(msg.toString().getBytes("GBK"));
				byte[] rv = asspOperator.requestData(payVoucherList.get(0)
						.getAdmdivCode(), srcOrgType, decOrgType,
						requestMessage);
				if (rv == null) {
					throw new Exception("同步绿色通道未返回回执结果!");
				}
				if (rv != null
						&& new String(rv, "GBK").startsWith("9999")) {
					// The text after the four-character "9999" prefix becomes the exception
					// message.
					String rvv = new String(rv, "GBK").substring(4);
					throw new Exception(rvv);
				}
				PbUtil.batchSetValue(payVoucherList, "return_reason",
						returnRes);
				PbUtil.batchSetValue(payVoucherList, "voucher_status", 22);
				PbUtil.batchSetValue(payVoucherList, "voucher_status_des",
						"本方已退回");
				updateFields.add("task_id");
				updateFields.add("business_type");
				updateFields.add("voucherFlag");
				updateFields.add("last_ver");
				updateFields.add("return_reason");
				updateFields.add("voucher_status");
				updateFields.add("voucher_status_des");
				billEngine.updateBill(sc, updateFields, payVoucherList, false);
			} else {
				/**
				 * 支付成功/公款直接支付，甲方退款确认失败以后的处理规则
				 */
				String returnMode = PbParameters.getStringParameter(
						"pb.returnVoucherModel", payVoucherList.get(0)
								.getAdmdiv_code());
				if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：待退回状态
					 */
					PbUtil.batchSetValue(payVoucherList, "voucherFlag", 2);

				} else if ("0".equals(returnMode) || "2".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：退款状态
					 */
					Timestamp nowTime = DateTimeUtils.nowDatetime();
					// pay_date is added before the common fields only in modes "0" and "2", so it
					// is written only when the refund resets dates and amounts.
					updateFields.add("pay_date"); // 支付日期

					for (PayVoucher v : payVoucherList) {
						v.setVoucherFlag(1);
						v.setPay_date(nowTime);
						v.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);// 实付金额
						// Each voucher gets a new agent business number, copied onto its own
						// details so voucher and requests match.
						v.setAgent_business_no(seqReq(v.getVt_code()));
						PbUtil.batchSetValue(v.getDetail(),
								"agent_business_no", v.getAgent_business_no());
					}
					for (PayRequest r : requestList) {
						r.setPay_date(nowTime);
						r.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);// 实付金额
					}
				}

				PbUtil.batchSetValue(payVoucherList, "return_reason",
						returnRes);
				PbUtil.batchSetValue(payVoucherList, "voucher_status", 22);
				PbUtil.batchSetValue(payVoucherList, "voucher_status_des",
						"本方已退回");

				updateFields.add("task_id");
				updateFields.add("business_type");
				updateFields.add("voucherFlag");
				updateFields.add("last_ver");
				updateFields.add("return_reason");
				updateFields.add("voucher_status");
				updateFields.add("voucher_status_des");
				billEngine.updateBill(sc, updateFields, payVoucherList, false);

				if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
					// The array is sized by ids, which comes from the same list, so each voucher
					// gets the same reason.
					String[] errMsg = new String[ids.length];
					for (int i = 0; i < payVoucherList.size(); i++) {
						errMsg[i] = returnRes;
					}
					baseBizService.returnback2EVoucher(sc, payVoucherList,
							errMsg);
				} else if ("0".equals(returnMode)) {
					/**
					 * 支付成功/公款直接支付，甲方退款确认失败以后：退款状态
					 */
					String decOrgType = PbParameters
							.getStringParameter("pb.dec.mof.org_type");
					baseBizService.signAndSend4EVoucher(sc, decOrgType, 1,
							payVoucherList);
				} else if ("2".equals(returnMode)) {
					String decOrgType = PbParameters
							.getStringParameter("pb.dec.mof.org_type");
					baseBizService.signAndSend2EVoucher(sc, decOrgType, 1,
							payVoucherList);
				}
			}

		} catch (Exception e) {
			throw new PbException(e);
		}

	}

	public void returnClearNote(Session sc,
			List<? extends Billable> clearNoteList, String returnRes) {
		int i = 0;
		// One error message per clear note, in list order, passed along with the list to
		// returnback2EVoucher.
		String[] errMsg = new String[clearNoteList.size()];
		for (Billable bill : clearNoteList) {
			PlatformUtils.setProperty(bill, "voucherFlag", 2);
			PlatformUtils.setProperty(bill, "return_reason", returnRes);
			// voucher_status is set as the string "22" here, while the pay voucher path sets the
			// number 22.
			PlatformUtils.setProperty(bill, "voucher_status", "22");
			PlatformUtils.setProperty(bill, "voucher_status_des", "本方已退回");
			errMsg[i++] = returnRes;
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		try {
			billEngine.updateBill(sc, updateFields, clearNoteList, false);
			baseBizService.returnback2EVoucher(sc, clearNoteList, errMsg);

		} catch (Exception ex) {
			throw new PbException(ex.getMessage());
		}
	}

	public void updateAcceptPayVoucher(Session sc, List<PayVoucher> pvList,
			List<PayRequest> requests) {
		TimeCalculator tc = new TimeCalculator(log);
		tc.middle("+++++++++++++更新单据开始");
		Timestamp nowTime = DateTimeUtils.nowDatetime();
		String nowTimeOfStr = new SimpleDateFormat("yyyyMMdd")
				.format(nowTime);

		for (PayVoucher dto : pvList) {
			// 单据
			dto.setPay_date(nowTime);
			dto.setPayDate(PbUtil.getCurrDate());
			dto.setBusiness_type(1);
			dto.setReturn_reason("");
			dto.setTrans_succ_flag(1);
			if ("0".equals(dto.getFapAbc())) {//单边记账无需交易直接交易成功并且核销
				dto.setWrite_off_status(3);//已核销
				dto.setWrite_off_describe("已核销");
			}
			for (PayRequest req : requests) {
				// Requests are matched to their voucher by pay_voucher_id; unmatched requests
				// still get saved below but without these values.
				if (req.getPay_voucher_id() == dto.getPay_voucher_id()) {// 分单
					req.setPay_date(nowTime);
					req.setPay_dateOfStr(nowTimeOfStr);
					req.setAgent_business_no(dto.getAgent_business_no());
					// A null pay amount falls back to the original amount; an existing amount,
					// even zero, is kept.
					if (req.getPay_amount() == null) {
						req.setPay_amount(req.getOri_pay_amount());
					}
					// Empty payee fields on a request are filled from the first voucher in the
					// list, not from the matched voucher.
					if (StringUtil.isEmpty(req.getPayee_account_no())) {
						req.setPayee_account_no(pvList.get(0)
								.getPayee_account_no());
					}
					if (StringUtil.isEmpty(req.getPayee_account_name())) {
						req.setPayee_account_name(pvList.get(0)
								.getPayee_account_name());
					}
					if (StringUtil.isEmpty(req.getPayee_account_bank())) {
						req.setPayee_account_bank(pvList.get(0)
								.getPayee_account_bank());
					}
					if (StringUtil
							.isEmpty(req.getPayee_account_bank_no())) {
						req.setPayee_account_bank_no(pvList.get(0)
								.getPayee_account_bank_no());
					}
				}
			}
		}
		List<String> updateFileList = new ArrayList<String>();
		updateFileList.add("pay_date");
		updateFileList.add("payDate");
		updateFileList.add("payUser_code");
		updateFileList.add("payUser_name");
		updateFileList.add("trans_succ_flag");
		updateFileList.add("business_type");
		updateFileList.add("payee_account_bank_no");
		updateFileList.add("payee_account_name");
		updateFileList.add("payee_account_no");
		updateFileList.add("return_reason");
		updateFileList.add("payee_account_bank");
		updateFileList.add("bank_setmode_id");
		updateFileList.add("bank_setmode_code");
		updateFileList.add("bank_setmode_name");
		updateFileList.add("task_id");
		updateFileList.add("trans_res_msg");
		updateFileList.add("pb_set_mode_code");
		updateFileList.add("pb_set_mode_name");
		updateFileList.add("agent_business_no");
		updateFileList.add("accthost_seqid");
		updateFileList.add("fapAbc");
		updateFileList.add("write_off_status");
		updateFileList.add("write_off_describe");
		updateFileList.add("last_ver");
		updateFileList.add("trade_type");
		updateFileList.add("pay_amount");
		updateFileList.add("hold4");
		updateFileList.add("manual_trans_flag");
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", pvList
				.get(0).getAdmdiv_code());
		//支付退款地区现金支付时可以不一致退的时候也要退
		int payRefund_consistent = PbParameters
				.getIntParameter("pb.payRefund.consistent");
		// Advance account fields are written for cash payments, or, when pb.payRefund.consistent
		// is 0, for a negative first-voucher amount such as -100.00; the first voucher stands for
		// the whole batch, and a null pay amount there would throw.
		if (cashCode.equals(pvList.get(0).getSet_mode_code()) || (payRefund_consistent == 0&&pvList.get(0).getPay_amount().compareTo(new BigDecimal(0))<0)) {
			updateFileList.add("advance_account_no");
			updateFileList.add("advance_account_bank");
			updateFileList.add("advance_account_name");
		}
		billEngine.updateBill(sc, updateFileList, pvList, false);
		// A null field list writes every field of the requests, so all values set above are saved.
		billEngine.updateBill(sc, null, requests, false);// 更新所有的字段
		tc.middle("++++++++++++++++更新单据耗时：");
		tc.stop();
	}

}
