/*
 * Maintains business years in GAP_YEAR, one row per year holding a name, a remark and an
 * is_default flag, using hand-written SQL executed through the injected BaseDAO. The year column
 * is the key for update, delete and lookup. updateDefaultAllYear clears is_default on every row,
 * so a caller can clear all flags and then update one year to mark it as the default.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.BusiYearMapper;
import grp.pt.common.model.BusinessYear;
import grp.pt.util.BaseDAO;

import java.util.List;

public class BusiYearDAO {

    private static String TABLE_YEAR = "GAP_YEAR";

    private static String TABLE_PERIOD = "GAP_SYS_PERIOD";

    private BaseDAO baseDAO;

    /**
     * 插入年份
     * 
     * @param yearObj
     * @throws Exception
     */
    public void insertYear(BusinessYear yearObj) throws Exception {
        String sql = "insert into " + TABLE_YEAR + "(year,year_name,year_remark,is_default) values(?,?,?,?)";
        // Parameter order follows the column list: year, year_name, year_remark, is_default.
        this.getBaseDAO().execute(sql, new Object[] { yearObj.getYear(), yearObj.getYear_name(), yearObj.getYear_remark(),yearObj.getIs_default() });
    }

    /**
     * 更新年份
     * 
     * @param yearObj
     * @throws Exception
     */
    public void updateYear(BusinessYear yearObj) throws Exception {
        String sql = "update " + TABLE_YEAR + " set year_name=?,year_remark=?,is_default=? where year=?";
        // The year is the key and is bound last, so this call cannot change the year value itself.
        this.getBaseDAO().execute(sql, new Object[] { yearObj.getYear_name(), yearObj.getYear_remark(),yearObj.getIs_default(),yearObj.getYear() });
    }

    /**
     * 删除年份
     * 
     * @param yearObj
     * @throws Exception
     */
    public void deleteYear(BusinessYear yearObj) throws Exception {
        String sql = "delete from " + TABLE_YEAR + " where year=?";
        // Only the year of the DTO is read; its other fields play no part.
        this.getBaseDAO().execute(sql, new Object[] { yearObj.getYear() });
    }

    /**
     * 将所有年份的默认标识置为0
     * @throws Exception
     */
    public void updateDefaultAllYear()throws Exception{
        String sql="update "+TABLE_YEAR+" set is_default=0";
        // The statement has no where clause and no parameters, so every year row is reset to 0.
        this.getBaseDAO().execute(sql);
    }
    
    /**
     * 提取所有年份记录
     * 
     * @param topOrgId
     * @return
     */
    public List<BusinessYear> findOrgYears(long topOrgId) {
        // The query has no filter, so every year row is returned, newest year first.
        String sql = "select * from " + TABLE_YEAR + "  order by year desc";
        return this.getBaseDAO().queryForList(sql, new BusiYearMapper());
    }
    
    public BusinessYear getOneYear(int year) {
        String sql = "select * from "+TABLE_YEAR+" where year = ?";
        // Reads the baseDAO field directly rather than through the getter and casts the single
        // mapped row to BusinessYear.
        return (BusinessYear)baseDAO.queryForOne(sql, new Object[]{year},new BusiYearMapper());
    }
    
    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

}
