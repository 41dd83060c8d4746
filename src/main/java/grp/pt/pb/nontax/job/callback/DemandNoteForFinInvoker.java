/*
 * Hooks into the save and confirm steps of demand note vouchers and branches on voucherFlag. With
 * flag 0, beforeSave fills a new voucher from its original payee fields, checks the related
 * accounts and links its details. With flag 1, beforeSave writes the bank return data onto the
 * stored demand note and tells the caller not to save. afterConfirmSucc with flag 1 sends the
 * confirmed vouchers back to finance, and the other hooks do nothing.
 */
package grp.pt.pb.nontax.job.callback;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.nontax.DemandNoteDetail;
import grp.pt.pb.nontax.DemandNoteVoucher;
import grp.pt.pb.nontax.INontaxService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Description: (确认5671后，自动发送回单，并将还款金额从原收款人账户编号转为收款人账号)</p>
 */
public class DemandNoteForFinInvoker implements IAutotaskInvoker{

	private static Logger logger = Logger.getLogger(DemandNoteForFinInvoker.class);
	private static IFinService finService = null;
	private static BillEngine billEngine = null;
	private static IBankAccountService bankAccountService = null;
	
	static{
		finService = StaticApplication.getFinService();
		billEngine = StaticApplication.getBillEngine();
		bankAccountService = StaticApplication.getBankAccountService();
	}
	
	@Override
	public void afterConfirmSucc(List<Billable> list, int voucherFlag)
			throws Exception {
		// Failures here, including failures while sending, are only logged and never rethrown, so
		// the caller never sees them. The success log names only the first voucher's code.
		try {
			if(voucherFlag == 1){
				INontaxService nontaxService = (INontaxService) StaticApplication.getBean("nontaxService");
				Session sc = new Session();
				sc.setUserName("自动回单");
				List<DemandNoteVoucher> vouchers = new ArrayList<>();
				for(Billable bill : list){
					DemandNoteVoucher demandNoteVoucher =  (DemandNoteVoucher) bill;
					vouchers.add(demandNoteVoucher);
				}
				nontaxService.sendDemanDNotesToFin(sc, vouchers);
				logger.info("5671自动发送财政回单成功，凭证号为：" + list.get(0).getCode());
			}
		} catch (Exception e) {
			logger.error("自动处理5671回单失败", e);
		}
		
	}

	@Override
	public void afterSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}
	
	@Override
	public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		// Returns 1 after the flag-0 preparation and 0 for flag 1 or any other flag. In both
		// branches only the first voucher in the list is handled.
		int is_save=0;
		if(voucherFlag == 0){
			DemandNoteVoucher noteVoucher = (DemandNoteVoucher) lists.get(0);
			//根据收款银行账号和区划代码获取非税专户
			List<BankAccount> bankAccounts = bankAccountService.loadAccountByNoAndAdmdiv(new Session(), noteVoucher.getPay_account_no(), noteVoucher.getAdmdivCode(), "1");
			if(ListUtils.isEmpty(bankAccounts)){
				throw new NontaxException("该笔凭证对应的财政专户不存在，请检查账户信息！");
			}
			long bill_type_id =noteVoucher.getBill_type_id();
			BillType billType =  BillTypes.getInstance().getBillTypeById(bill_type_id);
			long detail_billType_id = billType.getDetailTypeId();
			AdmdivDTO admdiv = finService.loadAdmdivByCode(noteVoucher.getAdmdiv_code());
			if(StringUtil.isEmpty(noteVoucher.getTreCode())){
				// An existing tre code is kept; only an empty one is filled from the division
				// loaded above.
				noteVoucher.setTreCode(admdiv.getTre_code());
			}
			//将清算账号，收款人账号等字段直接付值
			noteVoucher.setClear_account_no(noteVoucher.getPay_account_no());
			noteVoucher.setPayee_account_name(noteVoucher.getOri_payee_account_name());
			noteVoucher.setPayee_account_bank(noteVoucher.getOri_payee_account_bank());
			noteVoucher.setPayee_account_no(noteVoucher.getOri_payee_account_no());
			noteVoucher.setPay_amount(noteVoucher.getOri_pay_amount());
			//收款人账号校验，如果是非税收款账号，则获取收款人账号开户行行号
			if(StringUtil.isNotEmpty(noteVoucher.getPayee_account_no())){
				// The lookup uses account type "91" and the payee account number. A missing
				// account stops the save with an exception, and an empty payee number skips this
				// check.
				BankAccount account = StaticApplication.getBankAccountService().getAccountByAccountNo("91", noteVoucher.getPayee_account_no(), null);
				if(account == null){
					throw new PbException("非税收款账户未维护，账号为："+noteVoucher.getPayee_account_no());
				}
				noteVoucher.setPayee_account_bank_no(account.getBank_no());
			}
			// The voucher always gets a newly generated id here, before the loop, so every detail
			// records that id as its demandnote_voucher_id. Detail ids are reset to 0, and the
			// details' bill type comes from the voucher type's detail type.
			noteVoucher.setId(IdGen.genNumId());
			for(Billable detail : noteVoucher.getDetails()){
				DemandNoteDetail dnd = (DemandNoteDetail) detail;
				dnd.setDemandnote_voucher_code(noteVoucher.getCode());
				dnd.setDemandnote_voucher_id(noteVoucher.getId());
				dnd.setBill_type_id(detail_billType_id);
				dnd.setAdmdiv_code(noteVoucher.getAdmdiv_code());
				dnd.setId(0);
			}
			is_save = 1;
		}else if(voucherFlag == 1){
			Session sc = new Session();
			DemandNoteVoucher noteVoucher = (DemandNoteVoucher) lists.get(0);
			
			//查询已有的缴款通知书
			Where where = new Where();
			where.add(new Eq("demandnote_voucher_code", quote(noteVoucher.getDemandnote_voucher_code())));
			where.add(new Eq("and", null, "admdiv_code", quote(noteVoucher.getAdmdiv_code())));
			where.add(new Eq("and", null, "year", noteVoucher.getYear()));
			where.add(new Eq("and", null, "vt_code", quote(noteVoucher.getVt_code())));
			// The lookup matches on demandnote_voucher_code, division, year and vt_code, and each
			// string value passes through quote. When several notes match, only the first one is
			// updated.
			List<DemandNoteVoucher> list = (List<DemandNoteVoucher>) billEngine.loadBillByBillTypeWithoutRight(sc, noteVoucher.getBill_type_id(), null, where, null, null);
			if(ListUtils.isEmpty(list))
				throw new PbException("未找到单号为："+noteVoucher.getDemandnote_voucher_code()+"的缴款通知书!");
			
			//更新缴款通知书状态为已回单
			list.get(0).setPbc_tra_date(noteVoucher.getPbc_tra_date());
			list.get(0).setPbc_tra_amt(noteVoucher.getPbc_tra_amt());
			list.get(0).setPbc_add_word(noteVoucher.getPbc_add_word());
			// updateBill writes only the fields listed here plus the two status fields added
			// below.
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("pbc_tra_date");
			updateFields.add("pbc_tra_amt");
			updateFields.add("pbc_add_word");
			//缴存通知书收回单时，将回单标志同时更新为1
			list.get(0).setVoucher_query_flag(1);
			//状态机状态同步更新为已回单
			VoucherStatus.S_VOCHER_M_RECEIVE_Y.setVoucherStatus(list.get(0));
			updateFields.add("voucher_status");
			updateFields.add("voucher_status_des");
			billEngine.updateBill(new Session(), updateFields, list, false);
			// Before returning, the incoming voucher takes the stored note's demandnote_voucher_id
			// and last_ver.
			noteVoucher.setDemandnote_voucher_id(list.get(0).getDemandnote_voucher_id());
			noteVoucher.setLast_ver(list.get(0).getLast_ver());
			//outer内不再保存
			is_save = 0;
		}
		return is_save;
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so a'b becomes 'a''b'. A
	 * null value becomes the text 'null' inside quotes.
	 */
	private static String quote(Object value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
