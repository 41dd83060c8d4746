/*
 * Serves per-menu grid column layouts from pb_ui_detail, with an in-memory map in front of the
 * table. Keys are built as menuId + "AND" + key, so menu 12 with key "grid" maps to "12ANDgrid".
 * Saving replaces the stored rows and drops the cached entry.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.pb.common.IUiManagerService;
import grp.pt.pb.common.dao.ColumnConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiManagerServiceImpl implements IUiManagerService {
	
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	private DaoSupport daoSupport ;
	
	/**
	 * Plain HashMap held per service instance, with no synchronization.
	 */
	private Map<String, List<ColumnConfig>> cacheMap =  new HashMap<String, List<ColumnConfig>>();   //保存ui配置缓存数据
	
	
	private String loadSql = "select * from pb_ui_detail where menu_Id = ? and disp_key = ? order by disp_order";
	
	private String insertSql = "insert into pb_ui_detail(column_id,menu_id,disp_key,dataIndex,column_name,column_width,disp_order,is_visible) "
			                   + "values(#column_id#,#menu_id#,#disp_key#,#dataIndex#,#column_name#,#column_width#,#disp_order#,#is_visible#)";

	public List<ColumnConfig> loadUiconfig(int menuId, String parakey) {
		// On a miss or an empty cached list the rows are queried and returned without being stored
		// in cacheMap. Only refreshUiconfig puts entries into the map.
		List<ColumnConfig> tempList = cacheMap.get(menuId+"AND"+parakey);    //遍历缓存中的list
		if(tempList ==null || tempList.isEmpty()){
			Object[] objList={menuId,parakey};
			tempList = daoSupport.query(loadSql, objList, ColumnConfig.class);
		}
		return tempList ;
	}

	/**反映不到model 层，因为数据没有update 数据库*/
	public List<ColumnConfig> refreshUiconfig(int menuId, String paraKey, List<ColumnConfig> list) {
		// Always returns null, whatever list is cached.
		cacheMap.put(menuId+"AND"+paraKey, list) ;
		return null;
	}

	/**
	 * 保存转数据到 pb_ui_detail表中
	 */
	public void saveUiConfig(int menuId, String paraKey,
			List<ColumnConfig> list) {    //删除以前的数据,加入新的数据
		// The cached entry is removed first, then all rows for the menu and key are deleted, then
		// the new list is batch-inserted with the #name# placeholders of insertSql.
		cacheMap.remove(menuId+"AND"+paraKey) ;
		deleteUiConfig(menuId,paraKey);
		daoSupport.excuteUpdateBatch(insertSql, list);
	}

	public void deleteUiConfig(int menuId, String paraKey) {
		// 转义单引号，防止拼接SQL被注入
		String deleteSql = "delete from pb_ui_detail where menu_Id = "+menuId+" and disp_key = '"+String.valueOf(paraKey).replace("'", "''")+"'";
		daoSupport.execute(deleteSql);
	}
	
	

}
