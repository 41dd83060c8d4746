-- web part: what the controllers' jobs read that no other part seeds.
-- PbUserController /setAdminUser.do gives a network administrator one of three roles, named by the
-- parameter operator.admin.role as "first-level,middle-level,last-level" role ids (inserted once: editPara.do sets it).
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80001, '80001', '一级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80002, '80002', '中间级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80003, '80003', '末级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
INSERT INTO PB_PARAMETER (para_id, para_key, para_name, default_value, para_remark, is_public, disp_mode, parent_id, disp_order)
  SELECT '80001', 'operator.admin.role', '网点管理员角色', '80001,80002,80003', '一级,中间级,末级网点管理员的角色id', 1, 1, '0', '80001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_PARAMETER WHERE para_id = '80001');
-- ReportController: a report menu names its report in its parameter (report_code=...), the menu being
-- found among the logged-in user's menus (session "menulist", through the roles that hold it). The
-- network administrators' report lists the staff of their network: loadReportByMenuId.do answers
-- the template, loadConditionsByMenuId.do the conditions, loadReportDataByMenuId.do the rows, the
-- network (BELONG_ORG) being the user's. A menu under a group has a module (the report's page). The menu screens
-- edit both (saveMenuGroup.do, saveMenus.do, saveModule.do), so they are inserted once.
INSERT INTO GAP_MODULE (id, code, name, parent_id, org_id, last_ver, create_date)
  SELECT 80101, '80101', '报表查询', 0, 1, 1, TIMESTAMP '2000-01-01 00:00:00' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_MODULE WHERE id = 80101);
INSERT INTO GAP_MENU (id, code, name, parent_id, org_id, is_deleted, is_online, disp_order, module_id, parameter)
  SELECT x.i, x.c, x.n, x.p, 1, 0, 1, x.o, x.m, x.r FROM (VALUES (80100, '801', '报表查询', 0, 801, NULL, NULL),
  (80101, '80101', '网点员工', 80100, 1, 80101, 'report_code=PB_NETWORK_USER')) x(i, c, n, p, o, m, r) WHERE x.i NOT IN (SELECT id FROM GAP_MENU);
INSERT INTO GAP_ROLE_MENU (menu_id, role_id) SELECT m.id, r.id FROM GAP_MENU m, GAP_ROLE r
  WHERE m.id IN (80100, 80101) AND r.id IN (80001, 80002, 80003)
  AND NOT EXISTS (SELECT 1 FROM GAP_ROLE_MENU x WHERE x.menu_id = m.id AND x.role_id = r.id);
MERGE INTO GAP_REPORT_MANAGER (report_id, report_code, report_name, report_type, group_id, enabled, org_id, create_date, last_ver)
  KEY(report_id) VALUES (80001, 'PB_NETWORK_USER', '网点员工', 1, 0, 1, 1, TIMESTAMP '2000-01-01 00:00:00', 1);
DELETE FROM GAP_REPORT_MANAGER_CONTENT WHERE report_id = 80001;
INSERT INTO GAP_REPORT_MANAGER_CONTENT (report_id, content) VALUES (80001, '<GridppReport>
Object Report
	Version=''6.0.0.0''
	Title=''网点员工''
	Object Font
		Name=''宋体''
		Size=105000,0
		Weight=400
		Charset=134
	End
	Object DetailGrid
		Object Recordset
			Items Field
				Item
					Name=''user_code''
				End
				Item
					Name=''user_name''
				End
			End
		End
		Items Column
			Item
				Name=''user_code''
			End
			Item
				Name=''user_name''
			End
		End
		Object ColumnContent
			Items ColumnContentCell
				Item
					Column=''user_code''
					DataField=''user_code''
				End
				Item
					Column=''user_name''
					DataField=''user_name''
				End
			End
		End
		Object ColumnTitle
			Items ColumnTitleCell
				Item
					GroupTitle=F
					Column=''user_code''
					Text=''员工编码''
				End
				Item
					GroupTitle=F
					Column=''user_name''
					Text=''员工名称''
				End
			End
		End
	End
End
</GridppReport>
<QuerySql>select user_code, user_name from vw_pb_user where 1 = 1 [? and bank_id = #BELONG_ORG# ?] [? and user_code = #user_code# ?] order by user_code</QuerySql>
<QueryConditions>
<QueryCondition cnname="网点" para_name="BELONG_ORG" condition_type="2" control_type="0" is_showOnQueryPanel="false" is_must_input="false"/>
<QueryCondition cnname="员工编码" para_name="user_code" condition_type="1" control_type="0" is_showOnQueryPanel="true" is_must_input="false"/>
</QueryConditions>');
