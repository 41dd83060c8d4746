/*
 * Manages object groups and object pages through ObjectDAO and ObjectPageDAO. A group gets its id
 * from ObjectDAO.getNextId before insertion. A page is saved as a header row plus a list of object
 * points: the header is stamped with a version value from the time service, and every point is
 * tagged with the page id. Deleting a page removes its points before the page itself. Only the
 * page DAO has a bean-context fallback, so the other collaborators must be injected.
 */
package grp.pt.borm.bs;

import grp.pt.borm.IObjectPlanService;
import grp.pt.borm.core.ObjectEngine;
import grp.pt.borm.dao.ObjectDAO;
import grp.pt.borm.dao.ObjectPageDAO;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectGroupDTO;
import grp.pt.borm.model.ObjectPageDTO;
import grp.pt.borm.model.ObjectPointDTO;
import grp.pt.common.ITableService;
import grp.pt.common.ITimeService;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 
 * <p>
 * ObjectPlanService 类
 * 
 */
public class ObjectPlanService implements IObjectPlanService {
    private ObjectPageDAO objectPageDAO;
    private ITableService tableService;
    private ObjectDAO objectDao;
    private ObjectEngine objectEngine;
    private ITimeService timeService;
    

	public ObjectPageDAO getObjectPageDAO() {
		if(objectPageDAO==null){
			// Looked up lazily from the bean context when not injected; all methods use this
			// getter.
			objectPageDAO=(ObjectPageDAO)BeanContextFactory.getInstance().getBean("gap.objectPageDao");
		}
		return objectPageDAO;
	}
	public void setObjectPageDAO(ObjectPageDAO objectPageDAO) {
		this.objectPageDAO = objectPageDAO;
	}
	public ITableService getTableService() {
		return tableService;
	}
	public void setTableService(ITableService tableService) {
		this.tableService = tableService;
	}
	public ObjectDAO getObjectDao() {
		return objectDao;
	}
	public void setObjectDao(ObjectDAO objectDao) {
		this.objectDao = objectDao;
	}
	public ObjectEngine getObjectEngine() {
		return objectEngine;
	}
	public ITimeService getTimeService() {
		return timeService;
	}
	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
	public void setObjectEngine(ObjectEngine objectEngine) {
		this.objectEngine = objectEngine;
	}
	@Override
	public ObjectGroupDTO createObjGroup(ObjectGroupDTO groupDto) throws CommonException {
		// A null group returns null without touching the DAO; editObjGroup and deleteObjGroup
		// follow the same pattern, returning null and false.
		if(groupDto==null){
			return null;
		}
		//获取id
		groupDto.setGroup_id(this.getObjectDao().getNextId());
		// The id is set on the caller's DTO before createGroup, so the returned object is the same
		// instance, now carrying its new group_id.
		this.getObjectDao().createGroup(groupDto);
		return groupDto;
	}
	@Override
	public ObjectGroupDTO editObjGroup(ObjectGroupDTO groupDto) throws CommonException {
		if(groupDto==null){
			return null;
		}
		this.getObjectDao().editGroup(groupDto);
		return groupDto;
	}
	@Override
	public boolean deleteObjGroup(ObjectGroupDTO groupDto) {
		if(groupDto==null){
			return false;
		}
		return this.getObjectDao().deleteGroup(groupDto.getGroup_id());
				
	}
	@Override
	public boolean deleteObjPage(Session userSession, ObjectPageDTO pageDto) {
		if(pageDto==null){
			return false;
		}
		// Points are deleted before the page row; any exception in either step is swallowed and
		// reported as false, with no logging.
		try {
			long page_id=pageDto.getPage_id();
			this.getObjectPageDAO().deleteObjectPointsByPageId(page_id);
			this.getObjectPageDAO().deleteObjectPage(page_id);			
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public List getAllObjGroup(Session userSession) {
		return this.getObjectDao().queryObjGroups();
	}

	@Override
	public List getAllObjPage(Session userSession) {
		return this.getObjectPageDAO().getAllObjectPage();
	}

	@Override
	public List<ObjectPointDTO> getObjectPoints(Session userSession, ObjectPageDTO pageDto) {
		if(pageDto==null){
			return null;
		}
		return this.getObjectPageDAO().getObjectPointListByPageId(pageDto.getPage_id());
	}

	@Override
	public List<ObjectAttrDTO> getObjectAttrs(Session userSession, long objId) {
		return this.getObjectDao().findObjAttrs(objId);
	}

	@Override
	public List getObjectRelations(Session userSession, long objId) {
		return this.getObjectDao().findObjRelations(objId);
	}

	@Override
	public ObjectPageDTO saveObjPage(Session userSession, ObjectPageDTO pageDto) {
		if(pageDto==null){
			return null;
		}
		List<ObjectPointDTO> objectPoints=pageDto.getObjectPoints();
		// A page_id of 0 marks a new page, which gets a fresh id and has its points inserted; any
		// other value updates the existing header.
		long page_id=pageDto.getPage_id();
		//新增，则创建id
		if(page_id==0){
			//获取ID
			page_id=this.getObjectPageDAO().getNextId();		
			pageDto.setPage_id(page_id);
			//获取最后变更序号
			pageDto.setLast_ver(this.getTimeService().getOracleScn().longValue());
			//保存主表
			this.getObjectPageDAO().createORMapDef(pageDto);
			//保存点
			this.saveObjPoints(objectPoints,page_id);
		}else{//修改
			//获取最后变更序号
			pageDto.setLast_ver(this.getTimeService().getOracleScn().longValue());
			//保存主表
			this.getObjectPageDAO().updateORMapDef(pageDto);
			//保存点
			if(objectPoints==null||objectPoints.size()==0){
				// On update, a null or empty point list returns here and leaves the stored points
				// untouched; only a non-empty list replaces them, through deleteObjLocation and
				// then an insert.
				return pageDto;
			}
			else{
				//保存点之前先删除已经存在的点定义
				this.getObjectPageDAO().deleteObjLocation(page_id);
				this.saveObjPoints(objectPoints,page_id);
			}
		}
		return pageDto;
	}

	/**
	 * @desc 保存数据对象定义点
	 * @param objectPoints
	 * @param page_id
	 */
	private void saveObjPoints(List<ObjectPointDTO> objectPoints,long page_id) {
		// Both guards make this a no-op; e.g. three points saved under page_id 42 each get page_id
		// 42 set on the caller's objects and go to saveObjPoint in one call.
		if(page_id==0){
			return;
		}
		
		if(objectPoints==null||objectPoints.size()==0){
			return;
		}
		//设置主表ID
		for(int i=0;i<objectPoints.size();i++){
			objectPoints.get(i).setPage_id(page_id);
		}
		this.getObjectPageDAO().saveObjPoint(objectPoints);
	}

	@Override
	public long getObjectId(Session userSession) {
		return this.getObjectDao().getNextId();
	}
}
