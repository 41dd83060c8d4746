/*
 * Reads and writes bill type rows, the pointcut rows that attach advice classes to a bill type,
 * and the care-element rows of a bill type, all through one BaseDAO. Find and delete methods start
 * a SqlWalker with the table clause and then let any Where and OrderBy walk into it, so their
 * clauses follow in that order. Inserts bind an Object array whose order must mirror the column
 * list. The BaseDAO is looked up by the bean name baseDAO on first use unless setDao supplied one.
 */
package grp.pt.bill.dao;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeCareElement;
import grp.pt.bill.BillTypePointcut;
import grp.pt.bill.dao.mapper.BillTypeMapper;
import grp.pt.bill.dao.mapper.BillTypePointcutMapper;
import grp.pt.bill.dao.mapper.BizTypeCareElementMapper;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.SqlWalker;
import grp.pt.database.sql.Where;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.List;

/**
 *
 * 单据类型信息表的数据库操作方法
 *
 *
 */
public class BillTypeDAO {
	private static BillTypeDAO billTypeDao = null;

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; instances
	 * made with new keep their own dao.
	 */
	public static BillTypeDAO getInstance() {
		if (BillTypeDAO.billTypeDao == null) {
			BillTypeDAO.billTypeDao = new BillTypeDAO();
		}
		return BillTypeDAO.billTypeDao;
	}

	// 单据类型表
	private static String TABLE_BILL_TYPE = "GAP_BILL_TYPE";

	/**
	 * 根据单据类型ID查找单据类型
	 * 
	 * @param billTypeId
	 * @return 单据类型
	 */
	public BillType findBillTypeById(long billTypeId) {
		// The id is bound as a parameter rather than placed in the SQL text.
		String sql = "select * from " + BillTypeDAO.TABLE_BILL_TYPE + " where bill_type_id=?";
		List<BillType> billTypes = this.getDao().queryForList(sql, new Object[] { billTypeId }, new BillTypeMapper());
		// Only the first matching row is returned, and null when no row matches.
		if (billTypes != null && billTypes.size() > 0) {
			return billTypes.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 查询单据类型列表
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 单据类型列表
	 */
	public List<BillType> findBillTypes(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + BillTypeDAO.TABLE_BILL_TYPE);
		// Where is walked before OrderBy so the condition lands ahead of the ordering in the built
		// SQL.
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BillTypeMapper());
	}

	/**
	 * 删除单据类型
	 * 
	 * @param where
	 *            查询条件
	 */
	public void deleteBillType(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + BillTypeDAO.TABLE_BILL_TYPE);
		// With a null Where no condition is appended and every bill type row is deleted.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	/**
	 * 创建单据类型
	 * 
	 * @param billType
	 */
	public void createBillType(BillType billType) {

		StringBuilder insertSql = new StringBuilder();
		insertSql.append("insert into ").append(BillTypeDAO.TABLE_BILL_TYPE).append("(");

		// Fourteen columns and fourteen placeholders; objs must follow this order one for one,
		// e.g. the ninth column, collect_table_id, takes getRelatedObjId().
		insertSql.append("bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,");
		insertSql.append("adjust_field_id,create_date,last_ver,collect_table_id,obj_id,");
		insertSql.append("remark,alow_edit,ref_bill_type_id,is_simple) ");
		insertSql.append("values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		Object[] objs = { billType.getBillTypeId(), billType.getBillTypeCode(), billType.getBillTypeName(), billType.getIsPrimary(), billType.getDetailTypeId(),
		        billType.getAdjustFieldId(), billType.getCreate_date(), billType.getLast_ver(), billType.getRelatedObjId(), billType.getObjId(),
		        billType.getRemark(), billType.getAlowEdit(), billType.getRefBillTypeId(), billType.getIsSimple() };

		this.getDao().execute(insertSql.toString(), objs);
	}

	// 单据类型插件定义表
	private static String TABLE_BILL_TYPE_PLUGIN = "GAP_BILL_TYPE_POINTCUT";

	/**
	 * 查询单据类型切入点
	 * 
	 * @param where
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return 单据类型切入点列表
	 */
	public List<BillTypePointcut> getBillTypePointcuts(Where where, OrderBy order) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("select * from " + BillTypeDAO.TABLE_BILL_TYPE_PLUGIN);
		if (where != null) {
			where.acceptWalke(sql);
		}
		if (order != null) {
			order.acceptWalke(sql);
		}
		return this.getDao().queryForList(sql.toSqlStatement(), new BillTypePointcutMapper());
	}

	/**
	 * 新增单据类型插件关系
	 * 
	 * @param pointcut
	 */
	public void insertBillTypePointcut(BillTypePointcut pointcut) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(BillTypeDAO.TABLE_BILL_TYPE_PLUGIN);
		// Nine columns whose order the para array repeats, so biz_arg_index gets getBizArgIndex()
		// as the seventh value and enabled comes last.
		sql.append(" (pointcut_id,advice_class,bill_type_id,method_name");
		sql.append(",last_ver,intf_class,biz_arg_index,remark,enabled) ");
		sql.append("values (?,?,?,?,?,?,?,?,?)");
		Object[] para = { pointcut.getPointcutId(), pointcut.getAdviceClass(), pointcut.getBillTypeId(), pointcut.getMethodName(), pointcut.getLast_ver(),
				pointcut.getIntfClass(), pointcut.getBizArgIndex(), pointcut.getRemark(), pointcut.getEnabled()
		};
		this.getDao().execute(sql.toString(), para);
	}

	/**
	 * 删除单据类型插件关系
	 * 
	 * @param where
	 *            查询条件
	 */
	public void deleteBillTypePointcut(Where where) {
		SqlWalker sql = new SqlWalker();
		sql.appendSql("delete from " + BillTypeDAO.TABLE_BILL_TYPE_PLUGIN);
		// A null Where removes every pointcut row of every bill type.
		if (where != null) {
			where.acceptWalke(sql);
		}
		this.getDao().execute(sql.toSqlStatement());
	}

	// 单据关注要素表
	private static String TABLE_BILL_TYPE_CARE_ELEMENT = "GAP_BILL_TYPE_CARE_ELEMENT";

	/**
	 * 根据单据类型Id查询关注要素
	 * 
	 * @param billTypeId
	 * @return 关注要素列表，无记录时返回null
	 */
	public java.util.List<BillTypeCareElement> getBillTypeCareElements(java.lang.Long billTypeId) {
		String sql = "select * from " + BillTypeDAO.TABLE_BILL_TYPE_CARE_ELEMENT + " where bill_type_id=?";
		List<BillTypeCareElement> billTypeCareElements = this.getDao().queryForList(sql, new Object[] { billTypeId }, new BizTypeCareElementMapper());
		// An empty result is turned into null here, so callers see null rather than an empty list
		// when the bill type has no care elements.
		if (billTypeCareElements != null && billTypeCareElements.size() > 0) {
			return billTypeCareElements;
		} else {
			return null;
		}
	}

	// 注入式依赖
	private BaseDAO dao;

	public BaseDAO getDao() {
		// Fetched once and cached on this instance; calling setDao before first use skips the bean
		// lookup.
		if (this.dao == null) {
			this.dao = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return this.dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}
}
