/*
 * Maintains table and field descriptions and dictionary entries by delegating to DictionaryDAO. A
 * table description and its field descriptions are written and removed together, and saving a
 * dictionary entry replaces any existing entry with the same code.
 */
package grp.pt.common.bs;

import grp.pt.common.IDictionaryService;
import grp.pt.common.dao.DictionaryDAO;
import grp.pt.common.model.DictionaryInfo;
import grp.pt.common.model.FieldDes;
import grp.pt.common.model.TableDes;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 字典和数据库字典维护的实现
 */
public class DictionaryDbService implements IDictionaryService {
    /**
     * 词典维护dao
     */
    private DictionaryDAO dao;

    /**
     * 设置词典维护dao
     * 
     * @param dao
     */
    public void setDao(DictionaryDAO dao) {
        this.dao = dao;
    }

    /**
     * 添加表信息
     */
    public TableDes addTableDes(Session userSession, TableDes tabledes, List<FieldDes> fieldList) {
        // Table and field ids both come from the table-description sequence, and each field gets
        // the new table's id before it is inserted.
        tabledes.setId(dao.getTableDesNextVal());
        dao.inertTableDes(tabledes);
        for (FieldDes field : fieldList) {
            field.setField_id(dao.getTableDesNextVal());
            field.setTable_id(tabledes.getId());
            dao.insertFieldDes(field);
        }
        return tabledes;
    }

    /**
     * Has no body, so edits are not stored.
     */
    public void editTableDes(Session userSession, TableDes tabledes, List<FieldDes> fieldList) {
    }

    /**
     * 根据表ID删除表定义及其字段定义
     * 
     * @param session
     * @param tableId
     */
    public void removeTableDes(Session session, long tableId) {

        // Both the table row and its field rows are removed by the same table id.
        dao.deleteTableDes(tableId);
        dao.deleteFieldByTableId(tableId);
    }

    /**
     * 根据条件获取数据字典表定义
     */
    public List loadTableDes(Session userSession, String strCondition) {

        return dao.findTableDesByCondition(strCondition);
    }

    /**
     * 获取表的所有字段定义
     * 
     * @param session 当前的用户session信息
     * @param tabledes 表定义
     * @return
     */
    public List<FieldDes> loadFieldDesByTableDes(Session session, TableDes tabledes) {
        long tableId = tabledes.getId();
        return dao.findFieldsByTableId(tableId);
    }

    public List<FieldDes> loadFieldDesByTablename(Session session, String tableName) {
        TableDes tableInfo = dao.findTableByName(tableName);
        if (tableInfo == null) {
            // Returns null, not an empty list, when no table has that name.
            return null;
        }
        long tableId = tableInfo.getId();
        return dao.findFieldsByTableId(tableId);
    }

    public DictionaryInfo getDictionary(String dictCode) throws CommonException {
        DictionaryInfo obj = null;
        // Any lookup failure is swallowed, so null means either "not found" or "error".
        try {
            obj = dao.findDictionaryByCode(dictCode);
        } catch (Exception e) {

        }
        return obj;
    }

    public List<DictionaryInfo> getDictionaryList(String strCondition) {
        return dao.findDictionaryByCondtion(strCondition);
    }

    public void removeDictionary(DictionaryInfo dictInfo) throws CommonException {
        dao.deleteDictionary(dictInfo.getCode());
    }

    public void saveDictionary(DictionaryInfo dictInfo) throws CommonException {
        // Deleting by code first makes this an upsert: it works whether or not the code already
        // exists.
        dao.deleteDictionary(dictInfo.getCode());
        dao.insertDictionary(dictInfo);
    }

}
