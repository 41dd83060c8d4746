/*
 * Reads Oracle schema metadata for the current user and produces DDL for synchronizing tables and
 * views. querySyncObjects lists tables and views from user_objects, numbers them with string ids,
 * and appends each view's dependencies as children that point to the view's id. queryForTableByDDL
 * sets session transform parameters on DBMS_METADATA, then fetches and trims each table's CREATE
 * statement into TableDDLInfo objects. fillPrimaryKeyDDL expects exactly those TableDDLInfo
 * objects and adds each table's primary key constraint DDL to them. queryForViewByDDL fetches view
 * DDL in the same way.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.SyncObjectMapper;
import grp.pt.common.model.SyncObject;
import grp.pt.common.model.SyncObjectDDLInfo;
import grp.pt.common.model.TableDDLInfo;
import grp.pt.common.model.ViewDDLInfo;
import grp.pt.util.BaseDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryDBMgrDAO extends BaseDAO {
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String quoteLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public List<SyncObjectDDLInfo> queryForTableByDDL(List<SyncObject> tableList) throws SQLException{
		//设置一些获取DDL的参数，如果所有操作都在一个线程里，其实只需要设置一次。
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', false )}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'STORAGE', false)}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'TABLESPACE', false )}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS', true )} ");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'REF_CONSTRAINTS',true)}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', false )}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'OID', false)}");
		this.getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', false )}");
		
		//逐表获取DDL
		List<SyncObjectDDLInfo> ret = new ArrayList<SyncObjectDDLInfo>();
		for(int i=0;i<tableList.size();i++){
			TableDDLInfo sod = new TableDDLInfo();
			SyncObject so = tableList.get(i);
			// The table name is escaped and inlined as a string literal in the get_ddl call; the
			// result column is read back under the alias DDLSQL.
			Map ddlMap = this.queryForOne("select dbms_metadata.get_ddl('TABLE','"+quoteLiteral(so.getName())+"') as DDLSQL from dual");
			sod.setName(so.getName());
			String ddlSQL = (String)ddlMap.get("DDLSQL");
			// These replacements drop each " ENABLE", strip constraint labels such as CONSTRAINT
			// "PK_T", and cut everything from UNIQUE to the end of that line, since '.' does not
			// match line breaks. E.g. CONSTRAINT "PK_T" PRIMARY KEY ("ID") ENABLE, becomes
			// PRIMARY KEY ("ID"),
			ddlSQL = ddlSQL.replaceAll(" ENABLE","");
			ddlSQL = ddlSQL.replaceAll("CONSTRAINT \"[^\"]+\"","");	
			ddlSQL = ddlSQL.replaceAll("UNIQUE.*","");	
			//去掉PRIMARY子句中的"),"，只保留")"
			Matcher m = Pattern.compile("PRIMARY.*").matcher(ddlSQL);
			while (m.find()) {
				String primaryLine=m.group();	   
			    String newPrimaryLine = primaryLine.replace("),", ")");
			    ddlSQL = ddlSQL.replace(primaryLine, newPrimaryLine);
			}	
			sod.setObjectDDL(ddlSQL);
			ret.add(sod);
		}
		return ret;
	}
	
	public void fillPrimaryKeyDDL(List<SyncObjectDDLInfo> tableDDLList){
		for(int i=0;i<tableDDLList.size();i++){
			// The cast requires every entry to be a TableDDLInfo, as queryForTableByDDL produces.
			TableDDLInfo sod = (TableDDLInfo)tableDDLList.get(i);
			//查找表的主键约束名
			String sql = "select t1.CONSTRAINT_NAME,t2.column_name from user_constraints t1, user_cons_columns t2 where t1.constraint_name=t2.constraint_name and t1.constraint_type='P' and t1.table_name='" +
						quoteLiteral(sod.getName())+"'";
			Map m = this.queryForOne(sql);
			// A table with no primary key row or no constraint name is skipped and its primary key
			// DDL stays unset.
			if(m==null)continue;
			String constrait = (String)m.get("CONSTRAINT_NAME");
			if(constrait==null)continue;
			// For a constraint name, get_ddl returns the statement that adds that constraint to
			// its table.
			Map ddlMap = this.queryForOne("select dbms_metadata.get_ddl('CONSTRAINT','"+quoteLiteral(constrait)+"') as DDLSQL from dual");
			sod.setPrimaryKeyDLL((String)ddlMap.get("DDLSQL"));
		}
	}
	
	public void fillIndexesDDL(List<SyncObjectDDLInfo> tableDDLList){
	}
	
	public List<SyncObjectDDLInfo> queryForViewByDDL(List<SyncObject> viewList){
		List<SyncObjectDDLInfo> ret = new ArrayList<SyncObjectDDLInfo>();
		for(int i=0;i<viewList.size();i++){
			ViewDDLInfo sod = new ViewDDLInfo();
			SyncObject so = viewList.get(i);
			// Unlike tables, view DDL gets no PRIMARY or UNIQUE trimming, and this method sets no
			// transform parameters, so it uses whatever the session already has.
			Map ddlMap = this.queryForOne("select dbms_metadata.get_ddl('VIEW','"+quoteLiteral(so.getName())+"') as DDLSQL from dual");
			sod.setName(so.getName());
			String ddlSQL = (String)ddlMap.get("DDLSQL");
			// Only a standalone ENABLE after a space is removed, so names and literals containing it stay intact.
			ddlSQL = ddlSQL.replaceAll(" ENABLE(?![\\w$#\"'])","");
			ddlSQL = ddlSQL.replaceAll("CONSTRAINT \"[^\"]+\"","");	
			sod.setObjectDDL(ddlSQL);
			ret.add(sod);			
		}
		return ret;		
	}
	
	//列出所有的表和视图，以及视图所依赖的对象
	public List<SyncObject> querySyncObjects(){
		// Parent is NULL for these top-level rows. BIN$ names are recycle-bin objects and are left
		// out; tables sort before views, each by name.
		String sql = 
				"select NULL as parent,OBJECT_NAME as name,OBJECT_TYPE as type " +
				" from user_objects " +
				" where object_type in ('TABLE','VIEW') " + 
				" and OBJECT_NAME  not like 'BIN$%'"+
				" order by object_type,object_name";
		List ret = this.queryForList(sql,new SyncObjectMapper());
		
		// A null result from queryForList is treated as an empty list, so numbering starts at 0
		// either way.
		if(ret==null){
			ret = new ArrayList();
		}
		
		Map map = new HashMap();
		int id=0;
		// Ids run from 0 in list order, and the map records name to id for use as parent ids, e.g.
		// tables A and B and view V get "0", "1" and "2".
		for(int i=0;i<ret.size();i++){
			SyncObject so = (SyncObject)ret.get(i);
			so.setId(""+id);
			map.put(so.getName(), ""+id);
			id++;
		}
		
		//视图的依赖对象，parent指向所属视图的编号
		String depSQl = 
			"select d.NAME as parent,d.referenced_name as name, d.referenced_type as type from user_dependencies d, user_objects o where d.referenced_name=o.object_name and d.type='VIEW' order by d.name";	
		// The join with user_objects keeps only referenced objects whose name exists among this
		// user's objects; d.NAME, the view's name, is selected as the parent.
		List depRet = this.queryForList(depSQl,new SyncObjectMapper());
		if(depRet!=null){
			// Dependency rows continue the numbering, and their parent changes from the view name
			// to that view's id; if V depends on A, A is added again with id "3" and parent "2". A
			// parent name missing from the map becomes null.
			for(int i=0;i<depRet.size();i++){
				SyncObject so = (SyncObject)depRet.get(i);
				so.setId(""+id);				
				so.setParent((String)map.get(so.getParent()));
				id++;
			}
			ret.addAll(depRet);
		}	
		return ret;		
	}
	
}
