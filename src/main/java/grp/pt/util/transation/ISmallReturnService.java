/*
 * Callback returning an Object, run through ISmalTrans.newReturnExecute.
 */
package grp.pt.util.transation;

public interface ISmallReturnService {

	public Object doExecute() throws Exception;
}
