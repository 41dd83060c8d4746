/*
 * Reads and writes knowledge-registration rules in GAP_MATERIALRULE and their parameter rows in
 * GAP_MATERIALRULE_DETAIL through an injected BaseDAO, which setBaseDAO must supply before any
 * other method runs. Rules are found by bill type code (optionally narrowed by rule type), by bill
 * type id or all at once, and their parameters by rule id. Saving a rule or its parameters issues
 * plain inserts rather than updates, so replacing stored data means calling removeMaterialRule or
 * deleteMaterialParasByRuleId first. New rule ids come from getNewId. Rule writes bind their
 * values as parameters, while parameter writes are built as literal SQL strings escaped by quote
 * and sent as one batch.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.MaterialParaMapper;
import grp.pt.common.dao.mapper.MaterialRuleMapper;
import grp.pt.common.model.MaterialParaDTO;
import grp.pt.common.model.MaterialRuleDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

public class MaterialRuleDAO {
	private BaseDAO baseDAO;

	public static final String GAP_MATERIALRULE = "GAP_MATERIALRULE";

	public static final String GAP_BILL_TYPE = "GAP_BILL_TYPE";

	public static final String GAP_MATERIALRULE_DETAIL = "GAP_MATERIALRULE_DETAIL";

	/**
	 * Evaluates to "SEQ_GAP_MATERIALRULE_ID"; toUpperCase leaves the table name unchanged because
	 * it is already upper case.
	 */
	public static final String SEQ_MATERIALRULE_ID = "SEQ_" + GAP_MATERIALRULE.toUpperCase() + "_ID";

	/**
	 * @return baseDAO
	 */
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String quote(Object value) {
		// Doubles each single quote so the value can sit inside '...' in SQL, e.g. O'Brien becomes
		// O''Brien; String.valueOf turns a null value into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 根据单据类型编码获取能够使用的知识注册规则
	 * 
	 * @param billTypeCode
	 * @param ruleType
	 * @return
	 */
	public List<MaterialRuleDTO> getMaterialRuleByBillTypeCode(String billTypeCode, String ruleType) {

		String sql = "";
		List<MaterialRuleDTO> resultList = null;

		// Only a non-null, non-empty rule type adds the rule_type filter; null or "" returns every
		// rule of the bill type. The IN subquery matches every bill type row that has the given
		// code.
		if (ruleType != null && !ruleType.equals("")) {
			sql = "select * from "
					+ GAP_MATERIALRULE
					+ " m where m.rule_type = ? and m.bill_type_id in (select b.bill_type_id from " + GAP_BILL_TYPE
					+ " b where b.bill_type_code = ?)";

			resultList = baseDAO.queryForList(sql, new Object[] { ruleType, billTypeCode }, new MaterialRuleMapper());

		} else {
			sql = "select * from "
					+ GAP_MATERIALRULE
					+ " m where m.bill_type_id in (select b.bill_type_id from " + GAP_BILL_TYPE
					+ " b where b.bill_type_code = ?)";
			resultList = baseDAO.queryForList(sql, new Object[] { billTypeCode }, new MaterialRuleMapper());

		}

		return resultList;

	}

	/**
	 * 根据单据类型id取得MaterialRule列表
	 * 
	 * @param userSession
	 * @param bill_type_id
	 * @return
	 */
	public List<MaterialRuleDTO> getAllMaterialRules(Session userSession, long bill_type_id) {
		String sql;

		sql = "select * from " + GAP_MATERIALRULE + " where bill_type_id =?";

		return baseDAO.queryForList(sql, new Object[] { bill_type_id }, new MaterialRuleMapper());

	}

	/**
	 * 根据ruleid取得MaterialRuleDetail信息
	 * 
	 * 
	 * @param userSession
	 * @param ruleId
	 * @return
	 */
	public List<MaterialParaDTO> getMaterialRuleDetails(Session userSession, long ruleId) {
		String sql;

		sql = "select * from " + GAP_MATERIALRULE_DETAIL + " where rule_id = ?";

		return baseDAO.queryForList(sql, new Object[] { ruleId }, new MaterialParaMapper());

	}

	/**
	 * 载入系统所有的知识注册规则
	 * 
	 * @param userSession
	 * @return
	 */
	public List<MaterialRuleDTO> loadAllMaterialRules(Session userSession) {
		String sql;

		sql = "select * from " + GAP_MATERIALRULE;

		return baseDAO.queryForList(sql, new MaterialRuleMapper());
	}

	/**
	 * 删除知识注册规则
	 * 
	 * @param rule_id
	 */
	public void removeMaterialRule(long rule_id) {
		String sql = "delete from " + GAP_MATERIALRULE + " where id = ?";

		baseDAO.execute(sql, new Object[] { rule_id });
	}

	public void removeMateridalParasByRuleId(long ruleId) {
		String sql = "delete from " + GAP_MATERIALRULE_DETAIL + " where rule_id = ?";
		baseDAO.execute(sql, new Object[] { ruleId });

	}

	/**
	 * 保存知识注册规则细则
	 * 
	 * @param materialParaList
	 */
	public void saveMaterialParas(List<MaterialParaDTO> materialParaList) {

		// 插入数据前必须先删除，否则就得先查询出来
		int len = materialParaList.size();
		// One insert statement per parameter; an empty list yields an empty array for the batch
		// call.
		String[] sql = new String[len];
		String preSql = "insert into GAP_MATERIALRULE_DETAIL (rule_id,para_seq,left_bracket,"
				+ "para_name,para_cn_name,operator_char,para_value,right_bracket,logic_char,para_type) values (";
		MaterialParaDTO materialPara = null;

		for (int i = 0; i < len; i++) {
			materialPara = materialParaList.get(i);

			StringBuffer fullSql = new StringBuffer();
			fullSql.append(preSql);
			// rule_id and para_seq are written unquoted as numbers, while the seven text columns
			// are wrapped in quotes after escaping, e.g. a para_value of a'b is written as 'a''b'.
			fullSql.append(materialPara.getRule_id()).append(",");
			fullSql.append(materialPara.getPara_seq()).append(",'");
			fullSql.append(quote(materialPara.getLeft_bracket())).append("','");
			fullSql.append(quote(materialPara.getPara_name())).append("','");
			fullSql.append(quote(materialPara.getPara_cn_name())).append("','");
			fullSql.append(quote(materialPara.getOperator_char())).append("','");
			fullSql.append(quote(materialPara.getPara_value())).append("','");
			fullSql.append(quote(materialPara.getRight_bracket())).append("','");
			fullSql.append(quote(materialPara.getLogic_char())).append("',");
			// para_type is also appended unquoted, so it goes into the SQL as a number.
			fullSql.append(materialPara.getPara_type()).append(")");

			sql[i] = fullSql.toString();
		}

		baseDAO.batchExcuteSql(sql);
	}

	/**
	 * 保存知识注册规则
	 * 
	 * @param materialRule
	 * @return
	 */
	public MaterialRuleDTO saveMaterialRule(MaterialRuleDTO materialRule) {

		// 插入数据前必须先删除，否则就得先查询出来再判断是新增还是修改
		String sql = "insert into "
				+ GAP_MATERIALRULE
				+ " (id,name,remark,express,"
				+ "rule_type,bill_type_id,report_id,doc_name,doc_ext,top_org_id) values(?,?,?,?,?,?,?,?,?,?)";
		// The id is taken from the DTO as is, so it must already be set, for example from
		// getNewId; the same object is returned unchanged.
		baseDAO.execute(
				sql,
				new Object[] { materialRule.getId(), materialRule.getRule_name(), materialRule.getRemark(),
						materialRule.getExpress(), materialRule.getRule_type(), materialRule.getBill_type_id(),
						materialRule.getReport_id(), materialRule.getDoc_name(), materialRule.getDoc_ext(),
						materialRule.getTop_org_id() });

		return materialRule;

	}

	/**
	 * 取得序列值
	 * 
	 * @return 序列值
	 */
	public long getNewId() {
		// Asks the id generator for one value from the rule sequence and returns it.
		return IdGen.getInstance().genNumIds(SEQ_MATERIALRULE_ID, 1).get(0);
	}

	/**
	 * 更新知识注册规则
	 * 
	 * @param materialRule
	 */
	public void updateMaterialRule(MaterialRuleDTO materialRule) {
		// Every column except id is overwritten from the DTO, so fields left null in the DTO
		// become null in the row; id selects the row.
		String sql = "update " + GAP_MATERIALRULE
				+ " set name=?,remark=?,express=?,rule_type=?,bill_type_id = ?,report_id=?,"
				+ "doc_name=?,doc_ext=?,top_org_id=? where id = ?";

		baseDAO.execute(
				sql,
				new Object[] { materialRule.getRule_name(), materialRule.getRemark(), materialRule.getExpress(),
						materialRule.getRule_type(), materialRule.getBill_type_id(), materialRule.getReport_id(),
						materialRule.getDoc_name(), materialRule.getDoc_ext(), materialRule.getTop_org_id(),
						materialRule.getId() });

	}

	/**
	 * 由于每个参数的序号都没有改变，所以，这里就只更新考虑如何更新可输入型的参数
	 * 
	 * @param materialParas
	 */
	public void updateMaterialParas(List<MaterialParaDTO> materialParas) {
		int len = materialParas.size();
		String[] sql = new String[len];
		String preSql = "update GAP_MATERIALRULE_DETAIL set ";
		MaterialParaDTO materialPara = null;

		for (int i = 0; i < len; i++) {
			materialPara = materialParas.get(i);

			// Each row is matched by rule_id and para_seq, which are not themselves updated; e.g.
			// rule_id 5 and para_seq 2 end the statement with " where rule_id = 5 and para_seq
			// =2". Text values are escaped as in saveMaterialParas.
			StringBuffer fullSql = new StringBuffer(preSql);
			fullSql.append("left_bracket = '").append(quote(materialPara.getLeft_bracket())).append("',");
			fullSql.append("para_name = '").append(quote(materialPara.getPara_name())).append("',");
			fullSql.append("para_cn_name = '").append(quote(materialPara.getPara_cn_name())).append("',");
			fullSql.append("operator_char = '").append(quote(materialPara.getOperator_char())).append("',");
			fullSql.append("para_value = '").append(quote(materialPara.getPara_value())).append("',");
			fullSql.append("right_bracket = '").append(quote(materialPara.getRight_bracket())).append("',");
			fullSql.append("logic_char = '").append(quote(materialPara.getLogic_char())).append("',");
			fullSql.append("para_type = ").append(materialPara.getPara_type());
			fullSql.append(" where rule_id = ").append(materialPara.getRule_id());
			fullSql.append(" and para_seq =").append(materialPara.getPara_seq());
			sql[i] = fullSql.toString();

		}
		baseDAO.batchExcuteSql(sql);
	}

	/**
	 * 删除规则细则
	 * 
	 * @param ruleId
	 *            规则ID
	 */
	public void deleteMaterialParasByRuleId(long ruleId) {

		// A rule id of 0 issues no delete at all.
		if (ruleId == 0) {
			return;
		}

		String sql = "delete from " + GAP_MATERIALRULE_DETAIL + " where rule_id = ?";

		baseDAO.execute(sql, new Object[] { ruleId });
	}

	/**
	 * 查询填报报表基本情况
	 * 
	 * @return
	 */
	public List<Map> queryReport() {
		// Returns every column of every fill-report row as raw maps, with no filter.
		String sql = "select * from gap_fillreport";
		return baseDAO.queryForList(sql);

	}

	/**
	 * 查询单据类型基本情况
	 * 
	 * @return
	 */
	public List<Map> queryBillType() {
		// Same as queryReport but over the bill type table.
		String sql = "select * from gap_bill_type";
		return baseDAO.queryForList(sql);

	}
}
