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
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2601','2601','缴款码查询',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2601_01','NT990000_2601','pay_code','pay_code','pay_code',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2601_02','NT990000_2601','pay_mode','pay_mode','pay_mode',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2601_03','NT990000_2601','payable_voucher_code','payable_voucher_code','payable_voucher_code',3,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_5603','5603','非税应付凭证','grp.pt.pb.nontax.job.callback.PayableVoucherInvoker',0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_01','NT990000_5603','pay_code','pay_code','pay_code',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_02','NT990000_5603','pay_amt','pay_amt','pay_amt',2,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_03','NT990000_5603','pay_mode','pay_mode','pay_mode',3,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_04','NT990000_5603','payable_voucher_code','payable_voucher_code','payable_voucher_code',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_05','NT990000_5603','payee_account_type','payee_account_type','payee_account_type',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_06','NT990000_5603','payee_account_no','payee_account_no','payee_account_no',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_07','NT990000_5603','payee_account_name','payee_account_name','payee_account_name',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_08','NT990000_5603','payee_account_bank','payee_account_bank','payee_account_bank',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_09','NT990000_5603','ori_pay_account_no','ori_pay_account_no','ori_pay_account_no',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_10','NT990000_5603','ori_pay_account_name','ori_pay_account_name','ori_pay_account_name',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_11','NT990000_5603','ori_pay_account_bank','ori_pay_account_bank','ori_pay_account_bank',11,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_12','NT990000_5603','pay_account_no','pay_account_no','pay_account_no',12,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_13','NT990000_5603','pay_account_name','pay_account_name','pay_account_name',13,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_14','NT990000_5603','pay_account_bank','pay_account_bank','pay_account_bank',14,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_15','NT990000_5603','chg_agen_code','chg_agen_code','chg_agen_code',15,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_16','NT990000_5603','chg_agen_name','chg_agen_name','chg_agen_name',16,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_17','NT990000_5603','is_inter_bank','is_inter_bank','is_inter_bank',17,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_18','NT990000_5603','bill_date','bill_date','bill_date',18,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_5603_19','NT990000_5603','memo','memo','memo',19,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2612','2612','缴款确认',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_01','NT990000_2612','pay_code','pay_code','pay_code',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_02','NT990000_2612','payable_voucher_code','payable_voucher_code','payable_voucher_code',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_03','NT990000_2612','pay_amt','pay_amt','pay_amt',3,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_04','NT990000_2612','pay_mode','pay_mode','pay_mode',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_05','NT990000_2612','bank_trans_no','bank_trans_no','bank_trans_no',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_06','NT990000_2612','pay_account_no','pay_account_no','pay_account_no',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_07','NT990000_2612','pay_account_name','pay_account_name','pay_account_name',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_08','NT990000_2612','pay_account_bank','pay_account_bank','pay_account_bank',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_09','NT990000_2612','cfm_date','cfm_date','cfm_date',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_10','NT990000_2612','cfm_time','cfm_time','cfm_time',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2612_11','NT990000_2612','pay_bank_code','pay_bank_code','pay_bank_code',11,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2616','2616','退付凭证','grp.pt.pb.nontax.job.callback.RefundPaymentInvoker',0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_01','NT990000_2616','pay_code','pay_code','pay_code',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_02','NT990000_2616','pay_amt','pay_amt','pay_amt',2,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_03','NT990000_2616','pay_mode','pay_mode','pay_mode',3,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_04','NT990000_2616','payable_voucher_code','payable_voucher_code','payable_voucher_code',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_05','NT990000_2616','payee_account_type','payee_account_type','payee_account_type',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_06','NT990000_2616','payee_account_no','payee_account_no','payee_account_no',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_07','NT990000_2616','payee_account_name','payee_account_name','payee_account_name',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_08','NT990000_2616','payee_account_bank','payee_account_bank','payee_account_bank',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_09','NT990000_2616','ori_pay_account_no','ori_pay_account_no','ori_pay_account_no',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_10','NT990000_2616','ori_pay_account_name','ori_pay_account_name','ori_pay_account_name',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_11','NT990000_2616','ori_pay_account_bank','ori_pay_account_bank','ori_pay_account_bank',11,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_12','NT990000_2616','pay_account_no','pay_account_no','pay_account_no',12,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_13','NT990000_2616','pay_account_name','pay_account_name','pay_account_name',13,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_14','NT990000_2616','pay_account_bank','pay_account_bank','pay_account_bank',14,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_15','NT990000_2616','chg_agen_code','chg_agen_code','chg_agen_code',15,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_16','NT990000_2616','chg_agen_name','chg_agen_name','chg_agen_name',16,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_17','NT990000_2616','is_inter_bank','is_inter_bank','is_inter_bank',17,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_18','NT990000_2616','bill_date','bill_date','bill_date',18,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2616_19','NT990000_2616','memo','memo','memo',19,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2617','2617','退付确认',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_01','NT990000_2617','pay_code','pay_code','pay_code',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_02','NT990000_2617','payable_voucher_code','payable_voucher_code','payable_voucher_code',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_03','NT990000_2617','pay_amt','pay_amt','pay_amt',3,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_04','NT990000_2617','pay_mode','pay_mode','pay_mode',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_05','NT990000_2617','bank_trans_no','bank_trans_no','bank_trans_no',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_06','NT990000_2617','pay_account_no','pay_account_no','pay_account_no',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_07','NT990000_2617','pay_account_name','pay_account_name','pay_account_name',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_08','NT990000_2617','pay_account_bank','pay_account_bank','pay_account_bank',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_09','NT990000_2617','cfm_date','cfm_date','cfm_date',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_10','NT990000_2617','cfm_time','cfm_time','cfm_time',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2617_11','NT990000_2617','pay_bank_code','pay_bank_code','pay_bank_code',11,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2001','2001','回执',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2001_01','NT990000_2001','ori_msg_no','ori_msg_no','ori_msg_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2001_02','NT990000_2001','result','result','result',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2001_03','NT990000_2001','information','information','information',3,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2002','2002','联网测试',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2002_01','NT990000_2002','time','time','time',1,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2003','2003','令牌',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2003_01','NT990000_2003','token','token','token',1,100,'String','1',1);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2555','2555','非税对账2555','grp.pt.pb.nontax.job.callback.NontaxCheckInvoker',0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_01','NT990000_2555','pack_no','pack_no','pack_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_02','NT990000_2555','pay_mode','pay_mode','pay_mode',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_03','NT990000_2555','acct_type','acct_type','acct_type',3,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_04','NT990000_2555','account_no','account_no','account_no',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_05','NT990000_2555','vou_date','vou_date','vou_date',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_06','NT990000_2555','child_pack_num','child_pack_num','child_pack_num',6,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_07','NT990000_2555','cur_pack_no','cur_pack_no','cur_pack_no',7,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_08','NT990000_2555','total_count','total_count','total_count',8,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_09','NT990000_2555','cur_count','cur_count','cur_count',9,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_10','NT990000_2555','succeed_count','succeed_count','succeed_count',10,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_11','NT990000_2555','fail_count','fail_count','fail_count',11,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_12','NT990000_2555','code_no','code_no','code_no',12,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_13','NT990000_2555','pay_code','pay_code','pay_code',13,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_14','NT990000_2555','pay_mode','pay_mode','pay_mode',14,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_15','NT990000_2555','pay_amt','pay_amt','pay_amt',15,100,'Currency','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_16','NT990000_2555','amt','amt','amt',16,100,'Currency','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_17','NT990000_2555','payee_account_no','payee_account_no','payee_account_no',17,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_18','NT990000_2555','agent_business_no','agent_business_no','agent_business_no',18,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_19','NT990000_2555','batch_no','batch_no','batch_no',19,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_20','NT990000_2555','cfm_date','cfm_date','cfm_date',20,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_21','NT990000_2555','result','result','result',21,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2555_22','NT990000_2555','result_des','result_des','result_des',22,100,'String','1',0);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2557','2557','非税对账2557','grp.pt.pb.nontax.job.callback.NontaxCheckInvoker',0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_01','NT990000_2557','pack_no','pack_no','pack_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_02','NT990000_2557','pay_mode','pay_mode','pay_mode',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_03','NT990000_2557','acct_type','acct_type','acct_type',3,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_04','NT990000_2557','account_no','account_no','account_no',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_05','NT990000_2557','vou_date','vou_date','vou_date',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_06','NT990000_2557','child_pack_num','child_pack_num','child_pack_num',6,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_07','NT990000_2557','cur_pack_no','cur_pack_no','cur_pack_no',7,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_08','NT990000_2557','total_count','total_count','total_count',8,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_09','NT990000_2557','cur_count','cur_count','cur_count',9,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_10','NT990000_2557','succeed_count','succeed_count','succeed_count',10,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_11','NT990000_2557','fail_count','fail_count','fail_count',11,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_12','NT990000_2557','code_no','code_no','code_no',12,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_13','NT990000_2557','pay_code','pay_code','pay_code',13,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_14','NT990000_2557','pay_mode','pay_mode','pay_mode',14,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_15','NT990000_2557','pay_amt','pay_amt','pay_amt',15,100,'Currency','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_16','NT990000_2557','amt','amt','amt',16,100,'Currency','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_17','NT990000_2557','payee_account_no','payee_account_no','payee_account_no',17,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_18','NT990000_2557','agent_business_no','agent_business_no','agent_business_no',18,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_19','NT990000_2557','batch_no','batch_no','batch_no',19,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_20','NT990000_2557','cfm_date','cfm_date','cfm_date',20,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_21','NT990000_2557','result','result','result',21,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2557_22','NT990000_2557','result_des','result_des','result_des',22,100,'String','1',0);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2604','2604','账户变更','grp.pt.pb.nontax.job.callback.AccountChangeInvoker',0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_01','NT990000_2604','batch_no','batch_no','batch_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_02','NT990000_2604','pack_no','pack_no','pack_no',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_03','NT990000_2604','child_pack_num','child_pack_num','child_pack_num',3,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_04','NT990000_2604','total_count','total_count','total_count',4,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_05','NT990000_2604','cur_count','cur_count','cur_count',5,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_06','NT990000_2604','acct_type','acct_type','acct_type',6,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_07','NT990000_2604','is_the_bank','is_the_bank','is_the_bank',7,100,'Integer','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_08','NT990000_2604','bank_code','bank_code','bank_code',8,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_09','NT990000_2604','acct_code','acct_code','acct_code',9,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_10','NT990000_2604','acct_name','acct_name','acct_name',10,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_11','NT990000_2604','acct_no','acct_no','acct_no',11,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_12','NT990000_2604','bank_name','bank_name','bank_name',12,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_13','NT990000_2604','bank_no','bank_no','bank_no',13,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_14','NT990000_2604','start_date','start_date','start_date',14,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2604_15','NT990000_2604','stop_date','stop_date','stop_date',15,100,'String','1',0);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2952','2952','账户变更确认',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_01','NT990000_2952','batch_no','batch_no','batch_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_02','NT990000_2952','pack_no','pack_no','pack_no',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_03','NT990000_2952','child_pack_num','child_pack_num','child_pack_num',3,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_04','NT990000_2952','total_count','total_count','total_count',4,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_05','NT990000_2952','cur_count','cur_count','cur_count',5,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_06','NT990000_2952','succeed_count','succeed_count','succeed_count',6,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_07','NT990000_2952','fail_count','fail_count','fail_count',7,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_08','NT990000_2952','acct_type','acct_type','acct_type',8,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_09','NT990000_2952','acct_code','acct_code','acct_code',9,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_10','NT990000_2952','acct_name','acct_name','acct_name',10,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_11','NT990000_2952','acct_no','acct_no','acct_no',11,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_12','NT990000_2952','change_flag','change_flag','change_flag',12,100,'Integer','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2952_13','NT990000_2952','information','information','information',13,100,'String','1',0);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2613','2613','行间划转单',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_01','NT990000_2613','pack_no','pack_no','pack_no',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_02','NT990000_2613','child_pack_num','child_pack_num','child_pack_num',2,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_03','NT990000_2613','cur_pack_no','cur_pack_no','cur_pack_no',3,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_04','NT990000_2613','total_count','total_count','total_count',4,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_05','NT990000_2613','cur_count','cur_count','cur_count',5,100,'Integer','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_06','NT990000_2613','pay_date','pay_date','pay_date',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_07','NT990000_2613','pay_time','pay_time','pay_time',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_08','NT990000_2613','agent_business_no','agent_business_no','agent_business_no',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_09','NT990000_2613','pay_account_no','pay_account_no','pay_account_no',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_10','NT990000_2613','pay_account_name','pay_account_name','pay_account_name',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_11','NT990000_2613','payee_account_no','payee_account_no','payee_account_no',11,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_12','NT990000_2613','payee_account_name','payee_account_name','payee_account_name',12,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_13','NT990000_2613','payee_account_bank','payee_account_bank','payee_account_bank',13,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_14','NT990000_2613','pay_amt','pay_amt','pay_amt',14,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_15','NT990000_2613','add_word','add_word','add_word',15,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_16','NT990000_2613','pay_code','pay_code','pay_code',16,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_17','NT990000_2613','payable_voucher_code','payable_voucher_code','payable_voucher_code',17,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_18','NT990000_2613','pay_amt','pay_amt','pay_amt',18,100,'Currency','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_19','NT990000_2613','bank_trans_no','bank_trans_no','bank_trans_no',19,100,'String','1',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2613_20','NT990000_2613','cfm_date','cfm_date','cfm_date',20,100,'String','1',0);
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_2615','2615','行间到账',NULL,0,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_01','NT990000_2615','cf_date','cf_date','cf_date',1,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_02','NT990000_2615','cf_time','cf_time','cf_time',2,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_03','NT990000_2615','batch_no','batch_no','batch_no',3,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_04','NT990000_2615','agent_business_no','agent_business_no','agent_business_no',4,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_05','NT990000_2615','acct_type','acct_type','acct_type',5,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_06','NT990000_2615','payee_account_no','payee_account_no','payee_account_no',6,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_07','NT990000_2615','payee_account_name','payee_account_name','payee_account_name',7,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_08','NT990000_2615','payee_account_bank','payee_account_bank','payee_account_bank',8,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_09','NT990000_2615','pay_account_no','pay_account_no','pay_account_no',9,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_10','NT990000_2615','pay_account_name','pay_account_name','pay_account_name',10,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_11','NT990000_2615','pay_account_bank','pay_account_bank','pay_account_bank',11,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_12','NT990000_2615','amt','amt','amt',12,100,'Currency','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_13','NT990000_2615','add_word','add_word','add_word',13,100,'String','1',1);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id) VALUES ('NT990000_2615_14','NT990000_2615','memo','memo','memo',14,100,'String','1',1);
-- the demand note (5671) the finance side sends, as DemandNoteForFinInvoker takes it and the bank sends it on
MERGE INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) KEY(reflect_id) VALUES ('NT990000_5671','5671','非税缴款通知书','grp.pt.pb.nontax.job.callback.DemandNoteForFinInvoker',91051,1,1,'990000',0);
MERGE INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill) KEY(field_id)
  SELECT 'NT990000_5671_' || b || '_' || o, 'NT990000_5671', n, n, n, o, 100, t, '1', b FROM (VALUES ('demandnote_voucher_code',1,'String',1),
  ('admdiv_code',2,'String',1), ('year',3,'int',1), ('vt_code',4,'String',1), ('vou_date',5,'String',1), ('pay_account_no',6,'String',1),
  ('pay_account_name',7,'String',1), ('pay_account_bank',8,'String',1), ('ori_payee_account_no',9,'String',1),
  ('ori_payee_account_name',10,'String',1), ('ori_payee_account_bank',11,'String',1), ('ori_pay_amount',12,'Currency',1),
  ('taxOrgCode',13,'String',1), ('taxOrgName',14,'String',1), ('exp_date',15,'String',1), ('remark',16,'String',1),
  ('tra_no',17,'String',1), ('pbc_tra_date',18,'String',1), ('pbc_tra_amt',19,'Currency',1), ('pbc_add_word',20,'String',1), ('pay_code',1,'String',0), ('item_code',2,'String',0), ('item_name',3,'String',0),
  ('pay_amount',4,'Currency',0)) x(n, o, t, b);
MERGE INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name) KEY(biz_type_stamp_id) VALUES (91051,91051,'5671','bank_stamp','银行签章','1001','银行业务专用章',NULL,CURRENT_TIMESTAMP,0,'990000','非税测试财政');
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

-- issue 21: the receipts' table (object 9104, business type 91041), the columns of NontaxResDto; deleting a
-- division (delFinInfo.do) counts each of its business types' rows by biz_type_id and admdiv_code
CREATE TABLE IF NOT EXISTS nt_res (
  nontax_voucher_id NUMBER(19) PRIMARY KEY, nontax_voucher_code VARCHAR2(255), ori_msg_no VARCHAR2(255), result VARCHAR2(255),
  information VARCHAR2(255), admdiv_code VARCHAR2(255), vt_code VARCHAR2(255), "YEAR" NUMBER(10), vou_date VARCHAR2(255),
  bill_type_id NUMBER(19), biz_type_id NUMBER(19), last_ver NUMBER(19), tradeType VARCHAR2(255), hold1 VARCHAR2(255),
  hold2 VARCHAR2(255), hold3 VARCHAR2(255), hold4 VARCHAR2(255), create_user_id NUMBER(19), create_user_code VARCHAR2(255),
  create_user_name VARCHAR2(255), create_date TIMESTAMP);

-- issue 23, part B: the plain socket server beside the Netty one (9101), on the same server.port, so only one of the two
-- is started; disabled until started with autoTask/startNow.do (job_id 9106). Inserted once.
INSERT INTO PB_AUTO_TASK (job_id,job_name,job_type,class_name,job_enable,job_time,job_interval,repeatcount,remark,exe_type,is_cur_exe)
  SELECT '9106','9106',1,'grp.pt.pb.nontax.adapter.NontaxSocketServerJob',0,NULL,NULL,0,'非税Socket服务(Socket)',0,0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id='9106');
