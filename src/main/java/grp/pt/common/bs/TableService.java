/*
 * Sends table-metadata work to one of three injected ITableDAO instances, picked on each call by
 * getTableDAO from the database type DatabaseUtils reports. saveTableInfo does the main work. For
 * an existing table it loads the stored definition through loadTableByName, sorts the submitted
 * fields into new and changed lists by case-insensitive name, and passes them to
 * updateTableStruct. A table that is absent is created whole. Views and nameless tables are
 * skipped.
 */
package grp.pt.common.bs;

import grp.pt.common.ITableService;
import grp.pt.common.dao.ITableDAO;
import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableService implements ITableService {
	private ITableDAO oracleTableDAO;
	private ITableDAO db2TableDAO;
	private ITableDAO sysbaseTableDAO;

	public ITableDAO getSysbaseTableDAO() {
		return sysbaseTableDAO;
	}

	public void setSysbaseTableDAO(ITableDAO sysbaseTableDAO) {
		this.sysbaseTableDAO = sysbaseTableDAO;
	}

	public ITableDAO getOracleTableDAO() {
		return oracleTableDAO;
	}

	public void setOracleTableDAO(ITableDAO oracleTableDAO) {
		this.oracleTableDAO = oracleTableDAO;
	}

	public ITableDAO getDb2TableDAO() {
		return db2TableDAO;
	}

	public void setDb2TableDAO(ITableDAO db2TableDAO) {
		this.db2TableDAO = db2TableDAO;
	}

	/**
	 * 取表处理类
	 */
	public ITableDAO getTableDAO() {
		// The handler is resolved again on each call rather than cached, so every public method
		// follows the current local database type.
		int dbNum = DatabaseUtils.findLocalDB();

		if (DatabaseUtils.ORACLE_DB == dbNum) {
			return oracleTableDAO;
		} else if (DatabaseUtils.DB2_DB == dbNum) {
			return db2TableDAO;
		} else if (DatabaseUtils.SYSBASE_DB == dbNum) {
			return sysbaseTableDAO;
		}
		// For any other database type no handler matches and null is returned.
		return null;

	}

	@Override
	public List getAllTable(Session userSession) {
		return getTableDAO().getAllTable();
	}

	@Override
	public List getSysTables(Session userSession) {
		return getTableDAO().findSysTables();
	}

	/**
	 * 保存系统表
	 */
	@Override
	public void saveSysTables(long sysId, List<TableDTO> sysTables) {
		// Existing entries for sysId are deleted first, so sysTables replaces the stored list
		// rather than adding to it.
		getTableDAO().deteleSysTables(sysId);
		getTableDAO().saveSysTables(sysId, sysTables);
	}

	/**
	 * 按表名读取表信息
	 */
	@Override
	public TableDTO loadTableByName(Session session, String tableName) {
		if (tableName == null || tableName.length() == 0) {
			return null;
		}

		TableDTO tableDto = getTableDAO().findTableByName(tableName);

		if (tableDto != null) {
			// Fields are read in a separate query and attached only when the table row was found.
			tableDto.setFieldList(getTableDAO().findTableFields(tableName));
		}

		return tableDto;
	}

	@Override
	public void saveTableInfo(Session userSession, TableDTO tableDto) {
		if (tableDto == null) {
			return;
		}
		// 如果是视图，则不操作
		if ("VIEW".equals(tableDto.getTable_type())) {
			return;
		}

		// 已存在表时统一使用DIFF对比表
		String tableName = tableDto.getTable_name();
		// 表名不能为空
		if (tableName == null || tableName.length() == 0) {
			return;
		}

		// 如果存在先与数据库中存在的进行比对
		if (isTableExist(tableName)) {

			// 取数据库中原始的表信息
			TableDTO dbTable = loadTableByName(userSession, tableName);

			List<FieldDTO> preFieldList = tableDto.getFieldList();

			if (dbTable == null) {
				// 若编辑前的服务器表信息为空,则进行全表创建

				Collections.sort(preFieldList);
				// preFieldList was sorted in place just above, so the fields go to createNewTable
				// in FieldDTO natural order.
				getTableDAO().createNewTable(tableDto);

				return;
			}

			List<FieldDTO> dbFieldList = dbTable.getFieldList();
			List<FieldDTO> addFieldList = new ArrayList<FieldDTO>();
			List<FieldDTO> modifyFieldList = new ArrayList<FieldDTO>();

			// Each submitted field is looked up among the database fields by case-insensitive
			// name.
			for (int i = 0; i < preFieldList.size(); i++) {
				FieldDTO preField = preFieldList.get(i);

				boolean isExist = false;
				// 查找的字段是否存在
				for (int j = 0; j < dbFieldList.size(); j++) {
					FieldDTO dbField = dbFieldList.get(j);
					if (dbField.getField_name().equalsIgnoreCase(preField.getField_name())) {
						isExist = true;
					}

					// A name match whose equals() differs marks the field modified and stops the
					// scan. For example, submitted AMOUNT against stored amount with another
					// length goes to modifyFieldList. An identical match only sets isExist, and a
					// name with no match goes to addFieldList.
					if (isExist && dbField.getField_name().equalsIgnoreCase(preField.getField_name())
							&& !preField.equals(dbField)) {
						// 存在但字段属性不相同的
						modifyFieldList.add(preField);
						break;
					}
				}

				// 字段不存在
				if (!isExist) {
					addFieldList.add(preField);
				}

			}

			// Fields that exist only in the database land in neither list, so updateTableStruct is
			// never asked to drop them.
			Collections.sort(addFieldList);
			Collections.sort(modifyFieldList);

			getTableDAO().updateTableStruct(tableName, addFieldList, modifyFieldList);
		}
		// 创建表
		else {
			// A missing table is created from tableDto as submitted, without the sort used in the
			// branch above.
			getTableDAO().createNewTable(tableDto);
		}
	}

	@Override
	public boolean isTableExist(String tableName) {
		return getTableDAO().isTableExist(tableName);
	}

	@Override
	public List<FieldDTO> loadTableInfo(Session userSession, TableDTO tableDto) {
		if (tableDto == null) {
			return null;
		}

		String tableName = tableDto.getTable_name();

		if (tableName == null || tableName.length() == 0) {
			return null;
		}

		// Only the table name from tableDto is used, and the field list is read fresh from the
		// database.
		return getTableDAO().findTableFields(tableName);
	}

}
