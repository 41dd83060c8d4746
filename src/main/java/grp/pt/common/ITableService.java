/*
 * Declares access to table metadata as TableDTO and FieldDTO objects: listing tables, storing a
 * system's table list, loading and saving one table's details, and testing whether a table name
 * exists. getTableDAO hands the underlying ITableDAO to callers. getAllTable and getSysTables
 * return raw Lists, so callers must cast the elements.
 */
package grp.pt.common;

import grp.pt.common.dao.ITableDAO;
import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.TableService.
 */
public interface ITableService {

	public ITableDAO getTableDAO();

	public List getAllTable(Session userSession);

	public List getSysTables(Session userSession);

	public void saveSysTables(long sysId, List<TableDTO> sysTables);

	public TableDTO loadTableByName(Session session, String tableName);

	public void saveTableInfo(Session userSession, TableDTO tableDto);

	public boolean isTableExist(String tableName);

	public List<FieldDTO> loadTableInfo(Session userSession, TableDTO tableDto);
}
