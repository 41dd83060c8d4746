/*
 * Maintains object definitions at design time. Saving replaces any stored definition with the same
 * obj_id and stamps creation time, user and version. It then writes attributes and relations,
 * sends the derived table info to the table service and refreshes the object cache. List reads go
 * straight to the DAO, while single-object reads go through ObjectEngine, which serves cached
 * definitions and fills attributes and relations on a miss. The DAO is fetched from the bean
 * context on first use if none was injected, but the table service, time service and engine must
 * be set before saving or reading through the cache.
 */
package grp.pt.borm.bs;

import grp.pt.borm.IObjectRunService;
import grp.pt.borm.core.ObjectEngine;
import grp.pt.borm.dao.ObjectDAO;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.borm.model.ObjectRelationDTO;
import grp.pt.borm.model.TransObjToTable;
import grp.pt.common.ITableService;
import grp.pt.common.ITimeService;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectRunService implements IObjectRunService {
	private ITableService tableService;

	public ITableService getTableService() {
		return tableService;
	}

	public void setTableService(ITableService tableService) {
		this.tableService = tableService;
	}

	/**
	 * A null DTO is returned unchanged. If a row with this obj_id exists, its attributes,
	 * relations and object row are deleted first. A save therefore fully replaces the stored
	 * definition: any attribute or relation missing from objDto is gone afterwards.
	 */
	public ObjectDTO saveObject(Session session, ObjectDTO objDto) {
		if (objDto == null) return objDto;
		long objId = objDto.getObj_id();
		
		ObjectDTO tempObj = this.getObjectDao().findObjectById(objId);
		if (tempObj != null) {
			this.getObjectDao().deleteObjAttrs(objId);
			this.getObjectDao().deleteObjRelations(objId);
			this.getObjectDao().deleteObjectById(objId);
		}

		// Creation date and user are overwritten on every save, replacements included, and
		// last_ver takes the value from timeService.getOracleScn().
		objDto.setCreate_date(timeService.getCurrentDatetime());
		objDto.setCreate_user(session.getUserId());
		objDto.setLast_ver(timeService.getOracleScn().longValue());
		
		this.getObjectDao().createObject(objDto);
		
		List<ObjectAttrDTO> objectAttrs = objDto.getObjectAttrs();
		if (objectAttrs != null && objectAttrs.size() > 0) {
			int attrListLen = objectAttrs.size();
			for (int i = 0; i < attrListLen; i++ ) {
				ObjectAttrDTO attr = objectAttrs.get(i);
				// Each attribute is tied to the object being saved, whatever obj_id it carried
				// before.
				attr.setObj_id(objId);
				// 如果对象属性的id没有填写，默认由数据库序列自动生成
				if (attr.getAttr_id() <= 0L) {
					// Each missing id draws one value from SEQ_GAP_BORM_ID, so three unset
					// attributes cost three generator calls.
					attr.setAttr_id(this.getObjectDao().getNextId());
				}
			}
			this.getObjectDao().saveObjectAttrs(objectAttrs);
		}
		
		List<ObjectRelationDTO> objRelations = objDto.getObjRelations();
		// An empty relation list still reaches saveObjectRelations, which returns at once when
		// given no rows.
		if (objRelations !=null) {
			int attrListLen = objRelations.size();
			for (int i = 0; i < attrListLen; i++ ) {
				objRelations.get(i).setObj_id(objId);
			}
			this.getObjectDao().saveObjectRelations(objRelations);
		}

		// Runs after all definition rows are written, so the table info is built from the fully
		// populated DTO, including generated attribute ids.
		this.tableService.saveTableInfo(session, TransObjToTable.getTableFromObj(objDto));
		
		//更新对象缓存
		this.getObjectEngine().updateObjectCache(objDto);
		
		return objDto;
	}
	
	/**
	 * Deletes attrs, relations and the object row in that order, then removes the object's cache
	 * entries, and always returns true.
	 */
	public boolean deleteObject(Session userSession, ObjectDTO objDto) {
		long objId = objDto.getObj_id();
		this.getObjectDao().deleteObjAttrs(objId);
		this.getObjectDao().deleteObjRelations(objId);
		this.getObjectDao().deleteObjectById(objId);
		this.getObjectEngine().removeObjectCache(objDto);
		return true;
	}

	public List getAllObject(Session session) {
		return this.getObjectDao().findAllObject();
	}

	public List getEnumObjects(Session session) {
		// Objects are selected by the OBJ_TYPE column; here 1 is used for enum objects, 2 for
		// master objects and 3 for trade objects.
		return this.getObjectDao().findObjectsByType(1);
	}
	
	/**
	 * 获取主表对象
	 */
	public List getMasterObjects(Session session) {
		return this.getObjectDao().findObjectsByType(2);
	}
	
	/**
	 * 获取交易类表对象
	 */
	public List getTradeObjects(Session session) {
		return this.getObjectDao().findObjectsByType(3);
	}
	
	public ObjectDTO getObjectById(Session session, long objId) {
		// The database row is always read first. If it is absent, null comes back and the cache is
		// not touched. Otherwise the engine returns the copy cached under obj_code, or fills this
		// row with attributes and relations.
		ObjectDTO obj = this.getObjectDao().findObjectById(objId);
		if (obj != null) {
			obj = this.getObjectEngine().getObject(obj);
		}
		return obj;
	}

	public ObjectDTO getObjectByCode(Session session, String objCode) {
		return this.getObjectEngine().getObjectByCode(objCode);
	}

	public ObjectDTO getObjectByClass(Session session, Class<?> clz) {
		// Looks up by the class's fully qualified name through the class-name cache key.
		return this.getObjectEngine().getObjectKeyByClass(clz);
	}

	@Override
	public Map<String, String> getCreateTableOrViewScript(HashMap<String, Object> tableMap) {
		return this.getObjectDao().getCreateTableOrViewScript(tableMap);
	}

	@Override
	public Map<String, String> getCreateIndexScript(List<String> objs) {
		return this.getObjectDao().getCreateIndexScript(objs);
	}
	//对象缓存引擎
	private ObjectEngine objectEngine;
	private ObjectEngine getObjectEngine(){
		return objectEngine;
	}
	public void setObjectEngine(ObjectEngine objectEngine) {
		this.objectEngine = objectEngine;
	}
	/**
	 * @return the objectDao
	 */
	public ObjectDAO getObjectDao() {
		// The bean is fetched from the context once and kept. Every method here goes through this
		// getter, so a DAO injected by the setter takes precedence.
		if (objectDao == null) {
			objectDao = (ObjectDAO)BeanContextFactory.getInstance().getBean("gap.objectDao");
		}
		return objectDao;
	}
	/**
	 * @param objectDao the objectDao to set
	 */
	public void setObjectDao(ObjectDAO objectDao) {
		this.objectDao = objectDao;
	}
	private ObjectDAO objectDao;
	private ITimeService timeService;

	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
	
	
}
