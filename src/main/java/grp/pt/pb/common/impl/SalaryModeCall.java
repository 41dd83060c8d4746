/*
 * Reacts to a change of the salary payment mode parameter by rewriting which of three menus role
 * 1202 may see in gap_role_menu.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.ParameterCallBackInterface;
import grp.pt.pb.common.model.ParameterDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;

import org.apache.log4j.Logger;

/**
 * 
 * SalaryModeCall
 *
 * @remark
 * 参数"工资发放模式"的回调处理
 */
public class SalaryModeCall implements
		ParameterCallBackInterface {
	
	/**
	 * The DAO is fetched from the bean factory when the object is constructed, not injected.
	 */
	public BaseDAO baseDao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
	
	private static Logger log = Logger.getLogger(SalaryModeCall.class);

	/**
	 * 当工资发放模式变更时，修改相关菜单
	 */
	public void modify(ParameterDTO parameter, String oldValue) {
		log.info("工资发放模式变动,相关菜单改变");
		// Both branches first remove the three menus from every role. Value "1" then grants
		// 110191006, and value "2" grants 110191007 and 110191008. Any other value leaves the
		// table untouched.
		if("1".equals(parameter.getPara_value())){
			baseDao.execute("delete from gap_role_menu where menu_id in (110191006,110191007,110191008)");
			baseDao.execute("insert into gap_role_menu (MENU_ID, ROLE_ID) values (110191006, 1202)");
		}
		else if("2".equals(parameter.getPara_value())){
			baseDao.execute("delete from gap_role_menu where menu_id in (110191006,110191007,110191008)");
			baseDao.execute("insert into gap_role_menu (MENU_ID, ROLE_ID) values (110191007, 1202)");
			baseDao.execute("insert into gap_role_menu (MENU_ID, ROLE_ID) values (110191008, 1202)");
		}
	}

	public void refresh() {
		
	}

}
