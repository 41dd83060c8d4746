/*
 * Answers the ITableDAO table and column questions from the DB2 catalog views syscat.tables and
 * sysibm.syscolumns, and keeps system-to-table registrations in gap_sys_table. findTableByName and
 * getAllTable map catalog rows through TableDTOMapper, using the table name as both name and
 * display name. findTableFields reads the column catalog as maps and converts each row into a
 * FieldDTO, turning DB2 type names into numeric type codes and the nullability flag into a
 * required flag.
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

/**
 * 查询db2数据库表逻辑
 */
public class DB2TableDAO implements ITableDAO{
    //DB2数据库字段字符串类型
    private static final String FIELD_TYPE_DB2_NUMBER ="INTEGER";
    /**
     * findTableFields maps these trimmed coltype names to type codes: FIELD_TYPE_DB2_NUMBER gives
     * 0, FIELD_TYPE_DB2_STRING 1 and FIELD_TYPE_DB2_DATE 2.
     */
    private static final String FIELD_TYPE_DB2_STRING ="VARCHAR";
    private static final String FIELD_TYPE_DB2_DATE ="TIMESTMP";
    private static final String FIELD_TYPE_DB2_SMALLINT ="SMALLINT";
    //必填字段标识值Y
    private static final String FIELD_MUST_ORACLE_YES ="Y";
    
    private BaseDAO baseDAO;

    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Override
    public void createNewTable(TableDTO tableDTO) {
        
    }

    @Override
    public void deteleSysTables(long sysId) {
        String sql="delete from gap_sys_table where sys_id=?";
        // Removes every registration row of the given system.
        baseDAO.execute(sql,new Object[]{sysId});
        
    }

    @Override
    public List<TableDTO> findSysTables() {
        String sql="select * from gap_sys_table";
        return baseDAO.queryForList(sql, new SysTableMapper());
    }

    @Override
    public TableDTO findTableByName(String tableName) {
        TableDTO tableDto=null;
        String sql="select tabname table_name, tabname table_cname, type table_type  from syscat.tables where tabname = ?";
        // The name is upper-cased because DB2 stores unquoted names in upper case; the lookup is
        // not restricted to a schema, and only the first match is returned, or null when none is
        // found.
        List<TableDTO> tableList=baseDAO.queryForList(sql, new Object[]{tableName.toUpperCase()}, new TableDTOMapper());
        if(tableList!=null&&tableList.size()>0){
            tableDto=tableList.get(0);
        }
       return tableDto;
    }

    @Override
    public List<TableDTO> getAllTable() {
        // Only base tables (type 'T') in the connection's current schema are listed.
        String sql="select tabname table_name, tabname table_cname, type table_type  from syscat.tables where tabschema = current schema and type='T'";
        return baseDAO.queryForList(sql, new TableDTOMapper());
    }

    @Override
    public List<FieldDTO> findTableFields(String tableName) {
        // A null name and a table without catalog columns both give null rather than an empty
        // list.
        if(tableName==null){
            return null;
        }
        tableName=tableName.toUpperCase();
        // NULLS is 'Y' for nullable columns, so decode turns it round: is_must is 'Y' for NOT NULL
        // columns. LENGTH fills the length and precision aliases, SCALE the decimal places.
        String sql = "select name field_name, remarks field_cname, coltype field_type, length field_length, length pricision_length,scale dot_length, decode(nulls,'"+FIELD_MUST_ORACLE_YES+"','N','Y') is_must, default default_value, colno disp_order,keyseq is_primary from sysibm.syscolumns where tbname = ?";
        List<Map> resultList=baseDAO.queryForList(sql, new Object[]{tableName});
        if(resultList==null||resultList.size()==0){
            return null;
        }
        List<FieldDTO> fieldList=new ArrayList<FieldDTO>();
        // Each catalog value is copied only when non-null, so absent values keep the FieldDTO
        // defaults.
        for(int i=0;i<resultList.size();i++){
            FieldDTO field=new FieldDTO();
            if(resultList.get(i).get("field_name")!=null){
                field.setField_name(resultList.get(i).get("field_name").toString());
            }
            if(resultList.get(i).get("field_cname")!=null){
                field.setField_cname(resultList.get(i).get("field_cname").toString());
            }
            if(resultList.get(i).get("data_format")!=null){
                field.setData_format(resultList.get(i).get("data_format").toString());
            }
            if(resultList.get(i).get("default_value")!=null){
                field.setDefault_value(resultList.get(i).get("default_value").toString());
            }
            if(resultList.get(i).get("disp_order")!=null){
                field.setDisp_order(Integer.parseInt(resultList.get(i).get("disp_order").toString()));
            }
            if(resultList.get(i).get("dot_length")!=null){
                field.setDot_length(Integer.parseInt(resultList.get(i).get("dot_length").toString()));
            }
            // Both length aliases carry LENGTH, so the value from pricision_length is used
            // whenever it is non-null and field_length is only a fallback.
            if(resultList.get(i).get("pricision_length")!=null){
                field.setField_length(Integer.parseInt(resultList.get(i).get("pricision_length").toString()));
            }else if(resultList.get(i).get("field_length")!=null){
                field.setField_length(Integer.parseInt(resultList.get(i).get("field_length").toString()));
            }
            // field_type must be non-null here; a type name matching none of the three constants
            // leaves the default type code.
            String fieldType=resultList.get(i).get("field_type").toString().trim();
            if(FIELD_TYPE_DB2_NUMBER.equals(fieldType)){
                field.setField_type(0);
            }
            if(FIELD_TYPE_DB2_STRING.equals(fieldType)){
                field.setField_type(1);
            }
            if(FIELD_TYPE_DB2_DATE.equals(fieldType)){
                field.setField_type(2);
            }
            String isMust=resultList.get(i).get("is_must").toString();
            // Through the decode, a NOT NULL column has NULLS 'N', yields is_must 'Y' and is
            // stored as 1; a nullable column is stored as 0.
            if(FIELD_MUST_ORACLE_YES.equals(isMust)){
                field.setIs_must(1);
            }else{
                field.setIs_must(0);
            }
            // KEYSEQ is non-null only for primary key columns, so any value marks the field
            // primary, whatever its position in the key.
            if(resultList.get(i).get("is_primary")!=null){
                field.setIs_primary(1);
            }
            fieldList.add(field);
        }
        return fieldList;
    }

    @Override
    public boolean isTableExist(String tableName) {
        return false;
    }

    @Override
    public void saveSysTables(long sysId, List<TableDTO> sysTables) {
        
    }

    @Override
    public void updateTableStruct(String tableName, List<FieldDTO> addFieldList, List<FieldDTO> modifyFieldList) {
        
    }

}
