/*
 * Stores and reads three metadata tables through the injected BaseDAO: table descriptors in
 * GAP_TABLE_MANAGER, their field rows in GAP_FIELD_MANAGER and dictionary entries in
 * GAP_SYS_DICTIONARY. Field rows point to their descriptor through table_manager_id, and
 * deleteTableDes removes only the descriptor row, so its field rows must be removed separately
 * with deleteFieldByTableId. setBaseDAO must be called before any data method, since each one uses
 * baseDAO.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.DictionaryMapper;
import grp.pt.common.dao.mapper.TableFieldMapper;
import grp.pt.common.dao.mapper.TableMapper;
import grp.pt.common.model.DictionaryInfo;
import grp.pt.common.model.FieldDes;
import grp.pt.common.model.TableDes;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class DictionaryDAO {
	/**
	 * Stays null until setBaseDAO runs.
	 */
	private BaseDAO baseDAO;

	private static final String TABLE_TABLEMANAGE = "GAP_TABLE_MANAGER";

	private static final String TABLE_DICTIONARY = "GAP_SYS_DICTIONARY";

	Logger log = Logger.getLogger(DictionaryDAO.class.getName());

	private static final String TABLE_FIELD = "GAP_FIELD_MANAGER";

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * Draws the next value of sequence SEQ_GAP_SYS_TABLE_ID from the IdGen singleton;
	 * inertTableDes generates no id itself and takes it from td.getId().
	 */
	public long getTableDesNextVal() {
		return IdGen.getInstance().getNumId("SEQ_GAP_SYS_TABLE_ID");
	}

	public void inertTableDes(TableDes td) {
		String sqlString = "insert into GAP_TABLE_MANAGER(id,name,code,table_name,table_type,sys_id,system_id,create_user,create_date,last_ver,is_deleted,remark)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?)";
		// The code is bound to both the code and table_name columns, and sys_id to both sys_id and
		// system_id, so each of those column pairs holds equal values for rows inserted here.
		baseDAO.execute(sqlString, new Object[] { td.getId(), td.getName(), td.getCode(), td.getCode(), td.getTable_type(),
				td.getSys_id(), td.getSys_id(), td.getCreate_user(), td.getCreate_date(), td.getLast_ver(), td.getIs_deleted(),
				td.getRemark() });

	}

	public void editTableDes(TableDes tabledes) {
		String sql = "update GAP_TABLE_MANAGER set where table_id=?";
		// The update goes through updateData with every column name from getAllColumn followed by
		// "#id".
		baseDAO.updateData(TABLE_TABLEMANAGE, baseDAO.getAllColumn(TABLE_TABLEMANAGE) + "#id", tabledes);
	}

	public void deleteTableDes(long tableId) {
		String sql = "delete from GAP_TABLE_MANAGER where id=?";
		baseDAO.execute(sql, new Object[] { tableId });
	}

	public List<TableDes> findTableDesByCondition(String strCondition) {
		String sql = "select * from GAP_TABLE_MANAGER where 1=1";
		// The condition is appended as raw SQL, and " and " is added unless it already starts with
		// lowercase "and"; for example "name like 'A%'" gives "... where 1=1 and  name like 'A%'".
		if (strCondition != null && !"".equals(strCondition)) {
			strCondition = strCondition.trim();
			if (!strCondition.startsWith("and"))
				sql = sql + " and ";
			sql = sql + " " + strCondition;
		}
		List list = null;
		try {
			list = baseDAO.queryForList(sql, new TableMapper());
		} catch (Exception e) {
			log.error("查询失败");
		}
		return list;
	}
	
	public TableDes findTableByName(String tableName){
		String sql = "select * from GAP_TABLE_MANAGER where table_name=?";
		TableDes tableInfo = null;
		try {
			// Any exception is swallowed, so null is returned both when the query throws and when
			// queryForOne itself returns null.
			tableInfo = (TableDes) baseDAO.queryForOne(sql, new Object[] { tableName }, new TableMapper());
		} catch (Exception e) {
		}
		return tableInfo;
	}

	public void deleteFieldByTableId(long tableId) {
		String sql = "delete from GAP_FIELD_MANAGER where table_manager_id=?";
		baseDAO.execute(sql, new Object[] { tableId });
	}

	public void insertFieldDes(FieldDes fd) {
		String sql = "insert into GAP_FIELD_MANAGER(id,table_manager_id,field_name,field_cn_name,field_type,column_length,dec_len,is_primary_key,default_value,disp_order)"
				+ "values(?,?,?,?,?,?,?,?,?,?)";
		// Model names differ from the columns: field_code goes to field_name, field_name to
		// field_cn_name and dot_length to dec_len.
		baseDAO.execute(sql, new Object[] { fd.getField_id(), fd.getTable_id(), fd.getField_code(), fd.getField_name(),
				fd.getField_type(), fd.getField_length(), fd.getDot_length(), fd.getIs_primary(), fd.getDefault_value(),
				fd.getDisp_order() });
	}

	public List<FieldDes> findFieldsByTableId(long tableId) {
		String sql = "select * from GAP_FIELD_MANAGER where table_manager_id=?";
		// Unlike findTableDesByCondition, query exceptions propagate to the caller here.
		return baseDAO.queryForList(sql, new Object[] { tableId }, new TableFieldMapper());
	}

	public void deleteDictionary(String dictCode) {
		String sql = "delete from GAP_SYS_DICTIONARY where dict_code=?";
		baseDAO.execute(sql, new Object[] { dictCode });
	}

	public void insertDictionary(DictionaryInfo dictInfo) {
		String sql = "insert into GAP_SYS_DICTIONARY(dict_code,dict_name,field_type,field_length,dot_length,ele_code,dict_remark,ele_value)"
				+ "values(?,?,?,?,?,?,?,?)";
		baseDAO.execute(sql, new Object[] { dictInfo.getCode(), dictInfo.getName(), dictInfo.getField_type(),
				dictInfo.getField_length(), dictInfo.getDot_length(), dictInfo.getEle_code(), dictInfo.getRemark(),
				dictInfo.getEle_value() });
	}

	public DictionaryInfo findDictionaryByCode(String dictCode) {
		String sql = "select * from GAP_SYS_DICTIONARY where dict_code=?";
		return (DictionaryInfo) baseDAO.queryForOne(sql, new Object[] { dictCode }, new DictionaryMapper());
	}

	public List<DictionaryInfo> findDictionaryByCondtion(String strCondition) {
		String sql = "select * from GAP_SYS_DICTIONARY where 1=1";
		// Builds the condition by the same rule as findTableDesByCondition, but query failures
		// propagate instead of returning null.
		if (strCondition != null && !"".equals(strCondition)) {
			strCondition = strCondition.trim();
			if (!strCondition.startsWith("and"))
				sql = sql + " and ";
			sql = sql + " " + strCondition;
		}
		return baseDAO.queryForList(sql, new DictionaryMapper());

	}
}
