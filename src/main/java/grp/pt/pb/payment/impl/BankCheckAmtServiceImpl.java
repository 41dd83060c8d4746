/*
 * Generates, stores, sends and reports bank reconciliation vouchers for two counterparties chosen
 * by des: 1 for the side named MOF and 2 for the side named PBC. The load methods aggregate rows
 * from the table of each matching BankCheckAmtVtCode entry into voucher objects and stamp ids,
 * numbers, check_flag and bank data on them. The by-hand methods then save, flag and sign-and-send
 * those objects inside one new transaction from smalTrans. The query methods join sent rows
 * (check_flag 1) and received rows (check_flag 2) of pb_checkamt_voucher with pb_pay_voucher
 * totals, and doSomeShowDispose* relabel the types and fill defaults. All five collaborators
 * arrive through setters and are used without null checks.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BizType;
import grp.pt.bill.DaoSupport;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.BankDailyCheckAmtVoucher;
import grp.pt.pb.payment.BankRegularCheckAmtVoucher;
import grp.pt.pb.payment.BankRegularCheckAmtVoucherDetail;
import grp.pt.pb.payment.CheckAmtByPBCDTO;
import grp.pt.pb.payment.CheckAmtDTO;
import grp.pt.pb.payment.IBankCheckAmtService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.BankCheckAmtVtCode;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.DateUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BankCheckAmtServiceImpl implements IBankCheckAmtService {
	
	/**
	 * 发送标识
	 */
	public static final int SEND_FLAG = 1;
	
	/**
	 * 接收标识
	 */
	public static final int RECEIVE_FLAG = 2;
	
	/**
	 * 与人行对账
	 */
	public static final int CHECKAMT_BYPBC = 2;
	
	/**
	 * 与财政对账
	 */
	public static final int CHECKAMT_BYMOF = 1;

	/**
	 * Shared by all methods, including the anonymous transaction bodies, which reach it through
	 * the enclosing instance.
	 */
	private Logger logger = Logger.getLogger(BankCheckAmtServiceImpl.class);
	
	/**
	 * Runs every SQL statement in this class: the parameterized queries that return lists of the
	 * given class, and the plain deletes.
	 */
	private DaoSupport daoSupport;
	
	/**
	 * Persists new vouchers and details through saveBills and saveBill, and rewrites the send_flag
	 * column through updateBill.
	 */
	private BillEngine billEngine;
	
	/**
	 * Supplies the division record whose pay bank number and name are copied onto daily vouchers.
	 * loadAdmdivByCode must find a record for every admdiv_code the aggregation returns, because
	 * the result is dereferenced directly.
	 */
	private IFinService finService;
	
	/**
	 * Opens the new transaction in which each by-hand method and deleteCheckAmtVoucher run their
	 * steps. An exception from doExecute reaches the catch blocks here and is rethrown as
	 * CommonException.
	 */
	private ISmalTrans smalTrans;
	
	/**
	 * Signs and sends saved vouchers: signAndSend2EVoucher for des 1 and signAndSend2ClearVoucher
	 * for des 2.
	 */
	private IBaseBizService baseBizService;
	
	/**
	 * Holds the evoucher types that the PBC queries put in their IN lists. Each list is built by
	 * appending every quoted code plus a comma and then cutting off the last character, so the
	 * list needs at least one entry.
	 */
	private static List<String> vtCodesPBC = new ArrayList<String>();
	
	private static List<String> vtCodesMOF = new ArrayList<String>();
	
	static {
		// Filled once at class load. These four codes drive the IN lists of the MOF queries and
		// the label mapping in doSomeShowDisposeByMOF.
		vtCodesMOF.add(VtConstant.DIRECT_VT_CODE);
		vtCodesMOF.add(VtConstant.ACCREDIT_VT_CODE);
		vtCodesMOF.add(VtConstant.DIRECT_REFUND_VT_CODE);
		vtCodesMOF.add(VtConstant.ACCREDIT_EFUND_VT_CODE);
		
		vtCodesPBC.add(VtConstant.APPLY_CLEAR_VT_CODE);
		vtCodesPBC.add(VtConstant.APPLY_REFUND_VT_CODE);
	}

	/**
	 * Builds today's daily vouchers for every BankCheckAmtVtCode entry whose des matches, with no
	 * division or date filter, because the query itself takes the date from PbUtil.getCurrDate().
	 * Each group row returned by the query becomes one voucher, and nothing is saved here.
	 */
	@Override
	public List<BankDailyCheckAmtVoucher> loadDailyCheckAmtVoucherList(int des) {
		List<BankDailyCheckAmtVoucher> checkAmtVoucherList = new ArrayList<BankDailyCheckAmtVoucher>();
		BankCheckAmtVtCode[] checkAmtVtCodes = BankCheckAmtVtCode.values();
		for (BankCheckAmtVtCode checkAmtVtCode : checkAmtVtCodes) {
			if(checkAmtVtCode.getDes() == des) {
				List<BankDailyCheckAmtVoucher> checkAmtVoucher = queryDailyCheckAmtVoucherFromDB(checkAmtVtCode);
				if(checkAmtVoucher != null && checkAmtVoucher.size() > 0) {
					checkAmtVoucherList.addAll(checkAmtVoucher);
				}
			}
		}
		if(checkAmtVoucherList.size() > 0) {
			for (BankDailyCheckAmtVoucher checkAmtVoucher : checkAmtVoucherList) {
				// Every voucher in one call gets the same vt_code: "2501" when des is 1 and "2502"
				// for any other des.
				if(des == 1) {
					checkAmtVoucher.setVt_code("2501");
				} else {
					checkAmtVoucher.setVt_code("2502");
				}
				// Each voucher draws its own id from SEQ_CHECKAMT_VOUCHER_ID, and
				// getCheckAmtVouNoForSD appends that id to the code. Two vouchers made on the same
				// day with the same vt_code therefore still get different codes.
				long id = IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID");
				checkAmtVoucher.setId(id);
				checkAmtVoucher.setCode(getCheckAmtVouNoForSD(checkAmtVoucher.getVt_code(),id));
				checkAmtVoucher.setCheck_flag(SEND_FLAG);
				// The pay bank number and name come from the division record of the voucher's own
				// admdiv_code, so vouchers for different divisions can carry different banks.
				AdmdivDTO admdivDTO = finService.loadAdmdivByCode(checkAmtVoucher.getAdmdiv_code());
				checkAmtVoucher.setPay_bank_code(admdivDTO.getPay_bank_no());
				checkAmtVoucher.setPay_bank_name(admdivDTO.getPay_bank_name());
				checkAmtVoucher.setCheck_date(PbUtil.getCurrDate());
			}
		}
		return checkAmtVoucherList;
	}
	
	/**
	 * Division- and date-scoped variant used by the by-hand methods. It queries only codes not yet
	 * sent for that division and date, so a repeat call for the same day returns an empty list
	 * once every eligible code has a sent row. The callers turn that empty list into their
	 * "already generated or nothing to generate" message.
	 */
	@Override
	public List<BankDailyCheckAmtVoucher> loadDailyCheckAmtVoucherList(int des,String admdiv_code, String vou_date) {
		
		List<BankDailyCheckAmtVoucher> checkAmtVoucherList = new ArrayList<BankDailyCheckAmtVoucher>();
		BankCheckAmtVtCode[] checkAmtVtCodes = BankCheckAmtVtCode.values();
		
		// Collects the evoucher_type of every row already stored for this division and vou_date
		// with check_flag equal to SEND_FLAG.
		List<BankDailyCheckAmtVoucher> checkAmtVtCodesIsExist = queryDailyCheckAmtIsExist(admdiv_code,vou_date,SEND_FLAG);
		List<String> isExistVtCods = new ArrayList<String>();
		for (BankDailyCheckAmtVoucher vtCode : checkAmtVtCodesIsExist) {
			isExistVtCods.add(vtCode.getEvoucher_type());
		}
		for (BankCheckAmtVtCode checkAmtVtCode : checkAmtVtCodes) {
			if(checkAmtVtCode.getDes() == des) {
				// Only entries whose getVtCode() is, by ==, one of these four VtConstant codes go
				// on to the query. Every other entry of the matching des is skipped by the final
				// else.
				if(checkAmtVtCode.getVtCode() == VtConstant.DIRECT_VT_CODE) {
					
				} else if (checkAmtVtCode.getVtCode() == VtConstant.APPLY_CLEAR_VT_CODE) {
					
				} else if (checkAmtVtCode.getVtCode() == VtConstant.APPLY_REFUND_VT_CODE) {
					
				} else if (checkAmtVtCode.getVtCode() == VtConstant.DIRECT_REFUND_VT_CODE) {
					
				} else {
					continue;
				}
					
				// Example: if a sent row for DIRECT_VT_CODE already exists for this division and
				// date, that entry is skipped while the other three are still queried.
				if(isExistVtCods.contains(checkAmtVtCode.getVtCode())) {
					continue;
				}
				// vou_date and admdiv_code are passed through as given, unlike the single-argument
				// variant, which uses today's date.
				List<BankDailyCheckAmtVoucher> checkAmtVoucher = queryDailyCheckAmtVoucherFromDB(checkAmtVtCode,admdiv_code,vou_date);
				if(checkAmtVoucher != null && checkAmtVoucher.size() > 0) {
					checkAmtVoucherList.addAll(checkAmtVoucher);
				}
			}
		}
		if(checkAmtVoucherList.size() > 0) {
			for (BankDailyCheckAmtVoucher checkAmtVoucher : checkAmtVoucherList) {
				// Here des 1 gives vt_code "2504" and any other des gives "3504". The aggregated
				// source code stays in evoucher_type.
				if(des == 1) {
					checkAmtVoucher.setVt_code("2504");
				} else {
					checkAmtVoucher.setVt_code("3504");
				}
				long id = IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID");
				checkAmtVoucher.setId(id);
				checkAmtVoucher.setCode(getCheckAmtVouNoForSD(checkAmtVoucher.getVt_code(),id));
				checkAmtVoucher.setCheck_flag(SEND_FLAG);
				AdmdivDTO admdivDTO = finService.loadAdmdivByCode(checkAmtVoucher.getAdmdiv_code());
				checkAmtVoucher.setPay_bank_code(admdivDTO.getPay_bank_no());
				checkAmtVoucher.setPay_bank_name(admdivDTO.getPay_bank_name());
				checkAmtVoucher.setCheck_date(PbUtil.getCurrDate());
			}
		}
		return checkAmtVoucherList;
	}
	
	/**
	 * Builds the packaged regular vouchers for one vt_code and des over a date range.
	 * queryCheckAgentNoteAmtVoucherFromDB splits the details into packages. This method then gives
	 * all packages one shared batch number, numbers them 1..n and links each detail to its package
	 * through voucher_no. A null result from the query is treated like an empty one.
	 */
	public List<BankRegularCheckAmtVoucher> loadCheckAgentNoteAmtVoucherList(String vt_code,int des,String admdiv_code,String vou_start_date,String vou_end_date) {
		
		List<BankRegularCheckAmtVoucher> checkAmtVoucherList = new ArrayList<BankRegularCheckAmtVoucher>();
		BankCheckAmtVtCode[] checkAmtVtCodes = BankCheckAmtVtCode.values();
		for (BankCheckAmtVtCode checkAmtVtCode : checkAmtVtCodes) {
			if(checkAmtVtCode.getDes() == des && checkAmtVtCode.getVtCode().equals(vt_code)) {
				List<BankRegularCheckAmtVoucher> checkAmtVoucher = queryCheckAgentNoteAmtVoucherFromDB(checkAmtVtCode,admdiv_code,vou_start_date,vou_end_date);
				if(checkAmtVoucher != null && checkAmtVoucher.size() > 0) {
					checkAmtVoucherList.addAll(checkAmtVoucher);
				}
			}
		}
		if(checkAmtVoucherList.size() > 0) {
			String vtCode = "";
			// The output vt_code is taken from the first package only and applied to all of them:
			// "2503" when its evoucher_type is EDDZTZD_VT_CODE, otherwise "2504".
			vtCode = checkAmtVoucherList.get(0).getEvoucher_type().equals(VtConstant.EDDZTZD_VT_CODE) ? "2503":"2504";
				// One sequence value is spent on the batch serial alone. Each package then draws a
				// further id for itself inside the loop.
				long id = IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID");
				String voucherCheckNo = getCheckAmtVouSerial(vtCode,id);
				// Example: 3 packages give child_pack_no 3 on each and cur_pack_no 1, 2 and 3 in
				// list order.
				int childPckNo = checkAmtVoucherList.size();
				int curPakNo = 0;
				for (BankRegularCheckAmtVoucher checkAmtVoucher : checkAmtVoucherList) {
					checkAmtVoucher.setVt_code(vtCode);
					id = IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID");
					checkAmtVoucher.setId(id);
					checkAmtVoucher.setVoucher_check_no(voucherCheckNo);
					checkAmtVoucher.setVoucher_no(getCheckAmtVouNoForSD(checkAmtVoucher.getVt_code(),id));
					checkAmtVoucher.setCheck_flag(SEND_FLAG);
					AdmdivDTO admdivDTO = finService.loadAdmdivByCode(checkAmtVoucher.getAdmdiv_code());
					// pay_bank_code is the configured pb.bankType parameter rather than the
					// division's bank number used by the daily vouchers. pay_bank_name still comes
					// from the division record.
					String bankType = PbParameters.getStringParameter("pb.bankType");
					checkAmtVoucher.setPay_bank_code(bankType);
					checkAmtVoucher.setPay_bank_name(admdivDTO.getPay_bank_name());
					checkAmtVoucher.setSrc_allamt(new BigDecimal(0.00));
					checkAmtVoucher.setCheck_begin_date(vou_start_date);
					checkAmtVoucher.setCheck_end_date(vou_end_date);
					// check_date copies vou_date, which the packaging step set to the build day in
					// yyyyMMdd form, not to the requested range.
					checkAmtVoucher.setCheck_date(checkAmtVoucher.getVou_date());
					checkAmtVoucher.setChild_pack_no(childPckNo);
					curPakNo ++;
					checkAmtVoucher.setCur_pack_no(curPakNo);
					// Each detail receives its package's voucher_no, and
					// queryCheckAmtDetailsWithMOF later selects details by that number.
					if(checkAmtVoucher.getDetails().size() > 0){
						for(int i=0;i<checkAmtVoucher.getDetails().size();i++){
							((BankRegularCheckAmtVoucherDetail) checkAmtVoucher.getDetails().get(i)).setVoucher_no(checkAmtVoucher.getVoucher_no());
						}
					}
				}
			}
		return checkAmtVoucherList;
	}

	/**
	 * Daily aggregation for today's date. The amount column is plan_amount for the vt code "2104"
	 * and pay_amount for all others. For des 1, rows are grouped per vt_code, vou_date,
	 * admdiv_code and year. Otherwise the grouping also splits by trecode and clear_account_no and
	 * keeps only rows with voucherFlag 0 and is_samebank_clear 0, so one des 2 voucher comes out
	 * per trecode and clearing account. The table name comes from the entry, and the parameters
	 * are today's date followed by the entry's vt code.
	 */
	private List<BankDailyCheckAmtVoucher> queryDailyCheckAmtVoucherFromDB(BankCheckAmtVtCode checkAmtVtCode) {
		String amountName = "";
		if(checkAmtVtCode.getVtCode().equals("2104")) {
			amountName = "plan_amount";
		} else {
			amountName = "pay_amount";
		}
		String querySql = "";
		if(checkAmtVtCode.getDes() == 1) {
			querySql = "select sum(" + amountName + ") allAmt,count(1) allNum,vt_code evoucher_type,vou_date,admdiv_code,year" +
					" from " + checkAmtVtCode.getTableName() + " where vou_date = ?" + " and " + "vt_code = ?" + 
					" group by vt_code,vou_date,admdiv_code,year";
		} else {
			querySql = "select sum(" + amountName + ") allAmt,count(1) allNum,vt_code evoucher_type,vou_date,admdiv_code,year,trecode treCode,clear_account_no" +
			" from " + checkAmtVtCode.getTableName() + " where vou_date = ? and vt_code = ? and voucherFlag = 0 "+" and "+ "is_samebank_clear = 0 " + 
			"group by vt_code,vou_date,admdiv_code,year,trecode,clear_account_no";
		}
		
		
		
		return daoSupport.query(querySql, new Object[]{PbUtil.getCurrDate(),checkAmtVtCode.getVtCode()}, BankDailyCheckAmtVoucher.class);
	}
	
	/**
	 * Returns the pb_checkamt_voucher rows already stored for the division and date with the given
	 * check_flag. The caller uses only their evoucher_type.
	 */
	private List<BankDailyCheckAmtVoucher> queryDailyCheckAmtIsExist(String admdiv_code,String vou_date,int sendFlag) {
		String querySql = "select a.* from pb_checkamt_voucher a where a.vou_date = ? and a.check_flag = ? and a.admdiv_code = ?";
		return daoSupport.query(querySql, new Object[]{vou_date,sendFlag,admdiv_code}, BankDailyCheckAmtVoucher.class);
	}
	
	/**
	 * Same aggregation as the single-argument variant, with an extra admdiv_code filter and the
	 * caller's vou_date in place of today. The parameter order vou_date, vt code, admdiv_code
	 * follows the placeholder order in both SQL forms, so reordering the WHERE clause requires
	 * reordering the array. The grouped query is wrapped in select * from (...) ss before it runs.
	 */
	private List<BankDailyCheckAmtVoucher> queryDailyCheckAmtVoucherFromDB(BankCheckAmtVtCode checkAmtVtCode,String admdiv_code,String vou_date) {
		String amountName = "";
		if(checkAmtVtCode.getVtCode().equals("2104")) {
			amountName = "plan_amount";
		} else {
			amountName = "pay_amount";
		}
		String querySql = "";
		if(checkAmtVtCode.getDes() == 1) {
			querySql = "select sum(" + amountName + ") allAmt,count(1) allNum,vt_code as evoucher_type,vou_date,admdiv_code,year" +
					" from " + checkAmtVtCode.getTableName() + " where " + "vou_date = ?" + " and " + "vt_code = ?" + " and " + 
					"admdiv_code = ? group by vt_code,vou_date,admdiv_code,year";
		} else {
			querySql = "select sum(" + amountName + ") allAmt,count(1) allNum,vt_code as evoucher_type,vou_date,admdiv_code,year,trecode treCode,clear_account_no" +
			" from " + checkAmtVtCode.getTableName() + " where " + "vou_date = ?" + " and " + "vt_code = ?" + " and " + 
			"admdiv_code = ? "+" and "+ "voucherFlag = 0 "+" and "+ "is_samebank_clear = 0 " + 
			"group by vt_code,vou_date,admdiv_code,year,trecode,clear_account_no";
		}
		return daoSupport.query("select * from (" + querySql + " ) ss", new Object[]{vou_date,checkAmtVtCode.getVtCode(),admdiv_code}, BankDailyCheckAmtVoucher.class);
	}
	
	/**
	 * Packages detail rows for a regular voucher, and only des 1 reads anything. EDDZTZD_VT_CODE
	 * entries read plan detail rows created in the date range, and DIRECT_VT_CODE entries read the
	 * payment detail rows of pay vouchers paid in the range. Any other entry leaves the detail
	 * list empty and yields an empty result. The details are then totalled and cut into packages
	 * of at most maxPackNum rows, a value read from ssoc.properties.
	 */
	private List<BankRegularCheckAmtVoucher> queryCheckAgentNoteAmtVoucherFromDB(BankCheckAmtVtCode checkAmtVtCode,String admdiv_code,String vou_start_date,String vou_end_date) {
		String maxPackNum = PropertiesHander.getProByClassPath("ssoc.properties").getProperty("maxPackNum");
		List<BankRegularCheckAmtVoucher> checkVouchers = new ArrayList<BankRegularCheckAmtVoucher>(); 
		String querySql = "";
		List<BankRegularCheckAmtVoucherDetail> details = new ArrayList<BankRegularCheckAmtVoucherDetail>();
		if(checkAmtVtCode.getDes() == 1) {
			// Each selected column is aliased to a detail field name; for example pay_account_code
			// becomes agency_acco_code and plan_amount becomes plan_amt.
			if(checkAmtVtCode.getVtCode().equals(VtConstant.EDDZTZD_VT_CODE)) {
		    querySql = "select t.plan_detail_id as plan_detail_id,t.fund_type_code as fund_type_code,t.fund_type_name as fund_type_name,t.bgt_type_code as bgt_type_code,t.bgt_type_name as bgt_type_name," +
		    		"t.sup_dep_code as sup_dep_code,t.sup_dep_name as sup_dep_name,t.agency_code as agency_code,t.agency_name as agency_name,t.exp_func_code as exp_func_code," +
                 "t.exp_func_name as exp_func_name,t.pro_cat_code as pro_cat_code,t.pro_cat_name as pro_cat_name,t.pay_account_code as agency_acco_code,t.pay_account_name as agency_acco_name," +
                 "t.pay_account_bank as agency_bank_name,t.plan_month as set_month,t.plan_amount as plan_amt from " + checkAmtVtCode.getTableName();
		    // When REGION in trans.properties has this exact value, plan_detail_id is filled from
		    // agent_bill_id instead. The rest of the select list is unchanged.
		    if("ShanDongCCB".equals(PropertiesHander.getProByClassPath("trans.properties").getProperty("REGION"))){
		    	querySql = "select t.agent_bill_id as plan_detail_id,t.fund_type_code as fund_type_code,t.fund_type_name as fund_type_name,t.bgt_type_code as bgt_type_code,t.bgt_type_name as bgt_type_name," +
				    		"t.sup_dep_code as sup_dep_code,t.sup_dep_name as sup_dep_name,t.agency_code as agency_code,t.agency_name as agency_name,t.exp_func_code as exp_func_code," +
		                 "t.exp_func_name as exp_func_name,t.pro_cat_code as pro_cat_code,t.pro_cat_name as pro_cat_name,t.pay_account_code as agency_acco_code,t.pay_account_name as agency_acco_name," +
		                 "t.pay_account_bank as agency_bank_name,t.plan_month as set_month,t.plan_amount as plan_amt from " + checkAmtVtCode.getTableName();
		    }	
			 // Filters create_date between the start of vou_start_date, parsed as yyyyMMdd, and a
			 // bound built from vou_end_date with "235959" appended, plus the vt code and the
			 // division. The four parameters follow in that order.
			 querySql+= " t where create_date >=? and create_date <= ? and vt_code = ? and admdiv_code = ? ";
			 Timestamp tsStart = new Timestamp(DateUtil.stringToDate(vou_start_date, "yyyyMMdd").getTime());
			 Timestamp tsEnd = new Timestamp(DateUtil.stringToDate(vou_end_date+"235959", "yyyyMMddhhmmss").getTime());
			 details = daoSupport.query("select * from (" + querySql + " ) ss", new Object[]{tsStart,tsEnd,checkAmtVtCode.getVtCode(),admdiv_code}, BankRegularCheckAmtVoucherDetail.class);
			}
			// For DIRECT_VT_CODE the detail rows are not filtered by date directly. The pay
			// vouchers paid between the two bounds are found first, and their pay_voucher_code
			// values select the detail rows.
			if(checkAmtVtCode.getVtCode().equals(VtConstant.DIRECT_VT_CODE)) {
				StringBuffer sbPayVoucherCode = new StringBuffer();
				String querySqlVoucher = "select * from pb_pay_voucher t where pay_date >=? and pay_date <= ? and admdiv_code = ? ";
				Timestamp tsStart = new Timestamp(DateUtil.stringToDate(vou_start_date, "yyyyMMdd").getTime());
	            // Appending "235959" and parsing with yyyyMMddHHmmss puts the end bound at
	            // 23:59:59 on vou_end_date, so the whole last day is included.
	            Timestamp tsEnd = new Timestamp(DateUtil.stringToDate(vou_end_date+"235959", "yyyyMMddHHmmss").getTime());
				List<PayVoucher> payVoucherList =  daoSupport.query(querySqlVoucher, new Object[]{tsStart,tsEnd,admdiv_code}, PayVoucher.class);
				if(payVoucherList != null && payVoucherList.size() > 0){
					// Example: codes A1 and B2 build 'A1','B2', once the trailing comma is removed
					// below.
					for(int payVoucher=0;payVoucher<payVoucherList.size();payVoucher++){
						sbPayVoucherCode.append("'");
						sbPayVoucherCode.append(payVoucherList.get(payVoucher).getPay_voucher_code()).append("',");
					}
					if(sbPayVoucherCode.lastIndexOf(",") > -1){
						sbPayVoucherCode.deleteCharAt(sbPayVoucherCode.lastIndexOf(","));
					}
				} else {
					// When no pay voucher falls in the range, this returns null rather than an
					// empty list; loadCheckAgentNoteAmtVoucherList checks for null before adding.
					return null;
				}
			 querySql = "select t.pay_request_code as pay_detail_id,t.fund_type_code as fund_type_code,t.fund_type_name as fund_type_name,t.bgt_type_code as bgt_type_code," +
			 		"t.bgt_type_name as bgt_type_name,t.sup_dep_code as sup_dep_code,t.sup_dep_name as sup_dep_name,t.agency_code as agency_code,t.agency_name as agency_name," +
	           "t.exp_func_code as exp_func_code,t.exp_func_name as exp_func_name,t.mof_dep_code as mof_dep_code ,t.mof_dep_name as mof_dep_name ,t.pay_kind_code as pay_kind_code ," +
	           "t.pay_kind_name as pay_kind_name ,t.exp_eco_code as exp_eco_code ,t.exp_eco_name as exp_eco_name ,t.Dep_Pro_Code as Dep_Pro_Code ,t.Dep_Pro_Name as Dep_Pro_Name ," + 
	           "t.Pay_Type_Code as Pay_Type_Code ,t.Pay_Type_Name as Pay_Type_Name ,t.Payee_Account_No as Payee_Account_No ,t.Payee_Account_Name as Payee_Account_Name ," +
	           "t.Payee_Account_Bank as Payee_Account_Bank ,t.Set_Mode_Code as Set_Mode_Code ,t.Set_Mode_Name as Set_Mode_Name ," + 
	           "t.pro_cat_code as pro_cat_code,t.pro_cat_name as pro_cat_name," +
	           "t.pay_account_code as agency_acco_code,t.pay_account_name as agency_acco_name,t.pay_account_bank as agency_bank_name,t.pay_amount as pay_amt from " + checkAmtVtCode.getTableName() + " "+
	           			"t where pay_voucher_code in (" + sbPayVoucherCode.toString() + ") ";
			 // This query takes no parameters because the codes are already written into the IN
			 // list text.
			 details = daoSupport.query("select * from (" + querySql + " ) ss", BankRegularCheckAmtVoucherDetail.class);
			}
		}
		// allNum and allAmt cover all details, not a single package. DIRECT_VT_CODE sums pay_amt
		// and every other code sums plan_amt. Each detail also gets the entry's vt code and the
		// division code, which insertAgentNoteCheckAmtVoucherDetails later uses to find its bill
		// type.
		int allNum = details.size();
		BigDecimal allAmt = new BigDecimal("0.00");
		for(int i = 0; i < allNum; i++) {
			if(checkAmtVtCode.getVtCode().equals(VtConstant.DIRECT_VT_CODE)) {
				allAmt = allAmt.add(details.get(i).getPay_amt());
			} else {
				allAmt = allAmt.add(details.get(i).getPlan_amt());
			}
			details.get(i).setVt_code(checkAmtVtCode.getVtCode());
			details.get(i).setAdmdiv_code(admdiv_code);
		}
		try {
			// maxPackNum must parse as an int. If the property is absent or not numeric, the
			// NumberFormatException is caught below and rethrown as a RuntimeException with its
			// text. A value of zero or less returns an empty list.
			int packNum = Integer.parseInt(maxPackNum);
			if(packNum > 0) {
				BankRegularCheckAmtVoucher checkVoucher = null;
				// Ceiling division. Example: 250 details with packNum 100 give 2 full packages
				// plus 1 for the remainder, so 3 in all. 200 details give exactly 2, and 0 details
				// give 0 packages and an empty result.
				int packNumT = allNum % packNum == 0 ? allNum / packNum : allNum / packNum + 1;
				List<BankRegularCheckAmtVoucherDetail> tempDetails = null;
					for(int i = 0; i < packNumT; i++) {
						checkVoucher = new BankRegularCheckAmtVoucher();
						// Every package carries the totals of the whole run, so each of the 3
						// packages built from 250 details reports allNum 250.
						checkVoucher.setAllAmt(allAmt);
						checkVoucher.setAllNum(allNum);
						// vou_date is today's date in yyyyMMdd form.
						checkVoucher.setVou_date(new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(System.currentTimeMillis())));
						checkVoucher.setEvoucher_type(checkAmtVtCode.getVtCode());
						checkVoucher.setAdmdiv_code(admdiv_code);
						// The last package ends at allNum instead of (i+1)*packNum. Example with
						// 250 details and packNum 100: i=0 and i=1 take 0-100 and 100-200, and i=2
						// takes subList(200, 250).
						if((i+1) * packNum > allNum) {
							tempDetails = details.subList((0+i)*packNum, allNum);
						} else {
							tempDetails = details.subList((0+i)*packNum, (i+1)*packNum);
						}
						checkVoucher.addDetails(tempDetails);
						tempDetails = null;
						checkVouchers.add(checkVoucher);
					}
			}
			return checkVouchers;
		} catch (Exception e) {
			throw new RuntimeException("分包组装错误！++" + e.toString());
		}
	}
	
	//对账批次号：凭证类型-银行类别-六位序号
	private String getCheckAmtVouSerial(String vt_code,long id) {
		String no = ("000000" + id).substring(("000000" + id).length() - 6,
				("000000" + id).length());
		String prefix = PbParameters.getStringParameter("pb.bankType");
		return vt_code + "-" + prefix + "-" + no;
	}
	//对账单编号：SD前缀加银行类别、凭证类型、当前日期与序号
	private String getCheckAmtVouNoForSD(String vt_code, long id) {
		String prefix = PbParameters.getStringParameter("pb.bankType");
		return "SD"+prefix + "_" + vt_code  + "_" + PbUtil.getCurrDate()
				+ id;
	}
	//对账单编号：银行类别、凭证类型、当前日期与序号
	private String getCheckAmtVouNo(String vt_code, long id) {
		String prefix = PbParameters.getStringParameter("pb.bankType");

		return prefix + "_" + vt_code  + "_" + PbUtil.getCurrDate() + "_"
				+ id;
	}

	/**
	 * Every voucher is checked before any is saved. A division and vt_code pair with no BizType,
	 * or a BizType with no BillType, stops the call with a PbException, and nothing reaches
	 * saveBills. The lookup uses the voucher's own admdiv_code and the vt_code set during loading,
	 * not evoucher_type.
	 */
	@Override
	public void insertDailyCheckAmtVouchers(Session sc,
			List<BankDailyCheckAmtVoucher> dailyCheckAmtVouchers) {
		for (BankDailyCheckAmtVoucher dailyCheckAmtVoucher : dailyCheckAmtVouchers) {
			
			BizType bizType = StaticApplication.getPbConfigService()
					.getBizTypeByVtCode(
							dailyCheckAmtVoucher.getAdmdiv_code(),
							dailyCheckAmtVoucher.getVt_code());
			if (bizType == null) {
				throw new PbException("凭证类型："
						+ dailyCheckAmtVoucher.getVt_code() + " 未找到对应的单据类型！");
			}

			BillType billType = bizType.getBillType();
			if (billType == null) {
				throw new PbException("单据类型："
						+ dailyCheckAmtVoucher.getVt_code() + " 未定义！");
			}

			dailyCheckAmtVoucher.setBiz_type_id(bizType.getBizTypeId());
			dailyCheckAmtVoucher.setBill_type_id(billType.getId());

		}
		try {
			// A failure while saving is logged and rethrown, so the caller's transaction does not
			// update the flag or send the vouchers.
			billEngine.saveBills(sc, dailyCheckAmtVouchers);
		} catch (Exception e) {
			logger.error("每日对账单保存异常！", e);
			throw new PbException("每日对账单保存异常！" + e.getMessage());
		}
	}
	
	/**
	 * Same check-then-save as insertDailyCheckAmtVouchers, applied to the packaged regular
	 * vouchers. Their details are saved separately by insertAgentNoteCheckAmtVoucherDetails.
	 */
	public void insertAgentNoteCheckAmtVouchers(Session sc,
			List<BankRegularCheckAmtVoucher> AgentNoteCheckAmtVouchers) {
		for (BankRegularCheckAmtVoucher agentNoteCheckAmtVoucher : AgentNoteCheckAmtVouchers) {
			
			BizType bizType = StaticApplication.getPbConfigService()
					.getBizTypeByVtCode(
							agentNoteCheckAmtVoucher.getAdmdiv_code(),
							agentNoteCheckAmtVoucher.getVt_code());
			if (bizType == null) {
				throw new PbException("凭证类型："
						+ agentNoteCheckAmtVoucher.getVt_code() + " 未找到对应的单据类型！");
			}

			BillType billType = bizType.getBillType();
			if (billType == null) {
				throw new PbException("单据类型："
						+ agentNoteCheckAmtVoucher.getVt_code() + " 未定义！");
			}

			agentNoteCheckAmtVoucher.setBiz_type_id(bizType.getBizTypeId());
			agentNoteCheckAmtVoucher.setBill_type_id(billType.getId());

		}
		try {
			billEngine.saveBills(sc, AgentNoteCheckAmtVouchers);
		} catch (Exception e) {
			logger.error("定期对账单保存异常！", e);
			throw new PbException("定期对账单保存异常！" + e.getMessage());
		}
	}
	
	/**
	 * Saves details one by one, each with a new id. Null plan_amt and pay_amt values are stored as
	 * zero. A failed save is logged and rethrown.
	 */
	public void insertAgentNoteCheckAmtVoucherDetails(Session sc,
			List<BankRegularCheckAmtVoucher> AgentNoteCheckAmtVouchers) {
		// Bill types for details are looked up with the detail's own vt_code. That is the source
		// entry's code set during packaging, not the "2503" or "2504" code of its package. Unlike
		// the voucher inserts, a missing type is only found when that detail is reached, after
		// earlier details have already gone through saveBill.
		for (BankRegularCheckAmtVoucher agentNoteCheckAmtVoucher : AgentNoteCheckAmtVouchers) {
			for(int i = 0; i < agentNoteCheckAmtVoucher.getDetails().size(); i++){
				BankRegularCheckAmtVoucherDetail detail = (BankRegularCheckAmtVoucherDetail) agentNoteCheckAmtVoucher.getDetails().get(i);
				BizType bizType = StaticApplication.getPbConfigService()
						.getBizTypeByVtCode(
								detail.getAdmdiv_code(),
								detail.getVt_code());
				if (bizType == null) {
					throw new PbException("凭证类型："
							+ detail.getVt_code() + " 未找到对应的单据类型！");
				}
	
				BillType billType = bizType.getBillType();
				if (billType == null) {
					throw new PbException("单据类型："
							+ detail.getVt_code() + " 未定义！");
				}
	
				detail.setBiz_type_id(bizType.getBizTypeId());
				detail.setBill_type_id(billType.getId());
				detail.setId(IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID"));
				if(detail.getPlan_amt() == null){
					detail.setPlan_amt(new BigDecimal(0.00));
				}
				if(detail.getPay_amt() == null){
					detail.setPay_amt(new BigDecimal(0.00));
				}
				try {
					billEngine.saveBill(sc,detail);
				} catch (Exception e) {
					logger.error("定期对账单明细保存异常！", e);
					throw new PbException("定期对账单明细保存异常！" + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Sets send_flag on each object, then asks updateBill to write only the send_flag field for
	 * the whole list.
	 */
	public void updateRegularCheckAmtVouchers(Session sc,
			List<BankRegularCheckAmtVoucher> regularCheckAmtVouchers,
			int sendFlag) {
		for (BankRegularCheckAmtVoucher regularCheckAmtVoucher : regularCheckAmtVouchers) {
			regularCheckAmtVoucher.setSend_flag(sendFlag);
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("send_flag");
		billEngine.updateBill(sc, updateFields, regularCheckAmtVouchers, false);
	}

	/**
	 * Same send_flag-only update, applied to daily vouchers.
	 */
	@Override
	public void updateDailyCheckAmtVouchers(Session sc,
			List<BankDailyCheckAmtVoucher> dailyCheckAmtVouchers, int sendFlag) {
		for (BankDailyCheckAmtVoucher dailyCheckAmtVoucher : dailyCheckAmtVouchers) {
			dailyCheckAmtVoucher.setSend_flag(sendFlag);
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("send_flag");
		billEngine.updateBill(sc, updateFields, dailyCheckAmtVouchers, false);
	}
	
	/**
	 * Builds des 1 daily vouchers for the division and date. If any exist, it runs the save, the
	 * send_flag update and the signing in that order, inside one new transaction. Any failure
	 * inside is rethrown as a CommonException carrying its message. An empty list skips the
	 * transaction and returns the second message.
	 */
	@Override
	public String checkAmtWithMOFbyHand(final Session sc,final String admdiv_code, final String vou_date) {
		final List<BankDailyCheckAmtVoucher> dailyCheckAmtVouchers = loadDailyCheckAmtVoucherList(1,admdiv_code,vou_date);
		if(dailyCheckAmtVouchers != null && dailyCheckAmtVouchers.size() > 0) {
			try {
				smalTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						insertDailyCheckAmtVouchers(sc, dailyCheckAmtVouchers);
						logger.info("与财政每日对账单保存入库成功！");
						updateDailyCheckAmtVouchers(sc,dailyCheckAmtVouchers,SEND_FLAG);
						logger.info("更新发送标识");
			            // The org type of the receiving side comes from the pb.dec.mof.org_type
			            // parameter, read at send time.
			            String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
						baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, dailyCheckAmtVouchers);
						logger.info("与财政每日对账单发送成功！");
					}
				});
			} catch (Exception e) {
				logger.error("与财政每日对账异常：" + e.getStackTrace());
				throw new CommonException(e.getMessage());
			}
			return new String("对账单生成并发送成功");
		}
		return new String("对账单已生成或没有可生成的对账单");
	}
	
	@Override
	public String checkAgentNoteAmtWithMOFbyHand(final Session sc,final String vt_code,final String admdiv_code, final String vou_start_date, final String vou_end_date) {
		final List<BankRegularCheckAmtVoucher> regularCheckAmtVouchers = loadCheckAgentNoteAmtVoucherList(vt_code,1,admdiv_code,vou_start_date,vou_end_date);
		if(regularCheckAmtVouchers != null && regularCheckAmtVouchers.size() > 0) {
			try {
				smalTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						insertAgentNoteCheckAmtVouchers(sc, regularCheckAmtVouchers);
						logger.info("与财政定期对账单保存入库成功！");
						insertAgentNoteCheckAmtVoucherDetails(sc, regularCheckAmtVouchers);
						logger.info("与财政定期对账单明细保存入库成功！");
						updateRegularCheckAmtVouchers(sc,regularCheckAmtVouchers,SEND_FLAG);
						logger.info("更新发送标识");
			            String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
						baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, regularCheckAmtVouchers);
						logger.info("与财政定期对账单发送成功！");
					}
				});
			} catch (Exception e) {
				logger.error("与财政定期对账异常：" + e.getStackTrace());
				throw new CommonException(e.getMessage());
			}
			return new String("对账单生成并发送成功");
		}
		return new String("对账单已生成或没有可生成的对账单");
	}
	
	/**
	 * For des 2 the order differs. The vouchers are signed and sent through
	 * signAndSend2ClearVoucher before send_flag is updated, all inside the same new transaction.
	 */
	@Override
	public String createAndSignCheckAmtVoucher2PBC(final Session sc,final String admdivCode, final String vouDate) {
		final List<BankDailyCheckAmtVoucher> dailyCheckAmtVouchers = loadDailyCheckAmtVoucherList(2,admdivCode,vouDate);
		if(dailyCheckAmtVouchers != null && dailyCheckAmtVouchers.size() > 0) {
			try {
				smalTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						insertDailyCheckAmtVouchers(sc, dailyCheckAmtVouchers);
						logger.info("与人行每日对账单保存入库成功！");
						baseBizService.signAndSend2ClearVoucher(sc, dailyCheckAmtVouchers, false,0);
						logger.info("与人行每日对账单发送成功！");
						updateDailyCheckAmtVouchers(sc,dailyCheckAmtVouchers,SEND_FLAG);
						logger.info("与财政每日对账单保存入库成功！");
					}
				});
				
			} catch (Exception e) {
				logger.error("与财政每日对账异常：" + e.getStackTrace());
				throw new CommonException(e.getMessage());
			}
			return new String("对账单生成并发送成功");
		} 
		return new String("对账单已生成或没有可生成的对账单");
	}

	/**
	 * Lists all MOF reconciliation days for a division. Sent rows (check_flag 1) of the four MOF
	 * codes appear as receive_allNum and receive_allAmt, and are left-joined on type and date to
	 * returned rows (check_flag 2), which appear as mof_*. That result is left-joined to
	 * pb_pay_voucher totals per vou_date and vt_code for business_type 1 (pay), 2 (return) and 0
	 * (notAffirm). The left joins keep every sent row, leaving unmatched columns null until
	 * doSomeShowDisposeByMOF fills in zeros.
	 */
	@Override
	public List<CheckAmtDTO> queryAmtWithMOF(String admdivCode) {
		StringBuffer sql = new StringBuffer();
		String vtCodes = "";
		for (String vtCode : vtCodesMOF) { 
			vtCodes += "'" + vtCode+"',";
		}
		// Drops the trailing comma, so the four codes become a quoted, comma-separated IN list.
		vtCodes = vtCodes.substring(0,vtCodes.length()-1);
		sql.append("select m.id,m.evoucher_type,m.vou_date,mof_allNum,mof_allAmt,receive_allNum,receive_allAmt,pay_allNum,pay_allAmt,return_allNum,return_allAmt,notAffirm_allNum,notAffirm_allAmt from ");
		sql.append("(select e.id,e.evoucher_type,e.vou_date,mof_allNum,mof_allAmt,receive_allNum ,receive_allAmt from ");
		sql.append("(select f.id,f.evoucher_type,f.vou_date,f.allnum receive_allNum,f.allamt receive_allAmt from pb_checkamt_voucher f where f.evoucher_type in( "+vtCodes+") and f.check_flag = 1 and f.admdiv_code = ? ) e ");//财政对账单
		sql.append(" left join ");
		sql.append("(select h.evoucher_type,h.vou_date,h.allnum mof_allNum,h.allamt mof_allAmt from pb_checkamt_voucher h where  h.check_flag = 2 and h.admdiv_code = ? ) g "); //回单
		sql.append(" on e.evoucher_type = g.evoucher_type and e.vou_date = g.vou_date) m ");
		sql.append(" left join ");
		sql.append("(select k.vt_code,k.vou_date,pay_allNum,pay_allAmt,return_allNum,return_allAmt,notAffirm_allNum,notAffirm_allAmt from ");
		sql.append("(select a.vt_code,a.vou_date,pay_allNum,pay_allAmt,return_allNum,return_allAmt from ");
		sql.append("(select d.vt_code ,d.vou_date,sum(d.pay_amount) pay_allAmt, count(*) pay_allNum from pb_pay_voucher  d "); //支付指令
		sql.append(" where d.business_type=1 and d.vt_code in("+vtCodes+") and d.admdiv_code = ? group by d.vou_date,d.vt_code) a ");
		sql.append(" left join ");
		sql.append("(select c.vt_code ,c.vou_date,sum(c.pay_amount) return_allAmt, count(*) return_allNum from pb_pay_voucher  c "); //退款指令
		sql.append(" where c.business_type=2 and c.admdiv_code = ? group by c.vou_date,c.vt_code ) b ");
		sql.append(" on a.vt_code=b.vt_code and a.vou_date=b.vou_date) k ");
		sql.append(" left join ");
		sql.append(" (select i.vt_code ,i.vou_date,sum(i.pay_amount) notAffirm_allAmt, count(*) notAffirm_allNum from pb_pay_voucher  i "); //未确认指令
		sql.append(" where i.business_type=0 and i.admdiv_code = ? group by i.vou_date,i.vt_code) j ");
		sql.append(" on k.vt_code=j.vt_code and k.vou_date=j.vou_date) n ");
		sql.append(" on m.evoucher_type=n.vt_code and m.vou_date=n.vou_date order by m.vou_date desc");
		String querySql = sql.toString();
		// All five placeholders take the division code, in the order of subqueries e, g, a, b and
		// j.
		Object[] obj = {admdivCode,admdivCode,admdivCode,admdivCode,admdivCode};
		List<CheckAmtDTO> checkAmtVoucher = daoSupport.query(querySql,obj, CheckAmtDTO.class);
		doSomeShowDisposeByMOF(checkAmtVoucher);
		return checkAmtVoucher;
	}
	
	/**
	 * Sent rows (SEND_FLAG) of the two PBC codes become pbc_allNum and pbc_allAmt. Received rows
	 * (RECEIVE_FLAG) of the same codes become receive_*, matched on type and date. Newest ids come
	 * first.
	 */
	@Override
	public List<CheckAmtByPBCDTO> queryAmtWithPBC(String admdivCode) {
		StringBuffer sql = new StringBuffer();
		String vtCodes = "";
		for (String vtCode : vtCodesPBC) { 
			vtCodes += "'" + vtCode+"',";
		}
		vtCodes = vtCodes.substring(0,vtCodes.length()-1);
		sql.append( " select m.*,n.receive_allnum,n.receive_allamt from");
		sql.append(" (select a.id,a.evoucher_type,a.vou_date,a.allNum pbc_allNum,a.allAmt pbc_allAmt from pb_checkamt_voucher a");
		sql.append(" where a.admdiv_code = ? and a.check_flag = " + SEND_FLAG+ " and a.evoucher_type in (" + vtCodes + ")) m");
		sql.append(" left join");
		sql.append(" (select b.evoucher_type, b.vou_date,b.allnum receive_allNum,b.allamt receive_allAmt from pb_checkamt_voucher b");
		sql.append(" where b.admdiv_code = ? and b.check_flag= " + RECEIVE_FLAG 
		+ " and b.evoucher_type in (" + vtCodes + ") ) n ");
		sql.append("on m.evoucher_type = n.evoucher_type and m.vou_date = n .vou_date");
		sql.append(" order by id desc");
		String querySql = sql.toString();
		List<CheckAmtByPBCDTO> tempList = daoSupport.query(querySql, new Object[]{admdivCode,admdivCode}, CheckAmtByPBCDTO.class);
		doSomeShowDisposeByPBC(tempList);
		return tempList;
	}
	/**
	 * 按区划和日期查询与财政的对账情况
	 * @param admdivCode
	 * @param vouDate
	 * @return
	 */
	@Override
	public List<CheckAmtDTO> queryCheckAmtWithMOFByOneDay(String admdivCode,String vouDate) {
		// Same comparison as queryAmtWithMOF but for one date, built as a chain of left joins.
		// Sent rows e are joined to returned rows g on type, and then to the notAffirm, pay and
		// return totals from pb_pay_voucher, each matched on vt_code. Each of the five subqueries
		// takes the division and the date, so the parameter array repeats that pair five times.
		StringBuffer sql = new StringBuffer();
		String vtCodes = "";
		for (String vtCode : vtCodesMOF) { 
			vtCodes += "'" + vtCode+"',";
		}
		vtCodes = vtCodes.substring(0,vtCodes.length()-1);
		sql.append(" select m3.*,return_allNum,return_allAmt from (select m1.*,pay_allNum, pay_allAmt from (");
		sql.append(" select m.*,notAffirm_allNum,notAffirm_allAmt from (");
		sql.append(" select e.*,mof_allNum,mof_allAmt from (");//财政对账单
		sql.append(" select f.id,f.voucher_no,f.evoucher_type,f.allnum receive_allNum, f.allamt receive_allAmt from pb_checkamt_voucher f");
		sql.append(" where f.evoucher_type in (" + vtCodes + ")");
		sql.append(" and f.check_flag = 1 and f.admdiv_code = ? and f.vou_date = ?) e");
		sql.append(" left join");
		sql.append(" (select h.evoucher_type,h.allnum mof_allNum, h.allamt mof_allAmt from pb_checkamt_voucher h");//回单
		sql.append(" where h.check_flag = 2 and h.admdiv_code = ? and h.vou_date = ?) g ");
		sql.append(" on e.evoucher_type = g.evoucher_type ) m");
		sql.append(" left join ");
		sql.append(" (select a0.vt_code,sum(a0.pay_amount) notAffirm_allAmt,count(*) notAffirm_allNum");
		sql.append(" from pb_pay_voucher a0");//未确认指令
		sql.append(" where a0.business_type = 0 and a0.admdiv_code = ? and a0.vou_date = ?");
		sql.append(" group by a0.vt_code) m0 ");
		sql.append(" on m.evoucher_type = m0.vt_code) m1");
		sql.append(" left join");
		sql.append(" (select a1.vt_code,sum(a1.pay_amount) pay_allAmt,count(*) pay_allNum from pb_pay_voucher a1");//普通指令
		sql.append(" where a1.business_type = 1 and a1.admdiv_code = ? and a1.vou_date = ?");
		sql.append(" group by a1.vt_code) m2 ");
		sql.append(" on m1.evoucher_type = m2.vt_code) m3");
		sql.append(" left join (select a2.vt_code,sum(a2.pay_amount) return_allAmt,count(*) return_allNum");
		sql.append(" from pb_pay_voucher a2");//退款指令
		sql.append(" where a2.business_type = 2 and a2.admdiv_code = ? and a2.vou_date = ?");
		sql.append(" group by a2.vt_code) m4");
		sql.append(" on m3.evoucher_type = m4.vt_code ");
		String querySql = sql.toString();
		Object[] obj = {admdivCode,vouDate,admdivCode,vouDate,admdivCode,vouDate,admdivCode,vouDate,admdivCode,vouDate};
		List<CheckAmtDTO> checkAmtVoucher = daoSupport.query(querySql,obj, CheckAmtDTO.class);
		doSomeShowDisposeByMOF(checkAmtVoucher);
		return checkAmtVoucher;
	}
	/**
	 * 按区划、日期和凭证类型查询与财政的对账单
	 * @param admdivCode
	 * @param vouDate
	 * @return
	 */
	@Override
	public List<CheckAmtDTO> queryCheckAmtWithMOFByOneDay(String admdivCode,String vouDate,String vt_Code) {
		// Returns only the sent and returned pb_checkamt_voucher rows for one evoucher_type,
		// without pb_pay_voucher totals. The five parameters are the type, followed by the
		// division and date twice.
		StringBuffer sql = new StringBuffer();
		
		sql.append(" select e.*,mof_allNum,mof_allAmt from (");
		sql.append(" select f.id,f.voucher_no,f.evoucher_type,f.allnum receive_allNum, f.allamt receive_allAmt from pb_checkamt_voucher f");
		sql.append(" where f.evoucher_type = ?");
		sql.append(" and f.check_flag = 1 and f.admdiv_code = ? and f.vou_date = ?) e");
		sql.append(" left join");
		sql.append(" (select h.evoucher_type,h.allnum mof_allNum, h.allamt mof_allAmt from pb_checkamt_voucher h");
		sql.append(" where h.check_flag = 2 and h.admdiv_code = ? and h.vou_date = ?) g ");
		sql.append(" on e.evoucher_type = g.evoucher_type ");
		String querySql = sql.toString();
		Object[] obj = {vt_Code,admdivCode,vouDate,admdivCode,vouDate};
		List<CheckAmtDTO> checkAmtVoucher = daoSupport.query(querySql,obj, CheckAmtDTO.class);
		doSomeShowDisposeByMOF(checkAmtVoucher);
		return checkAmtVoucher;
	}
	/**
	 * 按区划和日期查询凭证类型为空的对账单
	 * @param admdivCode
	 * @param vouDate
	 * @param vt_Code
	 * @return
	 */
	@Override
	public List<CheckAmtDTO> queryCheckAmtWithRHByOneDay(String admdivCode,String vouDate,String vt_Code) {
		// Reads rows with check_flag 0 and no evoucher_type for the division and date, including
		// checkresult and checkreason. doSomeShowDisposeByMOF turns those two columns into the
		// OK/NG result. The four parameters are the division and date, twice.
		StringBuffer sql = new StringBuffer();
		
		sql.append(" select e.*,mof_allNum,mof_allAmt from (");
		sql.append(" select f.id,f.voucher_no,f.evoucher_type,f.allnum receive_allNum, f.allamt receive_allAmt, f.checkresult,f.checkreason from pb_checkamt_voucher f");
		sql.append(" where f.evoucher_type is null");
		sql.append(" and f.check_flag = 0 and f.admdiv_code = ? and f.vou_date = ?) e");
		sql.append(" left join");
		sql.append(" (select h.evoucher_type,h.allnum mof_allNum, h.allamt mof_allAmt from pb_checkamt_voucher h");
		sql.append(" where h.check_flag = 0 and h.admdiv_code = ? and h.vou_date = ?) g ");
		sql.append(" on e.evoucher_type = g.evoucher_type ");
		String querySql = sql.toString();
		Object[] obj = {admdivCode,vouDate,admdivCode,vouDate};
		List<CheckAmtDTO> checkAmtVoucher = daoSupport.query(querySql,obj, CheckAmtDTO.class);
		doSomeShowDisposeByMOF(checkAmtVoucher);
		return checkAmtVoucher;
	}
	
	/**
	 * Shared post-processing for every MOF query. The four MOF codes are replaced by display
	 * strings, and codes outside them are left unchanged. Null mof, pay, return and notAffirm
	 * amounts become zero. A CHECKRESULT of "0" marks the row OK and copies the sent totals into
	 * mof_allAmt and mof_allNum. Any other value, null included, marks it NG and copies
	 * CHECKREASON into notSameReason.
	 */
	private void doSomeShowDisposeByMOF(List<CheckAmtDTO> checkAmtVoucher) {
		for (CheckAmtDTO checkAmt : checkAmtVoucher) {
			
			if(VtConstant.DIRECT_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("5201直接支付凭证");
			}else if(VtConstant.ACCREDIT_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("8202授权支付凭证");
			}else if(VtConstant.DIRECT_REFUND_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("2203直接支付退款通知书");
			}else if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("2204授权支付退款通知书");
			}
			if(checkAmt.getMof_allAmt() == null){
				checkAmt.setMof_allAmt(new BigDecimal(0));
			}
			if(checkAmt.getPay_allAmt() == null){
				checkAmt.setPay_allAmt(new BigDecimal(0));
			}
			if(checkAmt.getReturn_allAmt() == null){
				checkAmt.setReturn_allAmt(new BigDecimal(0));
			}
			if(checkAmt.getNotAffirm_allAmt() == null){
				checkAmt.setNotAffirm_allAmt(new BigDecimal(0));
			}
			if("0".equals(checkAmt.getCHECKRESULT())){
				checkAmt.setNum_isSame("OK");
				checkAmt.setMof_allAmt(checkAmt.getReceive_allAmt());
				checkAmt.setMof_allNum(checkAmt.getReceive_allNum());
			}else{
				checkAmt.setNum_isSame("NG");
				checkAmt.setNotSameReason(checkAmt.getCHECKREASON());
			} 
		}
		
	}
	
	/**
	 * Shared post-processing for the PBC queries. It relabels the two PBC codes, fills null
	 * amounts with zero and computes what has not yet come back. Example: 10 sent for 500.00 and 8
	 * received for 420.00 give notFeedback 2 and 80.00, and the counts differ, so the row is NG.
	 * Equal counts give OK.
	 */
	private void doSomeShowDisposeByPBC(List<CheckAmtByPBCDTO> checkAmtVoucher) {
		for (CheckAmtByPBCDTO checkAmt : checkAmtVoucher) {
			if(VtConstant.APPLY_CLEAR_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("2301申请划款凭证");
			}else if(VtConstant.APPLY_REFUND_VT_CODE.equals(checkAmt.getEvoucher_type())){
				checkAmt.setEvoucher_type("2302申请退款凭证");
			}
			checkAmt.setNotFeedback_allNum(checkAmt.getPbc_allNum()-checkAmt.getReceive_allNum());
			if(checkAmt.getPbc_allAmt() == null){
				checkAmt.setPbc_allAmt(new BigDecimal(0));
			}
			if(checkAmt.getReceive_allAmt() == null){
				checkAmt.setReceive_allAmt(new BigDecimal(0));
			}
			checkAmt.setNotFeedback_allAmt(checkAmt.getPbc_allAmt().subtract(checkAmt.getReceive_allAmt()));
			if(checkAmt.getPbc_allNum() == checkAmt.getReceive_allNum()){
				checkAmt.setNum_isSame("OK");
			}else{
				checkAmt.setNum_isSame("NG");
			}
		}
		
	}
	
	/**
	 * 按区划和日期查询与人行的对账情况
	 * @param admdivCode
	 * @param vouDate
	 * @return
	 */
	@Override
	public List<CheckAmtByPBCDTO> querycheckAmtWithPBCByOneDay(String admdivCode,String vouDate) {
		// One-day PBC comparison. Sent rows of the two PBC codes for the division and date are
		// left-joined on evoucher_type to received rows of the same division and date. The
		// parameters are the division and date, twice.
		StringBuffer sql = new StringBuffer();
		String vtCodes = "";
		for (String vtCode : vtCodesPBC) { 
			vtCodes += "'" + vtCode+"',";
		}
		vtCodes = vtCodes.substring(0,vtCodes.length()-1);
		sql.append(" select  m.*,receive_allNum,receive_allAmt from");
		sql.append(" (select a.id,a.allNum pbc_allNum,a.allAmt pbc_allAmt,a.evoucher_type from pb_checkamt_voucher a ");
		sql.append(" where a.evoucher_type in("+vtCodes+") and a.check_flag = " + SEND_FLAG + " and a.admdiv_code = ? and a.vou_date= ?) m");
		sql.append(" left join");
		sql.append(" (select b.allNum receive_allNum,b.allAmt receive_allAmt ,b.evoucher_type from  pb_checkamt_voucher b");
		sql.append(" where  b.check_flag = " + RECEIVE_FLAG + " and admdiv_code = ? and b.vou_date = ?)  n");
		sql.append(" on m.evoucher_type=n.evoucher_type");
		String querySql = sql.toString();
		Object[] obj = {admdivCode,vouDate,admdivCode,vouDate};
		List<CheckAmtByPBCDTO> checkAmtVoucher = daoSupport.query(querySql,obj, CheckAmtByPBCDTO.class);
		doSomeShowDisposeByPBC(checkAmtVoucher);
		return checkAmtVoucher;
	}
	
	/**
	 * Deletes by voucher_check_id from pb_checkamt_voucher, pb_check_main and pb_check_detail, all
	 * in one new transaction. ids is first reduced by toIdList to a comma list of numbers, so a
	 * malformed id stops the call before any delete runs.
	 */
	@Override
	public void deleteCheckAmtVoucher(String ids) {
		String idList = toIdList(ids);
		final String deleteSqlVoucher = "delete from pb_checkamt_voucher where voucher_check_id in ("+idList+")";
		final String deleteSqlMain = "delete from pb_check_main where voucher_check_id in ("+idList+")";
		final String deleteSqlDetail = "delete from pb_check_detail where voucher_check_id in ("+idList+")";
		try {
			smalTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					daoSupport.execute(deleteSqlVoucher);
					daoSupport.execute(deleteSqlMain);
					daoSupport.execute(deleteSqlDetail);
				}
			});
		} catch (Exception e) {
			logger.error("删除对账单失败：" + e.getMessage());
			throw new CommonException(e.getMessage());
		}
	}
	
	/**
	 * Normalizes a comma-separated id string. Each part is trimmed, one pair of surrounding single
	 * quotes is removed, empty parts are dropped, and whatever remains must parse as a long.
	 * Example: " '12', 7 ,," gives "12,7", while "12,ab" throws a CommonException naming "ab".
	 */
	private String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			String id = part.trim();
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).trim();
			}
			if (id.length() == 0) {
				continue;
			}
			try {
				long value = Long.parseLong(id);
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(value);
			} catch (NumberFormatException e) {
				throw new CommonException("对账单编号格式错误：" + id);
			}
		}
		return sb.toString();
	}
	/**
	 * Getters and setters for the five injected collaborators; in this class, the setters are the
	 * only place these fields are assigned.
	 */
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}

	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	/**
	 * Lists detail rows, with their check result and reason, for the voucher_no that
	 * loadCheckAgentNoteAmtVoucherList stamped on each detail of a package.
	 */
	@Override
	public List<BankRegularCheckAmtVoucherDetail> queryCheckAmtDetailsWithMOF(String voucher_no) {
		StringBuffer sql = new StringBuffer();
		sql.append( " select fund_type_code,fund_type_name,bgt_type_code,bgt_type_name,sup_dep_code,sup_dep_name,");
		sql.append(" agency_code,agency_name,exp_func_code,exp_func_name,pro_cat_code,pro_cat_name, ");
		sql.append(" agency_bank_name,set_month,plan_amt,xcheck_result,xcheck_reason from pb_checkamt_voucher_detail ");
		sql.append(" where voucher_no = ?");
		String querySql = sql.toString();
		return daoSupport.query(querySql, new Object[]{voucher_no}, BankRegularCheckAmtVoucherDetail.class);
	}
	
	
}
