/*
 * Runs the non-tax demand note voucher workflow. It loads paged voucher lists, back-fills payee
 * account columns, performs a transfer per voucher, and signs vouchers in groups. It then sends
 * them through the voucher library, either to the organisation that owns the payee account or to
 * an organisation type read from a per-division parameter, and it can also resend vouchers, return
 * them to finance and cancel stamps. Every method first changes fields on the voucher objects and
 * then calls billEngine.updateBill with the exact column names it changed. All collaborators start
 * null and must be injected through the setters before any business method runs.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.nontax.DemandNoteDetail;
import grp.pt.pb.nontax.DemandNoteVoucher;
import grp.pt.pb.nontax.INontaxService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 非税收款 service 具体实现
 */
public class NontaxServiceImpl implements INontaxService {

	/**
	 * Shared by every method and also handed to each TimeCalculator, so timing lines go to the
	 * same log.
	 */
	private static Logger log = Logger.getLogger(NontaxServiceImpl.class);

	private BillEngine billEngine = null; // 核心平台，持久访问引擎

	private PayCommonService payCommonService = null; // 实拨常用方法service

	private IBankAccountService bankAccountService = null; // 单位账户管理Service

	private IBaseBizService baseBizService = null; // 核心平台业务

	private IPbLogService logService = null; // 日志service

	/**
	 * Each newTransExecute call in this class goes through this object; exceptions thrown inside a
	 * doExecute body come back out of that call.
	 */
	private ISmalTrans smallTrans = null; // 事务边界类

	private ITransService transService = null; // 转账

	private IPbConfigService configService = null;// 核心配置接口

	/**
	 * 加载 非税收款 列表
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ReturnPage loadDemanDnotes(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		// 获取 非税收款 业务类型ID
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.nontaxvoucher");
		// The bill type id comes from the pay.billtype.nontaxvoucher parameter, so the page only
		// holds rows of that voucher type.
		return payCommonService.loadPageDataByBillType(sc, fieldNames, obj,
				page, billTypeId);
	}

	/**
	 * 非税收款 补录账户信息
	 * 
	 */
	@SuppressWarnings({"unchecked"})
	public void addAccountForDemanDNote(Session sc, DemandNoteVoucher note)
			throws Exception {
		// Each value is passed through quote, so the Set receives ready-made SQL literals rather
		// than bound parameters.
		Set set = new Set();
		set.add("payee_account_no", quote(note.getPayee_account_no()));
		set.add("payee_account_name", quote(note.getPayee_account_name()));
		set.add("payee_account_bank", quote(note.getPayee_account_bank()));
		set.add("payee_account_bank_no", quote(note.getPayee_account_bank_no()));

		Where where = new Where();
		where.add(new Eq("demandnote_voucher_id", note.getDemandnote_voucher_id()));

		// The update targets the note's own bill type and matches on its voucher id, so only that
		// one row changes.
		billEngine.updateBill(sc, note.getBill_type_id(), set, where);

		// saveTaskLogInfo takes a list, so the single note is wrapped in a one-element list.
		List<DemandNoteVoucher> list = new ArrayList<DemandNoteVoucher>(1);
		list.add(note);
		logService.saveTaskLogInfo(sc, list, "补录非税收款账户信息");
	}

	// 拼接为SQL字符串常量，单引号转义
	private static String quote(String value) {
		// Single quotes are doubled, so O'Brien becomes 'O''Brien'; String.valueOf turns a null
		// value into the text null, giving 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * 支付
	 * 
	 * @param pay
	 *            是否实拨
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void pay(final Session sc,
			final List<DemandNoteVoucher> vouchers, boolean pay) throws Exception {
		// Marks timing points through the whole batch; the closures below call middle on it for
		// each voucher.
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.nontaxvoucher");

		// 如果明细为空，加载明细
		if (ListUtils.isEmpty(vouchers.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(vouchers);
			List<DemandNoteDetail> details = (List<DemandNoteDetail>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			// Details are matched to their vouchers by the demandnote_voucher_id column.
			PbUtil.setBillDetails(vouchers, details, "demandnote_voucher_id");
		}

		// Collects one 【code】:message entry per failed voucher. The loop can then go on with the
		// remaining vouchers and report every failure together at the end.
		final StringBuffer vouCodeStr = new StringBuffer();
		// Reused for every voucher; after the transfer closure it still holds the current voucher,
		// which the signing closure below sends.
		List<DemandNoteVoucher> tempList = new ArrayList<DemandNoteVoucher>(1);

		// 签章后数据包是否录入凭证库
		final int isSend = PbParameters
				.getIntParameter("pb.isSendPayVoucher");

		for (final DemandNoteVoucher voucher : vouchers) {
			// 签章成功标志
			boolean sendabled = true;
			try {
				// Each voucher's lock, transfer and write-back run inside their own
				// newTransExecute call, and any exception from it is caught just below.
				smallTrans.newTransExecute(new ISmallTransService() {

					public void doExecute() throws Exception {
						total.middle("+++++++++++转账开始，凭证号:"
								+ voucher.getDemandnote_voucher_code());
						tempList.clear();
						tempList.add(voucher);

						// 加锁：待处理状态
						lockBillForTrans(sc, voucher, "business_type",
								1,
								voucher.getBusiness_type());

						// Columns that updateBill writes back once the transfer succeeds; every
						// setter below must have its column listed here or the change is not
						// saved.
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("pay_date");
						updateFields.add("payDate");
						updateFields.add("payUser_code");
						updateFields.add("agent_business_no");
						updateFields.add("business_type");
						updateFields.add("trade_type");
						updateFields.add("tra_no");
						updateFields.add("pay_bank_no");
						updateFields.add("last_ver");
						updateFields.add("manual_trans_flag");

						voucher.setPay_date(DateTimeUtils.nowDatetime());
						voucher.setPayDate(PbUtil.getCurrDate());
						voucher.setPayUser_code(sc.getUserCode());
						voucher
								.setBusiness_type(1);

						// The paying bank number is taken from the network record of the session's
						// own organisation; a blank number aborts this voucher before any transfer
						// call.
						BanknetzDTO bank = StaticApplication
								.getNetworkService()
								.loadBanknetzDTOByBankId(
										sc.getBelongOrgId());
						if (StringUtil.isBlank(bank.getBank_no())) {
							throw new PbException("当前用户所在网点未维护网点行号，请先进行维护！");
						}
						voucher.setPay_bank_no(bank.getBank_no());

						// 转账状态
						voucher.setTrade_type(91);
						// 保存任务日志-开始记账
						logService.saveTaskLogInfo(sc, tempList, "税款缴库");
						TransReturnDTO transResult = null;

						// When pay is true, payTrans is used and its dictate number is kept as
						// tra_no. Otherwise manTrans is used and the voucher is marked with
						// manual_trans_flag = 1.
						if (pay) {
							transResult = transService.payTrans(sc, voucher);
						} else {
							transResult = transService.manTrans(sc, voucher);
							// 人工标志
							voucher.setManual_trans_flag(1);
						}
						// Any result status other than 0 throws, so the write-back at 215 runs
						// only for a successful transfer.
						if (transResult == null
								|| transResult.getResStatus() != 0) {
							throw new PbTransException(transResult
									.getResMsg());
						} else {
							if (pay) {
								voucher.setTra_no(transResult
										.getPayDictateNo());
							}
							billEngine.updateBill(sc, updateFields, tempList,
									false);
							total.middle("+++++++++++转账结束，凭证号:"
									+ voucher.getDemandnote_voucher_code());
						}
					}
				});
			} catch (Exception e) {
				// A failed transfer clears this flag, so no signing is attempted for that voucher.
				sendabled = false;
				log.error("支付失败：原因：", e);
				vouCodeStr.append("【" + voucher.getCode() + "】:"
						+ e.getMessage());
				
			}
			// 签章 :签章开关为是：并且，转账成功，否则不进行签章
			if (isSend == 1 && sendabled) {
				try {
					smallTrans.newTransExecute(new ISmallTransService() {

						public void doExecute() throws Exception {
							sendDemanDNotesToPBC(sc, tempList);
						}
					});

				} catch (Exception e) {
					log.error("签章异常，凭证号【"
							+ voucher.getCode()
							+ "】:", e);
				}
			}
		}
		// If even one voucher failed, all collected messages are thrown together as a single
		// PbException after the loop.
		if (vouCodeStr.length() != 0) {
			throw new PbException(vouCodeStr.toString());
		}
		log.info("支付完成");
		total.stop();
	}

	/**
	 * 发送非税收款 给人行
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void sendDemanDNotesToPBC(Session sc,
			final List<DemandNoteVoucher> vouchers) throws Exception {
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.nontaxvoucher");
		// 如果明细为空，加载明细
		if (ListUtils.isEmpty(vouchers.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(vouchers);
			List<DemandNoteDetail> details = (List<DemandNoteDetail>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);

			PbUtil.setBillDetails(vouchers, details, "demandnote_voucher_id");
		}

		List<String> updateFields = new ArrayList<String>();
		updateFields.add("send_flag");
		updateFields.add("send_date");
		updateFields.add("sendUser_code");
		updateFields.add("last_ver");
		updateFields.add("voucher_query_flag");

		// One timestamp is shared by all vouchers, so the whole batch records the same send_date.
		final Timestamp now = DateTimeUtils.nowDatetime();
		final Map<String, List<DemandNoteVoucher>> map = new HashMap<String, List<DemandNoteVoucher>>();
		// Groups vouchers by payee account number. For example, accounts A, A, B give two groups,
		// [v1, v2] and [v3]. The send flags are set on every voucher here before any group is
		// processed.
		for(DemandNoteVoucher voucher: vouchers){
			voucher.setSend_flag(1);
			voucher.setSendUser_code(sc.getUserCode());
			voucher.setSend_date(now);
			voucher.setVoucher_query_flag(0);
			
			List<DemandNoteVoucher> list = map.get(voucher.getPayee_account_no());
			if(null == list) {
				list = new ArrayList<DemandNoteVoucher>();
				list.add(voucher);
				map.put(voucher.getPayee_account_no(), list);
			} else {
				list.add(voucher);
			}
		}
		// Each account group gets its own newTransExecute call. The first group that fails is
		// wrapped in a PbException and stops the loop, so later groups are never sent.
		for (final Map.Entry<String, List<DemandNoteVoucher>> entry : map.entrySet()) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					
					public void doExecute() throws Exception {
						// The account is looked up with the fixed type argument "91" and the
						// group's account number; a missing account fails only this group's call.
						BankAccount account = bankAccountService
								.getAccountByAccountNo(
										"91",
										entry.getKey(), null);
						if(null == account) {
							throw new PbException("非税收款账户未维护，账号为：" + entry.getKey());
						} 
						List<DemandNoteVoucher> list = entry.getValue();
						logService.saveTaskLogInfo(sc, list,"缴款凭证发送人行");
						// 签章
						signDamandNote(sc, list);
						billEngine.updateBill(sc, updateFields, list,
								true);
						// The destination is the org code of the account that owns the payee
						// account number, not a configured org type.
						sendDamandNote(sc, account.getOrg_code(), list);
					}
				});
			} catch (Exception e) {
				throw new PbException(e);
			}
		}
		
		
	}

	/**
	 * 发送非税收款 给财政
	 * 
	 */
	public void sendDemanDNotesToFin(Session sc,
			final List<DemandNoteVoucher> vouchers) throws Exception {
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.nontaxvoucher");
		// Ids are collected in the same pass that sets the send fields; the details for all of
		// them are then always loaded, whatever details the vouchers already hold.
		long[] mainIds = new long[vouchers.size()];
		int i = 0;
		for (DemandNoteVoucher voucher : vouchers) {
			mainIds[i++] = voucher.getId();
			voucher.setSendUser_code(sc.getUserCode());
			voucher.setSend_date(DateTimeUtils.nowDatetime());
			voucher.setFin_send_flag(1);
			voucher.setVoucher_query_flag(1);
			// 回单状态为：人行已回单
			voucher.setVoucher_status("12");
			voucher.setVoucher_status_des("人行已回单");
		}
		List<DemandNoteDetail> detailList = (List<DemandNoteDetail>) payCommonService
				.loadDetailsByBill(sc, billTypeId, mainIds, null);

		PbUtil.setBillDetails(vouchers, detailList, "demandnote_voucher_id");

		logService.saveTaskLogInfo(sc, vouchers, "缴款通知单回单发送");

		List<String> updateFields = new ArrayList<String>();
		updateFields.add("sendUser_code");
		updateFields.add("send_date");
		updateFields.add("last_ver");
		updateFields.add("fin_send_flag");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		updateFields.add("voucher_query_flag");

		billEngine.updateBill(sc, updateFields, vouchers, false);

		// The destination org type is a parameter keyed by the first voucher's administrative
		// division, so the batch should share one division. A missing setting throws before
		// anything is sent.
		String desOrgType = PbParameters
				.getParameterValue(
						"pb.nontax.fin.org.type", vouchers.get(0).getAdmdiv_code());
		
		if(desOrgType == null){
			throw new PbException("区划："+vouchers.get(0).getAdmdiv_code()+" 私有参数："+"pb.nontax.fin.org.type"+" 未配置！");
		}
		sendDamandNote(sc, desOrgType, vouchers);
	}

	/**
	 * 退回非税收款 给财政
	 * 
     传入退回财政原因
     
	 * 
	 */
	public void returnDemanDNotesToFin(Session sc,
			List<DemandNoteVoucher> vouchers, String return_reason)
			throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("return_reason");
		updateFields.add("business_type");
		updateFields.add("fin_voucher_status");
		updateFields.add("fin_voucher_status_des");
		updateFields.add("last_ver");
		for (DemandNoteVoucher voucher : vouchers) {
			// Each voucher gets business_type = 2, the given reason, and fin_voucher_status "22"
			// with the label for returned to finance.
			voucher.setBusiness_type(2);
			voucher.setReturn_reason(return_reason);
			voucher.setFin_voucher_status("22");
			voucher.setFin_voucher_status_des("已退回财政");
		}
		logService.saveTaskLogInfo(sc, vouchers, "缴款通知单退回");
		billEngine.updateBill(sc, updateFields, vouchers, false);

		// returnback2EVoucher takes the reason as an array, so the single reason is wrapped in a
		// one-element array.
		String[] ret = { return_reason };
		baseBizService.returnback2EVoucher(sc, vouchers, ret);
	}

	/**
	 * Sets field to newValue on the bill and writes only that column, adding a where clause that
	 * the stored value still equals oriValue. Two concurrent callers therefore cannot both move
	 * the row from the same starting value.
	 */
	private void lockBillForTrans(Session sc, Billable bill, String field,
			Object newValue, Object oriValue) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);

		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);

		PlatformUtils.setProperty(bill, field, newValue);

		billEngine.updateBill(sc, updateFields, new Where()
				.addLogic(new Eq(field, oriValue)), bills, false);
	}

	/**
	 * 发送非税收款单给人行（重新发送）
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void sendDemandNotePbcAgain(Session sc,
			List<DemandNoteVoucher> vouchers) throws Exception {
		Map<String, List<DemandNoteVoucher>> map = new HashMap<String, List<DemandNoteVoucher>>();
		for(DemandNoteVoucher voucher: vouchers){
			// Only the query flag is reset here; send_flag, send date and stamps are left
			// unchanged, and no signing happens on a resend.
			voucher.setVoucher_query_flag(0);
			
			List<DemandNoteVoucher> list = map.get(voucher.getPayee_account_no());
			if(null == list) {
				list = new ArrayList<DemandNoteVoucher>();
				list.add(voucher);
				map.put(voucher.getPayee_account_no(), list);
			} else {
				list.add(voucher);
			}
		}
		// The source org type is read once and shared by all group closures.
		final String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		for (final Map.Entry<String, List<DemandNoteVoucher>> entry : map.entrySet()) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					
					public void doExecute() throws Exception {
						List<DemandNoteVoucher> list = entry.getValue();
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("voucher_query_flag");
						updateFields.add("last_ver");
						// The reset query flag is saved before the account check, inside the same
						// newTransExecute call.
						billEngine.updateBill(sc, updateFields, list, false);
						
						BankAccount account = bankAccountService
								.getAccountByAccountNo(
										"91",
										entry.getKey(), null);
						if(null == account) {
							throw new PbException("非税收款账户未维护，账号为：" + entry.getKey());
						} 
						
						AsspOperatorAdapter adapter = new AsspOperatorAdapter();
						// The first voucher of the group supplies the division, voucher type and
						// year, while the voucher numbers cover the whole group.
						adapter.asspSendVoucher(list.get(0).getAdmdiv_code(), srcOrgType, account.getOrg_code(), list.get(0).getVt_code(), getBillNos(list), list.get(0).getYear());
					}
				});
			} catch (Exception e) {
				throw new PbException(e);
			}
		}
		
		
	}

	/**
	 * 重新发送给财政
	 * 
	 */
	public void sendDemandNoteFinAgain(Session sc,
			List<DemandNoteVoucher> vouchers) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("fin_voucher_query_flag");
		updateFields.add("last_ver");
		// Sets fin_voucher_query_flag to 0 on every voucher before the update writes that column.
		PbUtil.batchSetValue(vouchers, "fin_voucher_query_flag", 0);
		billEngine.updateBill(sc, updateFields, vouchers, false);

		AsspOperatorAdapter adapter = new AsspOperatorAdapter();
		// The destination comes from the same per-division parameter as sendDemanDNotesToFin, so a
		// resend reaches the same org type as the first send.
		String desOrgType = PbParameters
				.getParameterValue("pb.nontax.fin.org.type",
						vouchers.get(0).getAdmdiv_code());
		if(desOrgType == null){
			throw new PbException("区划："+vouchers.get(0).getAdmdiv_code()+" 私有参数："+"pb.nontax.fin.org.type"+" 未配置！");
		}
		String[] voucherNos = getBillNos(vouchers);
		String srcOrgType = PbParameters
				.getStringParameter("pb.ori.org_type");
		adapter.asspSendVoucher(vouchers.get(0).getAdmdiv_code(), srcOrgType,
				desOrgType, vouchers.get(0).getVt_code(), voucherNos, vouchers
						.get(0).getYear());
	}

	/**
	 * Returns voucher codes in list order; an empty list gives an empty array.
	 */
	public String[] getBillNos(List<DemandNoteVoucher> list) {
		String[] billNos = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			billNos[i] = list.get(i).getCode();
		}
		return billNos;
	}

	/**
	 * 非税缴款通知单签章
	 * 
	 * @param list
	 * @throws Exception
	 */
	private void signDamandNote(final Session sc,
			final List<DemandNoteVoucher> list) throws Exception {
		// The whole signing step runs inside one newTransExecute call, nested in the caller's own
		// call when it comes from sendDemanDNotesToPBC.
		smallTrans.newTransExecute(new ISmallTransService() {

			public void doExecute() throws Exception {
				List<DemandNoteVoucher> voucherList = new ArrayList<DemandNoteVoucher>();
				if (ListUtils.isEmpty(list)) {
					throw new PbException("签章凭证库传入单据列表为空！");
				}
				// Only vouchers with signStamp_flag 0 are picked and marked as signed; vouchers
				// already signed are skipped, so repeated calls do not sign them twice.
				for (DemandNoteVoucher voucher : list) {
					if (0 == voucher.getSignStamp_flag()) {
						voucher.setSignStamp_flag(1);
						voucher.setVoucherFlag(0);
						voucherList.add(voucher);
					}
				}
				// If every voucher was already signed, nothing is updated or sent to the signing
				// interface.
				if (ListUtils.isEmpty(voucherList))
					return;
				List<String> updateFields = new ArrayList<String>();
				updateFields.add("signStamp_flag");
				billEngine
						.updateBill(sc, updateFields, voucherList, true);
				// 调用签章方法
				TimeCalculator tc = new TimeCalculator(log);
				// Double cast through List<?> lets the voucher list be passed where a
				// List<Billable> is needed without copying it.
				List<Billable> bills = (List<Billable>)(List<?>)voucherList;
				String admDivCode = (String) PlatformUtils.getProperty(bills.get(0), "admdiv_code");
				String vtCode = (String) PlatformUtils.getProperty(bills.get(0), "vt_code");
				AsspOperator asspOperator = new AsspOperatorAdapter();
				tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章开始");
				// Maps each stamp info key to the vouchers that use that stamp. Each key is signed
				// separately with its own business XML and stamp XML, and an empty map signs
				// nothing even though the flags were already written.
				Map<String, List<Billable>> stampVoucherRelMap = configService.getStampVoucherRelation(sc,
						vtCode, bills);
				tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章耗时：");
				if (!stampVoucherRelMap.isEmpty()) {
					for (Map.Entry<String, List<Billable>> entry : stampVoucherRelMap.entrySet()) {
						tc.middle("+++++++++获取签章报文、凭证报文开始");
						List<Billable> lists = entry.getValue();
						String stampInfo = entry.getKey();
						byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, lists);
						String stampXml = configService.getStampXml(sc, stampInfo);
						tc.middle("+++++++获取报文耗时：");
						// 调用签章接口
						tc.middle("+++++++调用凭证库接口签章发送开始");
						try {
							asspOperator.asspSignStampByNos(admDivCode, lists.get(0).getYear(), 
									vtCode, bizXmlBytes, stampXml);
						} catch (Exception e) {
							log.error("凭证签章失败", e);
							throw new CommonException("", "签章异常:"
									+ e.getMessage() + "!");
						}
					}
					tc.middle("+++++++++++++++调用凭证库接口签章耗时：");
				}
				tc.stop();
				
			}
			
		});
	}

	/**
	 * 获取凭证报文
	 * 
	 */
	public byte[] getBizXmlBytes(Session sc, String admDivCode,
			String vtCode, List<? extends Billable> dtoList) {
		// Voucher numbers are taken from the codes in list order, matching the order of dtoList
		// passed to the XML assembler.
		String[] voucherNos = new String[dtoList.size()];
		for (int i = 0; i < voucherNos.length; i++) {
			voucherNos[i] = dtoList.get(i).getCode();
		}
		XmlAssembleHandler assembleHandler = new XmlAssembleHandler();
		String bizXml = assembleHandler.assembleBizXml(sc, admDivCode, vtCode, voucherNos, dtoList);
		try {
			// The XML is encoded as GBK; if that charset is unsupported, the trace is printed and
			// null is returned.
			return bizXml.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 非税缴款通知单签章发送
	 * 
	 */
	public void sendDamandNote(Session sc, String desOrgType,
			List<DemandNoteVoucher> list) throws Exception {
		AsspOperator asspOperator = new AsspOperatorAdapter();
		
		if (ListUtils.isEmpty(list)) {
			throw new PbException("发送凭证库传入单据列表为空！");
		}
		// Division, voucher type and year come from the first voucher only, while the voucher
		// numbers cover the whole list.
		String admDivCode = list.get(0).getAdmdiv_code();
		String vtCode = list.get(0).getVt_code();
		int year = list.get(0).getYear();
		String srcOrgType = PbParameters.getStringParameter(
				"pb.ori.org_type");
		String[] voucherNo = getBillNos(list);
		try {
			// Any send failure is logged and rethrown as a CommonException with the "发送异常:"
			// prefix.
			asspOperator.sendVoucherFullSigns(admDivCode, year, srcOrgType, desOrgType, vtCode, voucherNo);
		} catch (Exception e) {
			log.error("凭证发送失败", e);
			throw new CommonException("", "发送异常:"
					+ e.getMessage() + "!");
		}
	}
	
	/**
	 * Plain injection accessors; nothing else in the class sets these fields.
	 */
	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}

	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	/**
	 * 撤销签章
	 * 
	 */
	public void cancelStamp(Session sc,
			List<DemandNoteVoucher> list) throws Exception {
		try {
			List<DemandNoteVoucher> voucherList = new ArrayList<DemandNoteVoucher>();
			// Only vouchers with signStamp_flag 1 are reset to 0; unsigned ones are left out of
			// both the update and the cancel call.
			for (DemandNoteVoucher voucher : list) {
				if (1 == voucher.getSignStamp_flag()) {
					voucherList.add(voucher);
					voucher.setSignStamp_flag(0);
				}
			}
			if (ListUtils.isEmpty(voucherList))
				return;
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("signStamp_flag");
			billEngine.updateBill(sc, updateFields, voucherList, false);
			logService.saveTaskLogInfo(sc, voucherList, "撤销签章");
			AsspOperator asspOperator = new AsspOperatorAdapter();
			
			String admDivCode = voucherList.get(0).getAdmdiv_code();
			String vtCode = voucherList.get(0).getVt_code();
			int year = voucherList.get(0).getYear();
			String[] voucherNos = getBillNos(voucherList);
			// Stamps are cancelled by voucher number, using the division, voucher type and year of
			// the first selected voucher.
			asspOperator.cancelStamp(admDivCode,vtCode,year, voucherNos);
		} catch (Exception e) {
			log.error("撤销签章失败", e);
			throw new CommonException("", "撤销异常:"
					+ e.getMessage() + "!");
		}
	}
}
