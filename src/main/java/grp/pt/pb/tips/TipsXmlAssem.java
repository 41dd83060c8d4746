/*
 * Thin entry point: each call makes a new Context, asks it for the TIPS service and hands the work
 * on, so no state is kept between calls.
 */
package grp.pt.pb.tips;

import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * TIPS 报文的组装入口：交给所配置的 TIPS 接口实现（Context.newTipsDealService）生成报文或测试通讯。
 */
public class TipsXmlAssem {

	/**
	 * 生成划款凭证的 TIPS 报文。非空的支付交易序号与报文编号先写到凭证上，与 sendTips 一致。
	 */
	public TipsMessageDTO genTipsMessage(Session sc, long[] ids, List<PayClearVoucher> list, String payDictateNo,
			String payMsgNo, String chrCode, long billTypeId, String againFlag) throws Exception {
		// Only a non-empty number overwrites the vouchers' value; otherwise each voucher keeps its
		// own.
		if (StringUtil.isNotEmpty(payDictateNo)) {
			PbUtil.batchSetValue(list, "pay_dictate_no", payDictateNo);
		}
		if (StringUtil.isNotEmpty(payMsgNo)) {
			PbUtil.batchSetValue(list, "pay_msg_no", payMsgNo);
		}
		// The numbers set above travel on the vouchers in list, and that list is what the service
		// receives.
		return new Context().newTipsDealService().genTipsMessage(sc, list, againFlag, null);
	}

	/**
	 * 测试区划与 TIPS 的通讯。
	 */
	public void testTips(Session sc, String admdivCode) throws Exception {
		new Context().newTipsDealService().testTips(sc, admdivCode);
	}
}
