/*
 * Runs each callback in the calling thread and returns its result, or passes on its exception,
 * unchanged. The two void methods have identical bodies, so any difference between the new and the
 * unsupported transaction comes only from outside this class.
 */
package grp.pt.util.transation;

import grp.pt.bill.ReturnPage;

/**
 * 
 * 简单事程序，普通的计算类方法, 或不使用事务 在子类中，不用使用事务处理,由事务传播方式控制
 * 
 */
public class SmallTransService implements ISmalTrans {

	/**
	 * 没有返回值的方法,新事务
	 * 
	 */
	@Override
	public void newTransExecute(ISmallTransService execute) throws Exception {
		execute.doExecute();
	}

	/**
	 * 没有返回值的方法,不用事务
	 * 
	 */
	@Override
	public void notSupportedTransExecute(ISmallTransService execute) throws Exception {
		execute.doExecute();
	}

	/**
	 * 前台分页查询
	 * 
	 */
	@Override
	public ReturnPage newQueryExecute(ISmallQueryService execute) throws Exception {
		return execute.doQuery();
	}

	/**
	 * 带返回值的方法
	 * 
	 */
	@Override
	public Object newReturnExecute(ISmallReturnService execute) throws Exception {

		return execute.doExecute();
	}
}
