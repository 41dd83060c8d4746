/*
 * Simulated bank transaction service that lets payment flows run without a real bank connection.
 * Serial-number checks, balance, bank-number and payment-detail lookups are forwarded to a
 * StandardServiceImpl instance. queryTrans and trans never open a socket and build their answers
 * locally. queryTrans stamps the voucher with a generated flow id, and trans echoes the voucher's
 * transId. The outcome of trans is driven by the static settings held in AnalogBankCache. The
 * remaining queries return null or false.
 */
package grp.pt.pb.trans.bs;

import grp.pt.idgen.IdGen;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.AnalogBankCache;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * queryTrans和trans不进行real socket访问, 直接返回模拟的结果
 */
public class NoSocketOfflineServiceImpl extends BankTransServiceAdapter {
	/**
	 * One delegate per instance; every forwarded call in this class goes through it.
	 */
	IBankTransService transService = new grp.pt.pb.trans.bs.StandardServiceImpl();

	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session sc, Context context, IVoucher t, String queryDate) throws Exception {
		return transService.checkSerialno(sc, context, t, queryDate);
	}

	@Override
	public BigDecimal queryAcctBalance(Session sc, Context context, IVoucher t) throws Exception {
		return transService.queryAcctBalance(sc, context, t);
	}

	@Override
	public List<BankNoDTO> queryBankNo(Session sc, Context context, String payeeAcctNo, String payeeAcctBankName)
			throws Exception {
		return transService.queryBankNo(sc, context, payeeAcctNo, payeeAcctBankName);
	}
	
	@Override
	public List<PayVoucher> queryPayDetail(Session sc,Context context, String admdivCode, String queryDate, String vtCode)
			throws Exception {
		return transService.queryPayDetail(sc, context, admdivCode, queryDate, vtCode);
	}

	@Override
	public TransReturnDTO queryTrans(Session sc, Context context, IVoucher t,  Object ...objects) throws Exception {
		// 没有真正查询
		t.setTransId(seqReq(t.getVtCode()));
		// Always reports success, so every voucher looks already processed no matter what the bank
		// would say.
		return new TransReturnDTO(1, true);
	}

	@Override
	public TransReturnDTO trans(Session sc, Context context, IVoucher t) throws Exception {
		// 模拟返回的结果：请款(交易类型1)按请款状态，其它按设置的转账失败(1)、超时(2)凭证号
		Integer state = t.getTrade_type() == 1 ? Integer.valueOf(AnalogBankCache.getRequestPayOut()) : AnalogBankCache.getVouMaps().get(t.getVouNo());
		// The null check comes first because comparing a null Integer with == 1 would unbox it and
		// throw NullPointerException.
		if (state != null && state == 1) {
			return new TransReturnDTO(TransReturnDTO.FAILURE, "模拟银行转账失败", t.getTransId());
		}
		if (state != null && state == 2) {
			// Thrown rather than returned, so that callers take their real read-timeout path.
			throw new SocketTimeoutException("读取响应报文超时！");
		}
		// Any state other than 1 or 2, including null, falls through to this success result with
		// code 0.
		return new TransReturnDTO(0, "", t.getTransId());
	}

	/**
	 * 模拟从银行返回的流水串
	 */
	String seqReq(String vtCode) {
		// Builds "<yyMMdd>-<vtCode>-<7 chars>"; for example, an id of "123456789" becomes
		// "3456789".
		StringBuffer flowIdSb = new StringBuffer();

		// 日期
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd")).append("-");

		// 业务类型_流水号
		flowIdSb.append(vtCode).append("-");
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		// Keeps the last seven characters, so the segment length stays fixed as the sequence
		// grows.
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			// Ids of seven characters or fewer are brought to length 7 by ChangeUtil.getFixlenStr.
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	@Override
	public String queryPayeeAcctNameInBank(Session sc, Context context, IVoucher t) throws Exception {
		// Stub: callers get null instead of a payee name and must handle that.
		return null;
	}

	@Override
	public String reqTransDetail(Session sc, Context context, IVoucher t) throws Exception {
		return null;
	}

	@Override
	public boolean loginValidate(Session sc, Context context, String verifyCode) throws Exception {
		return false;
	}

	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(Session sc, Context context, String account_no,
			String start_date, String end_date, String user_id, String func_code) throws Exception {
		return null;
	}

	@Override
	public List<MsgResBody.SerialNo> queryHisSerialno(Session sc, Context context, IVoucher t, String queryDate) throws Exception {
		return null;
	}
}
