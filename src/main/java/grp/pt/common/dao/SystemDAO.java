/*
 * Reads and writes system records in GAP_SYSTEM through the BaseDAO methods it inherits. Listing
 * and code lookup hide rows with is_deleted set. deleteSystem removes the row outright, and
 * checkcodeExists counts every row.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.SystemMapper;
import grp.pt.common.model.GapSystem;
import grp.pt.util.BaseDAO;

import java.util.List;

/**
 * System业务逻辑组件
 *
 */
public class SystemDAO  extends BaseDAO{

    private static final String TABLE_SYSTEM = "GAP_SYSTEM";
    public SystemDAO() {
        super();
    }

    public GapSystem insertSystem(GapSystem obj) throws Exception {
        String sql = "insert into GAP_SYSTEM(id,code,name,remark,is_deleted) "
                + "values(?,?,?,?,?)";
        // The ID is taken from the object as supplied, and nothing here generates one.
        this.execute(sql, new Object[]{new Long(obj.getId()), obj.getCode(),
                obj.getName(), obj.getRemark(), obj.getIs_deleted()});
        return obj;
    }

    public void updateSystem(GapSystem obj) {
        // is_deleted is not part of the update, so it keeps its stored value.
        String sql = "update GAP_SYSTEM set code=?,name=?,remark=? where id=?";
        execute(sql, new Object[]{obj.getCode(), obj.getName(),
                obj.getRemark(), new Long(obj.getId())});
    }

    public void deleteSystem(GapSystem obj) throws Exception {
        String sql = "delete from GAP_SYSTEM where id=?";
        execute(sql, new Object[]{new Long(obj.getId())});
    }

    /**
     * 得到全部系统
     *
     * @return List
     * @throws Exception
     */
    public List<GapSystem> findAllSystem() throws Exception {
        String sql = "select id,code,name ,remark"
                + " from gap_system where is_deleted=0 order by code";
        return queryForList(sql, new SystemMapper());
    }

    /**
     * Returns a list rather than one object, so every undeleted row with this code comes back.
     */
    public List<GapSystem> findSystemByCode(String sysCode){
        String sql = "select id,code,name ,remark"
               + " from gap_system where code=? and is_deleted=0"
               + " order by code";
        return queryForList(sql,new Object[]{sysCode},new SystemMapper());
    }


    /**
     * check system code is exist.
     * @param code
     * @return boolean
     */
    public boolean checkcodeExists(String code) {
        boolean bResult = false;
        String sql = " select 1 from gap_system where code =?";
        // Counts rows whatever their is_deleted value, so a code still held by a deleted system is
        // reported as existing.
        if (this.getCount(sql, new Object[]{code}) > 0) {
            bResult = true;
        }
        return bResult;
    }
	
	

}
