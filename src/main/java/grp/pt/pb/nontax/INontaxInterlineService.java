package grp.pt.pb.nontax;

import grp.pt.pb.nontax.model.InterlineVoucher;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.nontax.model.PayableVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Unconditional payment vouchers: created from payable vouchers, then paid, sent, confirmed by
 * receipt, or reversed by uncreate.
 */
public interface INontaxInterlineService {
	/**
	 * 生成批量无条件缴款凭证
	 * @param session
	 * @param pvs
	 * @throws Exception
	 */
	void createInterlineVoucher(Session session, List<PayableVoucher> pvs) throws Exception;

	/**
	 * 批量无条件缴款凭证兑付
	 * @param session
	 * @param vous
	 * @param treasuryType
	 * @throws Exception
	 */
	void payInterlineVoucher(Session session, List<InterlineVoucher> vous, int treasuryType) throws Exception;

	/**
	 * 批量无条件缴款凭证发送
	 * @param session
	 * @param vous
	 * @throws Exception
	 */
	void sendInterlineVoucher(Session session, List<InterlineVoucher> vous) throws Exception;

	/**
	 * 无条件缴款凭证回单确定
	 * @param session
	 * @param nbss
	 * @throws Exception
	 */
	void confirmInterlineReceive(Session session, List<NontaxBankStatements> nbss) throws Exception;

	/**
	 * 无条件缴款凭证反制单
	 * 
	 * @param session
	 * @param vous
	 * @throws Exception
	 */
	void unCreateInterlineVoucher(Session session, List<InterlineVoucher> vous) throws Exception;

}
