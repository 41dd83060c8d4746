package grp.pt.database.db;

import grp.pt.database.DbFeature;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlExpressionException;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Walker;
import grp.pt.database.sql.Where;

/**
 * <li><p>功能说明:  数据库特性的具体实现 </p></li> 
 * 
 */
public class PostgreSQLFeature extends DbFeature
{
	/**
	 * <p>功能说明: 将分页查询语句写入 </p>
	 * 
	 * @param walker 写入器
	 * @param page 分页对象
	 *
	 * @see grp.pt.database.DbFeature#writePage(grp.pt.database.sql.Walker, grp.pt.database.sql.Page)
	 */
	@Override
	public void writePage(Walker walker, Page page)
	{
		page.getSelect().acceptWalke(walker);
		// Postgres takes a count rather than an end row; start 20 and end 30 give limit 10 offset
		// 20.
		int limitCount = page.getEndIndex() - page.getStartIndex();
		walker.appendSql(" limit " + limitCount).appendSql(" offset " + page.getStartIndex());
	}

	/**
	 * <p>功能说明: 将一个<code>Update</code>语句写入 </p>
	 * 
	 * @param walker 写入器
	 * @param update 更新语句清单
	 * @see grp.pt.database.DbFeature#writeUpdate(grp.pt.database.sql.Walker, grp.pt.database.sql.Update)
	 */
	@Override
	public void writeUpdate(Walker walker, Update update)
	{
		Table table = update.getTable();
		Set set = update.getSet();
		Where where = update.getWhere();
		walker.appendSql("update ");
		walker.appendSql(table.getTableName()).appendSql(" ");
		// The table name is already written when a missing set clause is detected, so the walker
		// holds a partial statement after the throw.
		if (set == null)
		{
			throw new SqlExpressionException("Update statment has to set field!");
		}
		set.acceptWalke(walker);
		walker.appendSql(" ");
		// With no where clause the update applies to every row of the table.
		if (where != null)
		{
			where.acceptWalke(walker);
		}
	}

	/**
	 * <p>功能说明: 得到相应数据库类型 </p>
	 * 
	 * @param type 数据类型,类型由 {@link java.sql.Types} 得到
	 * @return 相应数据库实现的类型
	 *
	 * @see grp.pt.database.DbFeature#getDDLColumnType(int)
	 */
	public String getDDLColumnType(int type)
	{
		switch(type)
		{
		// NUMERIC and BIGINT both map to numeric; any other type throws.
		case java.sql.Types.NUMERIC:
			return "numeric";
		case java.sql.Types.VARCHAR:
			return "varchar";
		case java.sql.Types.BIGINT:
			return "numeric";
		default:
			throw new RuntimeException("没有" + type + "对应的数据类型");
		}
	}

	/**
	 * <p>功能说明: 按已有表结构建表，当前不支持 </p>
	 * 
	 * @param walker 写入器
	 * @param table 建表语句
	 * @see grp.pt.database.DbFeature#writeDDLLikeTable(grp.pt.database.sql.Walker, grp.pt.database.sql.DDLTable)
	 */
	public void writeDDLLikeTable(Walker walker, DDLTable table)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * 
	 * <p>功能说明: 将字符串时间转换为数据库语法，当前未实现 </p>
	 * 
	 * @param datValue  需要转换的数据值
	 * @param dataFormat 数据值格式
	 * @return 始终返回null
	 *
	 * @see grp.pt.database.DbFeature#convertStr2DateSql(java.lang.String, java.lang.String)
	 */
	@Override
	public String convertStr2DateSql(String datValue, String dataFormat)
	{
		// Callers receive null for any input.
		return null;
	}
}
