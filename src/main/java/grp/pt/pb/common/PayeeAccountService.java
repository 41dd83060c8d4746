package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.PayeeAccount;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 收款人账户维护service接口
 *
 */
public interface PayeeAccountService {

	/**
	 * 收款人账户信息分页查询
	 * 
	 * @param session
	 *            请求session
	 * @param condition
	 *            查询条件
	 * @param paging
	 *            分页信息
	 * @return ReturnPage对象
	 * @see
	 */
	public ReturnPage loadPayeeAccount(final Session session,
			final ConditionObj condition, final Paging paging);

	/**
	 * 新增收款人信息
	 * 
	 * @param session
	 *            请求session
	 * @param account
	 *            收款人账户信息对象
	 * @return
	 * @see
	 */
	public void savePayeeAccount(final Session session,
			final List<PayeeAccount> account);

	/**
	 * 删除收款人信息
	 * 
	 * @param session
	 *            请求session
	 * @param ids
	 *            收款人标识对象
	 * @return
	 * @see
	 */
	public void deletePayeeAccount(final Session session, final long[] ids);

	/**
	 * 修改收款人信息
	 * 
	 * @param session
	 *            请求session
	 * @param accounts
	 *            收款人账户信息
	 * @return
	 * @see
	 */
	public void modifyPayeeAccount(final Session session,
			final List<PayeeAccount> accounts);

}
