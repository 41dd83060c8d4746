package grp.pt.database.db;

import grp.pt.database.DbFeature;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Walker;

import java.util.Date;

/**
 * <li><p>功能说明:  数据库特性的具体实现 </p></li>
 * 
 */
public class OracleFeature extends DbFeature
{
	/** 单例 */
	private static DbFeature instance = null;

	/** 得到单例 */
	public static DbFeature getInstance()
	{
		// Lazy singleton without synchronization; concurrent first calls may each build an
		// instance, only one of which is kept.
		if (instance == null)
		{
			instance = new OracleFeature();
		}
		return instance;
	}

	/**
	 * <p>功能说明: 将分页查询语句写入 </p>
	 * 
	 * @param walker 写入器
	 * @param page 分页对象
	 *
	 * @see grp.pt.database.DbFeature#writePage(grp.pt.database.sql.Walker, grp.pt.database.sql.Page)
	 */
	public void writePage(Walker walker, Page page)
	{
		Expression selectExp = page.getSelect();
		// Wraps the query twice so rownum is numbered after ordering; Sqlpageid is the outer alias
		// used by the final filter.
		walker.appendSql("select b.* from (select p.*,rownum as Sqlpageid from ( ");
		if (selectExp instanceof Select)
		{
			Select select = (Select) selectExp;
			// The inner select is written as a top-level query and its subquery flag is restored
			// afterwards, so the Select object is left as it was found.
			boolean oldSubQuery = select.isSubQuery();
			select.setSubQuery(false);
			selectExp.acceptWalke(walker);
			select.setSubQuery(oldSubQuery);
		}
		else
		{
			selectExp.acceptWalke(walker);
		}
		// Rows are kept when startIndex < Sqlpageid <= endIndex; for start 20 and end 30 that is
		// rows 21 to 30.
		walker.appendSql(" ) p where rownum<=" + page.getEndIndex() + ")").appendSql(
				" b where b.Sqlpageid>" + page.getStartIndex());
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
		// NUMERIC and BIGINT both map to number; any other type throws.
		case java.sql.Types.NUMERIC:
			return "number";
		case java.sql.Types.VARCHAR:
			return "varchar2";
		case java.sql.Types.BIGINT:
			return "number";
		default:
			throw new RuntimeException("没有" + type + "对应的数据类型");
		}
	}

	/**
	 * <p>功能说明: 写入按已有表结构建表的语句 </p>
	 * 
	 * @param walker 写入器
	 * @param table 建表语句
	 * @see grp.pt.database.DbFeature#writeDDLLikeTable(grp.pt.database.sql.Walker, grp.pt.database.sql.DDLTable)
	 */
	public void writeDDLLikeTable(Walker walker, DDLTable table)
	{
		// The where 1=0 copies the structure of the like-table with no rows.
		walker.appendSql(" table ").appendSql(table.getTableName()).appendSql(" as").appendSql(
				" select * from ").appendSql(table.getLikeTableName()).appendSql(" where 1=0");
	}

	/**
	 * 
	 * <p>功能说明: 将字符串时间转换为数据库语法 </p>
	 * 
	 * @param dataValue  需要转换的数据值
	 * @param dataFormat 数据值格式
	 * @return 相应的与数据无关的数据功能语句
	 *
	 * @see grp.pt.database.DbFeature#convertStr2DateSql(java.lang.String, java.lang.String)
	 */
	public String convertStr2DateSql(String dataValue, String dataFormat)
	{
		// replaceAll treats the replacement as a regex replacement, so a value or format
		// containing $ or \ is interpreted rather than copied literally.
		String sql = "to_date('#date_value#','#date_format#')";
		sql = sql.replaceAll("#date_value#", dataValue);
		sql = sql.replaceAll("#date_format#", dataFormat);
		return sql;
	}

	/**
	 * <p>功能说明: 将一个日期转换成<code>oracle</code>
	 * 能识别的字符串to_date函数 </p>
	 * 
	 * @param d 日期，需要转换的日期
	 * @return to_date函数的字符串
	 *
	 * @see grp.pt.database.DbFeature#convertTimeToStr(java.util.Date)
	 */
	public String convertTimeToStr(Date d)
	{
		synchronized (FORMAT_SET) {
			return "to_date('" + FORMAT_SET.format(d) + "', '" + DateStr + "')";
		}
	}
}
