package grp.pt.bill;

import grp.pt.database.jdbc.DaoSupportImpl;

/**
 * DAO基类DaoSupport的实现.
 *
 */
public class ClassicDaoSupportImpl extends DaoSupportImpl implements DaoSupport {
}
