/*
 * Reads and writes diagram pages in GAP_BORM_OBJPAGE and the object positions on them in
 * GAP_BORM_OBJPOINT, both keyed by page_id, through a shared BaseDAO. Queries turn rows into DTOs
 * via ObjcetPageDTOMapper and ObjPointDTOMapper, and getNextId draws new ids from SEQ_GAP_BORM_ID.
 * deleteObjectPage touches only the page table; point rows are removed separately by page_id.
 */
package grp.pt.borm.dao;

import grp.pt.borm.dao.mapper.ObjPointDTOMapper;
import grp.pt.borm.dao.mapper.ObjcetPageDTOMapper;
import grp.pt.borm.model.ObjectPageDTO;
import grp.pt.borm.model.ObjectPointDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.List;

public class ObjectPageDAO {

	/**
	 * Only getBaseDao fills this lazily; the other methods read the field directly, so it has to
	 * be set by the setter or an earlier getBaseDao call before they run.
	 */
	private BaseDAO baseDao;
	private static final String GAP_BORM_OBJPAGE="GAP_BORM_OBJPAGE";
	private static final String GAP_BORM_OBJPOINT="GAP_BORM_OBJPOINT";
	
	public BaseDAO getBaseDao() 
	{
		if(baseDao==null){
			baseDao=(BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) 
	{
		this.baseDao = baseDao;
	}
	
	/**
	 * 保存关系图定义
	 */
	public void createORMapDef(ObjectPageDTO objpage)
	{
		String sql = "insert into "+GAP_BORM_OBJPAGE +
		"(page_id,page_name,sys_id,last_ver,is_deleted,page_width,page_height)values(?,?,?,?,?,?,?)";
		// Parameter order must match the column list; width and height go to page_width and
		// page_height.
		baseDao.execute(sql, new Object[]{objpage.getPage_id(),objpage.getPage_name(),objpage.getSys_id(),objpage.getLast_ver(),objpage.getIs_deleted(),objpage.getWidth(),objpage.getHeight()});
	}
	/**
	 * 更新关系图
	 * @param page
	 */
	public void updateORMapDef(ObjectPageDTO page)
	{
		String sql="update " +GAP_BORM_OBJPAGE+" set page_name = ?,sys_id = ?,page_width = ?,page_height = ?,last_ver = ?,is_deleted = ? where page_id = ?";
		baseDao.execute(sql, new Object[]{page.getPage_name(),page.getSys_id(),page.getWidth(),page.getHeight(),page.getLast_ver(),page.getIs_deleted(),page.getPage_id()});
	}
	/**
	 * 删除关系图
	 * @param page_id
	 */
	public void deleteObjectPage(long page_id)
	{
		String sql="delete from "+GAP_BORM_OBJPAGE+" where page_id = "+page_id;
		baseDao.execute(sql);
	}
	
	/**
	 * 保存主对象的显示位置
	 * @param objectPoints
	 */
	public void saveObjPoint(List objectPoints){
		// One statement is built per point, so an empty list yields an empty batch. Values are
		// written in as text; e.g. page 5, object 7 at (10,20)-(30,40) gives
		// ...values(5,7,10,20,30,40).
		String sql[] = new String[objectPoints.size()];
		StringBuffer preSql = new StringBuffer(
				"insert into "+GAP_BORM_OBJPOINT+"(page_id, "
				+ "obj_id, left_x, left_y, right_x, right_y) values");
		ObjectPointDTO objectPointDTO = null;
		for(int i=0;i<objectPoints.size();i++){
			StringBuffer fullSql = new StringBuffer();
			fullSql.append(preSql).append("(");
			// Every element must be an ObjectPointDTO, otherwise the cast throws
			// ClassCastException.
			objectPointDTO = (ObjectPointDTO)objectPoints.get(i);
			fullSql.append(objectPointDTO.getPage_id()).append(",")
			.append(objectPointDTO.getObj_id()).append(",")
			.append(objectPointDTO.getLeft_x()).append(",")
			.append(objectPointDTO.getLeft_y()).append(",")
			.append(objectPointDTO.getRight_x()).append(",")
			.append(objectPointDTO.getRight_y()).append(")");
			
			sql[i] = fullSql.toString();
		}
		baseDao.batchExcuteSql(sql);
	}
	/**
	 * 装载主对象的显示位置
	 * @param objId
	 */
	public ObjectPointDTO loadobjectPointDTO(long objId){
		String sql="select page_id,obj_id,left_x,left_y,right_x,right_y from " +GAP_BORM_OBJPOINT+" where obj_id = ?";
		return (ObjectPointDTO)baseDao.queryForOne(sql, new Object[]{objId}, new ObjPointDTOMapper());
	}
	/**
	 * 删除对象的显示位置
	 * @param or_id
	 */
	public void deleteObjLocation(long or_id){
		// Matches on page_id, so the argument is a page id and every point on that page is
		// removed.
		String sql="delete from "+GAP_BORM_OBJPOINT+" where page_id = ?";
		baseDao.execute(sql,new Object[]{or_id});
	}
	/**
	 * 更新主对象的显示位置
	 * @param objectPoint
	 */
	public void updatePoint(ObjectPointDTO objectPoint){
		// Matches on obj_id only, so the new corners apply to every row of that object, whatever
		// page it is on.
		String sql="update "+GAP_BORM_OBJPOINT+" set left_x=?,left_y=?,right_x=?,right_y=? where obj_id=?";
		baseDao.execute(sql, new Object[]{objectPoint.getLeft_x(),objectPoint.getLeft_y(),objectPoint.getRight_x(),objectPoint.getRight_y(),objectPoint.getObj_id()});
	}
	/**
	 * 更新关系图
	 * @param page
	 */
	public void reNamepage(ObjectPageDTO page){
		// Same statement and parameter order as updateORMapDef, so it rewrites all page columns,
		// not only the name.
		String sql="update "+GAP_BORM_OBJPAGE+" set page_name=? ,sys_id=? ,page_width=?,page_height=?,last_ver=?,is_deleted=? where page_id=?";
	    baseDao.execute(sql, new Object[]{page.getPage_name(),page.getSys_id(),page.getWidth(),page.getHeight(),page.getLast_ver(),page.getIs_deleted(),page.getPage_id()});
	}
	
	/**
	 * 查询所有关系图,不显示被删除的
	 * @return
	 */
	public List getAllObjectPage(){
		// Rows whose is_deleted is NULL are also left out, since NULL != 1 is not true in SQL.
		String sql="select * from "+GAP_BORM_OBJPAGE+" where is_deleted != 1";
		return baseDao.queryForList(sql, new ObjcetPageDTOMapper());
	}
	/**
	 * 根据页面id查询关系图上对象的位置
	 * @param page_id
	 * @return
	 */
	public List getObjectPointListByPageId(long page_id){
		String sql="select * from "+GAP_BORM_OBJPOINT+" where page_id = ?";
		return baseDao.queryForList(sql, new Object[]{page_id},  new ObjPointDTOMapper());
	}
	public void deleteObjectPointsByPageId(long page_id)
	{
		String sql="delete from "+GAP_BORM_OBJPOINT+" where page_id = "+page_id;
		baseDao.execute(sql);
	}
	public long getNextId(){
		// Asks the generator for a single id from SEQ_GAP_BORM_ID and unwraps the first element as
		// a long.
		return IdGen.getInstance().genNumIds("SEQ_GAP_BORM_ID",1).get(0).longValue();
	}
	
}
