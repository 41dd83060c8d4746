/*
 * Service contract for book sets: loading, inserting, updating and deleting BookSetDTO records
 * within a session, and reading and saving which book sets are granted to which users through
 * UserRoleBookSet entries; every method may throw Exception.
 */
package grp.pt.common;

import grp.pt.common.model.BookSetDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserRoleBookSet;
import grp.pt.util.model.Session;

import java.util.List;

public interface IBookSetService {

	public List<BookSetDTO> load(Session session) throws Exception;

	public BookSetDTO insert(Session session, BookSetDTO bookSet) throws Exception;

	public BookSetDTO update(Session session, BookSetDTO bookSet) throws Exception;
	
	public void delete(Session session, BookSetDTO bookSet) throws Exception;
	
	
	public List<UserRoleBookSet> GetGrantedBookSetList(Session session) throws Exception;
	
	public List<UserRoleBookSet> GetGrantedUserList(Session session) throws Exception;
	
	public List<UserRoleBookSet> getGrantedBookSetByUser(Session session, User user) throws Exception;
	
	/**
	 * Unlike the other methods this one takes no Session; the user and the list to save are passed
	 * directly.
	 */
	public void saveUserRoleBookSet(User user, List<UserRoleBookSet> userRoleBookSets) throws Exception;
}
