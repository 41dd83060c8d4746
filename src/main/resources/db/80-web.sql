-- web part: what the controllers' jobs read that no other part seeds.
-- PbUserController /setAdminUser.do gives a network administrator one of three roles, named by the
-- parameter operator.admin.role as "first-level,middle-level,last-level" role ids.
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80001, '80001', '一级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80002, '80002', '中间级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
MERGE INTO GAP_ROLE (id, code, name, org_id, org_type_id, remark, create_date, create_user, is_deleted, is_userright)
  KEY(id) VALUES (80003, '80003', '末级网点管理员', 1, 4, NULL, TIMESTAMP '2000-01-01 00:00:00', 1, 0, 0);
MERGE INTO PB_PARAMETER (para_id, para_key, para_name, default_value, para_remark, is_public, disp_mode, parent_id, disp_order)
  KEY(para_id) VALUES ('80001', 'operator.admin.role', '网点管理员角色', '80001,80002,80003', '一级,中间级,末级网点管理员的角色id', 1, 1, '0', '80001');
