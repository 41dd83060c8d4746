/*
 * Persists data-right configuration through the inherited BaseDAO helpers: right models in
 * GAP_SYS_RIGHTMODEL, user-to-org grants in GAP_SYS_USER_ORG, rules with their element config and
 * value detail rows, and RCID lookups against tables the caller names. Ids for right models, rules
 * and RCIDs come from IdGen sequences, so a caller takes an id before inserting the row that needs
 * it. Session rule loading joins a user's role-rule links to GAP_SYS_RULE and narrows them with a
 * role filter built by getInWhereSql or with a menu check. Several methods splice table names,
 * conditions or values straight into SQL text. The class holds no state beyond its logger.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.RuleConfigMapper;
import grp.pt.common.dao.mapper.RuleDTOMapper;
import grp.pt.common.dao.mapper.RuleElementConfigMapper;
import grp.pt.common.model.RightModelDTO;
import grp.pt.common.model.RuleConfigDTO;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.RuleElementConfigDTO;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.common.model.UserOrg;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.ExceptionConstant;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataRightDAO extends BaseDAO {
	private Logger log = Logger.getLogger(DataRightDAO.class.getName());

	// 未实现，始终返回null
	public List<RightModelDTO> loadAllRightModel(long orgId) {
		return null;
	}

	public void addRightModel(RightModelDTO rightModel) {
		insertData("GAP_SYS_RIGHTMODEL", rightModel);
	}

	public void editRightModel(RightModelDTO rightModel) {
		// Six columns joined by '+' and then, after '#', rightmodel_id, in the form updateData
		// reads; a new persisted model column has to be added to this string too.
		String sql = "rightmodel_code+rightmodel_name+business_table+sys_id+elements+last_ver#rightmodel_id";
		updateData("GAP_SYS_RIGHTMODEL", sql, rightModel);
	}

	public void delRightModel(long rightModelId) {
		String sql = "delete from gap_sys_rightmodel where rightmodel_id=?";
		execute(sql, new Object[] { rightModelId });
	}

	public RightModelDTO findRightModelById(long id) {
		String sql = "select * from gap_sys_rightmodel where rightmodel_id=?";
		return (RightModelDTO) queryForOne(sql, new Object[] { id }, new ComplexMapper(RightModelDTO.class));
	}

	public long getRightModelNextVal() {
		// getInstance is called before the static genNumIds, and the one requested id is taken
		// from the returned list.
		IdGen.getInstance();
		return IdGen.genNumIds("SEQ_GAP_SYS_RIGHTMODEL_ID", 1).get(0);
	}

	/**
	 * A null list writes nothing; each UserOrg becomes its own insert, and rows already held for
	 * the user are left in place, so removeUserOrgRight is what clears them.
	 */
	public void saveUserOrgRight(List<UserOrg> list) {
		if (list == null)
			return;
		String sql = "insert into GAP_SYS_USER_ORG(org_id,user_id) values(?,?)";
		for (int i = 0; i < list.size(); i++) {
			UserOrg userOrg = list.get(i);
			execute(sql, new Object[] { new Long(userOrg.getOrg_id()), new Long(userOrg.getUser_id()) });
		}
	}

	public void removeUserOrgRight(long userId) {
		String sql = "delete from GAP_SYS_USER_ORG where user_id=?";
		execute(sql, new Object[] { new Long(userId) });
	}

	public List<UserOrg> findUserOrgRight(long userId) {
		String sql = "select * from GAP_SYS_USER_ORG where user_id=?";
		return queryForList(sql, new Object[] { new Long(userId) }, new ComplexMapper(UserOrg.class));
	}

	public RuleDTO createRuleDTO(RuleDTO rule) {
		insertData("GAP_SYS_RULE", rule);
		return rule;
	}

	public void updateRule(RuleDTO ruleDto) {
		String sql = "update GAP_SYS_RULE set rule_code=?,rule_name=?,right_type=?, last_ver = ?,remark=? ,sys_id = ? where rule_id=? ";
		execute(sql, new Object[] { ruleDto.getRule_code(), ruleDto.getRule_name(), ruleDto.getRight_type(),
				ruleDto.getLast_ver(), ruleDto.getRemark(), ruleDto.getSys_id(), ruleDto.getRule_id() });
	}

	public List<RuleDTO> loadAllRule(long orgId) {
		String sql = "select * from gap_sys_rule where org_id = ?";
		return queryForList(sql, new Object[] { orgId }, new RuleDTOMapper());
	}

	public List<RuleConfigDTO> loadRuleConfig(long ruleId) {
		String sql = "select RULE_ID,ELE_CODE,RIGHT_TYPE from gap_sys_rule_config rule where rule_id=?";
		return queryForList(sql, new Object[] { ruleId }, new RuleConfigMapper());
	}

	public List<RuleElementConfigDTO> loadRuleEleConfig(long ruleId, String eleCode) {
		String sql = "select RULE_ID,ELE_CODE,ELE_VALUE_ID  from gap_sys_rule_config_detail where RULE_ID=? and ELE_CODE=?";
		return queryForList(sql, new Object[] { ruleId, eleCode }, new RuleElementConfigMapper());
	}

	public boolean isRcidNull(String tableName) {
		String sql = "select rcid from " + tableName;
		int num = getCount(sql);
		// True only when the table holds no rows at all, whatever their rcid values.
		return num == 0 ? true : false;
	}

	public long getRCIDNextValue() {
		// Shares SEQ_GAP_SYS_RCID_ID with getBatchRightNextVal, so single and batch RCIDs never
		// overlap.
		return IdGen.getInstance().getNumId("SEQ_GAP_SYS_RCID_ID");
	}

	/**
	 * 批量获取RCID字段依赖的序列值
	 */
	public long[] getBatchRightNextVal(int seqSize) {
		return IdGen.getInstance().getNumIdArray("SEQ_GAP_SYS_RCID_ID", seqSize);
	}

	// 获取规则序列id
	public long getRuleSeqId() {
		return IdGen.getInstance().getNumId("SEQ_GAP_SYS_RULE_ID");
	}

	// 按条件查询RCID
	public long getRcidByCondition(String rcidTable, String strCondition) {
		long rcid = 0l;
		List rs = null;
		// strCondition is appended after "where 1=1", so it must start with "and"; for example "
		// and code='01'" gives "select RCID from T where 1=1 and code='01'".
		String sql = "select RCID from " + rcidTable + " where 1=1 " + strCondition;
		rs = queryForList(sql);
		// Only the first row is used; with no match the method returns 0.
		if (rs != null && rs.size() > 0) {
			HashMap obj = (HashMap) rs.get(0);
			rcid = Long.parseLong(obj.get("RCID").toString());
		}
		return rcid;
	}

	public long getRcidByCondition(String rcidTable, String strCondition, Object[] param) {
		long rcid = 0l;
		List rs = null;
		// Same lookup as the overload above, but strCondition may hold '?' placeholders bound from
		// param in order.
		String sql = "select RCID from " + rcidTable + " where 1=1 " + strCondition;
		rs = queryForList(sql, param);
		if (rs != null && rs.size() > 0) {
			Map obj = (Map) rs.get(0);
			rcid = Long.parseLong(obj.get("RCID").toString());
		}
		return rcid;
	}

	public void execute(String[] sql) {
		batchExcuteSql(sql);
	}

	public RightModelDTO findOrgRightModelByTable(long topOrgId, String tableName) {
		StringBuffer sb = new StringBuffer();
		sb.append("select r.* from gap_sys_rightmodel r").append(" where r.business_table like ? and org_id= ?");
		List<RightModelDTO> rightList = null;
		RightModelDTO rightModel = null;
		try {
			// The table name is wrapped in '%' wildcards, so a business_table value listing
			// several tables matches any of them; only the first matching row is returned.
			rightList = queryForList(sb.toString(), new Object[] { "%" + tableName + "%", topOrgId },
					new ComplexMapper(RightModelDTO.class));
			if (rightList != null && rightList.size() > 0) {
				rightModel = rightList.get(0);
			}
		} catch (Exception e) {
			// Query failures are printed and swallowed, and the method then returns null, as it
			// does when nothing matches.
			e.printStackTrace();
		}
		return rightModel;
	}

	// fields和dataList需要按顺序一一对应
	public void saveData(List<String> dataList, String tableName, List<String> fields) {
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		List<String> sqlList = new ArrayList<String>();
		// insert into table(a,b,c) values(a1,b1,c1)
		String sql = "insert into " + tableName;
		StringBuffer fieldStr = null;
		StringBuffer valueStr = null;
		String value = null;
		for (int i = 0; i < dataList.size(); i++) {
			value = dataList.get(i);
			fieldStr = new StringBuffer("(");
			valueStr = new StringBuffer(" values(");
			for (int j = 0; j < fields.size(); j++) {
				fieldStr.append(fields.get(j)).append(",");
			}
			valueStr.append(value).append(")");
			// Drops the trailing comma left by the field loop.
			fieldStr.deleteCharAt(fieldStr.length() - 1);
			fieldStr.append(")");
			sqlList.add(sql + fieldStr.toString() + valueStr.toString());
		}
		this.execute(sqlList.toArray(new String[0]));
	}

	public void saveRuleConfigList(List<RuleConfigDTO> ruleConfigList) {
		batchInsert("GAP_SYS_RULE_CONFIG", ruleConfigList);
	}

	public void deleteRule(long ruleId) {
		String sql = "delete from GAP_SYS_RULE where rule_id=?";
		execute(sql, new Object[] { new Long(ruleId) });
	}

	public void deleteRuleConfig(long ruleId) {
		String sql = "delete from GAP_SYS_RULE_CONFIG where rule_id=?";
		execute(sql, new Object[] { new Long(ruleId) });
	}

	public void saveRuleConfigDetailList(List<RuleElementConfigDTO> detailList) {
		if (detailList == null || detailList.size() == 0) {
			return;
		}
		batchInsert("GAP_SYS_RULE_CONFIG_DETAIL", detailList);
	}

	public void deleteRuleConfigDetail(long ruleId) {
		String sql = "delete from GAP_SYS_RULE_CONFIG_DETAIL where rule_id=?";
		execute(sql, new Object[] { new Long(ruleId) });
	}

	public void deleteRuleDataByRuleId(String tableName, long ruleId) {
		String sql = "delete from " + tableName + " where rule_id=?";
		execute(sql, new Object[] { new Long(ruleId) });
	}

	public void saveRcIdRule(String sql) {
		execute(sql);
	}

	public List findTempRcid(String tempRcidTable) {
		// Rows come back as raw maps, ordered by rcid_seq.
		String sql = "select rcid,rcid_seq,hash_rcid from " + tempRcidTable + " order by rcid_seq ";
		return queryForList(sql);
	}

	/**
	 * 加载当前用户的数据权限规则
	 * 
	 * @param session
	 *            当前会话
	 * @return List 规则列表 RuleDTO
	 */
	public List<RuleDTO> loadUserRuleByRightModel(Session session) {
		long userId = session.getUserId();
		long menuId = session.getCurrMenuId();
		// The user id is inlined; the optional role clause below is appended after it.
		String sql = "select b.* from gap_user_role_rule A ,GAP_SYS_RULE B  WHERE A.RULE_ID = B.RULE_ID AND A.USER_ID =" + userId;
		SqlParaDTO roleSqlDto = null;
		// With roles and a menu, rules are limited to the session's roles; with only a menu, to
		// roles linked to that menu in gap_role_menu; with no menu, every rule linked to the user
		// is returned.
		if (null != session.getRoleId() && session.getRoleId().length > 0 && menuId > 0) {
			roleSqlDto = getInWhereSql("A", "role_id", session.getRoleId());
			sql = sql + " " + roleSqlDto.getWhereClause();
		} else if (menuId > 0) {
			sql = sql + " and exists(select 1 from gap_role_menu m where A.role_id=m.role_id and m.menu_id=" + menuId + ")";
		}
		// Without a role clause the SQL has no placeholders, so the parameterless query is used.
		if (null == roleSqlDto) {
			return queryForList(sql, new RuleDTOMapper());
		}
		return this.queryForList(sql, roleSqlDto.getParam(), new RuleDTOMapper());
	}

	/**
	 * Null or empty values throw CommonException NOROLE. For alias "A", column role_id and {5} it
	 * returns " and A.role_id=5" with no parameters; for {5,7} it returns " and A.role_id in ( ?
	 * ,?  ) " with parameters [5,7].
	 */
	public SqlParaDTO getInWhereSql(String alias, String columnName, long[] values) {
		if (null == values || 0 == values.length) {
			throw new CommonException(ExceptionConstant.NOROLE, "当前用户没有指定的角色");
		}

		SqlParaDTO sqlDto = new SqlParaDTO();
		StringBuffer sqlBuffer = new StringBuffer();
		if (values.length == 1) { // 只有一个就不用in了
			if (StringUtils.isEmpty(alias))
				sqlBuffer.append(" and " + columnName + "=" + values[0]);
			else
				sqlBuffer.append(" and " + alias + "." + columnName + "=" + values[0]);
			sqlDto.setWhereClause(sqlBuffer.toString());

		} else {

			if (StringUtils.isEmpty(alias))
				sqlBuffer.append(" and " + columnName + " in ( ");
			else
				sqlBuffer.append(" and " + alias + "." + columnName + " in ( ");
			List paraList = new ArrayList(values.length);
			for (int i = 0; i < values.length; i++) {
				sqlBuffer.append("? ,");
				paraList.add(values[i]);
			}
			// Removes the comma after the last placeholder.
			sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
			sqlBuffer.append(" ) ");
			sqlDto.setWhereClause(sqlBuffer.toString());
			sqlDto.setParam(paraList.toArray());
		}
		return sqlDto;
	}

	/**
	 * 用户权限规则，挂在当前用户下面的是
	 */
	public List<RuleDTO> loadRuleOfUserRight(long userId, long orgId, long year) {
		// distinct keeps one row per rule when the user reaches it through several links; only
		// links flagged is_userright = 1 count.
		String sql = "select distinct b.* from gap_user_role_rule a ,gap_sys_rule b "
				+ " where a.user_id =? and a.is_userright = 1 and b.org_id=? and a.rule_id = b.rule_id ";
		return queryForList(sql, new Object[] { userId, orgId }, new ComplexMapper(RuleDTO.class));
	}

	public void dropTable(String tableName) { // 删除表
		String dropSql = "DROP TABLE " + tableName;
		try {
			this.execute(dropSql);
		} catch (Exception e) {
			// Any failure is logged with the table name and rethrown as CommonException 100005002.
			this.log.error("备份或删除表" + tableName + "出错：" + e.getMessage());
			throw new CommonException("100005002", "删除rcidtemp表失败");
		}
	}

	public void batchInsertRcidTable(String tableName, String replaceColumn, List list) {
		genInsertSql(tableName, replaceColumn);
	}

	/**
	 * 查询某条数据所属的用户 这些用户对该条数据具备数据权限
	 */
	public long[] findRcidUsers(long topOrgId, long rcid) {
		// The RCID table is chosen per top org, e.g. topOrgId 3 reads gap_sys_rule_rcid_3; users
		// come from rules that include the given rcid.
		String sql = "select user_id from gap_user_role_rule r where " + "exists(select 1 from gap_sys_rule_rcid_"+topOrgId+" rcid where r.rule_id= rcid.rule_id and rcid.rcid=?) ";
		List result = this.queryForList(sql, new Object[]{rcid});
		if(result!=null && result.size()>0){
			long[] rcidUsers = new long[result.size()];
			Map resultMap = null;
			for (int i = 0; i < result.size(); i++) {
				resultMap = (Map)result.get(i);
				rcidUsers[i] = Long.valueOf(resultMap.get("user_id").toString());
			}
			return rcidUsers;
		}
		// No matching user gives null rather than an empty array.
		return null;
	}

}
