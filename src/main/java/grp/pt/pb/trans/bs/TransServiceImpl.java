/*
 * Runs bank transactions through a bank service that is requested from one lazily built Context
 * for each call. Transfers go through clearTrans. It reads the voucher's last log row and asks the
 * bank about that attempt. It saves a log row, sends the transfer and writes the result back to
 * the row only when that query is missing or is FAILURE. The remaining methods forward to the bank
 * service with the shared Context, or to transDAO for the log. transDAO must be set through
 * setTransDAO before any method that touches the log is called.
 */
package grp.pt.pb.trans.bs;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Core transaction service: each call goes to the bank service that Context makes from
 * trans.properties (TransInterface); transfers are logged in pb_trans_log through TransDAO.
 */
public class TransServiceImpl implements ITransService {

	private static Logger log = Logger.getLogger(TransServiceImpl.class);

	/**
	 * Set by setTransDAO. Each transfer and log path uses it, so a call made before it is set
	 * fails with a NullPointerException.
	 */
	private TransDAO transDAO;

	/**
	 * Built on first use by context() and then reused by every later call on this instance.
	 */
	private Context context;

	/**
	 * Synchronized so that two threads making the first call cannot each build their own Context;
	 * after that the same Context is returned.
	 */
	synchronized Context context() {
		if (context == null) {
			context = new Context();
		}
		return context;
	}

	/**
	 * Asks Context for the bank service on every call, so this class holds no service object.
	 */
	IBankTransService bank() {
		return context().newBankTransService();
	}

	/** Latest log of this voucher and trade type, or null. */
	TransLogDTO lastLog(Session sc, IVoucher t) {
		List<TransLogDTO> logs = transDAO.loadTransLogByVouNo(sc, t.getVouNo(), t.getTrade_type(), t.getAdmdivCode(),
				t.getVtCode(), t.getYear());
		// A null list and an empty list both count as no earlier attempt.
		return logs == null || logs.isEmpty() ? null : logs.get(0);
	}

	@Override
	public TransReturnDTO payTrans(Session sc, IVoucher t) throws Exception {
		// Same as clearTrans, with failure logging turned on.
		return clearTrans(sc, t, true);
	}

	@Override
	public TransReturnDTO clearTrans(Session sc, IVoucher t, boolean isLogPayErr) throws Exception {
		TransLogDTO last = lastLog(sc, t);
		// the bank is asked first about an earlier attempt, so a voucher is never paid twice
		TransReturnDTO query = bank().queryTrans(sc, context(), t, last);
		// Any query reply other than FAILURE stops here and is returned, so an earlier attempt in
		// that state is not sent again.
		if (query != null && query.getResStatus() != TransReturnDTO.FAILURE) {
			// The log row is corrected only when the bank reports success and the last row is not
			// yet flagged 1; the reply then carries this voucher's trans id into editTranLog.
			if (last != null && last.getTrans_succ_flag() != 1 && query.getResStatus() == TransReturnDTO.SUCESS) {
				query.setTransId(t.getTransId());
				transDAO.editTranLog(sc, query);
			}
			return query;
		}
		// A missing query reply, or one that asks for a log, adds a new row before the transfer is
		// sent; otherwise no row is added here.
		if (query == null || query.isSaveLog()) {
			transDAO.saveTranLog(sc, t);
		}
		TransReturnDTO result;
		try {
			result = bank().trans(sc, context(), t);
		} catch (Exception e) {
			transDAO.editTranLog(sc, new TransReturnDTO(TransReturnDTO.UNKNOWN, e.getMessage(), t.getTransId()));
			throw e;
		}
		// The result is logged whatever its status, and the bank's id is copied onto the voucher
		// for the caller.
		transDAO.editTranLog(sc, result);
		t.setBankTransId(result.getBankTransId());
		// A failure only adds an error log entry; the result is returned either way, so the caller
		// decides what a failure means.
		if (isLogPayErr && result.getResStatus() != TransReturnDTO.SUCESS) {
			log.error("凭证" + t.getVouNo() + "转账失败：" + result.getResMsg());
		}
		return result;
	}

	/** A transfer done by hand outside the bank interface: only logged, as succeeded. */
	@Override
	public TransReturnDTO manTrans(Session sc, IVoucher t) throws Exception {
		TransLogDTO last = lastLog(sc, t);
		// A voucher already logged as succeeded is answered from its log row, without calling the
		// bank or writing the log.
		if (last != null && last.getTrans_succ_flag() == 1) {
			return new TransReturnDTO(TransReturnDTO.SUCESS, "已转账", last.getTrans_log_id(), false);
		}
		bank().queryTrans(sc, context(), t);
		// Saves a row and then marks it as succeeded with the message 人工转账, the same
		// save-then-edit pair that clearTrans uses around a bank call.
		transDAO.saveTranLog(sc, t);
		TransReturnDTO result = new TransReturnDTO(TransReturnDTO.SUCESS, "人工转账", t.getTransId());
		transDAO.editTranLog(sc, result);
		return result;
	}

	@Override
	public TransReturnDTO queryTrans(Session sc, IVoucher t) throws Exception {
		// Unlike the plain forwards below, this also passes the last log row to the bank service.
		return bank().queryTrans(sc, context(), t, lastLog(sc, t));
	}

	@Override
	public void updateTransLog(Session sc, TransReturnDTO transReturn) throws Exception {
		// Writes a caller's result straight to the log, without any bank call.
		transDAO.editTranLog(sc, transReturn);
	}

	@Override
	public ReturnPage queryTransLog(Session sc, ConditionObj condition, Paging paging) throws Exception {
		return transDAO.queryTransLog(sc, condition, paging);
	}

	@Override
	public BigDecimal queryAcctBalance(Session sc, IVoucher t) throws Exception {
		return bank().queryAcctBalance(sc, context(), t);
	}

	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session sc, IVoucher t, String appNo) throws Exception {
		return bank().checkSerialno(sc, context(), t, appNo);
	}

	@Override
	public List<PayVoucher> queryPayDetail(Session sc, String admdivCode, String vdate, String vtCode) throws Exception {
		return bank().queryPayDetail(sc, context(), admdivCode, vdate, vtCode);
	}

	@Override
	public List<MsgResBody.SerialNo> queryHisSerialno(Session sc, IVoucher t, String appNo) throws Exception {
		return bank().queryHisSerialno(sc, context(), t, appNo);
	}

	@Override
	public List<BankNoDTO> queryBankNo(Session sc, String payeeAcctNo, String payeeAcctBankName) throws Exception {
		return bank().queryBankNo(sc, context(), payeeAcctNo, payeeAcctBankName);
	}

	@Override
	public String queryPayeeAcctNameInBank(Session sc, IVoucher t) throws Exception {
		return bank().queryPayeeAcctNameInBank(sc, context(), t);
	}

	@Override
	public String reqTransDetail(Session sc, IVoucher t) throws Exception {
		return bank().reqTransDetail(sc, context(), t);
	}

	@Override
	public boolean loginValidate(Session sc, String verifyCode) throws Exception {
		return bank().loginValidate(sc, context(), verifyCode);
	}

	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(Session sc, String acctNo, String startDate,
			String endDate, String transStatus, String pageSeq) throws Exception {
		return bank().queryAccountTransDetail(sc, context(), acctNo, startDate, endDate, transStatus, pageSeq);
	}

	@Override
	public List<?> queryAcctInfo(Session sc, Object... paras) throws Exception {
		return bank().queryAcctInfo(sc, context(), paras);
	}

	@Override
	public RelationAccountDTO queryAcctCredentials(Session sc, Object... paras) throws Exception {
		return bank().queryAcctCredentials(sc, context(), paras);
	}

	@Override
	public List<?> querySerial(Session sc, Object... paras) throws Exception {
		return bank().querySerial(sc, context(), paras);
	}

	@Override
	public TransReturnDTO checkOfficialCard(Session sc, OfficalCardInfo t) throws Exception {
		return bank().checkOfficialCard(sc, context(), t);
	}

	public TransDAO getTransDAO() {
		return transDAO;
	}

	public void setTransDAO(TransDAO transDAO) {
		this.transDAO = transDAO;
	}
}
