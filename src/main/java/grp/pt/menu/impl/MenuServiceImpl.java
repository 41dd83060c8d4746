/*
 * Loads menus and turns the current menu's parameter string, via the injected treator, into module
 * contexts; translateMenuSqlById and findModuleContext both build on that step and flatten or
 * filter its result. The DAO and treator come through setters and must be set before any lookup.
 * saveUserUpgradeFileLog separately keeps per-user upgrade file versions as insert-or-update rows.
 */
package grp.pt.menu.impl;

import grp.pt.StaticApplicationContext;
import grp.pt.database.DaoSupport;
import grp.pt.database.sql.LogicExpression;
import grp.pt.menu.MenuDTO;
import grp.pt.menu.MenuParameterTreator;
import grp.pt.menu.MenuService;
import grp.pt.menu.ModuleContext;
import grp.pt.menu.UpgradeFileLog;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

public class MenuServiceImpl implements MenuService {

	//注入DAO
	private DaoSupport daoSupport = null;
	//注入菜单参数处理器
	private MenuParameterTreator treator = null;
	
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public void setTreator(MenuParameterTreator treator) {
		this.treator = treator;
	}

	@Override
	public MenuDTO getMenuByMenuId(long menu_id) {
		// Several matches return the first row; none raises a RuntimeException instead of
		// returning null.
		List<MenuDTO> menus = daoSupport.query("select * from gap_menu where id = " + menu_id, MenuDTO.class);
		if (menus == null || menus.isEmpty()) {
			throw new RuntimeException("菜单ID：" + menu_id + "不存在");
		}
		return menus.get(0);
	}

	@Override
	public List<ModuleContext> translateMenuParamById(Session sc) {
		List<ModuleContext> result = treator.translateMenuParam(
				getMenuByMenuId(sc.getCurrMenuId()).getParameter(), sc);
		return result;
	}

	@Override
	public List<LogicExpression> translateMenuSqlById(Session sc) {
		List<ModuleContext> contexts = translateMenuParamById(sc);
		// A null context list stays null, while contexts yielding no expressions are just skipped.
		if (contexts == null) {
			return null;
		}
		List<LogicExpression> logics = new ArrayList<LogicExpression>();
		for (ModuleContext context : contexts) {
			List<LogicExpression> logic = context.toLogicExpression(sc);
			if (logic != null) {
				logics.addAll(logic);
			}
		}
		return logics;
	}

	@Override
	public void saveUserUpgradeFileLog(Session sc,
			List<UpgradeFileLog> logs) {
		// Uses the DaoSupport from StaticApplicationContext, not the injected field.
		DaoSupport daoSupport = StaticApplicationContext.getDaoSupport();
		String selectSql = "select user_id as userId, file_name as fileName, version as version, update_date as updateDate, org_id as orgId, year as year from gap_upgrade_filelog where user_id=#userId# and file_name=#fileName# and org_id=#orgId# and year=#year#"; 
		String insertSql = "insert into gap_upgrade_filelog(user_id, file_name, version, update_date, org_id, year) values(#userId#, #fileName#, #version#, #updateDate#, #orgId#, #year#)";
		String updateSql = "update gap_upgrade_filelog set version=#version#, update_date=#updateDate# where user_id=#userId# and file_name=#fileName# and org_id=#orgId# and year=#year#";
		if (logs == null || logs.isEmpty()){
			return;
		}
		// Keyed on user, file, org and year: an existing row with version 2 and a log with version
		// 3 is updated, an equal version is left alone, and no row means an insert.
		for (UpgradeFileLog log : logs) {
			List<UpgradeFileLog> existsLogs = daoSupport.query(selectSql, log, UpgradeFileLog.class);
			if (existsLogs != null && !existsLogs.isEmpty()) {
				UpgradeFileLog existsLog = existsLogs.get(0);
				if (!StringUtil.equals(existsLog.getVersion(), log.getVersion())) {
					daoSupport.executeUpdate(updateSql, log);
				}
			}else{
				daoSupport.executeUpdate(insertSql, log);
			}
		}
	}

	@Override
	public <T extends ModuleContext> List<T> findModuleContext(Session sc, Class<T> clazz) {
		List<ModuleContext> contexts = translateMenuParamById(sc);
		if (contexts != null) {
			List<T> results = new ArrayList<T>();
			for (ModuleContext context : contexts) {
				// Exact class match, so subclasses of clazz are left out, which also makes the
				// cast hold; no match gives an empty list.
				if (context.getClass() == clazz)
					results.add((T)context);
			}
			return results;
		}
		return null;
	}
	
}
