/*
 * Offers the same condition, ordering and paging helpers as SQLUtil, but for SimpleQuery criteria
 * and SimplePage requests. ONE_EQUALS_ONE is not declared here; it comes from the SQLDefinition
 * interface the class implements. Conditions are added to a Where seeded with 1 = 1 when it is
 * empty, and orders map to an OrderBy that replaces the select's own.
 */
package grp.pt.database;

import grp.pt.database.sql.Expression;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.SQLDefinition;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SimpleOrder;
import grp.pt.database.sql.SimplePage;
import grp.pt.database.sql.SimpleQuery;
import grp.pt.database.sql.SqlExpressionException;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;

import java.util.List;

public class SimpleObjectUtils  implements SQLDefinition {
	
	

	/**
	 * Skips null arguments; the 1 = 1 term goes in only when the where has no items.
	 */
	public static void addCondition(Where where, SimpleQuery obj){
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
	 * Null when there are no orders; otherwise each SimpleOrder's mapping is added in list order.
	 */
	public static OrderBy convertOrder(SimpleQuery obj){
		if(obj == null || obj.getOrders()==null || obj.getOrders().size() == 0)
			return null;
		List<? extends SimpleOrder> orders = obj.getOrders();
		OrderBy orderby = null;
		if(orders != null && !orders.isEmpty()){
			orderby = new OrderBy();
			for(SimpleOrder order:orders){
				orderby.add(order.mappingOrder());
			}
		}
		return orderby;
	}
	

	public static void addCondition(Select select, SimpleQuery obj){
		if(obj == null)
			return;
		// The cast requires select.where() to be a Where; ordering is overwritten, and cleared
		// when there are no orders.
		addCondition((Where)select.where(), obj);
		select.orderBy(convertOrder(obj));
	}

	public static Where convertWhere(SimpleQuery obj){
		if(obj != null){
			Where where = new Where();
			addCondition(where, obj);
			return where;
		} else 
			return null;
	}

	/**
	 * Unpaged when page is null or getNowPageNo is negative. An explicit start of 5 with 10 rows
	 * gives 5 to 15; otherwise page 2 of 10 rows gives 10 to 20, and a zero page or row count
	 * throws.
	 */
	public static Expression createPageSelect(Select select, SimplePage page){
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
	
}
