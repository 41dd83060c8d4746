/*
 * Turns JDBC column types, timestamps, date strings and page queries into Sybase SQL text for the
 * DbFeature contract. Each method builds its fragment on its own. The only shared state is the
 * static formatter, which convertTimeToStr locks.
 */
package grp.pt.database.db;

import grp.pt.borm.IObjectRunService;
import grp.pt.database.DbFeature;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Walker;
import grp.pt.pb.util.StaticApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SybaseSQLFeature extends DbFeature{

	IObjectRunService objectRunService = (IObjectRunService)StaticApplication.getBean("borm.objectRunService");
	
	/**
	 * SimpleDateFormat is not thread-safe; convertTimeToStr locks this shared instance while
	 * formatting.
	 */
	public static final SimpleDateFormat SYBASEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * BIGINT maps to numeric, the same as NUMERIC. Any type other than VARCHAR, NUMERIC or BIGINT
	 * falls through to the exception.
	 */
	public String getDDLColumnType(int type) {
		switch (type) {
		case java.sql.Types.VARCHAR:
			return "varchar";
		case java.sql.Types.NUMERIC:
			return "numeric";
		case java.sql.Types.BIGINT:
			return "numeric";
		}
		throw new RuntimeException("没有" + type+ "对应的数据类型");
	}

	/**
	 * 转换为可识别的数据库时间字符串
	 * @return String
	 */
	public String convertTimeToStr(java.util.Date t) {
		synchronized (SybaseSQLFeature.SYBASEFORMAT) {
			// The result has the form convert(datetime, 'yyyy-MM-dd HH:mm:ss'), so seconds are
			// kept and milliseconds are dropped.
			return "convert(datetime, '" + SybaseSQLFeature.SYBASEFORMAT.format(t) + "')";
		}
	}

	/**
	 * 生成类似于表结构的数据结构
	 * @param w
	 * @param ddlTable
	 */
	public void writeDDLLikeTable(Walker w, DDLTable ddlTable) {
	}

	/**
	 * 生成分页语句
	 * @param w
	 * @param page
	 */
	public void writePage(Walker w, Page page) {
		// Only the page's select expression is walked; this method writes no row-limit clause.
		Expression selectExp = page.getSelect();
		selectExp.acceptWalke(w);
	}

	@Override
	public String convertStr2DateSql(String dataValue, String dataFormat) {
		String sql = "to_date('#date_value#','#date_format#')";
		// replaceAll reads its second argument as a regex replacement, so a '$' or '\' inside
		// dataValue or dataFormat is interpreted rather than copied literally.
		sql = sql.replaceAll("#date_value#", dataValue);
		return sql.replaceAll("#date_format#", dataFormat);
	}
	
}
