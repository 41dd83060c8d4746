/*
 * Reads and writes book sets in GAP_BOOK_SET together with their yearly rows in GAP_BOOK_SET_YEAR,
 * and the user grants held in gap_user_book_set. load fetches both tables for one top organisation
 * and joins them in memory. insert and update stamp each year row with the parent's org, set id
 * and top org plus a fresh id from SEQ_GAP_BOOK_SET_YEAR before batch-inserting them. delete only
 * sets IS_DELETED, so later loads skip those rows, while the grant queries take the business year,
 * user id or book set id from the Session.
 */
package grp.pt.common.dao;

import grp.pt.common.model.BookSetDTO;
import grp.pt.common.model.BookSetYearDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserRoleBookSet;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 账套DAO
 */
public class BookSetDAO {
    private BaseDAO basedao;

    public BaseDAO getBasedao() {
        return basedao;
    }

    public void setBasedao(BaseDAO basedao) {
        this.basedao = basedao;
    }

    public List<BookSetDTO> load(long topOrgID) throws Exception {
        String sql = "select ORG_ID, ID, CODE, NAME, SET_TYPE, MANAGER_USER, CREATE_USER, CREATE_TIME, IS_ENABLED from GAP_BOOK_SET where TOP_ORG = ? and IS_DELETED = ?";
        // Only rows of the given top org with IS_DELETED = 0 are read, and the year rows come from
        // a second query rather than a SQL join.
        List<BookSetDTO> bsList = (List<BookSetDTO>) basedao.queryForList(sql, new Object[] { topOrgID, 0 }, new ComplexMapper(BookSetDTO.class));
        sql = "select ORG_ID, SET_ID, YEAR, ID, START_DATE, ACC_MONTH, ACC_INITIALIZED, ACC_FINISHED from GAP_BOOK_SET_YEAR where TOP_ORG = ? and IS_DELETED = ?";
        List<BookSetYearDTO> bsyList = (List<BookSetYearDTO>) basedao.queryForList(sql, new Object[] { topOrgID, 0 }, new ComplexMapper(BookSetYearDTO.class));
        // Each year row is attached to the book set whose id equals its set_id; with sets 5 and 7
        // and year rows for sets 5, 5 and 7, set 5 gets two years and set 7 one. Year rows whose
        // set was not loaded are dropped, and getYearList() must return a non-null list.
        for (int i = 0; i < bsList.size(); i++) {
            BookSetDTO bookSet = bsList.get(i);
            for (int j = 0; j < bsyList.size(); j++) {
                BookSetYearDTO bookSetYear = bsyList.get(j);
                if (bookSet.getId() == bookSetYear.getSet_id())
                    bookSet.getYearList().add(bookSetYear);
            }
        }
        return bsList;
    }

    public BookSetDTO insert(BookSetDTO bookSet) throws Exception {
        // No id is generated for the book set here, so the caller must set it first; the year rows
        // below copy getId() as their set_id.
        bookSet.setIs_deleted(0);
        basedao.insertData("GAP_BOOK_SET", bookSet);
        for (int i = 0; i < bookSet.getYearList().size(); i++) {
            BookSetYearDTO bookSetYear = bookSet.getYearList().get(i);
            bookSetYear.setOrg_id(bookSet.getOrg_id());
            bookSetYear.setSet_id(bookSet.getId());
            bookSetYear.setTop_org(bookSet.getTop_org());
            bookSetYear.setIs_deleted(0);
            // One sequence call per year row, so every row has its id before the batch insert
            // runs.
            IdGen.getInstance();
            bookSetYear.setId(IdGen.genNumIds("SEQ_GAP_BOOK_SET_YEAR", 1).get(0));
        }
        basedao.batchInsert("GAP_BOOK_SET_YEAR", bookSet.getYearList());
        return bookSet;
    }

    public BookSetDTO update(BookSetDTO bookSet) throws Exception {
        //更新账套所属组织及编码名称
        String sql = "update GAP_BOOK_SET set ORG_ID = ?,TOP_ORG=?,CODE = ?, NAME = ? where ID = ?";
        // Org, top org, code and name are written by an explicit statement, then updateData writes
        // the columns listed before "#", keyed by the ID after it, so CODE and NAME are written
        // twice.
        basedao.execute(sql, new Object[] { bookSet.getOrg_id(), bookSet.getTop_org(), bookSet.getCode(), bookSet.getName(), bookSet.getId() });
        //更新账套信息
        basedao.updateData("GAP_BOOK_SET", "CODE+NAME+SET_TYPE+MANAGER_USER+CREATE_USER+CREATE_TIME+IS_ENABLED#ID", bookSet);
        //删除账套年度信息
        sql = "delete GAP_BOOK_SET_YEAR where SET_ID = ?";
        // All year rows of the set are physically deleted, logically deleted ones included, and
        // re-inserted below with new sequence ids, so year row ids change on every update.
        basedao.execute(sql, new Object[] { bookSet.getId() });
        //重新插入账套年度信息
        for (int i = 0; i < bookSet.getYearList().size(); i++) {
            BookSetYearDTO bookSetYear = bookSet.getYearList().get(i);
            bookSetYear.setOrg_id(bookSet.getOrg_id());
            bookSetYear.setSet_id(bookSet.getId());
            bookSetYear.setTop_org(bookSet.getTop_org());
            bookSetYear.setIs_deleted(0);
            IdGen.getInstance();
            bookSetYear.setId(IdGen.genNumIds("SEQ_GAP_BOOK_SET_YEAR", 1).get(0));
        }
        basedao.batchInsert("GAP_BOOK_SET_YEAR", bookSet.getYearList());
        return bookSet;
    }

    public void delete(BookSetDTO bookSet) throws Exception {
        //删除账套年度信息(逻辑)
        String sql = "update GAP_BOOK_SET_YEAR set IS_DELETED = ? where SET_ID = ?";
        // Year rows are marked first, then the book set, then the GAP_ORGANIZE row whose ID equals
        // the book set id; all three use IS_DELETED = 1.
        basedao.execute(sql, new Object[] { 1, bookSet.getId() });
        //删除账套信息(逻辑)
        sql = "update GAP_BOOK_SET set IS_DELETED = ? where ID = ?";
        basedao.execute(sql, new Object[] { 1, bookSet.getId() });
        //删除组织表信息(逻辑)
        sql = "update GAP_ORGANIZE set IS_DELETED = ? where ID = ?";
        basedao.execute(sql, new Object[] { 1, bookSet.getId() });
    }


    public List<UserRoleBookSet> GetGrantedBookSetList(Session session) throws Exception {
        // Only the distinct book_set_id column is selected, for sets that are enabled, not deleted
        // and have a year row for the session's business year.
        String sql = "select distinct ub.book_set_id from gap_user_book_set ub, GAP_BOOK_SET_YEAR bsy,GAP_BOOK_SET bs where ub.book_set_id = bsy.set_id and bsy.year=? and ub.user_id =? and bs.id=ub.book_set_id and bs.is_enabled=1 and bs.is_deleted = 0";
        return (List<UserRoleBookSet>) basedao.queryForList(sql, new Object[] { session.getBusiYear(), session.getUserId() }, new ComplexMapper(UserRoleBookSet.class));
    }

    /**
     * 查询用户授权账套
     * 
     * @param session
     * @param user
     * @return
     * @throws Exception
     */
    public List<UserRoleBookSet> getGrantedBookSetByUser(Session session, User user) throws Exception {
        int year = session.getBusiYear();
        long user_id = session.getUserId();
        // A user with an id above zero replaces the session user; with session user 12 and a user
        // whose id is 0, grants for user 12 are read.
        if (user != null && user.getId() > 0) {
            user_id = user.getId();
        }
        return getGrantedBookSet(user_id, year);
    }

    private List<UserRoleBookSet> getGrantedBookSet(long user_id, int year) throws Exception {
        // Unlike GetGrantedBookSetList this returns user_id and role_id as well and has no
        // distinct, so one set can appear once per role granted on it.
        String sql = "select ubs.user_id,ubs.role_id,ubs.book_set_id from gap_user_book_set ubs,gap_book_set bs, gap_book_set_year y where ubs.book_set_id=bs.id and ubs.book_set_id=y.set_id and ubs.user_id = ? and y.year = ? and bs.is_enabled=1 and bs.is_deleted=0";
        return (List<UserRoleBookSet>) basedao.queryForList(sql, new Object[] { user_id, year }, new ComplexMapper(UserRoleBookSet.class));
    }

    public List<UserRoleBookSet> GetGrantedUserList(Session session) throws Exception {
        String sql = "select distinct ub.user_id from gap_user_book_set ub where ub.book_set_id = ?";
        return (List<UserRoleBookSet>) basedao.queryForList(sql, new Object[] { session.getBookSetId() }, new ComplexMapper(UserRoleBookSet.class));

    }

    public void saveUserRoleBookSet(User user, List<UserRoleBookSet> ubs) throws Exception {
        long user_id = user.getId();
        // Every grant of the user is deleted before the new list is inserted, so a null or empty
        // list leaves the user with no grants; the entries are inserted as given, without setting
        // their user_id here.
        String sql = "delete gap_user_book_set where user_id =?";
        basedao.execute(sql, new Object[] { user_id });
        if (ubs != null && ubs.size() > 0) {
            if (ubs != null && ubs.size() > 0) {
                basedao.batchInsert("gap_user_book_set", ubs);
            }
        }
    }
}
