/*
 * Handles inter-bank transfer vouchers for non-tax payables: creating them from payables, paying
 * them, sending them to the adapter, recording received transfers from bank statements, and
 * undoing creation. Vouchers are grouped and stored through billEngine under the bill type from
 * pay.billtype.nontaxinterline. createInterlineVoucher links payables to vouchers through
 * interline_voucher_id, code and flag, and unCreateInterlineVoucher clears those links.
 * payInterlineVoucher and confirmInterlineReceive handle each item in its own small transaction
 * and catch per-item failures. They keep going and throw one combined exception at the end if
 * anything failed.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.DaoSupport;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.INontaxInterlineService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.InterlineReceiveVoucher;
import grp.pt.pb.nontax.model.InterlineVoucher;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All collaborators are supplied through the setters that follow.
 */
public class NontaxInterlineServiceImpl implements INontaxInterlineService{

	private static final Logger log = Logger.getLogger(NontaxInterlineServiceImpl.class);
	
	private ISmalTrans smalTrans;
	private BillEngine billEngine;
	private PayCommonService payCommonService;
	private ITransService transService;
	private IPbLogService logService;
	private IBaseBizService baseService;
	private DaoSupport daoSupport;
	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}
	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}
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
	public IBaseBizService getBaseService() {
		return baseService;
	}
	public void setBaseService(IBaseBizService baseService) {
		this.baseService = baseService;
	}
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	@Override
	public void createInterlineVoucher(Session sc, List<PayableVoucher> payables) throws Exception {
		try {
			if (ListUtils.isEmpty(payables)) {
				return;
			}
			long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxinterline");
			// The paying account number and name are set from the bank's non-tax account on every
			// payable before grouping, so the payables carry these values when createGroupBill
			// runs.
			for (PayableVoucher payable : payables) {
				BankAccount bankAccount = BankAccountValueSetUtil.getNontaxAcctOfBank(payable, sc);
				payable.setPay_account_no(bankAccount.getAccount_no());
				payable.setPay_account_name(bankAccount.getAccount_name());
			}
			// The bill engine groups the payables under the configured bill type; each returned
			// voucher's details are the payables placed in it, cast back to PayableVoucher below.
			@SuppressWarnings("unchecked")
			List<InterlineVoucher> interlineVouchers = (List<InterlineVoucher>) billEngine.createGroupBill(
					sc, billTypeId, payables, false);
			
			for (InterlineVoucher inVoucher : interlineVouchers) {
				List<Billable> payableVouchers = inVoucher.getDetails();
				for (Billable bill : payableVouchers) {
					PayableVoucher payble = (PayableVoucher)bill;
					payble.setInterline_voucher_id(inVoucher.getInterline_voucher_id());
					payble.setInterline_voucher_code(inVoucher.getInterline_voucher_code());
					payble.setInterline_flag(1);
				}
				// Total and current counts both equal the detail count; e.g. a voucher holding 3
				// payables gets total_count 3 and cur_count 3.
				inVoucher.setTotal_count(payableVouchers.size());
				inVoucher.setCur_count(payableVouchers.size());
				inVoucher.setVou_date(DateUtil.DateToString(new Date(),"yyyyMMdd"));
				// Each voucher draws its own pack number, so each one uses up one sequence value.
				inVoucher.setPack_no(getPackNo());
			}
			List<String> updateFields =  new ArrayList<String>();
			updateFields.add("interline_voucher_id");
			updateFields.add("interline_voucher_code");
			updateFields.add("interline_flag");
			// Only the listed fields are persisted. Payables are written first with their voucher
			// links, then vouchers with their counts, date and pack number.
			billEngine.updateBill(sc, updateFields, payables, false);
			updateFields.clear();
			updateFields.add("total_count");
			updateFields.add("cur_count");
			updateFields.add("vou_date");
			updateFields.add("pack_no");
			billEngine.updateBill(sc, updateFields, interlineVouchers, false);
		} catch (Exception e) {
			log.error("行间划转凭证生成失败，原因：", e);
			throw new NontaxException(e);
		}

	}
	@Override
	public void payInterlineVoucher(final Session sc,
			List<InterlineVoucher> interlineVouchers, final int pay_type) throws Exception {
		// The timer only logs progress marks; stop is reached only when every voucher succeeds,
		// because a failure throws first.
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
		if (ListUtils.isEmpty(interlineVouchers)) {
			return;
		}
		StringBuffer vouCodeStr = new StringBuffer();
		// Each voucher has its own transaction and try block, so a failure is recorded and the
		// loop carries on with the next voucher.
		for (final InterlineVoucher lineVoucher : interlineVouchers) {
			total.middle("+++++++++++转账开始，凭证号:"+lineVoucher.getInterline_voucher_code());
			try {
				smalTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						//乐观锁
						lockBillForTrans(sc, lineVoucher, "pay_flag", 1, lineVoucher.getPay_flag());
						// Runs after lockBillForTrans has tried to move pay_flag to 1 from the
						// voucher's in-memory value; the voucher is then logged as a transfer
						// task.
						List<InterlineVoucher> linList = new ArrayList<InterlineVoucher>();
						linList.add(lineVoucher);
						logService.saveTaskLogInfo(sc, linList, "行间划转转账");
						// These fields are written back only after a successful transfer.
						List<String> updateFields = new ArrayList<String>();
						updateFields.add("pay_date");
						updateFields.add("pay_time");
						updateFields.add("agent_business_no");// 授权支付令（HOST代理业务号）
						updateFields.add("pay_account_no");
						updateFields.add("pay_account_name");
						updateFields.add("pay_flag");
						updateFields.add("man_pay_flag");
						updateFields.add("accthost_seqid");
						updateFields.add("last_ver");
						
						lineVoucher.setPay_date(PbUtil.getCurrDate());
						lineVoucher.setPay_time(PbUtil.getCurrTime());
						TransReturnDTO transResult = null;
						lineVoucher.setTradeType("56");
						
						// pay_type 0 calls payTrans; any other value calls manTrans and marks the
						// voucher with man_pay_flag 1.
						if (pay_type == 0) {
							transResult = transService.payTrans(sc, lineVoucher);
						} else {
							transResult = transService.manTrans(sc, lineVoucher);
							lineVoucher.setMan_pay_flag(1);
						}
							// Success means a non-null result with status 0. The transfer id
							// becomes agent_business_no, and the bank transaction id fills
							// accthost_seqid only while that field is empty.
							if (transResult != null && transResult.getResStatus() == 0) {
								lineVoucher.setAgent_business_no(transResult.getTransId());
								
								if(StringUtils.isEmpty(lineVoucher.getAccthost_seqid())){
									lineVoucher.setAccthost_seqid(transResult.getBankTransId());
								}
	        					billEngine.updateBill(sc, updateFields, linList, false);
	        					total.middle("+++++++++++转账结束，凭证号:"+lineVoucher.getInterline_voucher_code());
							} else {
								throw new PbTransException(transResult.getResMsg());
							}
					}
				});
				
			} catch (Exception e) {
				log.error("支付失败：原因：", e);
				// Each failure is appended with the voucher's code, so the exception after the
				// loop lists every failed voucher.
				vouCodeStr.append("【" + lineVoucher.getCode() + "】:" + e.getMessage());
			}
		}
		if (vouCodeStr.length() != 0) {
			throw new NontaxException(vouCodeStr.toString());
		}
		total.stop();
		log.info("转账成功！");
	}
	@Override
	public void sendInterlineVoucher(Session sc, List<InterlineVoucher> interlineVouchers) throws Exception {
		try {
			if (ListUtils.isEmpty(interlineVouchers)) {
				return;
			}
			long billTypeId = Parameters.getLongParameter("pay.billtype.nontaxinterline");
			// Details are loaded only when the first voucher has none. They are then attached to
			// every voucher in the list by matching interline_voucher_id.
			if (ListUtils.isEmpty(interlineVouchers.get(0).getDetails())) {
				long[] ids = BillUtils.getBillIds(interlineVouchers);
				@SuppressWarnings("unchecked")
				List<PayableVoucher> payableVouchers = (List<PayableVoucher>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
				PbUtil.setBillDetails(interlineVouchers, payableVouchers, "interline_voucher_id");
			}
			// send_flag is set to 1 on every voucher in memory. Then updateBill is called with
			// this empty field list, and the vouchers are sent to the adapter.
			List<String> updateFields =  new ArrayList<String>();
			PbUtil.batchSetValue(interlineVouchers, "send_flag", 1);
			billEngine.updateBill(sc, updateFields, interlineVouchers, false);
			baseService.sendToAdapater(sc, interlineVouchers);
		} catch (Exception e) {
			log.error("签章发送失败，原因",e);
			throw new NontaxException(e);
		}

	}
	@Override
	public void confirmInterlineReceive(final Session sc,List<NontaxBankStatements> statements) throws Exception {
		StringBuffer error = new StringBuffer();
		final List<String> updateFields = new ArrayList<String>();
		updateFields.add("interline_receive_id");
		updateFields.add("is_interceive_flag");
		// For each statement: build a receive voucher, save it, link the statement through
		// interline_receive_id with is_interceive_flag 1, and send the voucher to the adapter.
		for (final NontaxBankStatements nbs : statements) {
			try {
				smalTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						InterlineReceiveVoucher ilr = createInterlineReceiveVoucher(sc, nbs);
						billEngine.saveBill(sc, ilr);
						nbs.setInterline_receive_id(ilr.getInterline_receive_id());
						nbs.setIs_interceive_flag(1);
						List<NontaxBankStatements> stas = new ArrayList<NontaxBankStatements>();
						stas.add(nbs);
						billEngine.updateBill(sc, updateFields, stas, false);
						List<InterlineReceiveVoucher> billList = new ArrayList<InterlineReceiveVoucher>();
						billList.add(ilr);
						baseService.sendToAdapater(sc, billList);
					}
				});
			} catch (Exception e) {
				// Messages from failed statements are joined, and the PbException after the loop
				// carries all of them.
				error.append("批次号 :发送失败"+e.getMessage());
			}
		}
		if(StringUtil.isNotEmpty(error.toString())){
			throw new PbException(error.toString());
		}
	}
	/**
	 * 转账乐观锁
	 * @param sc
	 * @param bill
	 * @param field
	 * @param newValue
	 * @param oriValue
	 * @throws Exception
	 */
	private void lockBillForTrans(Session sc, Billable bill, String field, Object newValue, Object oriValue) throws Exception {
		// Sets the field on the bill to newValue and updates the row only where the stored value
		// still equals oriValue. For example, pay_flag 0→1 matches once, and a second run that
		// sees the stored 1 matches no row.
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);
		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);
		PlatformUtils.setProperty(bill, field, newValue);
		billEngine.updateBill(sc, updateFields, new Where().addLogic(new Eq(field, oriValue)), bills, false);
	}
	
	/**
	 * Copies a bank statement's date, time, division, account details, amount and remark into a
	 * new receive voucher. batch_no is set only when pay_summary_name is not blank, and
	 * bill_type_id and vt_code are fixed at 2615.
	 */
	private InterlineReceiveVoucher createInterlineReceiveVoucher(Session sc,NontaxBankStatements nbs){
		InterlineReceiveVoucher ilr = new InterlineReceiveVoucher();
		ilr.setCf_date(nbs.getTrans_date());
		ilr.setCf_time(nbs.getTrans_time());
		ilr.setAdmdiv_code(nbs.getAdmdiv_code());
		if(StringUtil.isNotBlank(nbs.getPay_summary_name())){
			ilr.setBatch_no(nbs.getPay_summary_name());
		}
		ilr.setAgent_business_no(nbs.getTra_no());
		ilr.setAcct_type("1");
		ilr.setPayee_account_name(nbs.getPayee_account_name());
		ilr.setPayee_account_no(nbs.getPayee_account_no());
		ilr.setPayee_account_bank(nbs.getPayee_account_bank());
		ilr.setPay_account_name(nbs.getPay_account_name());
		ilr.setPay_account_no(nbs.getPay_account_no());
		ilr.setPay_account_bank(nbs.getPay_account_bank());
		ilr.setAmt(nbs.getIncome_amount());
		// The statement remark fills both add_word and memo.
		ilr.setAdd_word(nbs.getRemark());
		ilr.setMemo(nbs.getRemark());
		ilr.setHold1(nbs.getHold1());
		ilr.setHold2(nbs.getHold2());
		ilr.setBill_type_id(2615L);
		ilr.setVt_code("2615");
		return ilr;
	}
	
	/**
	 * 删除生成的行间划转凭证
	 * @param sc
	 * @param interlineVouchers
	 * @throws Exception
	 */
	@Override
	public void unCreateInterlineVoucher(Session sc, List<InterlineVoucher> interlineVouchers)
			throws Exception {
		
		if (ListUtils.isEmpty(interlineVouchers)) {
			return;
		}
		// Vouchers are deleted by id under the interline bill type. Every payable whose
		// interline_voucher_id is among those ids is then reset to id 0 and interline_flag 0,
		// undoing the links set by createInterlineVoucher.
		long[] ids = BillUtils.getBillIds(interlineVouchers);
		long	billTypeId	= Parameters.getLongParameter("pay.billtype.nontaxinterline");
		long	payTypeId	= Parameters.getLongParameter("pay.billtype.nontaxpayable");
		CommonMethod.deleteBill(sc, billTypeId, ids);
		Where where = new Where().addLogic(new In(new Field("interline_voucher_id"), ids));
		billEngine.updateBill(sc, payTypeId, new Set().add("interline_voucher_id",0).add("interline_flag", 0), where);


		
	}

	/**
	 * The pack number is '#', then BANK, then the nontax.ori.org.mof parameter and the current
	 * date as yyMMdd. Next comes the next SEQ_NT_INTERLINE_PACK_NO value passed through
	 * getFixlenStr with length 7, and a closing '#'.
	 */
	public String getPackNo(){
		StringBuffer packNo = new StringBuffer();
		packNo.append("#");
		packNo.append("BANK");//代理银行编码
		packNo.append(PbParameters.getStringParameter("nontax.ori.org.mof"));
		packNo.append(PbUtil.getCurrDate("yyMMdd"));
		String interLineNoString  = IdGen.genStrId("SEQ_NT_INTERLINE_PACK_NO");
		packNo.append(ChangeUtil.getFixlenStr(interLineNoString, 7));
		packNo.append("#");
		return packNo.toString();
	}
}
