/*
 * Builds recreatable DDL for the current Oracle user's tables and views from the data dictionary.
 * querySyncObjects lists those objects plus each view's dependencies, numbering them and linking
 * dependencies to their view by id; queryForTableByDDL and queryForViewByDDL then turn object
 * names into DDL text with storage details and constraint names stripped, and fillPrimaryKeyDDL
 * adds primary key DDL to the table results. The dbms_metadata transform settings made in
 * queryForTableByDDL are session settings, so they only shape later get_ddl calls that run on the
 * same database session.
 */
package grp.pt.report.dao;

import grp.pt.common.dao.mapper.SyncObjectMapper;
import grp.pt.report.model.SyncObject;
import grp.pt.report.model.SyncObjectDDLInfo;
import grp.pt.report.model.TableDDLInfo;
import grp.pt.report.model.ViewDDLInfo;
import grp.pt.util.BaseDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryDBMgrDAO extends BaseDAO {

	public List<SyncObjectDDLInfo> queryForTableByDDL(List<SyncObject> tableList) throws SQLException{
		// Storage, segment and tablespace clauses are dropped while constraints stay inline in the
		// CREATE TABLE text.
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', false )}");
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'STORAGE', false)}");
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'TABLESPACE', false )}");
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS', true )} ");
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'REF_CONSTRAINTS',true)}");
		
		//注意 CONSTRAINTS_AS_ALTER=true 时 生成Sql 约束和表是分开的
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', false )}");
		
	    // OID off omits object identifiers; SIZE_BYTE_KEYWORD off omits BYTE from column lengths.
	    getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'OID', false)}");
		
		getJdbcTemplate().execute("{call dbms_metadata.set_transform_param( DBMS_METADATA.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', false )}");
		List<SyncObjectDDLInfo> ret=new ArrayList<SyncObjectDDLInfo>();
		for(int i=0;i<tableList.size();i++){
			TableDDLInfo sod=new TableDDLInfo();
			SyncObject so=tableList.get(i);
			// If no row came back, ddlMap is null and the next get throws NullPointerException.
			Map ddlMap=queryForFirstRow("select dbms_metadata.get_ddl('TABLE',?) as DDLSQL from dual",new Object[]{so.getName()});
			sod.setName(so.getName());
			String ddlSQL=(String)ddlMap.get("DDLSQL");
			// ENABLE keywords and constraint names are removed so constraints remain as unnamed
			// clauses.
			ddlSQL=ddlSQL.replaceAll(" ENABLE","");
			ddlSQL=ddlSQL.replaceAll("CONSTRAINT \"[^\"]+\"","");
			// Without DOTALL, .* stops at the line end, so this deletes from UNIQUE to the end of
			// each such line.
			ddlSQL=ddlSQL.replaceAll("UNIQUE.*","");
			// Each PRIMARY line loses its "),", e.g. PRIMARY KEY ("ID"), becomes PRIMARY KEY
			// ("ID"); String.replace changes every occurrence of that line text.
			Matcher m=Pattern.compile("PRIMARY.*").matcher(ddlSQL);
			while (m.find()) {
				String primaryLine=m.group();
				String newPrimaryLine=primaryLine.replace("),", ")");
				ddlSQL=ddlSQL.replace(primaryLine, newPrimaryLine);
			}
			
			sod.setObjectDDL(ddlSQL);
			ret.add(sod);
		}
		return ret;
	}


	public void fillPrimaryKeyDDL(List<SyncObjectDDLInfo> tableDDLList) {
		for(int i=0;i<tableDDLList.size();i++){
			// Elements are cast to TableDDLInfo, so the list must come from queryForTableByDDL or
			// a ClassCastException follows.
			TableDDLInfo sod=(TableDDLInfo)tableDDLList.get(i);
			String sql="select t1.CONSTRAINT_NAME,t2.column_name from user_constraints t1, user_cons_columns t2 "+ 
			"where t1.constraint_name=t2.constraint_name and t1.constraint_type='P' and t1.table_name=?";
			// A composite key yields one row per column, but all share the constraint name, so the
			// first row suffices; tables with no key give null and are skipped.
			Map m=queryForFirstRow(sql,new Object[]{sod.getName()});
			if(m!=null){
				String constrait=(String)m.get("CONSTRAINT_NAME");
				if(constrait==null){continue;}
				// The key's own DDL is fetched by constraint name and stored separately from the
				// table DDL.
				Map ddlMap=queryForFirstRow("select dbms_metadata.get_ddl('CONSTRAINT',?) as DDLSQL from dual",new Object[]{constrait});
				sod.setPrimaryKeyDLL((String)ddlMap.get("DDLSQL"));
			}
		}
	}


	public void fillIndexesDDL(List<SyncObjectDDLInfo> tableDDLList) {
	}


	/**
	 * Returns the first row as a column-name map, or null when the query yields no rows.
	 */
	private Map queryForFirstRow(String sql, Object[] args) {
		List rows=getJdbcTemplate().queryForList(sql, args);
		if(rows==null||rows.isEmpty()){
			return null;
		}
		return (Map)rows.get(0);
	}


	public List<SyncObjectDDLInfo> queryForViewByDDL(List<SyncObject> viewList) {
		List<SyncObjectDDLInfo> ret=new ArrayList<SyncObjectDDLInfo>();
		for(int i=0;i<viewList.size();i++){
			ViewDDLInfo sod=new ViewDDLInfo();
			SyncObject so=viewList.get(i);
			// No transform parameters are set here, so view DDL uses whatever the session
			// currently holds.
			Map ddlMap=queryForFirstRow("select dbms_metadata.get_ddl('VIEW',?) as DDLSQL from dual",new Object[]{so.getName()});
			sod.setName(so.getName());
			String ddlSQL=(String)ddlMap.get("DDLSQL");
			// Only a standalone ENABLE after a space is removed, so names and literals containing it stay intact.
			ddlSQL=ddlSQL.replaceAll(" ENABLE(?![\\w$#\"'])","");
			// Constraint names are stripped the same way as for tables.
			ddlSQL=ddlSQL.replaceAll("CONSTRAINT \"[^\"]+\"","");
			sod.setObjectDDL(ddlSQL);
			ret.add(sod);
		}
		return ret;
	}


	public List<SyncObject> querySyncObjects() {
		String sql="select NULL as parent,OBJECT_NAME as name,OBJECT_TYPE as type "+
	   	" from user_objects "+
	   	" where object_type in ('TABLE','VIEW') and OBJECT_NAME  not like 'BIN$%'"+
	   	" order by object_type,object_name";
		// Top-level objects come back with a NULL parent, ordered by type then name.
		List ret=queryForList(sql,new SyncObjectMapper());
		if(ret==null){
			ret=new ArrayList();
		}
		
		Map map=new HashMap();
		
		//为表和视图编号
		int id=0;
		// Ids count from 0 in result order, e.g. tables A and B get "0" and "1", view V gets "2",
		// and map records name to id.
		for(int i=0;i<ret.size();i++){
			SyncObject so=(SyncObject)ret.get(i);
			so.setId(""+id);
			map.put(so.getName(),""+id);
			id++;
		}
		
		//处理视图的依赖对象
		String depSQl="select d.NAME as parent,d.referenced_name as name, d.referenced_type as type "+
					"from user_dependencies d, user_objects o "+
					"where d.referenced_name=o.object_name "+
					"and d.type='VIEW' order by d.name";
		List depRet=queryForList(depSQl,new SyncObjectMapper());
		if(depRet!=null){
			for(int i=0;i<depRet.size();i++){
				SyncObject so=(SyncObject)depRet.get(i);
				// Dependency ids continue the same counter, so V depending on A adds an entry with
				// id "3", name A and parent "2"; a parent absent from map becomes null.
				so.setId(""+id);
				so.setParent((String)map.get(so.getParent()));
				id++;
			}
			ret.addAll(depRet);
		}
		
		
		return ret;	
	}
	
	
}
