/*
 * Counts the rows a query would return so a SimplePage can report its total. It wraps either the
 * query itself or a table with a where clause as the source of a "select count(1) ct" query and
 * runs it through DaoSupport.queryForInt. The caller's Select is changed while counting: its ORDER
 * BY is removed and, for a single-source query with no select list, its fields are swapped out.
 * Both are restored afterwards.
 */
package grp.pt.database;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.From;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SimplePage;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;

import java.util.ArrayList;
import java.util.List;

public class PageCountHelper {
	
    private DaoSupport daoSupport = null;
	
	public PageCountHelper(DaoSupport daoSupport){
		this.daoSupport = daoSupport;
	}
	
	/**
	 * 取得查询对应的查询记录总条数
	 * 
	 * @param select 查询对象
	 * @return 返回查询对象所对应的查询总结果数
	 */
	public int getSelectCount(Select select) {
		if(select == null){
			throw new RuntimeException("Select can not null!");
		}
		Select selectCount = new Select();
		selectCount.addField(null, " count(1)", "ct").from(new From()
				.addSelect(select, null));
		OrderBy order = select.orderBy(); // 统计时去掉排序
		// Ordering does not change the count, so it is removed while the SQL is generated and put
		// back after the query.
		select.orderBy((OrderBy) null);
		int count = daoSupport.queryForInt(SqlGenerator
				.generateSql(selectCount));
		select.orderBy(order);
		return count;
	}
	
	/**
	 * 统计满足条件where的所有数据，然后分页 
	 * **/
	public void setPageTotleCount(ObjectDTO table,SimplePage page,Where where) {
		// Does nothing when page is null or does not ask for a data count.
		if (page!=null&&page.isLoadDataCount()) {
			if(table == null){
				throw new RuntimeException("Table can not null!");
			}
			Select selectCount = new Select();
			selectCount.addField(null, " count(1)", "ct");
			From from=new From();
			// The alias is "objsrc_" plus the object id, for example objsrc_42 for object 42.
			from.add(new Table(table.getObj_source(),
					"objsrc_"+table.getObj_id()));
			selectCount.from(from);
			selectCount.where(where);
			int total = daoSupport
					.queryForInt(SqlGenerator.generateSql(table,selectCount));
			page.setDataCount(total);
		}
	}

	/**
	 * 统计select查询的所有数据，然后分页 
	 * @param page
	 */
	public void setPageTotleCount(ObjectDTO table,SimplePage page,Select select) {
		if (page!=null&&page.isLoadDataCount()) {
			Select selectCount = new Select();
			selectCount.addField(null, " count(1)", "ct");
			From from=new From();
			from.addSelect(select, "st");
			selectCount.from(from);
			OrderBy order = select.orderBy(); // 统计时去掉排序
			select.orderBy((OrderBy) null);
			List<Expression> tmpFields = select.fields();
			// With a single source and no select list ("select *"), the column list is swapped for the
			// constant 1 to make the count cheaper, then restored after the count; a select list of its
			// own (DISTINCT, aggregates) decides the rows, so it stays.
			boolean isOnlyOneTable = select.getFromExpression().subItemSize() == 1 && tmpFields.isEmpty();
			// 单表时以常量列替换查询字段，统计后恢复
			if(isOnlyOneTable)select.fields(new ArrayList<Expression>()).addField(null, "1");
			if(table == null) {
				page.setDataCount(daoSupport
						.queryForInt(SqlGenerator.generateSql(selectCount)));
			}else{
				page.setDataCount(daoSupport
						.queryForInt(SqlGenerator.generateSql(table,selectCount)));
			}
			select.orderBy(order);
			if(isOnlyOneTable)select.fields(tmpFields);
            // Clears the select's subquery flag before returning, whatever its value was before
            // counting.
            select.setSubQuery(false);
		}
	}

	/**
	 * 统计select查询的所有数据，然后分页 
	 * @param page
	 */
	public void setPageTotleCount(SimplePage page,Select select) {
		// Counts without an object descriptor, so the single-argument SqlGenerator form is used.
		setPageTotleCount(null, page, select);
	}

}
