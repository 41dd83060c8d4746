/*
 * Checks bank regular reconciliation vouchers against cleared payment data, then records, saves
 * and sends the results, and writes returned results back onto stored vouchers. checkClearVoucher
 * loads clear vouchers in status '12' confirmed within each voucher's date range. It then loads
 * their pay requests and compares them with the voucher's details, setting a pass or fail result
 * and a reason. Each voucher is then saved with its details and handed to signAndSend2EVoucher
 * inside its own newTransExecute call. checkPayVoucher needs exactly one already-sent stored
 * voucher per input, then updates its result columns and those of its details.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.DaoSupport;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.BankRegularCheckAmtVoucher;
import grp.pt.pb.payment.BankRegularCheckAmtVoucherDetail;
import grp.pt.pb.payment.CheckAmtService;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.DateUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state; every check works through the collaborators supplied by the setters
 * below, so they must be set before any method runs.
 */
public class CheckAmtServiceImpl implements CheckAmtService {
	private DaoSupport                   daoSupport;
	private BillEngine                   billEngine;
	private IFinService                  finService;
	private ISmalTrans                   smalTrans;
	private IBaseBizService              baseBizService;
	private Logger                       logger            = Logger.getLogger(CheckAmtServiceImpl.class);   
	
	/**
	 * 与人行定期对账校验
	 * @param session
	 * @param vouchers
	 */
	@Override
	public void checkClearVoucher(Session session,List<? extends Billable> vouchers) {
		// Null or empty input returns without touching the database.
		if(vouchers==null||vouchers.size()==0){
			return;
		}
		for (int i = 0; i < vouchers.size(); i++) {
		 BankRegularCheckAmtVoucher bankRegularCheckAmtVoucher=(BankRegularCheckAmtVoucher)vouchers.get(i);
		  // The begin date is padded with 000000 and the end date with 235959 before parsing,
		  // giving the two bounds of the inclusive CONFIRM_DATE range queried below.
		  String strStart=bankRegularCheckAmtVoucher.getCheck_begin_date()+"000000";
		  String strEnd=bankRegularCheckAmtVoucher.getCheck_end_date()+"235959";
		  Timestamp tsStart = new Timestamp(DateUtil.stringToDate(strStart, "yyyyMMddhhmmss").getTime());
		  Timestamp tsEnd = new Timestamp(DateUtil.stringToDate(strEnd,"yyyyMMddhhmmss").getTime());
		  // The voucher passes unless a step below sets flagcheck to false; strCheckReason
		  // collects the failure text.
		  boolean flagcheck=true;
		  String strCheckReason="";
		 
		   String sqlStatement = "select * from pb_pay_clear_voucher where VOUCHER_STATUS = '12' and CONFIRM_DATE >= ? and CONFIRM_DATE <= ?";
			List<PayClearVoucher> listPayClearVoucher = daoSupport.query(sqlStatement, new Object[] { tsStart, tsEnd },PayClearVoucher.class);
			 // Finding no cleared vouchers in range fails the check at once, with no detail
			 // comparison.
			 if(listPayClearVoucher==null||listPayClearVoucher.size()==0){
		    	flagcheck=false;
		    	strCheckReason="日期范围内未查询到对应凭证";
		    }else{
		    	// Builds an SQL IN list from the clear voucher ids: for ids 5 and 7 the loop
		    	// yields "(5,7," and removing the last comma then closing gives "(5,7)".
		    	StringBuffer sbClearVoucherIDs=new StringBuffer("(");
		    	for (int j = 0; j < listPayClearVoucher.size(); j++) {
					sbClearVoucherIDs.append("").append(listPayClearVoucher.get(j).getId());
					sbClearVoucherIDs.append(",");
				}
		    	if(sbClearVoucherIDs.lastIndexOf(",")>-1){
		    		sbClearVoucherIDs.deleteCharAt(sbClearVoucherIDs.lastIndexOf(","));
		    	}
		    	sbClearVoucherIDs.append(")");
		    	String sqlQueryDetails="Select exp_func_code ,agency_code, pay_amount, pay_clear_voucher_code, pay_request_code from pb_pay_request t where t.pay_clear_voucher_id in "+sbClearVoucherIDs.toString();
		    	// Only the five selected columns are read, so other PayRequest fields stay unset
		    	// on these rows.
		    	List<PayRequest> listPayRequest=daoSupport.query(sqlQueryDetails, PayRequest.class);
		    	if(listPayRequest==null||listPayRequest.size()==0){
		    		flagcheck=false;
		    		strCheckReason="日期范围内未查询到对应凭证";
		    	}else if(listPayRequest.size()==bankRegularCheckAmtVoucher.getDetails().size()){
		    		BankRegularCheckAmtVoucherDetail bankRegularCheckAmtVoucherDetail=null;
		    		for (int j = 0; j < bankRegularCheckAmtVoucher.getDetails().size(); j++) {
		    			bankRegularCheckAmtVoucherDetail=(BankRegularCheckAmtVoucherDetail)bankRegularCheckAmtVoucher.getDetails().get(j);
		    			// A detail matches the first pay request whose agency code, expense
		    			// function code, amount (by compareTo) and request code (held in hold1)
		    			// all agree; requests are not consumed, so two details may match the same
		    			// one.
		    			for (int m = 0; m < listPayRequest.size(); m++) {
		    				if(bankRegularCheckAmtVoucherDetail.getSup_dep_code().equals(listPayRequest.get(m).getAgency_code())&&
		    						bankRegularCheckAmtVoucherDetail.getExp_func_code().equals(listPayRequest.get(m).getExp_func_code())&&
		    						bankRegularCheckAmtVoucherDetail.getPay_amt().compareTo(listPayRequest.get(m).getPay_amount())==0&&
		    						bankRegularCheckAmtVoucherDetail.getHold1().equals(listPayRequest.get(m).getPay_request_code())){
		    					bankRegularCheckAmtVoucherDetail.setXcheck_result("0");
		    					break;
		    				}
						}
		    			// A detail with no match is marked 1, its id is appended to the reason,
		    			// and the loop stops, so details after it keep whatever result they
		    			// already carried.
		    			if(bankRegularCheckAmtVoucherDetail.getXcheck_result()==null||!"0".equals(bankRegularCheckAmtVoucherDetail.getXcheck_result())){
		    				bankRegularCheckAmtVoucherDetail.setXcheck_result("1");
		    				flagcheck=false;
		    				strCheckReason+="明细信息核对不正确,ID:"+bankRegularCheckAmtVoucherDetail.getId()+";";
		    				break;
		    			}
					}
		    	}else{
		    		flagcheck=false;
		    		strCheckReason="日期范围内凭证明细单个数不对";
		    	}
		    }
			// Result is 0 on pass and 1 on fail; the reason is written only on failure.
			bankRegularCheckAmtVoucher.setCheckResult(flagcheck?"0":"1");
			if(!flagcheck){
				bankRegularCheckAmtVoucher.setCheckReason(strCheckReason);
			}
			// The saved voucher carries send_flag 1, which checkPayVoucher later requires when it
			// looks the voucher up.
			bankRegularCheckAmtVoucher.setSend_flag(1);
			//生成凭证
			String decOrgType = PbParameters.getStringParameter("pb.dec.pbc.org_type");
			// Each voucher is wrapped in a one-element list so it is saved and sent through its
			// own newTransExecute call.
			final List<BankRegularCheckAmtVoucher> listSend=new ArrayList<BankRegularCheckAmtVoucher>();
			
			// 机构类型固定为001
			decOrgType = "001";
			listSend.add(bankRegularCheckAmtVoucher);
			final Session sc=session;
			final List<BankRegularCheckAmtVoucher>  listClearSend=listSend;
			try {
				smalTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// Order matters here: the voucher header is saved before its details, and
						// signing and sending happen only after both saves return.
						insertClearCheckAmtVouchers(sc,listClearSend);
						logger.info("与人行定期对账单保存入库成功！");
						// 生成对账明细单
						insertClearCheckAmtVoucherDetails(sc, listClearSend);
						logger.info("与人行定期对账单明细保存入库成功！");
						logger.info("更新发送标识");
						baseBizService.signAndSend2EVoucher(sc, "001", 1, listClearSend);
						logger.info("与人行定期对账单发送成功！");
					}
				});
			} catch (Exception e) {
				// Any failure inside the transaction is logged and rethrown as CommonException
				// carrying only the message, which also stops the remaining vouchers in the loop.
				this.logger.error("与财政定期对账异常：", e);
				throw new CommonException(e.getMessage());
			}
				
		}
	}
	
	
	/**
	 * 保存定期对账单
	 * 
	 * @param sc
	 * @param clearCheckAmtVouchers
	 */
	public void insertClearCheckAmtVouchers(Session sc, List<BankRegularCheckAmtVoucher> clearCheckAmtVouchers) {
		// Every voucher's biz and bill type are resolved from its admdiv and vt codes before the
		// save; a missing type throws PbException and nothing in the list is saved.
		for (BankRegularCheckAmtVoucher clearCheckAmtVoucher : clearCheckAmtVouchers) {
			BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(clearCheckAmtVoucher.getAdmdiv_code(), clearCheckAmtVoucher.getVt_code());
			if (bizType == null) {
				throw new PbException("凭证类型：" + clearCheckAmtVoucher.getVt_code() + " 未找到对应的单据类型！");
			}
			BillType billType = bizType.getBillType();
			if (billType == null) {
				throw new PbException("单据类型：" + clearCheckAmtVoucher.getVt_code() + " 未定义！");
			}
			clearCheckAmtVoucher.setBiz_type_id(bizType.getBizTypeId());
			clearCheckAmtVoucher.setBill_type_id(billType.getId());
		}

		try {
			// Save errors are logged and rethrown, so the caller's transaction is rolled back.
			billEngine.saveBills(sc, clearCheckAmtVouchers);
		} catch (Exception e) {
			logger.error("清算定期对账单保存异常！", e);
			throw new PbException("清算定期对账单保存异常！" + e.getMessage());
		}
	}

	/**
	 * 保存定期对账单明细
	 * 
	 * @param sc
	 * @param clearCheckAmtVouchers
	 */
	public void insertClearCheckAmtVoucherDetails(Session sc, List<BankRegularCheckAmtVoucher> clearCheckAmtVouchers) {
		// Details are saved one at a time, with the biz type looked up under the fixed vt code
		// 3504 rather than the detail's own vt code, which appears only in the error text.
		for (BankRegularCheckAmtVoucher clearCheckAmtVoucher : clearCheckAmtVouchers) {
			for(int i =0;i < clearCheckAmtVoucher.getDetails().size();i++){
				BankRegularCheckAmtVoucherDetail detail = (BankRegularCheckAmtVoucherDetail)clearCheckAmtVoucher.getDetails().get(i);
				BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(detail.getAdmdiv_code(),"3504");
				if (bizType == null) {
					throw new PbException("凭证类型：" + detail.getVt_code() + " 未找到对应的单据类型！");
				}
				BillType billType = bizType.getBillType();
				if (billType == null) {
					throw new PbException("单据类型：" + detail.getVt_code() + " 未定义！");
				}
				detail.setBiz_type_id(bizType.getBizTypeId());
				detail.setBill_type_id(billType.getId());
				// The detail takes its parent's admdiv code only after the lookup above, which
				// used the detail's own value.
				detail.setAdmdiv_code(clearCheckAmtVoucher.getAdmdiv_code());
				
				// Each detail gets a new id from sequence SEQ_CHECKAMT_VOUCHER_ID, replacing any
				// id it carried.
				detail.setId(IdGen.genNumId("SEQ_CHECKAMT_VOUCHER_ID"));
				try {
					billEngine.saveBill(sc, detail);
				} catch (Exception e) {
					logger.error("定期对账单明细保存异常！", e);
					throw new PbException("定期对账单明细保存异常！" + e.getMessage());
				}	
			}
		}
	}
	
	
	/**
	 * 回写定期对账单及明细的对账结果
	 * @param session
	 * @param vouchers
	 */
	@Override
	public void checkPayVoucher(Session session,List<? extends Billable> vouchers) {
		if(vouchers==null||vouchers.size()==0){
			return;
		}
		for (int i = 0; i < vouchers.size(); i++) {
			 boolean flagcheck=true;
			 String strCheckReason="";
		     BankRegularCheckAmtVoucher bankRegularCheckAmtVoucher			=(BankRegularCheckAmtVoucher)vouchers.get(i);
			  String strStart=bankRegularCheckAmtVoucher.getCheck_begin_date();
			  String strEnd=bankRegularCheckAmtVoucher.getCheck_end_date()+"235959";
			  // The stored voucher is found by admdiv, vt code, year and voucher number among rows
			  // already sent; zero or several matches throw PbException.
			  String sqlStatement = "select * from pb_checkamt_voucher where admdiv_code = ? and vt_code = ? and year = ? and voucher_no = ? and send_flag = 1 ";
			  List<BankRegularCheckAmtVoucher> checkAmtVoucherList = daoSupport.query(sqlStatement, new Object[] { bankRegularCheckAmtVoucher.getAdmdiv_code()
					  																								, bankRegularCheckAmtVoucher.getVt_code()
					  																								, bankRegularCheckAmtVoucher.getYear()
					  																								, bankRegularCheckAmtVoucher.getVoucher_no() 
					  																								},BankRegularCheckAmtVoucher.class);
			  if(checkAmtVoucherList==null||checkAmtVoucherList.size()==0){
				  throw new PbException("日期范围内未查询到对应凭证,凭证编号："+bankRegularCheckAmtVoucher.getVoucher_no());
			  }else if(checkAmtVoucherList != null&&checkAmtVoucherList.size() > 1){
				  throw new PbException("日期范围内未查询到多条对应凭证,凭证编号："+bankRegularCheckAmtVoucher.getVoucher_no());
			  }
			 
				// The incoming voucher's own result, reason and details are what get written; the
				// stored row only confirms that it exists.
				final BankRegularCheckAmtVoucher payVoucher=bankRegularCheckAmtVoucher;
				try {
					smalTrans.newTransExecute(new ISmallTransService(){
						@Override
						public void doExecute() throws Exception {
							// The header update is keyed by voucher number, admdiv code and year,
							// without vt code.
							String sql = "update pb_checkamt_voucher  set CHECKRESULT =?, CHECKREASON = ? where VOUCHER_NO = ? and admdiv_code = ? and YEAR = ?";
							StaticApplication.getBaseDAO().execute(
									sql,
									new Object[] { payVoucher.getCheckResult(),
											payVoucher.getCheckReason(),
											payVoucher.getVoucher_no() ,
											payVoucher.getAdmdiv_code(),
											payVoucher.getYear()});
							
							BankRegularCheckAmtVoucherDetail detail	= null;
							for (int j = 0; j < payVoucher.getDetails().size(); j++) {
								detail 	= (BankRegularCheckAmtVoucherDetail)payVoucher.getDetails().get(j);
								StringBuffer updateDetailStringBuffer = new StringBuffer("update pb_checkamt_voucher_detail set XCHECK_RESULT =?, XCHECK_REASON = ? where ");
								
								// The detail key depends on the voucher type: 2504 matches
								// pay_detail_id, 2503 matches plan_detail_id, and any other vt
								// code updates no detail rows.
								if ("2504".equals(payVoucher.getVt_code())) {
									updateDetailStringBuffer.append("pay_detail_id= ? and voucher_no=?");
									StaticApplication.getBaseDAO().execute(
											updateDetailStringBuffer.toString(),
											new Object[] { detail.getXcheck_result(),
													detail.getXcheck_reason(),
													detail.getPay_detail_id(),
													payVoucher.getVoucher_no()});
								}else if("2503".equals(payVoucher.getVt_code())){
									updateDetailStringBuffer.append("plan_detail_id= ? and voucher_no=?");
									StaticApplication.getBaseDAO().execute(
											updateDetailStringBuffer.toString(),
											new Object[]{detail.getXcheck_result(),
													detail.getXcheck_reason() ,
													detail.getPlan_detail_id(),
													payVoucher.getVoucher_no()});
								}
							}
						}
					});
				} catch (Exception e) {
					// A failed update is rethrown as CommonException with only the message, ending
					// the loop for later vouchers.
					throw new CommonException(e.getMessage());
				}
		}
	}
	
	/**
	 * Sets send_flag on every given voucher in memory, then has the bill engine update only that
	 * one column for the whole list.
	 */
	public void updateRegularCheckAmtVouchers(Session sc,List<BankRegularCheckAmtVoucher> regularCheckAmtVouchers, int sendFlag) {
		for (BankRegularCheckAmtVoucher regularCheckAmtVoucher : regularCheckAmtVouchers) {
			regularCheckAmtVoucher.setSend_flag(sendFlag);
		}
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("send_flag");
		billEngine.updateBill(sc, updateFields, regularCheckAmtVouchers, false);
	}
	
	/**
	 * Each setter replaces a collaborator used by the methods above; none of them checks for null.
	 */
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}
	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public IFinService getFinService() {
		return finService;
	}
	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}
	
}
