-- pb-common: tables of the payment platform's common layer (parameters, finance
-- divisions, accounts, bank numbers, reflect objects, units, auto tasks, logs, SMS, list views,
-- TBS layouts) with the columns their DAOs, SQL and DTOs name, and the seed rows start-up and
-- PbParameters read.

-- parameters (PbParameters, ParameterServiceImpl); is_public 1 = one value for all divisions
CREATE TABLE IF NOT EXISTS PB_PARAMETER (
  para_id VARCHAR2(1000) PRIMARY KEY,
  para_key VARCHAR2(1000),
  para_name VARCHAR2(1000),
  default_value VARCHAR2(1000),
  para_remark VARCHAR2(1000),
  is_public NUMBER(10),
  disp_mode NUMBER(10),
  disp_value VARCHAR2(1000),
  parent_id VARCHAR2(1000),
  nullable VARCHAR2(1000),
  disp_order VARCHAR2(1000),
  callback_class VARCHAR2(1000)
);

-- a non-public parameter's value in one finance division
CREATE TABLE IF NOT EXISTS PB_PARAMETER_VALUES (
  para_id VARCHAR2(1000),
  para_value VARCHAR2(1000),
  admdiv_code VARCHAR2(1000)
);

-- finance divisions (FinServiceImpl, AdmdivDTO)
CREATE TABLE IF NOT EXISTS PB_SYS_ADMDIV (
  admdiv_id VARCHAR2(1000),
  admdiv_code VARCHAR2(1000) PRIMARY KEY,
  admdiv_name VARCHAR2(1000),
  manager_bank_code VARCHAR2(1000),
  manager_bank_id NUMBER(19),
  manager_bank_name VARCHAR2(1000),
  fin_org_code VARCHAR2(1000),
  tre_code VARCHAR2(1000),
  pay_bank_no VARCHAR2(1000),
  pay_bank_name VARCHAR2(1000),
  business_no VARCHAR2(1000),
  terminal_no VARCHAR2(1000),
  admdiv_model VARCHAR2(1000),
  create_date VARCHAR2(1000),
  is_valid NUMBER(10),
  start_time VARCHAR2(1000),
  end_time VARCHAR2(1000),
  ss_start_time VARCHAR2(1000),
  ss_end_time VARCHAR2(1000)
);

-- bank accounts (BankAccountDao, BankAccount)
CREATE TABLE IF NOT EXISTS PB_ELE_ACCOUNT (
  account_id VARCHAR2(1000) PRIMARY KEY,
  account_no VARCHAR2(1000),
  account_name VARCHAR2(1000),
  account_type_code VARCHAR2(1000),
  bank_id NUMBER(19),
  bank_code VARCHAR2(1000),
  bank_name VARCHAR2(1000),
  fund_type_code VARCHAR2(1000),
  fund_type_name VARCHAR2(1000),
  pay_type_code VARCHAR2(1000),
  pay_type_name VARCHAR2(1000),
  finance_name VARCHAR2(1000),
  finance_phone VARCHAR2(1000),
  amount NUMBER(18,2),
  agency_code VARCHAR2(1000),
  agency_name VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  is_valid NUMBER(10),
  is_samebank NUMBER(10),
  is_pbc NUMBER(10),
  org_code VARCHAR2(1000),
  create_date VARCHAR2(1000),
  bank_no VARCHAR2(1000),
  is_cashpublic NUMBER(10),
  bank_address VARCHAR2(1000),
  clear_bank_name VARCHAR2(1000),
  cst_no VARCHAR2(1000)
);

-- accounts related to one another (BankRelationAccountDao)
CREATE TABLE IF NOT EXISTS PB_RELATION_ACCT (
  id VARCHAR2(1000) PRIMARY KEY,
  custom_no VARCHAR2(1000),
  custom_name VARCHAR2(1000),
  acct_no VARCHAR2(1000),
  acct_name VARCHAR2(1000),
  relate_accno VARCHAR2(1000),
  relate_acc_name VARCHAR2(1000),
  open_unit_name VARCHAR2(1000),
  pass_type VARCHAR2(1000),
  pass_no VARCHAR2(1000),
  account_status VARCHAR2(1000),
  account_type VARCHAR2(1000),
  currency VARCHAR2(1000),
  balance_amount NUMBER(18,2)
);

-- bank numbers (BankNoServiceImpl, BankNoIntroduction)
CREATE TABLE IF NOT EXISTS PB_BANK_NO (
  id NUMBER(19) PRIMARY KEY,
  bank_no VARCHAR2(1000),
  bank_name VARCHAR2(1000),
  city_code VARCHAR2(1000),
  city_name VARCHAR2(1000),
  bank_type VARCHAR2(1000),
  bank_short_name VARCHAR2(1000),
  address VARCHAR2(1000)
);

-- words of the bank-name segmentation dictionary (BankNoUtil.loadDict)
CREATE TABLE IF NOT EXISTS PB_BANKNO_DICT (
  keyword VARCHAR2(1000)
);

-- per bank, the words that name it (BankNoUtil.loadKeyWord); empty columns end a row
CREATE TABLE IF NOT EXISTS PB_BANKNO_KEYWORD (
  disp_order NUMBER(19) PRIMARY KEY,
  keyword1 VARCHAR2(1000),
  keyword2 VARCHAR2(1000),
  keyword3 VARCHAR2(1000),
  keyword4 VARCHAR2(1000),
  keyword5 VARCHAR2(1000),
  keyword6 VARCHAR2(1000),
  keyword7 VARCHAR2(1000),
  keyword8 VARCHAR2(1000)
);

-- per bank (same disp_order), the words that may stand for one another in its branch names
CREATE TABLE IF NOT EXISTS PB_BANKNO_LIKE_KEYWORD (
  disp_order NUMBER(19) PRIMARY KEY,
  keyword1 VARCHAR2(1000),
  keyword2 VARCHAR2(1000),
  keyword3 VARCHAR2(1000),
  keyword4 VARCHAR2(1000),
  keyword5 VARCHAR2(1000),
  keyword6 VARCHAR2(1000),
  keyword7 VARCHAR2(1000),
  keyword8 VARCHAR2(1000),
  keyword9 VARCHAR2(1000),
  keyword10 VARCHAR2(1000),
  keyword11 VARCHAR2(1000),
  keyword12 VARCHAR2(1000),
  keyword13 VARCHAR2(1000),
  keyword14 VARCHAR2(1000),
  keyword15 VARCHAR2(1000)
);

-- bank numbers chosen for payee accounts (PayBankNoDTO)
CREATE TABLE IF NOT EXISTS PB_BANKNO_CACHE (
  payee_account_no VARCHAR2(1000) PRIMARY KEY,
  payee_account_bank_no VARCHAR2(1000),
  pb_set_mode_code VARCHAR2(1000),
  pb_set_mode_name VARCHAR2(1000),
  city_code VARCHAR2(1000),
  payee_account_bank VARCHAR2(1000)
);

-- bank numbers taken from the PBC (PbCommonService)
CREATE TABLE IF NOT EXISTS PBC_BANKNO (
  bank_id NUMBER(19),
  bank_type VARCHAR2(1000),
  bank_name VARCHAR2(1000),
  bank_address VARCHAR2(1000),
  bank_no VARCHAR2(1000),
  remark VARCHAR2(1000)
);

-- reflect objects: a voucher type's XML message (RefObjService)
CREATE TABLE IF NOT EXISTS PB_REFLECT_OBJECT (
  reflect_id VARCHAR2(1000) PRIMARY KEY,
  reflect_code VARCHAR2(1000),
  reflect_name VARCHAR2(1000),
  class_name VARCHAR2(1000),
  biz_type_id NUMBER(19),
  is_enabled NUMBER(10),
  evoucher_num NUMBER(10),
  admdiv_code VARCHAR2(1000),
  print_default_page NUMBER(10)
);

-- fields of a reflect object (ReflectDetailDTO)
CREATE TABLE IF NOT EXISTS PB_REFLECT_FIELD (
  field_id VARCHAR2(1000) PRIMARY KEY,
  reflect_id VARCHAR2(1000),
  field_yname VARCHAR2(1000),
  field_zname VARCHAR2(1000),
  dto_name VARCHAR2(1000),
  field_order NUMBER(10),
  field_length NUMBER(10),
  field_type VARCHAR2(1000),
  default_value VARCHAR2(1000),
  nullable VARCHAR2(1000),
  format_value VARCHAR2(1000),
  is_bill NUMBER(10)
);

-- e-stamps of a business type (EstampInfoDTO)
CREATE TABLE IF NOT EXISTS PB_BIZ_TYPE_STAMP (
  biz_type_stamp_id NUMBER(19) PRIMARY KEY,
  biz_type_id NUMBER(19),
  biz_type_code VARCHAR2(1000),
  stamp_no VARCHAR2(1000),
  stamp_no_name VARCHAR2(1000),
  stamp_id VARCHAR2(1000),
  stamp_name VARCHAR2(1000),
  match_script VARCHAR2(1000),
  create_date TIMESTAMP,
  top_org_id NUMBER(19),
  admdiv_code VARCHAR2(1000),
  admdiv_name VARCHAR2(1000)
);

-- units whose field mappings are configured (UnitDTO)
CREATE TABLE IF NOT EXISTS PB_ELE_UNIT (
  id NUMBER(19) PRIMARY KEY,
  code VARCHAR2(1000),
  name VARCHAR2(1000),
  enabled NUMBER(10)
);

-- inner/outer field names of a unit (FieldMaping)
CREATE TABLE IF NOT EXISTS PB_UNIT_FIELD_MAPING (
  id VARCHAR2(1000) PRIMARY KEY,
  inner_fname VARCHAR2(1000),
  outer_fname VARCHAR2(1000),
  unit_id NUMBER(19)
);

-- auto tasks (QuarzDAO, AutoJobDTO); the first seven columns in this order (QuarzDAO.addAutoJob inserts by position)
CREATE TABLE IF NOT EXISTS PB_AUTO_TASK (
  job_id VARCHAR2(1000) PRIMARY KEY,
  job_name VARCHAR2(1000),
  job_type NUMBER(10),
  class_name VARCHAR2(1000),
  job_enable NUMBER(10),
  job_time VARCHAR2(1000),
  job_interval VARCHAR2(1000),
  repeatcount NUMBER(10),
  delaytime VARCHAR2(1000),
  remark VARCHAR2(1000),
  exe_type NUMBER(10),
  last_op_date VARCHAR2(1000),
  is_cur_exe NUMBER(10),
  max_exe_time NUMBER(10)
);

-- working days (PbCommonService)
CREATE TABLE IF NOT EXISTS PB_WORK_DAY (
  workday VARCHAR2(1000),
  "YEAR" NUMBER(10),
  is_workday NUMBER(10)
);

-- operation log of vouchers (PbLogService)
CREATE TABLE IF NOT EXISTS PB_WF_TASKLOG (
  nodetask_id NUMBER(19),
  task_id NUMBER(19),
  end_date TIMESTAMP,
  task_opinion VARCHAR2(1000),
  task_user NUMBER(19),
  task_remark VARCHAR2(1000),
  node_name VARCHAR2(1000),
  voucher_no VARCHAR2(1000),
  belong_org NUMBER(19),
  log_sort NUMBER(10),
  ip VARCHAR2(1000),
  task_username VARCHAR2(1000),
  task_usercode VARCHAR2(1000),
  proc_id NUMBER(19),
  node_id NUMBER(19),
  start_date TIMESTAMP,
  task_state NUMBER(10)
);

-- print log (PbPrintLog)
CREATE TABLE IF NOT EXISTS PB_PRINT_LOG (
  print_id NUMBER(19) PRIMARY KEY,
  print_user_id NUMBER(19),
  print_user_name VARCHAR2(1000),
  print_date TIMESTAMP,
  biz_table VARCHAR2(1000),
  biz_id NUMBER(19),
  biz_code VARCHAR2(1000),
  remark VARCHAR2(1000)
);

-- e-voucher analysis failures (PbLogService)
CREATE TABLE IF NOT EXISTS PB_VOUCHER_ANALYTIC (
  id VARCHAR2(1000),
  voucher_no VARCHAR2(1000),
  vt_code VARCHAR2(1000),
  vou_date VARCHAR2(1000),
  voucher BLOB,
  agency_code VARCHAR2(1000),
  agency_name VARCHAR2(1000),
  state VARCHAR2(1000),
  remark VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  "YEAR" NUMBER(10),
  create_date TIMESTAMP
);

-- sent SMS (SmsDAO, SmsDTO)
CREATE TABLE IF NOT EXISTS PB_SMS_LOG (
  sms_id NUMBER(19) PRIMARY KEY,
  mobilephone VARCHAR2(1000),
  content VARCHAR2(1000),
  operid NUMBER(19),
  backlistfilter NUMBER(10),
  fbdwordfilter NUMBER(10),
  priority NUMBER(10),
  valid_time VARCHAR2(1000),
  send_date VARCHAR2(1000),
  status NUMBER(10),
  statuscontent VARCHAR2(1000)
);

-- login verify codes (UserVerifyLoginDAO)
CREATE TABLE IF NOT EXISTS PB_SYS_USERVERIFY (
  user_code VARCHAR2(1000),
  verify_code VARCHAR2(1000),
  request_ip VARCHAR2(1000),
  request_time TIMESTAMP,
  end_time TIMESTAMP
);

-- user migration log (PbUserServiceImpl)
CREATE TABLE IF NOT EXISTS PB_USER_MIGRATE_LOG (
  log_id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  user_code VARCHAR2(1000),
  identity_no VARCHAR2(1000),
  migrate_flag NUMBER(10),
  out_bank_code VARCHAR2(1000),
  in_bank_code VARCHAR2(1000),
  out_date TIMESTAMP,
  in_date TIMESTAMP,
  out_user_code VARCHAR2(1000),
  in_user_code VARCHAR2(1000)
);

-- files fetched by FTP (PbFtpFile)
CREATE TABLE IF NOT EXISTS PB_FTP_FILE (
  file_id NUMBER(19) PRIMARY KEY,
  file_name VARCHAR2(1000),
  create_date TIMESTAMP,
  read_flag VARCHAR2(1000),
  file_path VARCHAR2(1000),
  total_count NUMBER(10),
  total_amt NUMBER(18,2),
  admdiv_code VARCHAR2(1000)
);

-- list-view templates (UITemplate)
CREATE TABLE IF NOT EXISTS PB_UI_TEMPLATE (
  template_id VARCHAR2(1000) PRIMARY KEY,
  template_name VARCHAR2(1000),
  control_name VARCHAR2(1000)
);

-- columns of a list-view template (UITemplateDetail)
CREATE TABLE IF NOT EXISTS PB_UI_TEMPLATE_DETAIL (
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
  template_id VARCHAR2(1000),
  regex VARCHAR2(1000),
  regextext VARCHAR2(1000)
);

-- saved query conditions (Condition)
CREATE TABLE IF NOT EXISTS PB_VOUCHER_CONDITION (
  condition_id NUMBER(19) PRIMARY KEY,
  top_org_id NUMBER(19),
  menu_id NUMBER(19),
  obj_id NUMBER(19),
  normalcondition VARCHAR2(1000),
  special_condition VARCHAR2(1000)
);

-- parts of a saved condition (ConditionPart)
CREATE TABLE IF NOT EXISTS PB_VOUCHER_CONDITION_PART (
  condition_part_id NUMBER(19) PRIMARY KEY,
  operation VARCHAR2(1000),
  left_bracket VARCHAR2(1000),
  right_bracket VARCHAR2(1000),
  relation VARCHAR2(1000),
  field_code VARCHAR2(1000),
  field_value VARCHAR2(1000),
  field_type VARCHAR2(1000),
  disp_order NUMBER(19),
  menu_id NUMBER(19),
  top_org_id NUMBER(19)
);

-- observers told of cache changes (ObserverDTO)
CREATE TABLE IF NOT EXISTS PB_CHANGE_OBSERVER (
  change_observer_id VARCHAR2(1000) PRIMARY KEY,
  observer_name VARCHAR2(1000),
  bean_name VARCHAR2(1000),
  last_op_date VARCHAR2(1000),
  remark VARCHAR2(1000)
);

-- TIPS message numbers per voucher type (MsgDTO)
CREATE TABLE IF NOT EXISTS PB_VT_MSGNO (
  admdivcode VARCHAR2(1000),
  msgno VARCHAR2(1000),
  vt_code VARCHAR2(1000)
);

-- TBS export layouts (TbsManager)
CREATE TABLE IF NOT EXISTS PB_TBS_MANAGER (
  chr_id VARCHAR2(1000) PRIMARY KEY,
  chr_code VARCHAR2(1000),
  chr_name VARCHAR2(1000),
  create_user VARCHAR2(1000),
  create_date VARCHAR2(1000),
  last_ver VARCHAR2(1000),
  file_type VARCHAR2(1000),
  bill_begin_line NUMBER(10),
  detail_begin_line NUMBER(10),
  split_word VARCHAR2(1000),
  do_type NUMBER(10),
  obj_bill_id NUMBER(19),
  obj_detail_id NUMBER(19),
  enable NUMBER(10),
  admdiv_code VARCHAR2(1000)
);

-- fields of a TBS layout (TbsField)
CREATE TABLE IF NOT EXISTS PB_TBS_FIELD_CONFIG (
  id VARCHAR2(1000),
  is_bill NUMBER(10),
  field_name VARCHAR2(1000),
  data_type VARCHAR2(1000),
  description VARCHAR2(1000),
  data_format VARCHAR2(1000),
  is_null NUMBER(10),
  is_id VARCHAR2(1000),
  excute_order NUMBER(10),
  default_value VARCHAR2(1000),
  expression VARCHAR2(1000)
);

-- library of reflect fields that new reflect objects are matched against (RefObjService)
CREATE TABLE IF NOT EXISTS PBC_REFLECT_FIELD (
  field_id VARCHAR2(1000),
  reflect_id VARCHAR2(1000),
  field_yname VARCHAR2(1000),
  field_zname VARCHAR2(1000),
  dto_name VARCHAR2(1000),
  field_order NUMBER(10),
  field_length NUMBER(10),
  field_type VARCHAR2(1000),
  default_value VARCHAR2(1000),
  nullable VARCHAR2(1000),
  format_value VARCHAR2(1000),
  is_bill NUMBER(10)
);

-- voucher models of the e-voucher platform (RefObjService.loadSyncVoucher)
CREATE TABLE IF NOT EXISTS ASSP_VOUCHER_MODEL (
  vm_id VARCHAR2(1000) PRIMARY KEY,
  vt_code VARCHAR2(1000),
  vt_name VARCHAR2(1000),
  admdivcode VARCHAR2(1000)
);

-- fields of a voucher model
CREATE TABLE IF NOT EXISTS ASSP_VOUCHER_MODEL_FIELD (
  field_id VARCHAR2(1000),
  vm_id VARCHAR2(1000),
  field_cn_name VARCHAR2(1000),
  field_name VARCHAR2(1000),
  is_master NUMBER(10),
  field_length NUMBER(10),
  field_type VARCHAR2(1000)
);

-- the business object of a module (VoucherConditionService)
CREATE TABLE IF NOT EXISTS PB_MODULE_OBJ (
  module_id NUMBER(19),
  obj_id NUMBER(19)
);

-- to-do entries shown per menu (PbCommonService)
CREATE TABLE IF NOT EXISTS PB_TODO_LIST (
  title VARCHAR2(1000),
  sql VARCHAR2(1000),
  menu_id NUMBER(19),
  rel_title VARCHAR2(1000),
  class_name VARCHAR2(1000),
  disp_order NUMBER(10)
);

-- bank serials read for the daily check (DailyCheckServiceImpl)
CREATE TABLE IF NOT EXISTS PB_TRANS_SERIAL_ABC (
  trans_serial_id VARCHAR2(1000),
  amt NUMBER(18,2),
  pay_account_no VARCHAR2(1000),
  payee_account_name VARCHAR2(1000),
  payee_account_no VARCHAR2(1000),
  payee_account_bank VARCHAR2(1000),
  trans_date VARCHAR2(1000),
  trans_time VARCHAR2(1000),
  admdiv_code VARCHAR2(1000),
  voucherno VARCHAR2(1000),
  biztype VARCHAR2(1000),
  remark VARCHAR2(1000),
  paystatus VARCHAR2(1000),
  cashtype VARCHAR2(1000)
);

-- The operation log as the log pages read it: the logged actions and the workflow's steps (its log and
-- the log of ended tasks, no log_sort, named by their node), with their columns, and again under the
-- names of the log bean (WfTaskLogInfo) that PbLogService.loadTaskLogs fills.
CREATE OR REPLACE VIEW VW_PB_TASKLOG AS
  SELECT t.*, t.nodetask_id nodeTaskId, t.task_id taskId, t.task_user taskUser, t.task_opinion taskOpinion,
         t.task_remark taskRemark, t.task_username taskUserName, t.task_usercode user_code, t.node_name nodeName,
         t.proc_id procId, t.node_id nodeId, t.task_state taskState
  FROM (SELECT nodetask_id, task_id, end_date, task_opinion, task_user, task_remark, node_name, voucher_no, belong_org,
          log_sort, ip, task_username, task_usercode, proc_id, node_id, start_date, task_state FROM PB_WF_TASKLOG
        UNION ALL
        SELECT l.nodetask_id, l.task_id, l.end_date, l.task_opinion, l.task_user, l.task_remark, n.node_name, l.voucher_no,
          NULL, NULL, l.ip, l.task_username, l.task_usercode, l.proc_id, l.node_id, l.start_date, l.task_state
        FROM (SELECT * FROM GAP_WF_TASKLOG UNION ALL SELECT * FROM GAP_WF_TASKLOG_HIS) l
        LEFT JOIN GAP_WF_NODE n ON n.proc_id = l.proc_id AND n.node_id = l.node_id) t;

-- Bank users and bank networks: the columns PbUserDAO and NetworkServiceImpl write, and the views
-- they read (a user with its network; a network as a bank).
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS identity_no VARCHAR2(1000);
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS authorise NUMBER(10);
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS manager_type NUMBER(10);
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS tellercode VARCHAR2(1000);
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS latest_op_date TIMESTAMP;
ALTER TABLE GAP_USER ADD COLUMN IF NOT EXISTS last_login_date TIMESTAMP;
ALTER TABLE GAP_ORGANIZE ADD COLUMN IF NOT EXISTS virtual_user VARCHAR2(1000);
ALTER TABLE GAP_ORGANIZE ADD COLUMN IF NOT EXISTS bank_president VARCHAR2(1000);
ALTER TABLE GAP_ORGANIZE ADD COLUMN IF NOT EXISTS person_in_charge VARCHAR2(1000);
ALTER TABLE GAP_ORGANIZE ADD COLUMN IF NOT EXISTS city VARCHAR2(1000);
ALTER TABLE GAP_ORGANIZE ADD COLUMN IF NOT EXISTS bank_no VARCHAR2(1000);
-- The list-view columns of a menu (UiManagerServiceImpl) share PB_UI_DETAIL.
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS column_id VARCHAR2(1000);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS menu_id NUMBER(19);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS disp_key VARCHAR2(1000);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS column_name VARCHAR2(1000);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS column_width NUMBER(10);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS disp_order NUMBER(10);
ALTER TABLE PB_UI_DETAIL ADD COLUMN IF NOT EXISTS is_visible NUMBER(10);
CREATE OR REPLACE VIEW VW_PB_USER AS
  SELECT u.id user_id, u.code user_code, u.code code, u.name user_name, u.name name, u.password password,
         u.belong_org bank_id, o.code bank_code, o.name bank_name, o.level_num bank_level, u.belong_org belong_org,
         u.telephone telephone_number, u.telephone telephone, u.enabled enabled, u.create_date create_date,
         u.start_date start_date, u.latest_op_date latest_op_date, u.user_type user_type, u.manager_type manager_type,
         u.authorise authorise, u.login_level login_level, u.pwd_isedit pwd_isedit, u.tellercode tellercode,
         u.identity_no identity_no, u.login_fail_num login_fail_num, u.last_login_date last_login_date,
         u.pwd_latest_date pwd_latest_date, u.is_lock is_lock
  FROM GAP_USER u LEFT JOIN GAP_ORGANIZE o ON u.belong_org = o.id;
CREATE OR REPLACE VIEW VW_PB_BANKNETZ AS
  SELECT o.id bank_id, o.code bank_code, o.name bank_name, o.address address, o.linkname linkman,
         o.telephone telephone_number, o.bank_president bank_president, o.enabled is_valid,
         TO_CHAR(o.create_date, 'YYYY-MM-DD HH24:MI:SS') create_date, o.bank_no bank_no,
         o.person_in_charge person_in_charge, o.city city, o.virtual_user virtual_user
  FROM GAP_ORGANIZE o;

-- The day-end check (DailyCheckServiceImpl.loadCollectResult): per type, division, day, pay type
-- (1 direct, 2 authorised) and flow (1 pay, 2 refund), the number of records that the detail
-- queries of that type list: requests paid more often than revoked (req), vouchers transferred
-- more than once (trans), and paid vouchers not sent (send). FORCE: the log and voucher tables
-- come from later files.
CREATE OR REPLACE FORCE VIEW VW_DAILY_COLLECT AS
  SELECT 'req' type, b.admdiv_code admdiv_code, a.create_date create_date, a.pay_type pay_type,
         CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END flow_type, COUNT(*) num
  FROM (SELECT create_date, MIN(pay_type) pay_type, voucher_no,
               SUM(CASE WHEN trans_type = 1 THEN 1 ELSE -1 END) req_count
        FROM PB_TRANS_LOG WHERE trans_succ_flag = 1 AND trans_type IN (1, 22)
        GROUP BY create_date, voucher_no) a
       JOIN PB_PAY_VOUCHER b ON a.voucher_no = b.pay_voucher_code
  WHERE a.req_count > 1 AND b.pay_amount <> 0
  GROUP BY b.admdiv_code, a.create_date, a.pay_type, CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END
  UNION ALL
  SELECT 'trans', b.admdiv_code, a.create_date, a.pay_type,
         CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END, COUNT(*)
  FROM (SELECT create_date, voucher_no, MIN(pay_type) pay_type
        FROM PB_TRANS_LOG WHERE trans_succ_flag = 1 AND is_detail_trade = 0
          AND trans_type IN (0, 10, 23, 24, 35, 36, 5)
        GROUP BY create_date, voucher_no HAVING COUNT(1) > 1) a
       JOIN PB_PAY_VOUCHER b ON a.voucher_no = b.pay_voucher_code
  WHERE b.pay_amount <> 0
  GROUP BY b.admdiv_code, a.create_date, a.pay_type, CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END
  UNION ALL
  SELECT 'send', a.admdiv_code, TO_CHAR(a.pay_date, 'yyyyMMdd'), k.pay_type, '1', COUNT(*)
  FROM PB_PAY_VOUCHER a
       JOIN (SELECT v.admdiv_code, v.para_value,
                    CASE p.para_key WHEN 'pb.directpaytypecode' THEN 1 ELSE 2 END pay_type
             FROM PB_PARAMETER p JOIN PB_PARAMETER_VALUES v ON p.para_id = v.para_id
             WHERE p.para_key IN ('pb.directpaytypecode', 'pb.accreditpaytypecode')) k
         ON k.admdiv_code = a.admdiv_code AND a.pay_type_code LIKE k.para_value || '%'
  WHERE a.business_type = 1 AND a.send_flag = 0 AND a.pay_amount > 0
  GROUP BY a.admdiv_code, TO_CHAR(a.pay_date, 'yyyyMMdd'), k.pay_type;
-- The ABC day-end check (loadTransError, loadCollectResultABC): per voucher and day, the account
-- transfers of the log (as in the 'trans' query) that the bank's serials (PB_TRANS_SERIAL_ABC,
-- same yyyyMMdd day) disagree with: status_ 1 not at the bank, 2 only at the bank, 3 amounts
-- differ (trans_amount = log less bank); and the counts of what its detail queries list (error
-- and, as in VW_DAILY_COLLECT, send).
CREATE OR REPLACE FORCE VIEW VW_DAILY_SURPLUS_ABC AS
  SELECT trans_date, voucher_no, MIN(pay_type) pay_type, SUM(amt) trans_amount,
         CASE WHEN COUNT(at_bank) = 0 THEN '1' WHEN COUNT(in_log) = 0 THEN '2' ELSE '3' END status_
  FROM (SELECT create_date trans_date, voucher_no, pay_type, trans_amount amt, 1 in_log, NULL at_bank
        FROM PB_TRANS_LOG WHERE trans_succ_flag = 1 AND is_detail_trade = 0
          AND trans_type IN (0, 10, 23, 24, 35, 36, 5)
        UNION ALL
        SELECT trans_date, voucherno, NULL, -amt, NULL, 1 FROM PB_TRANS_SERIAL_ABC) t
  GROUP BY trans_date, voucher_no
  HAVING SUM(amt) <> 0 OR COUNT(at_bank) = 0 OR COUNT(in_log) = 0;
CREATE OR REPLACE FORCE VIEW VW_DAILY_COLLECT_ABC AS
  SELECT 'error' type, b.admdiv_code admdiv_code, a.trans_date create_date, a.pay_type pay_type,
         CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END flow_type, COUNT(*) num
  FROM VW_DAILY_SURPLUS_ABC a JOIN PB_PAY_VOUCHER b ON a.voucher_no = b.pay_voucher_code
  WHERE b.pay_amount <> 0
  GROUP BY b.admdiv_code, a.trans_date, a.pay_type, CASE WHEN b.pay_amount > 0 THEN '1' ELSE '2' END
  UNION ALL
  SELECT * FROM VW_DAILY_COLLECT WHERE type = 'send';

-- Public parameters read by PbParameters. The licence check of FinController stays on, and
-- pb.license.path holds no licence file, so a finance division is refused until one is provided;
-- each start sets pb.license.enabled to 1 again. The others are set with editPara.do and hold their
-- state, so they are inserted once.
MERGE INTO PB_PARAMETER (para_id, para_key, para_name, default_value, para_remark, is_public, disp_mode, parent_id, disp_order) KEY(para_id) VALUES ('40001', 'pb.license.enabled', '是否启用license控制', '1', '1启用', 1, 1, '0', '40001');
INSERT INTO PB_PARAMETER (para_id, para_key, para_name, default_value, para_remark, is_public, disp_mode, parent_id, disp_order)
  SELECT x.i, x.k, x.n, x.v, x.r, x.p, 1, '0', x.i FROM (VALUES
  ('40002', 'pb.license.path', 'license文件目录', './license', '区划的license文件为<区划编码>.lic', 1),
  ('40003', 'bankNoDir', '行号文件', '02java/platform_java/realware/WEB-INF/行号.txt', '行号自动导入读取的文件', 1),
  ('40004', 'pb.bankNo.autoQuery', '是否启用自动查询银行信息', '1', '1启用', 1),
  ('40005', 'pb.bankName', '本行名称', '工商银行|工行', '收款行名含其一即为同行，以|分隔', 1),
  ('40006', 'pb.bankCity', '本行所在地市', '北京', '收款行名含此地市为同城', 1),
  ('40007', 'pb.gongwuka.bank.no', '公务卡专用行号', '102100099996', '同行公务卡收款的行号', 1),
  ('40008', 'pb.forward.admdiv', '前置转发区划', '370200', '经前置(绿色通道)接收凭证的区划', 1),
  ('40009', 'pb.bankType', '本行行别', '102', '行号前缀，凭证号、划款单号以之开头', 1),
  ('40010', 'pb.setmode', '银行结算方式', '1#同城同行+2#同城跨行+3#异地同行+4#异地跨行', '编码#名称，以+分隔', 1),
  ('40011', 'pb.addUserType', '新增员工级别', '1#业务主管+2#业务人员', '编码#名称，以+分隔', 1),
  ('40012', 'login.model', '复核认证方式', '1', '1密码，2验证码', 1),
  ('40013', 'pb.bankHXCode', '本行定制编码', 'BEIJING', 'JILIN为吉林定制', 1),
  ('40014', 'plan.planbalance.control.model', '计划额度控制方式', '1', '1按plan_id，2按要素', 1),
  ('40015', 'pb.ori.org_type', '本行机构类型', '003', '凭证库发送方机构类型', 1),
  ('40016', 'pb.dec.mof.org_type', '财政机构类型', '002', '凭证库接收方：财政', 1),
  ('40017', 'pb.dec.pbc.org_type', '人行机构类型', '001', '凭证库接收方：人民银行', 1),
  ('40018', 'pb.forward.org_type', '前置机构类型', '004', '凭证库接收方：前置', 1),
  ('40019', 'collect_no', '直接支付汇总凭证号规则', '4001', '单号规则id', 1),
  ('40020', 'pb.isdetail', '是否启用明细账户', '0', '1启用', 0),
-- the e-voucher viewer (ocxVoucher.do, ocxVoucherByXml.do, ocxPrintPayVoucher.do) reaches the exchange
-- and its stamps where the program does (pb.evoucherurl, db/65-evoucher.sql)
  ('40021', 'pb.clientevoucher.url', '客户端电子凭证库地址', 'http://127.0.0.1:18082/evoucher', NULL, 1),
  ('40022', 'pb.estamp.url', '电子印章服务地址', 'http://127.0.0.1:18082/evoucher', NULL, 1),
-- switches of the account settings (getAccountPbParameter.do, AdvanceAccountParameterCall), off at
-- first and kept as set
  ('40023', 'pb.payRefund.consistent', '退款与支付账户一致', '0', '1一致：退款用支付的垫支户、划款户', 1),
  ('40024', 'pb.advanceAgent.consistent', '划款户与垫支户一致', '0', '1一致：不另设划款户', 1)) x(i, k, n, v, r, p)
  WHERE x.i NOT IN (SELECT para_id FROM PB_PARAMETER);
INSERT INTO PB_PARAMETER_VALUES (para_id, para_value, admdiv_code) SELECT '40020', '0', '000000' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_PARAMETER_VALUES WHERE para_id = '40020' AND admdiv_code = '000000');
MERGE INTO GAP_NO_RULE (no_rule_id, no_rule_name, no_script, no_generate_class, top_org_id, "YEAR", create_date, last_ver, admdiv_code)
  KEY(no_rule_id) VALUES (4001, '直接支付汇总凭证号', '"HZ"+序列(1,999999)', NULL, 0, 0, TIMESTAMP '2000-01-01 00:00:00', 1, '000000');
-- the authorised pay type of the plans: the id2 of PAY_TYPE 12 (db/20-platform-common.sql)
MERGE INTO GAP_PARAMETER (para_id, para_key, para_name, para_type, sys_id, default_value) KEY(para_id) VALUES (40001, 'PAY.ELE.PAY_TYPE.AUTHORIZ', '授权支付方式要素', 0, 0, '3');

-- Bank-name segmentation: dictionary words, the words that name each bank, and per bank the
-- branch words that may stand for one another.
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('中国');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('工商银行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('农业银行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('建设银行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('中国银行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('工行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('农行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('建行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('股份有限公司');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('北京');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('上海');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('海淀');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('朝阳');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('浦东');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('分行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('支行');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('分理处');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('营业部');
MERGE INTO PB_BANKNO_DICT (keyword) KEY(keyword) VALUES ('营业室');
MERGE INTO PB_BANKNO_KEYWORD (disp_order, keyword1, keyword2, keyword3) KEY(disp_order) VALUES (1, '工商银行', '工行', NULL);
MERGE INTO PB_BANKNO_KEYWORD (disp_order, keyword1, keyword2, keyword3) KEY(disp_order) VALUES (2, '农业银行', '农行', NULL);
MERGE INTO PB_BANKNO_KEYWORD (disp_order, keyword1, keyword2, keyword3) KEY(disp_order) VALUES (3, '建设银行', '建行', NULL);
MERGE INTO PB_BANKNO_KEYWORD (disp_order, keyword1, keyword2, keyword3) KEY(disp_order) VALUES (4, '中国银行', NULL, NULL);
MERGE INTO PB_BANKNO_LIKE_KEYWORD (disp_order, keyword1, keyword2, keyword3, keyword4) KEY(disp_order) VALUES (1, '支行', '分理处', '营业室', NULL);
MERGE INTO PB_BANKNO_LIKE_KEYWORD (disp_order, keyword1, keyword2, keyword3, keyword4) KEY(disp_order) VALUES (2, '支行', '分理处', '营业部', NULL);
MERGE INTO PB_BANKNO_LIKE_KEYWORD (disp_order, keyword1, keyword2, keyword3, keyword4) KEY(disp_order) VALUES (3, '支行', '分理处', '营业部', NULL);
MERGE INTO PB_BANKNO_LIKE_KEYWORD (disp_order, keyword1, keyword2, keyword3, keyword4) KEY(disp_order) VALUES (4, '支行', '分行', '营业部', NULL);

-- Bank numbers: the head offices of bankno.txt and a few of their branches, put into the empty table
-- of a first start (the bank number screen edits and deletes them, an import replaces them all).
INSERT INTO PB_BANK_NO (id, bank_no, bank_name, city_code, city_name, bank_type, bank_short_name) SELECT * FROM (VALUES
  (1, '102100099996', '中国工商银行', '1000', '北京', '102', '工行'),
  (2, '103100000026', '中国农业银行', '1000', '北京', '103', '农行'),
  (3, '102100000481', '中国工商银行北京海淀支行', '1000', '北京', '102', '工行海淀支行'),
  (4, '102100000198', '中国工商银行北京朝阳支行', '1000', '北京', '102', '工行朝阳支行'),
  (5, '103100001107', '中国农业银行北京海淀支行', '1000', '北京', '103', '农行海淀支行'),
  (6, '105290000136', '中国建设银行上海浦东分行', '2900', '上海', '105', '建行浦东分行')) x WHERE NOT EXISTS (SELECT 1 FROM PB_BANK_NO);

-- Number sequences of the pb layer (IdGen). Those that name a number keep within the digits their
-- callers keep: the refund request code its last 4, the interline pack number 7, the bank message
-- log id 10; SEQ_PAY_DICTATENO and seq_pb_bank_no as the code would create them. Each starts at its
-- min_value; IdGen moves them as it draws, so they are inserted once.
INSERT INTO GAP_NO_SEQ (seq_name, "VALUE", min_value, max_value, top_org_id, "YEAR", last_ver)
  SELECT x.s, x.v, x.v, x.m, 0, 0, 0 FROM (VALUES ('SEQ_PB_SUSACC_INFO_ID', 1000, 999999999999),
  ('SEQ_REFREQ_VOUCHER_ID', 1000, 999999999999), ('SEQ_CHECKAMT_VOUCHER_ID', 1000, 999999999999),
  ('SEQ_TRANS_SERIAL', 1000, 999999999999), ('SEQ_REFREQ_VOUCHER_CODE', 0, 9999), ('SEQ_NT_INTERLINE_PACK_NO', 0, 9999999),
  ('SEQ_TRANS_LOG_ID', 0, 9999999999), ('SEQ_PAY_DICTATENO', 1, 99999), ('seq_pb_bank_no', 1000000, 9999999)) x(s, v, m)
  WHERE x.s NOT IN (SELECT seq_name FROM GAP_NO_SEQ);

-- Auto tasks (named by their ids, as AutoJobAdapter reads them), started at start on QuartzManager's scheduler when enabled (QuartzMain, job_enable 1) and
-- started and stopped there with autoTask/startNow.do and stopNow.do. The cache refresh runs every 5
-- seconds on every node (exe_type 0), so that what PbUtil.updateObserver notes reaches the caches. The
-- e-voucher load is started with autoTask/startNow.do and runs on one node at a time (exe_type 1). The
-- rows hold their state, so they are inserted once.
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4001', '4001', 1, 'grp.pt.pb.job.AutoRefreshCacheJob', 1, '0', '5', -1, '0', '缓存刷新', 0, 0, 10 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4001');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4002', '4002', 1, 'grp.pt.pb.job.AutoLoadEVoucherJob', 0, '0', '10', -1, '0', '电子凭证下载', 1, 0, 10 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4002');
-- the TBS text layout of the clear voucher (exportTBS.do, chr_code 2301; the export marks it sent, rh_send_flag 2):
-- one line of the voucher, then one line per detail, fields split by '|'
MERGE INTO PB_TBS_MANAGER (chr_id, chr_code, chr_name, file_type, bill_begin_line, detail_begin_line, split_word, enable, admdiv_code)
  KEY(chr_id) VALUES ('2301', '2301', '划款凭证', 'txt', 1, 2, '|', 1, '000000');
DELETE FROM PB_TBS_FIELD_CONFIG WHERE is_id = '2301';
INSERT INTO PB_TBS_FIELD_CONFIG (id, is_bill, field_name, data_type, description, data_format, is_null, is_id, excute_order) VALUES
  ('230101', 1, 'pay_clear_voucher_code', 'STRING', '凭证号', NULL, 0, '2301', 1),
  ('230102', 1, 'vou_date', 'DATE', '凭证日期', 'yyyy-MM-dd', 1, '2301', 2),
  ('230103', 1, 'pay_amount', 'NUMBER', '金额', '##.##', 0, '2301', 3),
  ('230104', 1, 'agent_account_no', 'STRING', '付款人账号', NULL, 1, '2301', 4),
  ('230105', 1, 'clear_account_no', 'STRING', '收款人账号', NULL, 1, '2301', 5),
  ('230106', 0, 'pay_amount', 'NUMBER', '明细金额', '##.##', 0, '2301', 1);

-- Auto tasks, disabled until started with autoTask/startNow.do (job_id): type 1 runs at
-- once and then every job_interval seconds, type 2 at job_time (editTask.do changes it). Inserted once.
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4050', '4050', 2, 'grp.pt.pb.job.AutoDownLoadPDFfileJob', 0, '0 0 7 * * ?', NULL, 0, '0', '电子凭证生成并归档', 1, 0, 60 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4050');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4051', '4051', 1, 'grp.pt.pb.job.AutoImportBankNoTaskJob', 0, '0', '86400', -1, '0', '行号自动导入', 1, 0, 60 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4051');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4052', '4052', 2, 'grp.pt.pb.job.AutoImportTransSerialTaskJob', 0, '0 30 23 * * ?', NULL, 0, '0', '零余额账户流水自动导入', 1, 0, 60 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4052');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4053', '4053', 2, 'grp.pt.pb.job.BOCAutoImportTransSerialTaskJob', 0, '0 0 7 * * ?', NULL, 0, '0', '中行流水文件自动导入', 1, 0, 60 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4053');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4054', '4054', 1, 'grp.pt.pb.job.UserVerifyCodeDelThreadJob', 0, '0', '600', -1, '0', '删除过期验证码', 1, 0, 10 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4054');
