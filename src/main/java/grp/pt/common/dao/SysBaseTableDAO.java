/*
 * Implements ITableDAO against the DB2 system catalogs. It lists the tables of the current schema
 * from syscat.tables and describes a table's columns from sysibm.syscolumns, turning each column
 * into a FieldDTO. It also reads and clears the gap_sys_table registry, which is kept per system.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.SysTableMapper;
import grp.pt.common.dao.mapper.TableDTOMapper;
import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;
import grp.pt.util.BaseDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SysBaseTableDAO implements ITableDAO{

	private static final String FIELD_TYPE_DB2_NUMBER = "NUMERIC";
    private static final String FIELD_TYPE_DB2_STRING = "VARCHAR";
    private static final String FIELD_TYPE_DB2_DATE = "DATETIME";
	private static final String FIELD_TYPE_DB2_SMALLINT = "INT";
    private static final String FIELD_MUST_ORACLE_YES = "Y";
	private BaseDAO baseDAO;
	
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	public void createNewTable(TableDTO tableDTO){
		
	}
	public void deteleSysTables(long sysId) {
		// Removes all registry rows of one system.
		String sql = "delete from gap_sys_table where sys_id=?";
		baseDAO.execute(sql, new Object[]{new Long(sysId)});	
	}
	public List<TableDTO> findSysTables() {
		
		String sql = "select * from gap_sys_table";
		return baseDAO.queryForList(sql, new SysTableMapper());
	}
	public TableDTO findTableByName(String tableName) {
		return null;
	}
	public List<TableDTO> getAllTable() {
		// Returns only base tables (type 'T') in the current schema, and the table name also fills
		// table_cname.
		String sql = "select tabname table_name, tabname table_cname, type table_type  from syscat.tables where tabschema = current schema and type='T'";
		return baseDAO.queryForList(sql,new TableDTOMapper());
	}
	
	public List<FieldDTO> findTableFields(String tableName) {
		if(tableName == null)
			return null;
		// Upper-cased because DB2 stores unquoted table names in upper case in its catalog.
		tableName = tableName.toUpperCase();
		// decode flips the catalog's nulls flag: a nullable column ('Y') gives is_must 'N', and a
		// NOT NULL column gives 'Y'. keyseq is set only for primary-key columns, so a non-null
		// value marks one of them.
		String sql = "select name field_name, remarks field_cname, coltype field_type, length field_length, length pricision_length,scale dot_length, decode(nulls,'Y','N','Y') is_must, default default_value, colno disp_order,null data_format,keyseq is_primary from sysibm.syscolumns where tbname = ?";
		List<Map> resultList = baseDAO.queryForList(sql, new Object[]{tableName});
		// A null name or a table with no columns returns null rather than an empty list.
		if(resultList == null || resultList.size() == 0)
			return null;
		List<FieldDTO> fieldList = new ArrayList<FieldDTO>();
		for(int i = 0 ;i < resultList.size() ;i++){
			FieldDTO field = new FieldDTO();
			if(resultList.get(i).get("field_name") != null)
				field.setField_name(resultList.get(i).get("field_name").toString()); 
			if(resultList.get(i).get("field_cname") != null)
				field.setField_cname(resultList.get(i).get("field_cname").toString());
			if(resultList.get(i).get("data_format") != null)
				field.setData_format(resultList.get(i).get("data_format").toString());
			if(resultList.get(i).get("default_value") != null)
				field.setDefault_value(resultList.get(i).get("default_value").toString());
			if(resultList.get(i).get("disp_order") != null)
				field.setDisp_order(Integer.parseInt(resultList.get(i).get("disp_order").toString()));
			if(resultList.get(i).get("dot_length") != null)
				field.setDot_length(Integer.parseInt(resultList.get(i).get("dot_length").toString()));
			// Both aliases read the same length column, so pricision_length is used whenever it is
			// present.
			if(resultList.get(i).get("pricision_length")!= null)
				field.setField_length(Integer.parseInt(resultList.get(i).get("pricision_length").toString()));
			else
				if(resultList.get(i).get("field_length")!= null)
					field.setField_length(Integer.parseInt(resultList.get(i).get("field_length").toString()));
			// coltype is a fixed-width column padded with blanks, hence trim. NUMERIC maps to 0,
			// VARCHAR to 1 and DATETIME to 2, and any other coltype leaves field_type at the
			// FieldDTO default.
			String fieldType = resultList.get(i).get("field_type").toString().trim();
			if(FIELD_TYPE_DB2_NUMBER.equals(fieldType))
				field.setField_type(0);
			if(FIELD_TYPE_DB2_STRING.equals(fieldType))
				field.setField_type(1);
			if(FIELD_TYPE_DB2_DATE.equals(fieldType))
				field.setField_type(2);
			// Because of the decode in the query, 'Y' here means the column is NOT NULL, which
			// gives is_must 1.
			String isMust = resultList.get(i).get("is_must").toString();
            if(FIELD_MUST_ORACLE_YES.equals(isMust))
                field.setIs_must(1);
			else
				field.setIs_must(0);
			if(resultList.get(i).get("is_primary") != null)
				field.setIs_primary(1);
			fieldList.add(field);
		}
		return fieldList;
	}
	public boolean isTableExist(String tableName) {
		return false;
	}
	public void saveSysTables(long sysId, List<TableDTO> sysTables) {
	
	}
	public void updateTableStruct(String tableName, List<FieldDTO> addFieldList, List<FieldDTO> modifyFieldList) {
	}
}
