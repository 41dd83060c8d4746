/*
 * Builds and runs helper SQL around Select and Where objects, driven by ConditionObj criteria and
 * Paging requests. Conditions go into a Where that is seeded with 1 = 1 when empty, and orders
 * become an OrderBy that replaces the select's own. createPageSelect wraps a select in a Page row
 * window. The count methods wrap a select or table in a count(1) query run through a DaoSupport
 * bean that is looked up once and cached in a static field.
 */
package grp.pt.database;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.From;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SimplePage;
import grp.pt.database.sql.SqlExpressionException;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.BeanFactoryUtil;

import java.util.ArrayList;
import java.util.List;

public class SQLUtil extends SimpleObjectUtils{
	/**
	 * Always-true term placed first in a where clause that has no items yet.
	 */
	public static final Eq ONE_EQUALS_ONE =
		new Eq("1","1"  
		);

	private static DaoSupport daoSupport = null;
	/**
	 * Looks the bean up on first use and reuses the static reference afterwards.
	 */
	private static DaoSupport getDaoSupport() {
		if(daoSupport == null){
			daoSupport = (DaoSupport) BeanFactoryUtil.getBean("bill.daosupport.daosupportimpl");
		}
		return daoSupport;
	}

	/**
	 * Does nothing if either argument is null; an empty where gets the 1 = 1 term before the
	 * condition, so the condition is never its first item.
	 */
	public static void addCondition(Where where, ConditionObj obj){
		if(where == null||obj==null)
			return;
		if(where.itemCount() == 0)
			where.addLogic(ONE_EQUALS_ONE);
		where.add(obj);
	}

	public static void appendCondIfEmpty(WhereExpression where){
		if(where.itemCount() == 0)
			where.addLogic(ONE_EQUALS_ONE);
	}

	/**
	 * Returns null when obj is null or has no orders; otherwise each OrderObj's mapped order is
	 * added in list order.
	 */
	public static OrderBy convertOrder(ConditionObj obj){
		if(obj == null || obj.getOrders()==null || obj.getOrders().size() == 0)
			return null;
		List<? extends OrderObj> orders = obj.getOrders();
		OrderBy orderby = null;
		if(orders != null && !orders.isEmpty()){
			orderby = new OrderBy();
			for(OrderObj order:orders){
				orderby.add(order.mappingOrder());
			}
		}
		return orderby;
	}
	

	public static void addCondition(Select select, ConditionObj obj){
		addConditionToSelect(select,obj);
	}
	public static void addConditionToSelect(Select select, ConditionObj obj){
		if(obj == null)
			return;
		// select.where() must yield a Where for this cast to succeed.
		addCondition((Where)select.where(), obj);
		// Replaces any existing ordering on the select; a null result clears it.
		select.orderBy(convertOrder(obj));
	}

	public static Where convertWhere(ConditionObj obj){
		if(obj != null){
			Where where = new Where();
			addCondition(where, obj);
			return where;
		} else 
			return null;
	}

	/**
	 * A null page or a negative getNowPageNo returns the select unpaged. getNowPageNo is the row
	 * count, so a start index of 20 with 10 rows gives the window 20 to 30.
	 */
	public static Expression createPageSelect(Select select, Paging page){
		Expression selSql = null;
		if(page == null || page.getNowPageNo() < 0)
		{
			selSql = select;
		}
		else
		{
			if(select == null)
				throw new SqlExpressionException("select can not Null!");
			int startIndex = 0;
			int endIndex = 0;
			if(page.getStartIndex() > -1){
				startIndex = page.getStartIndex();
				endIndex = startIndex + page.getNowPageNo();
			}else{
				// Page numbers are one-based: page 3 with 10 rows gives start 20 and end 30, and a
				// page or row count of 0 throws.
				int pageIndex = page.getNowPage();
				int pageRows = page.getNowPageNo();
				if(pageIndex == 0 || pageRows == 0)
					throw new SqlExpressionException("pageIndex and pageRows can not  0 !");
				startIndex = (pageIndex-1) * pageRows;
				endIndex = pageIndex * pageRows;
			}
			selSql = new Page(select,startIndex,endIndex);
		}
		return selSql;
	}

	/**
	 * Counts rows by wrapping the select as an unaliased subquery of select count(1) ct.
	 */
	public static int getSelectCount(Select select){
		if(select == null)
			throw new RuntimeException("Select can not null!");
		Select selectCount  = new Select();
		selectCount.addField(null," count(1)", "ct");
		selectCount.from(new From().addSelect(select, null));
		OrderBy order = select.orderBy();
		// Ordering does not change a count, so it is removed for the query and restored once the
		// count returns.
		select.orderBy((OrderBy)null);
		DaoSupport ds  =  getDaoSupport();
		int count = ds.queryForInt(SqlGenerator.generateSql(selectCount));
		select.orderBy(order);
		return count;
	}

	/**
	 * These overloads cast Paging to SimplePage, so any other Paging implementation throws
	 * ClassCastException.
	 */
	public static void setPageTotleCount(ObjectDTO table, Paging page, Where where){
		setPageTotleCount(table, (SimplePage)page,where);
	}
	public static void setPageTotleCount(ObjectDTO table, Paging page, Select select){
		setPageTotleCount(table, (SimplePage)page,select);
	}
	
	public static void setPageTotleCount(Paging page, Select select,DaoSupport ds){
		setPageTotleCount((ObjectDTO)null, (SimplePage)page,select);
	} 
	
	public static void setPageTotleCount(ObjectDTO table, SimplePage page, Where where){
		
		// Runs only when the page asks for a data count. The table is then required, and its
		// source, aliased objsrc_ plus its id, is counted under the given where.
		if(page != null&&page.isLoadDataCount())
		{	
			if(table == null)
				throw new RuntimeException("Table can not null!");
			Select selectCount = new Select();
			selectCount.addField(null," count(1)", "ct");
			From from = new From(); 
			from.add(new Table(table.getObj_source(), "objsrc_" + table.getObj_id())); 
			selectCount.from(from);
			selectCount.where(where);
			DaoSupport ds = getDaoSupport();
			page.setDataCount(ds.queryForInt(SqlGenerator.generateSql(table, selectCount)));
		}
	}

	
	public static void setPageTotleCount(ObjectDTO table, SimplePage page,
			Select select) {
		if (page != null&&page.isLoadDataCount()) {
			Select selectCount = new Select();
			selectCount.addField(null, " count(1)", "ct");
			From from = new From();
			// The select becomes the subquery st, which is counted with or without the table
			// passed to the SQL generator.
			from.addSelect(select, "st");
			selectCount.from(from);
			OrderBy tmp = select.orderBy();
			select.orderBy((OrderBy)null);
			
			List<Expression> tmpFields = select.fields();
			// With a single FROM source and no select list ("select *") the list is swapped for a
			// constant 1 so the counted subquery does not carry every column; a select list of its
			// own (DISTINCT, aggregates) decides the rows, so it stays.
			boolean isOnlyOneTable = select.getFromExpression().subItemSize() == 1 && tmpFields.isEmpty();
			if(isOnlyOneTable)
				select.fields(new ArrayList<Expression>()).addField(null, "1");
			
			DaoSupport ds = getDaoSupport();
			if (table == null)
				page.setDataCount(ds.queryForInt(SqlGenerator
						.generateSql(selectCount)));
			else {
				page.setDataCount(ds.queryForInt(SqlGenerator.generateSql(
						table, selectCount)));
			}
			
			
			//recover select object:
			
			select.orderBy(tmp);
			if(isOnlyOneTable)
				select.fields(tmpFields);
			// Leaves the select flagged as a standalone query again after it served as the counted
			// subquery.
			select.setSubQuery(false);
		}
	}
	
	/**
	 * Counts without a table definition.
	 */
	public static void setPageTotleCount(SimplePage page,
			Select select,DaoSupport ds) {
		
		setPageTotleCount(null, page,select);
	}
}
