/*
 * Reads and changes table structure in an Oracle schema through BaseDAO, and stores per-system
 * table lists in gap_sys_table. Column metadata from the current user's dictionary views is mapped
 * into FieldDTO objects with numeric type codes 0 to 4. createNewFieldSql turns those same codes
 * back into column definitions. createNewTable and updateTableStruct collect one CREATE or ALTER
 * statement plus COMMENT ON statements into a list and run it as a single batch inside the
 * ISmalTrans callback, so both setters must be called before these methods are used.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.SysTableMapper;
import grp.pt.common.dao.mapper.TableDTOMapper;
import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * 描述：Oracle实现的ITableDAO接口
 * </p>
 * 
 */
public class OracleTableDAO implements ITableDAO {
	/**
	 * Compared by exact string equality against user_tab_cols.data_type; a type not listed in
	 * these constants, such as CHAR or TIMESTAMP, leaves the field type at FieldDTO's initial
	 * value.
	 */
	private static final String FIELD_TYPE_ORACLE_NUMBER = "NUMBER";

	private static final String FIELD_TYPE_ORACLE_STRING = "VARCHAR2";

	private static final String FIELD_TYPE_ORACLE_DATE = "DATE";

	private static final String FIELD_TYPE_ORACLE_DECIMAL = "DECIMAL";

	private static final String FIELD_TYPE_ORACLE_BLOB = "BLOB";

	/**
	 * The query inverts nullable with decode, so a column declared NOT NULL arrives here as "Y".
	 */
	private static final String FIELD_MUST_ORACLE_YES = "Y";

	private BaseDAO baseDAO;

	/**
	 * Null until setSmallTransService is called; createNewTable and updateTableStruct run their
	 * DDL batches through its notSupportedTransExecute.
	 */
	private ISmalTrans smallTransService;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public List<TableDTO> findSysTables() {
		String sql = "select * from gap_sys_table";
		return this.baseDAO.queryForList(sql, new SysTableMapper());
	}

	/**
	 * Removes every gap_sys_table row for this sys_id; calling it before saveSysTables replaces a
	 * system's whole table list.
	 */
	public void deteleSysTables(long sysId) {
		String sql = "delete from gap_sys_table where sys_id=?";
		this.baseDAO.execute(sql, new Object[] { sysId });
	}

	/**
	 * Inserts one row per TableDTO as a separate execute call, in list order; an empty list
	 * inserts nothing.
	 */
	public void saveSysTables(long sysId, List<TableDTO> sysTables) {
		String sql = "insert into gap_sys_table(sys_id,table_name,table_cname,table_type) values(?,?,?,?)";
		for (int i = 0; i < sysTables.size(); i++) {
			TableDTO tableDto = sysTables.get(i);
			this.baseDAO.execute(sql, new Object[] { sysId, tableDto.getTable_name(), tableDto.getTable_cname(),
					tableDto.getTable_type() });
		}
	}

	public List<TableDTO> getAllTable() {
		// Names starting with BIN$ belong to dropped tables kept in Oracle's recycle bin.
		// user_tab_comments also lists views, whose table_type is VIEW.
		String sql = "select table_name, comments table_cname, table_type from user_tab_comments where table_name not like 'BIN$%'";
		return this.baseDAO.queryForList(sql, new TableDTOMapper());
	}

	public TableDTO findTableByName(String tableName) {
		TableDTO tableDto = null;
		String sql = "select table_name, comments table_cname, table_type from user_tab_comments where table_name=?";
		// Unquoted Oracle identifiers are stored upper-case in the dictionary, hence the
		// upper-casing. The first row is returned, or null when no row matches.
		List<TableDTO> tableList = this.baseDAO.queryForList(sql, new Object[] { tableName.toUpperCase() },
				new TableDTOMapper());
		if (tableList != null && tableList.size() > 0) {
			tableDto = tableList.get(0);
		}
		return tableDto;
	}

	public List<FieldDTO> findTableFields(String tableName) {
		if (tableName == null) {
			return null;
		}
		tableName = tableName.toUpperCase();
		// Joins each column with its comment by table and column name. decode turns nullable 'Y'
		// into is_must 'N' and anything else into 'Y'. data_precision is null for character and
		// date columns.
		String sql = " select col.column_name field_name, "
				+ " c_com.comments      field_cname, "
				+ " col.data_type       field_type, "
				+ " col.data_length     field_length, "
				+ " col.data_precision     pricision_length, "
				+ " col.data_scale  	dot_length, "
				+ " decode(col.nullable,'Y','N','Y')        is_must, "
				+ " col.data_default    default_value, "
				+ " col.column_id       disp_order, "
				+ " col.data_type_mod   data_format "
				+ " from user_tab_cols col , "
				+ " user_col_comments c_com "
				+ " where "
				+ " col.column_name = c_com.column_name and col.table_name=c_com.table_name "
				+ " and c_com.table_name =? ";

		// A null or empty result returns null rather than an empty list, so callers must check for
		// null.
		List<Map> resultList = this.baseDAO.queryForList(sql, new Object[] { tableName });
		if (resultList == null || resultList.size() == 0) {
			return null;
		}
		List<FieldDTO> fieldList = new ArrayList<FieldDTO>();
		for (int i = 0; i < resultList.size(); i++) {
			FieldDTO field = new FieldDTO();
			if (resultList.get(i).get("field_name") != null) {
				field.setField_name(resultList.get(i).get("field_name").toString());
			}
			if (resultList.get(i).get("field_cname") != null) {
				field.setField_cname(resultList.get(i).get("field_cname").toString());
			}
			if (resultList.get(i).get("data_format") != null) {
				field.setData_format(resultList.get(i).get("data_format").toString());
			}
			if (resultList.get(i).get("default_value") != null) {
				field.setDefault_value(resultList.get(i).get("default_value").toString());
			}
			if (resultList.get(i).get("disp_order") != null) {
				field.setDisp_order(Integer.parseInt(resultList.get(i).get("disp_order").toString()));
			}
			if (resultList.get(i).get("dot_length") != null) {
				field.setDot_length(Integer.parseInt(resultList.get(i).get("dot_length").toString()));
			}
			// Precision wins over byte length. A NUMBER(10,2) column stores 10 here, not its
			// data_length of 22. A VARCHAR2(50) has no precision, so 50 comes from data_length.
			if (resultList.get(i).get("pricision_length") != null) {
				field.setField_length(Integer.parseInt(resultList.get(i).get("pricision_length").toString()));
			} else if (resultList.get(i).get("field_length") != null) {
				field.setField_length(Integer.parseInt(resultList.get(i).get("field_length").toString()));
			}
			// 字段类型：0数值，1字符，2日期，3小数，4BLOB
			String fieldType = resultList.get(i).get("field_type").toString();
			if (FIELD_TYPE_ORACLE_NUMBER.equals(fieldType)) {
				field.setField_type(0);
			}
			if (FIELD_TYPE_ORACLE_STRING.equals(fieldType)) {
				field.setField_type(1);
			}
			if (FIELD_TYPE_ORACLE_DATE.equals(fieldType)) {
				field.setField_type(2);
			}
			if (FIELD_TYPE_ORACLE_BLOB.equals(fieldType)) {
				field.setField_type(4);
			}
			if (FIELD_TYPE_ORACLE_DECIMAL.equals(fieldType)) {
				field.setField_type(3);
			}
			// is_must 1 means the column is declared NOT NULL.
			String isMust = resultList.get(i).get("is_must").toString();
			if (FIELD_MUST_ORACLE_YES.equals(isMust)) {
				field.setIs_must(1);
			} else {
				field.setIs_must(0);
			}
			fieldList.add(field);
		}
		// Lists the columns of the table's primary key constraint (type 'P'). Each one flags the
		// FieldDTO with the same name, so a composite key flags several fields.
		String primarySql = " select ucc.table_name      table_name, "
				+ " ucc.column_name     field_name, "
				+ " con.constraint_type is_primary "
				+ " from user_cons_columns ucc, user_constraints con "
				+ " where ucc.constraint_name = con.constraint_name "
				+ " and con.constraint_type = 'P' "
				+ " and con.owner = ucc.owner "
				+ " and ucc.table_name = ?";
		List<Map> primaryList = this.baseDAO.queryForList(primarySql, new Object[] { tableName });
		if (primaryList != null && primaryList.size() > 0) {
			int primaryLen = primaryList.size();
			for (int i = 0; i < primaryLen; i++) {
				String fieldName = primaryList.get(i).get("field_name").toString();
				for (int j = 0; j < fieldList.size(); j++) {
					FieldDTO curField = fieldList.get(j);
					if (fieldName.equals(curField.getField_name())) {
						curField.setIs_primary(1);
					}
				}
			}
		}
		return fieldList;
	}

	/**
	 * Returns without effect for a null DTO or an empty field list. Otherwise it builds CREATE
	 * TABLE from createNewFieldSql, adds the table and column comments, and runs them all as one
	 * batch.
	 */
	public void createNewTable(TableDTO tableDTO) {
		if (tableDTO == null) {
			return;
		}
		List<FieldDTO> fieldList = tableDTO.getFieldList();
		if (fieldList == null || fieldList.size() == 0) {
			return;
		}
		StringBuffer sql = new StringBuffer();
		// Identifiers cannot be bound as parameters, so the table name and every column name pass
		// checkIdentifier before being put into the DDL text.
		sql.append("CREATE TABLE ").append(checkIdentifier(tableDTO.getTable_name())).append(" ( ");
		String fieldSql = createNewFieldSql(tableDTO.getFieldList());
		sql.append(" ").append(fieldSql);
		sql.append(" ) ");
		// Declared final so the anonymous callback below can read it.
		final List<String> sqlList = new ArrayList<String>();
		sqlList.add(sql.toString());
		sqlList.addAll(combineTableComments(tableDTO));

		try {
			this.smallTransService.notSupportedTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					String[] sqlArray = new String[sqlList.size()];
					sqlArray = sqlList.toArray(sqlArray);
					baseDAO.batchExcuteSql(sqlArray);
				}
			});
		} catch (Exception e) {
			// Only the message of the failure is kept; the original exception is not attached as a
			// cause.
			throw new CommonException("", e.getMessage());
		}

	}

	/**
	 * Both lists are dereferenced before any null check, so callers pass empty lists rather than
	 * null. A missing table is created from the added and modified fields together.
	 */
	public void updateTableStruct(String tableName, List<FieldDTO> addFieldList, List<FieldDTO> modifyFieldList) {
		if (tableName == null || tableName.length() == 0) {
			return;
		}
		if (!isTableExist(tableName)) { // 表的结构改变的时候，表不存在的时候，直接建表，而不是更改表的结构
			TableDTO tableDTO = new TableDTO(); // 要添加的表的对象
			List<FieldDTO> fieldList = new ArrayList<FieldDTO>(); // 取得列的对象
			fieldList.addAll(addFieldList);
			fieldList.addAll(modifyFieldList);
			tableDTO.setTable_name(tableName);
			tableDTO.setFieldList(fieldList);
			createNewTable(tableDTO);

		} else { // 表存在的时候，修改表的结构
			StringBuffer sql = new StringBuffer();
			List<FieldDTO> allFields = new ArrayList<FieldDTO>();
			// With both lists empty, the statement would be a bare ALTER TABLE, so nothing is run.
			if (addFieldList.size() == 0 && modifyFieldList.size() == 0) {
				return;
			}

			// With whitespace normalised, adding AMT (type 0, 10, 2) and modifying NAME (type 1,
			// 50) on table T yields ALTER TABLE T ADD ( AMT NUMBER ( 10 , 2 ) ) MODIFY ( NAME
			// VARCHAR2 ( 50 ) ).
			sql.append(" ALTER TABLE ").append(checkIdentifier(tableName));
			if (addFieldList != null && addFieldList.size() != 0) {
				sql.append(" ADD ").append(" ( ");
				String addFieldSql = createNewFieldSql(addFieldList);
				sql.append(" ").append(addFieldSql).append(" ) ");
				allFields.addAll(addFieldList);
			}
			if (modifyFieldList != null && modifyFieldList.size() != 0) {
				sql.append(" MODIFY ( ");
				String modifySql = createNewFieldSql(modifyFieldList);
				sql.append(" ").append(modifySql).append(" ) ");
				allFields.addAll(modifyFieldList);
			}
			final List<String> sqlList = new ArrayList<String>();
			sqlList.add(sql.toString());
			sqlList.addAll(combineFieldsComments(allFields, tableName));
			try {
				this.smallTransService.notSupportedTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						String[] sqlArray = new String[sqlList.size()];
						sqlArray = sqlList.toArray(sqlArray);
						baseDAO.batchExcuteSql(sqlArray);
					}
				});
			} catch (Exception e) {
				throw new CommonException("", e.getMessage());
			}
		}
	}

	/**
	 * The name is upper-cased and looked up in user_tables. Any query exception is reported as
	 * false, which sends updateTableStruct down the CREATE TABLE path.
	 */
	public boolean isTableExist(String tableName) {
		String tempTableName = "";
		tempTableName = tableName.toUpperCase();
		String sql = "select table_name from user_tables where table_name = ? ";
		List list = null;
		try {
			list = this.baseDAO.queryForList(sql, new Object[] { tempTableName });
		} catch (Exception e) {
			return false;
		}

		if (list != null && list.size() > 0) {
			return true;
		} else{
			return false;
		}

	}

	/**
	 * Emits one COMMENT ON TABLE when table_cname is set, and one COMMENT ON COLUMN per field
	 * whose field_cname is set. Single quotes are doubled, so the text it's is written as 'it''s'.
	 */
	private List<String> combineTableComments(TableDTO table) {
		List<String> resultList = new ArrayList<String>();
		String sql = "";
		if (table.getTable_cname() != null) {
			sql = " COMMENT ON TABLE " + table.getTable_name() + " IS '" + table.getTable_cname().replace("'", "''")
					+ "'";
			resultList.add(sql);
		}
		List<FieldDTO> fieldList = table.getFieldList();
		int len = fieldList.size();
		FieldDTO field = null;
		for (int i = 0; i < len; i++) {
			field = fieldList.get(i);
			if (field.getField_cname() != null) {
				sql = " COMMENT ON COLUMN " + table.getTable_name() + "." + field.getField_name() + " IS '"
						+ field.getField_cname().replace("'", "''") + "'";
				resultList.add(sql);
			}
		}
		return resultList;
	}

	/**
	 * Builds the same column comments as combineTableComments, but for the listed fields of an
	 * existing table.
	 */
	private List<String> combineFieldsComments(List<FieldDTO> fieldList, String tableName) {
		List<String> resultList = new ArrayList<String>();
		String sql = "";
		int len = fieldList.size();
		FieldDTO field = null;
		for (int i = 0; i < len; i++) {
			field = fieldList.get(i);
			if (field.getField_cname() != null) {
				sql = " COMMENT ON COLUMN " + tableName + "." + field.getField_name() + " IS '"
						+ field.getField_cname().replace("'", "''") + "'";
				resultList.add(sql);
			}
		}
		return resultList;
	}

	/**
	 * Returns comma-separated column definitions. A type code outside 0 to 4 emits no type
	 * keyword. With two fields ID (type 0, 10, 0, primary, must) and CODE (type 1, 20, primary),
	 * primaryCount is 2, so the result reads ID NUMBER ( 10 , 0 ) NOT NULL , CODE VARCHAR2 ( 20 )
	 * , PRIMARY KEY ( ID,CODE ).
	 */
	private String createNewFieldSql(List<FieldDTO> fieldList) {
		StringBuffer sql = new StringBuffer();
		StringBuffer primaryKeys = new StringBuffer();
		// This first pass counts primary fields. It decides between an inline PRIMARY KEY (exactly
		// one) and a table-level key clause (two or more).
		int primaryCount = 0;
		for (int i = 0; i < fieldList.size(); i++) {
			if (fieldList.get(i).getIs_primary() == 1) {
				primaryCount++;
			}
		}
		for (int i = 0; i < fieldList.size(); i++) {
			FieldDTO field = fieldList.get(i);
			sql.append(checkIdentifier(field.getField_name()));
			int fieldType = field.getField_type();
			switch (fieldType) {
			case 0: // 数值
				sql.append(" NUMBER ( ").append(field.getField_length()).append(" , ").append(field.getDot_length())
						.append(" ) ");
				break;
			case 1: // 字符
				sql.append(" VARCHAR2 ( ").append(field.getField_length()).append(" ) ");
				break;
			case 2: // 日期
				sql.append(" DATE ");
				break;
			case 3: // 小数
				sql.append(" DECIMAL( ").append(field.getField_length()).append(" , ").append(field.getDot_length())
						.append(" ) ");
				break;
			case 4: // BLOB
				sql.append(" BLOB ");
				break;
			}
			if (field.getIs_primary() == 1) {
				if (primaryCount == 1) {
					sql.append(" PRIMARY KEY ");
				} else {
					primaryKeys.append(checkIdentifier(field.getField_name())).append(",");
				}
			}
			if (field.getIs_must() == 1) {
				sql.append(" NOT NULL ");
			}
			String defaultValue = field.getDefault_value();
			// The default is always written as a quoted literal, so 0 becomes DEFAULT '0', and
			// Oracle converts it implicitly for numeric columns.
			if (defaultValue != null && defaultValue.length() != 0) {
				sql.append(" DEFAULT ").append("'");
				sql.append(defaultValue.replace("'", "''")).append("'");
			}
			sql.append(",");
		}
		// Drops the comma after the last collected key name before wrapping the names in the
		// table-level PRIMARY KEY clause.
		if (primaryKeys.length() > 0) {
			primaryKeys.deleteCharAt(primaryKeys.length() - 1);
			sql.append(" PRIMARY KEY ( ").append(primaryKeys).append(" ),");
		}
		// Drops the trailing comma left by the last entry. An empty list would make this throw,
		// so callers check for emptiness first.
		sql.deleteCharAt(sql.length() - 1);

		return sql.toString();
	}

	/**
	 * Accepts a name that starts with a letter and continues only with letters, digits, _, $ or #.
	 * Null, empty or any other name throws CommonException. Character.isLetter also accepts
	 * non-ASCII letters. The name is returned unchanged so it can be appended inline.
	 */
	private static String checkIdentifier(String name) {
		if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0))) {
			throw new CommonException("", "非法的名称: " + name);
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#')) {
				throw new CommonException("", "非法的名称: " + name);
			}
		}
		return name;
	}

	public ISmalTrans getSmallTransService() {
		return smallTransService;
	}

	public void setSmallTransService(ISmalTrans smallTransService) {
		this.smallTransService = smallTransService;
	}

}
