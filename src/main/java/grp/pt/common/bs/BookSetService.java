/*
 * Manages book sets, where each book set is also an organization of the platform. Insert first
 * creates that organization through IOrgService and reuses its id as the book set id, so the DAO
 * insert must come after the organization exists. Update reloads the organization by the same id
 * and copies the parent and owning org into it before updating the book set row. Loads are scoped
 * to the session's top organization, and grant queries go straight to the DAO.
 */
package grp.pt.common.bs;

import grp.pt.common.IBookSetService;
import grp.pt.common.IOrgService;
import grp.pt.common.dao.BookSetDAO;
import grp.pt.common.model.BookSetDTO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.User;
import grp.pt.common.model.UserRoleBookSet;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookSetService implements IBookSetService {

	/**
	 * Organization type id given to every organization created for a book set.
	 */
	private static final int ORG_TYPE_BOOK_SET = 5;

	private BookSetDAO bookSetDao;

	private IOrgService orgService;

	public BookSetDAO getBookSetDao() {
		return bookSetDao;
	}

	public void setBookSetDao(BookSetDAO bookSetDao) {
		this.bookSetDao = bookSetDao;
	}

	public IOrgService getOrgService() {
		return orgService;
	}

	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public List<BookSetDTO> load(Session session) throws Exception {
		return bookSetDao.load(session.getTop_org());
	}

	public BookSetDTO insert(Session session, BookSetDTO bookSet) throws Exception {
		Organization org = new Organization();
		org.setCode(bookSet.getCode());
		org.setName(bookSet.getName());
		// 账套同时登记为平台组织机构
		org.setOrg_type_id(ORG_TYPE_BOOK_SET);
		// The book set's org_id becomes the organization's parent, and its top_org becomes the
		// owning org.
		org.setParent_id(bookSet.getOrg_id());
		org.setBelong_org(bookSet.getTop_org());
		org.setCreate_user(bookSet.getCreate_user());
		org.setEnabled(bookSet.getIs_enabled());
		// The organization is valid from the moment of insertion until ten years later, by
		// calendar years.
		Calendar c = Calendar.getInstance();
		org.setStart_date(new Timestamp(c.getTimeInMillis()));
		c.add(Calendar.YEAR, 10);
		org.setEnd_date(new Timestamp(c.getTimeInMillis()));
		org = orgService.addOrganization(session, org);
		// The book set shares its id with its organization, which lets update find the
		// organization by the book set id.
		bookSet.setId(org.getId());
		return bookSetDao.insert(bookSet);
	}

	public BookSetDTO update(Session session, BookSetDTO bookSet) throws Exception {
		// Only the parent and owning org are synced. Code and name changes to the book set are not
		// copied to the organization.
		Organization org = orgService.loadOrgById(bookSet.getId());
		org.setParent_id(bookSet.getOrg_id());
		org.setBelong_org(bookSet.getTop_org());
		orgService.editOrganization(session, org);
		return bookSetDao.update(bookSet);
	}

	public void delete(Session session, BookSetDTO bookSet) throws Exception {
		bookSetDao.delete(bookSet);
	}

	public List<UserRoleBookSet> GetGrantedBookSetList(Session session) throws Exception {
		return new ArrayList<UserRoleBookSet>();
	}

	public List<UserRoleBookSet> GetGrantedUserList(Session session) throws Exception {
		return bookSetDao.GetGrantedUserList(session);
	}

	public List<UserRoleBookSet> getGrantedBookSetByUser(Session session, User user)
			throws Exception {
		return bookSetDao.getGrantedBookSetByUser(session, user);
	}

	public void saveUserRoleBookSet(User user, List<UserRoleBookSet> ubs) throws Exception {
		bookSetDao.saveUserRoleBookSet(user, ubs);
	}

}
