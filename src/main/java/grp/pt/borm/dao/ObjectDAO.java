/*
 * Holds the SQL for object definitions: object rows in GAP_BORM_OBJECT, attributes in
 * GAP_BORM_OBJATTR, relations in GAP_BORM_RELATION and groups in GAP_BORM_OBJGROUP. All statements
 * run through BaseDAO, with mappers turning rows into DTOs. Attributes and relations are keyed by
 * obj_id and are deleted and batch-inserted as whole sets. Two methods build DDL text through
 * dbms_metadata, and getNextId supplies ids from SEQ_GAP_BORM_ID. getBaseDao fetches the "baseDAO"
 * bean on first call, but most methods read the field directly and need it injected beforehand.
 */
package grp.pt.borm.dao;

import grp.pt.borm.dao.mapper.ObjectAttrDTOMapper;
import grp.pt.borm.dao.mapper.ObjectGroupDTOMapper;
import grp.pt.borm.dao.mapper.ObjectMapper;
import grp.pt.borm.dao.mapper.ObjectRelationMapper;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.borm.model.ObjectGroupDTO;
import grp.pt.borm.model.ObjectRelationDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

public class ObjectDAO {
	private static final String GAP_BORM_OBJECT = "GAP_BORM_OBJECT";
	private static final String GAP_BORM_OBJGROUP = "GAP_BORM_OBJGROUP";
	private static final String GAP_BORM_OBJATTR = "GAP_BORM_OBJATTR";
	private static final String GAP_BORM_FIELD = "GAP_BORM_FIELD";
	private static final String GAP_BORM_RELATION = "GAP_BORM_RELATION";
	private BaseDAO baseDao;
	
	public BaseDAO getBaseDao() {
		if (this.baseDao == null) {
			baseDao = (BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return baseDao;
	}
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}
	
	/**
	 * Binds twelve parameters in the order of the column list. No id is generated here, so obj_id
	 * must already be set; grp_id is taken from getGroup_id.
	 */
	public void createObject(ObjectDTO objDef) {
		String sql = "insert into "
				+ GAP_BORM_OBJECT
				+ "(obj_id,grp_id,sys_id,obj_code,obj_name,"
				+ " is_table,obj_source,class_name,last_ver,"
				+ " create_user,create_date,obj_type)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?)";

		baseDao.execute(
				sql,
				new Object[] { objDef.getObj_id(), objDef.getGroup_id(), objDef.getSys_id(),
						objDef.getObj_code(), objDef.getObj_name(),
						objDef.getIs_table(), objDef.getObj_source(), objDef.getClass_name(),
						objDef.getLast_ver(),
						objDef.getCreate_user(), objDef.getCreate_date(),objDef.getObj_type()});
	}
	
	/**
	 * Writes every column except obj_id, which selects the row; parameters follow the SET order,
	 * with obj_id last.
	 */
	public void updateObject(ObjectDTO objDef) {
		String sql = "update " + GAP_BORM_OBJECT
				+ " set grp_id = ?,sys_id = ?,obj_code = ?,obj_name = ?,"
				+ "is_table = ?,obj_source = ?,"
				+ "create_user = ?,create_date = ?,last_ver = ?,obj_type = ?,"
				+ "class_name = ?"
				+ " where obj_id = ?";

		baseDao.execute(sql, new Object[] { objDef.getGroup_id(), objDef.getSys_id(), objDef.getObj_code(),
				objDef.getObj_name(), objDef.getIs_table(), objDef.getObj_source(),
				objDef.getCreate_user(), objDef.getCreate_date(), objDef.getLast_ver(),
				objDef.getObj_type(),
				objDef.getClass_name(), objDef.getObj_id() });
	}
	
	/**
	 * Does nothing for a null or empty list. The '+'-joined name list passed to batchExecute
	 * follows the same order as the column list and the ten placeholders, so a new column must be
	 * added to all three in the same position.
	 */
	public void saveObjectAttrs(List objectAttr) {
		if(objectAttr == null || objectAttr.size() == 0)return;
		
		StringBuffer preSql =new StringBuffer("insert into ");
		preSql.append(GAP_BORM_OBJATTR).append("(")
				.append("obj_id,field_name,attr_name,attr_code,ref_obj_id,ref_attr_code,attr_type,attr_length,is_pk,attr_id)")
				.append(" values")
				.append(" (?,?,?,?,?,?,?,?,?,?)");
	
		    
		baseDao.batchExecute(preSql.toString(), "obj_id+field_name+attr_name+attr_code+ref_obj_id+ref_attr_code+attr_type+attr_length+is_pk+attr_id", objectAttr);
	}
	
	public void deleteObjectById(long objId){
		String sql = "delete from " + GAP_BORM_OBJECT + " where obj_id=?";
		baseDao.execute(sql, new Object[]{objId});
	}
	
	public void deleteObjectByCode(String objCode){
		String sql = "delete from " + GAP_BORM_OBJECT + " where obj_code=?";
		baseDao.execute(sql, new Object[]{objCode});
	}

	public List<ObjectDTO> findAllObject() {
		String sql = "select * from " + GAP_BORM_OBJECT;
		return this.baseDao.queryForList(sql, new ObjectMapper());
	}
	
	public List<ObjectDTO> findObjectsByType(int objType) {
		String sql = "select * from " + GAP_BORM_OBJECT + " where OBJ_TYPE=?";
		// The type code is bound as an Integer against OBJ_TYPE; callers in this code pass 1, 2 or
		// 3.
		return this.baseDao.queryForList(sql, new Object[]{Integer.valueOf(objType)}, new ObjectMapper());
	}

	public ObjectDTO findObjectById(long objId) {
		String sql = "select * from " + GAP_BORM_OBJECT + " where obj_id=?";
		return (ObjectDTO)this.getBaseDao().queryForOne(sql, new Object[] { objId }, new ObjectMapper());
	}
	
	public ObjectDTO findObjectByCode(String objCode) {
		// Takes the first matching row, or null when there is none, so duplicate codes are
		// tolerated here. findObjectById and findObjectByClass use queryForOne instead.
		ObjectDTO obj = null;
		String sql = "select * from " + GAP_BORM_OBJECT + " where obj_code=?";
		List<ObjectDTO> objList = this.getBaseDao().queryForList(sql, new Object[]{ objCode }, new ObjectMapper());
		if (objList != null && objList.size() > 0) {
			obj = objList.get(0);
		}
		return obj;
	}
	
	public void deleteObjAttrs(long objId) {
		String sql = "delete from " + GAP_BORM_OBJATTR + " where obj_id = ?";
		this.baseDao.execute(sql , new Object[]{ objId });
	}
	
	public List<ObjectAttrDTO> findObjAttrs(long objId) {
		// Sorted by attr_code so each object's attribute list comes back in a stable order.
		String sql = "select * from " + GAP_BORM_OBJATTR + " where obj_id = ? order by attr_code";
		return baseDao.queryForList(sql, new Object[] { objId }, new ObjectAttrDTOMapper());
	}

	public ObjectDTO findObjectByClass(String className) {
		String sql = "select * from " + GAP_BORM_OBJECT + " where class_name = ?";
		return (ObjectDTO)baseDao.queryForOne(sql, new Object[]{ className }, new ObjectMapper());
	}
	
	public void deleteGroupByCode(String groupCode){
		String sql = "delete from "+ GAP_BORM_OBJGROUP +" where grp_code=?";
		baseDao.execute(sql,new Object[]{groupCode});
	}
	
	public void createGroup(ObjectGroupDTO group){
		String sql = "insert into "+ GAP_BORM_OBJGROUP + "(grp_id,grp_code,grp_name,parent_id,is_sys) values (?,?,?,?,?)";
		baseDao.execute(sql,new Object[]{group.getGroup_id(),group.getGroup_code(),group.getGroup_name(),group.getParent_id(),
				group.getIs_sys()});
	}
	
	public void renameGroup(ObjectGroupDTO group){
		// The field list here is '#'-separated, unlike the '+'-separated lists passed to
		// batchExecute.
		baseDao.updateData(GAP_BORM_OBJGROUP,"group_name#group_code",group);
	}
	
	/**
	 * Any exception from the delete is caught and reported as false, so callers learn only whether
	 * it succeeded.
	 */
	public boolean deleteGroup(long grp_id){
		String sql = "delete from " + GAP_BORM_OBJGROUP + " where grp_id = " + grp_id;
		try {
			baseDao.execute(sql);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public List queryObjGroups(){
		String sql = "select * from "+GAP_BORM_OBJGROUP;
		return baseDao.queryForList(sql, new ObjectGroupDTOMapper());
	}
	
	public long getNextId(){
		IdGen idgen = IdGen.getInstance();
		// Each call draws a single value, so assigning ids to n records takes n calls.
		return idgen.genNumIds("SEQ_GAP_BORM_ID", 1).get(0);
	}
	public ObjectGroupDTO loadGroupByCode(String code){
		// Names its columns explicitly, including group_type, whereas queryObjGroups selects all
		// columns; both use ObjectGroupDTOMapper.
		String sql = "select grp_id, grp_code, grp_name, parent_id, is_sys, group_type from gap_borm_objgroup where grp_code = ?";
		return (ObjectGroupDTO)baseDao.queryForOne(sql, new Object[]{code},new ObjectGroupDTOMapper());
	}
	
	public void editGroup(ObjectGroupDTO group){
		String sql = "update " + GAP_BORM_OBJGROUP + " set " +
				"grp_code = ?," +
				"grp_name = ?," +
				"parent_id = ?," +
				"is_sys = ?" +
				" where grp_id = ?";
		baseDao.execute(sql, new Object[]{
				group.getGroup_code(),
				group.getGroup_name(),
				group.getParent_id(),
				group.getIs_sys(),
				group.getGroup_id()
		});
	}
	
	public void batchExecute(String sql, String[] para, List list) {
		// Passes the parameter names as a String array to the lazily resolved BaseDAO, unlike the
		// '+'-joined string used by the save methods.
		this.getBaseDao().batchExecute(sql, para, list);
	}

	// 关联表/视图--------------------------------
	public List<ObjectRelationDTO> findObjRelations(long objId) {
		String sql = "select * from " + GAP_BORM_RELATION + " where obj_id = ?";
		return this.baseDao.queryForList(sql, new Object[] { objId }, new ObjectRelationMapper());
	}
	
	public void saveObjectRelations(List objRelations) {
		if (objRelations == null || objRelations.size() == 0) return;
		StringBuffer sql = new StringBuffer("insert into ");
		sql.append(GAP_BORM_RELATION)
			.append(" ( obj_id, ref_obj_id, attr_code, ref_attr_code, relation_type, relation_table) ");
		sql.append(" values( ?, ?, ?, ?, ?, ? )");
		
		// Same batch rule as for attributes: the six names follow the column and placeholder
		// order.
		baseDao.batchExecute(sql.toString(), "obj_id+ref_obj_id+attr_code+ref_attr_code+relation_type+relation_table", objRelations);
	}

	public void deleteObjRelations(long objId) {
		String sql = "delete from " + GAP_BORM_RELATION + " where obj_id = ?";
		this.baseDao.execute(sql , new Object[]{ objId });
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, String> getCreateTableOrViewScript(HashMap<String, Object> tableMap) {
		Map<String, String> map = new HashMap<String, String>();
		
		String sql = "select dbms_metadata.get_ddl(?,?) as count_ from dual";

		for (String str : tableMap.keySet()) {
			map.put(str, String.valueOf(
					((ListOrderedMap) baseDao.queryForOne(sql, new Object[] { tableMap.get(str), str.toUpperCase() })).get("count_")));
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getCreateIndexScript(List<String> objs) {
		Map<String, String> map = new HashMap<String, String>();

		List indexList = new ArrayList();
		String indexSql = "select distinct index_name from user_ind_columns where table_name =?";
		String sql = "select dbms_metadata.get_ddl('INDEX',?) as count_ from dual";

		for (String obj : objs) {
			List list = baseDao.queryForList(indexSql, new Object[] { obj.toUpperCase() });
			indexList.addAll(list);
		}
		for (Object obj : indexList) {
			ListOrderedMap orderMap = (ListOrderedMap) obj;
			String indexName = orderMap.get("index_name").toString();
			map.put(indexName, String.valueOf(((ListOrderedMap) baseDao.queryForOne(sql, new Object[] { indexName.toUpperCase() })).get("count_")));
		} 
		return map;
	}
}
