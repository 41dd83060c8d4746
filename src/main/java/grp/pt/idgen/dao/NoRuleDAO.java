/*
 * Loads coding-rule records from the GAP_NO_RULE table through a shared BaseDAO. A single lazily
 * created instance serves all callers. The BaseDAO comes from the bean context on first use unless
 * setDao supplied one earlier.
 */
package grp.pt.idgen.dao;

import grp.pt.idgen.NoRule;
import grp.pt.idgen.dao.mapper.NoRuleMapper;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.List;

public class NoRuleDAO {

	private static NoRuleDAO noRuleDao = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static NoRuleDAO getInstance() {
		if (noRuleDao == null) {
			noRuleDao = new NoRuleDAO();
		}
		return noRuleDao;
	}

	// 表名
	private static String TABLE_NO_RULE = "GAP_NO_RULE";

	private BaseDAO dao;

	/**
	 * <p>根据id查询编码规则</p>
	 *
	 * @param noRuleId
	 * @return
	 */
	public NoRule findNoRuleById(long noRuleId){
		String sql = "select * from " + TABLE_NO_RULE + " where no_rule_id=?";
		List<NoRule> noRuleList = getDao().queryForList(sql, new Object[] { noRuleId },
				new NoRuleMapper());
		// No match, or a null list, yields null. When several rows match, the first row is used.
		if(noRuleList != null && noRuleList.size() > 0){
			return noRuleList.get(0);
		}
		return null;
	}

	public BaseDAO getDao() {
		// A DAO passed to setDao before the first query takes precedence over the "baseDAO" bean
		// lookup.
		if(dao == null){
			dao = (BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}
}
