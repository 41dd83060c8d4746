/*
 * Handles non-tax payable vouchers from payment-code lookup through bank confirmation, refund
 * transfer and refund confirmation. queryPayCode rejects a payment code that already has a
 * voucher, then sends a new voucher to the adapter. nontaxConfrim and confirmBackPayableVoucher
 * stamp vouchers with a transaction code and user or time data, persist selected columns through
 * billEngine and forward them through bizService. payBackPayableVoucher runs each refund transfer
 * in its own small transaction through transService, so one failure does not roll back the others.
 * Collaborators are injected through the setters and must be set before any service method runs.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.INontaxPayableService;
import grp.pt.pb.nontax.adapter.util.NontaxExConstant;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 非税应付凭证
 *
 */
public class NontaxPayableServiceImpl implements INontaxPayableService {
	private static Logger log = Logger.getLogger(NontaxPayableServiceImpl.class);
	/**
	 * Generic bill persistence used for every load and update here; the columns written are always
	 * named explicitly, so fields left out of a list are not saved.
	 */
	private BillEngine billEngine;
	private PayCommonService payCommonService;
	private IBaseBizService bizService;
	private ITransService transService;
	private ISmalTrans smallTrans;
	private IPbLogService logService;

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

	public IBaseBizService getBizService() {
		return bizService;
	}

	public void setBizService(IBaseBizService bizService) {
		this.bizService = bizService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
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

	@Override
	public ReturnPage loadNontaxVoucher(Session sc, List<String> fieldNames, long billTypeId, ConditionObj obj,
			Paging page) throws Exception {
		// Pure delegation: paging and the field list are handled by the common service for the
		// given bill type.
		return payCommonService.loadPageDataByBillType(sc, fieldNames, obj, page, billTypeId);
	}

	@Override
	public void queryPayCode(Session sc, String payCode, String admdivCode) throws Exception {
		List<Billable> billList = null;
		try {
			
			// 根据缴款码去【非税应付凭证表】查询是否已存在，如果存在则不允许再生成！
			long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxpayable");

			// Vouchers are looked up by pay_code alone, so a code already present under any year
			// or division is rejected.
			Where where = new Where();
			where.add(new Eq("1", 1));
			// 单引号转义，防止拼接SQL注入
			where.and(new Eq("pay_code", "'" + String.valueOf(payCode).replace("'", "''") + "'"));
			@SuppressWarnings("unchecked")
			List<PayableVoucher> payableVouchers = (List<PayableVoucher>) billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);

			if (ListUtils.isNotEmpty(payableVouchers)) {
				// This duplicate error is caught below and rethrown wrapped in PbException like
				// any other failure.
				throw new NontaxException(NontaxExConstant.PAYCODE_EXCEPTION);
			}
			
			billList = new ArrayList<Billable>();
			PayableVoucher payableVoucher = new PayableVoucher();
			payableVoucher.setPay_code(payCode);
			payableVoucher.setPay_mode("11");
			payableVoucher.setVt_code("2601");
			payableVoucher.setYear(PbUtil.getCurrYear());
			// The payment code also serves as the voucher code of the new voucher.
			payableVoucher.setPayable_voucher_code(payCode);
			payableVoucher.setAdmdiv_code(admdivCode);
			billList.add(payableVoucher);

			// The voucher is only handed to the adapter here; nothing is saved through billEngine
			// in this method.
			bizService.sendToAdapater(sc, billList);
		} catch (Exception e) {
			log.error("查询缴款码失败，原因：", e);
			throw new PbException(e);
		}
	}
	
	@Override
	public void nontaxConfrim(Session sc, List<PayableVoucher> payableVouchers, int flag) throws Exception {	
		try {
			// Only the first voucher is stamped and sent to the adapter, while the whole list is
			// logged and updated; callers are expected to pass a single voucher.
			PayableVoucher payableVoucher = payableVouchers.get(0);
			payableVoucher.getBank_trans_no();
			payableVoucher.setBusiness_type(1);

			
			// flag 0 validates the matching bank statement first, so a mismatched account aborts
			// before anything is written; flag 1 marks a manual confirmation; any other value
			// skips both branches.
			if(flag == 0){
				//校验收款账号并标记对应流水已匹配
				updateBankStatements(sc,payableVoucher);
			}else if(flag == 1){
				
				payableVoucher.setMan_business_type(1);
			}
			
			
			// 非税交易编码
			payableVoucher.setVt_code("2612");
			// Date and time are read from two separate Date instances, formatted as yyyyMMdd and
			// HHmmss.
			payableVoucher.setCfm_date(DateUtil.DateToString(new Date(), "yyyyMMdd"));
			payableVoucher.setCfm_time(DateUtil.DateToString(new Date(), "HHmmss"));
			payableVoucher.setPay_bank_code(sc.getBankcode());
			payableVoucher.setPayUser_code(sc.getUserCode());
			payableVoucher.setPayUser_name(sc.getUserName());
			payableVoucher.setPay_mode("11");

			// The task log is written before the update, so a later update failure still leaves a
			// log entry.
			logService.saveTaskLogInfo(sc, payableVouchers, "缴款确认");

			// The column list must include every field set above for it to be persisted; vt_code
			// is absent, so it only travels to the adapter.
			List<String> updateField = updateFields();

			billEngine.updateBill(sc, updateField, payableVouchers, false);
			
			List<Billable> billList = new ArrayList<Billable>();
			billList.add(payableVoucher);

			bizService.sendToAdapater(sc, billList);

		} catch (Exception e) {
			log.error("人工确认失败，原因：", e);
			throw new PbException(e);
		}
	}

	/**
	 * Columns written on confirmation; pay account and bank transaction fields keep whatever
	 * values the caller set on the voucher.
	 */
	private List<String> updateFields() {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("business_type");
		updateFields.add("man_business_type");
		updateFields.add("bank_trans_no");
		updateFields.add("pay_account_no");
		updateFields.add("pay_account_name");
		updateFields.add("pay_account_bank");
		updateFields.add("cfm_date");
		updateFields.add("cfm_time");
		updateFields.add("pay_bank_code");
		updateFields.add("payUser_code");
		updateFields.add("payUser_name");
		updateFields.add("pay_mode");
		return updateFields;
	}

	/***
	 * 根据银行流水表更新银行流水的状态
	 * @param sc
	 * @param payableVoucher
	 */
	private void updateBankStatements(Session sc, PayableVoucher payableVoucher) {
		try {
			// Statements are found by tra_no equal to the voucher's bank transaction number, and
			// only the first match is checked and marked.
			long billTypeId = Parameters.getLongParameter("pay.billtype.nontax.statements");
			Where where = new Where();
			where.add(new Eq("1", "1"));
			// 单引号转义，防止拼接SQL注入
			where.and(new Eq("tra_no", "'" + String.valueOf(payableVoucher.getBank_trans_no()).replace("'", "''") + "'"));
			@SuppressWarnings("unchecked")
			List<NontaxBankStatements> bankStatements = (List<NontaxBankStatements>) billEngine.loadBillByBillType(sc, billTypeId,
					null, where, null, null);
			// Inter-bank payments (is_inter_bank 1) compare the statement payee with the bank's
			// collection account for the voucher; same-bank payments compare it with the voucher's
			// own payee account.
			if (payableVoucher.getIs_inter_bank() == 1) {
				BankAccount bankAccount = BankAccountValueSetUtil.getNontaxAcctOfBank(payableVoucher, sc);
				if (bankAccount == null) {
					throw new NontaxException("请先维护银行代收户！");
				}
				if (!StringUtil.equals(bankAccount.getAccount_no(),
						bankStatements.get(0).getPayee_account_no())) {
					throw new NontaxException("跨行缴款，银行代收账号【" + bankAccount.getAccount_no() + ""
							+ "】与所选流水的收款账号【" + bankStatements.get(0).getPayee_account_no() + "】不一致！");
				}
			} else {
				if (!StringUtil.equals(payableVoucher.getPayee_account_no(),
						bankStatements.get(0).getPayee_account_no())) {
					throw new NontaxException("同行缴款，收款账号【" + payableVoucher.getPayee_account_no() + ""
							+ "】与所选流水的收款账号【" + bankStatements.get(0).getPayee_account_no() + "】不一致！");
				}
			}
			// Only is_match is written, and the whole loaded list is passed, but only the first
			// entry has been changed.
			bankStatements.get(0).setIs_match(1); // 1 流水已匹配
			List<String> updateField = new ArrayList<String>();
			updateField.add("is_match");
			billEngine.updateBill(sc, updateField, bankStatements, false);
		} catch (Exception e) {
			log.error("流水表更新失败，原因：", e);
			throw new PbException(e);
		}
	}

	@Override
	public void payBackPayableVoucher(Session sc, List<PayableVoucher> payableVoucher, boolean pay) throws Exception {
		// Collects per-voucher failure messages so every voucher is attempted before one combined
		// exception is raised at the end.
		StringBuilder sb = new StringBuilder();
		for (final PayableVoucher p : payableVoucher) {
			p.setPayUser_code(sc.getUserCode());
			p.setPayUser_name(sc.getUserName());
			try {
				// Each voucher runs in a new transaction, so a failed transfer rolls back only its
				// own log and update.
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						log.info("+++++++++++退付转账开始" + p.getPayable_voucher_code());
						List<Billable> list = new ArrayList<Billable>();
						list.add(p);
						// 保存交易日志
						logService.saveTaskLogInfo(sc, list, "退付转账");
						// 设置交易类型
						PlatformUtils.setProperty(p, "trade_type", 0);
						TransReturnDTO transResult = null;
						// pay true sends an automatic transfer; false records a manual transfer
						// and flags man_business_type so that column is persisted below.
						if (pay) {
							transResult = transService.payTrans(sc, p);
						} else {
							p.setMan_business_type(1);
							transResult = transService.manTrans(sc, p);
						}
						// A result status of 0 counts as success; pay_status becomes 1 and any
						// earlier error message is cleared.
						if (transResult != null && transResult.getResStatus() == 0) {
							p.setPay_status(1);
							p.setTrans_res_msg("");
							List<String> updateField = new ArrayList<String>();
							updateField.add("pay_status");
							updateField.add("payUser_code");
							updateField.add("payUser_name");
							updateField.add("bank_trans_no");
							updateField.add("man_business_type");
							updateField.add("trans_res_msg");
							billEngine.updateBill(sc, updateField, list, false);
							log.info("【" + p.getPayable_voucher_code() + "】退付转账完成；");
						} else {
							throw new PbTransException(transResult.getResMsg());
						}

					}
				});
			} catch (PbTransException pe) {
				// A transfer failure is recorded in a second new transaction, since the first one
				// rolled back; the message is cut to 100 by getAcurateLenString before storing,
				// and pay_status becomes -1.
				sb.append("【" + p.getPayable_voucher_code() + "】" + pe.getMessage());
				final String trans_res_msg = PbUtil.getAcurateLenString(pe.getMessage(), 100);
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						p.setPay_status(-1);
						p.setTrans_res_msg(trans_res_msg);
						List<String> updateField = new ArrayList<String>();
						updateField.add("pay_status");
						updateField.add("payUser_code");
						updateField.add("payUser_name");
						updateField.add("trans_res_msg");
						List<Billable> list = new ArrayList<Billable>();
						list.add(p);
						billEngine.updateBill(sc, updateField, list, false);
					}
				});
			} catch (Exception e) {
				// Other errors are only logged and reported; the voucher's stored status is left
				// unchanged.
				sb.append("【" + p.getPayable_voucher_code() + "】" + e.getMessage());
				log.error("退付转账失败，原因：", e);
			}
		}
		// Messages accumulate as 【code】reason per failed voucher, for example two failures give
		// one exception with both entries.
		if (StringUtil.isNotEmpty(sb.toString())) {
			throw new Exception(sb.toString());
		}
	}

	@Override
	public void confirmBackPayableVoucher(Session sc, List<PayableVoucher> payableVoucher) throws Exception {
		// Only business_type and confirm_date are persisted; vt_code is set just for the adapter
		// message.
		List<String> updateField = new ArrayList<String>();
		updateField.add("business_type");
		updateField.add("confirm_date");

		for (PayableVoucher p : payableVoucher) {
			p.setBusiness_type(1);
			// Each voucher gets its own timestamp taken inside the loop.
			Timestamp confirm_date = new Timestamp(System.currentTimeMillis());
			p.setConfirm_date(confirm_date);
			// 非税 交易编码
			p.setVt_code("2617");
		}
		logService.saveTaskLogInfo(sc, payableVoucher, "退付确认");
		billEngine.updateBill(sc, updateField, payableVoucher, false);

		bizService.sendToAdapater(sc, payableVoucher);
	}
	
	@Override
	public void deleteVoucherByVoucherId(Session sc, long billTypeId, long[] ids)
			throws Exception {
		// Deletion is delegated to the shared helper with the caller's bill type and ids.
		CommonMethod.deleteBill(sc, billTypeId, ids);
	}
}
