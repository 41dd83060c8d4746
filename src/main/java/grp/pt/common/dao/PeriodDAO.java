/*
 * Inserts, lists and deletes business-year periods in GAP_SYS_PERIOD through a BaseDAO that must
 * be injected with setBaseDAO before any call. A period is identified by its year and org_id pair,
 * and deletePeriod uses that pair as its key.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.PeriodMapper;
import grp.pt.common.model.BusinessYear;
import grp.pt.util.BaseDAO;

import java.util.Date;
import java.util.List;

public class PeriodDAO {
    private static String TABLE_PERIOD = "GAP_SYS_PERIOD";
    private BaseDAO baseDAO;

    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }


    public int insertPeriod(BusinessYear yearObj) {

        StringBuffer sql = new StringBuffer();
        sql.append("insert into ").append(TABLE_PERIOD)
                .append("(year,org_id,start_date,end_date,is_end) values (?,?,?,?,?)");


        // Year and is_end are boxed as Integer and org_id as Long to fill the five placeholders in
        // order. The method returns the value BaseDAO.execute gives back.
        return getBaseDAO().execute(sql.toString(), new Object[]{new Integer(yearObj.getYear()), new Long(yearObj.getOrgId()),
                yearObj.getStartDate(), yearObj.getEndDate(), new Integer(yearObj.getIs_end())});

    }

    public List<BusinessYear> findAllPeriod()
            throws Exception {
        String sql = "select * from " + TABLE_PERIOD;
        // The query has no filter and no ordering, and PeriodMapper turns each row into a
        // BusinessYear.
        return getBaseDAO().queryForList(sql, new PeriodMapper());
    }


    public void deletePeriod(BusinessYear yearObj)
            throws Exception {
        String sql = "delete  from " + TABLE_PERIOD + " where year = ? and org_id=?";
        getBaseDAO().execute(sql, new Object[]{new Integer(yearObj.getYear()), new Long(yearObj.getOrgId())});
    }

    private String getToDateSql(Date date) {
        String sql = "";
        if (date != null) {
            sql = "to_date('" + date.getYear() + "-" + (date.getMonth() + 1)
                    + "-" + date.getDate() + "'," + "'YYYY-MM-DD'" + ")";
        }
        return sql;
    }

}
