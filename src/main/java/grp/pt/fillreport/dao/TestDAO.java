/*
 * Runs a fixed query for one row of table wft and prints the runtime class of its f1 value to
 * standard output. It then returns the rows after converting them with ConvertUtil.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.util.ConvertUtil;
import grp.pt.util.BaseDAO;

import java.util.List;
import java.util.Map;

/**
 * 类名称：TestDAO
 */
public class TestDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT_COL";
	
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	private BaseDAO baseDao;
	
	public List<Map> getReportData(){
		// ROWNUM = 1 limits the result to one row in Oracle-style SQL.
		List<Map> mapList = baseDao.queryForList("select * from wft where ROWNUM = 1");
		// get(0) needs at least one row: an empty result throws IndexOutOfBoundsException, and a
		// null f1 value throws NullPointerException.
		System.out.print(mapList.get(0).get("f1").getClass().toString());
		return ConvertUtil.convertMapList(mapList);
	}
	
}
