-- platform-common part: users, organisations, roles, menus, modules, parameters, elements (master
-- data), data rights, messages, business objects (borm), reports, number rules, id sequences and
-- auto tasks. Other parts add columns with ALTER TABLE ... ADD COLUMN IF NOT EXISTS and their own
-- rows with MERGE.

CREATE TABLE IF NOT EXISTS GAP_USER (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  level_num NUMBER(10),
  is_leaf NUMBER(10),
  is_deleted NUMBER(10),
  last_ver NUMBER(19),
  org_id NUMBER(19),
  admdiv_code VARCHAR2(1000),
  in_code VARCHAR2(1000),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  create_date TIMESTAMP,
  create_user NUMBER(19),
  element_id NUMBER(19),
  id1 NUMBER(19),
  id2 NUMBER(19),
  id3 NUMBER(19),
  id4 NUMBER(19),
  id5 NUMBER(19),
  id6 NUMBER(19),
  code1 VARCHAR2(1000),
  code2 VARCHAR2(1000),
  code3 VARCHAR2(1000),
  code4 VARCHAR2(1000),
  code5 VARCHAR2(1000),
  code6 VARCHAR2(1000),
  is_lock NUMBER(10),
  telephone VARCHAR2(1000),
  login_level NUMBER(10),
  login_type NUMBER(10),
  sn VARCHAR2(1000),
  pwd_isedit NUMBER(10),
  pwd_latest_date TIMESTAMP,
  belong_org NUMBER(19),
  card_id VARCHAR2(1000),
  enabled NUMBER(10),
  login_mode NUMBER(10),
  nickname VARCHAR2(1000),
  password VARCHAR2(1000),
  user_type NUMBER(10),
  granted_user_id NUMBER(19),
  org_right_id NUMBER(19),
  org_type_id NUMBER(19),
  rg_id NUMBER(19),
  top_org NUMBER(19),
  last_login_time TIMESTAMP,
  last_error_time TIMESTAMP,
  error_num NUMBER(10),
  is_autorefresh NUMBER(10),
  login_fail_num NUMBER(10),
  user_code VARCHAR2(1000),
  user_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_ORGANIZE (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  level_num NUMBER(10),
  is_leaf NUMBER(10),
  is_deleted NUMBER(10),
  last_ver NUMBER(19),
  org_id NUMBER(19),
  admdiv_code VARCHAR2(1000),
  in_code VARCHAR2(1000),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  create_date TIMESTAMP,
  create_user NUMBER(19),
  element_id NUMBER(19),
  id1 NUMBER(19),
  id2 NUMBER(19),
  id3 NUMBER(19),
  id4 NUMBER(19),
  id5 NUMBER(19),
  id6 NUMBER(19),
  code1 VARCHAR2(1000),
  code2 VARCHAR2(1000),
  code3 VARCHAR2(1000),
  code4 VARCHAR2(1000),
  code5 VARCHAR2(1000),
  code6 VARCHAR2(1000),
  sms_flag NUMBER(10),
  belong_org NUMBER(19),
  org_type_id NUMBER(19),
  "YEAR" NUMBER(10),
  enabled NUMBER(10),
  linkman VARCHAR2(1000),
  address VARCHAR2(1000),
  telephone VARCHAR2(1000),
  rg_id NUMBER(19),
  linkname VARCHAR2(1000),
  latest_op_date TIMESTAMP);

CREATE TABLE IF NOT EXISTS GAP_ROLE (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  org_id NUMBER(19),
  org_type_id NUMBER(19),
  remark VARCHAR2(1000),
  create_date TIMESTAMP,
  create_user NUMBER(19),
  is_deleted NUMBER(10),
  is_userright NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_ROLE_MENU (
  menu_id NUMBER(19),
  role_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_ROLE_MENU_BUTTON (
  button_id NUMBER(19),
  menu_id NUMBER(19),
  role_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_USER_ROLE_RULE (
  user_id NUMBER(19),
  role_id NUMBER(19),
  rule_id NUMBER(19),
  is_userright NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_SYS_USER_ORG (
  user_id NUMBER(19),
  org_id NUMBER(19),
  id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_USER_PROXY (
  id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  user_name VARCHAR2(1000),
  proxy_user_id NUMBER(19),
  to_user_code VARCHAR2(1000),
  to_user_name VARCHAR2(1000),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  to_user_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_USER_IP (
  id NUMBER(19),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  org_id NUMBER(19),
  last_ver NUMBER(19),
  create_date TIMESTAMP,
  org_type NUMBER(10),
  upip VARCHAR2(1000),
  downip VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_USER_ROLE_SET (
  set_id NUMBER(19),
  user_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_USER_SECURITY (
  id NUMBER(10),
  security_value VARCHAR2(1000),
  enabled NUMBER(10),
  org_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_USER_BOOK_SET (
  user_id NUMBER(19),
  role_id NUMBER(19),
  book_set_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_ELE_ORG_TYPE (
  ele_code VARCHAR2(1000),
  id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_MENU (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  org_id NUMBER(19),
  last_ver NUMBER(19),
  create_date TIMESTAMP,
  codename VARCHAR2(1000),
  remark VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  is_deleted NUMBER(10),
  origin_roleid NUMBER(19),
  direct_shortcut_letter1 NUMBER(10),
  direct_shortcut_letter2 NUMBER(10),
  direct_shortcut_letter VARCHAR2(1000),
  icon VARCHAR2(1000),
  menugroup_id NUMBER(19),
  is_online NUMBER(10),
  tips VARCHAR2(1000),
  disp_order NUMBER(10),
  module_id NUMBER(19),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  parameter VARCHAR2(1000),
  initialload NUMBER(10),
  ref_js VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MENU_GROUP (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  org_id NUMBER(19),
  is_deleted NUMBER(10),
  last_ver NUMBER(19),
  create_date TIMESTAMP);

CREATE TABLE IF NOT EXISTS GAP_MODULE (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  org_id NUMBER(19),
  last_ver NUMBER(19),
  create_date TIMESTAMP,
  codename VARCHAR2(1000),
  backlog_class_name VARCHAR2(1000),
  class_name VARCHAR2(1000),
  remark VARCHAR2(1000),
  system_id NUMBER(19),
  dll_path VARCHAR2(1000),
  is_autocheck NUMBER(10),
  is_account NUMBER(10),
  para_config_class VARCHAR2(1000),
  ref_js VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MODULE_PARAMETER (
  id NUMBER(19),
  module_id NUMBER(19),
  name VARCHAR2(1000),
  default_value VARCHAR2(1000),
  remark VARCHAR2(1000),
  code VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MODULE_STATUS_BUTTON (
  button_id NUMBER(19),
  module_id NUMBER(19),
  status_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BUTTON (
  jsp_name VARCHAR2(1000),
  button_id VARCHAR2(1000),
  button_name VARCHAR2(1000),
  remark VARCHAR2(1000),
  module_id NUMBER(19),
  visible NUMBER(10),
  create_date TIMESTAMP,
  icon VARCHAR2(1000),
  custom NUMBER(10),
  disp_order NUMBER(10),
  status_codes VARCHAR2(1000),
  enable_admdivs VARCHAR2(1000),
  disable_admdivs VARCHAR2(1000),
  id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYS_STATUS (
  jsp_name VARCHAR2(1000),
  status_code VARCHAR2(1000),
  status_order NUMBER(10),
  conditionstr VARCHAR2(1000),
  create_date TIMESTAMP,
  module_id NUMBER(19),
  status_id VARCHAR2(1000),
  status_name VARCHAR2(1000),
  is_enabled NUMBER(10),
  condition VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_SHOW_FLOW (
  org_id NUMBER(19),
  top NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_UPGRADE_FILELOG (
  file_name VARCHAR2(1000),
  org_id NUMBER(19),
  update_date TIMESTAMP,
  user_id NUMBER(19),
  version VARCHAR2(1000),
  "YEAR" NUMBER(19));

CREATE TABLE IF NOT EXISTS PB_SYS_BUTTON (
  jsp_name VARCHAR2(1000),
  button_id VARCHAR2(1000),
  button_name VARCHAR2(1000),
  remark VARCHAR2(1000),
  module_id NUMBER(19),
  visible NUMBER(10),
  create_date TIMESTAMP,
  icon VARCHAR2(1000),
  custom NUMBER(10),
  disp_order NUMBER(10),
  status_codes VARCHAR2(1000),
  enable_admdivs VARCHAR2(1000),
  disable_admdivs VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_SYS_STATUS (
  jsp_name VARCHAR2(1000),
  status_code VARCHAR2(1000),
  status_order NUMBER(10),
  conditionstr VARCHAR2(1000),
  create_date TIMESTAMP,
  module_id NUMBER(19),
  status_id VARCHAR2(1000),
  status_name VARCHAR2(1000),
  is_enabled NUMBER(10),
  condition VARCHAR2(1000),
  remark1 VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_STATUS_CONDITION (
  operation VARCHAR2(1000),
  status_cid VARCHAR2(1000),
  relation VARCHAR2(1000),
  "VALUE" VARCHAR2(1000),
  alias VARCHAR2(1000),
  datatype NUMBER(10),
  status_id VARCHAR2(1000),
  attr_code VARCHAR2(1000),
  type NUMBER(10),
  format VARCHAR2(1000),
  menu_id NUMBER(19));

CREATE TABLE IF NOT EXISTS PB_MODULE_STATUS_UI (
  status_id VARCHAR2(1000),
  view_id VARCHAR2(1000),
  view_name VARCHAR2(1000),
  view_alias VARCHAR2(1000),
  control_name VARCHAR2(1000),
  pagesize NUMBER(10),
  is_subtotal NUMBER(10));

CREATE TABLE IF NOT EXISTS PB_MODULE_UI_DETAIL (
  ui_id VARCHAR2(1000),
  ui_name VARCHAR2(1000),
  ui_xtype NUMBER(10),
  ui_order NUMBER(10),
  is_visble NUMBER(10),
  dataindex VARCHAR2(1000),
  locked NUMBER(10),
  format VARCHAR2(1000),
  align VARCHAR2(1000),
  ui_width NUMBER(10),
  is_null NUMBER(10),
  store_name VARCHAR2(1000),
  action_name VARCHAR2(1000),
  view_id VARCHAR2(1000),
  regex VARCHAR2(1000),
  regextext VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_MENU_STATUS (
  status_id VARCHAR2(1000),
  status_code VARCHAR2(1000),
  status_name VARCHAR2(1000),
  condition VARCHAR2(1000),
  menu_id NUMBER(19),
  admdiv_code VARCHAR2(1000),
  enable NUMBER(10),
  remark1 VARCHAR2(1000),
  menu_status_id VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_MENU_STATUS_UI (
  menu_status_id VARCHAR2(1000),
  is_subtotal NUMBER(10),
  view_id VARCHAR2(1000),
  view_name VARCHAR2(1000),
  view_alias VARCHAR2(1000),
  control_name VARCHAR2(1000),
  pagesize NUMBER(10));

CREATE TABLE IF NOT EXISTS PB_MENU_UI_DETAIL (
  ui_id VARCHAR2(1000),
  ui_name VARCHAR2(1000),
  ui_xtype NUMBER(10),
  ui_order NUMBER(10),
  is_visble NUMBER(10),
  dataindex VARCHAR2(1000),
  locked NUMBER(10),
  format VARCHAR2(1000),
  align VARCHAR2(1000),
  ui_width NUMBER(10),
  is_null NUMBER(10),
  store_name VARCHAR2(1000),
  action_name VARCHAR2(1000),
  view_id VARCHAR2(1000),
  regex VARCHAR2(1000),
  regextext VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_UI_DETAIL (
  ui_id VARCHAR2(1000),
  ui_name VARCHAR2(1000),
  ui_xtype NUMBER(10),
  ui_order NUMBER(10),
  is_visble NUMBER(10),
  dataindex VARCHAR2(1000),
  locked NUMBER(10),
  format VARCHAR2(1000),
  align VARCHAR2(1000),
  ui_width NUMBER(10),
  is_null NUMBER(10),
  store_name VARCHAR2(1000),
  action_name VARCHAR2(1000),
  view_id VARCHAR2(1000),
  regex VARCHAR2(1000),
  regextext VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS PB_MENU_BUTTON (
  button_name VARCHAR2(1000),
  remark VARCHAR2(1000),
  jsp_name VARCHAR2(1000),
  menu_id NUMBER(19),
  button_id VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  visible NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_SYSTEM (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  remark VARCHAR2(1000),
  is_deleted NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_PARAMETER (
  para_id NUMBER(19) PRIMARY KEY,
  para_key VARCHAR2(1000),
  para_name VARCHAR2(1000),
  default_value VARCHAR2(1000),
  para_value VARCHAR2(1000),
  para_remark VARCHAR2(1000),
  para_type NUMBER(10),
  sys_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_PARAMETER_VALUE (
  org_id NUMBER(19),
  para_value VARCHAR2(1000),
  busiyear NUMBER(10),
  para_id NUMBER(19),
  parameter_id NUMBER(19),
  parameter_value VARCHAR2(1000),
  "YEAR" NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_YEAR (
  orgid NUMBER(19),
  "YEAR" NUMBER(10),
  year_name VARCHAR2(1000),
  year_remark VARCHAR2(1000),
  startdate TIMESTAMP,
  enddate TIMESTAMP,
  is_default NUMBER(10),
  is_end NUMBER(10),
  org_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYS_PERIOD (
  "YEAR" NUMBER(10),
  org_id NUMBER(19),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  is_end NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_SYS_WORKDAY (
  "MONTH" VARCHAR2(1000),
  day1 NUMBER(10),
  day2 NUMBER(10),
  day3 NUMBER(10),
  day4 NUMBER(10),
  day5 NUMBER(10),
  day6 NUMBER(10),
  day7 NUMBER(10),
  day8 NUMBER(10),
  day9 NUMBER(10),
  day10 NUMBER(10),
  day11 NUMBER(10),
  day12 NUMBER(10),
  day13 NUMBER(10),
  day14 NUMBER(10),
  day15 NUMBER(10),
  day16 NUMBER(10),
  day17 NUMBER(10),
  day18 NUMBER(10),
  day19 NUMBER(10),
  day20 NUMBER(10),
  day21 NUMBER(10),
  day22 NUMBER(10),
  day23 NUMBER(10),
  day24 NUMBER(10),
  day25 NUMBER(10),
  day26 NUMBER(10),
  day27 NUMBER(10),
  day28 NUMBER(10),
  day29 NUMBER(10),
  day30 NUMBER(10),
  day31 NUMBER(10),
  "YEAR" NUMBER(10),
  org_id NUMBER(10),
  work_date TIMESTAMP,
  is_holiday NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_ELEMENT (
  is_preload NUMBER(10),
  is_allload NUMBER(10),
  load_rule VARCHAR2(1000),
  ele_code VARCHAR2(1000),
  account_extend_type NUMBER(10),
  ele_extend_type NUMBER(10),
  class_name VARCHAR2(1000),
  code VARCHAR2(1000),
  code_rule VARCHAR2(1000),
  czgb_code VARCHAR2(1000),
  ele_source VARCHAR2(1000),
  ele_type NUMBER(10),
  id NUMBER(19) PRIMARY KEY,
  is_cache NUMBER(10),
  is_deleted NUMBER(10),
  is_table VARCHAR2(1000),
  create_date TIMESTAMP,
  level_name VARCHAR2(1000),
  max_level NUMBER(10),
  ele_name VARCHAR2(1000),
  is_rightfilter NUMBER(10),
  create_user NUMBER(19),
  element_code VARCHAR2(1000),
  incode_rule VARCHAR2(1000),
  view_type NUMBER(10),
  last_ver NUMBER(19),
  dll_path VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_R_MASTERDATA_SYS (
  sys_id NUMBER(19),
  ele_id NUMBER(19),
  ele_code VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_ELEMENT_RELATION (
  primary_ele_id NUMBER(19),
  related_ele_id NUMBER(19),
  top_org_id NUMBER(19),
  last_ver NUMBER(19),
  "YEAR" NUMBER(10),
  primary_ele_code VARCHAR2(1000),
  related_ele_code VARCHAR2(1000),
  relation_id NUMBER(19),
  system_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_ELEMENT_RELATION_DETAIL (
  primary_ele_id NUMBER(19),
  related_ele_id NUMBER(19),
  top_org_id NUMBER(19),
  last_ver NUMBER(19),
  "YEAR" NUMBER(10),
  relation_id NUMBER(19),
  relation_detail_id NUMBER(19),
  system_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_MASTERDATA_SYNCSET (
  id NUMBER(19) PRIMARY KEY,
  name VARCHAR2(1000),
  address VARCHAR2(1000),
  elements VARCHAR2(1000),
  is_sync NUMBER(10),
  bean_name VARCHAR2(1000),
  enabled NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_MASTERDATA_SYNC_VER (
  ele_code VARCHAR2(1000),
  last_ver VARCHAR2(1000),
  syncset_id NUMBER(19),
  top_org_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYNC_LOG (
  status NUMBER(19),
  log_id NUMBER(19),
  sync_name VARCHAR2(1000),
  code VARCHAR2(1000),
  detail_id NUMBER(19),
  operation_type VARCHAR2(1000),
  context VARCHAR2(1000),
  error_date TIMESTAMP,
  batch_id NUMBER(19),
  node_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYS_RIGHTMODEL (
  create_date TIMESTAMP,
  last_ver VARCHAR2(1000),
  org_id NUMBER(19),
  rightmodel_id NUMBER(19),
  rightmodel_code VARCHAR2(1000),
  rightmodel_name VARCHAR2(1000),
  business_table VARCHAR2(1000),
  sys_id NUMBER(19),
  elements VARCHAR2(1000),
  create_user NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYS_RULE (
  rule_id NUMBER(19),
  rule_code VARCHAR2(1000),
  rule_name VARCHAR2(1000),
  rule_type NUMBER(10),
  right_type NUMBER(10),
  rightmodel_id NUMBER(19),
  sys_id NUMBER(19),
  org_id NUMBER(19),
  remark VARCHAR2(1000),
  last_ver NUMBER(24,6),
  create_user NUMBER(19),
  create_date TIMESTAMP);

CREATE TABLE IF NOT EXISTS GAP_SYS_RULE_CONFIG (
  rule_id NUMBER(19),
  ele_code VARCHAR2(1000),
  right_type NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_SYS_RULE_CONFIG_DETAIL (
  rule_id NUMBER(19),
  ele_code VARCHAR2(1000),
  ele_value_id NUMBER(19));

CREATE TABLE IF NOT EXISTS PB_PAY_UPPERLIMIT (
  set_mode_code NUMBER(10),
  pay_upperlimit_id VARCHAR2(1000),
  control_point NUMBER(10),
  bank_id NUMBER(19),
  user_type NUMBER(10),
  sanebank_amount NUMBER(24,6),
  commonpay_amount NUMBER(24,6),
  cashpay_amount NUMBER(24,6),
  upperlimit_control_type NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_BOOK_SET (
  id NUMBER(19) PRIMARY KEY,
  org_id NUMBER(19),
  top_org NUMBER(19),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  set_type NUMBER(10),
  manager_user NUMBER(19),
  create_user NUMBER(19),
  create_time TIMESTAMP,
  is_enabled NUMBER(10),
  is_deleted NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_BOOK_SET_YEAR (
  id NUMBER(19),
  org_id NUMBER(19),
  set_id NUMBER(19),
  top_org NUMBER(19),
  "YEAR" NUMBER(10),
  start_date TIMESTAMP,
  acc_month NUMBER(10),
  acc_initialized NUMBER(10),
  acc_finished NUMBER(10),
  is_deleted NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_BOOK_SET_TYPE (
  id NUMBER(19),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  kind VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_SYS_TABLE (
  table_name VARCHAR2(1000),
  table_cname VARCHAR2(1000),
  table_type VARCHAR2(1000),
  sys_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_TABLE_MANAGER (
  id NUMBER(19),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  remark VARCHAR2(1000),
  table_type NUMBER(10),
  is_table NUMBER(10),
  parent_id NUMBER(19),
  sys_id NUMBER(19),
  is_deleted NUMBER(10),
  last_ver NUMBER(19),
  create_user NUMBER(19),
  create_date TIMESTAMP,
  table_name VARCHAR2(1000),
  system_id NUMBER(19),
  table_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_FIELD_MANAGER (
  field_id NUMBER(19),
  table_id NUMBER(19),
  field_code VARCHAR2(1000),
  field_name VARCHAR2(1000),
  field_type NUMBER(19),
  field_length NUMBER(10),
  dot_length NUMBER(10),
  remark VARCHAR2(1000),
  is_primary NUMBER(10),
  is_must NUMBER(10),
  default_value VARCHAR2(1000),
  disp_order NUMBER(19),
  id NUMBER(19),
  table_manager_id NUMBER(19),
  field_cn_name VARCHAR2(1000),
  is_primary_key NUMBER(10),
  column_length NUMBER(10),
  dec_len NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_SYS_DICTIONARY (
  dict_code VARCHAR2(1000),
  dict_name VARCHAR2(1000),
  field_type NUMBER(10),
  field_length NUMBER(10),
  dot_length NUMBER(10),
  ele_code VARCHAR2(1000),
  dict_remark VARCHAR2(1000),
  ele_value VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_ATTACHMENT (
  doc_id NUMBER(19),
  doc_name VARCHAR2(1000),
  doc_ext VARCHAR2(1000),
  doc_path VARCHAR2(1000),
  source_name VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_BLOB_MANAGER (
  blob_id NUMBER(19),
  blob_file_title VARCHAR2(1000),
  blob_file_type VARCHAR2(1000),
  blob_file_name VARCHAR2(1000),
  key_code VARCHAR2(1000),
  blob_content BLOB,
  blob_class VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MATERIALRULE (
  id NUMBER(19),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  parent_id NUMBER(19),
  org_id NUMBER(19),
  last_ver NUMBER(19),
  create_date TIMESTAMP,
  express VARCHAR2(1000),
  remark VARCHAR2(1000),
  rule_type VARCHAR2(1000),
  bill_type_id NUMBER(19),
  report_id NUMBER(19),
  doc_name VARCHAR2(1000),
  doc_ext VARCHAR2(1000),
  top_org_id NUMBER(19),
  rule_name VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MATERIALRULE_DETAIL (
  rule_id NUMBER(19),
  para_seq NUMBER(19),
  left_bracket VARCHAR2(1000),
  para_name VARCHAR2(1000),
  para_cn_name VARCHAR2(1000),
  operator_char VARCHAR2(1000),
  para_value VARCHAR2(1000),
  right_bracket VARCHAR2(1000),
  logic_char VARCHAR2(1000),
  para_type NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_MEMORYCONFIG (
  memorydb_id NUMBER(19),
  org_id NUMBER(19),
  memorydb_name VARCHAR2(1000),
  service_ip VARCHAR2(1000),
  port_no NUMBER(10),
  dsn_name VARCHAR2(1000),
  memory_admin_user VARCHAR2(1000),
  memory_admin_pwd VARCHAR2(1000),
  memory_select_user VARCHAR2(1000),
  memory_select_pwd VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_MESSAGE_SEND (
  msg_id NUMBER(19),
  msg_title VARCHAR2(1000),
  send_user_id NUMBER(19),
  send_user_name VARCHAR2(1000),
  send_date TIMESTAMP,
  send_flag NUMBER(10),
  org_id NUMBER(19),
  receive_id NUMBER(19),
  receive_user_id NUMBER(19),
  receive_user_name VARCHAR2(1000),
  receive_flag NUMBER(19),
  receive_date TIMESTAMP,
  msg_content BLOB);

CREATE TABLE IF NOT EXISTS GAP_MESSAGE_RECEIVE (
  msg_id NUMBER(19),
  msg_title VARCHAR2(1000),
  send_user_id NUMBER(19),
  send_user_name VARCHAR2(1000),
  send_date TIMESTAMP,
  send_flag NUMBER(10),
  org_id NUMBER(19),
  receive_id NUMBER(19),
  receive_user_id NUMBER(19),
  receive_user_name VARCHAR2(1000),
  receive_flag NUMBER(19),
  receive_date TIMESTAMP,
  msg_content BLOB,
  attach_flag NUMBER(10),
  download_flag NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_MESSAGE_CONTENT (
  msg_content BLOB,
  msg_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_MESSAGE_ATTACH (
  attach_id NUMBER(19),
  msg_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_MESSAGE_USER (
  msg_id NUMBER(19),
  user_id NUMBER(19),
  user_name VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_BORM_OBJECT (
  obj_id NUMBER(19) PRIMARY KEY,
  sys_id NUMBER(19),
  grp_id NUMBER(19),
  obj_code VARCHAR2(1000),
  obj_name VARCHAR2(1000),
  obj_source VARCHAR2(1000),
  is_table NUMBER(10),
  class_name VARCHAR2(1000),
  create_date TIMESTAMP,
  create_user NUMBER(19),
  last_ver NUMBER(19),
  obj_type NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_BORM_OBJATTR (
  obj_id NUMBER(19),
  attr_name VARCHAR2(1000),
  attr_code VARCHAR2(1000),
  field_name VARCHAR2(1000),
  ref_obj_id NUMBER(19),
  ref_attr_code VARCHAR2(1000),
  attr_length NUMBER(10),
  attr_type VARCHAR2(1000),
  is_pk NUMBER(10),
  attr_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BORM_RELATION (
  obj_id NUMBER(19),
  ref_obj_id NUMBER(19),
  attr_code VARCHAR2(1000),
  ref_attr_code VARCHAR2(1000),
  relation_type NUMBER(10),
  relation_table VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_BORM_OBJGROUP (
  grp_id NUMBER(19),
  grp_code VARCHAR2(1000),
  grp_name VARCHAR2(1000),
  is_sys NUMBER(10),
  parent_id NUMBER(19),
  group_code VARCHAR2(1000),
  group_type VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_BORM_OBJPAGE (
  page_id NUMBER(19),
  page_name VARCHAR2(1000),
  sys_id NUMBER(19),
  page_width NUMBER(19),
  page_height NUMBER(19),
  last_ver NUMBER(19),
  is_deleted NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_BORM_OBJPOINT (
  page_id NUMBER(19),
  obj_id NUMBER(19),
  left_x NUMBER(19),
  left_y NUMBER(19),
  right_y NUMBER(19),
  right_x NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_BORM_DICTIONARY (
  dict_code VARCHAR2(1000),
  dict_name VARCHAR2(1000),
  dict_remark VARCHAR2(1000),
  field_type VARCHAR2(1000),
  field_length NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_ENUM (
  id NUMBER(19) PRIMARY KEY,
  obj_code VARCHAR2(1000),
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  enabled NUMBER(10),
  start_date TIMESTAMP,
  end_date TIMESTAMP);

CREATE TABLE IF NOT EXISTS GAP_REPORT_MANAGER (
  last_ver NUMBER(24,6),
  create_date TIMESTAMP,
  org_id NUMBER(19),
  remark VARCHAR2(1000),
  user_id NUMBER(19),
  report_code VARCHAR2(1000),
  report_name VARCHAR2(1000),
  report_type NUMBER(10),
  group_id NUMBER(19),
  monetary_unit NUMBER(10),
  parent_id NUMBER(19),
  enabled NUMBER(19),
  sys_id NUMBER(19),
  report_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_REPORT_MANAGER_CONTENT (
  content CLOB,
  report_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_REPORT_DATASOURCE (
  last_ver NUMBER(24,6),
  create_date TIMESTAMP,
  org_id NUMBER(19),
  datasource_id NUMBER(19),
  datasource_code VARCHAR2(1000),
  datasource_name VARCHAR2(1000),
  parent_id NUMBER(19),
  datasource_type NUMBER(10),
  object_code VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_REPORT_DATASOURCE_CONTENT (
  content CLOB,
  datasource_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_REPORT_EXCEL_TEMPLATE (
  content CLOB,
  create_date TIMESTAMP,
  last_ver VARCHAR2(1000),
  org_id NUMBER(19),
  report_id NUMBER(19),
  template_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_REPORT_GROUP (
  group_id NUMBER(19),
  group_name VARCHAR2(1000),
  org_id NUMBER(19),
  last_ver NUMBER(24,6),
  create_date TIMESTAMP,
  group_code VARCHAR2(1000),
  parent_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_REPORT_ROLE (
  report_id NUMBER(19),
  role_id NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_FILLREPORT (
  report_id NUMBER(19),
  report_snname VARCHAR2(1000),
  report_fname VARCHAR2(1000),
  report_ename VARCHAR2(1000),
  report_remark VARCHAR2(1000),
  report_kind NUMBER(10),
  is_sum NUMBER(10),
  sumrow_text_field VARCHAR2(1000),
  is_head_end NUMBER(10),
  is_show_data NUMBER(10),
  is_add_row NUMBER(10),
  end_data_col VARCHAR2(1000),
  set_year NUMBER(10),
  top_org_id NUMBER(19),
  last_ver VARCHAR2(1000),
  element_id NUMBER(19),
  is_tab NUMBER(10),
  is_rerun NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_FILLREPORT_FILE (
  report_id NUMBER(19),
  file_name VARCHAR2(1000),
  source_file VARCHAR2(1000),
  source_pageindex VARCHAR2(1000),
  file_cont BLOB);

CREATE TABLE IF NOT EXISTS GAP_FILLREPORT_GROUP (
  report_id NUMBER(19),
  group_order NUMBER(10),
  groupby_field VARCHAR2(1000),
  groupname_field VARCHAR2(1000),
  self_group NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_FILLREPORT_CELL (
  cell_id NUMBER(19),
  report_id NUMBER(19),
  row_no NUMBER(10),
  col_no VARCHAR2(1000),
  glb_var VARCHAR2(1000),
  default_val VARCHAR2(1000),
  is_edit NUMBER(10),
  is_confine NUMBER(10),
  is_null NUMBER(10),
  dec_len NUMBER(10),
  element_id NUMBER(19),
  dn_id NUMBER(19),
  field_name VARCHAR2(1000),
  field_cn_name VARCHAR2(1000),
  field_type VARCHAR2(1000),
  column_lenth VARCHAR2(1000),
  is_show NUMBER(10),
  parent_sr VARCHAR2(1000),
  element_code VARCHAR2(1000),
  element_save NUMBER(10),
  element_view NUMBER(10),
  element_cite_row NUMBER(10),
  element_cite_col VARCHAR2(1000),
  is_zero NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_FILLREPORT_COL (
  field_column_width NUMBER(10),
  col_id NUMBER(19),
  report_id NUMBER(19),
  dn_id NUMBER(19),
  col_no VARCHAR2(1000),
  default_val VARCHAR2(1000),
  is_edit NUMBER(10),
  is_confine NUMBER(10),
  is_null NUMBER(10),
  is_batchupdate NUMBER(10),
  dec_len NUMBER(10),
  element_id NUMBER(19),
  lvl_id VARCHAR2(1000),
  primary_index NUMBER(10),
  primary_propfield NUMBER(19),
  field_name VARCHAR2(1000),
  field_cn_name VARCHAR2(1000),
  field_type VARCHAR2(1000),
  column_lenth VARCHAR2(1000),
  is_primary_key VARCHAR2(1000),
  is_show NUMBER(10),
  parent_sr VARCHAR2(1000),
  element_code VARCHAR2(1000),
  element_save NUMBER(10),
  element_view NUMBER(10),
  element_cite VARCHAR2(1000),
  is_zero NUMBER(10));

CREATE TABLE IF NOT EXISTS GAP_NO_RULE (
  create_user_code VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  "YEAR" NUMBER(10),
  top_org_id NUMBER(19),
  create_user_id NUMBER(19),
  create_user_name VARCHAR2(1000),
  create_date TIMESTAMP,
  last_ver NUMBER(19),
  remark VARCHAR2(1000),
  operate_user_name VARCHAR2(1000),
  no_rule_id NUMBER(19) PRIMARY KEY,
  no_rule_name VARCHAR2(1000),
  no_script VARCHAR2(1000),
  no_generate_class VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_NO_SEQ (
  seq_name VARCHAR2(200) PRIMARY KEY,
  "VALUE" NUMBER(19),
  min_value NUMBER(19),
  max_value NUMBER(19),
  top_org_id NUMBER(19),
  "YEAR" NUMBER(10),
  last_ver NUMBER(19));

CREATE TABLE IF NOT EXISTS GAP_SYS_AUTOTASK (
  autotask_id NUMBER(19) PRIMARY KEY,
  set_year NUMBER(19),
  autotask_code VARCHAR2(1000),
  autotask_name VARCHAR2(1000),
  autotask_desc VARCHAR2(1000),
  autotask_type NUMBER(10),
  start_date TIMESTAMP,
  end_date TIMESTAMP,
  task_interval NUMBER(19),
  run_times NUMBER(19),
  enabled NUMBER(10),
  autotask_bean VARCHAR2(1000),
  autotask_param VARCHAR2(1000),
  remark VARCHAR2(1000),
  create_user VARCHAR2(1000),
  create_date TIMESTAMP,
  last_ver TIMESTAMP,
  schedule_crontype NUMBER(10),
  month_of_year NUMBER(10),
  day_of_week NUMBER(10),
  day_of_month NUMBER(10),
  hour_of_day NUMBER(10),
  minute_of_day NUMBER(10),
  sys_id VARCHAR2(1000));

CREATE TABLE IF NOT EXISTS GAP_SYS_AUTOTASK_MONITOR (
  autotask_id NUMBER(19),
  set_year NUMBER(19),
  start_time TIMESTAMP,
  last_exe_time TIMESTAMP,
  total_time NUMBER(19),
  total_count NUMBER(19),
  fail_count NUMBER(19),
  success_count NUMBER(19),
  task_status NUMBER(10));

-- the log of Hessian calls (HessianLogService, HessianLog)
CREATE TABLE IF NOT EXISTS GAP_HESSIAN_LOG (
  id NUMBER(19) PRIMARY KEY,
  username VARCHAR2(1000),
  methodname VARCHAR2(1000),
  userid NUMBER(19),
  clientip VARCHAR2(1000),
  fullclassname VARCHAR2(1000),
  datetimenow TIMESTAMP,
  is_error_log NUMBER(10),
  error_message VARCHAR2(4000),
  menu_id NUMBER(19),
  org_id NUMBER(19));

-- database sequences (BaseDAO.getNextVal)
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_MENU_ID START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_MENU_GROUP_ID START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_REPORT_ID START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_MEMORYCONFIG_ID START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_SYNC_LOG START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_BLOB_MANAGER START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_FILLREPORT START WITH 1000;
CREATE SEQUENCE IF NOT EXISTS SEQ_GAP_MATERIALRULE_ID START WITH 1000;

-- id sequences of IdGen: one row per sequence name, numbers handed out above "VALUE"; IdGen moves "VALUE"
-- on as it hands them out, so the rows are inserted once
INSERT INTO GAP_NO_SEQ (seq_name, "VALUE", min_value, max_value, top_org_id, "YEAR", last_ver) SELECT x.n, 1000, 1000, 999999999999, 0, 0, 0 FROM (VALUES
  ('SEQ_BILL_DEFAULT'), ('SEQ_GAP_USER_ID'), ('seq_gap_user_id'), ('SEQ_GAP_ORGANIZE_ID'), ('SEQ_GAP_ROLE_ID'),
  ('SEQ_GAP_ELEMENT_ID'), ('SEQ_GAP_ELEMENT_RELA_DETAIL_ID'), ('SEQ_RELATION_D_ID'), ('SEQ_GAP_PARAMETER_ID'),
  ('seq_gap_module_parameter_id'), ('SEQ_GAP_SYS_RCID_ID'), ('SEQ_GAP_SYS_RULE_ID'), ('SEQ_GAP_SYS_RIGHTMODEL_ID'),
  ('SEQ_GAP_SYS_TABLE_ID'), ('SEQ_GAP_USER_PROXY_ID'), ('SEQ_GAP_BOOK_SET_YEAR'), ('SEQ_GAP_BOOK_SET_TYPE'),
  ('SEQ_GAP_ATTACHMENT_ID'), ('seq_gap_message_id'), ('SEQ_GAP_RECEIVE_ID'), ('SEQ_GAP_LOG_ID'), ('SEQ_GAP_ENUM_ID'),
  ('SEQ_GAP_BORM_ID'), ('SEQ_GAP_REPORT_ID'), ('SEQ_GAP_FILLREPORT_CELL'), ('SEQ_GAP_FILLREPORT_COL'),
  ('SEQ_GAP_MENU_ID'), ('SEQ_GAP_MENU_GROUP_ID'), ('SEQ_GAP_MEMORYCONFIG_ID'), ('SEQ_GAP_SYNC_LOG'),
  ('SEQ_GAP_BLOB_MANAGER'), ('SEQ_FILLREPORT'), ('SEQ_GAP_MATERIALRULE_ID')) x(n) WHERE x.n NOT IN (SELECT seq_name FROM GAP_NO_SEQ);

-- the top organisation and the administrator (code admin, password admin); the network and user
-- jobs (editNetWork.do, editUser.do ...) change them by id, so they are inserted once
INSERT INTO GAP_ORGANIZE (id, code, name, parent_id, belong_org, org_type_id, rg_id, enabled, in_code, level_num, is_leaf, is_deleted, id1, code1, start_date, end_date, create_user, create_date, last_ver)
  SELECT 1, '001', '本级单位', 0, 1, 1, 1, 1, '00001', 1, 1, 0, 1, '001', TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2099-12-31 00:00:00', 1, TIMESTAMP '2000-01-01 00:00:00', 0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM GAP_ORGANIZE WHERE id = 1);
INSERT INTO GAP_USER (id, code, name, password, belong_org, org_type_id, user_type, enabled, is_deleted, is_lock, error_num, level_num, start_date, end_date, create_date, pwd_isedit)
  SELECT 1, 'admin', '系统管理员', '21232f297a57a5a743894a0e4a801fc3', 1, 1, 0, 1, 0, 0, 0, 1, TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2099-12-31 00:00:00', TIMESTAMP '2000-01-01 00:00:00', 1 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM GAP_USER WHERE id = 1);
MERGE INTO GAP_SYSTEM (id, code, name, remark, is_deleted) KEY(id) VALUES (1, 'pb', '银行端支付系统', NULL, 0);

-- the number rule as a business object, so that the bill engine's table accessor can store it
MERGE INTO GAP_BORM_OBJECT (obj_id, sys_id, grp_id, obj_code, obj_name, obj_source, is_table, class_name, create_date, create_user, last_ver, obj_type)
  KEY(obj_id) VALUES (2001, 0, 0, 'GAP_NO_RULE', '单号规则', 'GAP_NO_RULE', 1, 'grp.pt.idgen.NoRule', TIMESTAMP '2000-01-01 00:00:00', 0, 1, 0);
MERGE INTO GAP_BORM_OBJATTR (attr_id, obj_id, attr_code, attr_name, field_name, is_pk, attr_type, ref_obj_id, attr_length) KEY(attr_id)
  SELECT 2001*1000+c.ORDINAL_POSITION, 2001, LOWER(c.COLUMN_NAME), LOWER(c.COLUMN_NAME), LOWER(c.COLUMN_NAME), CASE WHEN c.COLUMN_NAME='NO_RULE_ID' THEN 1 ELSE 0 END, c.DATA_TYPE, 0, 0
  FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='GAP_NO_RULE';

-- elements PAY_TYPE, FUND_TYPE, SET_MODE and COLL_TYPE (the collection type of pay collections) of
-- the template division 000000, in the tables that
-- FinServiceImpl.importAdmdivData writes them to. is_cache 1: MasterDbService finds a value by code
-- or id only in cached elements. PAY_TYPE 11 and 12 sit under 1, so that 12's id2 is the
-- authorised pay type that pay.ele.pay_type.authoriz names (PlanDetailServiceImpl,
-- BudgetNoteServiceImpl); getEleValue("SET_MODE", "现金") finds the cash mode by name. The element
-- jobs (editElement.do, editEleValue.do, addEleValue.do under a value ...) change the rows, so they
-- are inserted once.
CREATE TABLE IF NOT EXISTS GAP_ELE_PAY_TYPE (id NUMBER(19) PRIMARY KEY, code VARCHAR2(60), name VARCHAR2(200),
  parent_id NUMBER(19), level_num NUMBER(4), is_leaf NUMBER(2), is_deleted NUMBER(2), last_ver NUMBER(19), org_id NUMBER(19),
  admdiv_code VARCHAR2(20), in_code VARCHAR2(100), start_date TIMESTAMP, end_date TIMESTAMP, create_date TIMESTAMP,
  create_user NUMBER(19), element_id NUMBER(19), id1 NUMBER(19), id2 NUMBER(19), id3 NUMBER(19), id4 NUMBER(19),
  id5 NUMBER(19), id6 NUMBER(19), code1 VARCHAR2(60), code2 VARCHAR2(60), code3 VARCHAR2(60), code4 VARCHAR2(60),
  code5 VARCHAR2(60), code6 VARCHAR2(60));
CREATE TABLE IF NOT EXISTS GAP_ELE_FUND_TYPE AS SELECT * FROM GAP_ELE_PAY_TYPE WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS GAP_ELE_SET_MODE AS SELECT * FROM GAP_ELE_PAY_TYPE WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS GAP_ELE_COLL_TYPE AS SELECT * FROM GAP_ELE_PAY_TYPE WHERE 1 = 0;
INSERT INTO GAP_ELEMENT (id, ele_code, ele_name, max_level, ele_source, class_name, ele_type, is_cache, is_deleted, is_preload, create_date, last_ver)
  SELECT x.i, x.c, x.n, x.l, x.s, 'grp.pt.common.model.ElementDTO', 0, 1, 0, 0, TIMESTAMP '2000-01-01 00:00:00', 1 FROM (VALUES
  (201, 'PAY_TYPE', '支付方式', 2, 'GAP_ELE_PAY_TYPE'), (202, 'FUND_TYPE', '资金性质', 1, 'GAP_ELE_FUND_TYPE'),
  (203, 'SET_MODE', '结算方式', 1, 'GAP_ELE_SET_MODE'), (204, 'COLL_TYPE', '托收类型', 1, 'GAP_ELE_COLL_TYPE')) x(i, c, n, l, s)
  WHERE x.i NOT IN (SELECT id FROM GAP_ELEMENT);
INSERT INTO GAP_ELE_PAY_TYPE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, id2, code1, code2)
  SELECT x.i, x.c, x.n, x.p, x.l, x.f, 0, 1, 1, '000000', x.ic, 201, 1, x.i2, '1', x.c2 FROM (VALUES (1, '1', '国库集中支付', 0, 1, 0, '00001', 0, NULL),
  (2, '11', '直接支付', 1, 2, 1, '0000100001', 2, '11'), (3, '12', '授权支付', 1, 2, 1, '0000100002', 3, '12')) x(i, c, n, p, l, f, ic, i2, c2)
  WHERE x.i NOT IN (SELECT id FROM GAP_ELE_PAY_TYPE);
INSERT INTO GAP_ELE_FUND_TYPE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, code1)
  SELECT x.i, x.c, x.n, 0, 1, 1, 0, 1, 1, '000000', x.ic, 202, x.i, x.c FROM (VALUES (1, '1', '一般公共预算资金', '00001'),
  (2, '2', '政府性基金预算资金', '00002'), (3, '3', '国有资本经营预算资金', '00003'), (4, '4', '财政专户管理资金', '00004')) x(i, c, n, ic)
  WHERE x.i NOT IN (SELECT id FROM GAP_ELE_FUND_TYPE);
INSERT INTO GAP_ELE_SET_MODE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, code1)
  SELECT x.i, x.c, x.n, 0, 1, 1, 0, 1, 1, '000000', x.ic, 203, x.i, x.c FROM (VALUES (1, '1', '转账', '00001'), (2, '2', '现金', '00002')) x(i, c, n, ic)
  WHERE x.i NOT IN (SELECT id FROM GAP_ELE_SET_MODE);
INSERT INTO GAP_ELE_COLL_TYPE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, code1)
  SELECT x.i, x.c, x.n, 0, 1, 1, 0, 1, 1, '000000', x.ic, 204, x.i, x.c FROM (VALUES (1, '1', '委托收款', '00001'), (2, '2', '托收承付', '00002')) x(i, c, n, ic)
  WHERE x.i NOT IN (SELECT id FROM GAP_ELE_COLL_TYPE);

-- the limits above which a payment needs a second authorisation (loadPayUpperLimit.do,
-- updatePayUpperLimit.do): the shared rows (bank_id 0), one per user type (1 network
-- administrator, 2 staff, 3 president), all 0 until set; kept as set
INSERT INTO PB_PAY_UPPERLIMIT (pay_upperlimit_id, control_point, bank_id, user_type, sanebank_amount, commonpay_amount, cashpay_amount)
  SELECT t.x, 1, 0, t.x, 0, 0, 0 FROM (VALUES (1), (2), (3)) t(x) WHERE NOT EXISTS (SELECT 1 FROM PB_PAY_UPPERLIMIT WHERE bank_id = 0);
