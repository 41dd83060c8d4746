package grp.pt.util.transation;

import grp.pt.bill.ReturnPage;

/**
 * 
 * 定义一些模型可以用spring完成的操作的接口
 * 
 *
 */
public interface ISmalTrans {

	/**
	 * 在spring中控制新事务
	 * 
	 * @param execute
	 * @throws Exception
	 */
	public void newTransExecute(ISmallTransService execute) throws Exception;

	/**
	 * 在spring中控制不用事务
	 * 
	 * @param execute
	 * @throws Exception
	 */
	public void notSupportedTransExecute(ISmallTransService execute) throws Exception;

	/**
	 * 执行查询，返回分页结果
	 * 
	 * @param execute
	 * @throws Exception
	 */
	public ReturnPage newQueryExecute(ISmallQueryService execute) throws Exception;

	
	/**
	 * 在spring中控制新事务,并且有返回值
	 * 
	 * @param execute
	 * @throws Exception
	 */
	public Object newReturnExecute(ISmallReturnService execute) throws Exception;
}
