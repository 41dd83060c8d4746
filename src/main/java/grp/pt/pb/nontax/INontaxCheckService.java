package grp.pt.pb.nontax;

import grp.pt.pb.nontax.model.CheckBatch;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Electronic reconciliation lifecycle: create vouchers, send them, handle the returned result, or
 * cancel a batch.
 */
public interface INontaxCheckService {
	/**
	 * 批量电子对账，生成凭证，制单
	 * @param session
	 * @param mofDivCode
	 * @param trCode
	 * @param tradeNo
	 * @throws Exception
	 */
	List<CheckVoucher> createCheck(Session session, String mofDivCode, String trCode,
                                   String tradeNo) throws Exception;

	/**
	 * 发送批次凭证
	 * @param session
	 * @param cvs
	 */
	void sendCheck(Session session, List<CheckVoucher> cvs) throws Exception;


	/**
	 * 处理对账返回
	 * @param session
	 * @param cvs
	 */
	void handleCheckResp(Session session, List<CheckVoucher> cvs) throws Exception;

	/**
	 * 撤销对账批次
	 * @param session
	 * @param cbs
	 * @throws Exception
	 */
	void cancelCheck(Session session,List<CheckBatch> cbs)throws Exception;
}
