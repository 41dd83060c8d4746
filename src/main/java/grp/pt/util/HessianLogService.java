/*
 * Saves, queries and deletes rows of gap_hessian_log through an injected BaseDAO. saveHessianLog
 * gives each log an id from SEQ_GAP_LOG_ID and batch-inserts them. queryHessianLog reads the rows
 * of the session's top org, newest first, with menu names joined in. clearHessianLog deletes rows
 * by the ids of the given logs.
 */
package grp.pt.util;

import grp.pt.database.sql.Field;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Page;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.idgen.IdGen;
import grp.pt.util.model.HessianLog;
import grp.pt.util.model.Session;

import java.util.List;

public class HessianLogService implements IHessianLog {

	/**
	 * Must be injected before any method runs; every query goes through it.
	 */
	BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public void clearHessianLog(List<HessianLog> hessianLogs) {
		// Builds one IN list, for example ids 5 and 7 give "where id in (5,7)"; deleteCharAt drops
		// the trailing comma.
		StringBuffer sql = new StringBuffer("delete gap_hessian_log where id in (");
		for (int i = 0; i < hessianLogs.size(); i++) {
			HessianLog log = hessianLogs.get(i);
			sql.append(log.getId() + ",");
		}
		sql.deleteCharAt(sql.length() - 1);
		sql.append(")");
		this.getBaseDAO().execute(sql.toString());
	}

	@Override
	public List<HessianLog> queryHessianLog(Session session, String strCondition) {
		long org_id = session.getTop_org();
		Select select = new Select();
		select.addField(new Field("m.name", "menu_name"));
		select.addField(new Field("log.*"));

		String tableName = "gap_hessian_log log left join gap_menu m on log.menu_id=m.id";
		select.from(new Table(tableName));
		String whereSql = " log.org_id = " + org_id;
		if (strCondition != null && !"".equals(strCondition)) {
			strCondition = strCondition.trim();
			// The extra condition is joined with " and " unless it already starts with "and". For
			// org 10 and "menu_id=3", the result is " log.org_id = 10 and  menu_id=3".
			if (!strCondition.startsWith("and")) {
				whereSql += " and ";
			}
			whereSql += " " + strCondition;
		}
		select.where().addLogic(new NativeSQL(whereSql));
		select.orderBy().add(new Order(null, "log.datetimenow", "desc"));
		Page page = new Page();
		page.setSelect(select);
		page.setStartIndex(0);
		// The page window runs from 0 to 500 over rows ordered by datetimenow descending.
		page.setEndIndex(500);
		return getBaseDAO().queryForList(SqlGenerator.generateSql(page), new ComplexMapper(HessianLog.class));
	}

	@Override
	public void saveHessianLog(List<HessianLog> hessianLogs) {
		System.currentTimeMillis();
		for (int i = 0; i < hessianLogs.size(); i++) {
			HessianLog log = hessianLogs.get(i);
			// Each log gets a fresh id from its own sequence call, replacing any id it already
			// had.
			log.setId(IdGen.getInstance().genNumIds("SEQ_GAP_LOG_ID", 1).get(0));
		}
		baseDAO.batchInsert("GAP_HESSIAN_LOG", hessianLogs);
		System.currentTimeMillis();
	}
}
