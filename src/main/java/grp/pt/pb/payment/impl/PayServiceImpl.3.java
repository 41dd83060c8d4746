package grp.pt.pb.payment.impl;
import grp.pt.bill.Billable;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.EVoucherAnalytic;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.ex.PbTransUnKnownException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParaConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
	
	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	private ISmalTrans smallTrans;
	private ITransService transService;
	
	private IFinService finService;
	
	private IPbLogService logService;
	private PayCommonService payCommonService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see grp.pt.pb.payment.PayService#batchPayVoucherValidate2EVoucher(java.util.List)
	 */
	@Override
	public void batchPayVoucherValidate2EVoucher(List<PayVoucher> payVoucherList) {

		// A VOUCHER_CHANGED setting of 0 turns off validation against the voucher store entirely.
		if (0 == PbParameters.getIntParameter(PbParaConstant.VOUCHER_CHANGED)) {
			return;
		}
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");

		// Only the first voucher decides whether the check runs: a positive amount and a region
		// other than pb.forward.admdiv. An empty list throws IndexOutOfBoundsException here.
		if (payVoucherList.get(0).getPay_amount().compareTo(new BigDecimal(0)) == 1 && !payVoucherList.get(0).getAdmdiv_code().equals(forwardAdmdiv)) {
			String admdivCode = payVoucherList.get(0).getAdmdivCode();
			String vtCode = payVoucherList.get(0).getVtCode();
			XMLVoucherBody voucherBody = new XMLVoucherBody();
			EVoucherAnalytic ev = new EVoucherAnalytic(voucherBody);

			// 根据凭证号查询凭证库中数据
			Map<String, XMLVoucherBody> VoucherBodys = ev.receiveVoucherByNos(admdivCode, vtCode, payVoucherList);

			for (PayVoucher payVoucher : payVoucherList) {
				voucherBody = VoucherBodys.get(payVoucher.getVouNo());
				if (voucherBody == null) {
					// A voucher missing from the voucher store fails the whole batch, while amount
					// or account mismatches only mark the single voucher as in error.
					throw new PbException("凭证号【" + payVoucher.getVouNo() + "】在凭证库中不存在，与凭证库校验数据失败！");
				}

				// 将数据放入数据元素集合
				Billable oriBill = ev.resolveBizHandler(voucherBody);
				PayVoucher oriPay = (PayVoucher) oriBill;

				// 与凭证库校验支付金额不能大于原金额
				int i = payVoucher.getPay_amount().compareTo(oriPay.getOri_pay_amount());
				// compareTo returns -1, 0 or 1, so i < 1 means the amount paid is at most the
				// original; equal amounts pass.
				if (i < 1) {
					// 与凭证库校验收款帐号
					if (!StringUtil.isEmpty(oriPay.getOri_payee_account_no())) {
						if (StringUtil.isEmpty(payVoucher.getPayee_account_no())) {
							payVoucher.setErrorMessage("收款账号不能为空！");
							payVoucher.setError(true);
						} else if (!payVoucher.getPayee_account_no().equals(oriPay.getOri_payee_account_no())) {

							payVoucher.setErrorMessage("收款账号被篡改！！");
							payVoucher.setError(true);
						}
					}
				} else {
					payVoucher.setErrorMessage("支付金额大于原始金额！");
					payVoucher.setError(true);
				}
			}
		}

	}

	/**
	 * 包括签章，校验，没有配置工作流的情况
	 * 
	 * @param sc
	 * @param payVoucherList
	 * @param recordType
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void acceptCommonSignPayVoucherNotFlow(Session sc, final List<PayVoucher> payVoucherList, int recordType, final boolean pay) {
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		// Only the first voucher's region is checked against the business-day window, so the whole
		// list is assumed to belong to one region.
		if (!finService.isInDay(payVoucherList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payVoucherList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Parameters.getLongParameter("pay.billtype.payrequest");

		// Details are loaded for the whole list only when the first voucher has none; vouchers are
		// assumed to be all loaded or all unloaded.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}

		StringBuffer vouCodeStr = new StringBuffer();

		// 签章
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		// 对每一张凭证支付后签章
		for (final PayVoucher payVoucher : payVoucherList) {
			// 支付签章状态标志
			boolean sendabled = true;
			final List<PayVoucher> vouList = new ArrayList<PayVoucher>();
			try {
				// Each voucher is paid in its own new transaction, so a failure rolls back only
				// this voucher's lock, log and status updates.
				smallTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						// pb.trans.notTransDay is read per region; 0 disables the age check and a
						// negative value is rejected. Example: with 10, a voucher dated 11 days
						// ago is refused.
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", payVoucher.getAdmdiv_code());
						if (condrolDays < 0) {
							throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}
						if (condrolDays > 0) {
							int day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
							if (day > condrolDays) {
								throw new PbException("有凭证超过[" + condrolDays + "]天未支付，请重新选择支付数据！");
							}

						}

						// 支付时挂上标志
						lockBillForTrans(sc, payVoucher, "business_type", 1, payVoucher.getBusiness_type());
						// 获取支付详细
						List<Billable> detailList = payVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						for (Billable bill : detailList) {
							reqList.add((PayRequest) bill);
						}
						// Assumes the voucher has at least one detail; an empty detail list throws
						// IndexOutOfBoundsException and fails only this voucher.
						payVoucher.setAgency_name(reqList.get(0).getAgency_name());
						PbUtil.batchSetValue(reqList, "set_mode_code", payVoucher.getSet_mode_code());
						PbUtil.batchSetValue(reqList, "set_mode_name", payVoucher.getSet_mode_name());

						// 支付
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						total.middle("+++++++++++调用银行核心系统转账开始");
						vouList.add(payVoucher);
						logService.saveTaskLogInfo(sc, vouList, "支付");

						// When pay is false no bank transfer is made; the voucher is recorded as a
						// manual (挂账) entry and flagged manual_trans_flag 1.
						if (pay) {
							trans(total, sc, reqList, payVoucher);
						} else {
							// 挂账
							transService.manTrans(sc, payVoucher);
							payVoucher.setManual_trans_flag(1);
						}
						updateAcceptPayVoucher(sc, vouList, reqList);
					}
				});

			} catch (PbTransUnKnownException e) {
				sendabled = false;
				vouCodeStr.append(e.getMessage());
				log.error(e);
				payVoucher.setReturn_reason(e.getMessage());
				// An unknown transfer outcome is stored as trans_succ_flag 3, a business transfer
				// failure as 2; these are written outside the failed small transaction so they are
				// kept.
				payVoucher.setTrans_succ_flag(3);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateField(sc, payVoucher, updateFileList);
			} catch (PbTransException e1) {
				sendabled = false;
				payVoucher.setReturn_reason(e1.getMessage());
				payVoucher.setTrans_succ_flag(2);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("trans_succ_flag");
				updateField(sc, payVoucher, updateFileList);
				log.error(e1);
				vouCodeStr.append(e1.getMessage());
			} catch (SocketTimeoutException e) {
				// 超时不再签章
				sendabled = false;
				log.error(e);
				vouCodeStr.append(e.getMessage());
			} catch (Exception e) {
				sendabled = false;
				log.error("支付失败：原因：" + e.getMessage(), e);
				vouCodeStr.append("【" + payVoucher.getCode() + "】:" + e.getMessage());
			}
			// Signing runs in its own transaction after payment commits; a signing failure is
			// reported as transfer succeeded plus the error, and never rolls back the payment.
			if (isSend == 1 && sendabled) {
				// Vouchers with zero or negative amount are not signed here.
				if (payVoucher.getPay_amount().signum() > 0) {
					try {
						smallTrans.newTransExecute(new ISmallTransService() {

							@Override
							public void doExecute() throws Exception {
								signAndSendPayVoucherByNoFlow(sc, vouList, 1);
							}
						});
					} catch (Exception e) {
						vouCodeStr.append("【" + payVoucher.getCode() + "】转账成功，");
						vouCodeStr.append(e.getMessage() + ";");

						log.error("签章异常", e);
					}
				}
			}
		}

		if (vouCodeStr.length() != 0) {
			throw new PbException(vouCodeStr.toString());
		}
		log.debug("支付完成");
		total.stop();
	}

	
	private void trans(TimeCalculator total,Session sc, List<PayRequest> reqList, PayVoucher payVoucher) throws Exception{
		TransReturnDTO transResult = null;
		// 指定银行去帐目帐户
		if (payVoucher.getPay_amount().signum() == 1) {
			// The cash settlement code is looked up per region; if it is not configured, payment
			// stops before any transfer.
			String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", payVoucher.getAdmdiv_code());
			if (StringUtil.isEmpty(cashCode)) {
				throw new CommonException("没有配置【现金】资金结算拨付方式！  请先配置！");
			}
			if (cashCode.equals(payVoucher.getSet_mode_code())) {
				int has_advance = PbParameters.getIntParameter("advance.acct.bank");
				int isTranOnSameAcct = PbParameters.getIntParameter("pb.isTrans.on.SameAcct");
				// 开空账户支付就不需要取暂收帐户
				if (has_advance != 2 && isTranOnSameAcct != 1) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());

					payVoucher.setTrade_type(1);
					for (PayRequest tempRequset : reqList) {
						tempRequset.setAdvance_account_bank(bankAccount.getBank_name());
						tempRequset.setAdvance_account_no(bankAccount.getAccount_no());
						tempRequset.setAdvance_account_name(bankAccount.getAccount_name());
					}
				} else {
					payVoucher.setTrade_type(0);
				}
			} else {
				payVoucher.setTrade_type(0);
			}
		} else {
			payVoucher.setTrade_type(23);
		}
		
		log.info("凭证号：" + payVoucher.getPay_voucher_code());
		Integer isBHJPay = PbParameters.getIntParameter("pb.trans.isBHJPay");
		
		controlBHJ(sc, payVoucher, isBHJPay, payVoucher.getTrade_type());
		
		// Trade type 23 is set only when pay_amount is zero or negative, so this branch handles
		// refunds; its routing depends on pb.ref.payTrans, and a value outside 0..3 leaves
		// transResult null, which ends in PbTransException below.
		if (payVoucher.getTrade_type() == 23) {

			int refPay = PbParameters.getIntParameter("pb.ref.payTrans");
			if (refPay == 0) {
				// 挂账
				transResult = transService.manTrans(sc, payVoucher);
				payVoucher.setManual_trans_flag(1);
			} else if (refPay == 1) {
				// 退款资金走清算
				int refCon = PbParameters.getIntParameter("pb.payRefund.consistent");
				if (refCon == 0) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				if (StringUtil.isEmpty(payVoucher.getAdvance_account_no())) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				transResult = transService.payTrans(sc, payVoucher);
			} else if (refPay == 2) {
				// 退款资金走清算并记录为暂收
				int refCon = PbParameters.getIntParameter("pb.payRefund.consistent");
				// In mode 2 the advance account is re-resolved either when pb.payRefund.consistent
				// is 0 or when none is set on the voucher; mode 1 reaches the same result in two
				// separate checks.
				if (refCon == 0 || StringUtil.isEmpty(payVoucher.getAdvance_account_no())) {
					BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
					payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
					payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
					payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
				}
				// Mode 2 makes two bank calls: the refund first goes to the advance account, and
				// only if that returns status 0 is trade type changed to 34 and a second transfer
				// made to the agent account. A failed first leg stops here with no second call.
				TransReturnDTO transToAdvance = transService.payTrans(sc, payVoucher);
				if (transToAdvance != null && transToAdvance.getResStatus() == 0) {
					payVoucher.setTrade_type(34);
					BankAccount bankAccount = BankAccountValueSetUtil.getAgentAccount(payVoucher, sc);
					payVoucher.setAgent_account_no(bankAccount.getAccount_no());
					payVoucher.setAgent_account_name(bankAccount.getAccount_name());
					payVoucher.setAgent_account_bank(bankAccount.getBank_name());
					transResult = transService.payTrans(sc, payVoucher);
				} else {
					throw new PbTransBusinessException(transToAdvance == null ? null : transToAdvance.getResMsg());
				}
			} else if (refPay == 3) {
				// 退款资金走园区清算
				payVoucher.setTrade_type(24);
				BankAccount bankAccount = BankAccountValueSetUtil.getAgentAccount(payVoucher, sc);
				payVoucher.setAgent_account_no(bankAccount.getAccount_no());
				payVoucher.setAgent_account_name(bankAccount.getAccount_name());
				payVoucher.setAgent_account_bank(bankAccount.getBank_name());
				transResult = transService.payTrans(sc, payVoucher);
			}
		} else {
			transResult = transService.payTrans(sc, payVoucher);
			log.info("凭证号：" + payVoucher.getPay_voucher_code());
		}
		// 给由银行返回自动给支付申请中的银行回单号赋值
		PbUtil.batchSetValue(reqList, "agent_business_no", payVoucher.getAgent_business_no());
		total.middle("+++++++++++调用银行核心系统转账耗时：");

		// Any result other than status 0, including no result at all, is raised as
		// PbTransException, so the caller marks it as a failed transfer.
		if (transResult != null && transResult.getResStatus() == 0) {
			List<PayVoucher> vouList = new ArrayList<PayVoucher>();
			vouList.add(payVoucher);

		} else {
			throw new PbTransException(transResult == null ? null : transResult.getResMsg());
		}
	}
	
	
	/**
	 * 包括签章，校验
	 * 
	 * @param sc
	 * @param payVoucherList
	 * @param recordType
	 */
	@Override
	public void acceptCommonSignPayVoucher(Session sc, List<PayVoucher> payVoucherList, int recordType) {
		acceptCommonSignPayVoucher(sc, payVoucherList, recordType, true);
	}

	@Override
	public void sepcialPay(Session sc, PayVoucher p, String accountType) throws Exception {
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", p.getAdmdiv_code());
		int has_advance = PbParameters.getIntParameter("advance.acct.bank");
		List<PayVoucher> list = new ArrayList<PayVoucher>();
		list.add(p);

		// Funds are requested first only for non-cash vouchers when advance.acct.bank is not 2;
		// cash vouchers go straight to payment.
		if (!cashCode.equals(p.getSet_mode_code()) && 2 != has_advance) {
			// 记录当前凭证号；
			String payVoucherCode = p.getPay_voucher_code();
			String returnMsg;
			if (StringUtil.isEmpty(p.getBatch_no())) {
				try {
					returnMsg = this.batchReqMoney(sc, list, accountType);
				} catch (SocketTimeoutException es) {
					throw new SocketTimeoutException("请款超时");
				} catch (Exception e) {
					throw new RuntimeException("请款失败");
				}
			} else {
				try {
					returnMsg = this.batchReqMoney(sc, list, accountType);
				} catch (SocketTimeoutException es) {
					throw new SocketTimeoutException("请款超时");
				} catch (Exception e) {
					throw new RuntimeException("请款失败");
				}
			}
			for (PayVoucher rp : list) {
				rp.setTransReqId(rp.getAgent_business_no());
			}
			// A returned message containing "超时" is rethrown as a timeout so callers can tell it
			// apart from other funding failures.
			if (!StringUtil.isEmpty(returnMsg) && returnMsg.contains("超时")) {
				throw new SocketTimeoutException(returnMsg);
			}

			if (!StringUtil.isEmpty(returnMsg)) {
				throw new RuntimeException(returnMsg);
			}
			// 恢复原凭证号后再签章
			p.setPay_voucher_code(payVoucherCode);

			// If payment fails after funds were requested, the request is written off before the
			// error is rethrown.
			try {
				this.acceptCommonSignPayVoucher(sc, list, 0);
			} catch (Exception e) {
				this.writeoffVoucher(sc, list);
				throw new Exception(e);
			}
		} else {
			this.acceptCommonSignPayVoucher(sc, list, 0);
		}

	}

}
