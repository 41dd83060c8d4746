/*
 * Provides data access for master-data elements. A GAP_ELEMENT row describes each element,
 * including the table that holds its values (ele_source) and the name of the class those rows are
 * mapped into (class_name). Most value queries first get that row, either by element code or from
 * an Element the caller passes in, then build SQL against the value table and map the rows with
 * ComplexMapper into the named class, or into ElementDTO when no class name is set. The class also
 * stores element relations and their detail rows, links between elements and systems in
 * GAP_R_MASTERDATA_SYS, sequence-based ids and pay upper-limit settings. Every query goes through
 * the injected BaseDAO, so setBaseDAO must be called before any other method.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.EleRelationDetailMapper;
import grp.pt.common.dao.mapper.EleRelationMapper;
import grp.pt.common.dao.mapper.ElementMapper;
import grp.pt.common.dao.mapper.UserMapper;
import grp.pt.common.model.EleRelation;
import grp.pt.common.model.EleRelationDetail;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.GapSystem;
import grp.pt.common.model.MasterSystemRelation;
import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.common.model.User;
import grp.pt.idgen.IdGen;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.WhereObject;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 数据字典DAO类
 */
public class MasterDateDAO {

    /**
     * Shared database helper used by every method here; it stays null until setBaseDAO injects it.
     */
    private BaseDAO baseDAO;

    Logger log = Logger.getLogger(MasterDateDAO.class.getName());

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 新增要素
     *
     * @param element
     */
    public void addElement(Element element) {
        IdGen idGen = IdGen.getInstance();
        // genNumIds with a count of 1 returns a one-element list, and its first value is set on
        // the element before the insert, so the new row carries that id.
        element.setId(idGen.genNumIds("SEQ_GAP_ELEMENT_ID", 1).get(0));
        baseDAO.insertData("GAP_ELEMENT", element);
    }

    /**
     * Returns seqLen ids from the same sequence that addElement uses, so a caller can assign ids
     * to several elements up front.
     */
    public List<Long> getNextVal(int seqLen) {
        IdGen idGen = IdGen.getInstance();
        return idGen.genNumIds("SEQ_GAP_ELEMENT_ID", seqLen);
    }

    /**
     * 获得元素id
     *
     * @return
     */
    public long getNextVal() {
        IdGen idGen = IdGen.getInstance();
        return idGen.genNumIds("SEQ_GAP_ELEMENT_ID", 1).get(0);
    }

    /**
     * 获取单位ID
     *
     * @return
     */
    public long getNextOrgVal() {
        // Uses the static single-id call on a separate organisation sequence, not the element
        // sequence used by the methods above.
        return IdGen.genNumId("SEQ_GAP_ORGANIZE_ID");
    }

    /**
     * 保存要素关系
     *
     * @param er
     */
    public void saveEleRelation(EleRelation er) {
        baseDAO.insertData("GAP_ELEMENT_RELATION", er);

    }

    /**
     * 保存要素关系详细信息（列表）
     *
     * @param detailList
     */
    public void saveEleRelationDetailList(List<EleRelationDetail> detailList) {

        // Inserts all detail rows in one batch. They are linked to their header only by
        // RELATION_ID, so saveEleRelation must also be called for the header row.
        baseDAO.batchInsert("GAP_ELEMENT_RELATION_DETAIL", detailList);
    }

    /**
     * 根据要素关系ID删除要素关系信息
     *
     * @param id
     */
    public void deleteEleRelation(long id) {
        // Removes only the header row. Detail rows with the same RELATION_ID stay until
        // deleteEleRelationDetail is called, so a full removal needs both calls.
        String sql = "delete from GAP_ELEMENT_RELATION where RELATION_ID = ?";
        baseDAO.execute(sql, new Object[]{id});
    }

    /**
     * 根据relationId删除详细信息
     *
     * @param id
     */
    public void deleteEleRelationDetail(long id) {
        String sql = "delete from GAP_ELEMENT_RELATION_DETAIL where RELATION_ID = ?";
        baseDAO.execute(sql, new Object[]{id});
    }

    /**
     * 根据要素化关系ID加载对象
     *
     * @param relationId
     * @return
     */
    public EleRelation loadEleRelationById(long relationId) {
        String sql = "select * from GAP_ELEMENT_RELATION where RELATION_ID = ?";

        return (EleRelation) baseDAO.queryForOne(sql, new Object[]{relationId}, new EleRelationMapper());
    }

    /**
     * 根据要素关系ID加载列表
     *
     * @param relationId
     * @return
     */
    public List<EleRelationDetail> loadDetailByRelation(long relationId) {
        String sql = "select * from GAP_ELEMENT_RELATION_DETAIL where relation_id = ?";
        return (List<EleRelationDetail>) baseDAO.queryForList(sql, new Object[]{relationId}, new EleRelationDetailMapper());
    }

    /**
     * 加载所有要素关系，但不加载详细信息
     *
     * @return
     */
    public List<EleRelation> loadAllEleRelation(long topOrgId, long busiYear) {
        // Returns only header rows for one top organisation and one business year; details come
        // from loadDetailByRelation, one relation at a time.
        String sql = "select * from GAP_ELEMENT_RELATION where top_org_id=? and year=?";

        return (List<EleRelation>) baseDAO.queryForList(sql, new Object[]{topOrgId, busiYear}, new EleRelationMapper());
    }

    /**
     * 修改要素
     *
     * @param element
     */
    public void editElement(Element element) {
        // The column spec is every GAP_ELEMENT column name followed by "#id", the same form
        // updateEleValue uses, with id as the key column of the row to change.
        baseDAO.updateData("GAP_ELEMENT", baseDAO.getAllColumn("GAP_ELEMENT") + "#id", element);
    }

    /**
     * 删除要素
     *
     * @param element
     */
    public void removeElement(Element element) {
        baseDAO.deleteData("GAP_ELEMENT", "id", element);
    }

    /**
     * 直接加载要素表的所有对象
     */
    public List<Element> loadAllElements() {
        // Deleted elements (is_deleted not 0) are left out, and rows come back sorted by ele_code.
        String sql = "select * from gap_element where is_deleted=0 order by ele_code ";
        return baseDAO.queryForList(sql, new ComplexMapper(Element.class));
    }

    /**
     * 根据名称加载要素
     */
    public Element loadElementByCode(String eleInShort) {
        String sql = "select * from gap_element where  ele_code=? and is_deleted=0";

        // Maps rows with ElementMapper and returns the first match, or null when the list is null
        // or empty; getElementByShort instead returns the single result of queryForOne.
        List<Element> elementList = baseDAO.queryForList(sql, new Object[]{eleInShort}, new ElementMapper());
        if (elementList == null || elementList.size() == 0) {
            return null;
        }
        return elementList.get(0);
    }

    /**
     * 根据名称和代码加载要素中的某一个值
     *
     * @param eleInShort
     * @param eleCode
     * @return
     */
    public ElementDTO loadEleValueByCode(String eleInShort, String eleCode, String admdivCode) {

        // The element must exist and not be deleted, because its ele_source names the value table
        // and its class_name picks the mapping class.
        Element element = getElementByShort(eleInShort);

        // The table name comes from the element row and is joined into the SQL text; only the
        // value code and admdiv code are bound parameters.
        String eleSql = " select * from " + element.getEle_source() + "  where code=? and admdiv_code=? and is_deleted=0";
        ElementDTO dto = (ElementDTO) baseDAO.queryForOne(eleSql, new Object[]{eleCode, admdivCode},
                new ComplexMapper(PlatformUtils.getClassByName(element.getClass_name())));

        return dto;
    }

    /**
     * 加载枚举类型的要素值
     *
     * @param tableName
     * @param clazz
     * @param admdivCode
     * @return
     */
    public List<ElementDTO> loadEnumEleValues(String tableName, Class clazz, String admdivCode) {
        // Unlike most value queries here there is no is_deleted filter, so deleted values of the
        // division are returned too.
        String eleSql = " select * from " + tableName + " where admdiv_code=?";
        return (List<ElementDTO>) baseDAO.queryForList(eleSql, new Object[]{admdivCode}, new ComplexMapper(clazz));
    }

    /**
     * 根据名称和id加载要素中的某一个值
     *
     * @param tableName
     * @param eleId
     * @param admdivCode
     * @param clazz
     * @return
     */
    public ElementDTO loadEleValueById(String tableName, long eleId, String admdivCode, Class clazz) {
        String eleSql = " select * from " + tableName + "  where id=? and admdiv_code=?";
        Object object = baseDAO.queryForOne(eleSql, new Object[]{eleId, admdivCode}, new ComplexMapper(clazz));
        return (ElementDTO) object;
    }

    /**
     * 返回要素表的所有行
     *
     * @return
     */
    public List<ElementDTO> findAllEleValues(Element ele, String admdivCode) {
        String sql = "select * from " + ele.getEle_source() + " where admdiv_code=?";
        try {
            // When class_name is null or empty the rows are mapped as plain ElementDTO. Any
            // exception, from the class lookup or from the query, returns null rather than an
            // empty list, so callers must check for null.
            if (ele.getClass_name() != null && !"".equals(ele.getClass_name())) {
                Class clazz = PlatformUtils.getClassByName(ele.getClass_name());
                return baseDAO.queryForList(sql, new Object[]{admdivCode}, new ComplexMapper(clazz));
            } else {
                return baseDAO.queryForList(sql, new Object[]{admdivCode}, new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * 获得新的id
     *
     * @param ele
     * @return
     */
    public long getId(Element ele) {
        // The next id is the largest id in the value table plus one; for example a table whose
        // highest id is 41 yields 42. The value comes from the table itself, not from a sequence.
        String sql = "select max(id)  from " + ele.getEle_source();
        long nextId = baseDAO.getJdbcTemplate().queryForLong(sql);
        nextId = nextId + 1;
        return nextId;
    }

    /**
     * 添加要素值
     *
     * @param tableName
     * @param dto
     */
    public ElementDTO addEleValue(String tableName, ElementDTO dto) {
        // The table name is upper-cased before the insert, as in updateEleValue, and the same dto
        // object is returned.
        baseDAO.insertData(tableName.toUpperCase(), dto);
        return dto;
    }

    /**
     * 修改要素值
     *
     * @param tableName
     * @param dto
     */
    public ElementDTO updateEleValue(String tableName, ElementDTO dto) {

        baseDAO.updateData(tableName.toUpperCase(), baseDAO.getAllColumn(tableName.toUpperCase()) + "#id", dto);
        return dto;
    }


    /**
     * 修改是否为叶节点
     *
     * @param dto
     */
    public ElementDTO editIsLeaf(String tableName, ElementDTO dto) {
        // The parent id is written into the SQL text; the query looks for any row whose parent_id
        // is this value's id.
        String sql = "select * from " + tableName + " b where b.parent_id = " + dto.getId();

        String updateSql = "";
        // A non-null map means a child row was found, so the value is marked is_leaf = 0; with no
        // child row it is marked is_leaf = 1.
        Map map = baseDAO.queryForOne(sql);
        if (map != null) {
            updateSql = "update " + tableName + " set is_leaf = 0 where id = ?";
        } else {
            updateSql = "update " + tableName + " set is_leaf = 1 where id = ?";
        }
        baseDAO.execute(updateSql, new Object[]{dto.getId()});
        return dto;
    }

    /**
     * 删除要素值.(真实删除)
     *
     * @param session     当前
     * @param eleInShort  要素英文名
     * @param eleValueId  要素值ID
     */
    public void deleteEleValue(Session session, String eleInShort, long eleValueId) {
        // The table is found through getTableName, which does not filter on is_deleted, and the
        // matching row is removed outright rather than flagged as deleted.
        String tableName = getTableName(eleInShort);
        String sql = "delete from " + tableName + " where id=?";

        baseDAO.execute(sql, new Object[]{eleValueId});

    }

    /**
     * 删除要素值.(真实删除)
     *
     * @param session     当前
     * @param eleInShort  要素英文名
     */
    public void deleteEleValue(Session session, String eleInShort) {
        String tableName = getTableName(eleInShort);
        // With no where clause this removes every row of the element's value table, across all
        // divisions and organisations.
        String sql = "delete from " + tableName;
        baseDAO.execute(sql);

    }

    /**
     * 加载所有的要素值
     *
     * @return
     */
    public List<ElementDTO> loadAllEleValues(String eleInShort, String admdivCode) {
        Element element = getElementByShort(eleInShort);

        // Returns only values of the given division that are not deleted, mapped into the
        // element's class_name, which must name a loadable class.
        String sql = "select * from " + element.getEle_source() + " where admdiv_code=? and is_deleted =0";

        return (List<ElementDTO>) baseDAO.queryForList(sql, new Object[]{admdivCode},
                new ComplexMapper(PlatformUtils.getClassByName(element.getClass_name())));
    }


    /**
     * 根据要素简称获取要素对应的原始表名
     *
     * @return
     */
    public String getTableName(String eleInShort) {
        // Looks up the element without an is_deleted filter. The result map is read with the
        // upper-case key ELE_SOURCE, as getClassName reads CLASS_NAME.
        String tableSql = "select ELE_SOURCE from gap_element where ele_code=? ";
        Map table = (Map) baseDAO.queryForOne(tableSql, new Object[]{eleInShort});
        return (String) table.get("ELE_SOURCE");
    }

    /**
     * 根据要素简称获取要素对应的原始表名所对应的类名
     *
     * @return
     */
    public String getClassName(String eleInShort) {
        String classSql = "select class_name from gap_element where ele_code=?";
        Map clazz = (Map) baseDAO.queryForOne(classSql, new Object[]{eleInShort});
        return (String) clazz.get("CLASS_NAME");
    }

    /**
     * 根据要素简称获取要素
     *
     * @param eleInShort
     * @return
     */
    public Element getElementByShort(String eleInShort) {
        String sql = "select * from gap_element where ele_code=? and is_deleted=0";
        return (Element) baseDAO.queryForOne(sql, new Object[]{eleInShort}, new ComplexMapper(Element.class));
    }

    /**
     * 查询某单位设置的要素值
     *
     * @param orgId
     * @param e     要素
     * @return
     */
    public List<ElementDTO> findElementValuesByOrg(long orgId, Element e, String strCondition) {
        // strCondition is appended as-is after "is_deleted=0 ", so it must be empty or begin with
        // a connective, for example "and code like '01%'".
        String sql = "select * from " + e.getEle_source() + " where org_id=? and is_deleted=0 "
                + strCondition;
        try {
            if (e.getClass_name() != null && !e.getClass_name().equals("")) {
                Class clazz = PlatformUtils.getClassByName(e.getClass_name());
                return (List<ElementDTO>) baseDAO.queryForList(sql, new Object[]{orgId}, new ComplexMapper(clazz));
            } else {
                return (List<ElementDTO>) baseDAO.queryForList(sql, new Object[]{orgId}, new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds "select * from <ele_source> <alias> where 1=1 and is_deleted=0" and appends the
     * WhereObject's rendered conditions. Its parameter list is bound in order, and the rows are
     * mapped into class_name with no ElementDTO fallback.
     */
    public List<ElementDTO> loadEleValues(Element e, WhereObject where) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from   ");
        buffer.append(e.getEle_source());
        buffer.append(" ");
        buffer.append(where.getAlias());
        buffer.append(" where  1=1 and is_deleted=0 ");
        buffer.append(where.toString());
        return baseDAO.queryForList(buffer.toString(), where.getParaList().toArray(), new ComplexMapper(PlatformUtils.getClassByName(e.getClass_name())));
    }

    public List<Element> loadElementById(long[] elementIdArray) {
        StringBuffer sql = new StringBuffer(" select * from gap_element where is_deleted=0 ");
        // A null or empty id array returns null without running any query.
        if (elementIdArray == null || elementIdArray.length == 0) {
            return null;
        } else {
            sql.append(" and id in ( ");
            // Each id is appended followed by a comma, and the last comma is removed after the
            // loop; for example ids {3, 7} produce " and id in ( 3,7)".
            for (int i = 0; i < elementIdArray.length; i++) {
                sql.append(elementIdArray[i]).append(",");
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            return (List<Element>) baseDAO.queryForList(sql.toString(), new ComplexMapper(Element.class));
        }
    }

    public boolean saveSystemElementRelation(List<MasterSystemRelation> msrList) {
        // Returns false only when batchInsert reports 0 inserted rows; any other count returns
        // true.
        int len=baseDAO.batchInsert("GAP_R_MASTERDATA_SYS", msrList);
        if(len==0){
            return false;
        }
        return true;
    }

    public void deleteSysEleBySys(long systemId) {
        String sql = "delete from gap_r_masterdata_sys where sys_id=?";
        baseDAO.execute(sql, new Object[]{systemId});
    }

    public void deleteSysEleByEle(long eleId) {
        String sql = "delete from gap_r_masterdata_sys where ele_id=?";
        baseDAO.execute(sql, new Object[]{eleId});
    }

    public void deleteSystemEleRelationList(List<MasterSystemRelation> msrList) {
        // Each relation is deleted by matching both sys_id and ele_id, so a link is removed only
        // for that exact system-element pair.
        baseDAO.batchDeleteData("GAP_R_MASTERDATA_SYS", "sys_id+ele_id", msrList);
    }

    /**
     * 查找所有要素（未按系统过滤）
     */
    public List<Element> findElementBySys(long sysId) {
        // Returns every element, deleted ones included, ordered by ele_code.
        String sql = "select * from gap_element order by ele_code ";
        return (List<Element>) baseDAO.queryForList(sql, new ElementMapper());
    }

    public List<ElementDTO> findChildEleValueByParentId(String tableName, long parentId,
                                                        String admdivCode) {
        String sql = "select * from " + tableName + " where is_deleted=0 and parent_id=? and admdiv_code=?";
        return (List<ElementDTO>) baseDAO.queryForList(sql,
                new Object[]{parentId, admdivCode}, new ComplexMapper(ElementDTO.class));
    }

    /**
     * 根据父in_code加载某个要素的子节点
     *
     * @param tableName
     * @param parentInCode
     * @return
     */
    public List<ElementDTO> findChildEleValueByParentInCode(String tableName, String parentInCode,
                                                            String admdivCode) {
        // in_code is matched as a prefix: parentInCode "001" matches "001", "001002" and
        // "001002003". The parent row itself is also returned, because "001" is like "001%".
        String sql = "select * from " + tableName + " where is_deleted=0 and in_code like ? and admdiv_code=?";
        return (List<ElementDTO>) baseDAO.queryForList(sql, new Object[]{parentInCode + "%", admdivCode},
                new ComplexMapper(ElementDTO.class));
    }

    /**
     * 批量更新要素值
     *
     * @param tableName
     * @param orgList
     */
    public void batchUpdateEleValueInCode(String tableName, List<ElementDTO> orgList) {
        // In one batch, for each dto keyed by id, sets in_code and the six id and six code
        // columns. Unlike addEleValue, the table name is used without upper-casing.
        baseDAO.batchUpdate(tableName, "in_code+id1+id2+id3+id4+id5+id6+code1+code2+code3+code4+code5+code6#id", orgList);
    }

    /**
     * 根据要素ID查出该要素与哪些系统挂接
     */
    public List<GapSystem> loadSystemsByElementId(long elementId) {
        // Joins the link table to gap_system so only systems linked to this element id are
        // returned.
        String sql = "select gs.* from gap_r_masterdata_sys grms, gap_system gs where ele_id=? and gs.id = grms.sys_id";
        return (List<GapSystem>) baseDAO.queryForList(sql, new Object[]{elementId}, new ComplexMapper(GapSystem.class));
    }

    /**
     * 为要素指定系统(关现系统和要素挂接)
     */
    public void saveSystemElementList(List<MasterSystemRelation> msrList) {
        baseDAO.batchInsert("GAP_R_MASTERDATA_SYS", msrList);
    }

    /**
     * 在列表中查找要素
     *
     * @param e            要素
     * @param orgInCode    单位代码
     * @param sqlCondition 剩余查询语句
     * @return
     */
    public List findElementValuesInALL(Element e, String orgInCode, String sqlCondition, String admdivCode) {
        // sqlCondition is appended after the admdiv_code filter and can refer to the value table
        // through the alias ge.
        String sql = "select * from  " + e.getEle_source()
                + " ge where ge.is_deleted=0 and ge.admdiv_code=? " + sqlCondition;
        try {
            if (e.getClass_name() != null && !e.getClass_name().equals("")) {
                Class clazz = PlatformUtils.getClassByName(e.getClass_name());
                return baseDAO.queryForList(sql, new Object[]{admdivCode}, new ComplexMapper(clazz));
            } else {
                return baseDAO.queryForList(sql, new Object[]{admdivCode}, new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 在子单位中查找要素表，不包括本单位
     *
     * @param e            要素类
     * @param orgInCode    单位代码
     * @param columns      要查询的字段
     * @param sqlCondition 剩余sql语句
     * @return
     */
    public List findElementValuesInAdd(Element e, String[] columns,
                                       String orgInCode, String sqlCondition) {
        String columnSql = DatabaseUtils.genColumnsSql("ge", columns);

        // orgInCode is placed into the SQL text as an expression, so it must be a valid SQL value
        // such as a quoted literal. The condition holds when a gap_organize row's in_code is a
        // prefix of it: for example '001002' matches rows with in_code '001' and '001002'. The
        // query has no bound parameters.
        String sql = "select " + columnSql + " from  " + e.getEle_source()
                + " ge , gap_organize go where ge.is_deleted=0 and " + orgInCode + " like go.in_code || '%' " + sqlCondition;
        try {
            if (e.getClass_name() != null && !e.getClass_name().equals("")) {
                Class clazz = PlatformUtils.getClassByName(e.getClass_name());
                return baseDAO.queryForList(sql, new ComplexMapper(clazz));
            } else {
                return baseDAO.queryForList(sql, new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 只在自己单位中查找要素,子单位的不找
     *
     * @param e            要素
     * @param orgId        单位Id
     * @param sqlCondition 剩余查询语句
     * @return
     */
    public List findElementValuesInREFER(Element e, long orgId, String sqlCondition) {
        // orgId is written into the SQL, and sqlCondition follows it with no space between, so a
        // non-empty condition must start with a space, as in " and code='01'".
        String sql = "select * from " + e.getEle_source() + " ge where is_deleted=0 and org_id=" + orgId
                + sqlCondition;

        try {
            if (e.getClass_name() != null && !e.getClass_name().equals("")) {
                Class clazz = PlatformUtils.getClassByName(e.getClass_name());
                return baseDAO.queryForList(sql, new ComplexMapper(clazz));
            } else {
                return baseDAO.queryForList(sql, new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 只在自己单位中查找要素,子单位的不找
     *
     * @param e       要素
     * @param columns 要查询的字段
     * @param where   查询条件 可以设置别名
     * @param orgId   单位ID
     */

    public List findElementValuesInREFER(Element e, String[] columns,
                                         WhereObject where, long orgId) {

        where.and("is_deleted", "=", new Integer(0));
        where.and("org_id", "=", new Long(orgId));
        // The two and calls above add the is_deleted and org_id conditions to the caller's own
        // WhereObject, so it still holds them after this returns.
        return this.findEleValues(e, columns, where);

    }

    public List loadElevaluesByOrgRight(String tableAlias, Element e,
                                        String[] columns, long userId) {
        // An empty column array returns null here, whereas findEleValues throws for the same
        // input.
        if (ListUtils.isArrayEmpty(columns)) {
            return null;
        }
        String columnSql = DatabaseUtils.genColumnsSql(tableAlias, columns);
        // The exists subquery keeps only rows whose id appears as an org_id linked to the user in
        // gap_sys_user_org; the user id is the one bound parameter.
        String sql = "select "
                + columnSql
                + " from "
                + e.getEle_source()
                + " "
                + tableAlias
                + " where exists( select 1 from gap_sys_user_org b where user_id = ? and "
                + tableAlias + ".id = b.org_id)";
        try {
            if (e.getClass_name() != null && !e.getClass_name().equals("")) {
                Class clazz = PlatformUtils.getClassByName(e.getClass_name());

                return (List<ElementDTO>) baseDAO.queryForList(sql,
                        new Object[]{userId}, new ComplexMapper(clazz));
            } else {
                return (List<ElementDTO>) baseDAO.queryForList(sql,
                        new Object[]{userId},
                        new ComplexMapper(ElementDTO.class));
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 通过单位控制来查询要素值 此方法封装了WHERE类和Element对象,只需传递表字段即可查询要素信息 WHERE类中已经有了别名,所以columns中不用添加别名
     *
     * @param e       要素对象
     * @param columns 查询的字段
     * @param userId  用户id
     * @return
     */

    public List loadEleValuesByOrgRight(Element e, String[] columns,
                                        long userId) {

        WhereObject where = new WhereObject();
        // 只查未删除的要素值
        where.and("is_deleted", "=", new Integer(0));
        // The subquery refers to the outer table through the WhereObject's alias, so it must be
        // built from the same WhereObject that renders the query. The user id is bound through
        // addSepecialSql.
        String sql = " and exists( select 1 from gap_sys_user_org bb where user_id = ? and "
                + where.getAlias() + ".id = bb.org_id)";
        where.addSepecialSql(sql, new Object[]{new Long(userId)});
        return this.findEleValues(e, columns, where);

    }

    /**
     * 加载要素表对象
     *
     * @param e       要素对象
     * @param columns 要查询的字段
     * @param where   查询条件 全局变量
     */
    public List findEleValues(Element e, String[] columns, WhereObject where) {
        // A null where becomes a fresh WhereObject, so the query still gets an alias and an empty
        // condition list.
        if (null == where) {
            where = new WhereObject();
        }
        // At least one column is required; an empty or null array raises CommonException
        // 100004006.
        if (ListUtils.isArrayEmpty(columns)) {
            throw new CommonException("100004006", "查询列为空！");
        }
        String columnSql = DatabaseUtils.genColumnsSql(where.getAlias(),
                columns);
        Class clazz = null;
        if (StringUtils.isEmpty(e.getClass_name())) {
            clazz = ElementDTO.class;
        } else {
            clazz = PlatformUtils.getClassByName(e.getClass_name());
        }
        StringBuffer bufferSql = new StringBuffer();
        bufferSql.append(" select ").append(columnSql).append(" from  ");
        bufferSql.append(e.getEle_source()).append(" ").append(where.getAlias());
        // "1 = 1" gives the conditions rendered by where.toString() a where clause to follow, so
        // no condition needs special handling as the first.
        bufferSql.append("  where  1 = 1");
        bufferSql.append(where.toString());
        return baseDAO.queryForList(bufferSql.toString(),
                where.getParaList().toArray(), new ComplexMapper(clazz));

    }

    public List<ElementDTO> loadEleValuesBySet(long setId, String tableName,
                                               String className,
                                               String admdivCode) {
        // setId is written into the SQL as the org_id value, while the admdiv code is bound as a
        // parameter.
        StringBuffer sql = new StringBuffer("select * from ")
                .append(tableName)
                .append(" where org_id = ")
                .append(setId)
                .append(" and admdiv_code=?");

        return (List<ElementDTO>) baseDAO.queryForList(sql.toString(), new Object[]{admdivCode},
                new ComplexMapper(PlatformUtils.getClassByName(className)));
    }

    public List<User> loadBookSetOwner(long setId) {
        // Returns the users linked to the set through gap_user_role_set.
        String sql = "select u.* from gap_user_role_set urs, gap_user u where urs.user_id = u.id and urs.set_id = ?";
        return (List<User>) baseDAO.queryForList(sql, new Object[]{setId}, new UserMapper());
    }

    /**
     * 根据条件查询符合条件的要素值实体
     *
     * @param ele_code
     * @return
     */
    public List<ElementDTO> loadEleValueByObject(String ele_code, Object whereObject) {
        Element element = loadElementByCode(ele_code);
        // Matches the text anywhere in name or in code, with no is_deleted or division filter. The
        // search object is turned into a string, so "01" becomes the pattern "%01%".
        String sql = "select ele.* from " + element.getEle_source() + " ele where ele.name like ? or ele.code like ?";
        String pattern = "%" + whereObject + "%";
        return baseDAO.queryForList(sql, new Object[]{pattern, pattern}, new ComplexMapper(PlatformUtils.getClassByName(element.getClass_name())));
    }

    /**
     * 查询某个要素的最大版本
     */
    public long loadMaxLastVer(Session sc, String tableName) {
        try {
            // Any failure, including a query error on a table that exists, is rethrown as a
            // RuntimeException whose message says the table does not exist.
            return baseDAO.getLong("select max(last_ver) from "
                    + tableName);
        } catch (Exception ex) {
            throw new RuntimeException(tableName + "不存在!");

        }
    }




    public List<PbPayUpperLimitDTO> loadayUpperLimitConfig(Session sc) throws Exception {
        String sql = "";
        List<PbPayUpperLimitDTO> list = null;
        // The parameter pb.trans.authorize.control picks the mode. With 2, rows whose bank_id is
        // the session's belonging organisation are read; with 1, the rows with bank_id 0 are read;
        // any other value throws. The mode number is also selected as upperlimit_control_type, so
        // each returned DTO records the mode that loaded it.
        int controlType = PbParameters.getIntParameter("pb.trans.authorize.control");
        if (controlType == 2) {
            // The session's belonging organisation id is written into the SQL as a quoted string
            // to match bank_id.
            sql = "select control_point,"+controlType+" as upperlimit_control_type,pay_upperlimit_id,bank_id,user_type,commonpay_amount,cashpay_amount from PB_PAY_UPPERLIMIT where bank_id='" + sc.getBelongOrgId() + "'";
            list = (List<PbPayUpperLimitDTO>) baseDAO.queryForList(sql, new ComplexMapper(PbPayUpperLimitDTO.class));
        } else if (controlType == 1) {
            sql = "select control_point,"+controlType+" as upperlimit_control_type,pay_upperlimit_id,bank_id,user_type,commonpay_amount,cashpay_amount from PB_PAY_UPPERLIMIT where bank_id=0 ";
            list = (List<PbPayUpperLimitDTO>) baseDAO.queryForList(sql, new ComplexMapper(PbPayUpperLimitDTO.class));
        } else {
            throw new Exception("二次授权控制模式配置异常");
        }

        return list;
    }
}
