/*
 * Reads the current time from the database server rather than the application host, using the
 * JdbcTemplate of an injected BaseDAO.
 */
package grp.pt.common.dao;

import grp.pt.util.BaseDAO;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * @description 系统时间处理
 */
public class TimeDAO {

	// 数据库名
    public static String DATABASE_ORACLE = "oracle";
    public static String DATABASE_DB2 = "db2";
    public static String DATABASE_SYBASE = "adaptive server enterprise";
    
    private BaseDAO basedao;
    
	public BaseDAO getBasedao() {
		return basedao;
	}
	public void setBasedao(BaseDAO basedao) {
		this.basedao = basedao;
	}
	public Timestamp getCurrentTimeStamp() {
		// Uses Oracle syntax, with dual and sysdate.
		String sql = "select sysdate ti from dual";
		return basedao.getJdbcTemplate().queryForObject(sql,Timestamp.class);
	}
    public String getDateBaseTime(String dateBase){
    	String sql = null;
		// dateBase must exactly equal one of the lower-case DATABASE_ constants.
		if(dateBase.equals(DATABASE_ORACLE))
		{
			sql = "select to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') from dual";
		}else if(dateBase.equals(DATABASE_SYBASE))
		{
			sql = "select getdate()";
		}else if(dateBase.equals(DATABASE_DB2))
		{
			sql = "SELECT current timestamp FROM sysibm.sysdummy1";
		}
		String time =  basedao.getJdbcTemplate().queryForObject(sql,String.class);
		// Keeps the first 19 characters, the length of yyyy-mm-dd hh:mm:ss, which drops any
		// fractional seconds such as those the DB2 timestamp carries.
		time=time.substring(0,19);
		return time;
    }
    public BigDecimal getOrcleScn() {
        return basedao.getCurrentTimeStamp();
    }
}
