/*
 * Serves enum items from EnumDAO with a per-object cache in ICacheService, where each entry holds
 * the full enum list of one object code. getEnumByObjCode fills an entry on a miss, and getEnum
 * reads it but falls back to the DAO. Add, update and delete remove the affected object's entry so
 * that the next list read reloads it. These paths use the cacheService field directly, so it must
 * be injected, or filled once through getCacheService, first.
 */
package grp.pt.borm.bs;

import grp.pt.borm.IEnumService;
import grp.pt.borm.dao.EnumDAO;
import grp.pt.borm.model.EnumDTO;
import grp.pt.common.ICacheService;
import grp.pt.common.ITimeService;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>
 * EnumService 类
 * 
 */
public class EnumService implements IEnumService {
    
    private static final Log logger = LogFactory.getLog(EnumService.class);
    
    private EnumDAO enumDAO;
    private ITimeService timeService;
    private ICacheService cacheService ;
	/**
	 * @return the cacheService
	 */
	public ICacheService getCacheService() {
		// On first call falls back to the gap.cacheService bean and keeps it in the field.
		if(cacheService==null){
			cacheService=(ICacheService)BeanContextFactory.getInstance().getBean("gap.cacheService");
		}
		return cacheService;
	}
	/**
	 * @param cacheService the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	/**
	 * @return the enumDAO
	 */
	public EnumDAO getEnumDAO() {
		return enumDAO;
	}
	/**
	 * @param enumDAO the enumDAO to set
	 */
	public void setEnumDAO(EnumDAO enumDAO) {
		this.enumDAO = enumDAO;
	}
	/**
	 * @return the timeService
	 */
	public ITimeService getTimeService() {
		return timeService;
	}
	/**
	 * @param timeService the timeService to set
	 */
	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
    
	public EnumDTO addEnum(Session session,EnumDTO enumDto){
		EnumDTO newEnumDto=enumDAO.addEnum(enumDto);	
		String enumCacheKey=this.getEnumCacheKeyByObjCode(newEnumDto.getObj_code());		
		this.cacheService.remove(enumCacheKey);
    	return newEnumDto;
    }
    
	public boolean deleteEnumById(Session session,long enumId){
		String objCode="";
		// The finally block runs on success and on failure, so the cache entry is removed even
		// when the lookup or the delete throws; the exception is only logged, and the method
		// returns false.
		try{
			//先查询一次，以便获取obj_code
			EnumDTO enumDto=enumDAO.getOneEnumById(enumId);
			objCode=enumDto.getObj_code();
			enumDAO.deleteEnumById(enumId);
		}catch(Exception e){
			logger.error("删除枚举项失败！");
			return false;
		}finally{
			//清除缓存
			this.cacheService.remove(getEnumCacheKeyByObjCode(objCode));
		}
		return true;
	}
	
	public List<EnumDTO> getAllEnum(Session session){
    	return  enumDAO.getAllEnum();
    }
	
	public EnumDTO getEnum(Session session,String objCode,String enumCode){
		if(objCode==null||enumCode==null){
			return null;
		}
		String enumCacheKey=this.getEnumCacheKeyByObjCode(objCode);
		//从缓存中读取对象级别的枚举列表
		List<EnumDTO> cacheList=(List<EnumDTO>)this.cacheService.get(enumCacheKey);
		// A cache miss is answered from the DAO but does not fill the cache; only getEnumByObjCode
		// does that.
		if(cacheList==null){
    		return enumDAO.getEnum(objCode, enumCode);
    	}
		EnumDTO enumDto=null;
		for(int i=0;i<cacheList.size();i++){
			enumDto=cacheList.get(i);
			if(enumCode.equals(enumDto.getCode()))
				return enumDto;
		}
		//查看数据库
		return enumDAO.getEnum(objCode, enumCode);
    }
    
	public List<EnumDTO>getEnumByObjCode(Session session,String objCode){
		String enumCacheKey=this.getEnumCacheKeyByObjCode(objCode);
		//从缓存中读取对象级别的枚举列表
		List<EnumDTO> cacheList=(List<EnumDTO>)this.cacheService.get(enumCacheKey);
		if(cacheList==null){
			cacheList=enumDAO.getEnumByObjCode(objCode);
			//加入到缓存中
			this.cacheService.put(enumCacheKey, cacheList);
    	}		
		return cacheList;
    }
	
	public EnumDTO updateEnum(Session session,EnumDTO enumDto){
    	// An id of 0 is treated as an unsaved item: null is returned and nothing is written.
    	if(enumDto==null||enumDto.getId()==0L){
    		return null;
    	}
    	enumDAO.updateEnum(enumDto);
    	String enumCacheKey=this.getEnumCacheKeyByObjCode(enumDto.getObj_code());
		//刷新缓存
		this.cacheService.remove(enumCacheKey);
    	return enumDto;
    }
	
	private String getEnumCacheKeyByObjCode(String objCode){
		// Example: objCode BANK gives grp.pt.borm.bs.EnumService.getEnumByObjCode_BANK for this
		// class; the runtime class name is used, so a subclass writes separate keys.
		return this.getClass().getName()+".getEnumByObjCode_"+objCode;
	}

	@Override
	public boolean deleteEnum(Session session, EnumDTO enumDto) {
		if(enumDto==null){
			return false;
		}
		long enumId=enumDto.getId();
		if(enumId==0){
			return false;
		}
		// Unlike deleteEnumById, obj_code comes from the caller's DTO with no lookup, and the
		// cache is cleared only after the delete succeeds.
		try{
			this.enumDAO.deleteEnumById(enumId);
		}catch(Exception e){
			logger.error("删除枚举项失败！");
			return false;
		}
		//刷新缓存
		this.cacheService.remove(getEnumCacheKeyByObjCode(enumDto.getObj_code()));
		return true;
	}
}
