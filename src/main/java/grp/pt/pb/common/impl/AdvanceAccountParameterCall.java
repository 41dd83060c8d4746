/*
 * Reacts to a change of the advance-account parameter by rewriting workflow nodes, role menus,
 * parameter defaults, grouping fields, buttons and statuses. The tables end up matching either the
 * version without an advance account (new value "2") or the version with one. modify sends one SQL
 * statement per BaseDAO call in a fixed order and does nothing on Sybase. refresh tells the
 * bill-type, menu and module services that their data changed, so it belongs after modify has
 * written the tables.
 */
package grp.pt.pb.common.impl;

import grp.pt.common.ITimeService;
import grp.pt.pb.common.ParameterCallBackInterface;
import grp.pt.pb.common.model.ParameterDTO;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;

import org.apache.log4j.Logger;

public class AdvanceAccountParameterCall implements ParameterCallBackInterface {
	
	/**
	 * Both beans are fetched from BeanFactoryUtil when an instance is constructed, so the
	 * container must already hold baseDAO and gap.timeService.
	 */
	public BaseDAO baseDao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
	
	public ITimeService timeService = (ITimeService) BeanFactoryUtil.getBean("gap.timeService");
	
	private static Logger log = Logger.getLogger(AdvanceAccountParameterCall.class);
	
	/**
	 * 通知单据类型、菜单、功能服务更新缓存，使缓存数据与数据库保持一致
	 */
	@Override
	public void refresh() {
		// Each call passes a bean id, a readable service name and a change message.
		PbUtil.updateObserver("bill.engine.billtypemanagerimpl", "单据类型服务实现类", "单据类型信息进行了修改");
		PbUtil.updateObserver("gap.menuService", "菜单服务实现类", "菜单信息进行了修改");
		PbUtil.updateObserver("gap.moduleService", "功能服务实现类", "功能信息进行了修改");
	}
	
	/**
	 * 参数修改后，按新旧参数值调整数据库中的菜单、按钮、状态等配置
	 */
	@Override
	public void modify(ParameterDTO parameter, String oldValue) {
		log.info(parameter.getPara_key() + "参数发生改变，调用回调类");
		
		// On Sybase the method returns right after logging, and no table is changed.
		if (baseDao.getDatabase().equals(BaseDAO.DATABASE_SYBASE)) {
			return;
		}
		// The new value is read from getDefault_value(). Because the literal comes first, a null
		// new value counts as not "2".
		if (("2").equals(parameter.getDefault_value())) {
			// 不含有垫支户的版本
			log.info(parameter.getPara_key() + "维护为没有垫支户版本");
			// Points nodes 38 and 35 of process 602 at the menus this version uses; the other
			// branch restores 200200 and 200108.
			baseDao.execute("update gap_wf_node set menu_id = 200205  where node_id = 38 and proc_id = 602");
			baseDao.execute("update gap_wf_node set menu_id = 200304  where node_id = 35 and proc_id = 602");
			// All four role-menu pairs for roles 1203 and 1205 are deleted before the inserts.
			// This leaves each role with exactly one of its two menus, whatever the earlier state
			// was.
			baseDao.execute("delete from gap_role_menu where menu_id = 200200 and role_id = 1203");
			baseDao.execute("delete from gap_role_menu where menu_id = 200205 and role_id = 1203");
			baseDao.execute("delete from gap_role_menu where menu_id = 200108 and role_id = 1205");
			baseDao.execute("delete from gap_role_menu where menu_id = 200304 and role_id = 1205");
			
			// With no column list, these values rely on the table's column order being menu id
			// then role id, as the explicit inserts in the other branch spell out.
			baseDao.execute("insert into gap_role_menu values(200205,1203)");
			baseDao.execute("insert into gap_role_menu values(200304,1205)");
			// 修改部分参数的默认值
			baseDao.execute("update pb_parameter set default_value = '0' where para_key = 'pb.advanceAgent.consistent'");
			// These three menus are removed for every role. The other branch grants back only
			// 205103, and only to roles 1200 and 1206.
			baseDao.execute("delete from gap_role_menu where menu_id = 203602");
			baseDao.execute("delete from gap_role_menu where menu_id = 99034");
			baseDao.execute("delete from gap_role_menu where menu_id = 205103");
			// 银行转账报账
			baseDao.execute("update pb_parameter set default_value = '3' where para_key = 'pb.ref.payTrans'");
			
			// 付款账号
			baseDao.execute("update gap_biz_type_group_way set detail_field_id = 6000  where  biz_type_id = 903 and detail_field_id = 36223811");
			// 付款账号名称
			baseDao.execute("update gap_biz_type_group_way set detail_field_id = 2964   where  biz_type_id = 903 and detail_field_id = 36223812");
			
			// Hides five buttons on PLTransferVoucherAccept. The other branch makes only payment,
			// repeatMoney and writeoff visible again.
			baseDao.execute("update pb_sys_button set visible = 0 where button_Id in ('payment','payment_auth','writeoff','repeatMoney','repeatMoney_auth') and jsp_name = 'PLTransferVoucherAccept'");
			baseDao.execute("update pb_sys_button set status_codes = '031' where jsp_name = 'PLTransferVoucherAccept' and button_id = 'back'");
			baseDao.execute("update pb_sys_status set is_enabled = 0 where status_code in ('030','040') and jsp_name = 'PLTransferVoucherAccept'");
			baseDao.execute("update pb_sys_status set status_name = '未支付' where  status_id = 'PLTransferVoucherAccept_005'");
			// Deletes the condition by its id. The other branch re-inserts a row with the same id,
			// so switching works in both directions.
			baseDao.execute("delete from pb_status_condition where status_cid = '2f78c5da-1c56-428c-a421-0e91373337ff'");
			baseDao.execute("update pb_sys_button set visible = 0 where button_Id in ('writeoff') and jsp_name = 'VoucherYearSummary'");

			baseDao.execute("update pb_sys_status set is_enabled = 0 where status_code in ('003') and jsp_name = 'VoucherYearSummary'");
			//  支付按钮
			baseDao.execute("update pb_sys_button set visible = 0 where button_id='payment' and jsp_name in ('HaiNanPAOfficialOCBTransferForm','HaiNanPLSalaryTransferForm')");
			// Disables status 004 of both HaiNan forms and drops the batchreq_status conditions on
			// their 000 statuses; the other branch re-enables and re-inserts them.
			baseDao.execute("update pb_sys_status set is_enabled = 0 where status_id in ('HaiNanPAOfficialOCBTransferForm004','HaiNanPLSalaryTransferForm_004')");
			baseDao.execute("delete from pb_status_condition where attr_code='batchreq_status' and status_id in ('HaiNanPLSalaryTransferForm_000','HaiNanPAOfficialOCBTransferForm000')");
			// 核销按钮
			baseDao.execute("update pb_sys_button set visible = 0 where button_id='writeoff' and jsp_name in ('HaiNanPAOfficialOCBTransferForm','HaiNanPLSalaryTransferForm')");
			
		} else if (!("2").equals(parameter.getDefault_value()) && oldValue.equals("2")) {
			log.info(parameter.getPara_key() + "维护为含有垫支户版本");
			baseDao.execute("update gap_wf_node set menu_id = 200200  where node_id = 38 and proc_id = 602");
			baseDao.execute("update gap_wf_node set menu_id = 200108  where node_id = 35 and proc_id = 602");
			baseDao.execute("delete from gap_role_menu where menu_id = 200200 and role_id = 1203");
			baseDao.execute("delete from gap_role_menu where menu_id = 200205 and role_id = 1203");
			baseDao.execute("delete from gap_role_menu where menu_id = 200108 and role_id = 1205");
			baseDao.execute("delete from gap_role_menu where menu_id = 200304 and role_id = 1205");
			
			baseDao.execute("insert into gap_role_menu values(200200,1203)");
			baseDao.execute("insert into gap_role_menu values(200108,1205)");
			// 修改部分参数的默认值
			baseDao.execute("update pb_parameter set default_value = '1' where para_key = 'pb.advanceAgent.consistent'");
			// Plain inserts with no prior delete, unlike the role-menu pairs above.
			baseDao.execute("insert into gap_role_menu (MENU_ID, ROLE_ID) values (205103, 1200)");
			baseDao.execute("insert into gap_role_menu (MENU_ID, ROLE_ID) values (205103, 1206)");
			
			// 银行转账报账
			baseDao.execute("update pb_parameter set default_value = '2' where para_key = 'pb.ref.payTrans'");
			
			// 垫支应付款账号
			baseDao.execute("update gap_biz_type_group_way set detail_field_id = 36223811  where  biz_type_id = 903 and detail_field_id = 6000");
			// 垫支应付款账号名称
			baseDao.execute("update gap_biz_type_group_way set detail_field_id = 36223812   where  biz_type_id = 903 and detail_field_id = 2964");
			baseDao.execute("update pb_sys_button set visible = 1 where button_Id in ('payment','repeatMoney','writeoff') and jsp_name = 'PLTransferVoucherAccept'");
			baseDao.execute("update pb_sys_button set status_codes = '030' where jsp_name = 'PLTransferVoucherAccept' and button_id = 'back'");
			baseDao.execute("update pb_sys_status set is_enabled = 1 where status_code in ('030','040') and jsp_name = 'PLTransferVoucherAccept'");
			baseDao.execute("update pb_sys_status set status_name = '未支付或支付失败或支付超时' where  status_id = 'PLTransferVoucherAccept_005'");
			// Restores the deleted condition under the same id, filtering status
			// PLTransferVoucherAccept_005 on batchreq_status = 1, with MENU_ID written as null.
			baseDao.execute("insert into pb_status_condition (STATUS_CID, OPERATION, ATTR_CODE, RELATION, VALUE, ALIAS, DATATYPE, STATUS_ID, TYPE, MENU_ID)values ('2f78c5da-1c56-428c-a421-0e91373337ff', 'and', 'batchreq_status', '=', '1', '', 1, 'PLTransferVoucherAccept_005', 0, null)");
			// 年底结转
			baseDao.execute("update pb_sys_button set visible = 1 where button_Id in ('writeoff') and jsp_name = 'VoucherYearSummary'");

			baseDao.execute("update pb_sys_status set is_enabled = 1 where status_code in ('003') and jsp_name = 'VoucherYearSummary'");
			//  支付按钮
			baseDao.execute("update pb_sys_button set visible = 1 where button_id='payment' and jsp_name in ('HaiNanPAOfficialOCBTransferForm','HaiNanPLSalaryTransferForm')");
			baseDao.execute("update pb_sys_status set is_enabled = 1 where status_id in ('HaiNanPAOfficialOCBTransferForm004','HaiNanPLSalaryTransferForm_004')");
			// These rows get fixed ids, but the other branch deletes them by attr_code and
			// status_id, not by id.
			baseDao.execute("insert into pb_status_condition (STATUS_CID, OPERATION, ATTR_CODE, RELATION, VALUE, ALIAS, DATATYPE, STATUS_ID, TYPE)values ('364856f8-2eee-4e22-acbe-c702c03e3e2738', 'and', 'batchreq_status', '=', '1', '', 1, 'HaiNanPLSalaryTransferForm_000', 0)");
			baseDao.execute("insert into pb_status_condition (STATUS_CID, OPERATION, ATTR_CODE, RELATION, VALUE, ALIAS, DATATYPE, STATUS_ID, TYPE) values ('aea0c3b4-3232-4f6c-83cc-c7732c1ac70', 'and', 'batchreq_status', '=', '1', '', 1, 'HaiNanPAOfficialOCBTransferForm000', 0)");
			// 核销按钮
			baseDao.execute("update pb_sys_button set visible =1 where button_id='writeoff' and jsp_name in ('HaiNanPAOfficialOCBTransferForm','HaiNanPLSalaryTransferForm')");
		}
	}
	
}
