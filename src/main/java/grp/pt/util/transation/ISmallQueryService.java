/*
 * Paged-query callback that ISmalTrans.newQueryExecute runs, returning its ReturnPage.
 */
package grp.pt.util.transation;

import grp.pt.bill.ReturnPage;

public interface ISmallQueryService {

	public ReturnPage doQuery() throws Exception;
}
