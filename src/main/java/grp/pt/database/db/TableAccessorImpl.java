/*
 * Exposes ODMObjectRepository's query support through the TableAccessor interface. The
 * constructors pass the DaoSupport, and optionally the IObjectRunService, straight to the
 * superclass. Both select overloads delegate unchanged: one identifies the table by Java class and
 * the other by an ObjectDTO definition.
 */
package grp.pt.database.db;

import grp.pt.bill.Paging;
import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.DaoSupport;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.model.Session;

import java.util.List;

public class TableAccessorImpl extends ODMObjectRepository implements TableAccessor {

	/**
	 * The no-argument constructor leaves all dependency setup to the superclass default
	 * constructor.
	 */
	public TableAccessorImpl(){}
	
	public TableAccessorImpl(DaoSupport daoSupport, IObjectRunService opService){
		super(daoSupport, opService);
	}
	
	public TableAccessorImpl(DaoSupport daoSupport) {
		super(daoSupport);
	}
	
	@Override
	public <T> List<T> select(Session sc,Class<T> clz, List<String> fields, WhereExpression where, OrderBy ordetBy, Paging paging) {
		return super.select(sc, clz, fields, where, ordetBy, paging);
	}
	
	@Override
	public <T> List<T> select(Session sc, ObjectDTO dbTableDefine, List<String> fields, WhereExpression where, OrderBy ordetBy, Paging paging) {
		return super.select(sc, dbTableDefine, fields, where, ordetBy, paging);
	}
	
}
