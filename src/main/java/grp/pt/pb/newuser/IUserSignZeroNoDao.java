/*
 * Declares persistence for user signature records: adding one, loading one by code or by org,
 * agency, login name and admdiv, updating the password or status, and loading a page of records
 * with a condition object and paging.
 */
package grp.pt.pb.newuser;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

public interface IUserSignZeroNoDao {
	public boolean addAccount(UserSignZeroNo newuser);
	public UserSignZeroNo loadAccount(String code);
	public void updateAccount(String code,String pwd);
	public UserSignZeroNo loadAccount(String orgcode,String agencycode,String loginName,String admdivcode);
	public boolean updateStatus( String flag,int is_edit_pwd);
	public ReturnPage loadAccounts(Session session, ConditionObj conditionOj,
			Paging page);
}
