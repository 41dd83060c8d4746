/*
 * Declares table metadata operations: listing and replacing the tables registered for a system,
 * reading a table and its fields, creating a table, changing its structure from an old to a new
 * field list, and checking existence.
 */
package grp.pt.common.dao;

import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;

import java.util.List;

public interface ITableDAO {
	public List<TableDTO> findSysTables();

	public void deteleSysTables(long sysId);

	public void saveSysTables(long sysId, List<TableDTO> tables);

	public List<TableDTO> getAllTable();

	public TableDTO findTableByName(String tableName);

	public List<FieldDTO> findTableFields(String tableName);

	public void createNewTable(TableDTO dto);

	public void updateTableStruct(String tableName, List<FieldDTO> uoldList,
			List<FieldDTO> uList);

	public boolean isTableExist(String tableName);

}
