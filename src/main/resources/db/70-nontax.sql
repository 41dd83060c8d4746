-- Non-tax revenue (grp.pt.pb.nontax): demand notes, payables (pay codes), bank statements,
-- account changes, daily check batches, interline vouchers and receipts.
CREATE TABLE IF NOT EXISTS nt_demandnote_voucher (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  treCode VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_name VARCHAR2(255),
  pay_account_bank VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  payee_account_name VARCHAR2(255),
  payee_account_bank VARCHAR2(255),
  payee_account_bank_no VARCHAR2(255),
  ori_payee_account_no VARCHAR2(255),
  ori_payee_account_name VARCHAR2(255),
  ori_payee_account_bank VARCHAR2(255),
  clear_account_no VARCHAR2(255),
  agent_business_no VARCHAR2(255),
  pay_bank_no VARCHAR2(255),
  payDate VARCHAR2(255),
  trade_type NUMBER(10),
  send_flag NUMBER(10),
  send_date TIMESTAMP,
  sendUser_code VARCHAR2(255),
  voucher_query_flag NUMBER(10),
  voucherFlag NUMBER(10),
  voucher_status VARCHAR2(255),
  voucher_status_des VARCHAR2(255),
  demandnote_voucher_id NUMBER(19) PRIMARY KEY,
  demandnote_voucher_code VARCHAR2(255),
  orgin_vou_no VARCHAR2(255),
  finOrgName VARCHAR2(255),
  remark VARCHAR2(255),
  taxOrgCode VARCHAR2(255),
  taxOrgName VARCHAR2(255),
  pbc_tra_date VARCHAR2(255),
  pbc_tra_amt NUMBER(18,2),
  pbc_add_word VARCHAR2(255),
  fin_send_flag NUMBER(10),
  signStamp_flag NUMBER(10),
  fin_voucher_query_flag NUMBER(10),
  fin_voucher_status VARCHAR2(255),
  fin_voucher_status_des VARCHAR2(255),
  fin_voucher_status_err VARCHAR2(255),
  orgin_vou_id NUMBER(19),
  exp_date VARCHAR2(255),
  ori_pay_amount NUMBER(18,2),
  jkd_voucher_no VARCHAR2(255),
  jkd_voucher_id NUMBER(19),
  tra_no VARCHAR2(255),
  tra_date VARCHAR2(255),
  pay_amount NUMBER(18,2),
  tra_amt NUMBER(18,2),
  pay_date TIMESTAMP,
  payUser_code VARCHAR2(255),
  manual_trans_flag NUMBER(10),
  business_type NUMBER(10),
  return_reason VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS nt_demandnote_detail (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  demandnote_detail_id NUMBER(19) PRIMARY KEY,
  demandnote_detail_code VARCHAR2(255),
  demandnote_voucher_id NUMBER(19),
  demandnote_voucher_code VARCHAR2(255),
  tra_amt NUMBER(18,2),
  pay_code VARCHAR2(255),
  item_code VARCHAR2(255),
  item_name VARCHAR2(255),
  pay_amount NUMBER(18,2),
  pay_date TIMESTAMP,
  vice_sign VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS nt_payable_voucher (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  payable_voucher_id NUMBER(19) PRIMARY KEY,
  payable_voucher_code VARCHAR2(255),
  trade_type NUMBER(10),
  pay_code VARCHAR2(255),
  pay_mode VARCHAR2(255),
  bill_date VARCHAR2(255),
  chg_agen_code VARCHAR2(255),
  chg_agen_name VARCHAR2(255),
  ori_pay_account_name VARCHAR2(255),
  ori_pay_account_no VARCHAR2(255),
  ori_pay_account_bank VARCHAR2(255),
  pay_account_name VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_bank VARCHAR2(255),
  pay_amt NUMBER(18,2),
  delay_amt NUMBER(18,2),
  ori_amt NUMBER(18,2),
  pay_status NUMBER(10),
  payee_account_type VARCHAR2(255),
  payee_account_name VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  payee_account_bank VARCHAR2(255),
  is_inter_bank NUMBER(10),
  pay_info VARCHAR2(255),
  memo VARCHAR2(255),
  cfm_date VARCHAR2(255),
  cfm_time VARCHAR2(255),
  pay_bank_code VARCHAR2(255),
  payUser_code VARCHAR2(255),
  payUser_name VARCHAR2(255),
  bank_trans_no VARCHAR2(255),
  business_type NUMBER(10),
  man_business_type NUMBER(10),
  interline_flag NUMBER(10),
  interline_voucher_id NUMBER(19),
  interline_voucher_code VARCHAR2(255),
  tra_no VARCHAR2(255),
  arr_date VARCHAR2(255),
  tra_no_bus VARCHAR2(255),
  trans_res_msg VARCHAR2(255),
  result NUMBER(10),
  confirm_date TIMESTAMP,
  pay_bank_no VARCHAR2(255),
  check_flag NUMBER(10),
  is_check_flag NUMBER(10)
);
CREATE TABLE IF NOT EXISTS nt_bank_statements (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  trans_id NUMBER(19) PRIMARY KEY,
  currency_type VARCHAR2(255),
  money_type VARCHAR2(255),
  pay_amount NUMBER(18,2),
  income_amount NUMBER(18,2),
  account_amount NUMBER(18,2),
  pay_account_name VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_bank VARCHAR2(255),
  payee_account_name VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  payee_account_bank VARCHAR2(255),
  trans_date VARCHAR2(255),
  trans_time VARCHAR2(255),
  is_match NUMBER(10),
  pay_summary_name VARCHAR2(255),
  remark VARCHAR2(255),
  tra_no VARCHAR2(255),
  interline_receive_id NUMBER(19),
  is_interceive_flag NUMBER(10)
);
CREATE TABLE IF NOT EXISTS nt_account_change_voucher (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  account_voucher_id NUMBER(19) PRIMARY KEY,
  account_voucher_code VARCHAR2(255),
  batch_no VARCHAR2(255),
  pack_no VARCHAR2(255),
  child_pack_num NUMBER(10),
  total_count NUMBER(10),
  cur_count NUMBER(10),
  succeed_count NUMBER(10),
  fail_count NUMBER(10),
  send_flag NUMBER(10),
  is_change NUMBER(10),
  send_date TIMESTAMP
);
CREATE TABLE IF NOT EXISTS nt_account_change_detail (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  account_detail_id NUMBER(19) PRIMARY KEY,
  account_voucher_id NUMBER(19),
  account_detail_code VARCHAR2(255),
  acct_type VARCHAR2(255),
  is_the_bank NUMBER(10),
  bank_code VARCHAR2(255),
  acct_code VARCHAR2(255),
  acct_name VARCHAR2(255),
  acct_no VARCHAR2(255),
  bank_name VARCHAR2(255),
  bank_no VARCHAR2(255),
  start_date VARCHAR2(255),
  stop_date VARCHAR2(255),
  information VARCHAR2(255),
  pack_no VARCHAR2(255),
  change_flag NUMBER(10)
);
CREATE TABLE IF NOT EXISTS nt_check_batch (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  check_batch_id NUMBER(19) PRIMARY KEY,
  pack_no VARCHAR2(255),
  child_pack_num NUMBER(10),
  down_pack_num NUMBER(10),
  total_count NUMBER(10),
  total_amount NUMBER(18,2),
  fail_count NUMBER(10),
  check_status NUMBER(10),
  send_date TIMESTAMP,
  check_date TIMESTAMP,
  acct_type VARCHAR2(255),
  account_no VARCHAR2(255),
  pay_mode VARCHAR2(255),
  send_flag NUMBER(10),
  virtual_type VARCHAR2(255),
  virtual_mode VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS nt_check_voucher (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  pack_no VARCHAR2(255),
  child_pack_num NUMBER(10),
  cur_pack_no NUMBER(10),
  total_count NUMBER(10),
  cur_count NUMBER(10),
  check_voucher_id NUMBER(19) PRIMARY KEY,
  check_voucher_code VARCHAR2(255),
  check_status NUMBER(10),
  pay_mode VARCHAR2(255),
  acct_type VARCHAR2(255),
  account_no VARCHAR2(255),
  balance_amt NUMBER(18,2),
  check_batch_id NUMBER(19),
  succeed_count NUMBER(10),
  fail_count NUMBER(10),
  send_flag NUMBER(10),
  send_date TIMESTAMP,
  check_date TIMESTAMP
);
CREATE TABLE IF NOT EXISTS nt_check_detail (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  check_detail_id NUMBER(19) PRIMARY KEY,
  check_status NUMBER(10),
  pay_mode VARCHAR2(255),
  amt NUMBER(18,2),
  receive NUMBER(10),
  cfm_date VARCHAR2(255),
  cfm_time VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_name VARCHAR2(255),
  pay_account_bank VARCHAR2(255),
  acct_type VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  bank_code VARCHAR2(255),
  operator VARCHAR2(255),
  agent_business_no VARCHAR2(255),
  sub_account_no VARCHAR2(255),
  income_amt NUMBER(18,2),
  pay_amt NUMBER(18,2),
  batch_no VARCHAR2(255),
  payment_type NUMBER(10),
  add_word VARCHAR2(255),
  result VARCHAR2(255),
  result_des VARCHAR2(255),
  memo VARCHAR2(255),
  ret_agent_business_no VARCHAR2(255),
  pay_code VARCHAR2(255),
  check_batch_id NUMBER(19),
  pack_no VARCHAR2(255),
  check_voucher_id NUMBER(19),
  code_no VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS nt_interline_voucher (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  pack_no VARCHAR2(255),
  child_pack_num NUMBER(10),
  cur_pack_no NUMBER(10),
  total_count NUMBER(10),
  cur_count NUMBER(10),
  interline_voucher_id NUMBER(19) PRIMARY KEY,
  pay_date VARCHAR2(255),
  pay_time VARCHAR2(255),
  agent_business_no VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_name VARCHAR2(255),
  interline_voucher_code VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  payee_account_name VARCHAR2(255),
  payee_account_bank VARCHAR2(255),
  add_word VARCHAR2(255),
  pay_flag NUMBER(10),
  man_pay_flag NUMBER(10),
  send_flag NUMBER(10),
  accthost_seqid VARCHAR2(255),
  pay_amt NUMBER(18,2),
  virtual_code VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS nt_interline_receive (
  admdiv_code VARCHAR2(255),
  vt_code VARCHAR2(255),
  "YEAR" NUMBER(10),
  vou_date VARCHAR2(255),
  bill_type_id NUMBER(19),
  biz_type_id NUMBER(19),
  last_ver NUMBER(19),
  tradeType VARCHAR2(255),
  hold1 VARCHAR2(255),
  hold2 VARCHAR2(255),
  hold3 VARCHAR2(255),
  hold4 VARCHAR2(255),
  create_user_id NUMBER(19),
  create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255),
  create_date TIMESTAMP,
  interline_receive_id NUMBER(19) PRIMARY KEY,
  interline_receive_code VARCHAR2(255),
  cf_date VARCHAR2(255),
  cf_time VARCHAR2(255),
  batch_no VARCHAR2(255),
  agent_business_no VARCHAR2(255),
  acct_type VARCHAR2(255),
  payee_account_no VARCHAR2(255),
  payee_account_name VARCHAR2(255),
  payee_account_bank VARCHAR2(255),
  pay_account_no VARCHAR2(255),
  pay_account_name VARCHAR2(255),
  pay_account_bank VARCHAR2(255),
  amt NUMBER(18,2),
  add_word VARCHAR2(255),
  memo VARCHAR2(255),
  is_check_flag NUMBER(10)
);
-- the day's 2557 check: same-bank confirmed payables and interline receipts not yet checked
CREATE OR REPLACE VIEW nt_view_check_2557 AS
SELECT payee_account_type acct_type, pay_mode, payee_account_no, bank_trans_no agent_business_no, pay_code,
  CAST(NULL AS VARCHAR2(255)) batch_no, pay_amt amt, memo, cfm_date vou_date, admdiv_code, "YEAR", is_check_flag
  FROM nt_payable_voucher WHERE is_inter_bank = 0 AND business_type = 1 AND vt_code = '5603'
UNION ALL
SELECT acct_type, CAST(NULL AS VARCHAR2(255)), payee_account_no, agent_business_no, CAST(NULL AS VARCHAR2(255)),
  batch_no, amt, memo, cf_date, admdiv_code, "YEAR", is_check_flag
  FROM nt_interline_receive;
-- business objects, bill types, business types (by vt_code), group ways and number rule of this part;
-- attributes are read off the tables' columns
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (22,0,0,'NT_PAYABLE_VOUCHER','非税应付凭证','nt_payable_voucher',1,'grp.pt.pb.nontax.model.PayableVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 22*1000+c.ORDINAL_POSITION,22,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='PAYABLE_VOUCHER_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_PAYABLE_VOUCHER';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9101,'NT_PAYABLE_VOUCHER','非税应付凭证',1,0,0,CURRENT_TIMESTAMP,1,0,22,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (555,0,0,'NT_CHECK_VOUCHER','非税对账凭证','nt_check_voucher',1,'grp.pt.pb.nontax.model.CheckVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 555*1000+c.ORDINAL_POSITION,555,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='CHECK_VOUCHER_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_CHECK_VOUCHER';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (555,'NT_CHECK_VOUCHER','非税对账凭证',1,5550,0,CURRENT_TIMESTAMP,1,0,555,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (5552,0,0,'NT_CHECK_DETAIL','非税对账明细','nt_check_detail',1,'grp.pt.pb.nontax.model.CheckDetail',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 5552*1000+c.ORDINAL_POSITION,5552,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='CHECK_DETAIL_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_CHECK_DETAIL';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (5550,'NT_CHECK_DETAIL','非税对账明细',1,0,0,CURRENT_TIMESTAMP,1,0,5552,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9103,0,0,'NT_CHECK_BATCH','非税对账批次','nt_check_batch',1,'grp.pt.pb.nontax.model.CheckBatch',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9103*1000+c.ORDINAL_POSITION,9103,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='CHECK_BATCH_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_CHECK_BATCH';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9103,'NT_CHECK_BATCH','非税对账批次',1,555,0,CURRENT_TIMESTAMP,1,0,9103,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9104,0,0,'NT_RES','非税回执','nt_res',0,'grp.pt.pb.nontax.model.NontaxResDto',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9104,'NT_RES','非税回执',1,0,0,CURRENT_TIMESTAMP,1,0,9104,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9105,0,0,'NT_DEMANDNOTE_VOUCHER','非税缴款通知书','nt_demandnote_voucher',1,'grp.pt.pb.nontax.DemandNoteVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9105*1000+c.ORDINAL_POSITION,9105,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='DEMANDNOTE_VOUCHER_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_DEMANDNOTE_VOUCHER';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9105,'NT_DEMANDNOTE_VOUCHER','非税缴款通知书',1,9106,0,CURRENT_TIMESTAMP,1,0,9105,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9106,0,0,'NT_DEMANDNOTE_DETAIL','非税缴款通知书明细','nt_demandnote_detail',1,'grp.pt.pb.nontax.DemandNoteDetail',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9106*1000+c.ORDINAL_POSITION,9106,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='DEMANDNOTE_DETAIL_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_DEMANDNOTE_DETAIL';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9106,'NT_DEMANDNOTE_DETAIL','非税缴款通知书明细',1,0,0,CURRENT_TIMESTAMP,1,0,9106,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9107,0,0,'NT_INTERLINE_VOUCHER','行间划转单','nt_interline_voucher',1,'grp.pt.pb.nontax.model.InterlineVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9107*1000+c.ORDINAL_POSITION,9107,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='INTERLINE_VOUCHER_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_INTERLINE_VOUCHER';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9107,'NT_INTERLINE_VOUCHER','行间划转单',1,9101,0,CURRENT_TIMESTAMP,1,0,9107,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (11022,0,0,'NT_BANK_STATEMENTS','非税银行流水','nt_bank_statements',1,'grp.pt.pb.nontax.model.NontaxBankStatements',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 11022*1000+c.ORDINAL_POSITION,11022,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='TRANS_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_BANK_STATEMENTS';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (11022,'NT_BANK_STATEMENTS','非税银行流水',1,0,0,CURRENT_TIMESTAMP,1,0,11022,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9109,0,0,'NT_ACCOUNT_CHANGE_VOUCHER','账户变更凭证','nt_account_change_voucher',1,'grp.pt.pb.nontax.model.AccountChangeVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9109*1000+c.ORDINAL_POSITION,9109,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='ACCOUNT_VOUCHER_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_ACCOUNT_CHANGE_VOUCHER';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9109,'NT_ACCOUNT_CHANGE_VOUCHER','账户变更凭证',1,9110,0,CURRENT_TIMESTAMP,1,0,9109,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (9520,0,0,'NT_ACCOUNT_CHANGE_DETAIL','账户变更明细','nt_account_change_detail',1,'grp.pt.pb.nontax.model.AccountChangeDetail',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 9520*1000+c.ORDINAL_POSITION,9520,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='ACCOUNT_DETAIL_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_ACCOUNT_CHANGE_DETAIL';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (9110,'NT_ACCOUNT_CHANGE_DETAIL','账户变更明细',1,0,0,CURRENT_TIMESTAMP,1,0,9520,1,0,0);
MERGE INTO GAP_BORM_OBJECT (obj_id,sys_id,grp_id,obj_code,obj_name,obj_source,is_table,class_name,create_date,last_ver,obj_type) KEY(obj_id) VALUES (2615,0,0,'NT_INTERLINE_RECEIVE','行间到账','nt_interline_receive',1,'grp.pt.pb.nontax.model.InterlineReceiveVoucher',CURRENT_TIMESTAMP,1,0);
MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id,attr_length) KEY(attr_id) SELECT 2615*1000+c.ORDINAL_POSITION,2615,LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),LOWER(c.COLUMN_NAME),CASE WHEN c.COLUMN_NAME='INTERLINE_RECEIVE_ID' THEN 1 ELSE 0 END,c.DATA_TYPE,0,0 FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA='PUBLIC' AND c.TABLE_NAME='NT_INTERLINE_RECEIVE';
MERGE INTO GAP_BILL_TYPE (bill_type_id,bill_type_code,bill_type_name,is_primary,detail_type_id,adjust_field_id,create_date,last_ver,collect_table_id,obj_id,alow_edit,ref_bill_type_id,is_simple) KEY(bill_type_id) VALUES (2615,'NT_INTERLINE_RECEIVE','行间到账',1,0,0,CURRENT_TIMESTAMP,1,0,2615,1,0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91011,'5603','非税应付凭证',9101,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91012,'2616','非税退付凭证',9101,0,CURRENT_TIMESTAMP,1,'false',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91041,'2001','非税回执',9104,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (5551,'2555','非税对账凭证2555',555,0,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2555")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (5552,'2557','非税对账凭证2557',555,0,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2557")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (55501,'2555','非税对账明细2555',5550,0,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2555")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (55502,'2557','非税对账明细2557',5550,0,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2557")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91031,'2555','非税对账批次2555',9103,9103,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2555")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91032,'2557','非税对账批次2557',9103,9103,CURRENT_TIMESTAMP,1,'bill.getVt_code().equals("2557")',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91051,'5671','非税缴款通知书',9105,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91061,'5671','非税缴款通知书明细',9106,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91071,'2613','行间划转单',9107,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (11022,'2614','非税银行流水',11022,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91091,'2604','账户变更凭证',9109,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (91101,'2604','账户变更明细',9110,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR") KEY(biz_type_id,admdiv_code) VALUES (26151,'2615','行间到账',2615,0,CURRENT_TIMESTAMP,1,'true',0,0,0,'990000',0,0);
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9101,5551,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='pay_mode'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='pay_mode'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9102,5551,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='vou_date'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='vou_date'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9103,5551,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='year'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='year'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9104,5552,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='acct_type'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='acct_type'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9105,5552,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='account_no'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='payee_account_no'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9106,5552,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='vou_date'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='vou_date'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9107,5552,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='year'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=5552 AND attr_code='year'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9108,91031,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9103 AND attr_code='vou_date'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='vou_date'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9109,91031,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9103 AND attr_code='year'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='year'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9110,91032,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9103 AND attr_code='vou_date'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='vou_date'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9111,91032,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9103 AND attr_code='year'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=555 AND attr_code='year'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9112,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='pay_account_no'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='pay_account_no'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9113,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='pay_account_name'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='pay_account_name'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9114,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='payee_account_no'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='payee_account_no'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9115,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='payee_account_name'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='payee_account_name'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9116,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='payee_account_bank'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='payee_account_bank'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9117,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='year'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='year'),'1',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_BIZ_TYPE_GROUP_WAY (group_way_id,biz_type_id,bill_field_id,detail_field_id,group_mode,top_org_id,"YEAR",create_date,last_ver,admdiv_code) KEY(group_way_id) SELECT 9118,91071,(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=9107 AND attr_code='pay_amt'),(SELECT attr_id FROM GAP_BORM_OBJATTR WHERE obj_id=22 AND attr_code='pay_amt'),'3',0,0,CURRENT_TIMESTAMP,1,'990000' FROM DUAL;
MERGE INTO GAP_NO_RULE (no_rule_id,no_rule_name,no_script,admdiv_code,"YEAR",top_org_id,create_date,last_ver) KEY(no_rule_id) VALUES (9103,'非税对账批次号','对象属性:vou_date+序列:(0,9999)','990000',0,0,CURRENT_TIMESTAMP,1);
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9101,'PAY.BILLTYPE.NONTAXPAYABLE','非税应付凭证单据类型',0,0,'9101');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9102,'PAY.BILLTYPE.CHECKVOUCHER','非税对账凭证单据类型',0,0,'555');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9103,'PAY.BILLTYPE.CHECKBATCH','非税对账批次单据类型',0,0,'9103');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9104,'PAY.BILLTYPE.CHECKDETAIL','非税对账明细单据类型',0,0,'5550');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9105,'PAY.BILLTYPE.NONTAXVOUCHER','非税缴款通知书单据类型',0,0,'9105');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9106,'PAY.BILLTYPE.NONTAXDETAIL','非税缴款通知书明细单据类型',0,0,'9106');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9107,'PAY.BILLTYPE.NONTAXINTERLINE','行间划转单单据类型',0,0,'9107');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9108,'PAY.BILLTYPE.NONTAX.STATEMENTS','非税银行流水单据类型',0,0,'11022');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9109,'PAY.BILLTYPE.ACCOUNTVOUCHER','账户变更凭证单据类型',0,0,'9109');
MERGE INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) KEY(para_id) VALUES (9110,'PAY.BILLTYPE.ACCOUNTDETAIL','账户变更明细单据类型',0,0,'9110');
INSERT INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) SELECT 9111,'NONTAX.PARSER.TOKEN','非税解析令牌',0,0,'nontax-token-0001' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_PARAMETER WHERE para_id=9111);
INSERT INTO GAP_PARAMETER (para_id,para_key,para_name,para_type,sys_id,default_value) SELECT 9112,'NONTAX.ASSEMBLE.TOKEN','非税组装令牌',0,0,'nontax-token-0001' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_PARAMETER WHERE para_id=9112);
-- the parameters are set on editPara.do, so they are inserted once
INSERT INTO PB_PARAMETER (para_id,para_key,para_name,default_value,para_remark,is_public,disp_mode,parent_id,disp_order) SELECT
  x.i, x.k, x.n, x.v, NULL, x.p, 1, '0', x.i FROM (VALUES ('9101','nontax.ori.org.mof','非税报文源机构','bank',1),
  ('9102','nontax.orgtype.dec.mof','非税报文目的机构','nontax',1), ('9103','nontaxStatementDir','非税银行流水文件','./data/nontax_statements.txt',1),
  ('9111','nontax.adapter.info','非税适配器地址(ip:端口:超时毫秒)',NULL,0), ('9112','pb.nontax.fin.org.type','非税缴款通知书回单接收机构类型',NULL,0)) x(i, k, n, v, p)
  WHERE x.i NOT IN (SELECT para_id FROM PB_PARAMETER);
INSERT INTO PB_PARAMETER_VALUES (para_id,para_value,admdiv_code) SELECT x.i, x.v, '990000' FROM (VALUES ('9111','127.0.0.1:9702:30000'), ('9112','002')) x(i, v)
  WHERE NOT EXISTS (SELECT 1 FROM PB_PARAMETER_VALUES v WHERE v.para_id = x.i AND v.admdiv_code = '990000');
-- the non-tax layouts: updateReflectObject.do and saveReflectField.do edit them (the fields under new ids), so they are
-- inserted once, a layout's fields while it has none
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT 'NT990000_' || x.c, x.c, x.n, x.k, 0, 1, 1, '990000', 0 FROM (VALUES ('2601','缴款码查询',NULL),
  ('5603','非税应付凭证','grp.pt.pb.nontax.job.callback.PayableVoucherInvoker'), ('2612','缴款确认',NULL),
  ('2616','退付凭证','grp.pt.pb.nontax.job.callback.RefundPaymentInvoker'), ('2617','退付确认',NULL), ('2001','回执',NULL), ('2002','联网测试',NULL),
  ('2003','令牌',NULL), ('2555','非税对账2555','grp.pt.pb.nontax.job.callback.NontaxCheckInvoker'),
  ('2557','非税对账2557','grp.pt.pb.nontax.job.callback.NontaxCheckInvoker'), ('2604','账户变更','grp.pt.pb.nontax.job.callback.AccountChangeInvoker'),
  ('2952','账户变更确认',NULL), ('2613','行间划转单',NULL), ('2615','行间到账',NULL)) x(c, n, k)
  WHERE 'NT990000_' || x.c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT 'NT990000_' || x.c || '_' || LPAD(x.o, 2, '0'), 'NT990000_' || x.c, x.n, x.n, x.n, x.o, 100, x.t, '1', x.b FROM (VALUES
  ('2601',1,'pay_code','String',1), ('2601',2,'pay_mode','String',1), ('2601',3,'payable_voucher_code','String',1),
  ('5603',1,'pay_code','String',1), ('5603',2,'pay_amt','Currency',1), ('5603',3,'pay_mode','String',1), ('5603',4,'payable_voucher_code','String',1),
  ('5603',5,'payee_account_type','String',1), ('5603',6,'payee_account_no','String',1), ('5603',7,'payee_account_name','String',1),
  ('5603',8,'payee_account_bank','String',1), ('5603',9,'ori_pay_account_no','String',1), ('5603',10,'ori_pay_account_name','String',1),
  ('5603',11,'ori_pay_account_bank','String',1), ('5603',12,'pay_account_no','String',1), ('5603',13,'pay_account_name','String',1),
  ('5603',14,'pay_account_bank','String',1), ('5603',15,'chg_agen_code','String',1), ('5603',16,'chg_agen_name','String',1),
  ('5603',17,'is_inter_bank','Integer',1), ('5603',18,'bill_date','String',1), ('5603',19,'memo','String',1),
  ('2612',1,'pay_code','String',1), ('2612',2,'payable_voucher_code','String',1), ('2612',3,'pay_amt','Currency',1), ('2612',4,'pay_mode','String',1),
  ('2612',5,'bank_trans_no','String',1), ('2612',6,'pay_account_no','String',1), ('2612',7,'pay_account_name','String',1),
  ('2612',8,'pay_account_bank','String',1), ('2612',9,'cfm_date','String',1), ('2612',10,'cfm_time','String',1),
  ('2612',11,'pay_bank_code','String',1),
  ('2616',1,'pay_code','String',1), ('2616',2,'pay_amt','Currency',1), ('2616',3,'pay_mode','String',1), ('2616',4,'payable_voucher_code','String',1),
  ('2616',5,'payee_account_type','String',1), ('2616',6,'payee_account_no','String',1), ('2616',7,'payee_account_name','String',1),
  ('2616',8,'payee_account_bank','String',1), ('2616',9,'ori_pay_account_no','String',1), ('2616',10,'ori_pay_account_name','String',1),
  ('2616',11,'ori_pay_account_bank','String',1), ('2616',12,'pay_account_no','String',1), ('2616',13,'pay_account_name','String',1),
  ('2616',14,'pay_account_bank','String',1), ('2616',15,'chg_agen_code','String',1), ('2616',16,'chg_agen_name','String',1),
  ('2616',17,'is_inter_bank','Integer',1), ('2616',18,'bill_date','String',1), ('2616',19,'memo','String',1),
  ('2617',1,'pay_code','String',1), ('2617',2,'payable_voucher_code','String',1), ('2617',3,'pay_amt','Currency',1), ('2617',4,'pay_mode','String',1),
  ('2617',5,'bank_trans_no','String',1), ('2617',6,'pay_account_no','String',1), ('2617',7,'pay_account_name','String',1),
  ('2617',8,'pay_account_bank','String',1), ('2617',9,'cfm_date','String',1), ('2617',10,'cfm_time','String',1),
  ('2617',11,'pay_bank_code','String',1),
  ('2001',1,'ori_msg_no','String',1), ('2001',2,'result','String',1), ('2001',3,'information','String',1),
  ('2002',1,'time','String',1),
  ('2003',1,'token','String',1),
  ('2555',1,'pack_no','String',1), ('2555',2,'pay_mode','String',1), ('2555',3,'acct_type','String',1), ('2555',4,'account_no','String',1),
  ('2555',5,'vou_date','String',1), ('2555',6,'child_pack_num','Integer',1), ('2555',7,'cur_pack_no','Integer',1),
  ('2555',8,'total_count','Integer',1), ('2555',9,'cur_count','Integer',1), ('2555',10,'succeed_count','Integer',1),
  ('2555',11,'fail_count','Integer',1), ('2555',12,'code_no','String',0), ('2555',13,'pay_code','String',0), ('2555',14,'pay_mode','String',0),
  ('2555',15,'pay_amt','Currency',0), ('2555',16,'amt','Currency',0), ('2555',17,'payee_account_no','String',0),
  ('2555',18,'agent_business_no','String',0), ('2555',19,'batch_no','String',0), ('2555',20,'cfm_date','String',0), ('2555',21,'result','String',0),
  ('2555',22,'result_des','String',0),
  ('2557',1,'pack_no','String',1), ('2557',2,'pay_mode','String',1), ('2557',3,'acct_type','String',1), ('2557',4,'account_no','String',1),
  ('2557',5,'vou_date','String',1), ('2557',6,'child_pack_num','Integer',1), ('2557',7,'cur_pack_no','Integer',1),
  ('2557',8,'total_count','Integer',1), ('2557',9,'cur_count','Integer',1), ('2557',10,'succeed_count','Integer',1),
  ('2557',11,'fail_count','Integer',1), ('2557',12,'code_no','String',0), ('2557',13,'pay_code','String',0), ('2557',14,'pay_mode','String',0),
  ('2557',15,'pay_amt','Currency',0), ('2557',16,'amt','Currency',0), ('2557',17,'payee_account_no','String',0),
  ('2557',18,'agent_business_no','String',0), ('2557',19,'batch_no','String',0), ('2557',20,'cfm_date','String',0), ('2557',21,'result','String',0),
  ('2557',22,'result_des','String',0),
  ('2604',1,'batch_no','String',1), ('2604',2,'pack_no','String',1), ('2604',3,'child_pack_num','Integer',1), ('2604',4,'total_count','Integer',1),
  ('2604',5,'cur_count','Integer',1), ('2604',6,'acct_type','String',0), ('2604',7,'is_the_bank','Integer',0), ('2604',8,'bank_code','String',0),
  ('2604',9,'acct_code','String',0), ('2604',10,'acct_name','String',0), ('2604',11,'acct_no','String',0), ('2604',12,'bank_name','String',0),
  ('2604',13,'bank_no','String',0), ('2604',14,'start_date','String',0), ('2604',15,'stop_date','String',0),
  ('2952',1,'batch_no','String',1), ('2952',2,'pack_no','String',1), ('2952',3,'child_pack_num','Integer',1), ('2952',4,'total_count','Integer',1),
  ('2952',5,'cur_count','Integer',1), ('2952',6,'succeed_count','Integer',1), ('2952',7,'fail_count','Integer',1), ('2952',8,'acct_type','String',0),
  ('2952',9,'acct_code','String',0), ('2952',10,'acct_name','String',0), ('2952',11,'acct_no','String',0), ('2952',12,'change_flag','Integer',0),
  ('2952',13,'information','String',0),
  ('2613',1,'pack_no','String',1), ('2613',2,'child_pack_num','Integer',1), ('2613',3,'cur_pack_no','Integer',1),
  ('2613',4,'total_count','Integer',1), ('2613',5,'cur_count','Integer',1), ('2613',6,'pay_date','String',1), ('2613',7,'pay_time','String',1),
  ('2613',8,'agent_business_no','String',1), ('2613',9,'pay_account_no','String',1), ('2613',10,'pay_account_name','String',1),
  ('2613',11,'payee_account_no','String',1), ('2613',12,'payee_account_name','String',1), ('2613',13,'payee_account_bank','String',1),
  ('2613',14,'pay_amt','Currency',1), ('2613',15,'add_word','String',1), ('2613',16,'pay_code','String',0),
  ('2613',17,'payable_voucher_code','String',0), ('2613',18,'pay_amt','Currency',0), ('2613',19,'bank_trans_no','String',0),
  ('2613',20,'cfm_date','String',0),
  ('2615',1,'cf_date','String',1), ('2615',2,'cf_time','String',1), ('2615',3,'batch_no','String',1), ('2615',4,'agent_business_no','String',1),
  ('2615',5,'acct_type','String',1), ('2615',6,'payee_account_no','String',1), ('2615',7,'payee_account_name','String',1),
  ('2615',8,'payee_account_bank','String',1), ('2615',9,'pay_account_no','String',1), ('2615',10,'pay_account_name','String',1),
  ('2615',11,'pay_account_bank','String',1), ('2615',12,'amt','Currency',1), ('2615',13,'add_word','String',1), ('2615',14,'memo','String',1)) x(c, o, n, t, b)
  WHERE 'NT990000_' || x.c NOT IN (SELECT reflect_id FROM PB_REFLECT_FIELD);
-- the demand note (5671) the finance side sends, as DemandNoteForFinInvoker takes it and the bank sends it on
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) SELECT 'NT990000_5671','5671','非税缴款通知书','grp.pt.pb.nontax.job.callback.DemandNoteForFinInvoker',91051,1,1,'990000',0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_OBJECT WHERE reflect_id='NT990000_5671');
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT 'NT990000_5671_' || b || '_' || o, 'NT990000_5671', n, n, n, o, 100, t, '1', b FROM (VALUES ('demandnote_voucher_code',1,'String',1),
  ('admdiv_code',2,'String',1), ('year',3,'int',1), ('vt_code',4,'String',1), ('vou_date',5,'String',1), ('pay_account_no',6,'String',1),
  ('pay_account_name',7,'String',1), ('pay_account_bank',8,'String',1), ('ori_payee_account_no',9,'String',1),
  ('ori_payee_account_name',10,'String',1), ('ori_payee_account_bank',11,'String',1), ('ori_pay_amount',12,'Currency',1),
  ('taxOrgCode',13,'String',1), ('taxOrgName',14,'String',1), ('exp_date',15,'String',1), ('remark',16,'String',1),
  ('tra_no',17,'String',1), ('pbc_tra_date',18,'String',1), ('pbc_tra_amt',19,'Currency',1), ('pbc_add_word',20,'String',1), ('pay_code',1,'String',0), ('item_code',2,'String',0), ('item_name',3,'String',0),
  ('pay_amount',4,'Currency',0)) x(n, o, t, b) WHERE 'NT990000_5671' NOT IN (SELECT reflect_id FROM PB_REFLECT_FIELD);
-- its bank stamp, inserted once: addSignConfig.do and delSignConfig.do add and remove a business type's stamps
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT 91051,91051,'5671','bank_stamp','银行签章','1001','银行业务专用章',NULL,CURRENT_TIMESTAMP,0,'990000','非税测试财政' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP
  WHERE biz_type_stamp_id=91051 OR (biz_type_id=91051 AND admdiv_code='990000' AND stamp_no='bank_stamp'));
MERGE INTO GAP_SYS_AUTOTASK (autotask_id,set_year,autotask_code,autotask_name,autotask_type,task_interval,run_times,enabled,autotask_bean,create_date,schedule_crontype,month_of_year,day_of_week,day_of_month,hour_of_day,minute_of_day) KEY(autotask_id) VALUES (9101,0,'NT_SOCKET_SERVER','非税Socket服务',1,0,1,1,'grp.pt.pb.nontax.adapter.NontaxSocketServerNettyJob',CURRENT_TIMESTAMP,0,0,0,0,0,0);
INSERT INTO GAP_SYS_AUTOTASK_MONITOR (autotask_id,set_year,total_time,total_count,fail_count,success_count,task_status) SELECT 9101,0,0,0,0,0,1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_SYS_AUTOTASK_MONITOR WHERE autotask_id=9101);
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe) SELECT '9101','9101',1,'grp.pt.pb.nontax.adapter.NontaxSocketServerNettyJob',0,NULL,NULL,NULL,'非税Socket服务',0,0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9101');
MERGE INTO GAP_SYS_AUTOTASK (autotask_id,set_year,autotask_code,autotask_name,autotask_type,task_interval,run_times,enabled,autotask_bean,create_date,schedule_crontype,month_of_year,day_of_week,day_of_month,hour_of_day,minute_of_day) KEY(autotask_id) VALUES (9102,0,'NT_CHECK_2555','非税2555自动对账',2,0,0,1,'grp.pt.pb.nontax.job.AutoCheck2555Job',CURRENT_TIMESTAMP,0,0,0,0,22,0);
INSERT INTO GAP_SYS_AUTOTASK_MONITOR (autotask_id,set_year,total_time,total_count,fail_count,success_count,task_status) SELECT 9102,0,0,0,0,0,1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_SYS_AUTOTASK_MONITOR WHERE autotask_id=9102);
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe) SELECT '9102','9102',2,'grp.pt.pb.nontax.job.AutoCheck2555Job',0,'0 0 22 * * ?',NULL,NULL,'非税2555自动对账',0,0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9102');
MERGE INTO GAP_SYS_AUTOTASK (autotask_id,set_year,autotask_code,autotask_name,autotask_type,task_interval,run_times,enabled,autotask_bean,create_date,schedule_crontype,month_of_year,day_of_week,day_of_month,hour_of_day,minute_of_day) KEY(autotask_id) VALUES (9103,0,'NT_CHECK_2557','非税2557自动对账',2,0,0,1,'grp.pt.pb.nontax.job.AutoCheck2557Job',CURRENT_TIMESTAMP,0,0,0,0,22,30);
INSERT INTO GAP_SYS_AUTOTASK_MONITOR (autotask_id,set_year,total_time,total_count,fail_count,success_count,task_status) SELECT 9103,0,0,0,0,0,1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_SYS_AUTOTASK_MONITOR WHERE autotask_id=9103);
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe) SELECT '9103','9103',2,'grp.pt.pb.nontax.job.AutoCheck2557Job',0,'0 30 22 * * ?',NULL,NULL,'非税2557自动对账',0,0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9103');
MERGE INTO GAP_SYS_AUTOTASK (autotask_id,set_year,autotask_code,autotask_name,autotask_type,task_interval,run_times,enabled,autotask_bean,create_date,schedule_crontype,month_of_year,day_of_week,day_of_month,hour_of_day,minute_of_day) KEY(autotask_id) VALUES (9104,0,'NT_INTERLINE','非税行间划转',1,600,0,1,'grp.pt.pb.nontax.job.AutoInterlineJob',CURRENT_TIMESTAMP,0,0,0,0,0,0);
INSERT INTO GAP_SYS_AUTOTASK_MONITOR (autotask_id,set_year,total_time,total_count,fail_count,success_count,task_status) SELECT 9104,0,0,0,0,0,1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_SYS_AUTOTASK_MONITOR WHERE autotask_id=9104);
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe) SELECT '9104','9104',1,'grp.pt.pb.nontax.job.AutoInterlineJob',0,NULL,'600',-1,'非税行间划转',0,0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9104');
MERGE INTO GAP_SYS_AUTOTASK (autotask_id,set_year,autotask_code,autotask_name,autotask_type,task_interval,run_times,enabled,autotask_bean,create_date,schedule_crontype,month_of_year,day_of_week,day_of_month,hour_of_day,minute_of_day) KEY(autotask_id) VALUES (9105,0,'NT_INTERLINE_RECEIVE','非税行间到账',1,600,0,1,'grp.pt.pb.nontax.job.AutoInterlineReceiveJob',CURRENT_TIMESTAMP,0,0,0,0,0,0);
INSERT INTO GAP_SYS_AUTOTASK_MONITOR (autotask_id,set_year,total_time,total_count,fail_count,success_count,task_status) SELECT 9105,0,0,0,0,0,1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GAP_SYS_AUTOTASK_MONITOR WHERE autotask_id=9105);
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe) SELECT '9105','9105',1,'grp.pt.pb.nontax.job.AutoInterlineReceiveJob',0,NULL,'600',-1,'非税行间到账',0,0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9105');

-- the receipts' table (object 9104, business type 91041), the columns of NontaxResDto; deleting a
-- division (delFinInfo.do) counts each of its business types' rows by biz_type_id and admdiv_code
CREATE TABLE IF NOT EXISTS nt_res (
  nontax_voucher_id NUMBER(19) PRIMARY KEY, nontax_voucher_code VARCHAR2(255), ori_msg_no VARCHAR2(255), result VARCHAR2(255),
  information VARCHAR2(255), admdiv_code VARCHAR2(255), vt_code VARCHAR2(255), "YEAR" NUMBER(10), vou_date VARCHAR2(255),
  bill_type_id NUMBER(19), biz_type_id NUMBER(19), last_ver NUMBER(19), tradeType VARCHAR2(255), hold1 VARCHAR2(255),
  hold2 VARCHAR2(255), hold3 VARCHAR2(255), hold4 VARCHAR2(255), create_user_id NUMBER(19), create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255), create_date TIMESTAMP);

-- the plain socket server beside the Netty one (9101), on the same server.port, so only one of the two
-- is started; disabled until started with autoTask/startNow.do (job_id 9106). Inserted once.
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe)
  SELECT '9106','9106',1,'grp.pt.pb.nontax.adapter.NontaxSocketServerJob',0,NULL,NULL,0,'非税Socket服务(Socket)',0,0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9106');
