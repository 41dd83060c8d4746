/*
 * Result-less callback run by newTransExecute or notSupportedTransExecute.
 */
package grp.pt.util.transation;

/**
 * 此接口，只有一个方法，事务执行 注：不允许定义其他方法
 * 
 *
 */
public interface ISmallTransService {
	public void doExecute() throws Exception;
}
