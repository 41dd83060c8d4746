package grp.pt.balance.service;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.exception.BalanceException;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Balance service: control types, balance types, posting vouchers to balances and reading balances
 * back by condition, voucher or id.
 */
public interface IBalanceService {
	
	/**
	 * 获取余额控制类型
	 * @param id
	 * @return
	 */
	public  BalanceCtrlType getBalanceCtrlType(Session session, long id) throws BalanceException;
	
	
	/**
	 * 根据条件查询余额控制类型
	 * @param condition
	 * @return
	 */
	public List<BalanceCtrlType> loadBalanceCtrlType(Session session, ConditionObj condition);
	
	/** 根据条件查询余额类型
	 * @param condition
	 * @return
	 */
	public List<BalanceType> loadBalanceTypeByCondition(Session session, ConditionObj condition);


	/**
	 * 余额入账
	 * 
	 * @param session
	 * @param vouchers
	 * @param doType @see
	 * @return 余额影响单据索引
	 * @throws BalanceException
	 */
	public List<? extends Balanceable> balanceAccount(Session session, List<? extends Balanceable> vouchers, String[] doType,
	        IBalanceHandler handler) throws BalanceException;


	/**
	 * className names the balance class to load; condition filters and paging limits the rows
	 * returned.
	 */
	public List<? extends BalanceBO> loadBalance(Session session, String className, ConditionObj condition, Paging paging)
	        throws BalanceException;


	/**
	 * Same inputs as loadBalance, but the result is a ReturnPage rather than a plain list.
	 */
	public ReturnPage loadBalancePage(Session session, String className, ConditionObj condition, Paging paging)
	        throws BalanceException;


	/**
	 * 根据单据加载余额
	 * 
	 * @param session
	 * @param voucher
	 * @param className @see not class, class name need transfer
	 * @return
	 */
	public <T extends BalanceBO> T loadBalancByVoucher(Session session, Balanceable voucher, String className)
	        throws BalanceException;


	/**
	 * 根据余额ID读取余额
	 * 
	 * @param session
	 * @param id
	 * @param className
	 * @return
	 * @throws BalanceException
	 */
	public <T extends BalanceBO> T getBalanceById(Session session, long id, String className) throws BalanceException;
	
	/**
	 * 读取余额的单据明细
	 * 
	 * @param balanceid
	 * @return
	 */
	public List<Balanceable> findVoucherByBalance(Session session, long balanceid, int opertype)
	        throws BalanceException;
}
