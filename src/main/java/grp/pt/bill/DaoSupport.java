package grp.pt.bill;

/**
 * DAO的接口基类.
 *
 */
public interface DaoSupport extends grp.pt.database.DaoSupport {
	
}
