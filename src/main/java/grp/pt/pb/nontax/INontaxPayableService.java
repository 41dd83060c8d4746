package grp.pt.pb.nontax;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Payable vouchers for the non-tax side: loading, status queries, confirmation, refunds and
 * deletion.
 */
public interface INontaxPayableService {
	/**
	 * 根据财政代码或者单位加载待付款额度
	 * @param session
	 * @param mofCodes 财政代码集合
	 * @param adicCode 预算单位id
	 * @param conobj 其他条件
	 * @param paging 
	 * @return
	 * @throws Exception
	 */
	ReturnPage loadNontaxVoucher(Session session, List<String> mofCodes, long adicCode, ConditionObj conobj,
			Paging paging) throws Exception;

	/**
	 * 查询业务办理状态
	 * @param session
	 * @param agentBussinessNo
	 * @param areaCode
	 * @throws Exception
	 */
	void queryPayCode(Session session, String agentBussinessNo, String areaCode) throws Exception;

	/**
	 * 发送请示和凭证
	 * @param session
	 * @param npvs
	 * @param areaCode 年度区域编码
	 * @throws Exception
	 */
	void nontaxConfrim(Session session, List<PayableVoucher> npvs, int areaCode) throws Exception;

	/**
	 * 公共财政退款到非税账户
	 * @param session
	 * @param pvs
	 * @param isSameName 是否同名预拨
	 * @throws Exception
	 */
	void payBackPayableVoucher(Session session, List<PayableVoucher> pvs, boolean isSameName) throws Exception;

	/**
	 * 确认退款到非税
	 * @param session
	 * @param npvs
	 */
	void confirmBackPayableVoucher(Session session, List<PayableVoucher> npvs) throws Exception;

	/**
	 * 根据支付凭证id删除支付凭证
	 */
	void deleteVoucherByVoucherId(Session paramSession, long voucher_id, long[] bIds) throws Exception;

}
