-- pb-interfaces: bank transaction logs and message layouts, self-service message mappings,
-- electronic voucher files, official cards.
CREATE TABLE IF NOT EXISTS PB_TRANS_LOG (
  trans_log_id VARCHAR2(60) PRIMARY KEY,
  trans_type NUMBER(5),
  trans_amount NUMBER(18,2),
  voucher_no VARCHAR2(60),
  trans_res_code VARCHAR2(20),
  trans_res_msg VARCHAR2(500),
  create_date VARCHAR2(20),
  admdiv_code VARCHAR2(20),
  vt_code VARCHAR2(10),
  user_code VARCHAR2(50),
  pay_account_no VARCHAR2(60),
  bank_code VARCHAR2(50),
  pay_account_name VARCHAR2(200),
  payee_account_no VARCHAR2(60),
  payee_account_name VARCHAR2(200),
  create_time TIMESTAMP,
  trans_succ_flag NUMBER(2) DEFAULT 0,
  accthost_seqid VARCHAR2(60),
  trans_channel VARCHAR2(20),
  "YEAR" NUMBER(4),
  is_detail_trade NUMBER(2),
  pay_type NUMBER(5)
);
CREATE TABLE IF NOT EXISTS PB_BATCH_TRANS_LOG (
  trans_log_id VARCHAR2(100) PRIMARY KEY,
  trans_type NUMBER(5),
  trans_num NUMBER(10),
  trans_amount NUMBER(18,2),
  batch_trans_flag NUMBER(2),
  trans_time VARCHAR2(30),
  admdiv_code VARCHAR2(20),
  vt_code VARCHAR2(10),
  business_type_code VARCHAR2(20)
);
-- number sequences of IdGen (table of platform-common); IdGen counts them on, so they are inserted once
INSERT INTO GAP_NO_SEQ (seq_name, "VALUE", min_value, max_value, top_org_id, "YEAR", last_ver) SELECT x.n, 1, 1, x.m, 0, 0, 0
  FROM (VALUES ('SEQ_TRANS_FLOW_ID', 9999999), ('SEQ_ELEC_VOUCHER_ID', 999999999999)) x(n, m) WHERE x.n NOT IN (SELECT seq_name FROM GAP_NO_SEQ);
CREATE TABLE IF NOT EXISTS PB_BANKTRAN_MANAGER (
  id VARCHAR2(20) PRIMARY KEY,
  code VARCHAR2(30),
  name VARCHAR2(100),
  proid VARCHAR2(20),
  admdivcode VARCHAR2(20),
  field_type VARCHAR2(20),
  bank_servername VARCHAR2(100),
  condtion VARCHAR2(500)
);
CREATE TABLE IF NOT EXISTS PB_BANKTRAN_CONFIG (
  id VARCHAR2(20) PRIMARY KEY,
  bill_id VARCHAR2(20),
  code VARCHAR2(30),
  field_name VARCHAR2(60),
  field_length NUMBER(5),
  field_type VARCHAR2(20),
  dto_name VARCHAR2(60),
  defaule_value VARCHAR2(100),
  isrequest NUMBER(2),
  field_order NUMBER(5)
);
-- The standard messages answered by the bank's core: request fields (isrequest 0) carry voucher
-- properties or, without dto_name, the extra values of the call; reply fields follow the bank's
-- message (first field); a reply with a file (CKSERL, QYBKNO) names it in its last field.
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('1', 'TRDEAL', '转账', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('2', 'TRSTAT', '交易状态查询', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('3', 'CKSERL', '交易流水校验', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('4', 'QYBALA', '余额查询', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('101', '1', 'TRDEAL', 'PAN', 32, 'String', 'payAcctNo', NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('102', '1', 'TRDEAL', 'PAM', 60, 'String', 'payAcctName', NULL, 0, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('103', '1', 'TRDEAL', 'RAN', 32, 'String', 'payeeAcctNo', NULL, 0, 3);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('104', '1', 'TRDEAL', 'RAM', 60, 'String', 'payeeAcctName', NULL, 0, 4);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('105', '1', 'TRDEAL', 'AMT', 18, 'double', 'amt', NULL, 0, 5);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('106', '1', 'TRDEAL', 'VNO', 40, 'String', 'vouNo', NULL, 0, 6);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('107', '1', 'TRDEAL', 'ADM', 20, 'String', 'admdivCode', NULL, 0, 7);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('108', '1', 'TRDEAL', 'VTC', 10, 'String', 'vtCode', NULL, 0, 8);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('109', '1', 'TRDEAL', 'PTC', 10, 'String', 'pay_type_code', NULL, 0, 9);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('111', '1', 'TRDEAL', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('112', '1', 'TRDEAL', '002', 30, 'String', NULL, NULL, 1, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('113', '1', 'TRDEAL', '003', 8, 'String', NULL, NULL, 1, 3);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('201', '2', 'TRSTAT', 'VNO', 40, 'String', 'vouNo', NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('211', '2', 'TRSTAT', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('212', '2', 'TRSTAT', '002', 2, 'int', NULL, NULL, 1, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('301', '3', 'CKSERL', 'DAT', 8, 'String', NULL, NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('302', '3', 'CKSERL', 'PAN', 32, 'String', 'payAcctNo', NULL, 0, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('311', '3', 'CKSERL', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('312', '3', 'CKSERL', '002', 10, 'int', NULL, NULL, 1, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('313', '3', 'CKSERL', '003', 18, 'double', NULL, NULL, 1, 3);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('314', '3', 'CKSERL', '004', 60, 'String', NULL, NULL, 1, 4);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('401', '4', 'QYBALA', 'PAN', 32, 'String', 'payAcctNo', NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('411', '4', 'QYBALA', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('412', '4', 'QYBALA', '002', 18, 'double', NULL, NULL, 1, 2);
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('5', 'QYBKNO', '联行号查询', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('501', '5', 'QYBKNO', 'RAN', 32, 'String', NULL, NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('502', '5', 'QYBKNO', 'RBN', 60, 'String', NULL, NULL, 0, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('511', '5', 'QYBKNO', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('512', '5', 'QYBKNO', '002', 60, 'String', NULL, NULL, 1, 2);
-- the vouchers of a division and voucher type that the core paid on a date (QUYPAY: date yyyyMMdd, division, voucher
-- type), in a file whose first line names the fields of the 8202 layout
MERGE INTO PB_BANKTRAN_MANAGER KEY(id) VALUES ('6', 'QUYPAY', '支付凭证查询', NULL, NULL, 'txt', 'Standard', NULL);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('601', '6', 'QUYPAY', 'DAT', 8, 'String', NULL, NULL, 0, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('602', '6', 'QUYPAY', 'ADM', 20, 'String', NULL, NULL, 0, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('603', '6', 'QUYPAY', 'VTC', 10, 'String', NULL, NULL, 0, 3);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('611', '6', 'QUYPAY', '001', 60, 'String', NULL, NULL, 1, 1);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('612', '6', 'QUYPAY', '002', 10, 'int', NULL, NULL, 1, 2);
MERGE INTO PB_BANKTRAN_CONFIG KEY(id) VALUES ('613', '6', 'QUYPAY', '003', 60, 'String', NULL, NULL, 1, 3);
CREATE TABLE IF NOT EXISTS PB_SS_REFLECT_OBJECT (
  reflect_id VARCHAR2(20) PRIMARY KEY,
  reflect_name VARCHAR2(100),
  reflect_code VARCHAR2(20),
  class_name VARCHAR2(200),
  is_enabled NUMBER(1)
);
CREATE TABLE IF NOT EXISTS PB_SS_REFLECT_FIELD (
  field_id VARCHAR2(20) PRIMARY KEY,
  reflect_id VARCHAR2(20),
  field_name VARCHAR2(60),
  dto_name VARCHAR2(60),
  field_length NUMBER(5),
  field_type VARCHAR2(20),
  field_oprater VARCHAR2(20),
  default_value VARCHAR2(100),
  is_request NUMBER(2),
  is_sql_field NUMBER(1),
  field_order NUMBER(5)
);
CREATE TABLE IF NOT EXISTS PB_EVOUCHER_INFO (
  id NUMBER(19) PRIMARY KEY,
  pay_account_no VARCHAR2(60),
  pay_voucher_code VARCHAR2(60),
  vt_code VARCHAR2(10),
  admdiv_code VARCHAR2(20),
  "YEAR" NUMBER(4),
  file_directory VARCHAR2(200),
  file_name VARCHAR2(200),
  save_type NUMBER(2),
  remark VARCHAR2(200),
  create_time VARCHAR2(30),
  is_read NUMBER(1),
  download_num NUMBER(5),
  download_user VARCHAR2(50),
  download_time VARCHAR2(30),
  vou_date VARCHAR2(20),
  amount NUMBER(18,2)
);
CREATE TABLE IF NOT EXISTS PB_ELEC_VOUCHER (
  id NUMBER(19),
  pay_account_no VARCHAR2(200),
  pay_voucher_code VARCHAR2(200),
  vt_code VARCHAR2(200),
  admdiv_code VARCHAR2(200),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(200),
  file_directory VARCHAR2(200),
  file_name VARCHAR2(200),
  save_type NUMBER(10),
  remark VARCHAR2(200),
  create_time VARCHAR2(200),
  is_read NUMBER(10),
  download_num NUMBER(10),
  download_user VARCHAR2(200),
  download_time VARCHAR2(200)
);
CREATE TABLE IF NOT EXISTS PB_ACCOUNT_CHECK_BILL (
  id NUMBER(19),
  admdiv_code VARCHAR2(200),
  "YEAR" NUMBER(10),
  vt_code VARCHAR2(200),
  pay_voucher_code VARCHAR2(200),
  pay_time TIMESTAMP,
  pay_account_id NUMBER(19),
  pay_account_code VARCHAR2(200),
  pay_account_name VARCHAR2(200),
  pay_bank_id NUMBER(19),
  pay_bank_code VARCHAR2(200),
  pay_bank_name VARCHAR2(200),
  payee_account_id NUMBER(19),
  payee_account_code VARCHAR2(200),
  payee_account_name VARCHAR2(200),
  payee_bank_id NUMBER(19),
  payee_bank_code VARCHAR2(200),
  payee_bank_name VARCHAR2(200),
  amount NUMBER(18,2),
  serial_no VARCHAR2(200),
  remark VARCHAR2(200),
  hold1 VARCHAR2(200),
  hold2 VARCHAR2(200),
  hold3 VARCHAR2(200),
  hold4 VARCHAR2(200)
);
CREATE TABLE IF NOT EXISTS PB_CARD_INFO (
  card_info_id NUMBER(19),
  card_info_code VARCHAR2(200),
  offical_card_voucher_code VARCHAR2(200),
  offical_card_voucher_id NUMBER(19),
  card_holder VARCHAR2(200),
  card_holder_rank VARCHAR2(200),
  card_holder_no VARCHAR2(200),
  card_holder_id VARCHAR2(200),
  card_no VARCHAR2(200),
  card_made_date VARCHAR2(200),
  card_type VARCHAR2(200),
  card_status VARCHAR2(200),
  card_begin_date VARCHAR2(200),
  card_end_date VARCHAR2(200),
  card_update_date VARCHAR2(200),
  card_update_remark VARCHAR2(200),
  card_bank_code VARCHAR2(200),
  card_bank_name VARCHAR2(200),
  ori_card_no VARCHAR2(200),
  belong_org NUMBER(19),
  reg_code VARCHAR2(200),
  confirm_status VARCHAR2(200),
  o_en_code VARCHAR2(200),
  n_en_code VARCHAR2(200),
  admdiv_code VARCHAR2(20),
  vt_code VARCHAR2(10),
  "YEAR" NUMBER(4),
  agency_code VARCHAR2(50),
  agency_name VARCHAR2(200),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  task_id NUMBER(19),
  create_date TIMESTAMP,
  is_valid NUMBER(1)
);
CREATE TABLE IF NOT EXISTS PB_CARD_SEND_DETAIL (
  card_detail_id NUMBER(19),
  card_detail_code VARCHAR2(200),
  card_info_id NUMBER(19),
  card_info_code VARCHAR2(200),
  card_holder VARCHAR2(200),
  card_holder_rank VARCHAR2(200),
  card_holder_no VARCHAR2(200),
  card_no VARCHAR2(200),
  card_made_date VARCHAR2(200),
  card_end_date VARCHAR2(200),
  deal_result NUMBER(10),
  tmp_acc_no VARCHAR2(200),
  tmp_acc_bank VARCHAR2(200),
  card_status VARCHAR2(200),
  business_type NUMBER(10),
  old_agency_code VARCHAR2(200),
  old_agency_name VARCHAR2(200),
  old_card_status VARCHAR2(200),
  card_type NUMBER(10),
  receive_date VARCHAR2(200),
  card_begin_date VARCHAR2(200),
  card_change_type VARCHAR2(200),
  card_change_date VARCHAR2(200),
  old_card_no VARCHAR2(200),
  send_flag NUMBER(10),
  sal_kind NUMBER(10),
  audit_user VARCHAR2(200),
  str_voucher_id VARCHAR2(200),
  card_bank_name VARCHAR2(200),
  card_bank_code VARCHAR2(200),
  card_bill_id VARCHAR2(200),
  send_date TIMESTAMP,
  belong_org NUMBER(19),
  admdiv_code VARCHAR2(20),
  vt_code VARCHAR2(10),
  "YEAR" NUMBER(4),
  agency_code VARCHAR2(50),
  agency_name VARCHAR2(200),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  task_id NUMBER(19),
  create_date TIMESTAMP,
  is_valid NUMBER(1)
);
-- bank account serials (RefundSerial), imported from the bank's serial files by the trans serial jobs
CREATE TABLE IF NOT EXISTS PB_TRANS_SERIAL (
  trans_serial_id NUMBER(19),
  trans_serial_no VARCHAR2(200),
  currency_type VARCHAR2(200),
  money_type VARCHAR2(200),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(200),
  create_user_name VARCHAR2(200),
  creatdate TIMESTAMP,
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  voucher_status VARCHAR2(200),
  voucher_status_des VARCHAR2(200),
  pay_amount NUMBER(18,2),
  income_amount NUMBER(18,2),
  account_balance NUMBER(18,2),
  trade_type VARCHAR2(200),
  ori_pay_voucher_code VARCHAR2(200),
  pay_account_name VARCHAR2(200),
  pay_account_no VARCHAR2(200),
  pay_account_bank VARCHAR2(200),
  payee_account_name VARCHAR2(200),
  payee_account_no VARCHAR2(200),
  payee_account_bank VARCHAR2(200),
  trans_date VARCHAR2(200),
  admdiv_code VARCHAR2(200),
  proc_kind VARCHAR2(200),
  refund_remark VARCHAR2(200),
  is_match NUMBER(10),
  refund_status NUMBER(10),
  pay_summary_name VARCHAR2(200),
  remark VARCHAR2(200),
  refund_pay_voucher_code VARCHAR2(200)
);
-- the system administrator (gap_user 1) that SessionUtil.getSession() runs web service calls and jobs as
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (60001,'USERID','默认系统管理员',0,0,'1');
-- the finance side's exchange organisation type as the platform parameters read it too (PayServiceImpl.sendAsspVoucher)
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (60002,'PB.DEC.MOF.ORG_TYPE','财政机构类型',0,0,'002');
-- auto task of the self-service counter, off until started with autoTask/startNow.do: started once, it
-- serves the counter's requests on selfCounterPort of trans.properties (SelfCounterInterface: CCB) until the program stops
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4008', '4008', 1, 'grp.pt.pb.job.SelfCounterAutoTaskJob', 0, NULL, NULL, 0, '0', '自助柜面服务', 0, 0, 10 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4008');
-- the self-service counter's messages (CCBSCServiceImpl, read through FieldMapperUtil): per trade code the fields of the
-- request (is_request 1, and 3 for each voucher of an FS9015), of the answer (0) and of each voucher answered (2); a field
-- is its 3-character name, 2 digits of length and its value. FS9013 lists the incoming vouchers (8202) of a payee
-- account, FS9014 counts those waiting to be accepted, FS9015 accepts (trans_type 1) or returns (2) the vouchers named
MERGE INTO PB_SS_REFLECT_OBJECT (reflect_id, reflect_name, reflect_code, class_name, is_enabled) KEY(reflect_id)
  VALUES ('FS9013', '凭证查询', 'FS9013', NULL, 1), ('FS9014', '待接受凭证统计', 'FS9014', NULL, 1), ('FS9015', '凭证接受打回', 'FS9015', NULL, 1);
MERGE INTO PB_SS_REFLECT_FIELD (field_id, reflect_id, field_name, dto_name, field_length, field_type, field_oprater, default_value, is_request,
  is_sql_field, field_order) KEY(field_id) SELECT r || '_' || n || '_' || q, r, n, d, 60, t, '=', NULL, q, s, o FROM (VALUES
  ('FS9013', '001', 'payee_account_no', '0', 1, 1, 1), ('FS9013', '002', 'business_type', '1', 1, 1, 2), ('FS9013', '003', 'now_page_code', '1', 1, 0, 3),
  ('FS9013', '004', 'page_size', '1', 1, 0, 4), ('FS9014', '001', 'payee_account_no', '0', 1, 1, 1), ('FS9014', '005', 'trans_properties', '1', 1, 0, 2),
  ('FS9015', '001', 'payee_account_no', '0', 1, 1, 1), ('FS9015', '006', 'trans_type', '1', 1, 0, 2), ('FS9015', '007', 'operate_user_name', '0', 1, 0, 3),
  ('FS9015', '008', 'voucher_sum_num', '1', 1, 0, 4), ('FS9015', '101', 'pay_voucher_code', '0', 3, 1, 1),
  ('FS9013', '900', 'resp_msg', '0', 0, 0, 1), ('FS9013', '901', 'voucher_sum_num', '1', 0, 0, 2), ('FS9013', '902', 'page_num', '1', 0, 0, 3),
  ('FS9013', '903', 'now_page_code', '1', 0, 0, 4), ('FS9013', '904', 'now_page_num', '1', 0, 0, 5), ('FS9013', '905', 'page_sum_amount', '1', 0, 0, 6),
  ('FS9014', '900', 'resp_msg', '0', 0, 0, 1), ('FS9014', '906', 'same_bank_num', '1', 0, 0, 2), ('FS9014', '907', 'not_same_bank_num', '1', 0, 0, 3),
  ('FS9014', '908', 'refund_num', '1', 0, 0, 4), ('FS9015', '900', 'resp_msg', '0', 0, 0, 1), ('FS9015', '901', 'voucher_sum_num', '1', 0, 0, 2),
  ('FS9013', '101', 'pay_voucher_code', '0', 2, 0, 1), ('FS9013', '102', 'pay_amount', '1', 2, 0, 2), ('FS9013', '103', 'pay_account_name', '0', 2, 0, 3),
  ('FS9013', '104', 'business_type', '1', 2, 0, 4), ('FS9015', '101', 'pay_voucher_code', '0', 2, 0, 1), ('FS9015', '102', 'pay_amount', '1', 2, 0, 2),
  ('FS9015', '104', 'business_type', '1', 2, 0, 3)) x(r, n, d, t, q, s, o);
-- FS9011 answers an account (001) with its name and its balance in the core, FS9012 its transfers in the core from the
-- day 009 to the day 010 (yyyyMMdd, today when empty) a page (003, 004) at a time, FS9016 its signings (PB_NET_BANK_SIGN)
MERGE INTO PB_SS_REFLECT_OBJECT (reflect_id, reflect_name, reflect_code, class_name, is_enabled) KEY(reflect_id)
  VALUES ('FS9011', '账户信息查询', 'FS9011', NULL, 1), ('FS9012', '账户交易明细查询', 'FS9012', NULL, 1),
  ('FS9016', '收款账户签约关系查询', 'FS9016', NULL, 1);
MERGE INTO PB_SS_REFLECT_FIELD (field_id, reflect_id, field_name, dto_name, field_length, field_type, field_oprater, default_value, is_request,
  is_sql_field, field_order) KEY(field_id) SELECT r || '_' || n || '_' || q, r, n, d, 60, t, '=', NULL, q, 0, o FROM (VALUES
  ('FS9011', '001', 'account_no', '0', 1, 1), ('FS9012', '001', 'account_no', '0', 1, 1), ('FS9012', '009', 'start_date', '0', 1, 2),
  ('FS9012', '010', 'end_date', '0', 1, 3), ('FS9012', '003', 'now_page_code', '1', 1, 4), ('FS9012', '004', 'page_size', '1', 1, 5),
  ('FS9016', '001', 'account_no', '0', 1, 1), ('FS9011', '900', 'resp_msg', '0', 0, 1), ('FS9011', '901', 'voucher_sum_num', '1', 0, 2),
  ('FS9012', '900', 'resp_msg', '0', 0, 1), ('FS9012', '901', 'voucher_sum_num', '1', 0, 2), ('FS9012', '902', 'page_num', '1', 0, 3),
  ('FS9012', '903', 'now_page_code', '1', 0, 4), ('FS9012', '904', 'now_page_num', '1', 0, 5), ('FS9016', '900', 'resp_msg', '0', 0, 1),
  ('FS9016', '901', 'voucher_sum_num', '1', 0, 2), ('FS9011', '111', 'account_no', '0', 2, 1), ('FS9011', '112', 'account_name', '0', 2, 2),
  ('FS9011', '113', 'account_balance', '1', 2, 3), ('FS9012', '121', 'trans_date', '0', 2, 1), ('FS9012', '122', 'pay_amount', '1', 2, 2),
  ('FS9012', '123', 'income_amount', '1', 2, 3), ('FS9012', '124', 'account_balance', '1', 2, 4), ('FS9012', '125', 'pay_account_no', '0', 2, 5),
  ('FS9012', '126', 'other_account_no', '0', 2, 6), ('FS9012', '127', 'business_no', '0', 2, 7), ('FS9012', '128', 'pay_summary_name', '0', 2, 8),
  ('FS9016', '111', 'account_no', '0', 2, 1), ('FS9016', '112', 'account_name', '0', 2, 2), ('FS9016', '114', 'cust_id', '0', 2, 3),
  ('FS9016', '115', 'account_status', '0', 2, 4)) x(r, n, d, t, q, o);
-- the Bank of Communications' counter (BCMSCServiceImpl, SelfCounterInterface BCM), division 430000 as the code names it: a
-- request is 8 digits of the length of what follows them, the trade code (4) and fixed-width fields in field_order, the
-- voucher items (is_request 3) last, each of the width the code reads (E201 292, E203 102, E204 162, E305 126); the answer
-- is 8 digits of length, the response code (6, SC0000 or ER9999), a message (200), the fields (0, zero-filled on the left)
-- and the items (2, space-filled). Every request starts with requestDateTime, requestId (echoed) and the agency's
-- zero-balance account pay_account_no. E101 counts the vouchers waiting (same bank, other bank, refunds), E102 lists the
-- vouchers (business_type 4 waiting, 1 paid, 3 refunds, 2 returned; 0 all), E103 those not waiting, E105 the paid ones not
-- refunded, by dates (yyyyMMdd) and amounts; E201 pays the vouchers named, E203 returns them, E204 refunds them and E305
-- matches the refund serials named to their vouchers (status S matched, F not)
MERGE INTO PB_SS_REFLECT_OBJECT (reflect_id, reflect_name, reflect_code, class_name, is_enabled) KEY(reflect_id)
  VALUES ('E101', '待确认凭证统计', 'E101', NULL, 1), ('E102', '凭证查询', 'E102', NULL, 1), ('E103', '交易查询', 'E103', NULL, 1),
  ('E105', '原凭证查询', 'E105', NULL, 1), ('E201', '凭证确认', 'E201', NULL, 1), ('E203', '退回财政', 'E203', NULL, 1),
  ('E204', '退款', 'E204', NULL, 1), ('E305', '退款凭证查询', 'E305', NULL, 1);
MERGE INTO PB_SS_REFLECT_FIELD (field_id, reflect_id, field_name, dto_name, field_length, field_type, field_oprater, default_value, is_request,
  is_sql_field, field_order) KEY(field_id) SELECT t.r || '_' || o || '_' || q, t.r, d, d, l, '0', '=', NULL, q, s, o FROM (VALUES
  ('C', 'requestDateTime', 14, 1, 0, 1), ('C', 'requestId', 20, 1, 0, 2), ('C', 'pay_account_no', 32, 1, 1, 3), ('C', 'requestDateTime', 14, 0, 0, 1),
  ('C', 'requestId', 20, 0, 0, 2), ('N', 'transferCount', 6, 0, 0, 3), ('N', 'crossTransferCount', 6, 0, 0, 4), ('N', 'returnCount', 6, 0, 0, 5),
  ('L', 'beginDate', 8, 1, 0, 4), ('L', 'endDate', 8, 1, 0, 5), ('L', 'business_type', 1, 1, 0, 6), ('L', 'is_same_bank', 1, 1, 0, 7),
  ('L', 'minAmount', 20, 1, 0, 8), ('L', 'maxAmount', 20, 1, 0, 9), ('L', 'now_page_code', 4, 1, 0, 10), ('L', 'page_size', 4, 1, 0, 11),
  ('L', 'voucher_sum_num', 6, 0, 0, 3), ('L', 'page_num', 4, 0, 0, 4), ('L', 'now_page_code', 4, 0, 0, 5), ('L', 'now_page_num', 4, 0, 0, 6),
  ('L', 'pay_voucher_code', 50, 2, 0, 1), ('L', 'vou_date', 8, 2, 0, 2), ('L', 'pay_amount', 20, 2, 0, 3), ('L', 'pay_account_no', 32, 2, 0, 4),
  ('L', 'payee_account_no', 32, 2, 0, 5), ('L', 'payee_account_name', 60, 2, 0, 6), ('L', 'pay_date', 8, 2, 0, 7), ('L', 'business_type', 1, 2, 0, 8),
  ('V', 'pay_voucher_code', 50, 3, 1, 1), ('V', 'pay_amount', 20, 3, 0, 2), ('V', 'payee_account_no', 32, 3, 1, 3),
  ('P', 'payee_account_name', 60, 3, 0, 4), ('A', 'payee_account_bank', 60, 3, 0, 5), ('A', 'pay_summary_name', 70, 3, 0, 6),
  ('V', 'pay_voucher_code', 50, 2, 0, 1), ('V', 'pay_amount', 20, 2, 0, 2), ('V', 'voucher_status', 1, 2, 0, 3), ('V', 'voucher_status_des', 60, 2, 0, 4),
  ('S', 'trans_serial_no', 40, 3, 1, 1), ('S', 'income_amount', 20, 3, 0, 2), ('S', 'trans_date', 8, 3, 0, 3), ('S', 'payee_account_no', 32, 3, 0, 4),
  ('S', 'payee_account_name', 26, 3, 0, 5), ('S', 'trans_serial_no', 40, 2, 0, 1), ('S', 'trans_date', 8, 2, 0, 2), ('S', 'income_amount', 20, 2, 0, 3),
  ('S', 'ori_pay_voucher_code', 50, 2, 0, 4), ('S', 'refund_pay_voucher_code', 50, 2, 0, 5), ('S', 'voucher_status', 1, 2, 0, 6),
  ('S', 'voucher_status_des', 60, 2, 0, 7)) f(g, d, l, q, s, o), (VALUES ('E101', 'CN'), ('E102', 'CL'), ('E103', 'CL'), ('E105', 'CL'),
  ('E201', 'CVPA'), ('E203', 'CV'), ('E204', 'CVP'), ('E305', 'CS')) t(r, gs) WHERE LOCATE(g, gs) > 0;
