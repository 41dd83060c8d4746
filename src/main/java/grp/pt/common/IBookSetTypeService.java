/*
 * Service contract for book set types with load, insert, update and delete operations bound to a
 * Session, plus canDelete, which answers whether a given type may be removed.
 */
package grp.pt.common;

import grp.pt.common.model.BookSetTypeDTO;
import grp.pt.util.model.Session;

import java.util.List;

public interface IBookSetTypeService {
    public List<BookSetTypeDTO> load(Session session) throws Exception;

    public BookSetTypeDTO insert(Session session, BookSetTypeDTO bookSetType) throws Exception;

	public BookSetTypeDTO update(Session session, BookSetTypeDTO bookSet) throws Exception;

    public boolean canDelete(Session session, BookSetTypeDTO bookSet) throws Exception;

    public void delete(Session session, BookSetTypeDTO bookSetType) throws Exception;
    
}
