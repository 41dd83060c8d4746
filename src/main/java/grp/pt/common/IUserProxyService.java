/*
 * Declares how to add and modify UserProxy records for a session, and how to load them all, by
 * userId, or by toUserId. Every one of the five methods declares Exception.
 */
package grp.pt.common;

import grp.pt.common.model.UserProxy;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.UserProxyService.
 */
public interface IUserProxyService {

	public void addUserProxy(Session session, UserProxy newUserProxy) throws Exception;

	public void modifyUserProxy(Session session, UserProxy modifyUserProxy) throws Exception;

	public List<UserProxy> loadAllUserProxy() throws Exception;

	public List<UserProxy> loadUsersByUserId(long userId) throws Exception;

	public List<UserProxy> loadUsersByToUserId(long toUserId) throws Exception;
}
