/*
 * Loads, saves and caches voucher filter conditions per menu and top organization, and turns a
 * condition into a SELECT statement. A condition is stored in pb_voucher_condition and its parts
 * in pb_voucher_condition_part, both keyed by menu_id and top_org_id. Reads are scoped to the
 * session's top organization. The cache maps a ConditionKey to the ConditionPartObj built from a
 * condition. It is filled lazily by getConditionPartobj, rebuilt by refreshCache, and updated on
 * save.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.ConditionPartObj;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IVoucherConditionService;
import grp.pt.pb.common.model.Condition;
import grp.pt.pb.common.model.ConditionPart;
import grp.pt.util.BaseDAO;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.jdbc.core.RowMapper;

public class VoucherConditionService implements IVoucherConditionService {
	private BaseDAO baseDao;

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * Issues one extra query per condition to attach its parts, matched by menu_id within the
	 * session's top organization.
	 */
	public List<Condition> loadAllVoucherCondition(final Session sc) {
		String sql = "select * from pb_voucher_condition where top_org_id = ?";
		List<Condition> conditionList = baseDao.queryForList(sql, new Object[] { sc.getTop_org() }, new RowMapper() {
			public Object mapRow(ResultSet rs, int arg1) throws SQLException {
				Condition condition = new Condition();
				condition.setCondition_id(rs.getLong("condition_id"));
				condition.setObj_id(rs.getLong("obj_id"));
				condition.setMenu_id(rs.getLong("menu_id"));
				condition.setSpecial_condition(rs.getString("special_condition"));
				condition.setTop_org_id(sc.getTop_org());
				return condition;
			}
		});
		for(Condition condition : conditionList){
			List<ConditionPart> parts = loadVoucherConditionPart(sc, condition.getMenu_id());
			condition.setParts(parts);
			condition.getNormalCondition();  //设置filenCond,condition
		}
		return conditionList;
	}

	public Condition loadVoucherCondition(final Session sc, final long menu_id) {
		// Menu id 0 returns null without touching the database. It is the only way this method
		// yields null.
		if (menu_id == 0) {
			return null;
		}
		String sql = "SELECT * FROM pb_voucher_condition WHERE menu_id =? and top_org_id=?";
		Condition condition = (Condition) baseDao.queryForOne(sql, new Object[] { menu_id,sc.getTop_org()},//处理顶级组织机构的问题
				new RowMapper(){
					public Object mapRow(ResultSet rs, int arg1) throws SQLException {
						Condition condition = new Condition();
						condition.setCondition_id(rs.getLong("condition_id"));
						condition.setObj_id(rs.getLong("obj_id"));
						condition.setMenu_id(menu_id);
						condition.setSpecial_condition(rs.getString("special_condition"));
						condition.setTop_org_id(sc.getTop_org());
						return condition;
					}
		});
		// With no stored row, an empty Condition is returned with only obj_id filled from
		// getObjId. Its condition_id stays at its default, so saving it later generates a new id.
		if (condition == null) {
			condition = new Condition();
			condition.setObj_id(this.getObjId(sc, menu_id));
		}
		List<ConditionPart> parts = loadVoucherConditionPart(sc, menu_id);
		condition.setParts(parts);
		condition.getNormalCondition();  //设置noralCond,condition
		return condition;
	}

	public List<ConditionPart> loadVoucherConditionPart(final Session sc,final long menu_id) {
		String sql = "select * from pb_voucher_condition_part where menu_id =? and top_org_id=?";
		return baseDao.queryForList(sql, new Object[] { menu_id ,sc.getTop_org()}, new RowMapper() {
			public Object mapRow(ResultSet rs, int arg1) throws SQLException {
				ConditionPart part = new ConditionPart();
				part.setCondition_part_id(rs.getLong("condition_part_id"));
				part.setOperation(rs.getString("operation"));
				part.setLeft_bracket(rs.getString("left_bracket"));
				part.setRight_bracket(rs.getString("right_bracket"));
				part.setField_code(rs.getString("field_code"));
				part.setField_type(rs.getString("field_type"));
				part.setField_value(rs.getString("field_value"));
				part.setRelation(rs.getString("relation"));
				part.setDisp_order(rs.getLong("disp_order"));
				part.setMenu_id(menu_id);
				part.setTop_org_id(sc.getTop_org());
				return part;
			}
		});
	}

	/**
	 * Parts are replaced first, then the condition row is deleted and reinserted, and finally the
	 * cache entry for this menu and organization is overwritten.
	 */
	public void saveVoucherCondition(Session sc, Condition condition) {
		if (condition.getCondition_id() == 0) {
			condition.setCondition_id(IdGen.genNumId()); 
		}
		saveVoucherConditionParts(sc, condition.getParts(), condition
				.getMenu_id(),condition.getTop_org_id());
		// 是否要判断condition是否存在或进行更新
		String deleteSql = "delete from pb_voucher_condition where menu_id=? and top_org_id=?";
		baseDao.execute(deleteSql, new Object[] { condition.getMenu_id(),condition.getTop_org_id() });
		baseDao.insertData("pb_voucher_condition", condition);
		cache.put(new ConditionKey(condition.getMenu_id(),condition.getTop_org_id()), condition.getConditionPartObj());
	}

	public void saveVoucherConditionParts(Session sc,List<ConditionPart> parts, long menu_id, long top_org_id) {
		for (ConditionPart part : parts) {
			if(part.getCondition_part_id() == 0){
				part.setCondition_part_id(IdGen.genNumId());
			}
		}
		// 是否要判断conditionpart是否存在或进行更新
		String deletSql = "delete from pb_voucher_condition_part where menu_id =?  and top_org_id = ?";
		// The delete runs before the empty check, so saving an empty part list clears all stored
		// parts for that menu and organization.
		baseDao.execute(deletSql, new Object[] { menu_id,top_org_id });
		if (parts == null || parts.size() < 1) {
			return;
		}
		baseDao.batchInsert("pb_voucher_condition_part", parts);
	}

	public void refreshCache(Session sc) {
		loadCondition(sc);
	}

	public long getObjId(Session sc, long menu_id) {
		String sql = "select obj_id from pb_module_obj a , gap_menu b where a.module_id=b.module_id and b.id =?";
		try {
			// Any exception, including a menu with no matching module object, yields 0.
			return baseDao.getJdbcTemplate().queryForLong(sql,
					new Object[] { menu_id });
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Shared by every caller of this instance, with no synchronization.
	 */
	private Map<ConditionKey,ConditionPartObj> cache = new HashMap<ConditionKey,ConditionPartObj>();
	/**
	 * Rebuilds the whole cache from the session's top organization only. Entries cached earlier
	 * for other organizations are dropped.
	 */
	private void loadCondition(Session sc) {
		cache.clear();
		List<Condition> conditions = loadAllVoucherCondition(sc);
		for(Condition condition : conditions){
			ConditionKey key = new ConditionKey(condition.getMenu_id(),condition.getTop_org_id());
			ConditionPartObj obj = condition.getConditionPartObj();
			cache.put(key,obj);
		}
	}

	public ConditionPartObj getConditionPartobj(Session sc) {
		ConditionKey  conditionKey =  this.getConditionKey(sc);
		// An empty cache triggers a full reload. A cache holding only other entries is not
		// reloaded.
		if(cache.size() == 0){
			 loadCondition(sc);   //重新加载cache的数据
		}
		ConditionPartObj obj = cache.get(conditionKey);
		if(obj != null){
			return obj;
		}
		// On a miss the single condition for the current menu is loaded. It is cached even when no
		// row exists, since loadVoucherCondition returns null only for menu id 0.
		Condition condition = loadVoucherCondition(sc, sc.getCurrMenuId());
		if(condition != null){
			ConditionPartObj conditionPartObj = condition.getConditionPartObj() ;
			cache.put(this.getConditionKey(sc), conditionPartObj) ; 
			return conditionPartObj;
		}else{
			return null ;
		}
	}
	
	private ConditionKey getConditionKey(Session sc){
		return new ConditionKey(sc.getCurrMenuId(),sc.getTop_org());
	}

	public String getConditionSql(Session sc, Condition condition) {
		String sql = "select obj_source from gap_borm_object where obj_id=?";
		String tableName = baseDao.getJdbcTemplate().queryForObject(sql, new Object[]{condition.getObj_id()}, String.class);
		// With obj_id 5 and source table T, this gives "select * from T objsrc_5 where 1=1". The
		// normal and special fragments are appended with no separator, so each must carry its own
		// leading space and connector.
		String result  = "select * from " + tableName + " objsrc_" + condition.getObj_id()  + " where 1=1" ;
		if(!StringUtils.isEmpty(condition.getNormalCondition())){
			result = result + condition.getNormalCondition();
		}
		if(!StringUtils.isEmpty(condition.getSpecialConditionSQL())){
			result = result +condition.getSpecialConditionSQL() ;
		}
		return result ;
		
	}
	 

	/**
	 * Composite cache key. equals and hashCode both use top_org_id and menu_id, so a freshly built
	 * key with the same values finds the cached entry.
	 */
	class ConditionKey{
		long top_org_id;
		long menu_id ;
		public ConditionKey(long menu_id,long top_org_id){
			this.menu_id = menu_id ;
			this.top_org_id = top_org_id ;
		}
		public int hashCode(){
			return new HashCodeBuilder().append(top_org_id).append(menu_id).toHashCode();
		}
		public boolean equals(Object obj){
			if (obj == this){
				return true;
			}
			
			if (obj == null){
				return false;
			}
			
			// The exact class must match, so subclasses never equal a ConditionKey.
			if (obj.getClass()!= getClass()){
				return false;
			}
			ConditionKey key = (ConditionKey)obj;
			return new EqualsBuilder().append(top_org_id, key.top_org_id).append(menu_id,key.menu_id).isEquals();
		}
	}
}
