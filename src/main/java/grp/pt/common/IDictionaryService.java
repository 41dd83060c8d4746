/*
 * Service contract for data dictionary metadata in three groups: table descriptions saved together
 * with their field descriptions, field descriptions looked up by table, and dictionary code
 * entries organised by parent id. The table and field methods take a Session and declare no
 * checked exceptions; the dictionary code methods take no Session and, except for the list lookup,
 * throw CommonException.
 */
package grp.pt.common;

import grp.pt.common.model.DictionaryInfo;
import grp.pt.common.model.FieldDes;
import grp.pt.common.model.TableDes;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

public interface IDictionaryService {
    /**
     * 表描述相关接口
     */
    public List<TableDes> loadTableDes(Session session, String tablename);
    /**
     * Adding and editing a table description pass its field descriptions in the same call, while
     * removal takes only the id.
     */
    public TableDes addTableDes(Session session, TableDes tableDes, List<FieldDes> fieldList);
    public void editTableDes(Session session, TableDes tableDes, List<FieldDes> fieldList);
    public void removeTableDes(Session session, long id);

    /**
     * 字段描述相关接口
     */
    public List<FieldDes> loadFieldDesByTableDes(Session session, TableDes tableDes);
    public List<FieldDes> loadFieldDesByTablename(Session session, String tablename);

    /**
     * 字典代码数据接口
     */
    public void saveDictionary(DictionaryInfo dict)  throws CommonException;
    public void removeDictionary(DictionaryInfo dict)  throws CommonException;
    public DictionaryInfo getDictionary(String dictId)  throws CommonException;
    public List<DictionaryInfo> getDictionaryList(String parentDictId);
}
