package grp.pt.pb.nontax;

import grp.pt.pb.nontax.model.AccountChangeVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Account change vouchers for the non-tax side: synchronising account data and sending the
 * confirmation.
 */
public interface INontaxAcctChangeService {
	/**
	 * 同步账户
	 * @param session
	 * @param vous
	 * @param changeType
	 * @param businessType
	 * @throws Exception
	 */
	void synAcctInfo(Session session, List<AccountChangeVoucher> vous, String changeType, int businessType)
			throws Exception;

	/**
	 * 发送账户确认书
	 * @param session
	 * @param vous
	 * @throws Exception
	 */
	void sendAcctConfirm(Session session, List<AccountChangeVoucher> vous) throws Exception;
}
