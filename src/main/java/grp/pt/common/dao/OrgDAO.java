/*
 * Reads and writes rows of the GAP_ORGANIZE organization table through BaseDAO, mapping rows to
 * Organization with ComplexMapper or OrganizationMapper. Parent and child lookups compare in_code
 * values by prefix, treating a descendant's in_code as starting with its ancestor's. Deletion only
 * sets is_deleted, and some queries filter on it while others do not. New ids come from
 * getNextVal, which must be called before insertOrganization because the insert uses the object's
 * id as given.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.OrganizationMapper;
import grp.pt.common.model.Organization;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.PlatformUtils;
import grp.pt.util.WhereObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrgDAO {
	private BaseDAO baseDAO;
	private Logger log = Logger.getLogger(OrgDAO.class.getName());

	/**
	 * @param baseDAO the baseDAO to set
	 */
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public long getNextVal()throws Exception{
		// Draws exactly one id from the SEQ_GAP_ORGANIZE_ID generator and returns it.
		return IdGen.genNumIds("SEQ_GAP_ORGANIZE_ID", 1).get(0);
	}

	/**
	 * 添加单位信息
	 * 
	 * @param newOrg 新单位对象
	 */
	public void insertOrganization(Organization newOrg) throws Exception {
		// 33 columns and 33 values in matching order. latest_op_date receives the create date, and
		// linkname receives getLinkman.
		String sql = "insert into GAP_ORGANIZE (id,org_type_id,code,name,in_code,parent_id,belong_org,rg_id,enabled,linkname,address,telephone,start_date,end_date,create_user,create_date,latest_op_date,last_ver,level_num,is_leaf,is_deleted,id1,id2,id3,id4,id5,id6,code1,code2,code3,code4,code5,code6) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		baseDAO.execute(sql, new Object[] { newOrg.getId(), newOrg.getOrg_type_id(), newOrg.getCode(), newOrg.getName(), newOrg.getIn_code(), newOrg.getParent_id(), newOrg.getBelong_org(), newOrg.getRg_id(), newOrg.getEnabled(), newOrg.getLinkman(), newOrg.getAddress(), newOrg.getTelephone(), newOrg.getStart_date(), newOrg.getEnd_date(), newOrg.getCreate_user(), newOrg.getCreate_date(), newOrg.getCreate_date(), newOrg.getLast_ver(), newOrg.getLevel_num(), newOrg.getIs_leaf(), newOrg.getIs_deleted(), newOrg.getId1(), newOrg.getId2(), newOrg.getId3(), newOrg.getId4(), newOrg.getId5(), newOrg.getId6(), newOrg.getCode1(), newOrg.getCode2(), newOrg.getCode3(), newOrg.getCode4(), newOrg.getCode5(), newOrg.getCode6() });
	}
	
	/**
	 * 更新单位是否为叶子节点属性
	 * 
	 * @param parent 父单位对象
	 */
	public void updateOrgIsLeaf(Organization parent) throws Exception {
		// Sets is_leaf to 0 on the given organization's row; the id is written directly into the
		// SQL text.
		String sql = "update GAP_ORGANIZE set is_leaf=0 where id=" + parent.getId();
		baseDAO.execute(sql);
	}

	/**
	 * 更新单位信息
	 * 
	 * @param org 单位对象
	 */
	public void updateOrganization(Organization org) throws Exception {
		// org_type_id, belong_org, level_num, is_leaf, is_deleted and the creation fields are left
		// unchanged. latest_op_date takes baseDAO's current date-time.
		StringBuffer sql = new StringBuffer("update GAP_ORGANIZE t set code =?,");
		sql.append("in_code=?,name=?,linkname=?,telephone=?,address=?,parent_id=?,start_date=?,")
		   .append("end_date=?,latest_op_date=?,last_ver=?,enabled=?,").append("rg_id=?,")
		   .append("id1=?,id2=?,id3=?,id4=?,id5=?,id6=?,").append("code1=?,code2=?,code3=?,code4=?,code5=?,code6=?")
		   .append(" where id=?");
		baseDAO.execute(sql.toString(), new Object[] { org.getCode(), org.getIn_code(), org.getName(), org.getLinkman(), org.getTelephone(), org.getAddress(), org.getParent_id(), org.getStart_date(), org.getEnd_date(), baseDAO.getCurrentDateTime(), org.getLast_ver(), org.getEnabled(), org.getRg_id(), org.getId1(), org.getId2(), org.getId3(), org.getId4(), org.getId5(), org.getId6(), org.getCode1(), org.getCode2(), org.getCode3(), org.getCode4(), org.getCode5(), org.getCode6(), org.getId() });
	}

	/**
	 * 逻辑删除单位（置删除标志）
	 * 
	 * @param org 单位对象
	 */
	public void deleteOrganization(Organization org) throws Exception {
		// The row stays in the table; queries that filter is_deleted=0 stop returning it.
		String sql = "update GAP_ORGANIZE set is_deleted=1 where id=?";
		baseDAO.execute(sql, new Object[] { org.getId() });
	}

	/**
	 * 批量更新数据inCode
	 * 
	 * @param orgList
	 */
	public void batchUpdateOrgInCode(List<Organization> orgList) {
		// The spec string names in_code, id1 to id6 and code1 to code6 before '#', and id after
		// it; BaseDAO.batchUpdate interprets this format.
		baseDAO.batchUpdate("gap_organize", "in_code+id1+id2+id3+id4+id5+id6+code1+code2+code3+code4+code5+code6#id", orgList);
	}

	/**
	 * 通过数据库与实体对象的映射配置完成数据库到对象集合的映射
	 * 加载单位信息
	 * 
	 * @return 返回单位集合
	 */
	public List<Organization> loadOrganization(long orgId) throws Exception {
		String sql = null;
		// orgId 0 returns every organization, including logically deleted ones. Any other value
		// returns only the row with that id.
		if (orgId == 0) {
			sql = "select * from gap_organize ";
			return baseDAO.queryForList(sql, new ComplexMapper(Organization.class));
		} else {
			sql = "select * from gap_organize where id = ?";
			return baseDAO.queryForList(sql, new Object[] { orgId }, new ComplexMapper(Organization.class));
		}
	}
	
	public List<Organization> loadOrganization(long rg_id,int level) throws Exception {
		// Returns organizations of one rg_id whose level_num is at most level, with no is_deleted
		// filter.
		String sql = "select * from gap_organize where  rg_id = ? and level_num <= ?";
		 
		return baseDAO.queryForList(sql,  new Object[] { rg_id ,level}, new ComplexMapper(Organization.class));
	}
	
	public List<Organization> loadOrganizationByAncestor(long rgid,int level,int level_num, long ancesId) throws Exception {
		// The column name is built from the int level, so level 3 gives id3 and only digits enter
		// the SQL text. The values bind in order: rgid to id, level_num, then ancesId.
		String sql = "select * from gap_organize where id=?  and level_num <= ? and id"+level+" =?";
		 log.info(sql);
		return baseDAO.queryForList(sql,  new Object[] { rgid,level_num , ancesId }, new ComplexMapper(Organization.class));
	}
	
	public List<Organization> loadOrganizationByAncestor(long rgid,int level, long ancesId) throws Exception {
		// As in the four-argument overload, the column name comes from level; rgid binds to id and
		// ancesId to that column.
		String sql = "select * from gap_organize where id=? and id"+level+" =?";
		 log.info(sql);
		return baseDAO.queryForList(sql,  new Object[] { rgid, ancesId }, new ComplexMapper(Organization.class));
	}
	
	/**
	 * 按ID加载单位
	 * @param orgId
	 * @return
	 */
	public Organization loadOrgById(long orgId)
	{
		String sql = "select * from gap_organize where id=?";
		// Looks up by id without an is_deleted filter; the result of queryForOne is cast to
		// Organization.
		return (Organization) baseDAO.queryForOne(sql, new Object[] { orgId }, new ComplexMapper(Organization.class));
	}
	
	/**
	 * 取上级单位
	 * @param inCode
	 * @return
	 */
	public List<Organization> getSupperOrgList(String inCode) {
		// Finds ancestors as rows whose in_code is a proper prefix of the given one. For 001002003
		// this matches 001 and 001002, but not the row itself.
		String sql = "select * from gap_organize where ? like in_code || '%' and in_code != ?";
		return baseDAO.queryForList(sql, new Object[]{inCode, inCode}, new ComplexMapper(Organization.class));
	}
	
	/**
	 * 取下级单位
	 * @param inCode
	 * @return
	 */
	public List<Organization> getChildOrgList(String inCode) {
		// Finds descendants as rows whose in_code begins with inCode, excluding the row itself.
		// Deleted rows are included.
		String sql = "select * from gap_organize where in_code like ? || '%' and in_code != ?";
		return baseDAO.queryForList(sql, new Object[]{inCode, inCode}, new ComplexMapper(Organization.class));
	}

	public List<Organization> findChildOrgByType(String parentInCode,int orgTypeId) {
		String sql="select * from gap_organize where is_deleted=0 and org_type_id=? ";
		List<Object> params = new ArrayList<Object>();
		params.add(orgTypeId);
		// Without a parent code, only the type and is_deleted filters apply. parentInCode is bound
		// as given, so the caller supplies any % wildcard, unlike findChildOrgByParentInCode,
		// which appends it.
		if (parentInCode!=null && !"".equals(parentInCode)){
			sql+=" and in_code like ?";
			params.add(parentInCode);
		} 
		return baseDAO.queryForList(sql, params.toArray(), new OrganizationMapper());
	}
	
	public List<Organization> findAllBelorgOrg(long belongOrgId){
		String sql="select * from gap_organize where is_deleted=0 and belong_org=? order by code";
		return baseDAO.queryForList(sql, new Object[]{belongOrgId}, new OrganizationMapper());
	}

	public List<Organization> findChildOrgByParentInCode(String parentInCode) {
		String sql = "select * from gap_organize where is_deleted=0 and in_code like ? ";
		// The appended % makes the result include the parent itself as well as all its non-deleted
		// descendants.
		return baseDAO.queryForList(sql, new Object[]{parentInCode + "%"}, new ComplexMapper(Organization.class));
	}

	public List<Organization> findChildOrgByParentId(long parentId) {
		String sql = "select * from gap_organize where is_deleted=0 and parent_id=?";
		return baseDAO.queryForList(sql, new Object[]{parentId}, new ComplexMapper(Organization.class));
	}

	public List<Organization> findChildOrgByParentIds(List<Long> parentIds) {
		Select select = new Select();
		select.from(new Table("gap_organize"));
		// No parameter array is passed to queryForList, so SqlGenerator renders the is_deleted
		// value and the parent ids into the SQL text.
		select.where().addLogic(new Eq("is_deleted", 0)).and(new In(null, "parent_id", parentIds));
		return baseDAO.queryForList(SqlGenerator.generateSql(select), new ComplexMapper(Organization.class));
	}

	public List<Organization> loadOrganization(WhereObject where) {
		// where.toString() follows "where 1= 1", so it must begin with a connective such as and.
		// getParaList must supply the values for its placeholders, in order.
		String sql = " select * from gap_organize where 1= 1 " + where.toString();
		return baseDAO.queryForList(sql, where.getParaList().toArray(), new ComplexMapper(Organization.class));
	}

	public long[] loadSuperiorsOrg(long orgId) {
		// Returns null when no row has this id; otherwise returns the id array that PlatformUtils
		// builds from the row.
		Organization org = loadOrgById(orgId);
		if (null == org) {
			return null;
		}
		return PlatformUtils.organization2IdArray(org);
	}
	
	/**
	 * 更新单位下用户belong_org为单位的parentId
	 * 
	 * @param org_id 单位ID
	 */
	public void updateUsersOrg(long org_id) {
		// Moves users of this organization to its parent_id, found by a subquery. If the
		// organization has no row, the subquery yields NULL and belong_org becomes null. org_id is
		// written directly into the SQL text.
		String sql = "update GAP_USER u set u.belong_org = (select o.parent_id from gap_organize o where o.id = "+org_id+")" +
					 "where u.belong_org="+org_id;
		baseDAO.execute(sql);
	}
}
