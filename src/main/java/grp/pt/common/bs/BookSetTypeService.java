/*
 * Passes book set type operations straight to BookSetTypeDAO; the session argument is accepted but
 * not used. canDelete and delete are separate calls, and delete does not check canDelete itself,
 * so callers that need the check must call canDelete first.
 */
package grp.pt.common.bs;

import grp.pt.common.IBookSetTypeService;
import grp.pt.common.dao.BookSetTypeDAO;
import grp.pt.common.model.BookSetTypeDTO;
import grp.pt.util.model.Session;

import java.util.List;

public class BookSetTypeService implements IBookSetTypeService {

	private BookSetTypeDAO bookSetTypeDao;

	public BookSetTypeDAO getBookSetTypeDao() {
		return bookSetTypeDao;
	}

	public void setBookSetTypeDao(BookSetTypeDAO bookSetTypeDao) {
		this.bookSetTypeDao = bookSetTypeDao;
	}

	public List<BookSetTypeDTO> load(Session session) throws Exception {
		return bookSetTypeDao.load();
	}

	public BookSetTypeDTO insert(Session session, BookSetTypeDTO bookSetType) throws Exception {
		return bookSetTypeDao.insert(bookSetType);
	}

	public BookSetTypeDTO update(Session session, BookSetTypeDTO bookSetType) throws Exception {
		return bookSetTypeDao.update(bookSetType);
	}

	public boolean canDelete(Session session, BookSetTypeDTO bookSetType) throws Exception {
		return bookSetTypeDao.canDelete(bookSetType);
	}

	public void delete(Session session, BookSetTypeDTO bookSetType) throws Exception {
		bookSetTypeDao.delete(bookSetType);
	}
}
