/*
 * Reads and writes the settings attached to a business type: the type rows and their element,
 * check rule, value set, report, summary dimension and plugin rows, each in its own table. Every
 * find method builds a select with SqlWalker, appending the Where and then the OrderBy, and maps
 * rows with a matching mapper. Delete methods build the same way, so a null Where removes all rows
 * of that table. Single inserts bind an Object array in column order; batch inserts pass a
 * '+'-joined list of bean property names with the list to batchExecute. The BaseDAO is fetched
 * lazily unless injected.
 */
package grp.pt.bill.dao;

import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.BizTypePlugin;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.CheckRule;
import grp.pt.bill.ReportDesc;
import grp.pt.bill.dao.mapper.BizTypeCheckRuleMapper;
import grp.pt.bill.dao.mapper.BizTypeElementMapper;
import grp.pt.bill.dao.mapper.BizTypeGroupWayMapper;
import grp.pt.bill.dao.mapper.BizTypeMapper;
import grp.pt.bill.dao.mapper.BizTypePluginMapper;
import grp.pt.bill.dao.mapper.BizTypeReportMapper;
import grp.pt.bill.dao.mapper.BizTypeValueSetMapper;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.SqlWalker;
import grp.pt.database.sql.Where;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.List;

/**
 *
 * 业务类型信息表的数据库操作方法
 *
 *
 */
public class BizTypeDAO {
	private static BizTypeDAO bizTypeDao = null;

	/**
	 * One shared instance, created on the first call; calling setDao on it changes the dao seen by
	 * every caller that goes through getInstance.
	 */
	public static BizTypeDAO getInstance() {
		if (bizTypeDao == null) {
			bizTypeDao = new BizTypeDAO();
		}
		return bizTypeDao;
	}

	// 业务类型表
	private static String TABLE_BIZ_TYPE = "GAP_BIZ_TYPE";

	/**
	 * 查询业务类型列表
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 业务类型列表
	 */
	public List<BizType> findBizTypes(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + TABLE_BIZ_TYPE);
		// The Where clause goes in before the OrderBy, so the condition precedes the ordering in
		// the statement.
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeMapper());
	}

	/**
	 * 创建业务类型
	 * 
	 * @param bizType
	 */
	public void insertBizType(BizType bizType) {

		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE);
		// Twelve columns matched one for one by objs; e.g. the tenth, group_id, takes
		// getGroup_id(), and admdiv_code comes last.
		sql.append("(biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,");
		// scope_script and biz_collect are stored exactly as the bean holds them; nothing here
		// checks their content.
		sql.append("create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,");
		sql.append("admdiv_code) values(?,?,?,?,?,?,?,?,?,?,?,?)");

		Object[] objs = { bizType.getBizTypeId(), bizType.getBizTypeCode(), bizType.getBizTypeName(), bizType.getBillTypeId(),
				bizType.getNoRuleId(), bizType.getCreate_date(), bizType.getLast_ver(), bizType.getScopeScript(),
				bizType.getBiz_collect(), bizType.getGroup_id(), bizType.getBalance_ctrl_id(), bizType.getAdmdiv_code()
		};
		this.getDao().execute(sql.toString(), objs);
	}

	/**
	 * 删除业务类型
	 * 
	 * @param where
	 *            删除条件
	 */
	public void deleteBizType(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE);
		// A null Where appends no condition, so every business type row is deleted.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务元素表
	private static String TABLE_BIZ_TYPE_ELEMENT = "GAP_BIZ_TYPE_ELEMENT";

	/**
	 * 根据查询条件，查询业务类型元素
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 业务类型元素
	 */
	public java.util.List<BizTypeElement> findBizTypeElements(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_ELEMENT);
		// Same walk order as findBizTypes: table, then condition, then ordering.
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeElementMapper());
	}

	/**
	 * 创建业务要素
	 * 
	 * @param bizTypeElement
	 */
	public void insertBizTypeElement(BizTypeElement bizTypeElement) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_ELEMENT);
		// Ten columns; objs lists the values in this order, with not_null filled from
		// getIsNotNull() and biz_ele_id last.
		sql.append("(biz_type_id,element_id,element_level,not_null");
		sql.append(",admdiv_code,create_user_id,create_user_name,create_date,last_ver,biz_ele_id)");
		sql.append("values(?,?,?,?,?,?,?,?,?,?)");
		Object[] objs = { bizTypeElement.getBizTypeId(), bizTypeElement.getElementId(), bizTypeElement.getElementLevel(),
				bizTypeElement.getIsNotNull(), bizTypeElement.getAdmdiv_code(), bizTypeElement.getCreate_user_id(),
				bizTypeElement.getCreate_user_name(), bizTypeElement.getCreate_date(), bizTypeElement.getLast_ver(), bizTypeElement.getBiz_ele_id()
		};
		this.getDao().execute(sql.toString(), objs);
	}

	/**
	 * 批量新增业务要素设置
	 * 
	 * @param bizTypeElements
	 */
	public void insertBizTypeElements(List<BizTypeElement> bizTypeElements) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_ELEMENT);
		sql.append("(biz_type_id,element_id,element_level,not_null");
		sql.append(",admdiv_code,create_user_id,create_user_name,create_date,last_ver,biz_ele_id)");
		sql.append("values(?,?,?,?,?,?,?,?,?,?)");
		// The names, joined by '+', are passed to batchExecute with the list and are in column
		// order, so the fourth, isNotNull, lines up with not_null; reordering either the columns
		// or the names must be mirrored on the other side.
		String sqlPara = "bizTypeId+elementId+elementLevel+isNotNull+admdiv_code+create_user_id+create_user_name+create_date+last_ver+biz_ele_id";
		this.getDao().batchExecute(sql.toString(), sqlPara, bizTypeElements);
	}

	/**
	 * 删除业务元素
	 * 
	 * @param where
	 *            查询条件
	 */
	public void deleteBizTypeElement(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_ELEMENT);
		// A null Where deletes the element settings of every business type.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务类型单据校验规则表
	private static String TABLE_BIZ_TYPE_CHECK_RULE = "GAP_BIZ_TYPE_CHECK_RULE";

	/**
	 * 查询单据校验规则列表
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 单据校验规则列表
	 */
	public List<CheckRule> findBizTypeCheckRules(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_CHECK_RULE);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeCheckRuleMapper());
	}

	/**
	 * 新增单据校验规则
	 * 
	 * @param checkRule
	 */
	public void insertBizTypeCheckRule(CheckRule checkRule) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_CHECK_RULE);
		// check_script, error_code and error_message hold the values DefaultValidator runs and
		// reports through CheckRule; the last column in this single insert is admdiv_code.
		sql.append(" (check_rule_id,check_rule_name,biz_type_id,check_type,check_class_name");
		sql.append(",check_script,error_code,error_message,create_date,last_ver,admdiv_code)");
		sql.append(" values(?,?,?,?,?,?,?,?,?,?,?)");

		// Eleven values in column order, from getCheckRuleId() to getAdmdiv_code().
		Object[] objs = { checkRule.getCheckRuleId(), checkRule.getCheckRuleName(), checkRule.getBizTypeId(), checkRule.getCheckType(),
				checkRule.getCheckClassName(), checkRule.getCheckScript(), checkRule.getErrorCode(), checkRule.getErrorMessage(),
				checkRule.getCreate_date(), checkRule.getLast_ver(), checkRule.getAdmdiv_code()
		};

		this.getDao().execute(sql.toString(), objs);
	}

	/**
	 * 批量保存单据校验规则
	 * 
	 * @param checkRules
	 */
	public void insertBizTypeCheckRules(List<CheckRule> checkRules) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_CHECK_RULE);
		sql.append(" (check_rule_id,check_rule_name,biz_type_id,check_type,check_class_name");
		// This batch column list ends in top_org_id where the single insert above ends in
		// admdiv_code, so the two paths fill different columns for the same rule.
		sql.append(",check_script,error_code,error_message,create_date,last_ver,top_org_id)");
		sql.append(" values(?,?,?,?,?,?,?,?,?,?,?)");

		// Eleven property names, one per placeholder in column order; the last, top_org_id, fills
		// the last column.
		String sqlPara = "checkRuleId+checkRuleName+bizTypeId+checkType+checkClassName+checkScript+errorCode+errorMessage+create_date+last_ver+top_org_id";
		this.getDao().batchExecute(sql.toString(), sqlPara, checkRules);
	}

	/**
	 * 删除单据校验规则
	 * 
	 * @param where
	 *            查询条件
	 */
	public void deleteBizTypeCheckRule(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_CHECK_RULE);
		// A null Where removes every check rule of every business type.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务类型要素值集设置表
	private static String TABLE_BIZ_TYPE_VALUESET = "GAP_BIZ_TYPE_VALUESET";

	/**
	 * Lists value set settings with the same select, Where, then OrderBy assembly as the other
	 * find methods, mapped by BizTypeValueSetMapper.
	 */
	public List<BizTypeValueSet> findBizTypeValueSets(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_VALUESET);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeValueSetMapper());
	}

	/**
	 * 新增业务类型要素值集设置
	 * 
	 * @param bizTypeValueSet
	 */
	public void insertBizTypeValueSet(BizTypeValueSet bizTypeValueSet) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_VALUESET);
		// Eight columns; the inline array below repeats this order, from biz_type_id first to
		// biz_value_id eighth, with year sixth.
		sql.append(" (biz_type_id,value_set_id,is_not_null,set_order,top_org_id,year,last_ver,biz_value_id)");
		sql.append(" values (?,?,?,?,?,?,?,?)");
		this.getDao().execute(sql.toString(), new Object[] { bizTypeValueSet.getBiz_type_id(), bizTypeValueSet.getValue_set_id(),
				bizTypeValueSet.getIs_not_null(), bizTypeValueSet.getSet_order(), bizTypeValueSet.getTop_org_id(), bizTypeValueSet.getYear(),
				bizTypeValueSet.getLast_ver(), bizTypeValueSet.getBiz_value_id()
		});
	}

	/**
	 * 删除业务类型要素值集设置
	 * 
	 * @param where
	 *            删除条件
	 */
	public void deleteBizTypeValueSet(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_VALUESET);
		// A null Where deletes all value set settings.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务类型报表套表
	private static String TABLE_BIZ_TYPE_REPORT = "GAP_BIZ_TYPE_REPORT";

	/**
	 * 查询报表套表集合
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 报表套表集合
	 */
	public List<ReportDesc> findBizTypeReports(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		// Same assembly as the other finds, over the report set table, with rows mapped to
		// ReportDesc.
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_REPORT);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeReportMapper());
	}

	/**
	 * 新创建业务类型报表套表
	 * 
	 * @param report
	 */
	public void insertBizTypeReport(ReportDesc report) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_REPORT);
		// Seven columns; the array binds them in this order, with biz_report_id, taken from
		// getBizReportId(), last.
		sql.append(" (biz_type_id,report_id,report_name,conditions,admdiv_code,last_ver,biz_report_id)");
		sql.append(" values(?,?,?,?,?,?,?)");
		this.getDao().execute(sql.toString(),
				new Object[] { report.getBiz_type_id(), report.getReport_id(), report.getReport_name(), report.getConditions(), report.getAdmdiv_code(),
						report.getLast_ver(), report.getBizReportId()
				});
	}

	/**
	 * 删除业务类型套表
	 * 
	 * @param where
	 *            删除条件
	 */
	public void deleteBizTypeReport(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_REPORT);
		// A null Where deletes every report set row.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务汇总维度定义表
	private static String TABLE_BIZ_TYPE_GROUPWAY = "GAP_BIZ_TYPE_GROUP_WAY";

	/**
	 * 查询业务汇总维度
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 业务汇总维度
	 */
	public java.util.List<BizTypeGroupWay> findBizTypeGroupWays(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		// Same table, condition, then ordering assembly as the other finds, mapped by
		// BizTypeGroupWayMapper.
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_GROUPWAY);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypeGroupWayMapper());
	}

	/**
	 * 创建业务汇总维度
	 * 
	 * @param bizTypeGroupWay
	 *            业务汇总维度
	 */
	public void insertBizTypeGroupWay(BizTypeGroupWay bizTypeGroupWay) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_GROUPWAY);
		// Ten columns ending in group_way_id and admdiv_code; objs follows the same order.
		sql.append(" (biz_type_id,bill_field_id,detail_field_id,group_mode");
		sql.append(",create_user_id,create_user_name,create_date,last_ver,group_way_id,admdiv_code) values (?,?,?,?,?,?,?,?,?,?)");
		Object[] objs = { bizTypeGroupWay.getBizTypeId(), bizTypeGroupWay.getBillFieldId(), bizTypeGroupWay.getDetailFieldId(), bizTypeGroupWay.getGroupMode(),
				bizTypeGroupWay.getCreate_user_id(), bizTypeGroupWay.getCreate_user_name(), bizTypeGroupWay.getCreate_date(), bizTypeGroupWay.getLast_ver(),
				bizTypeGroupWay.getGroupWayId(), bizTypeGroupWay.getAdmdiv_code()
		};
		this.getDao().execute(sql.toString(), objs);
	}

	/**
	 * 批量保存汇总维度
	 * 
	 * @param bizTypeGroupWays
	 *            汇总维度定义
	 */
	public void saveBizTypeGroupWays(List<BizTypeGroupWay> bizTypeGroupWays) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_GROUPWAY);
		// The batch form puts top_org_id fifth and has no admdiv_code column, so it differs from
		// insertBizTypeGroupWay in both the set and the order of columns.
		sql.append(" (biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id");
		sql.append(",create_user_id,create_user_name,create_date,last_ver,group_way_id) values (?,?,?,?,?,?,?,?,?,?)");

		// Ten property names aligned with the placeholders; e.g. the fifth, top_org_id, fills the
		// fifth column and the tenth, groupWayId, fills group_way_id.
		String sqlPara = "bizTypeId+billFieldId+detailFieldId+groupMode+top_org_id+create_user_id+create_user_name+create_date+last_ver+groupWayId";
		this.getDao().batchExecute(sql.toString(), sqlPara, bizTypeGroupWays);
	}

	/**
	 * 删除汇总维度定义
	 * 
	 * @param where
	 *            删除条件
	 */
	public void deleteBizTypeGroupWay(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_GROUPWAY);
		// A null Where deletes every summary dimension row.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 业务类型插件定义
	private static String TABLE_BIZ_TYPE_PLUGIN = "GAP_BIZ_TYPE_PLUGIN";

	/**
	 * Lists plugin rows for business types, assembled like the other finds and mapped by
	 * BizTypePluginMapper.
	 */
	public java.util.List<grp.pt.bill.BizTypePlugin> findBizTypePlugins(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + TABLE_BIZ_TYPE_PLUGIN);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BizTypePluginMapper());
	}

	/**
	 * 新增业务类型插件
	 * 
	 * @param bizTypePlugin
	 */
	public void insertBizTypePlugin(BizTypePlugin bizTypePlugin) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(TABLE_BIZ_TYPE_PLUGIN);
		// Twelve columns; objs binds them in the same order, e.g. advice_order seventh from
		// getAdviceOrder() and admdiv_code last.
		sql.append(" (plugin_id,plugin_type,pointcut_id,biz_type_id,advice_class");
		sql.append(",advice_method,advice_order,advice_script,advice_point,enabled,last_ver,admdiv_code) values (?,?,?,?,?,?,?,?,?,?,?,?)");
		Object[] objs = { bizTypePlugin.getPluginId(), bizTypePlugin.getPluginType(), bizTypePlugin.getPointcutId(), bizTypePlugin.getBizTypeId(),
				bizTypePlugin.getAdviceClass(), bizTypePlugin.getAdviceMethod(), bizTypePlugin.getAdviceOrder(), bizTypePlugin.getAdviceScript(),
				bizTypePlugin.getAdvicePoint(), bizTypePlugin.getEnabled(), bizTypePlugin.getLast_ver(), bizTypePlugin.getAdmdiv_code()
		};
		this.getDao().execute(sql.toString(), objs);
	}

	/**
	 * 删除业务类型插件
	 * 
	 * @param where
	 *            删除条件
	 */
	public void deleteBizTypePlugin(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + TABLE_BIZ_TYPE_PLUGIN);
		// A null Where deletes every plugin row.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 注入式依赖
	private BaseDAO dao;

	public BaseDAO getDao() {
		// Looked up once from the bean context under the name baseDAO and cached on this instance.
		if (this.dao == null) {
			this.dao = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return this.dao;
	}

	/**
	 * On the instance from getInstance, the replacement dao is used by every later call through
	 * that instance.
	 */
	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}
}
