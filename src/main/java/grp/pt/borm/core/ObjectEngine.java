/*
 * Caches object definitions in an ICacheService under keys made from this class's name plus the
 * upper-cased obj_code or class name. Reads check the cache first. On a miss they load the object
 * row through ObjectDAO, attach its attributes and relations, and cache the result.
 * updateObjectCache and removeObjectCache keep both keys in step when an object is saved or
 * deleted. The DAO and the cache service must be injected before use.
 */
package grp.pt.borm.core;

import grp.pt.borm.dao.ObjectDAO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.ICacheService;

public class ObjectEngine {
	private ObjectDAO objectDAO;

	public ObjectDAO getObjectDAO() {
		return objectDAO;
	}

	public void setObjectDAO(ObjectDAO objectDAO) {
		this.objectDAO = objectDAO;
	}

	private ICacheService cacheService;
	
	private String getCacheKey(String objCode) {
		// Upper-casing makes the key case-insensitive: obj code "emp" and "EMP" both map to
		// "grp.pt.borm.core.ObjectEngine_EMP".
		return this.getClass().getName() + "_" + objCode.toUpperCase();
	}
	
	private String getCacheKeyByClass(String className) {
		return this.getClass().getName() + "_" + className.toUpperCase();
	}
	
	/**
	 * 当设计时发生对象或是属性变更后，更新到每个jvm缓存
	 * @param objDto
	 */
	public void updateObjectCache(ObjectDTO objDto) {
		// The same DTO is stored under both keys, so obj_code and class_name must be non-null,
		// since both keys call toUpperCase on them.
		this.getCacheService().put(this.getCacheKey(objDto.getObj_code()), objDto);
		this.getCacheService().put(this.getCacheKeyByClass(objDto.getClass_name()), objDto);
	}
	
	/**
	 * 当设计时发生对象或是属性变更的时，将原有jvm缓存中的元素移除
	 * @param objDto
	 */
	public void removeObjectCache(ObjectDTO objDto) {
		this.getCacheService().remove(this.getCacheKey(objDto.getObj_code()));
		this.getCacheService().remove(this.getCacheKeyByClass(objDto.getClass_name()));
	}

	public ObjectDTO getObjectByCode(final String objCode) {
		// The anonymous loader defers both the key and the database read; the read runs only on a
		// cache miss.
		ObjectDTO obj = this.getObject(new ObjectDTOLoader() {

			@Override
			public String getKey() {
				return ObjectEngine.this.getCacheKey(objCode);
			}

			@Override
			public ObjectDTO loadObject() {
				return ObjectEngine.this.getObjectDAO().findObjectByCode(objCode);
			}
		});
		return obj;
	}
	
    public ObjectDTO getObjectKeyByClass(Class<?> clz){ 
    	return this.getObjectByClass(clz.getName());
    }
	
	public ObjectDTO getObjectByClass(final String className) {
		ObjectDTO obj = this.getObject(new ObjectDTOLoader() {

			@Override
			public String getKey() {
				return ObjectEngine.this.getCacheKeyByClass(className);
			}

			@Override
			public ObjectDTO loadObject() {
				return ObjectEngine.this.getObjectDAO().findObjectByClass(className);
			}
		});
		return obj;
	}
	
	/**
	 * Cache-aside read shared by the code and class lookups. If nothing is cached and there is no
	 * database row, null is returned and nothing is cached, so repeated lookups of an unknown key
	 * query the database each time.
	 */
	private ObjectDTO getObject(ObjectDTOLoader loader) {
		ObjectDTO obj = (ObjectDTO)this.getCacheService().get(loader.getKey());
		if (obj == null) {
			obj = loader.loadObject();
			if (obj != null) {
				obj.setObjectAttrs(this.getObjectDAO().findObjAttrs(obj.getObj_id()));
				obj.setObjRelations(this.getObjectDAO().findObjRelations(obj.getObj_id()));
				this.updateObjectCache(obj);
			}
		}
		return obj;
	}
	
	/**
	 * On a miss this fills the caller's DTO and caches it only under the obj_code key, not under
	 * the class-name key. On a hit the caller's DTO is discarded and the cached instance is
	 * returned.
	 */
	public ObjectDTO getObject(ObjectDTO objDto) {
		ObjectDTO obj = (ObjectDTO)this.getCacheService().get(getCacheKey(objDto.getObj_code()));
		if (obj == null) {
			objDto.setObjectAttrs(this.getObjectDAO().findObjAttrs(objDto.getObj_id()));
			objDto.setObjRelations(this.getObjectDAO().findObjRelations(objDto.getObj_id()));
			this.getCacheService().put(getCacheKey(objDto.getObj_code()), objDto);
		} else {
			objDto = obj;
		}
		return objDto;
	}
	
	public ICacheService getCacheService() {
		return cacheService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * Supplies the cache key to look up and the database fetch to run on a miss.
	 */
	interface ObjectDTOLoader {
		public String getKey();
		
		public ObjectDTO loadObject();
	}
}
