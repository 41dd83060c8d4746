/*
 * Declares the core transaction operations offered to callers, who pass only a Session and never a
 * Context, unlike IBankTransService. Beyond the bank-style queries it mirrors, it adds payment,
 * clearing and manual transactions, a transaction-log update and a paged log lookup. It has no
 * batch, salary-note, difference-query or raw message methods. All methods may throw any
 * Exception.
 */
package grp.pt.pb.trans;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName: ITransService
 * @Description: 核心交易接口
 * 
 */
public interface ITransService {

	TransReturnDTO payTrans(Session session, IVoucher t) throws Exception;
	/**
	 * isLogPayErr is a flag whose handling is left to the implementation; payTrans and manTrans
	 * take no such flag.
	 */
	TransReturnDTO clearTrans(Session session, IVoucher t, boolean isLogPayErr) throws Exception;
	TransReturnDTO manTrans(Session session, IVoucher t) throws Exception;
	TransReturnDTO queryTrans(Session session, IVoucher t) throws Exception;
	void updateTransLog(Session session, TransReturnDTO transReturn) throws Exception;
	/**
	 * Paged lookup: a condition and paging go in and a ReturnPage comes out, unlike the List
	 * results of the other queries.
	 */
	ReturnPage queryTransLog(Session session, ConditionObj condition, Paging paging) throws Exception;
	BigDecimal queryAcctBalance(Session session, IVoucher t) throws Exception;
	/**
	 * The third argument here is appNo, whereas IBankTransService.checkSerialno takes a queryDate
	 * in that place; queryHisSerialno differs the same way.
	 */
	List<MsgResBody.SerialNo> checkSerialno(Session session, IVoucher t, String appNo) throws Exception;
	List<PayVoucher> queryPayDetail(Session session, String admdivCode, String vdate, String vtCode) throws Exception;
	List<MsgResBody.SerialNo> queryHisSerialno(Session session, IVoucher t, String appNo) throws Exception;
	List<BankNoDTO> queryBankNo(Session session, String payeeAcctNo, String payeeAcctBankName) throws Exception;
	String queryPayeeAcctNameInBank(Session session, IVoucher t) throws Exception;
	String reqTransDetail(Session session, IVoucher t) throws Exception;
	boolean loginValidate(Session session,String verifyCode) throws Exception;
	List<AccountTransDetailDTO> queryAccountTransDetail(Session session,String acctNo, String startDate, String endDate, String transStatus, String pageSeq) throws Exception;
	List<?> queryAcctInfo(Session session,Object ... paras) throws Exception;
	RelationAccountDTO queryAcctCredentials(Session session,Object ... paras) throws Exception;
	List<?> querySerial(Session session,Object ... paras) throws Exception;

	TransReturnDTO checkOfficialCard(Session session,OfficalCardInfo t) throws Exception;
}
