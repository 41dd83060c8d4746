-- bill-workflow part: bill engine metadata, workflow definitions and runs, trade log, balances.

-- ===== bill engine metadata =====
CREATE TABLE IF NOT EXISTS GAP_BILL_TYPE (
  bill_type_id NUMBER(19) PRIMARY KEY, bill_type_code VARCHAR2(60), bill_type_name VARCHAR2(200),
  is_primary NUMBER(2), detail_type_id NUMBER(19), adjust_field_id NUMBER(19), create_date TIMESTAMP,
  last_ver NUMBER(19), collect_table_id NUMBER(19), obj_id NUMBER(19), remark VARCHAR2(500),
  alow_edit NUMBER(2), ref_bill_type_id NUMBER(19), is_simple NUMBER(2));

CREATE TABLE IF NOT EXISTS GAP_BILL_TYPE_POINTCUT (
  pointcut_id NUMBER(19) PRIMARY KEY, advice_class VARCHAR2(200), bill_type_id NUMBER(19),
  method_name VARCHAR2(100), last_ver NUMBER(19), intf_class VARCHAR2(200), biz_arg_index NUMBER(4),
  remark VARCHAR2(500), enabled NUMBER(2));

CREATE TABLE IF NOT EXISTS GAP_BILL_TYPE_CARE_ELEMENT (
  bill_ele_id NUMBER(19) PRIMARY KEY, bill_type_id NUMBER(19), element_id NUMBER(19),
  top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE (
  biz_type_id NUMBER(19), biz_type_code VARCHAR2(60), biz_type_name VARCHAR2(200),
  bill_type_id NUMBER(19), no_rule_id NUMBER(19), create_date TIMESTAMP, last_ver NUMBER(19),
  scope_script VARCHAR2(2000), biz_collect NUMBER(6), group_id NUMBER(19), balance_ctrl_id NUMBER(19),
  admdiv_code VARCHAR2(20), top_org_id NUMBER(19), "YEAR" NUMBER(4), PRIMARY KEY (biz_type_id, admdiv_code));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_ELEMENT (
  biz_ele_id NUMBER(19) PRIMARY KEY, biz_type_id NUMBER(19), element_id NUMBER(19), element_level NUMBER(4),
  not_null NUMBER(2), admdiv_code VARCHAR2(20), create_user_id NUMBER(19), create_user_name VARCHAR2(100),
  create_date TIMESTAMP, last_ver NUMBER(19), top_org_id NUMBER(19), "YEAR" NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_CHECK_RULE (
  check_rule_id NUMBER(19) PRIMARY KEY, check_rule_name VARCHAR2(200), biz_type_id NUMBER(19),
  check_type NUMBER(4), check_class_name VARCHAR2(200), check_script VARCHAR2(4000), error_code VARCHAR2(60),
  error_message VARCHAR2(1000), create_date TIMESTAMP, last_ver NUMBER(19), admdiv_code VARCHAR2(20),
  top_org_id NUMBER(19), "YEAR" NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_VALUESET (
  biz_value_id NUMBER(19) PRIMARY KEY, biz_type_id NUMBER(19), value_set_id NUMBER(19), is_not_null NUMBER(2),
  set_order NUMBER(6), top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19), admdiv_code VARCHAR2(20));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_REPORT (
  biz_report_id NUMBER(19) PRIMARY KEY, biz_type_id NUMBER(19), report_id VARCHAR2(60),
  report_name VARCHAR2(200), conditions VARCHAR2(2000), admdiv_code VARCHAR2(20), last_ver NUMBER(19),
  top_org_id NUMBER(19), "YEAR" NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_GROUP_WAY (
  group_way_id NUMBER(19) PRIMARY KEY, biz_type_id NUMBER(19), bill_field_id NUMBER(19),
  detail_field_id NUMBER(19), group_mode VARCHAR2(20), top_org_id NUMBER(19), "YEAR" NUMBER(4),
  create_user_id NUMBER(19), create_user_name VARCHAR2(100), create_date TIMESTAMP, last_ver NUMBER(19),
  admdiv_code VARCHAR2(20));

CREATE TABLE IF NOT EXISTS GAP_BIZ_TYPE_PLUGIN (
  plugin_id NUMBER(19) PRIMARY KEY, plugin_type NUMBER(4), pointcut_id NUMBER(19), biz_type_id NUMBER(19),
  advice_class VARCHAR2(200), advice_method VARCHAR2(100), advice_order NUMBER(6), advice_script VARCHAR2(4000),
  advice_point NUMBER(4), enabled NUMBER(2), last_ver NUMBER(19), admdiv_code VARCHAR2(20),
  top_org_id NUMBER(19), "YEAR" NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_ELE_VALUESET (
  value_set_id NUMBER(19) PRIMARY KEY, name VARCHAR2(200), element_id NUMBER(19), top_org_id NUMBER(19),
  "YEAR" NUMBER(4), last_ver NUMBER(19), scope NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_ELE_VALUESET_CONFIG (
  value_id NUMBER(19), ref_ele_id NUMBER(19), ref_value_id NUMBER(19), last_ver NUMBER(19),
  top_org_id NUMBER(19), "YEAR" NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_ELE_VALUESET_SETTER (
  value_id NUMBER(19) PRIMARY KEY, value_set_id NUMBER(19), ele_value_id NUMBER(19),
  ele_value_script VARCHAR2(4000), value_name VARCHAR2(200), top_org_id NUMBER(19), "YEAR" NUMBER(4),
  last_ver NUMBER(19));

-- ===== workflow definitions =====
CREATE TABLE IF NOT EXISTS GAP_WF_PROCESS (
  proc_id NUMBER(19) PRIMARY KEY, proc_ver_id NUMBER(19), proc_name VARCHAR2(200), version VARCHAR2(20),
  start_node_id NUMBER(19), is_history NUMBER(2) DEFAULT 0, page_id NUMBER(19), org_id NUMBER(19),
  proc_remark VARCHAR2(500), table_name VARCHAR2(60), id_key VARCHAR2(60), billno_key VARCHAR2(60),
  org_key VARCHAR2(60), job_id NUMBER(19), last_ver NUMBER(19), sys_id NUMBER(19), enabled NUMBER(2) DEFAULT 1,
  obj_code VARCHAR2(60), remark_key VARCHAR2(60), create_user NUMBER(19), create_date TIMESTAMP);

CREATE TABLE IF NOT EXISTS GAP_WF_NODE (
  node_id NUMBER(19), proc_id NUMBER(19), node_name VARCHAR2(200), node_type VARCHAR2(20),
  sub_proc_id NUMBER(19), menu_id NUMBER(19), is_sync NUMBER(2), location_x NUMBER(10), location_y NUMBER(10),
  node_width NUMBER(10), node_height NUMBER(10), stage_id NUMBER(19), is_auto NUMBER(2), work_days NUMBER(6),
  is_special NUMBER(2), special_class VARCHAR2(200), biz_type_id NUMBER(19), PRIMARY KEY (proc_id, node_id));

CREATE TABLE IF NOT EXISTS GAP_WF_TRANSFER (
  trans_id NUMBER(19), proc_id NUMBER(19), trans_name VARCHAR2(200), start_node_id NUMBER(19),
  end_node_id NUMBER(19), trans_type NUMBER(4), condition_type NUMBER(4), start_node_handle NUMBER(4),
  end_node_handle NUMBER(4), express VARCHAR2(4000), event_id NUMBER(19), PRIMARY KEY (proc_id, trans_id));

CREATE TABLE IF NOT EXISTS GAP_WF_TRANSFER_PARA (
  proc_id NUMBER(19), trans_id NUMBER(19), para_seq NUMBER(6), left_bracket VARCHAR2(20),
  para_name VARCHAR2(100), operator_char VARCHAR2(20), para_value VARCHAR2(500), right_bracket VARCHAR2(20),
  logic_char VARCHAR2(20), para_type NUMBER(4), para_cn_name VARCHAR2(200));

CREATE TABLE IF NOT EXISTS GAP_WF_STAGE (
  proc_id NUMBER(19), stage_id NUMBER(19), stage_name VARCHAR2(200), stage_width NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_WF_EVENT (
  event_id NUMBER(19) PRIMARY KEY, event_name VARCHAR2(200), event_class VARCHAR2(200),
  event_type NUMBER(4), event_remark VARCHAR2(500));

CREATE TABLE IF NOT EXISTS GAP_WF_NODE_EVENT (
  event_id NUMBER(19), node_id NUMBER(19), proc_id NUMBER(19), trigger_type NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_WF_NODE_TCODE (
  proc_id NUMBER(19), node_id NUMBER(19), tcode VARCHAR2(60), op_type NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_WF_JOB (
  job_id NUMBER(19) PRIMARY KEY, in_code VARCHAR2(60), org_id NUMBER(19), job_name VARCHAR2(200),
  job_type NUMBER(6), job_state NUMBER(6), start_date TIMESTAMP, end_date TIMESTAMP,
  backup_by_phase NUMBER(6), backup_by_node NUMBER(6), create_user NUMBER(19), create_date TIMESTAMP,
  release_user NUMBER(19), release_date TIMESTAMP, close_user NUMBER(19), close_date TIMESTAMP,
  job_remark VARCHAR2(1000), parent_id NUMBER(19), event_class VARCHAR2(200), menugroup_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_PREJOB (job_id NUMBER(19), pre_job_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_JOB_PROC (job_id NUMBER(19), proc_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_JOB_ATTACH (
  file_id NUMBER(19) PRIMARY KEY, job_id NUMBER(19), file_name VARCHAR2(200), file_content BLOB,
  file_size NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_SUBJECT (
  subject_id NUMBER(19) PRIMARY KEY, subject_name VARCHAR2(200), top_org_id NUMBER(19),
  is_sendbydetail NUMBER(2), subject_mainobj VARCHAR2(100), subject_detailobj VARCHAR2(100),
  msgtitle_format VARCHAR2(1000), msgtitle_script VARCHAR2(4000), msgbody_format VARCHAR2(4000),
  msgbody_script VARCHAR2(4000), filter_format VARCHAR2(1000), filter_script VARCHAR2(4000));

CREATE TABLE IF NOT EXISTS GAP_WF_SUBJECT_SOURCE (
  subject_id NUMBER(19), proc_id NUMBER(19), node_id NUMBER(19), op_type NUMBER(4));

CREATE TABLE IF NOT EXISTS GAP_WF_SUBJECT_USER (subject_id NUMBER(19), user_id NUMBER(19));

-- ===== workflow runs =====
CREATE TABLE IF NOT EXISTS GAP_WF_TASK (
  nodetask_id NUMBER(19) PRIMARY KEY, task_id NUMBER(19), sub_task_id NUMBER(19), proc_id NUMBER(19),
  node_id NUMBER(19), pre_node_id NUMBER(19), start_date TIMESTAMP, task_state NUMBER(4),
  bill_no VARCHAR2(100), entity_id NUMBER(19), org_id NUMBER(19), table_name VARCHAR2(60), rcid NUMBER(19),
  agency_id NUMBER(19), mof_dep_id NUMBER(19), pay_bank_id NUMBER(19), clear_bank_id NUMBER(19),
  income_bank_id NUMBER(19), pre_proc_id NUMBER(19), parent_task NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_TASKLOG (
  nodetask_id NUMBER(19) PRIMARY KEY, task_id NUMBER(19), sub_task_id NUMBER(19), proc_id NUMBER(19),
  node_id NUMBER(19), next_node_id NUMBER(19), start_date TIMESTAMP, end_date TIMESTAMP, task_state NUMBER(4),
  task_opinion VARCHAR2(1000), task_user NUMBER(19), task_remark VARCHAR2(1000), next_proc_id NUMBER(19),
  voucher_no VARCHAR2(100), ip VARCHAR2(60), task_username VARCHAR2(100), task_usercode VARCHAR2(60));

CREATE TABLE IF NOT EXISTS GAP_WF_TASKLOG_HIS (
  nodetask_id NUMBER(19), task_id NUMBER(19), sub_task_id NUMBER(19), proc_id NUMBER(19),
  node_id NUMBER(19), next_node_id NUMBER(19), start_date TIMESTAMP, end_date TIMESTAMP, task_state NUMBER(4),
  task_opinion VARCHAR2(1000), task_user NUMBER(19), task_remark VARCHAR2(1000), next_proc_id NUMBER(19),
  voucher_no VARCHAR2(100), ip VARCHAR2(60), task_username VARCHAR2(100), task_usercode VARCHAR2(60));

CREATE TABLE IF NOT EXISTS GAP_WF_TASK_BATCH (
  node_id NUMBER(19), proc_id NUMBER(19), task_id NUMBER(19), batch_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_TASK_USER (
  nodetask_id NUMBER(19), user_id NUMBER(19), is_read NUMBER(2), task_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_PROCINST (
  task_id NUMBER(19), proc_id NUMBER(19), start_date TIMESTAMP, end_date TIMESTAMP,
  parent_task_id NUMBER(19), table_name VARCHAR2(60), rcid NUMBER(19), bill_no VARCHAR2(100),
  org_id NUMBER(19), entity_id NUMBER(19), is_end NUMBER(2), audit_node_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_SUBPROC_INST (
  parent_task_id NUMBER(19), task_id NUMBER(19), proc_id NUMBER(19), node_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_WF_TRADE (
  trade_id NUMBER(19) PRIMARY KEY, proc_id NUMBER(19), node_id NUMBER(19), biz_type_id NUMBER(19),
  voucher_id NUMBER(19), operation_type NUMBER(4), tcode VARCHAR2(60), trade_flag NUMBER(2),
  is_sucess NUMBER(2));

-- bills that WorkflowTestService takes through a process
CREATE TABLE IF NOT EXISTS GAP_WF_BUSINESS (
  bill_id NUMBER(19) PRIMARY KEY, detail_id NUMBER(19), agency_id NUMBER(19), mof_dep_id NUMBER(19),
  exp_eco_id NUMBER(19), exp_func_id NUMBER(19), task_id NUMBER(19), rcid NUMBER(19),
  pay_money NUMBER(18,2), pay_bank_id NUMBER(19), biz_type_id NUMBER(19));

-- ===== balances: control types, their rules, balance types (read through the ODM) =====
CREATE TABLE IF NOT EXISTS GAP_BAL_CTRL_TYPE (
  ctrl_type_id NUMBER(19) PRIMARY KEY, ctrl_type_code VARCHAR2(60), ctrl_type_name VARCHAR2(200),
  sys_id NUMBER(19), top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BAL_CTRL_DETAIL (
  id NUMBER(19) PRIMARY KEY, ctrl_type_id NUMBER(19), balance_type_id NUMBER(19), ctrl_level NUMBER(4),
  ctrl_side NUMBER(4), ctrl_field VARCHAR2(60), condition_type NUMBER(4), condition_script VARCHAR2(2000),
  top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BAL_TYPE (
  id NUMBER(19) PRIMARY KEY, code VARCHAR2(60), name VARCHAR2(200), obj_id NUMBER(19), enable NUMBER(2),
  parent_id NUMBER(19), top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BAL_TYPE_FIELD (
  id NUMBER(19) PRIMARY KEY, balance_type_id NUMBER(19), field_id NUMBER(19), detail_field_code VARCHAR2(60),
  is_null NUMBER(2), top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BAL_TYPE_ELEMENT (
  id NUMBER(19) PRIMARY KEY, balance_type_id NUMBER(19), element_id NUMBER(19), element_level NUMBER(4),
  is_null NUMBER(2), top_org_id NUMBER(19), "YEAR" NUMBER(4), last_ver NUMBER(19));

-- their object definitions: one attribute per column, the column name as attribute code
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,create_user,last_ver,obj_type) KEY(obj_id) VALUES
  (3001,0,0,'GAP_BAL_CTRL_TYPE','额度控制类型','GAP_BAL_CTRL_TYPE',1,'grp.pt.balance.bo.BalanceCtrlType',CURRENT_TIMESTAMP,0,1,0),
  (3002,0,0,'GAP_BAL_CTRL_DETAIL','额度控制明细','GAP_BAL_CTRL_DETAIL',1,'grp.pt.balance.bo.BalanceCtrlDetail',CURRENT_TIMESTAMP,0,1,0),
  (3003,0,0,'GAP_BAL_TYPE','额度类型','GAP_BAL_TYPE',1,'grp.pt.balance.bo.BalanceType',CURRENT_TIMESTAMP,0,1,0),
  (3004,0,0,'GAP_BAL_TYPE_FIELD','额度类型组合字段','GAP_BAL_TYPE_FIELD',1,'grp.pt.balance.bo.BalanceTypeField',CURRENT_TIMESTAMP,0,1,0),
  (3005,0,0,'GAP_BAL_TYPE_ELEMENT','额度类型要素','GAP_BAL_TYPE_ELEMENT',1,'grp.pt.balance.bo.BalanceTypeElement',CURRENT_TIMESTAMP,0,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id)
  SELECT o.obj_id*1000+c.ORDINAL_POSITION, o.obj_id, LOWER(c.COLUMN_NAME), LOWER(c.COLUMN_NAME), LOWER(c.COLUMN_NAME),
    CASE WHEN c.ORDINAL_POSITION=1 THEN 1 ELSE 0 END,
    CASE WHEN c.DATA_TYPE LIKE 'CHARACTER%' THEN 'VARCHAR2' WHEN c.DATA_TYPE LIKE 'TIMESTAMP%' THEN 'TIMESTAMP' ELSE 'NUMBER' END, 0, 0
  FROM GAP_BORM_OBJECT o JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME=o.obj_source
  WHERE o.obj_id BETWEEN 3001 AND 3005;

-- number sequences handed out by IdGen (GAP_NO_SEQ, see 20-platform-common.sql: inserted once); the trade log uses a database sequence
INSERT INTO GAP_NO_SEQ (seq_name, "VALUE", min_value, max_value, top_org_id, "YEAR", last_ver) SELECT x.n, 1000, 1000, 999999999999, 0, 0, 0 FROM (VALUES
  ('SEQ_GAP_WF_PLAN_ID'), ('SEQ_GAP_WF_RUN_ID'), ('SEQ_GAP_WF_JOB_ID'), ('SEQ_GAP_WF_SUBJECT_ID'), ('SEQ_GAP_BAL_DEFAULT'),
  ('SEQ_GAP_BALANCE_ID')) x(n) WHERE x.n NOT IN (SELECT seq_name FROM GAP_NO_SEQ);
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_WF_TRADE_ID START WITH 1000;
