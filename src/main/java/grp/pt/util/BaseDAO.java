/*
 * Gives DAO subclasses one base for JDBC work through a Spring JdbcTemplate: plain and
 * parameterised queries, Oracle-style rownum paging, single-row and batch inserts, updates and
 * deletes, sequence values, and table metadata lookups. setJdbcTemplate must be called before any
 * other method, since every operation goes through the stored template. The generic table
 * operations all start from getColumnList, which reads a table's column names once and caches them
 * in DatabaseUtils. They then build SQL text from those columns and from '+'-joined or
 * '#'-separated property-name strings, and read bound values from objects through
 * PlatformUtils.getProperty. Batch operations split their input into groups of 500 rows and run
 * each group through excuteBatch.
 */
package grp.pt.util;

import grp.pt.database.DbFeatureFactory;
import grp.pt.database.jdbc.DbUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.ExceptionConstant;
import grp.pt.util.model.SqlAndColumn;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Dao基类定义了基本的Dao操作方法，其他的Dao类可以从此类继承
 */
public class BaseDAO {
	
	/**
	 * Lower-case fragments matched as substrings of the JDBC product name in getDatabase; their
	 * values are also what getDatabase returns.
	 */
	public static String DATABASE_ORACLE="oracle"; 
	public static String DATABASE_MSSQL="mssql"; 
	public static String DATABASE_MYSQL="mysql"; 
	public static String DATABASE_DB2="db2"; 
	public static String DATABASE_SYBASE="adaptive server enterprise"; 
	public static String DATABASE_POSTGRESQL="postgre"; 
	
   private JdbcTemplate jdbcTemplate;
   private Logger log=Logger.getLogger(BaseDAO.class.getName());
   /**
    * Detected database type; stays null until the first getDatabase call and is reused after that.
    */
   private String database;
   
   public JdbcTemplate getJdbcTemplate() {
       return jdbcTemplate;
   }

   /**
    * Must be called before any query method. With warnings ignored, Spring logs SQL warnings
    * instead of throwing them as exceptions.
    */
   public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
	   this.jdbcTemplate=jdbcTemplate;
       this.jdbcTemplate.setIgnoreWarnings(true);
   }
   
   /**
    * 获取当前数据库的类型
    * @return
    */
   public  String getDatabase() { 
       if (database == null||"".equals(database)) { 
           Connection conn = null;  
           try {  
        	   // DataSourceUtils returns the transaction-bound connection if one exists, and
        	   // releaseConnection in the finally block only closes a connection that is not
        	   // bound.
        	   conn =DataSourceUtils.getConnection(this.getJdbcTemplate().getDataSource());
        	   String productName =conn.getMetaData().getDatabaseProductName().toLowerCase();
                  
               if (productName.indexOf(DATABASE_POSTGRESQL)>-1) {  
                   database = DATABASE_POSTGRESQL; 
               }  else if(productName.indexOf(DATABASE_ORACLE)>-1){  
                   database =DATABASE_ORACLE; 
               }else if(productName.indexOf(DATABASE_DB2)>-1){
            	   database =DATABASE_DB2;
               }
               else if(productName.indexOf(DATABASE_MSSQL)>-1){
            	   database =DATABASE_MSSQL;
               }
               else if(productName.indexOf(DATABASE_MYSQL)>-1){
            	   database =DATABASE_MYSQL;
               }
               else if(productName.indexOf(DATABASE_SYBASE)>-1){
            	   database =DATABASE_SYBASE;
               } 
               else{  
                   database =DATABASE_ORACLE; 
               }
           }catch (SQLException e) { 
        	   database =DATABASE_ORACLE; 
           } finally { 
      		 DataSourceUtils.releaseConnection(conn, this.getJdbcTemplate().getDataSource()); 
           } 
       }
       // Guard that ensures a non-empty value is returned even if detection left the field unset.
       if (database == null||"".equals(database)) {
    	   database =DATABASE_ORACLE; 
       }
       return database; 
   } 

   /**
    * Runs a DML or DDL statement with no parameters and returns the update count reported by the
    * template.
    */
   public int execute(String sql){
	   return jdbcTemplate.update(sql);
   }
   
   ///自定义sql调用存储过程。
   public  ResultSet execute(String callString,CallableStatementCallback action) throws DataAccessException {

	   // The passed-in action is run on the statement; a result set it returns is copied into a
	   // disconnected row set, so it stays readable after Spring closes the statement.
	   Object obj =jdbcTemplate.execute(callString,new CallableStatementCallback(){  
	        
	            public Object doInCallableStatement(CallableStatement cs) throws SQLException, DataAccessException {  
	                  
	                Object result = action.doInCallableStatement(cs);
	                if (result instanceof ResultSet) {
	                    // The cached row set copies every row into memory, so a large result set
	                    // from a procedure is held in full.
	                    CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
	                    crs.populate((ResultSet) result);
	                    return crs;
	                }
	                return result;
	        }
	    });
	   return (ResultSet)obj;};
   /**
	 * 更新数据
	 * @param sql
	 * @return
	 */
	public int execute(String sql,Object[] parameters){
		// The whole statement text, including any quoted literals, is upper-cased before it runs;
		// the bound parameter values are left unchanged.
		sql=sql.toUpperCase();
		return	jdbcTemplate.update(sql, parameters);
	}
	
	/**
	 * 查询一条数据，返回结果为Map
	 * @param sql
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map queryForOne(String sql){
		List resultList = jdbcTemplate.query(sql, new MapMapper());
		if(resultList != null && resultList.size()>0) {
			return (Map)resultList.get(0) ;
		}
		return null ;
	}
	
	/**
	 * 查询一条数据，返回结果为Object类型
	 * @param sql
	 * @param rowMapper
	 * @return
	 */
	public Object queryForOne(String sql, RowMapper rowMapper){
		List<Map> resultList = jdbcTemplate.query(sql, rowMapper);
		if(resultList != null && resultList.size()>0) {
			return resultList.get(0) ;
		}
		return null ;
	}
	/**
	 * 查询一条数据，返回结果为Map
	 * @param sql
	 * @param parameters
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object queryForOne(String sql,Object[] parameters){
		List resultList = jdbcTemplate.query(sql, parameters, new MapMapper());
		if(resultList != null && resultList.size()>0){ 
			return resultList.get(0) ;
		}
		return null ;
	}
	
	/**
	 * 查询一条数据,返回结果为Object类型
	 * @param sql
	 * @param parameters
	 * @param rowMapper
	 * @return
	 */
	public Object queryForOneObject(String sql,Object[] parameters,RowMapper rowMapper){
		// Unlike the queryForOne variants, Spring's queryForObject throws when the query returns
		// zero rows or more than one row, instead of returning null.
		return jdbcTemplate.queryForObject(sql,parameters, rowMapper);
	}

	/**
	 * 查询数据列表,返回数据类型的List
	 * @param sql
	 * @param rowMapper
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List queryForList(String sql,RowMapper rowMapper){
		return jdbcTemplate.query(sql, rowMapper);
	}
	//----------------------------------------------------------------------
	// Convenience methods for JavaBeans queries
	//----------------------------------------------------------------------
	
	/**
	 * Query given SQL to create a prepared statement from SQL and a list of
	 * arguments to bind to the query, expecting a result object.
	 * @param sql the SQL query to execute
	 * @param resultClass the type that the result object is expected to match
	 * @param parameters arguments to bind to the query
	 * (leaving it to the PreparedStatement to guess the corresponding SQL type)
	 * @return the result object of the required type, or <code>null</code> in case of SQL NULL
	 * @see SingleColumnRowMapper
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryForOne(String sql, Class<T> resultClass, Object... parameters) {
		// The mapper is chosen by getBeanRowMapper. Spring's queryForObject throws unless exactly
		// one row comes back.
		return jdbcTemplate.queryForObject(sql, getBeanRowMapper(resultClass), parameters);
	} 
	
	/**
	 * Query given SQL to create a prepared statement from SQL and a list of
	 * arguments to bind to the query, expecting a result list.
	 * <p>The results will be mapped to a List (one entry for each row) of result objects,
	 * each of them matching the specified element type.
	 * @param sql the SQL query to execute
	 * @param resultClass the required type for each element in the List
	 * @param parameters arguments to bind to the query
	 * (leaving it to the PreparedStatement to guess the corresponding SQL type)
	 * @return a List of objects that match the specified element type
	 * @see SingleColumnRowMapper
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> queryForList(String sql, Class<T> resultClass, Object... parameters) {
		// Goes through queryForList(sql, parameters, rowMapper), so a null parameter array runs
		// the statement without bound values.
		return queryForList(sql,parameters,getBeanRowMapper(resultClass));
	}
	
	/**
	 * Picks a mapper by target type. String and any Number subtype (Long.class, BigDecimal.class)
	 * read the single column of each row. Any other class is filled by BeanPropertyRowMapper,
	 * which matches column names to bean properties.
	 */
	protected <T> RowMapper<T> getBeanRowMapper(Class<T> beanClass){
		
		if (String.class.equals(beanClass) || Number.class.isAssignableFrom(beanClass)) {
			return (RowMapper<T>) new SingleColumnRowMapper<T>(beanClass);
		} else {
			return (RowMapper<T>) new BeanPropertyRowMapper<T>(beanClass);
		}
	}
	
	/**
	 * 查询一条数据，返回结果为Object类型
	 * @param sql
	 * @param parameters
	 * @param rowMapper
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object queryForOne(String sql,Object[] parameters,RowMapper rowMapper){
		List<Map> resultList =jdbcTemplate.query(sql, parameters, rowMapper); 
		if(resultList != null && resultList.size()>0) {
			return resultList.get(0) ;
		}
		return null ;
	}
	
	/**
	 * 查询数据列表，返回结果为List,List中各条数据类型为Map
	 * @param sql
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List queryForList(String sql){
		 // Every row is converted by MapMapper, and the list holds the rows in the order the query
		 // returns them.
		 return jdbcTemplate.query(sql, new MapMapper());
	}

	/**
	 * 根据查询条件返回分页结果,返回中重要属性有总记录数、总页数、起始页号、当前页最后一个记录是否满页、
	 */
	@SuppressWarnings("unchecked")
	public List queryForPageList (final String sql, final Pagination page) {
		// A total of -1 or less marks the count as not yet known, so the count query runs only on
		// the first page request and later pages reuse the stored total.
		if(page.getTotalRows()<=-1){
				int totalRows = this.getCount(sql);
				page.setTotalRows(totalRows);
		    }
			StringBuffer sb = new StringBuffer();
			// Wraps the query so Oracle's rownum numbers its rows as column r and keeps the rows
			// after startIndex up to lastIndex. For example, startIndex 20 and lastIndex 30 return
			// rows 21 to 30. The extra r column appears in every row map.
			sb.append("select * from ( select rownum as r, tab.*  from ( ")
			      .append(sql)
			      .append(" ) tab ) row_ where row_.r > ")
			      .append(page.getStartIndex())
			      .append(" and row_.r <= ")
			      .append(page.getLastIndex());
			return queryForList(sb.toString());
	}
	
	/**
	 * 查询数据列表，返回结果为List,List中各条数据类型为Map
	 * @param sql
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List queryForList(String sql,Object[] parameters){
		// A null parameter array sends the query down the unparameterised path; an empty array
		// goes to the parameterised template call.
		List rs =null;
		if(parameters==null){
			rs =this.queryForList(sql);
			return rs;
		}else{
			rs =jdbcTemplate.query(sql, parameters, new MapMapper());
		}
		return rs; 
	}
	
	/**
	 * 根据查询条件返回分页结果,返回中重要属性有总记录数、总页数、起始页号、当前页最后一个记录是否满页、
	 */
	@SuppressWarnings("unchecked")
	public Pagination queryForPageList (final String sql, final Object[] parameters, final Pagination page) {
		// Same counting rule as the unparameterised pager, with the count query bound to the same
		// parameters as the page query.
		if(page.getTotalRows()<=-1){
				int totalRows = this.getCount(sql, parameters);
				page.setTotalRows(totalRows);
		    }
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ( select rownum as r, tab.*  from ( ")
			      .append(sql)
			      .append(" ) tab ) row_ where row_.r > ")
			      .append(page.getStartIndex())
			      .append(" and row_.r <= ")
			      .append(page.getLastIndex());
			// The page query contains the caller's SQL unchanged, so the same parameters bind in
			// the same positions. The page object is filled and returned, not copied.
			List resultList = queryForList(sb.toString(), parameters);
			page.setResultList(resultList);
			return page;
	}
	
	/**
	 * 查询数据列表，返回结果为List,List中各条数据类型为RowMapper中定义的类型
	 * @param sql
	 * @param rowMapper
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  List queryForList(String sql,Object[] parameters,RowMapper rowMapper){
		List rs=null;
		if(parameters==null){
			rs =jdbcTemplate.query(sql,rowMapper);
		}else{
			rs =jdbcTemplate.query(sql,parameters, rowMapper);
		}
		return rs;
	}
	
	/**
	 * 根据查询条件返回分页结果,返回中重要属性有总记录数、总页数、起始页号、当前页最后一个记录是否满页、
	 */
	@SuppressWarnings("unchecked")
	public  Pagination queryForPageList(String sql, Object[] parameters,RowMapper rowMapper, Pagination page ) {
		// Row-mapper form of the pager. The count is computed only when the stored total is -1 or
		// less.
		if (page.getTotalRows() <= -1) {
			int totalRows = this.getCount(sql, parameters);
			page.setTotalRows(totalRows);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ( select rownum as r, tab.*  from ( ")
				.append(sql)
				.append(" ) tab ) row_ where row_.r > ")
				.append(page.getStartIndex())
				.append(" and row_.r <= ")
				.append(page.getLastIndex());
		// Each row passes through the caller's mapper, so the mapper also sees the added r column.
		List resultList = queryForList(sb.toString(), parameters,rowMapper);
		page.setResultList(resultList);
		return page;
	}
	/**
	 * 查询数据数量
	 * @param sql
	 * @return
	 */
	public int getCount(String sql){
		// Wraps the caller's query as a subquery and counts its rows; the caller's SQL must be a
		// complete SELECT.
		sql="select count(1) from ("+sql+")";
		return jdbcTemplate.queryForInt(sql);
	};
	
	/**
	 * 查询数据数量
	 * @param sql
	 * @return
	 */
	public int getCount(String sql ,Object[] parameters){
		// Parameterised count. The subquery is given the alias t1, and the parameters bind inside
		// it in their original order.
		sql="select count(1) from ("+sql+") t1";
		return jdbcTemplate.queryForInt(sql, parameters);
	};
	
	/**
	 * 添加对象属性
	 * @param tableName,obj
	 * @return obj
	 */
	public Object addPropertyToObj(String tableName,Object obj,Map<String,Object>map){
		if(CollectionUtils.isMapEmpty(map)){
			return obj;
		}
		List <String>columnList=this.getColumnList(tableName);
		if(CollectionUtils.isListEmpty(columnList)){
			return obj;
		}
		for(int i=0;i<columnList.size();i++){
			String column=columnList.get(i);
			if(map.get(column)!=null){
				PlatformUtils.setProperty(obj, column.toLowerCase(), map.get(column));
			}
			
		}
		return obj;
	}
   /**
    * Fetches a single value through SequenceFactory and returns the first element of the array it
    * gives back.
    */
   public long  getNextVal(String sequenceName){
	   long[] ids=SequenceFactory.getInstance().getSequence(sequenceName, 1, this.jdbcTemplate);
	   return ids[0];
   }

   /**
    * Requests seqSize values from SequenceFactory in one call and returns its array as is.
    */
   public long[] getBatchNextVal(String seqName,int seqSize){
	   return SequenceFactory.getInstance().getSequence(seqName, seqSize, this.jdbcTemplate); 
   }

   @SuppressWarnings("unchecked")
   public List searchSingleColumn(String sql,Object[] parameters,RowMapper rowMapper){
	   List rs=null;
	   if(parameters==null){
		   rs = jdbcTemplate.query(sql,rowMapper); 
		}else{
			rs =jdbcTemplate.query(sql,parameters,rowMapper); 
		}
	   return rs;
   }
   
	/**
	 * 得到指定表的字段信息
	 * @param tableName
	 * @return
	 */
	public List<String> getColumnList(String tableName){
		List<String> list =DatabaseUtils.getTableColumn(tableName);
		if (!CollectionUtils.isListEmpty(list)){
			return list;
		}
		
		final List<String> columnList =new ArrayList<String>();
		this.getJdbcTemplate().execute(new ConnectionCallback(){
			public Object doInConnection(Connection connect) throws SQLException,DataAccessException {
				// The always-false condition returns no rows, but the result-set metadata still
				// describes every column of the table.
				String sql="select * from "+tableName+" where 1=0";
				PreparedStatement ps=connect.prepareStatement(sql);
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData rsm= rs.getMetaData();
				 for (int i = 1; i <= rsm.getColumnCount(); i++) {
					    // Column labels are lower-cased, and the generic insert, update and
					    // property-mapping methods compare property names against these lower-case
					    // names.
					    columnList.add(rsm.getColumnLabel(i).toLowerCase());
				    }
				 rs.close();
				 ps.close();
				return columnList;
			}
		});	
		DatabaseUtils.addTableColumn(tableName, columnList);
		return columnList;
	}
	
	/**
	 * 得到指定表的所有字段并用+连接
	 * @param tableName
	 * @return
	 */
	public String getAllColumn(String tableName){
		// Joins the table's columns with '+', for example [id, name] gives "id+name", which is the
		// same format deleteData and batchDeleteData accept for their condition lists.
		List<String> columnList=this.getColumnList(tableName);
	    StringBuffer columns = new StringBuffer();
	    for(int i=0;i<columnList.size();i++){
	    	columns.append(columnList.get(i)).append("+");
	    }
	    columns.deleteCharAt(columns.length()-1);
		return columns.toString();
	}
	
	/**
	 * 删除tableName表中的数据
	 * str 删除条件
	 * obj 删除条件值
	 */
	public int deleteData(String tableName,String str,Object obj) {
		// Builds the statement on "where 1=1" so each condition can be appended uniformly as " and
		// col =? ". For example, "id+code" with id=5 and code null gives "delete from T where 1=1
		// and id =? " bound to [5].
		StringBuffer sql=new StringBuffer();
		sql.append("delete from "+tableName+" where 1=1");
		// Condition properties are joined with '+'; a property whose value is null is left out of
		// the WHERE clause, and if all are null nothing is deleted.
		String[] where=str.split("\\+");
		List list=new ArrayList();
		for(int i=0;i<where.length;i++){
			Object o=PlatformUtils.getProperty(obj, where[i]);
			if(o!=null){
				sql.append(" and " + where[i] + " =? ");
				list.add(o);
			}
		}
		if(list.isEmpty())
			return 0;
		return this.execute(sql.toString(), list.toArray());
	}
	
	
	/**
	 * Inserts one object by taking each table column as a property name. Only columns whose
	 * property value is non-null go into the column list and the VALUES list, so columns left out
	 * get their database defaults. A table with no known columns raises PF_DB_NOTEXIST.
	 */
	public int insertData(String tableName,Object obj){
		int num=0;
		List<String>columnList=this.getColumnList(tableName);
		if(CollectionUtils.isListEmpty(columnList)){
			throw new CommonException(ExceptionConstant.PF_DB_NOTEXIST,"表不存在");
		}
		StringBuffer insertSql=new StringBuffer();
		StringBuffer valuesSql=new StringBuffer();
		List value=new ArrayList();
		insertSql.append("insert into ").append(tableName+"(");
		valuesSql.append("values ( ");
		for(int i=0;i<columnList.size();i++){
			String column=columnList.get(i);
			Object o=PlatformUtils.getProperty(obj, column);
			if(o!=null){
				value.add(o);
				insertSql.append(column+",");
				valuesSql.append("?,");
			}
			
		}
		// Removes the trailing comma from both lists before they are closed and joined into one
		// statement.
		insertSql.deleteCharAt(insertSql.length()-1);
		valuesSql.deleteCharAt(valuesSql.length()-1);
		insertSql.append(")");
		valuesSql.append(")");
		insertSql.append(valuesSql);
		num=this.execute(insertSql.toString(),value.toArray());
		return num;
	}
	
	/**
	 * 批量插入数据
	 * @param tableName 表名
	 * @param list 数据
	 * @return
	 */
	public int batchInsert(String tableName,List list){
		int realNum=0;
		if(CollectionUtils.isListEmpty(list)){
			throw new CommonException(ExceptionConstant.PF_DB_DATANULL,"参数数据为空");
		}
		List<String>columnList=this.getColumnList(tableName);
		if(CollectionUtils.isListEmpty(columnList)){
			throw new CommonException(ExceptionConstant.PF_DB_NOTEXIST,"表不存在");
		}
		StringBuffer insertSql=new StringBuffer();
		StringBuffer valuesSql=new StringBuffer();
		List<String> paraList=new ArrayList<String>();
		insertSql.append("insert into ").append(tableName+"(");
		valuesSql.append("values ( ");

		for(int i=0;i<columnList.size();i++){
			String column=columnList.get(i);
			paraList.add(column);
			insertSql.append(column+",");
			valuesSql.append("?,");
			
		}
		insertSql.deleteCharAt(insertSql.length()-1);
		valuesSql.deleteCharAt(valuesSql.length()-1);
		insertSql.append(")");
		valuesSql.append(")");
		insertSql.append(valuesSql);

		// Sends the rows in groups of 500. For example, 1,200 objects run as batches of 500, 500
		// and 200, and the leftover group is sent after the loop.
		List executeList=new ArrayList();
		for(int i=0;i<list.size();i++){
			executeList.add(list.get(i));
			if(executeList.size()%500==0){
				realNum+=this.executeBatch(insertSql.toString(), paraList, executeList);
				executeList=new ArrayList();
			}
		}
		if(executeList.size()>0){
			realNum+=this.executeBatch(insertSql.toString(), paraList, executeList);
		}
		return realNum;
	}
	
	/**
	 * 执行批量操作
	 * @param sql 操作sql语句
	 * @param paraList sql参数集合
	 * @param objList 参数对应的属性值集合
	 * @return
	 */
	private int  executeBatch(String sql,List<String> paraList,List<?> objList ){
		BatchPreparedStatementSetter set=new BatchPreparedStatementSetter(){
			// Holds the most recently read property value; it is overwritten for every parameter
			// of every row.
			private Object value=null;
			public int getBatchSize() { 
				return objList.size();
			}
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				Object  ob=objList.get(i);
				 for(int j=0;j<paraList.size();j++){
					  String fieldName=paraList.get(j);
					  value=PlatformUtils.getProperty(ob, fieldName);
					 if(null != value){
						 // A java.util.Date is bound as java.sql.Date; java.sql.Timestamp values
						 // are excluded here and bound by the Timestamp branch below.
						 if(value instanceof Date && !(value instanceof Timestamp)){
							java.util.Date date=(java.util.Date) value;
							java.sql.Date dateSql=new java.sql.Date(date.getTime());
							ps.setDate(j+1, dateSql);
						  }
						  else if(value instanceof Timestamp){
							  ps.setTimestamp(j+1, (Timestamp)value);
						  } 
						  else
						  {  
							  ps.setObject(j+1, value);
						  }
					 } else {
						 // A null property is bound as a VARCHAR null.
						 ps.setNull(j + 1, Types.VARCHAR);
					 }
				  }
			} 
		};	
		int[] num = this.excuteBatch(sql, set);
		// 统计执行成功的语句（更新计数>=0 或 SUCCESS_NO_INFO(-2)）
		List<Integer> realNum=new ArrayList<Integer>();
		for(int n:num){
			if(n>=0||n==-2){
				realNum.add(n);
			}
		}
		return realNum.size();
	}
	
	/**
	 * 某表执行批量插入，部分字段的值以指定内容替换
	 * @param tableName 插入数据的目标表
	 * @param columnReplace 替换字段与替换内容，语句格式："column1#value1+column2#value2"
	 * @param list 原始数据
	 * @return 批量执行结果
	 */
	public int[] batchInsertReplaceColumn(String tableName,String columnReplace,List list){
		if(CollectionUtils.isListEmpty(list)){
			throw new CommonException(ExceptionConstant.PF_DB_DATANULL,"参数数据为空");
		}
		SqlAndColumn spd=this.genInsertSql(tableName, columnReplace);
		return this.batchExecute(spd.getSql(), spd.getColumns(), list);
	}
	
	@SuppressWarnings("null")
	public SqlAndColumn genInsertSql(String tableName,String columnReplace){
		List<String>columnList=this.getColumnList(tableName);
		if(CollectionUtils.isListEmpty(columnList)){
			throw new CommonException(ExceptionConstant.PF_DB_NOTEXIST,"表不存在");
		}
		Map<String,String> map=new HashMap<String,String>();
		int start=0;
		int end=0;
		String column=null;
		String seq=null;
		boolean isNull=StringUtils.isEmpty(columnReplace);
		// Trace for "id#S.nextval+code#'A'": the first '#' is at 2, so the column is "id". The
		// next '+' is at 12, so the value is "S.nextval". Scanning resumes at 13, giving "code",
		// and with no further '+' the rest of the string, "'A'", becomes the last value. A piece
		// without '#' ends the parsing.
		while(!isNull){
			end=columnReplace.indexOf('#',start);
			if(-1==end){
				break;
			}
			column=columnReplace.substring(start, end);
			start=end;
			end=columnReplace.indexOf('+',start);
			if(end==-1){
				seq=columnReplace.substring(start+1);
				map.put(column, seq);
				break;
			}
			seq=columnReplace.substring(start+1, end);
			map.put(column, seq);
			start=end+1;
		}
		
		StringBuffer insertSql=new StringBuffer();
		StringBuffer valuesSql=new StringBuffer();
		List<String> paraList=new ArrayList<String>();
		insertSql.append("insert into ").append(tableName+"(");
		valuesSql.append("values ( ");

		// Sized as the column count, enough for every column bound with ?.
		String para[]=new String[columnList.size()];
		int paraIndex=0;
		for(int i=0;i<columnList.size();i++){
			String columnname=columnList.get(i);
			// Map keys must equal the column names exactly as getColumnList returns them; a key in
			// any other case is treated as an ordinary bound column.
			if(map.containsKey(columnname)){
				insertSql.append(columnname+",");
				valuesSql.append(map.get(columnname)+",");
				continue;
			}
			paraList.add(columnname);
			insertSql.append(columnname+",");
			valuesSql.append("?,");
			para[paraIndex]=columnname;
			paraIndex++;
		}
		insertSql.deleteCharAt(insertSql.length()-1);
		valuesSql.deleteCharAt(valuesSql.length()-1);
		insertSql.append(")");
		valuesSql.append(")");
		insertSql.append(valuesSql);
		SqlAndColumn spd=new SqlAndColumn();
		spd.setSql(insertSql.toString());
		spd.setColumns(PlatformUtils.toStringArray(paraList));
		return spd;
	}
	
	/**
	 * Selects nextval once per row of user_objects, limited by rownum, so a single query returns
	 * at most as many values as the schema has objects. For example, num 100 with 60 objects
	 * returns 60 values, and the loop then asks getChildVal for the remaining 40.
	 */
	public List<Long> getNextVal(String sequenceName,long num){
		List list=queryForList("select "+sequenceName+".nextval from user_objects "+
				"where rownum <="+num,new LongMapper());
		while(list.size()<num){
			int tmp_size=(int) num-list.size();
			list.addAll(getChildVal(sequenceName,tmp_size));
		}
		return list;
	}
	
	/**
	 * Runs a single fetch of up to num sequence values with the same user_objects query; the
	 * result can hold fewer than num values.
	 */
	public List<Long> getChildVal(String sequenceName,int num){
		List list=queryForList("select "+sequenceName+".nextval from user_objects "+
				"where rownum <="+num,new LongMapper());
		
		return list;		
	}
	
	/**
	 * 执行批量操作
	 * @param sql 操作sql语句
	 * @param para sql参数对应的属性名
	 * @param list 参数对应的属性值集合
	 * @return
	 */
	public int[] batchExecute(String sql,String para[],List list){
		int num[]=this.excuteBatch(sql, new CommonBatchSetter(para,list));
		return num;
	}
	
	// para中的属性名使用"+"连接
	public int[] batchExecute(String sql,String para,List list){
		String paras[]=para.split("\\+");
		return this.excuteBatch(sql, new CommonBatchSetter(paras,list));
	}
	
	/**
	 * Deletes one row set per object, matching every '+'-separated property as an equality
	 * condition. Unlike deleteData, null properties are still bound (as NULL) and are not skipped.
	 * An empty list raises PF_DB_DATANULL.
	 */
	public  int batchDeleteData(String tableName,String str,List<?> list){
		int realNum=0;
		if(CollectionUtils.isListEmpty(list)){
			throw new CommonException(ExceptionConstant.PF_DB_DATANULL,"数据为空");
		}
		String[]where=str.split("\\+");
		StringBuffer sql=new StringBuffer();
		sql.append("delete from "+tableName+" where ");
		List paraList =new ArrayList();
		  for(int i=0;i<where.length;i++){
			  sql.append(where[i] + " =? and " );
			  paraList.add(where[i]);
		  }
		  // Removes the trailing "and " so that "id =? and code =? and " becomes "id =? and code
		  // =? ".
		  sql.delete(sql.length()-4,sql.length());
		  List executeList=new ArrayList();
		  for(int i=0;i<list.size();i++){
			  executeList.add(list.get(i));
			  // Runs in groups of 500 like batchInsert and adds up the successful-statement counts
			  // from executeBatch.
			  if(executeList.size()%500==0){
				  realNum+=executeBatch(sql.toString(), paraList, executeList);
				  executeList=new ArrayList();
			  }
		  }
		  if(executeList.size()>0){
			  realNum+=this.executeBatch(sql.toString(), paraList, executeList);
		  }
		 return realNum;
	}

	/**
	 * Expects str in the form "set1+set2#key1+key2", for example "name+amt#id", which builds
	 * "update T set NAME=?,AMT=? where ID=?". Column names are upper-cased in the SQL, but the
	 * properties are read under the names as given. A string that does not split into exactly two
	 * parts around '#' raises PF_DB_PARAERROR.
	 */
	public int batchUpdate(String tableName,String str,List<?> list ){
		int realNum=0;
		if(CollectionUtils.isListEmpty(list)){
			throw new CommonException(ExceptionConstant.PF_DB_DATANULL,"数据为空");
		}
		String[] temp=str.split("#");
		if(temp.length!=2){
			throw new CommonException(ExceptionConstant.PF_DB_PARAERROR,"参数格式不对");
		}
		StringBuffer updataSql=new StringBuffer();
		List<String> paraList=new ArrayList<String>();
		String[]field=temp[0].split("\\+");
		String[]where=temp[1].split("\\+");
		updataSql.append("update ").append(tableName+" set ");
		for(int i=0;i<field.length;i++){
			updataSql.append(field[i].toUpperCase()+"=?,");
			paraList.add(field[i]);
		}
		updataSql.deleteCharAt(updataSql.length()-1);
		updataSql.append(" where ");
		for(int i=0;i<where.length;i++){
			updataSql.append(where[i].toUpperCase()+"=? and ");
			paraList.add(where[i]);
		}
		// Removes the trailing " and ", leaving the statement ending at the last "=?".
		updataSql.delete(updataSql.length()-5,updataSql.length());
		List executeList=new ArrayList();
		for(int i=0;i<list.size();i++){
			executeList.add(list.get(i));
			  if(executeList.size()%500==0){
				  realNum+=executeBatch(updataSql.toString(), paraList, executeList); 
				  executeList=new ArrayList();
			  }
		  }
		  if(executeList.size()>0){
			  realNum+=this.executeBatch(updataSql.toString(), paraList, executeList);
		  }
		return realNum;
	}
	
	/**
	 * Updates a single object with the same "sets#keys" format as batchUpdate. Every SET property
	 * is bound even when it is null, while a key property whose value is null is dropped from the
	 * WHERE clause. The return value is the update count.
	 */
	public int updateData(String tableName,String str,Object obj){
		StringBuffer updateSql=new StringBuffer();
		String[]temp=str.split("#");
		if(temp.length!=2){
			throw new CommonException(ExceptionConstant.PF_DB_PARAERROR,"参数格式不对");
		}
		String[]field=temp[0].split("\\+");
		String[]where=temp[1].split("\\+");
		updateSql.append("update ").append(tableName+" set ");
		List list=new ArrayList();
		for(int i=0;i<field.length;i++){
			Object o=PlatformUtils.getProperty(obj, field[i]);
			updateSql.append(field[i].toUpperCase()+" = ?,");
			list.add(o);
		}
		updateSql.deleteCharAt(updateSql.length()-1);
		updateSql.append(" where ");
		for(int i=0;i<where.length;i++){
			Object o=PlatformUtils.getProperty(obj, where[i]);
			if(o!=null){
				updateSql.append(where[i].toUpperCase()+" =? and ");
				list.add(o);
			}
		}
		// Removes the trailing "and " left by the last key condition.
		updateSql.delete(updateSql.length()-4,updateSql.length());
		return execute(updateSql.toString(),list.toArray());
	}
	
	/**
	 * 获取当前时间戳
	 * @return
	 */
	public BigDecimal getCurrentTimeStamp(){
		return new BigDecimal(System.currentTimeMillis());
	}
	
	/**
	 * 获取当前时间戳
	 * @return
	 */
	public Timestamp getCurrentDateTime(){
		return new Timestamp(System.currentTimeMillis());
	}
	
	/**
	 * 批量执行操作
	 * @param sql
	 * @param pss
	 * @return
	 */
	public int[] excuteBatch(String sql,BatchPreparedStatementSetter pss){
		return jdbcTemplate.batchUpdate(sql, pss);
	}
	
	/**
	 * 批量更新数据
	 * @param tableName
	 * @param ids
	 * @param list
	 * @return
	 */
	public int batchUpdateById(String tableName,String ids,List<?>list){
		if(CollectionUtils.isListEmpty(list)){
			throw new CommonException(ExceptionConstant.PF_DB_DATANULL,"数据为空");
		}
		String[]where=ids.split("\\+");
		StringBuffer updataSql=new StringBuffer();
		List<String> paraList=new ArrayList<String>();
		List<String> columnList=this.getColumnList(tableName);
		List<String> tempList=new ArrayList<String>();
		for(String column: columnList){
			boolean notKey = true;
			for(int i=0;i<where.length;i++){
				 if(column.equals(where[i])){
					notKey=false;
					break;
				}
			}
			if(notKey)tempList.add(column);
		}
		
		updataSql.append("update ").append(tableName+" set ");
		for(int i=0;i<tempList.size();i++){
			updataSql.append(tempList.get(i).toUpperCase()+"=?,");
			paraList.add(tempList.get(i));
		}
		updataSql.deleteCharAt(updataSql.length()-1);
		updataSql.append(" where ");
		for(int i=0;i<where.length;i++){
			updataSql.append(where[i].toUpperCase()+"=? and ");
			paraList.add(where[i]);
		}
		updataSql.delete(updataSql.length()-5,updataSql.length());
		// Unlike executeBatch, this setter runs the whole list as one batch with no grouping into
		// 500s.
		BatchPreparedStatementSetter set=new BatchPreparedStatementSetter(){
			public int getBatchSize() {
				return list.size();
			}

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				  Object  ob=list.get(i);
				  Object value=null;
				  for(int j=0;j<paraList.size();j++){
					  value=PlatformUtils.getProperty(ob,paraList.get(j));
					  if(value != null){
						 if(value instanceof Date && !(value instanceof Timestamp)){
						      java.util.Date date=(java.util.Date) value;
						      java.sql.Date dateSql=new java.sql.Date(date.getTime());
						      ps.setDate(j+1, dateSql);
						  } else if(value instanceof Timestamp){
							  ps.setTimestamp(j+1, (Timestamp)value);
						  } else {  
							  ps.setObject(j+1, value); 
						  }						  
					  } else {
						  // A null property is bound as a null string.
						  ps.setString(j+1, null);
					  }  
				  }
			} 
		};
		int num[] = excuteBatch(updataSql.toString(),set);
		int realNum=0;
		// Adds up the per-statement counts returned by the driver.
		for(int n:num){
			realNum+=n;
		}
		return realNum;
	}

	/**
	 * Binds each Object[] positionally to the statement's parameters, one batch entry per array.
	 * It throws a RuntimeException when the driver returns a number of counts different from the
	 * number of arrays.
	 */
	public void insertRelationData(String sql,List<Object[]> params){
    BatchPreparedStatementSetter ps = new BatchPreparedStatementSetter(){
			public void setValues(PreparedStatement ps, int i)
					throws SQLException {
				Object[] param = params.get(i) ;
				for(int j=0;j<param.length;j++){
					 ps.setObject(j+1, param[j]);
				}
			}
			public int getBatchSize() {
				return params.size();
			}
		};
		if(this.excuteBatch(sql,ps).length != params.size()){
			throw new RuntimeException("执行未成功");
		}
	}
	
	/**
	 * Two specific table names are reported as absent without querying. Any other name is looked
	 * up through the database-specific feature from DbFeatureFactory, restricted to type TABLE,
	 * and the method returns whether any row matches.
	 */
	public boolean isTableExist(String tableName){
	  if (tableName.equalsIgnoreCase("GAP_SYS_RULE_RCID_1") || tableName.equalsIgnoreCase("gap_sys_rcid_1")){
		return false;
	  }
		Connection connection=null;
		DatabaseMetaData dbMetaData=null;
		ResultSet resultSet = null;
		try {
			// The connection is taken straight from the data source and not through
			// DataSourceUtils, so it is separate from any Spring-managed transaction and is closed
			// in finally.
			connection=jdbcTemplate.getDataSource().getConnection();
			dbMetaData=connection.getMetaData();	
			resultSet =DbFeatureFactory.GetFeature().getTables(connection, dbMetaData, null, null, tableName, new String[]{"TABLE"});
			return resultSet.next();
		  } catch (SQLException e) {
			// A SQLException is rethrown as a RuntimeException that names the table and keeps the
			// original exception as its cause.
			throw new RuntimeException("系统判断物理表"+tableName+"是否存在时出错，原因："+e.getMessage(), e);
		  } finally {
			  DbUtil.closeConnection(connection);
			  DbUtil.closeResultSet(resultSet);
		}
	  }
	
	/**
	 * Runs fixed SQL strings with no parameters as a single JDBC batch and returns one count per
	 * string.
	 */
	public int[] batchExcuteSql(String[] sqlList){
		return jdbcTemplate.batchUpdate(sqlList);
	}
	
	/**
	 * Expects a single-row, single-column result and returns it as a long.
	 */
	public long getLong(String sql){
		return jdbcTemplate.queryForLong(sql);
	}
}
