package grp.pt.pb.suspendcredit;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Suspends zero-balance payments and revokes those suspensions. Both write operations report
 * failure through a returned message rather than a thrown exception.
 */
public interface SuspendCreditService {

	/**
	 * 零余额挂账
	 * @param sc 
	 * @param p
	 * @return 错误信息，成功时为null
	 * @throws Exception
	 */
	String zeroTransferSusAccount(Session sc,PayVoucher p) throws Exception;

	/**
	 * 查询挂账数据
	 * @param sc
	 * @param obj
	 * @param paging
	 * @param jsonMap
	 * @return
	 */
	ReturnPage loadSuspendInfo(Session sc,ConditionObj obj, Paging paging,
			String jsonMap);

	/**
	 * 按挂账数据id查询此条数据(准备冲销)
	 * @param id
	 * @return
	 */
	SuspendAccountInfo querySusCreInfoById(String id);
	
	/**
	 * 挂账数据撤销
	 * @param p
	 * @param sc
	 * @param sai
	 * @return 错误信息，成功时为null
	 */
	String susTransferzeroAccount(PayVoucher p, Session sc,SuspendAccountInfo sai) throws Exception;
	
	/**
	 * 获得未被冲销的挂账数据条数
	 * @param admdivCode
	 * @return
	 */
	Long querySuspendedInfoCount(String admdivCode);
	
	/**
	 * 查询未撤销的挂账数据
	 * @return 
	 */
	List<SuspendAccountInfo> querySusCreInfoAll(String admdiv) throws Exception;
	
	/**
	 * 按行政区划查询所有挂账账户、目标账户
	 * @param admdivcode
	 * @return
	 */
	List<BankAccount> queryZeroBalanceAccountByAdmdivCode(String admdivcode);
}
