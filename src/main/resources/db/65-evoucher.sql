-- Electronic voucher exchange (grp.pt.pb.assp -> WSClientHander): its address, and the message
-- fields of the voucher types (reflect objects) that AutoLoadEVoucherJob downloads and ObjectHandler
-- maps onto the bills, that XmlAssembleHandler writes when the bank signs and sends them, and that
-- the SOAP service and the file imports read, with the stamps the bank signs them with. Division
-- 000000 holds the template that a finance division copies when it is added (behind the licence
-- check); no division row is seeded. The program changes these rows (editPara.do the address, updateReflectObject.do,
-- saveReflectField.do and deleteReflectObject.do the layouts and their business types, addSignConfig.do and
-- delSignConfig.do the stamps, editEleValue.do the elements' values), so they are inserted once: a field where its layout
-- has none of its name and kind (is_bill), a stamp where its business type has none.
INSERT INTO PB_PARAMETER (para_id, para_key, para_name, default_value, para_remark, is_public, disp_mode, parent_id, disp_order) SELECT '65001', 'pb.evoucherurl',
  '电子凭证库服务地址', 'http://127.0.0.1:18082/evoucher', NULL, 1, 1, '0', '65001' FROM DUAL WHERE '65001' NOT IN (SELECT para_id FROM PB_PARAMETER);
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) SELECT '0000005201','5201','支付凭证','grp.pt.pb.job.callback.impl.PayVoucherImpl',70001,1,50,'000000',0 FROM DUAL
  WHERE '0000005201' NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT x.i, '0000005201', x.n, x.z, x.n, x.o, 100, x.t, '1', x.b FROM (VALUES
  ('65001','pay_voucher_code','凭证号',1,'String',1), ('65002','vou_date','凭证日期',2,'String',1), ('65003','admdiv_code','区划',3,'String',1),
  ('65004','year','年度',4,'int',1), ('65005','vt_code','凭证类型',5,'String',1), ('65006','agency_code','预算单位编码',6,'String',1),
  ('65007','agency_name','预算单位名称',7,'String',1), ('65008','pay_type_code','支付方式',8,'String',1), ('65009','set_mode_code','结算方式编码',9,'String',1),
  ('65010','set_mode_name','结算方式名称',10,'String',1), ('65011','ori_pay_amount','支付金额',11,'Currency',1),
  ('65012','pay_account_no','付款人账号',12,'String',1), ('65013','pay_account_name','付款人名称',13,'String',1),
  ('65014','pay_account_bank','付款人银行',14,'String',1), ('65015','ori_payee_account_no','收款人账号',15,'String',1),
  ('65016','ori_payee_account_name','收款人名称',16,'String',1), ('65017','ori_payee_account_bank','收款人银行',17,'String',1),
  ('65018','agency_code','预算单位编码',1,'String',0), ('65019','ori_pay_amount','支付金额',2,'Currency',0),
  ('65020','ori_payee_account_no','收款人账号',3,'String',0), ('65021','ori_payee_account_name','收款人名称',4,'String',0),
  ('65022','ori_payee_account_bank','收款人银行',5,'String',0)) x(i, n, z, o, t, b)
  WHERE x.i NOT IN (SELECT field_id FROM PB_REFLECT_FIELD)
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000005201' AND e.is_bill = x.b AND e.field_yname = x.n);
-- the business type that 5201 vouchers carry (official card vouchers are paid by their details)
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '0000005201_' || n || '_1', '0000005201', n, z, n, o, 100, 'String', '1', 1 FROM (VALUES ('business_type_code','业务类型编码',18),
  ('business_type_name','业务类型名称',19)) x(n, z, o) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000005201' AND e.is_bill = 1 AND e.field_yname = x.n);
-- the accredit pay voucher (8202, received through the exchange, the SOAP service and the files) takes the fields of 5201,
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) SELECT '0000008202','8202','授权支付凭证','grp.pt.pb.job.callback.impl.AccreditVoucherImpl',7970,1,50,'000000',0 FROM DUAL
  WHERE '0000008202' NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '8202_' || field_id, '0000008202', field_yname, field_zname, dto_name, field_order, field_length, field_type, nullable, is_bill FROM PB_REFLECT_FIELD f WHERE reflect_id = '0000005201'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000008202' AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
-- and, for the vouchers the SOAP service saves as they come, the amount and payee the bank pays, and the finance side's
-- id of each detail (str_pay_request_id), which a refund by detail names
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '8202_' || n || '_' || b, '0000008202', n, z, n, o, 100, t, '1', b FROM (VALUES ('pay_amount','金额',20,'Currency',1),
  ('payee_account_no','收款人账号',21,'String',1), ('payee_account_name','收款人名称',22,'String',1), ('payee_account_bank','收款人银行',23,'String',1),
  ('pay_amount','金额',10,'Currency',0), ('payee_account_no','收款人账号',11,'String',0), ('payee_account_name','收款人名称',12,'String',0),
  ('payee_account_bank','收款人银行',13,'String',0), ('str_pay_request_id','明细ID',14,'String',0)) x(n, z, o, t, b)
  WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000008202' AND e.is_bill = x.b AND e.field_yname = x.n);
-- the pay vouchers (5201, 8202) carry as well the fund type, payer bank, payee bank and its number, purpose, cheque
-- and pay management of the voucher, and the fund type, classifications, payee bank, purpose and first-level agency of its details
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT v.r || '_' || n || '_' || b, v.r, n, z, n, o, 100, 'String', '1', b FROM (VALUES ('fund_type_code','资金性质编码',30,1),
  ('fund_type_name','资金性质名称',31,1), ('pay_bank_code','付款银行编码',32,1), ('pay_bank_name','付款银行名称',33,1),
  ('payee_account_bank','收款人银行',34,1), ('ori_payee_account_bank_no','收款人银行行号',35,1), ('pay_summary_code','用途编码',36,1),
  ('pay_summary_name','用途',37,1), ('ori_checkno','支票号',38,1), ('ori_pay_mgr_code','支付管理方式编码',39,1),
  ('ori_pay_mgr_name','支付管理方式名称',40,1), ('fund_type_code','资金性质编码',30,0), ('fund_type_name','资金性质名称',31,0),
  ('exp_func_code','功能分类编码',32,0), ('exp_func_name','功能分类名称',33,0), ('exp_eco_code','经济分类编码',34,0),
  ('exp_eco_name','经济分类名称',35,0), ('payee_account_bank','收款人银行',36,0), ('ori_payee_account_bank_no','收款人银行行号',37,0),
  ('pay_summary_name','用途',38,0), ('sup_dep_code','一级预算单位编码',39,0), ('sup_dep_name','一级预算单位名称',40,0)) x(n, z, o, b),
  (VALUES ('0000005201'), ('0000008202')) v(r)
  WHERE NOT (v.r = '0000008202' AND n = 'payee_account_bank')
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = v.r AND e.is_bill = x.b AND e.field_yname = x.n);
-- the real pay voucher (5207, received and sent back), the clear voucher (2301) and the check vouchers (2505 and 2506
-- sent, 5505 and 5506 written by createXML.do); field_yname is the DTO property
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, n, k, b, e, 50, '000000', 0 FROM (VALUES ('5207','实拨凭证','grp.pt.pb.job.callback.impl.RealPayVoucherImpl',70004,1),
  ('2301','划款凭证',NULL,70003,0), ('2505','对账单',NULL,7102,0), ('2506','对账单',NULL,7102,0), ('5505','对账单',NULL,7102,0), ('5506','对账单',NULL,7102,0)) x(c, n, k, b, e)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_' || n || '_' || b, r, n, z, n, o, 100, t, '1', b FROM (VALUES
  ('0000005207','realpay_voucher_code','凭证号',1,'String',1), ('0000005207','vou_date','凭证日期',2,'String',1),
  ('0000005207','admdiv_code','区划',3,'String',1), ('0000005207','year','年度',4,'int',1), ('0000005207','vt_code','凭证类型',5,'String',1),
  ('0000005207','agency_code','预算单位编码',6,'String',1), ('0000005207','agency_name','预算单位名称',7,'String',1),
  ('0000005207','ori_pay_amount','金额',8,'Currency',1), ('0000005207','pay_account_no','付款人账号',9,'String',1),
  ('0000005207','pay_account_name','付款人名称',10,'String',1), ('0000005207','pay_account_bank','付款人银行',11,'String',1),
  ('0000005207','payee_account_no','收款人账号',12,'String',1), ('0000005207','payee_account_name','收款人名称',13,'String',1),
  ('0000005207','ori_payee_account_bank','收款人银行',14,'String',1), ('0000005207','agency_code','预算单位编码',1,'String',0),
  ('0000005207','ori_pay_amount','金额',2,'Currency',0), ('0000005207','payee_account_no','收款人账号',3,'String',0),
  ('0000005207','payee_account_name','收款人名称',4,'String',0),
  ('0000002301','pay_clear_voucher_code','凭证号',1,'String',1), ('0000002301','admdiv_code','区划',2,'String',1),
  ('0000002301','year','年度',3,'int',1), ('0000002301','vt_code','凭证类型',4,'String',1), ('0000002301','pay_amount','金额',5,'Currency',1),
  ('0000002301','pay_account_no','付款人账号',6,'String',1), ('0000002301','pay_account_name','付款人名称',7,'String',1),
  ('0000002301','payee_account_no','收款人账号',8,'String',1), ('0000002301','payee_account_name','收款人名称',9,'String',1),
  ('0000002505','voucher_no','凭证号',1,'String',1), ('0000002505','voucher_check_no','对账凭证号',2,'String',1),
  ('0000002505','admdiv_code','区划',3,'String',1), ('0000002505','year','年度',4,'int',1), ('0000002505','vt_code','凭证类型',5,'String',1),
  ('0000002505','begin_date','对账起始日期',6,'String',1), ('0000002505','end_date','对账截止日期',7,'String',1),
  ('0000002505','all_num','笔数',8,'int',1), ('0000002505','all_amt','金额',9,'Currency',1), ('0000002505','check_result','对账结果',10,'String',1),
  ('0000002505','voucher_code','凭证号',1,'String',0), ('0000002505','pay_amt','金额',2,'Currency',0), ('0000002505','check_result','对账结果',3,'String',0)
) x(r, n, z, o, t, b) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = x.b AND e.field_yname = x.n);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT v.r || '_' || f.field_yname || '_' || f.is_bill, v.r, f.field_yname, f.field_zname, f.dto_name, f.field_order, f.field_length, f.field_type, f.nullable, f.is_bill
  FROM PB_REFLECT_FIELD f, (VALUES ('0000002506'), ('0000005505'), ('0000005506')) v(r) WHERE f.reflect_id = '0000002505'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = v.r AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
-- the stamp the bank signs each of them with: at the exchange's position bank_stamp, its stamp 1001
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT i, b, c, 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划'
  FROM (VALUES (65001, 70001, '5201'), (65002, 7970, '8202'), (65003, 70004, '5207'), (65004, 70003, '2301'), (65005, 7102, '2505')) x(i, b, c)
  WHERE i NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = x.b AND s.admdiv_code = '000000');
-- the voucher types the payment jobs sign and send besides: the answers to the finance side's check vouchers
-- (CheckVoucherImpl.getCheckVoucherCode: 2501, 2502, 2503, 2507, 5510), the pay collection (its voucher type is the
-- code of business type 70014, PB_PAY_COLLECTION; the lookups split the key admdiv_vtcode at each '_' and read the
-- second part, so its layout stands under PB), the official card send voucher (2221) and the batch request (9999, the
-- code's "no voucher type", which no business type has: its stamps are kept under 9999); and the prepared pay request
-- (9001, XmlAssembleHandler.assembleMessage), which carries the 8202 voucher's fields and is not stamped
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, n, NULL, b, 0, 50, '000000', 0 FROM (VALUES ('2501','对账回单',7117), ('2502','对账回单',7118),
  ('2503','对账回单',7119), ('2507','对账回单',7120), ('5510','对账回单',7121), ('PB','归集单',70014), ('2221','公务卡发送凭证',22540),
  ('9999','批量请款凭证',9999), ('9001','支付请求',70101)) x(c, n, b)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_' || n || '_' || b, r, n, z, n, o, 100, t, '1', b FROM (VALUES
  ('0000002501','voucher_no','凭证号',1,'String',1), ('0000002501','voucher_check_no','对账凭证号',2,'String',1),
  ('0000002501','admdiv_code','区划',3,'String',1), ('0000002501','year','年度',4,'int',1), ('0000002501','vt_code','凭证类型',5,'String',1),
  ('0000002501','begin_date','对账起始日期',6,'String',1), ('0000002501','end_date','对账截止日期',7,'String',1),
  ('0000002501','all_num','笔数',8,'int',1), ('0000002501','all_amt','金额',9,'Currency',1), ('0000002501','check_result','对账结果',10,'String',1),
  ('0000002501','diff_num','不符笔数',11,'int',1), ('0000002501','check_date','对账日期',12,'String',1),
  ('0000002501','voucher_code','凭证号',1,'String',0), ('0000002501','tran_detail_id','明细ID',2,'String',0),
  ('0000002501','pay_amt','金额',3,'Currency',0), ('0000002501','check_result','对账结果',4,'String',0),
  ('0000002501','check_reason','不符原因',5,'String',0),
  ('000000PB','pay_collection_code','托收单号',1,'String',1), ('000000PB','admdiv_code','区划',2,'String',1),
  ('000000PB','year','年度',3,'int',1), ('000000PB','vt_code','凭证类型',4,'String',1), ('000000PB','agency_code','预算单位编码',5,'String',1),
  ('000000PB','agency_name','预算单位名称',6,'String',1), ('000000PB','coll_type_code','托收类型编码',7,'String',1),
  ('000000PB','coll_type_name','托收类型名称',8,'String',1), ('000000PB','pay_amount','金额',9,'Currency',1),
  ('000000PB','pay_account_no','付款人账号',10,'String',1), ('000000PB','pay_account_name','付款人名称',11,'String',1),
  ('000000PB','pay_account_bank','付款人银行',12,'String',1), ('000000PB','payee_account_no','收款人账号',13,'String',1),
  ('000000PB','payee_account_name','收款人名称',14,'String',1), ('000000PB','payee_account_bank','收款人银行',15,'String',1),
  ('000000PB','pay_summary_name','用途',16,'String',1), ('000000PB','remark','备注',17,'String',1),
  ('0000002221','card_info_code','凭证号',1,'String',1), ('0000002221','admdiv_code','区划',2,'String',1),
  ('0000002221','year','年度',3,'int',1), ('0000002221','vt_code','凭证类型',4,'String',1), ('0000002221','vou_date','凭证日期',5,'String',1),
  ('0000002221','card_bank_code','发卡银行编码',6,'String',1), ('0000002221','card_bank_name','发卡银行名称',7,'String',1),
  ('0000002221','card_holder','持卡人',1,'String',0), ('0000002221','card_holder_no','工号',2,'String',0),
  ('0000002221','card_holder_rank','级别',3,'String',0), ('0000002221','agency_code','预算单位编码',4,'String',0),
  ('0000002221','agency_name','预算单位名称',5,'String',0), ('0000002221','card_no','卡号',6,'String',0),
  ('0000002221','card_type','卡方式',7,'int',0), ('0000002221','card_status','卡状态',8,'String',0),
  ('0000002221','card_made_date','制卡日期',9,'String',0), ('0000002221','card_begin_date','启用日期',10,'String',0),
  ('0000002221','card_end_date','停用日期',11,'String',0), ('0000002221','card_change_type','变更类型',12,'String',0),
  ('0000002221','card_change_date','变更日期',13,'String',0), ('0000002221','old_card_no','原卡号',14,'String',0),
  ('0000002221','old_card_status','原卡状态',15,'String',0), ('0000002221','old_agency_code','原预算单位编码',16,'String',0),
  ('0000002221','old_agency_name','原预算单位名称',17,'String',0),
  ('0000009999','bill_no','凭证号',1,'String',1), ('0000009999','admdiv_code','区划',2,'String',1),
  ('0000009999','vt_code','凭证类型',3,'String',1), ('0000009999','batchreq_date','请款日期',4,'String',1),
  ('0000009999','batchreq_status','请款状态',5,'int',1), ('0000009999','batchreq_cstatus','请款状态名称',6,'String',1),
  ('0000009999','pay_account_no','付款人账号',7,'String',1), ('0000009999','pay_account_name','付款人名称',8,'String',1),
  ('0000009999','pay_account_bank','付款人银行',9,'String',1), ('0000009999','payee_account_no','收款人账号',10,'String',1),
  ('0000009999','payee_account_name','收款人名称',11,'String',1), ('0000009999','payee_account_bank','收款人银行',12,'String',1),
  ('0000009999','pay_amt','金额',13,'Currency',1), ('0000009999','pay_allnum','笔数',14,'int',1), ('0000009999','remark','备注',15,'String',1)
) x(r, n, z, o, t, b) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = x.b AND e.field_yname = x.n);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT v.r || '_' || f.field_yname || '_' || f.is_bill, v.r, f.field_yname, f.field_zname, f.dto_name, f.field_order, f.field_length, f.field_type, f.nullable, f.is_bill
  FROM PB_REFLECT_FIELD f, (VALUES ('0000002502'), ('0000002503'), ('0000002507'), ('0000005510')) v(r) WHERE f.reflect_id = '0000002501'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = v.r AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '9001_' || field_id, '0000009001', field_yname, field_zname, dto_name, field_order, field_length, field_type, nullable, is_bill
  FROM PB_REFLECT_FIELD f WHERE reflect_id = '0000008202'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000009001' AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT i, b, c, 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划'
  FROM (VALUES (65006, 7117, '2501'), (65007, 7118, '2502'), (65008, 7119, '2503'), (65009, 7120, '2507'), (65010, 7121, '5510'),
  (65011, 70014, 'PB_PAY_COLLECTION'), (65012, 22540, '2221'), (65013, 9999, '9999')) x(i, b, c)
  WHERE i NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = x.b AND s.admdiv_code = '000000');
-- the clear voucher's request to the finance side (2351, a negative one 2352; business type 7955) takes 2301's fields (below, once 2301 has them all)
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, '划款清算申请单', NULL, 7955, 0, 50, '000000', 0 FROM (VALUES ('2351'), ('2352')) x(c)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT 65014, 7955, '2351', 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划' FROM DUAL
  WHERE 65014 NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = 7955 AND s.admdiv_code = '000000');
-- the refund request (2252, business type 70018; signAndSendRefReqVoucher.do)
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) SELECT '0000002252','2252','退款申请凭证',NULL,70018,0,50,'000000',0 FROM DUAL
  WHERE '0000002252' NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '0000002252_' || n || '_1', '0000002252', n, z, n, o, 100, t, '1', 1 FROM (VALUES ('refreq_voucher_code','凭证号',1,'String'),
  ('admdiv_code','区划',2,'String'), ('year','年度',3,'int'), ('vt_code','凭证类型',4,'String'), ('ori_pay_voucher_code','原支付凭证号',5,'String'),
  ('pay_amount','金额',6,'Currency'), ('pay_account_no','付款人账号',7,'String'), ('pay_account_name','付款人名称',8,'String'),
  ('payee_account_no','收款人账号',9,'String'), ('payee_account_name','收款人名称',10,'String')) x(n, z, o, t)
  WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000002252' AND e.is_bill = 1 AND e.field_yname = x.n);
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT 65015, 70018, '2252', 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划' FROM DUAL
  WHERE 65015 NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = 70018 AND s.admdiv_code = '000000');
-- the other check vouchers signSendCheck.do sends (CheckVoucherSQL: 2504, 2514, 3507, 3508, 3512), and the daily one checkAmtVoucher2PBC.do sends the people's bank (3504), take 2505's fields
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, '对账单', NULL, 7102, 0, 50, '000000', 0 FROM (VALUES ('2504'), ('2514'), ('3507'), ('3508'), ('3512'), ('3504')) x(c)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT v.r || '_' || f.field_yname || '_' || f.is_bill, v.r, f.field_yname, f.field_zname, f.dto_name, f.field_order, f.field_length, f.field_type, f.nullable, f.is_bill
  FROM PB_REFLECT_FIELD f, (VALUES ('0000002504'), ('0000002514'), ('0000003507'), ('0000003508'), ('0000003512'), ('0000003504')) v(r) WHERE f.reflect_id = '0000002505'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = v.r AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
-- the notes the bank makes under the voucher types the code names: the pay daily (2206, business type 70015;
-- PayServiceImpl) and the recorded note (5105, business type 70017; VtConstant.EDDZTZD_VT_CODE), signed with stamp
-- 1001 (its row, and the fields it shares with the plan agent note, as seeded below); and the official
-- card change voucher (2222, OfficialInfoService), of business type 22540 as 2221, whose stamp it takes, with 2221's fields
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, n, NULL, b, 0, 50, '000000', 0 FROM (VALUES ('2206','支付日报',70015), ('2222','公务卡变更凭证',22540)) x(c, n, b)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_' || n || '_' || b, r, n, z, n, o, 100, t, '1', b FROM (VALUES
  ('0000002206','pay_daily_code','凭证号',1,'String',1), ('0000002206','admdiv_code','区划',2,'String',1),
  ('0000002206','year','年度',3,'int',1), ('0000002206','vt_code','凭证类型',4,'String',1), ('0000002206','vou_date','凭证日期',5,'String',1),
  ('0000002206','pay_type_code','支付方式编码',6,'String',1), ('0000002206','pay_type_name','支付方式名称',7,'String',1),
  ('0000002206','fund_type_code','资金性质编码',8,'String',1), ('0000002206','fund_type_name','资金性质名称',9,'String',1),
  ('0000002206','pay_bank_code','代理银行编码',10,'String',1), ('0000002206','pay_bank_name','代理银行名称',11,'String',1),
  ('0000002206','pay_amount','金额',12,'Currency',1), ('0000002206','pay_voucher_code','支付凭证号',1,'String',0),
  ('0000002206','agency_code','预算单位编码',2,'String',0), ('0000002206','pay_amount','金额',3,'Currency',0),
  ('0000005105','plan_recorded_note_code','凭证号',1,'String',1), ('0000005105','agency_code','预算单位编码',6,'String',1),
  ('0000005105','agency_name','预算单位名称',7,'String',1), ('0000005105','pay_account_no','零余额账号',8,'String',1),
  ('0000005105','pay_account_name','零余额账户名称',9,'String',1), ('0000005105','pay_account_bank','零余额账户银行',10,'String',1),
  ('0000005105','plan_agent_note_code','额度通知单号',1,'String',0)
) x(r, n, z, o, t, b) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = x.b AND e.field_yname = x.n);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '2222_' || field_id, '0000002222', field_yname, field_zname, dto_name, field_order, field_length, field_type, nullable, is_bill
  FROM PB_REFLECT_FIELD f WHERE reflect_id = '0000002221'
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000002222' AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT i, b, c, 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划'
  FROM (VALUES (652206, 70015, '2206'), (655105, 70017, '5105')) x(i, b, c)
  WHERE i NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = x.b AND s.admdiv_code = '000000');
-- the load call-backs (AutotaskCommonInvokerCaller) of the vouchers the finance side sends, for the template
-- division: batch pay vouchers 8207, plan agent notes 5105, refunds 2203 and 2204, clear quota notes 5102, clear vouchers
-- 2301 and refund clear vouchers 2302, the finance side's check vouchers 5501, 5502, 5503, 3507, 3510 and its answers to
-- the bank's (5504, 5505, 5506, 8514, 5507, 5508, 5512); enabled, so that the automatic load (task 4002) takes them. Where
-- a voucher type has several call-backs, the layout names the fullest (README); 3507, 2301, 5505 and 5506 keep their
-- business types and stamps for the vouchers the bank sends of them, and take their call-backs while they have none
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '000000' || c, c, n, 'grp.pt.pb.job.callback.' || k, b, 1, 50, '000000', 0 FROM (VALUES
  ('8207','授权批量支付凭证','impl.BatchPayVoucherImpl',70030), ('5105','额度到账通知单','impl.PlanAgentNoteImpl',70017),
  ('2203','直接支付退款凭证','impl.DirectRefundVoucherImpl',72002), ('2204','授权支付退款凭证','impl.AccreditRefundVoucherImpl',72003),
  ('5102','清算额度通知单','impl.DirectClearQuotaNoteImpl',72004), ('2302','退款划款凭证','impl.RefundClearVoucherReturnImpl',72005),
  ('5501','对账单','check.CheckVoucherMainImpl',72006), ('5502','对账单','check.CheckVoucherMainImpl',72007),
  ('5503','对账单','check.CheckVoucherMainImpl',72008), ('3510','对账单','check.CheckVoucherMainImpl',72009),
  ('5504','对账回单','check.CheckVoucherMainReturnImpl',72010), ('8514','对账回单','check.CheckVoucherMainReturnImpl',72013),
  ('5507','对账回单','check.CheckVoucherMainReturnImpl',72014), ('5508','对账回单','check.CheckVoucherMainReturnImpl',72015),
  ('5512','对账回单','check.CheckVoucherMainReturnImpl',72016)) x(c, n, k, b)
  WHERE '000000' || c NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
UPDATE PB_REFLECT_OBJECT SET is_enabled = 1, class_name = 'grp.pt.pb.job.callback.' || CASE reflect_code WHEN '3507' THEN 'check.CheckVoucherMainImpl'
  WHEN '2301' THEN 'impl.ClearVoucherReturnImpl' ELSE 'check.CheckVoucherMainReturnImpl' END WHERE reflect_id IN ('0000003507', '0000002301', '0000005505', '0000005506')
  AND class_name IS NULL;
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_' || n || '_' || b, r, n, z, n, o, 100, t, '1', b FROM (VALUES
  ('0000008207','batchpay_voucher_code','凭证号',1,'String',1), ('0000008207','vou_date','凭证日期',2,'String',1),
  ('0000008207','admdiv_code','区划',3,'String',1), ('0000008207','year','年度',4,'int',1), ('0000008207','vt_code','凭证类型',5,'String',1),
  ('0000008207','agency_code','预算单位编码',6,'String',1), ('0000008207','agency_name','预算单位名称',7,'String',1),
  ('0000008207','pay_type_code','支付方式',8,'String',1), ('0000008207','fund_type_code','资金性质编码',9,'String',1),
  ('0000008207','fund_type_name','资金性质名称',10,'String',1), ('0000008207','ori_pay_amount','支付金额',11,'Currency',1),
  ('0000008207','pay_account_no','付款人账号',12,'String',1), ('0000008207','pay_account_name','付款人名称',13,'String',1),
  ('0000008207','pay_account_bank','付款人银行',14,'String',1), ('0000008207','agency_code','预算单位编码',1,'String',0),
  ('0000008207','ori_pay_amount','支付金额',2,'Currency',0), ('0000008207','ori_payee_account_no','收款人账号',3,'String',0),
  ('0000008207','ori_payee_account_name','收款人名称',4,'String',0), ('0000008207','ori_payee_account_bank','收款人银行',5,'String',0),
  ('0000005105','plan_agent_note_code','凭证号',1,'String',1), ('0000005105','vou_date','凭证日期',2,'String',1),
  ('0000005105','admdiv_code','区划',3,'String',1), ('0000005105','year','年度',4,'int',1), ('0000005105','vt_code','凭证类型',5,'String',1),
  ('0000005105','plan_month','月份',6,'int',1), ('0000005105','fund_type_code','资金性质编码',7,'String',1),
  ('0000005105','fund_type_name','资金性质名称',8,'String',1), ('0000005105','pay_bank_code','代理银行编码',9,'String',1),
  ('0000005105','pay_bank_name','代理银行名称',10,'String',1), ('0000005105','plan_amount','额度',11,'Currency',1),
  ('0000005105','agency_code','预算单位编码',1,'String',0), ('0000005105','agency_name','预算单位名称',2,'String',0),
  ('0000005105','exp_func_code','功能分类编码',3,'String',0), ('0000005105','exp_func_name','功能分类名称',4,'String',0),
  ('0000005105','fund_type_code','资金性质编码',5,'String',0), ('0000005105','fund_type_name','资金性质名称',6,'String',0),
  ('0000005105','plan_amount','额度',7,'Currency',0), ('0000005105','ori_pay_account_no','零余额账号',8,'String',0),
  ('0000005105','ori_pay_account_name','零余额账户名称',9,'String',0), ('0000005105','ori_pay_account_bank','零余额账户银行',10,'String',0),
  ('0000005105','sup_dep_code','一级预算单位编码',11,'String',0), ('0000005105','sup_dep_name','一级预算单位名称',12,'String',0),
  ('0000005102','pay_clear_note_code','凭证号',1,'String',1), ('0000005102','vou_date','凭证日期',2,'String',1),
  ('0000005102','admdiv_code','区划',3,'String',1), ('0000005102','year','年度',4,'int',1), ('0000005102','vt_code','凭证类型',5,'String',1),
  ('0000005102','fund_type_code','资金性质编码',6,'String',1), ('0000005102','fund_type_name','资金性质名称',7,'String',1),
  ('0000005102','pay_bank_no','代理银行行号',8,'String',1), ('0000005102','clear_bank_code','清算银行编码',9,'String',1),
  ('0000005102','clear_bank_name','清算银行名称',10,'String',1), ('0000005102','pay_amount','金额',11,'Currency',1),
  ('0000005102','sup_dep_code','一级预算单位编码',1,'String',0), ('0000005102','sup_dep_name','一级预算单位名称',2,'String',0),
  ('0000005102','exp_func_code','功能分类编码',3,'String',0), ('0000005102','exp_func_name','功能分类名称',4,'String',0),
  ('0000005102','pay_amount','金额',5,'Currency',0),
  ('0000002301','vou_date','凭证日期',10,'String',1), ('0000002301','agent_account_no','代理银行账号',11,'String',1),
  ('0000002301','agent_account_name','代理银行账户名称',12,'String',1), ('0000002301','clear_account_no','清算账号',13,'String',1),
  ('0000002301','clear_account_name','清算账户名称',14,'String',1), ('0000002301','pay_type_code','支付方式',15,'String',1),
  ('0000002301','agent_account_bank_address','代理银行地址',16,'String',1),
  ('0000002301','pay_voucher_code','支付凭证号',1,'String',0),
  ('0000002301','agency_code','预算单位编码',2,'String',0), ('0000002301','exp_func_code','功能分类编码',3,'String',0),
  ('0000002301','pay_amount','金额',4,'Currency',0),
  ('0000005501','voucher_no','凭证号',1,'String',1), ('0000005501','voucher_check_no','对账凭证号',2,'String',1),
  ('0000005501','admdiv_code','区划',3,'String',1), ('0000005501','year','年度',4,'int',1), ('0000005501','vt_code','凭证类型',5,'String',1),
  ('0000005501','begin_date','对账起始日期',6,'String',1), ('0000005501','end_date','对账截止日期',7,'String',1),
  ('0000005501','all_num','笔数',8,'int',1), ('0000005501','all_amt','金额',9,'Currency',1), ('0000005501','vou_date','凭证日期',11,'String',1),
  ('0000005501','child_pack_num','总包数',12,'int',1), ('0000005501','cur_pack_no','包号',13,'int',1),
  ('0000005501','agency_code','预算单位编码',14,'String',1), ('0000005501','agency_name','预算单位名称',15,'String',1),
  ('0000005501','clear_account_no','清算账号',16,'String',1), ('0000005501','voucher_code','凭证号',1,'String',0),
  ('0000005501','pay_amt','金额',2,'Currency',0), ('0000005501','tran_detail_id','明细ID',4,'String',0),
  ('0000005501','agency_code','预算单位编码',5,'String',0), ('0000005501','pay_type_code','支付方式',6,'String',0),
  ('0000005501','exp_func_code','功能分类编码',7,'String',0),
  ('0000005504','voucher_no','凭证号',1,'String',1), ('0000005504','voucher_check_no','对账凭证号',2,'String',1),
  ('0000005504','admdiv_code','区划',3,'String',1), ('0000005504','year','年度',4,'int',1), ('0000005504','vt_code','凭证类型',5,'String',1),
  ('0000005504','check_result','对账结果',10,'String',1), ('0000005504','vou_date','凭证日期',11,'String',1),
  ('0000005504','child_pack_num','总包数',12,'int',1), ('0000005504','cur_pack_no','包号',13,'int',1), ('0000005504','diff_num','不符笔数',14,'int',1),
  ('0000005504','check_result','对账结果',3,'String',0), ('0000005504','tran_detail_id','明细ID',4,'String',0),
  ('0000005504','check_detail_id','对账明细ID',5,'long',0), ('0000005504','check_reason','不符原因',6,'String',0)
) x(r, n, z, o, t, b) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = x.b AND e.field_yname = x.n);
-- the refunds take the fields of 8202 and the refund request they answer; 2302, 2351 and 2352 those of 2301; the check vouchers those
-- of 5501, their answers those of 5504
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT v.r || '_' || f.field_yname || '_' || f.is_bill, v.r, f.field_yname, f.field_zname, f.dto_name, f.field_order, f.field_length, f.field_type,
  f.nullable, f.is_bill FROM PB_REFLECT_FIELD f, (VALUES ('0000002203','0000008202'), ('0000002204','0000008202'), ('0000002302','0000002301'),
  ('0000002351','0000002301'), ('0000002352','0000002301'), ('0000005502','0000005501'), ('0000005503','0000005501'), ('0000003510','0000005501'), ('0000003507','0000005501'), ('0000005505','0000005504'),
  ('0000005506','0000005504'), ('0000008514','0000005504'), ('0000005507','0000005504'), ('0000005508','0000005504'), ('0000005512','0000005504')) v(r, s)
  WHERE f.reflect_id = v.s
  AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = v.r AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
-- the amounts of a check voucher's rows that the bank compares with its own: of a 5503 by agency and function
-- (CheckVoucherImpl.getCheckResultByCollect), of a 3510 by first-level agency and function (checkPlanAmountForPbc)
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_' || n || '_0', r, n, z, n, o, 100, t, '1', 0 FROM (VALUES
  ('0000005503','cur_dir_pay_amt','本期直接支付金额',8,'Currency'), ('0000005503','cur_dir_back_amt','本期直接支付退款金额',9,'Currency'),
  ('0000005503','cur_dir_pay_amt_sum','累计直接支付金额',10,'Currency'), ('0000005503','cur_dir_back_amt_sum','累计直接支付退款金额',11,'Currency'),
  ('0000005503','cur_auth_pay_amt','本期授权支付金额',12,'Currency'), ('0000005503','cur_auth_back_amt','本期授权支付退款金额',13,'Currency'),
  ('0000005503','cur_auth_pay_amt_sum','累计授权支付金额',14,'Currency'), ('0000005503','cur_auth_back_amt_sum','累计授权支付退款金额',15,'Currency'),
  ('0000005503','cur_auth_plan_amt','本期下达额度',16,'Currency'), ('0000005503','cur_auth_plan_amt_sum','累计下达额度',17,'Currency'),
  ('0000005503','remain_plan_amt','授权额度结余',18,'Currency'), ('0000003510','sup_dep_code','一级预算单位编码',8,'String'),
  ('0000003510','pre_date_money','上期额度余额',9,'Currency'), ('0000003510','clear_amt','本期新增清算额度',10,'Currency'),
  ('0000003510','cur_reck_money','本期已清算额度',11,'Currency'), ('0000003510','cur_date_money','本期额度余额',12,'Currency')
) x(r, n, z, o, t) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = 0 AND e.field_yname = x.n);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT r || '_ori_refReq_code_1', r, 'ori_refReq_code', '原退款申请号', 'ori_refReq_code', 24, 100, 'String', '1', 1 FROM (VALUES ('0000002203'), ('0000002204')) x(r)
  WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = x.r AND e.is_bill = 1 AND e.field_yname = 'ori_refReq_code');
-- the official card consumer voucher (2224, business type 100135968) that AutoImportOfficalCardConsumerJop
-- signs and sends to the finance side, one a card, with its consumption details
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page) SELECT '0000002224','2224','公务卡消费凭证',NULL,100135968,0,50,'000000',0 FROM DUAL
  WHERE '0000002224' NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '0000002224_' || n || '_' || b, '0000002224', n, z, n, o, 100, t, '1', b FROM (VALUES
  ('consumer_code','凭证号',1,'String',1), ('admdiv_code','区划',2,'String',1), ('year','年度',3,'int',1), ('vt_code','凭证类型',4,'String',1),
  ('vou_date','凭证日期',5,'String',1), ('card_no','卡号',6,'String',1), ('consumer_detail_code','明细编号',1,'String',0),
  ('card_holder','持卡人',2,'String',0), ('card_no','卡号',3,'String',0), ('consume_time','交易时间',4,'String',0),
  ('serial_no','交易流水号',5,'String',0), ('consume_amount','消费金额',6,'Currency',0), ('merchant_name','商户名称',7,'String',0),
  ('transaction_addr','交易地址',8,'String',0), ('card_bank_code','发卡银行编码',9,'String',0), ('card_bank_name','发卡银行名称',10,'String',0)
) x(n, z, o, t, b) WHERE NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '0000002224' AND e.is_bill = x.b AND e.field_yname = x.n);
INSERT INTO PB_BIZ_TYPE_STAMP (biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_no_name,stamp_id,stamp_name,match_script,create_date,top_org_id,admdiv_code,admdiv_name)
  SELECT 100135968, 100135968, '2224', 'bank_stamp', '银行签章', '1001', '银行业务专用章', NULL, CURRENT_TIMESTAMP, 0, '000000', '模板区划' FROM DUAL
  WHERE 100135968 NOT IN (SELECT biz_type_stamp_id FROM PB_BIZ_TYPE_STAMP) AND NOT EXISTS (SELECT 1 FROM PB_BIZ_TYPE_STAMP s WHERE s.biz_type_id = 100135968 AND s.admdiv_code = '000000');
-- auto tasks of the exchange, off until started with autoTask/startNow.do: the state of the vouchers
-- forwarded to the front (pb.forward.org_type), those it returned sent back to the finance side (4005, every 300
-- seconds), and the finance side's audit results of the prepared pays (9003, 9002) taken from the exchange (4006,
-- every 300 seconds)
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4005', '4005', 1, 'grp.pt.pb.job.DealReturnedVoucherByForwardJob', 0, '0', '300', -1, '0', '转发凭证退回处理', 1, 0, 30 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4005');
INSERT INTO PB_AUTO_TASK (job_id, job_name, job_type, class_name, job_enable, job_time, job_interval, repeatcount, delaytime, remark, exe_type, is_cur_exe, max_exe_time)
  SELECT '4006', '4006', 1, 'grp.pt.pb.job.AutoGetDataCheckResultJob', 0, '0', '300', -1, '0', '财政审核结果获取', 0, 0, 30 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM PB_AUTO_TASK WHERE job_id = '4006');
-- division 430000, the one the Bank of Communications' counter serves (BCMSCServiceImpl, SelfCounterInterface BCM): the
-- template's business types, the accredit pay voucher's layout (8202, taken from the exchange), its pay types (PAY_TYPE,
-- which the voucher's is checked against) and settle modes (SET_MODE, which a payment looks the cash mode up in) stand
-- for it too, once its row is added to PB_SYS_ADMDIV
INSERT INTO GAP_BIZ_TYPE (biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,admdiv_code,top_org_id,"YEAR")
  SELECT biz_type_id,biz_type_code,biz_type_name,bill_type_id,no_rule_id,create_date,last_ver,scope_script,biz_collect,group_id,balance_ctrl_id,'430000',top_org_id,"YEAR"
  FROM GAP_BIZ_TYPE b WHERE admdiv_code = '000000'
  AND NOT EXISTS (SELECT 1 FROM GAP_BIZ_TYPE WHERE biz_type_id = b.biz_type_id AND admdiv_code = '430000');
INSERT INTO PB_REFLECT_OBJECT (reflect_id,reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,admdiv_code,print_default_page)
  SELECT '4300008202',reflect_code,reflect_name,class_name,biz_type_id,is_enabled,evoucher_num,'430000',print_default_page FROM PB_REFLECT_OBJECT
  WHERE reflect_id = '0000008202' AND '4300008202' NOT IN (SELECT reflect_id FROM PB_REFLECT_OBJECT);
INSERT INTO PB_REFLECT_FIELD (field_id,reflect_id,field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill)
  SELECT '43_' || field_id,'4300008202',field_yname,field_zname,dto_name,field_order,field_length,field_type,nullable,is_bill FROM PB_REFLECT_FIELD f
  WHERE reflect_id = '0000008202' AND NOT EXISTS (SELECT 1 FROM PB_REFLECT_FIELD e WHERE e.reflect_id = '4300008202' AND e.is_bill = f.is_bill AND e.field_yname = f.field_yname);
INSERT INTO GAP_ELE_SET_MODE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, code1)
  SELECT 430000 + id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, '430000', in_code, element_id, 430000 + id1, code1
  FROM GAP_ELE_SET_MODE WHERE admdiv_code = '000000' AND 430000 + id NOT IN (SELECT id FROM GAP_ELE_SET_MODE);
INSERT INTO GAP_ELE_PAY_TYPE (id, code, name, parent_id, level_num, is_leaf, is_deleted, last_ver, org_id, admdiv_code, in_code, element_id, id1, id2, code1, code2)
  SELECT 430000 + id, code, name, CASE parent_id WHEN 0 THEN 0 ELSE 430000 + parent_id END, level_num, is_leaf, is_deleted, last_ver, org_id, '430000',
  in_code, element_id, 430000 + id1, CASE id2 WHEN 0 THEN 0 ELSE 430000 + id2 END, code1, code2 FROM GAP_ELE_PAY_TYPE
  WHERE admdiv_code = '000000' AND 430000 + id NOT IN (SELECT id FROM GAP_ELE_PAY_TYPE);
