/*
 * Declares the operations a bank-side implementation offers for a voucher or account: transfers,
 * status and balance queries, serial-number checks, bank-number and payee lookups, account and
 * transaction-detail queries, salary notes, batch transfers and official-card checks. Every method
 * except the last two takes the caller's Session plus a Context, and every method may throw any
 * Exception. genRequestMsg returns a String and sendRequestMsg accepts one, so a request built by
 * the first can be passed to the second.
 */
package grp.pt.pb.trans;

import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName: IBankTransService
 * @Description: 供应商交易接口
 * 
 */
public interface IBankTransService {

	TransReturnDTO trans(Session session,Context context, IVoucher t) throws Exception;
	/**
	 * The trailing varargs carry extra query values whose meaning is set by each implementation.
	 */
	TransReturnDTO queryTrans(Session session,Context context, IVoucher t, Object ...objects) throws Exception;
	List<BankNoDTO> queryBankNo(Session session,Context context, String payeeAcctNo, String payeeAcctBankName) throws Exception;
	BigDecimal queryAcctBalance(Session session,Context context, IVoucher t) throws Exception;
	List<MsgResBody.SerialNo> checkSerialno(Session session,Context context, IVoucher t, String queryDate) throws Exception;
	List<MsgResBody.SerialNo> queryHisSerialno(Session session,Context context, IVoucher t, String queryDate) throws Exception;
	List<PayVoucher> queryPayDetail(Session session,Context context,String admdivCode, String vdate, String vtCode) throws Exception;
	String queryPayeeAcctNameInBank(Session session,Context context, IVoucher t) throws Exception;
	String reqTransDetail(Session session,Context context, IVoucher t) throws Exception;
	boolean loginValidate(Session session,Context context, String verifyCode) throws Exception;
	List<AccountTransDetailDTO> queryAccountTransDetail(Session session,Context context, String acctNo, String startDate, String endDate, String transStatus, String pageSeq) throws Exception;
	MsgResBody sendSalaryNoteInfo(Session session,Context context, PayRequest payvouchers) throws Exception;
	MsgResBody batchTrans(Session session,Context context,List<PayVoucher> payvoucher) throws Exception;
	MsgResBody queryDifTrans(Session session,Context context,Object hold, String queryDate) throws Exception; 
	 /**
	  * paras has no fixed layout here; BankTransServiceAdapter reads paras[0] as a String account
	  * number and paras[1] as a Map of query parameters.
	  */
	 List<?> queryAcctInfo(Session session,Context context, Object ... paras) throws Exception;
	 RelationAccountDTO queryAcctCredentials(Session session,Context context, Object ... paras) throws Exception;
	 /**
	  * BankTransServiceAdapter reads only paras[0], as a Map of query parameters.
	  */
	 List<?> querySerial(Session session,Context context, Object ... paras) throws Exception;
	TransReturnDTO checkOfficialCard(Session session,Context context, OfficalCardInfo t) throws Exception;
	/**
	 * msgType is a plain int whose values are defined by implementations; none are declared here.
	 */
	String genRequestMsg(Session session, int msgType, IVoucher t) throws Exception;
	String sendRequestMsg(Session session, String reqMsg) throws Exception;
}
