/*
 * Static helpers that run bulk operations on bill records whose table is found from a bill type
 * id. Each operation first loads the BillType from the bill type manager. It then takes the table
 * name (obj_source) and the id primary field from the type's ObjectDTO. From these it builds
 * Update, Delete or Where/In objects, which SqlGenerator turns into SQL or TableAccessor applies.
 * Service components come from lazily filled static fields shared by all callers, and
 * getDataRightSql separately turns a data-right where clause with ? placeholders into literal SQL.
 */
package grp.pt.pb.common.impl;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.IDataRightService;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.database.DaoSupport;
import grp.pt.database.ObjectUtil;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Where;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.util.Date;
import java.util.List;

/**
 * 单据相关的公共静态方法
 */ 
public class CommonMethod {
	/**
	 * Each of these static fields starts null, is filled on the first call to its getter, and is
	 * then reused for the life of the class.
	 */
	private static DaoSupport daoSupport = null;
	private static IDataRightService dataRightSerivce = null;
	private static TableAccessor tableAccessor = null;
	private static BillEngine billEngine=null;
	private static BillTypeManager btManager = null;
	
	/**
	 * Looks the bean up by name in StaticApplicationContext on first use; if the lookup yields
	 * null it throws instead of caching null, so the next call looks it up again.
	 */
	public static BillTypeManager getBtManager() {
		if (btManager==null){
			btManager = (BillTypeManager) StaticApplicationContext
					.getBean("bill.engine.billtypemanagerimpl");
			if (btManager==null){
				throw new RuntimeException("无法调用btManager组件");
			}
		}
		return  btManager;
	}
	
	
	/**
	 * Same lazy lookup and failure rule as getBtManager, applied to the bill engine bean; the
	 * getters below follow the same pattern for their own beans.
	 */
	public static BillEngine getBillEngine(){
		if (billEngine==null){
			billEngine=(BillEngine)StaticApplicationContext.getBean("bill.engine.billengineimpl");
			if (billEngine==null){
				throw new RuntimeException("无法调用BillEngine组件");
			}
		}
		return billEngine;
	}
	
	public  static TableAccessor getTableAccessor() {
		if (tableAccessor == null) {
			tableAccessor = (TableAccessor) StaticApplicationContext
			.getBean("bill.database.tableaccessor");
			if (tableAccessor==null){
				throw new RuntimeException("无法调用TableAccessor组件");
			}
		}
		return tableAccessor;
	}
	public static IDataRightService getDataRightSerivce() {
		if (dataRightSerivce == null) {
			dataRightSerivce = (IDataRightService) StaticApplicationContext
					.getBean("gap.dataRightSerivce");
			if (dataRightSerivce==null){
				throw new RuntimeException("无法调用IDataRightService组件");
			}
		}
		return dataRightSerivce;
	}

	public static DaoSupport getDaoSupport() {
		if (daoSupport == null) {
			daoSupport = (DaoSupport) StaticApplicationContext
					.getBean("bill.daosupport.daosupportimpl");
			if (daoSupport==null){
				throw new RuntimeException("无法调用DaoSupport组件");
			}
		}
		return daoSupport;
	}

	/**
	 * @Description：批量增加审核意见
	 */
	@SuppressWarnings("unchecked")
	public static   void addSuggestion(long[] ids, String suggestionRemark, long billTypeId) {
		// A null or empty remark is rejected before any lookup or database work.
		if (suggestionRemark==null||suggestionRemark.length()<1){
			throw new RuntimeException("审核意见不能为空");
		}

		BillType billType = getBtManager().loadBillType(SessionUtil.getSession(),billTypeId);
	
		Update update = new Update();
		ObjectDTO table = billType.getObjDto();
		update.table(new Table(table.getObj_source()));
	    // Single quotes are doubled so the remark can be inlined as an SQL string literal: it's
	    // becomes 'it''s'.
	    update.set(new Eq("audit_remark","'"+suggestionRemark.replace("'", "''")+"'"));;
	    Where where = new Where();
	    // The WHERE clause matches on the column name of the table's id primary field, with one In
	    // value per id.
	    ObjectAttrDTO attr=ObjectUtil.getIdPrimaryField(table);
		In in = new In(new Field(attr.getField_name()));

		for (long l : ids) {
			in.addValue(String.valueOf(l));
		}
		where.addLogic(in);
		update.where(where);
		String sql=SqlGenerator.generateSql(update);
		getDaoSupport().executeUpdate(sql);
	}
	
	/**
	 * @Description：获取数据权限的SQL
	 * @param sc
	 * @return
	 */
	public static  NativeSQL getDataRightSql(Session sc,String tableName,String alaise){
		// The table name is upper-cased before the lookup; a null result means no data-right rule
		// was found.
		SqlParaDTO sqlPara = getDataRightSerivce().getUserRightSqlByTableName(sc, tableName.toUpperCase(),alaise);

		if (sqlPara != null) {
			String dataRightSql = sqlPara.getWhereClause();
			if (sqlPara.getParam() != null) {
				// Placeholders are replaced left to right with the parameters in order, String
				// parameters wrapped in quotes and others by toString. searchFrom moves past each
				// inserted value so a ? inside it is not replaced again. Example: a.x = ? and a.y
				// = ? with params "A" and 5 becomes a.x = 'A' and a.y = 5. Parameters beyond the
				// number of ? marks are skipped.
				int searchFrom = 0;
				for (int iPara = 0; iPara < sqlPara.getParam().length; iPara++) {
					String paraValue = sqlPara.getParam()[iPara].toString();
					if (sqlPara.getParam()[iPara] instanceof String) {
						paraValue = "'" + paraValue + "'";
					}
					int index = dataRightSql.indexOf("?", searchFrom);
					if (index >= 0) {
						dataRightSql = dataRightSql.substring(0, index) + paraValue + dataRightSql.substring(index + 1);
						searchFrom = index + paraValue.length();
					}
				}
			}
			return new NativeSQL(dataRightSql);
		}else
		// 没有找到数据权限描述信息或者对应的SQL不存在，则给一个永远为真的表达式
		{
			return new NativeSQL(" and 1 = 1");
		}
	}
	
	/**
	 * @Description：替换字符串中第一次出现的子串
	 * @return
	 */
	private static String replaceFirst(String input, String oldValue,
		      String newValue) {
		    // Returns input unchanged when oldValue is absent; otherwise only the first match is
		    // replaced, so ("a?b?", "?", "1") gives "a1b?".
		    int index = input.indexOf(oldValue);
		    if (index < 0) {
		      return input;
		    }
		    StringBuffer sb = new StringBuffer();
		    sb.append(input.substring(0, index)).append(newValue).append(
		        input.substring(index + oldValue.length(), input.length()));

		    return sb.toString();

		  }
	
	
	/**
	 * @desc  ：批量更改日期（如提交周期编号日期、提交业务组织日期）
	 * @param sc
	 * @param ids
	 * @param bill_type_id 业务类型
	 * @param isCancel   是否取消（若取消则设置为空）
	 * @Description：
	 */
	public static   void updateBillDate(Session sc, long[] ids, long bill_type_id,String fieldName,boolean isCancel) {
	
		// The bill type is loaded with a new Session, while the update itself runs with the
		// caller's sc.
		BillType billType = getBtManager().loadBillType(new Session(),bill_type_id);
		
		ObjectDTO table = billType.getObjDto();
		
		ObjectAttrDTO keyField = ObjectUtil.getIdPrimaryField(table);
		Set set = new Set();
		// With isCancel the field is set to the two-character text '' instead of a date; otherwise
		// it gets the current time.
		Object value=isCancel?"''":new java.util.Date();
		set.add(new Eq(fieldName,value));
			
		Where where = new Where();
		
		where.addLogic(new In(new Field(keyField.getField_name()),ids));
		// The update goes through TableAccessor with the bill class, the set and the id list, not
		// through generated SQL.
		getTableAccessor().update(sc, billType.getBillClass(), set, where);
	}
	/**
	 * @Description：删除付款单详细
	 */
	@SuppressWarnings("unchecked")
	public static   List<?> deleteRelation(Session sc, long billTypeId, long[] idsArray) {
		// A null or empty id array returns before any database call; the method returns null in
		// every case.
		if (idsArray==null||idsArray.length<1){
			return null;
		}
		
		BillType billType = getBtManager().loadBillType(new Session(),billTypeId);
		
		ObjectDTO table = billType.getObjDto();
		ObjectAttrDTO attr=ObjectUtil.getIdPrimaryField(table);
		// Relation rows are matched on bill_id plus bill_type_id and deleted first; then rows of
		// the bill type's own table are deleted by the attr_code of its id primary field.
		In in = new In(new Field("bill_id"), idsArray);
		In inPk = new In(new Field(attr.getAttr_code()), idsArray);
		
		Delete delete = new Delete().from(new Table("pay_bill_detail_relation")).where(new Where().addLogic(in).and(new Eq("bill_type_id", billTypeId)));
		getDaoSupport().execute(SqlGenerator.generateSql(delete));//删除ids对应的关联关系
		
		delete = new Delete().from(new Table(table.getObj_source())).where(new Where().addLogic(inPk));
		getDaoSupport().execute(SqlGenerator.generateSql(delete));//删除id=ids对应的付款单详细
		return null;
	}
	
	/**
	 * @Description：删除记录
	 */
	@SuppressWarnings("unchecked")
	public static   boolean deleteBill(Session sc, long billTypeId, long[] idsArray) {
		// Returns false without touching the database for a null or empty array, and true once the
		// delete has run.
		if (idsArray==null||idsArray.length<1){
			return false;
		}
		
		BillType billType = getBtManager().loadBillType(new Session(),billTypeId);
		
		ObjectDTO table = billType.getObjDto();
		ObjectAttrDTO attr=ObjectUtil.getIdPrimaryField(table);
		
		In inPk = new In(new Field(attr.getAttr_code()), idsArray);
		
		Delete delete = new Delete().from(new Table(table.getObj_source())).where(new Where().addLogic(inPk));
		getDaoSupport().execute(SqlGenerator.generateSql(delete));//删除id=ids对应的记录
		return true;
	}

	
	/**
	 * @Description：删除付款单详细
	 */

	public static   List<?> deleteRelation(Session sc, long billTypeId, List<Long> _ids) {
		// Copies the list into a long array, unboxing each element, and delegates, so an empty
		// list returns null with no database call.
		long[] idsArray = new long[_ids.size()];
		for (int i=0;i<_ids.size();i++)
			idsArray[i] = _ids.get(i);
		return deleteRelation(sc, billTypeId, idsArray);
	}
	
}
