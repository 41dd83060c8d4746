/*
 * Declares two selects on top of ObjectRepository, one by object definition and one by class, each
 * taking a session, columns, where, ordering and paging.
 */
package grp.pt.database;

import grp.pt.bill.Paging;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.model.Session;

import java.util.List;

public interface TableAccessor extends ObjectRepository {
	public <T> List<T> select(Session ctx, ObjectDTO table, List<String> columns,WhereExpression where, OrderBy orderBy, Paging page) ;
	public <T> List<T> select(Session ctx, Class<T> clazz, List<String> columns, WhereExpression where, OrderBy orderBy,Paging page) ;
}
