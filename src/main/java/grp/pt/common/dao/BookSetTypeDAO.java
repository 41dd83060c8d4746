/*
 * Loads, creates, updates and deletes book set types in GAP_BOOK_SET_TYPE through the injected
 * BaseDAO, with new ids drawn from SEQ_GAP_BOOK_SET_TYPE. canDelete reports whether any book set
 * still uses a type; delete makes no such check of its own, so that guard lies with the caller.
 */
package grp.pt.common.dao;

import grp.pt.common.model.BookSetTypeDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 账套类型DAO
 */
public class BookSetTypeDAO {

    private BaseDAO basedao;

    public BaseDAO getBasedao() {
        return basedao;
    }

    public void setBasedao(BaseDAO basedao) {
        this.basedao = basedao;
    }

    public List<BookSetTypeDTO> load() throws Exception {
        String sql = "select ID, CODE, NAME, KIND from GAP_BOOK_SET_TYPE";
        return (List<BookSetTypeDTO>) basedao.queryForList(sql, new ComplexMapper(BookSetTypeDTO.class));
    }

    public BookSetTypeDTO insert(BookSetTypeDTO bookSetType) throws Exception {
        IdGen.getInstance();
        // The sequence id overwrites any id already on the DTO before the row is inserted.
        bookSetType.setId(IdGen.genNumIds("SEQ_GAP_BOOK_SET_TYPE", 1).get(0));
        basedao.insertData("GAP_BOOK_SET_TYPE", bookSetType);
        return bookSetType;
    }

    public BookSetTypeDTO update(BookSetTypeDTO bookSetType) throws Exception {
        // Only CODE, NAME and KIND are written, matched by ID.
        basedao.updateData("GAP_BOOK_SET_TYPE", "CODE+NAME+KIND#ID", bookSetType);
        return bookSetType;
    }

    public boolean canDelete(BookSetTypeDTO bookSetType) throws Exception {
        String sql = "select 1 from GAP_BOOK_SET where SET_TYPE = ?";
        // Any GAP_BOOK_SET row with this type, logically deleted ones included, blocks deletion; a
        // count of 0 gives true.
        return basedao.getCount(sql, new Object[] { bookSetType.getId() }) <= 0;
    }

    public void delete(BookSetTypeDTO bookSetType) throws Exception {
        String sql = "delete GAP_BOOK_SET_TYPE where ID = ?";
        basedao.execute(sql, new Object[] { bookSetType.getId() });
    }
}
