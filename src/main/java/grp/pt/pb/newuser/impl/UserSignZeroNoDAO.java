/*
 * Spring component bound to IUserSignZeroNoDao. Its methods read none of their arguments and keep
 * no state: the boolean methods return false, the load methods return null and updateAccount does
 * nothing.
 */
package grp.pt.pb.newuser.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.newuser.IUserSignZeroNoDao;
import grp.pt.pb.newuser.UserSignZeroNo;
import grp.pt.util.model.Session;

import org.springframework.stereotype.Component;

@SuppressWarnings("rawtypes")
@Component
public class UserSignZeroNoDAO implements IUserSignZeroNoDao {

    @Override
    public boolean addAccount(UserSignZeroNo account) {
        return false;
    }

    @Override
    public UserSignZeroNo loadAccount(String sign_id) {
        return null;
    }

    @Override
    public void updateAccount(String sign_id, String newPassword) {

    }

    @Override
    public UserSignZeroNo loadAccount(String user_code, String user_name, String zero_no,
            String zero_name) {
        return null;
    }

    @Override
    public boolean updateStatus(String sign_id, int status) {
        return false;
    }

    /**
     * Returns null rather than an empty ReturnPage, so callers that page through results must
     * handle null.
     */
    @Override
    public ReturnPage loadAccounts(Session sc, ConditionObj obj, Paging page) {
        return null;
    }

}
