/*
 * Offline bank transaction service that forwards nearly all work to a StandardServiceImpl
 * instance. The exception is trans, which first consults the static OfflineTransConfigDTO. When
 * that config is set and its match returns a result for the voucher, the result is returned
 * without contacting the bank. Otherwise, and whenever config is null, the call goes to the real
 * service. Because config is static, setting it affects every instance at once. Message generation
 * and sending are also delegated, while the payee-name, detail, login and history queries return
 * null or false.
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
import grp.pt.pb.trans.server.OfflineTransConfigDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;

public class OfflineServiceImpl extends BankTransServiceAdapter {
	/**
	 * The real service that receives every forwarded call.
	 */
	IBankTransService transService = new grp.pt.pb.trans.bs.StandardServiceImpl();

	// 离线交易配置, 设置后trans优先返回匹配的结果
	public static OfflineTransConfigDTO config = null;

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
	public TransReturnDTO queryTrans(Session sc, Context context, IVoucher t, Object ...objects) throws Exception {
		// Unlike the no-socket variant, status queries here reach the real service.
		return transService.queryTrans(sc, context, t, objects);
	}

	@Override
	public TransReturnDTO trans(Session sc, Context context, IVoucher t) throws Exception {
		// With no config loaded, behaviour matches the standard service exactly.
		if (config == null)
			return transService.trans(sc, context, t);

		// A null from match means no configured rule covers this voucher, so the real transfer is
		// used.
		TransReturnDTO transReturn = config.match(t);
		if (transReturn != null)
			return transReturn;
		else
			return transService.trans(sc, context, t);
	}

	/**
	 * 模拟从银行返回的流水串
	 */
	String seqReq(String vtCode) {
		// Same flow format as in the simulated service: "<yyMMdd>-<vtCode>-<last or padded 7 chars
		// of the sequence id>".
		StringBuffer flowIdSb = new StringBuffer();

		// 日期
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd")).append("-");

		// 业务类型_流水号
		flowIdSb.append(vtCode).append("-");
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		// Longer ids are cut to their last seven characters, and shorter ones are brought to
		// length 7.
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	@Override
	public String queryPayeeAcctNameInBank(Session sc, Context context, IVoucher t) throws Exception {
		// Stub: this lookup is not offered offline, so callers receive null.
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
	
	@Override
	public String genRequestMsg(Session sc, int type, IVoucher iVoucher) throws Exception {
		// The request message is built by the real service, so its format matches the live bank.
		return transService.genRequestMsg(sc, type, iVoucher);
	}
	
	@Override
	public String sendRequestMsg(Session sc, String reqMsg) throws Exception {
		return transService.sendRequestMsg(sc, reqMsg);
	}
}
