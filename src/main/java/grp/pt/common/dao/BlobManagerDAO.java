/*
 * Stores, reads and deletes rows of GAP_BLOB_MANAGER keyed by a numeric blob id together with the
 * fully qualified DTO class name, so one id can carry rows for several DTO types. New ids come
 * from IdGen, and all database work goes through the injected BaseDAO, which must be set before
 * any data method runs.
 */
package grp.pt.common.dao;

import grp.pt.common.model.BlobDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlobManagerDAO {
    private BaseDAO baseDao;

    private static final String TABLE_NAME = "GAP_BLOB_MANAGER";

    public BaseDAO getBaseDao() {
        return baseDao;
    }

    public void setBaseDao(BaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    /**
     * IdGen.getInstance() runs first and its result is discarded; the id itself comes from the
     * static genNumIds call on the sequence named "seq_GAP_BLOB_MANAGER", taking the one id it
     * returns.
     */
    public long getBlobIDBySeq() {
        IdGen.getInstance();//这里生序列(seq)
        return IdGen.genNumIds("seq_" + TABLE_NAME, 1).get(0);
    }

    public List<? extends BlobDTO> getBlobInfoByID(long blob_id, Class dtoClass) {
        String selSql = "select * from " + TABLE_NAME + " where blob_id=? and blob_class=?";
        // blob_class is matched against Class.getName(), so a class Foo in package a.b matches
        // only rows whose blob_class is "a.b.Foo"; ComplexMapper builds each row as an instance of
        // dtoClass.
        Object[] obj = new Object[] { new Long(blob_id), dtoClass.getName() };
        return baseDao.queryForList(selSql, obj, new ComplexMapper(dtoClass));
    }

    @SuppressWarnings("unchecked")
    public void insertBlob(List<? extends BlobDTO> blobGroupLis) {

        // A null or empty list returns before BaseDAO is touched.
        if (blobGroupLis == null || blobGroupLis.isEmpty()) {
            return ;
        }
        baseDao.batchInsert(TABLE_NAME, blobGroupLis);
           
    }

    /**
     * 批量删除
     * 
     * @param objLis
     * @return
     */
    public int deleteByLis(List<? extends BlobDTO> objLis) {
        // Rows are matched on the blob_id and blob_class pair, the key columns joined by "+".
        return baseDao.batchDeleteData(TABLE_NAME, "blob_id+blob_class", objLis);
    }

    /**
     * 单独删除
     * 
     * @param blob_id
     * @param dtoClass
     * @return
     */
    @SuppressWarnings("unchecked")
    public int deleteByid(long blob_id, Class dtoClass) {
        // The map keys are the two key column names named in the deleteData call below.
        Map objMap = new HashMap();
        objMap.put("blob_id", blob_id);
        objMap.put("blob_class", dtoClass.getName());
        return baseDao.deleteData(TABLE_NAME, "blob_id+blob_class", objMap);
    }

}
