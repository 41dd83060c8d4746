/*
 * Base class for per-database SQL dialects. Subclasses supply date conversion, paging and the
 * mapping of column types. The shared methods append DDL and update text to a Walker, in place.
 * The column writer calls the overridable hooks getDDLColumnType, writeColumnTypeRestrict,
 * writeDefaultValue and writeNotNull, so a dialect can change one piece without rewriting the
 * whole statement.
 */
package grp.pt.database;

import grp.pt.database.sql.DDLColumn;
import grp.pt.database.sql.DDLCreate;
import grp.pt.database.sql.DDLIndex;
import grp.pt.database.sql.DDLTable;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlExpressionException;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Walker;
import grp.pt.database.sql.Where;
import grp.pt.util.StringUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public abstract class DbFeature {
	 /**
	  * Used as the second argument of to_date in convertTimeToStr. HH24 and mi are database format
	  * codes, not Java pattern letters.
	  */
	 public String DateStr="yyyy-MM-dd HH24:mi:ss";
	 public static final String TYPE_TABLE="TABLE";
	 public static final String TYPE_VIEW="VIEW";
	 /**
	  * SimpleDateFormat is not thread-safe, so every use of this shared formatter locks it.
	  */
	 public static final SimpleDateFormat FORMAT_SET= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 /**
	  * Renders a Date as a to_date call. For example, a time of 2:05:09 pm becomes "14:05:09"
	  * inside the literal, with DateStr as the format.
	  */
	 public String convertTimeToStr( Date d)
	 {
		 synchronized (FORMAT_SET) {
			 return "to_date('"+FORMAT_SET.format(d)+"', '"+this.DateStr+"')";
		 }
	 }
	 public abstract String convertStr2DateSql(String format,String date);
	    /**
	     * 生成分页语句
	     * @param walk Walker
	     * @param p 分页信息
	     */
	    public abstract void writePage(Walker walk,Page p);

	    /**
	     * 取得列类型对应的数据库类型
	     * @param coltype 列类型
	     * @return String 数据库类型
	     */
	    public abstract String getDDLColumnType(int coltype);

	    /**
	     * @param walk Walker
	     * @param restrict String
	     */
	    public  void writeColumnTypeRestrict(Walker walk, String restrict)
	    {
	    	// The restrict text is appended with no separating space. For example, a restrict of
	    	// "(20)" follows the column type immediately.
	    	walk.appendSql(restrict);
	    }
	    /**
	     * 获取表
	     * @param conn Connection
	     * @param meta DatabaseMetaData
	     * @param catalog  String
	     * @param schemaPattern  String
	     * @param tableNamePattern  String
	     * @param types String[]
	     * @return ResultSet
	     */
	   public  ResultSet getTables(Connection conn, DatabaseMetaData meta,
	            String catalog, String schemaPattern, String tableNamePattern,
	            String[] types) throws SQLException
	    {
	       return meta.getTables(catalog, schemaPattern, tableNamePattern, types);
	    }

	    public abstract void writeDDLLikeTable(Walker walk,DDLTable table);
	    /**
	     * 生成create语句
	     *
	     * @param createTable
	     *            Create
	     */
	    public void writeCreate(Walker walk, DDLCreate createTable) {
	        	// The nested DDL statement writes itself right after "create". writeDDLTable and
	        	// writeDDLIndex begin with a space, which keeps the words apart.
	        	walk.appendSql("create");
	            createTable.getDDLStatement().acceptWalke(walk);
	    }
	    public void writeDefaultValue(Walker walk,Object defaultValue)
	    {
	    	// The value is appended through toString without quotes, so a string default must
	    	// arrive already quoted.
	    	walk.appendSql("default ").appendSql(defaultValue.toString());
	    }
	    /**
	     * Writes the name, a space and the dialect's type, then the optional restrict. The default
	     * and "not null" parts follow, each preceded by a space.
	     */
	    public void writeDDLColumn(Walker walk, DDLColumn column) {
	        	walk.appendSql(column.getFieldName());
	        	walk.appendSql(" ");
	        	walk.appendSql(getDDLColumnType(column.getType()));
	            if (StringUtil.isNotEmpty(column.getTypeRestrict()))
	            {
	                writeColumnTypeRestrict(walk, column.getTypeRestrict());
	            }

	            if(column.getDefaultValue()!=null)
	            {
	            	walk.appendSql(" ");
	            	writeDefaultValue(walk, column.getDefaultValue());
	            }
	            if(column.isNotNull())
	            {
	            	walk.appendSql(" ");
	            	// writeNotNull ignores its flag and always writes "not null", so it is called
	            	// only when isNotNull is true.
	            	writeNotNull(walk, column.isNotNull());
	            }
	    }

	    /**
	     * 生成Index语句
	     *
	     * @param ddlIndex
	     *            DDLIndex
	     */
	    public void writeDDLIndex(Walker walk, DDLIndex ddlIndex)
	    {

	            if (ddlIndex.isUnique())
	            {
	            	walk.appendSql(" unique ");
	            }
	            walk.appendSql(" index ");
	            walk.appendSql(ddlIndex.getName());
	            walk.appendSql(" on ").appendSql(ddlIndex.getTable());

	            walk.appendSql("(");
	            String[] columnNames = ddlIndex.getColumnNames();
	            for (int i = 0; i < columnNames.length; i++)
	            {
	            	walk.appendSql(columnNames[i]).appendSql(",");
	            }
	            // Removes the comma left after the last name. For example, columns a and b give
	            // "(a,b," and this step trims it before ")".
	            walk.deleteCharAt(walk.sqlLength()-1);
	            walk.appendSql(")");
	    }

	    /**
	     * 生成Table语句
	     *
	     * @param ddlTable
	     *            DDLTable
	     */
	    public void writeDDLTable(Walker walk, DDLTable ddlTable) {
	            walk.appendSql(" table ") ;
	            walk.appendSql(ddlTable.getTableName());
	            walk.appendSql("(");
	            Iterator i = ddlTable.getColumnDescription().iterator();
	            Expression exp;
	            while (i.hasNext()){
	                exp = (DDLColumn) i.next();
	                exp.acceptWalke(walk).appendSql(",");
	            }
	            // When a constraint follows, the last column's comma separates the columns from
	            // it; otherwise that comma is removed.
	            if (ddlTable.getConstraint() != null)
	                ddlTable.getConstraint().acceptWalke(walk);
	            else //delete the ,
	            	walk.deleteCharAt(walk.sqlLength()-1);
	            walk.appendSql(")");
	    }

	    public void writeNotNull(Walker walk, boolean notNull)
	    {
	        	  walk.appendSql("not null");
	    }

	    public void writeUpdate(Walker walk, Update update) {
	        Table table=update.getTable();
	        Set set=update.getSet();
	        Where where=update.getWhere();

	        walk.appendSql("update ");
	      table.acceptWalke(walk);
	        walk.appendSql(" ");
	        // When the update has no Set, this throws, but "update", the table and a space are
	        // already in the walker.
	        if(set==null)
	            throw new SqlExpressionException("Update statment has to set field!");
	        set.acceptWalke(walk);
	        walk.appendSql(" ");
	        if(where!=null)
	            where.acceptWalke(walk);
	    }

}
