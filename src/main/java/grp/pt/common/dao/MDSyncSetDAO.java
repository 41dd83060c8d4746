/*
 * Stores master-data sync server settings in GAP_MASTERDATA_SYNCSET and per-element sync versions
 * in GAP_MASTERDATA_SYNC_VER. Version rows are keyed by element code, sync server id and top org
 * id, and create, delete and read all use that same key. No update method exists, so replacing a
 * version means calling deleteSyncVer and then createSyncVer. BaseDAO is fetched lazily from the
 * "baseDAO" bean unless setBaseDAO injects one first.
 */
package grp.pt.common.dao;

import grp.pt.common.model.MDSyncServer;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 主数据同步设置DAO类。
 * 
 */
public class MDSyncSetDAO {
    /**
     * Null until getBaseDAO() or setBaseDAO() fills it.
     */
    private BaseDAO baseDAO;

    public BaseDAO getBaseDAO() {
        if (baseDAO == null)
            baseDAO = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 添加一个同步服务器
     * 
     * @param syncServer
     *            待创建的同步服务器
     */
    public void createSyncServer(MDSyncServer syncServer) {
        // The id comes from the caller; nothing here generates it.
        String sql = "insert into GAP_MASTERDATA_SYNCSET (id,name,address,elements,is_sync,bean_name,enabled) values(?,?,?,?,?,?,?)";
        getBaseDAO().execute(sql,
                new Object[] { syncServer.getId(), syncServer.getName(), syncServer.getAddress(),
                        syncServer.getElements(), syncServer.getIs_sync(), syncServer.getBean_name(),
                        syncServer.getEnabled() });
    }

    /**
     * 删除一个同步服务器设置
     * 
     * @param syncServer
     *            待删除的同步服务器
     */
    public void deleteSyncServer(MDSyncServer syncServer) {
        String sql = "delete from GAP_MASTERDATA_SYNCSET where id=?";
        getBaseDAO().execute(sql, new Object[] { syncServer.getId() });
    }

    /**
     * 查询所有同步服务器设置
     * 
     * @return
     */
    public List<MDSyncServer> findSyncSevers() {
        // Rows with enabled other than 1 stay in the table but are never returned.
        String sql = "select * from GAP_MASTERDATA_SYNCSET where enabled = 1";
        return getBaseDAO().queryForList(sql, new ComplexMapper(MDSyncServer.class));
    }

    /**
     * 创建一条版本信息
     * 
     * @param eleInShor
     *            主数据元素短名称
     * @param syncServerId
     *            同步服务器id
     * @param topOrgId
     *            所属租户id
     * @param LastVer
     *            最后版本号
     * 
     */
    public void createSyncVer(String eleInShor, long syncServerId, long topOrgId, long LastVer) {
        String sql = "insert into GAP_MASTERDATA_SYNC_VER (ele_code,syncset_id,top_org_id,last_ver) values(?,?,?,?)";
        getBaseDAO()
                .execute(sql, new Object[] { eleInShor, syncServerId, topOrgId, LastVer });
    }
    
    /**
     * 删除一条同步版本信息
     * 
     * @param eleInShort
     *            主数据元素短名称
     * @param syncServerId
     *            同步服务器id
     * @param topOrgId
     *             所属租户id
     * 
     */
    public void deleteSyncVer(String eleInShort,long syncServerId,long topOrgId){
    	// All three key parts must match, so only one element's version for one server and org is
    	// removed.
    	String sql = "delete from GAP_MASTERDATA_SYNC_VER where ele_code=? and syncset_id=? and top_org_id=?";
        getBaseDAO()
                .execute(sql, new Object[] { eleInShort,syncServerId,topOrgId });
    }
    
    /**
     * 取得最后版本信息
     * 
     * @param eleInShort
     *            主数据元素短名称
     * @param syncServerId
     *            同步服务器id
     * @param topOrgId
     *            同步租户id
     * @return 如果没有取到结果，则返回-1
     */
    public long getSyncVer(String eleInShort,long syncServerId,long topOrgId){
    	// Values are inlined: the element code has its quotes doubled, and the two ids are longs,
    	// so they are appended as plain digits.
    	String sql = "select last_ver from GAP_MASTERDATA_SYNC_VER where ele_code='"
    			+ (eleInShort == null ? null : eleInShort.replace("'", "''"))
    			+ "' and syncset_id="+syncServerId+" and top_org_id="+topOrgId;
    	try{
    		// Any exception from getLong becomes -1, the same value the javadoc gives for a
    		// missing version, so callers cannot tell a failed query from an absent row.
    		return getBaseDAO().getLong(sql);    		
    	} catch (Exception e){
    		// 如果处理异常，则返回-1
    		return -1;
    	}
    }
}
