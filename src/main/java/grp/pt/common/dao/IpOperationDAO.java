/*
 * Reads and writes IP operation permission rows in GAP_USER_IP, keyed by org_type and id, and
 * looks up organizations and organization type ids. Each method builds its SQL and hands it to the
 * BaseDAO returned by getDao(). getDao() fetches the "baseDAO" bean from BeanContextFactory on
 * first use unless setDao supplied one earlier. Rows with id 0 and rows with any other id are read
 * by separate queries. Per the javadoc, id 0 holds the entry for organization administrators and
 * other ids hold ordinary users' entries.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.IpOperationMapper;
import grp.pt.common.model.IPOperationDTO;
import grp.pt.common.model.Organization;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.ComplexMapper;

import java.util.List;
import java.util.Map;

/**
 * Ip操作相关信息。
 */
public class IpOperationDAO {
    /**
     * Null until getDao() or setDao() fills it; every query method reaches it only through
     * getDao().
     */
    private BaseDAO dao;

    /**
     * 取得指定类型的用户的Ip操作权限(普通用户)
     * 
     * @param type
     * @return
     */
    public List<IPOperationDTO> getIpOperationDTOByType(int type) {
        // The id <> 0 filter keeps out the organization-level row that
        // getIpOperationDTOByTypeInOrg reads for the same org_type.
        String sql = "select * from GAP_USER_IP where org_type = ? and id <> 0";
        return getDao().queryForList(sql.toString(), new Object[] { type }, new IpOperationMapper());
    }

    /**
     * 根据类型和Id取得唯一的IP操作权限对象
     * 
     * @param type
     * @param id
     * @return
     */
    public List<IPOperationDTO> getIpOperationDTOByTypeAndId(int type, long id) {
        // Type and id together are expected to match at most one row, but the result is still a
        // list, which is empty when nothing matches.
        String sql = "select * from GAP_USER_IP where org_type = ? and id = ?";
        return getDao().queryForList(sql.toString(), new Object[] { type, id }, new IpOperationMapper());
    }

    /**
     * 取得所有的tgrp组织
     * 
     * @return
     */
    public List<Organization> getAllOrgs() {
        // Keeps only organizations that some organization names as its belong_org, and only those
        // with is_deleted=0.
        String sql = "select * from gap_organize where id in (select distinct(o.belong_org) from gap_organize o) and is_deleted=0";
        return getDao().queryForList(sql, new ComplexMapper(Organization.class));
    }

    /**
     * 取得指定类型的用户的Ip操作权限(针对TGRP组织的管理员)
     * 
     * @param type
     * @return
     */
    public List<IPOperationDTO> getIpOperationDTOByTypeInOrg(int type) {
        // Only the id 0 row of each org type is read here.
        String sql = "select * from GAP_USER_IP where org_type = ? and id = 0";
        return getDao().queryForList(sql.toString(), new Object[] { type }, new IpOperationMapper());
    }

    /**
     * 取得指定组织类型中的Ip操作权限
     * 
     * @param orgTypeIds
     *            组织类型ID列表
     * @return 列表为null时返回null
     */
    public List<IPOperationDTO> getIpOperationDTOByOrg(List orgTypeIds) {
        StringBuffer sql = new StringBuffer("select * from GAP_USER_IP where org_type in( ");
        if (orgTypeIds != null) {
            // objs is filled in step with the placeholders. For [3, 5] the text grows to "in(  ?,
            // ?, ", loses its last two characters, and ends as "in(  ?,  ? ) " with objs {3, 5}.
            Object objs[] = new Object[orgTypeIds.size()];
            for (int i = 0; i < orgTypeIds.size(); i++) {
                sql.append(" ?, ");
                objs[i] = orgTypeIds.get(i);
            }
            // remove the trailing ", "
            sql.delete(sql.length() - 2, sql.length());
            sql.append(" ) ");
            return getDao().queryForList(sql.toString(), objs, new IpOperationMapper());
        }
        return null;
    }

    /**
     * 根据编码取得组织类型的ID
     * 
     * @param code
     * @return
     */
    public int getOrgTypeIdByCode(String code) {
        // The code is inlined rather than bound, with each single quote doubled, so O'K becomes
        // 'O''K'.
        String sql = "select id from GAP_ELE_ORG_TYPE where ele_code = '"
                + (code == null ? null : code.replace("'", "''")) + "'";
        Map map = getDao().queryForOne(sql);
        // A null map from queryForOne is treated like a row without an id.
        Object obj = map == null ? null : map.get("id");
        // A missing row or a null id column gives -1 instead of an error, so callers must treat -1
        // as "no such type".
        if (obj != null) {
            // The id is parsed from its string form, so any numeric column type the driver returns
            // is accepted.
            return Integer.parseInt(obj.toString());
        }
        return -1;
    }

    /**
     * 插入新的数据
     * 
     * @param newDTO
     */
    public void addNewIpOperationDTO(IPOperationDTO newDTO) {
        // Column mapping for the DTO is left to BaseDAO.insertData; only the table name is given
        // here.
        getDao().insertData("GAP_USER_IP", newDTO);
    }

    /**
     * 删除ip
     * 
     * @param dto
     */
    public void deleteIpOprDTO(IPOperationDTO dto) {
        String sql = "delete from GAP_USER_IP where id = ? and org_type = ?";
        // Both id and org_type must match, so deleting an id 0 row removes only that org type's
        // administrator entry.
        getDao().execute(sql, new Object[] { dto.getId(), dto.getOrg_type() });
    }

    /**
     * 得到Dao.
     * 
     * @return
     */
    public BaseDAO getDao() {
        // The lookup runs once; later calls reuse the cached bean, and a DAO set through setDao
        // beforehand skips it entirely.
        if (dao == null)
            dao = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
        return dao;
    }

    /**
     * @param dao
     *            the dao to set
     */
    public void setDao(BaseDAO dao) {
        this.dao = dao;
    }

}
