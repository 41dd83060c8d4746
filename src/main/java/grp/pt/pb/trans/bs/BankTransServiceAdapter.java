/*
 * Provides an IBankTransService implementation that inherits TransPublicUtils and answers each
 * call with a fixed value. queryAcctInfo and querySerial print their incoming parameter map to
 * standard output and return 99 generated rows each. loginValidate returns false and all remaining
 * methods return null, so callers must handle null results.
 */
package grp.pt.pb.trans.bs;

import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.ss.model.RelationAccount;
import grp.pt.pb.ss.model.RelationAccountDetail;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.trans.util.TransPublicUtils;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankTransServiceAdapter extends TransPublicUtils implements IBankTransService {
	
	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session session,Context context, IVoucher t, String queryDate) throws Exception {
		return null;
	}
	
	@Override
	public boolean loginValidate(Session session,Context context, String verifyCode) throws Exception {
		return false;
	}

	/**
	 * Parameters are positional: userId and funcCode occupy the interface's transStatus and
	 * pageSeq slots.
	 */
	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(
			Session session, Context context, String accountNo,
			String startDate, String endDate, String userId, String funcCode)
			throws Exception {
		return null;
	}

	@Override
	public BigDecimal queryAcctBalance(Session session,Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public List<BankNoDTO> queryBankNo(Session session,Context context, String payeeAcctNo, String payeeAcctBankName) throws Exception {
		return null;
	}

	@Override
	public List<PayVoucher> queryPayDetail(Session session,Context context, String admdivCode, String queryDate, String vtCode) throws Exception {
		return null;
	}

	@Override
	public String queryPayeeAcctNameInBank(Session session,Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public TransReturnDTO queryTrans(Session session,Context context, IVoucher t, Object...objects) throws Exception {
		return null;
	}

	@Override
	public String reqTransDetail(Session session,Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public TransReturnDTO trans(Session session,Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public List<MsgResBody.SerialNo> queryHisSerialno(Session session,Context context, IVoucher t, String queryDate) throws Exception {
		return null;
	}
	
	public String geneTransNo(Object [] hold) {
		return null;
	}

	@Override
	public MsgResBody batchTrans(Session session,Context context,
			List<PayVoucher> payvoucher) throws Exception {
		return null;
	}

	@Override
	public MsgResBody queryDifTrans(Session session,Context context,
			Object hold, String queryDate) throws Exception {
		return null;
	}

	/**
	 * This is an overload, not an override: a three-argument call on the adapter type binds here
	 * rather than to the varargs queryTrans, because fixed-arity candidates are tried first.
	 */
	public TransReturnDTO queryTrans(Session session,Context context, Object hold)
			throws Exception {
		return null;
	}

	/**
	 * This is an overload: an argument typed IVoucher selects the List-returning interface method
	 * as more specific, while any other Object selects this one.
	 */
	public MsgResBody checkSerialno(Session session,Context context, Object hold,
			String queryDate) throws Exception {
		return null;
	}

	@Override
	public MsgResBody sendSalaryNoteInfo(Session session,Context context,
			PayRequest request) throws Exception {
		return null;
	}

	@Override
	public RelationAccountDTO queryAcctCredentials(Session session,
			Context context, Object... paras) throws Exception {
		return null;
	}

	/**
	 * 模拟数据：返回 99 条关联账户
	 */
	@Override
	public List<?> queryAcctInfo(Session session,Context context, Object... paras)
			throws Exception {
		// paras must hold at least two elements, a String then a Map; otherwise the index access
		// or cast throws before any row is built.
		String payAccountNo = (String) paras[0];
		Map<String, Object> paraMap = (Map<String, Object>) paras[1];
		// Every map value must be non-null because toString is called on it; a null map throws
		// before the loop body runs.
		for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
		    System.out.println(entry.getKey() + "-->" + entry.getValue().toString()); 
		} 
		List<RelationAccount> relationAccounts = new ArrayList<RelationAccount>();
		// Counts 1 through 99 inclusive; row i uses i for ser_no and balance_amount, so row 5 gets
		// ser_no "5", acc_name "关联账户5" and balance "5", while relate_accno is the same on every
		// row.
		for (int i = 1; i <= 99; i++) {
			RelationAccount account = new RelationAccount();
			account.setSer_no(i+"");
			account.setRelate_accno("111111111111111");
			account.setAcc_name("关联账户"+i);
			account.setOpen_unit_name("单位"+i);
			account.setAccount_status("正常");
			account.setAccount_type("借记卡");
			account.setCurrency("人民币");
			account.setBalance_amount(i+"");
			relationAccounts.add(account);
		}
		
		return relationAccounts;
		
	}

	/**
	 * 模拟数据：返回 99 条关联账户明细
	 */
	@Override
	public List<?> querySerial(Session session,Context context, Object... paras)
			throws Exception {
		// Only paras[0] is read, and it must be a Map with non-null values for the same reasons as
		// in queryAcctInfo.
		Map<String, Object> paraMap = (Map<String, Object>) paras[0];
		for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
		    System.out.println(entry.getKey() + "-->" + entry.getValue().toString()); 
		} 
		List<RelationAccountDetail> relationAccountDetails = new ArrayList<RelationAccountDetail>();
		// Builds 99 rows where relate_accno repeats the acc_name text queryAcctInfo gives row i,
		// e.g. row 3 links to "关联账户3"; amounts, acc_no and proc_kind are the same on every row.
		for (int i = 1; i <= 99; i++) {
			RelationAccountDetail accountDetail = new RelationAccountDetail();
			accountDetail.setSer_no(""+i);
			accountDetail.setRelate_accno("关联账户"+i);
			accountDetail.setAcc_no("22222222");
			accountDetail.setAcc_name("收款账户"+i);
			accountDetail.setBank_name("收款银行"+i);
			accountDetail.setDebit_amount("1.00");
			accountDetail.setCredit_amount("2.00");
			accountDetail.setBalance_amount("60.00");
			accountDetail.setProc_kind("柜台");
			// tran_serno reuses the row index, so ser_no and tran_serno match on every row.
			accountDetail.setTran_serno(""+i);
			// Each row takes its date from PbUtil.getCurrDateSimple at build time.
			accountDetail.setTran_date(PbUtil.getCurrDateSimple());
			relationAccountDetails.add(accountDetail);
		}
		return relationAccountDetails;
	}

	@Override
	public TransReturnDTO checkOfficialCard(Session session, Context context,
			OfficalCardInfo t) throws Exception {
		return null;
	}

	@Override
	public String genRequestMsg(Session session, int msgType, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public String sendRequestMsg(Session session, String reqMsg) throws Exception {
		return null;
	}
	
}
