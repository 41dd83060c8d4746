/*
 * Loads payment vouchers and their detail rows into the bill store from four sources: clearing
 * vouchers fetched through the transaction service, row maps of historical refund vouchers, a file
 * received over FTP, and an old-system input stream. A batch write-off path re-sends vouchers to
 * the bank instead. Each import path builds PayVoucher headers, attaches PayRequest details, sets
 * type IDs and flags, and finishes by passing headers and then details to billEngine.saveBills.
 * For refund voucher types, amounts are forced negative and the original voucher's clearing data
 * is copied onto the details. queryPayDetail and writeoffVoucherCQBOC run each voucher in its own
 * smallTrans call, so a failure is collected and the remaining vouchers are still processed.
 */
package grp.pt.pb.importvoucher.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.PbFtpFile;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.importvoucher.ImportVoucherService;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PbWriteOffVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbSaveBillsException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbIdGen;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stateless apart from collaborators injected through the setters below. Every public method
 * assumes those collaborators have been set before it is called.
 */
public class ImportVoucherServiceImpl implements ImportVoucherService{
	private static Logger log=Logger.getLogger(ImportVoucherServiceImpl.class);
	/**
	 * Used to fetch vouchers cleared with the central bank, to query a voucher's transaction
	 * status and to send write-off payments.
	 */
	private ITransService transService;
	/**
	 * Runs each ISmallTransService callback passed to newTransExecute. Callers catch any exception
	 * it throws per voucher.
	 */
	private ISmalTrans smallTrans;
	private PayService payService;
	private BaseDAO baseDao;
	private PayCommonService payCommonService;
	/**
	 * Persists bills. Every save path here passes the header list first and the detail list
	 * second.
	 */
	private BillEngine billEngine;
		
	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public PayService getPayService() {
		return payService;
	}

	public void setPayService(PayService payService) {
		this.payService = payService;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	/** 转义SQL字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// String.valueOf turns a null argument into the text "null", and every single quote is
		// doubled so the value can sit inside a quoted SQL literal. For example, a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * When flowType is "1" the vouchers are treated as reversals: header and detail amounts are
	 * made non-positive and each detail gets a new TIPS number. For example, 100.00 becomes
	 * -100.00, -5.00 stays -5.00, and 0 stays 0.
	 */
	@Override
	public void queryPayDetail(final Session sc , String admdivCode , String clearDate , String vtCode,final String flowType) throws Exception 
	{
		//获取与人行清算的清算凭证
		 List<PayVoucher> payvoucherList = transService.queryPayDetail(sc, admdivCode, clearDate, vtCode);
		 
		 //保存保存失败的凭证号，不为空时提示核实
		 final StringBuffer errorNos = new StringBuffer();
			
		 // The header amounts are negated here, before the per-voucher transactions, so the saved
		 // header is already negative when saveBills runs.
		 if("1".equals(flowType))
			 {
			 	for(PayVoucher payvoucher : payvoucherList)
			 		{
			 			if(payvoucher.getPay_amount().compareTo(new BigDecimal(0)) >= 0)
			 				payvoucher.setPay_amount(payvoucher.getPay_amount().negate());
			 		}
			 }
		 
		 // An empty result list saves nothing and throws nothing.
		 if(payvoucherList.size() != 0){
			 
			 for(final PayVoucher payvoucher : payvoucherList){
				 try {
					 	
					 				// Each voucher is saved in its own callback. An exception from
					 				// one voucher is caught below and recorded, and the loop moves
					 				// on to the next voucher.
					 				smallTrans.newTransExecute(new ISmallTransService() {		
					 				public void doExecute() throws Exception {
					 					
					 					List<PayRequest> reqList = new ArrayList<PayRequest>(); 
					 					List<PayVoucher> payList = new ArrayList<PayVoucher>(); 
					 					
					 					if("1".equals(flowType))//冲销凭证
					 					{
					 						// Must run before saveBills so the details are stored
					 						// with the original clearing date and the TIPS number.
					 						dzOldCLearVoucher(sc,payvoucher);
					 					}

					 					//设置垫支账户
					 					BankAccount ba = BankAccountValueSetUtil.getAdvanceAccount(payvoucher, sc);
					 					payvoucher.setAdvance_account_no(ba.getAccount_no());
					 					payvoucher.setAdvance_account_name(ba.getAccount_name());
					 					payvoucher.setAdvance_account_bank(ba.getBank_name());
					 						 									
					 					// Fixed flags for imported rows. The clearing voucher id
					 					// is reset to 0, so the voucher is not linked to any
					 					// clearing voucher yet.
					 					payvoucher.setImport_flag(1);
					 					payvoucher.setSend_flag(1);
					 					payvoucher.setElimination_clear_flag(0);
					 					payvoucher.setPay_clear_voucher_id(0l);
					 					payvoucher.setBusiness_type(1);
					 					
					 					List<Billable> details = payvoucher.getDetails();
					 						for (Billable detail : details) 
					 							{
					 								PayRequest payrequest = (PayRequest)detail;
					 								
					 								// Uses the same rule as the header: in reversal mode
					 								// a non-negative detail amount is negated and a
					 								// negative one is kept.
					 								if(payrequest.getPay_amount().compareTo(new BigDecimal(0)) >= 0 && "1".equals(flowType))
					 									payrequest.setPay_amount(payrequest.getPay_amount().negate());
					 								
					 								payrequest.setAdvance_account_no(ba.getAccount_no());
					 								payrequest.setAdvance_account_name(ba.getAccount_name());
					 								payrequest.setAdvance_account_bank(ba.getBank_name());
					 						
					 								reqList.add((PayRequest)detail);
					 							}
					 						payList.add(payvoucher);
					 					 try
					 					 	{
					 					 		// The header list is saved before the detail list.
					 					 		// Any save error is wrapped in PbSaveBillsException
					 					 		// so the outer catch can tell a save failure from
					 					 		// other errors.
					 					 		billEngine.saveBills(sc,payList);
					 					 		billEngine.saveBills(sc, reqList);						 				
					 					 	}
					 					 catch(Exception e)
					 					 	{
					 					 		log.info("-----Exception");
					 					 	  throw new PbSaveBillsException(e);
					 					 	}			 		
					 				}
					 		 	 });
					 	   }
					 catch(PbSaveBillsException e)
					 	{
					 		log.info("+++++++++++=====================");
					 			log.error(e.getMessage(), e);	
					 			errorNos.append(payvoucher.getPay_voucher_code()+",");
					 	}
					 catch(Exception e)
					 	{
					 		log.info("-------------------------");
					 	  log.error(e.getMessage(), e);
					 	  errorNos.append(payvoucher.getPay_voucher_code()+",");
					 	}
				  }
				// The check runs only after every voucher has been tried. Vouchers that saved stay
				// saved, and any single failure turns the whole call into a CommonException that
				// names clearDate.
				if(errorNos != null && errorNos.length() > 0)
					throw new CommonException(clearDate+"日已与人行清算，清算后做的支付凭证为本次导入凭证，请核实后再做清算！");
		   }
		
		}
	
	
	/** 导入历史凭证(退款历史凭证)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public String importRefundHisVoucher(Session sc,String admdivCode , 
													Map<Integer, List<String>> VouMaps, 
													Map<Integer, List<String>> ReqMaps) throws Exception {
		
			// A pay type code that starts with this prefix is treated as direct payment when the
			// VT code is chosen below.
			String directPay = PbParameters.getStringParameter("pb.directpaytypecode" , admdivCode) ; //获得直接支付方式
			String returnMsg = null;//返回消息
			int j = 1;
			PayVoucher payVoucher = null;
			List<PayVoucher> payList = new ArrayList<PayVoucher>();
			List<PayRequest> details = new ArrayList<PayRequest>();
			List<String> tempList = new ArrayList<String>();
			// Reads keys 1 through VouMaps.size()-1, so key 0 is never read. Each row must hold at
			// least 65 columns (indexes 0 to 64). Column 5 is the voucher code, 7 and 9 hold the
			// fund type and pay type names, and 48 holds the amount.
			for (int i = 1; i < VouMaps.size(); i++) {
				List<String> strList = VouMaps.get(i);
					payVoucher = new PayVoucher();
					payVoucher.setPay_voucher_id(IdGen.genNumId());
					payVoucher.setAdmdiv_code(admdivCode);          				  //区划代码
					payVoucher.setYear(sc.getBusiYear());               				  //年度
					payVoucher.setVou_date(strList.get(4));                  				  //凭证日期
					payVoucher.setPay_voucher_code(strList.get(5));          
					// Codes are gathered here so a single IN query can check for duplicates after
					// all rows are parsed.
					tempList.add(strList.get(5));//临时保存凭证编号，避免频繁访问数据库
					
					// The name in the row is resolved to a code through the element values of this
					// division. An unknown name throws before anything is saved, which aborts the
					// whole import.
					String fund_type_code = ElementUtil.getEleValue("FUND_TYPE", strList.get(7),admdivCode);//资金性质比较所有要素值
					if(StringUtil.isEmpty(fund_type_code))
						throw new Exception("区划【"+admdivCode+"】下，未找到名为：【"+strList.get(7)+"】的资金性质!");
					payVoucher.setFund_type_code(fund_type_code);            	  //资金性质
					payVoucher.setFund_type_name(strList.get(7));            	  //资金性质
					
					
					String pay_type_code = ElementUtil.getEleValue("PAY_TYPE", strList.get(9),admdivCode);//支付方式比较所有要素值
					if(StringUtil.isEmpty(pay_type_code))
						throw new Exception("区划【"+admdivCode+"】下，未找到名为：【"+strList.get(9)+"】的支付方式!");
					payVoucher.setPay_type_code(pay_type_code);              	  //支付方式
					payVoucher.setPay_type_name(strList.get(9));             	  //支付方式
					payVoucher.setPro_cat_code(strList.get(10));              	  //功能分类
					payVoucher.setPro_cat_name(strList.get(11));              	  //功能分类
					
					payVoucher.setMof_dep_code(strList.get(12));             	  //财政单位
					payVoucher.setMof_dep_name(strList.get(13));             	  //财政单位
					
					payVoucher.setSup_dep_code(strList.get(14));             	  //一级预算单位
					payVoucher.setSup_dep_name(strList.get(15));             	  //一级预算单位
					
					payVoucher.setAgency_code(strList.get(16));              	  //二级预算单位
					payVoucher.setAgency_name(strList.get(17));              	  //二级预算单位
					
					payVoucher.setExp_func_code(strList.get(18));            	  //功能科目
					payVoucher.setExp_func_name(strList.get(19));            	  //功能科目
					payVoucher.setExp_func_code1(strList.get(20));           	  //功能科目1
					payVoucher.setExp_func_name1(strList.get(21));           	  //功能科目1
					payVoucher.setExp_func_code2(strList.get(22));           	  //功能科目2
					payVoucher.setExp_func_name2(strList.get(23));           	  //功能科目2
					payVoucher.setExp_func_code3(strList.get(24));           	  //功能科目3
					payVoucher.setExp_func_name3(strList.get(25));           	  //功能科目3
					
					payVoucher.setExp_eco_code(strList.get(26));             	  //经济科目
					payVoucher.setExp_eco_name(strList.get(27));             	  //经济科目
					payVoucher.setExp_eco_code1(strList.get(28));            	  //经济科目1
					payVoucher.setExp_eco_name1(strList.get(29));            	  //经济科目1
					payVoucher.setExp_eco_code2(strList.get(30));            	  //经济科目2
					payVoucher.setExp_eco_name2(strList.get(31));            	  //经济科目2
					
					payVoucher.setDep_pro_code(strList.get(32));             	  //部门项目编码
					payVoucher.setDep_pro_name(strList.get(33));             	  //部门项目名称
					payVoucher.setSet_mode_code(strList.get(34));            	  //结算方式
					payVoucher.setSet_mode_name(strList.get(35));            	  //结算方式
					payVoucher.setPay_bank_code(strList.get(36));            	  //支付银行
					payVoucher.setPay_bank_name(strList.get(37));            	  //支付银行
					payVoucher.setClear_bank_code(strList.get(38));          	  //清算银行
					
					payVoucher.setClear_bank_name(strList.get(39));          	  //清算银行
					payVoucher.setPayee_account_no(strList.get(40));         	  //收款人账号
					payVoucher.setPayee_account_name(strList.get(41));       	  //收款人名称
					payVoucher.setPayee_account_bank(strList.get(42));       	  //收款人开户行
					payVoucher.setPay_account_no(strList.get(43));           	  //付款人账号
					payVoucher.setPay_account_name(strList.get(44));         	  //付款人名称
					payVoucher.setPay_account_bank(strList.get(45));    		  //付款人开户行
					payVoucher.setPay_summary_code(strList.get(46));         	  //摘要编码
					payVoucher.setPay_summary_name(strList.get(47));         	  //摘要名称
					if(StringUtil.isEmpty(strList.get(48)))
						throw new Exception("凭证号【"+strList.get(5)+"】的金额不能为空");
					// The amount is mandatory. new BigDecimal also throws NumberFormatException
					// for text that is not numeric.
					payVoucher.setPay_amount(new BigDecimal(strList.get(48)));        //支付金额
					payVoucher.setPay_mgr_code(strList.get(49));             	  //用款计划类型
					payVoucher.setPay_mgr_name(strList.get(50));             	  //用款计划类型
					payVoucher.setFund_deal_mode_code(strList.get(51));      	  //资金到账方式
					payVoucher.setFund_deal_mode_name(strList.get(52));      	  //资金到账方式
					payVoucher.setBusiness_type_code(strList.get(53));       	  //业务种类
					payVoucher.setBusiness_type_name(strList.get(54));       	  //业务种类
					payVoucher.setCheckNo(strList.get(55));                  	  //票据号
					// Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and
					// throws IllegalArgumentException otherwise.
					payVoucher.setPay_date(Timestamp.valueOf(strList.get(56)));//支付时间
					payVoucher.setAgent_business_no(strList.get(57));        	  //代理银行交易流水号
					payVoucher.setCheckNo(strList.get(58));                  	  //外系统业务号
					payVoucher.setXPayAmt(new BigDecimal(strList.get(59)));   			  //数字0.00
					payVoucher.setXPayeeAcctBankName(strList.get(60));       	  //收款方银行名称
					payVoucher.setXPayeeAcctNo(strList.get(61));             	  //收款方账号
					payVoucher.setXPayeeAcctName(strList.get(62));    			  //收款方账户名称
					payVoucher.setHold1(strList.get(63));                     	  //备用1
					payVoucher.setHold2(strList.get(64));           			  //备用2
					payVoucher.setTask_id(-2l);
					
					String vt_code =""; 
					// This is a prefix test. If directPay is "1", pay type codes "1" and "12" both
					// pick DIRECT_VT_CODE, while "21" picks ACCREDIT_VT_CODE.
					if(payVoucher.getPay_type_code().startsWith(directPay)){
						vt_code = VtConstant.DIRECT_VT_CODE;
					}else{
						vt_code = VtConstant.ACCREDIT_VT_CODE;
					}
						payVoucher.setVt_code(vt_code); //直接支付为5201，否则为8202
						// Resolves the element records only to obtain the numeric ids that are
						// stored next to the codes.
						ElementDTO eleDto = StaticApplication.getMasterDataService().loadEleValueByCode("FUND_TYPE",payVoucher.getFund_type_code(),admdivCode);
						ElementDTO eleDto1 = StaticApplication.getMasterDataService().loadEleValueByCode("PAY_TYPE",payVoucher.getPay_type_code(),admdivCode);
						payVoucher.setPay_type_id(eleDto1.getId());
						payVoucher.setFund_type_id(eleDto.getId());
						
						// The business type depends on the VT code chosen above. Its bill type
						// supplies the header's bill type id and, in findRequest, the detail type.
						BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(admdivCode, payVoucher.getVt_code());
						BillType billType = bizType.getBillType();
						payVoucher.setBiz_type_id(bizType.getBizTypeId());//单据业务
						payVoucher.setBill_type_id(billType.getBillTypeId());//单据种类
						payVoucher.setRemark("退款历史凭证");
											
						payVoucher.setImport_flag(2);//2为导入历史凭证
						payVoucher.setClear_flag(1);//1未清算
						
						/** 校验主表的经济科目不能为空*/
						if(StringUtil.isEmpty(payVoucher.getExp_func_code()))
							throw new Exception("凭证号【"+strList.get(5)+"】的经济分类不能为空！");
						/** 校验主表的一级预算单位不能为空*/
						if(StringUtil.isEmpty(payVoucher.getSup_dep_code()))
							throw new Exception("凭证号【"+strList.get(5)+"】的一级预算单位不能为空！");
						
					// Adds this voucher's detail rows to the shared details list. Throws if there
					// are no rows or if their amounts do not sum to the header amount.
					findRequest(ReqMaps, payVoucher, billType,admdivCode,details);	
					payList.add(payVoucher);
			}
			 // The list starts with an empty literal so the IN clause is valid even when tempList
			 // is empty. Codes A1 and B2 give '','A1','B2'.
			 StringBuffer sb = new StringBuffer("''");
			 for(String s : tempList)
				  sb.append(",'" + escapeSql(s) + "'");
			 	/**检索此区划下是否已有相同凭证*/
			  String sql = "select pay_voucher_code from pb_pay_voucher where admdiv_code = '"+escapeSql(payList.get(0).getAdmdiv_code())+"' and year = "+payList.get(0).getYear()+" and pay_voucher_code in ("+sb.toString()+")";
				System.out.println(sql);
			  List<Map> Vcodelist = baseDao.queryForList(sql);
			  // Every code that already exists is removed from both the header list and the detail
			  // list, so only new vouchers are saved. The count in the message is taken after
			  // removal: 5 rows with 2 existing report 3.
			  if(Vcodelist.size() > 0){
				  	StringBuffer sbuffer = new StringBuffer();	  		
					Iterator<Map> iter = Vcodelist.iterator();
					while(iter.hasNext()){
						String voucherCode = (String) iter.next().get("pay_voucher_code");
						for(Iterator<PayVoucher> ivou = payList.iterator();ivou.hasNext();){
							PayVoucher p = ivou.next();
							if(voucherCode.equals(p.getPay_voucher_code()))
								ivou.remove();
						}
						//已存在凭证的明细也不再保存
						for(Iterator<PayRequest> ireq = details.iterator();ireq.hasNext();){
							if(voucherCode.equals(ireq.next().getPay_voucher_code()))
								ireq.remove();
						}
						sbuffer.append(voucherCode);
						sbuffer.append(",");
					}
					returnMsg = "成功导入"+payList.size()+"条凭证,凭证号："+sbuffer.toString()+"已存在";
				} else {
						returnMsg = "成功导入"+payList.size()+"条凭证";
				}
	
			// Both saves run in the caller's context, not in per-voucher transactions.
			billEngine.saveBills(sc,payList);
			billEngine.saveBills(sc, details);
		return returnMsg;
	}


	/**
	 * Scans detail rows at keys 1 through ReqMaps.size()-1 and takes every row whose column 2
	 * equals the voucher code, so one voucher may have many details. Each detail inherits the
	 * voucher's id, VT code and type codes. Rows must hold at least 35 columns.
	 */
	private void findRequest(Map<Integer, List<String>> ReqMaps,
			PayVoucher payVoucher, BillType billType,String admdivCode,
			List<PayRequest> details) {
		int j;
		j = 1;
		boolean isMatch = false;//是否找到对应的明单
		BigDecimal reqsAmount = BigDecimal.ZERO;
		while(j < ReqMaps.size()){
			List<String> reqList = ReqMaps.get(j);
			if(payVoucher.getPay_voucher_code().equals(reqList.get(2))){
				isMatch = true;
				PayRequest payRequest = new PayRequest();
					payRequest.setPay_request_id(IdGen.genNumId());
					payRequest.setPay_voucher_id(payVoucher.getPay_voucher_id());//业务主键
					payRequest.setPay_voucher_code(payVoucher.getPay_voucher_code());
					payRequest.setBgt_year_code(reqList.get(3));      	  			  //预算年度
					payRequest.setBgt_type_name(reqList.get(4));      	  			  //预算来源
					payRequest.setPro_cat_code(reqList.get(5));			  			  //功能分类
					payRequest.setPro_cat_name(reqList.get(6));			  			  //功能分类名称
					payRequest.setPay_kind_code(reqList.get(7));           			  //项目分类
					payRequest.setPay_kind_name(reqList.get(8));           			  //项目分类名称
					payRequest.setSup_dep_code(reqList.get(9));            			  //一级预算单位代码
					payRequest.setSup_dep_name(reqList.get(10));           		 	  //一级预算单位名称
					payRequest.setAgency_code(reqList.get(11));            		 	  //二级预算单位代码
					payRequest.setAgency_name(reqList.get(12));            			  //二级预算单位名称
					payRequest.setExp_func_code(reqList.get(13));          			  //经济分类
					payRequest.setExp_func_name(reqList.get(14));          			  //经济分类名称
					payRequest.setExp_eco_code(reqList.get(15));           			  //经济科目编码
					payRequest.setExp_eco_name(reqList.get(16));           			  //经济科目名称
					payRequest.setDep_pro_code(reqList.get(17));           			  //项目代码
					payRequest.setDep_pro_name(reqList.get(18));           			  //项目名称
					payRequest.setPayee_account_no(reqList.get(19));       			  //收款人账号
					payRequest.setPayee_account_name(reqList.get(20));     			  //收款人名称
					payRequest.setPayee_account_bank(reqList.get(21));     			  //收款人开户行
					payRequest.setPay_amount(new BigDecimal(reqList.get(22)));        //支付金额
					// The sum includes every matched row, even one later left out by the filter
					// below. A header of 300 with rows of 100 and 200 passes.
					reqsAmount = reqsAmount.add(payRequest.getPay_amount());
					payRequest.setPay_date(Timestamp.valueOf(reqList.get(23)));		  //支付时间
					payRequest.setAgent_business_no(reqList.get(24));   				  //代理行交易流水号
					payRequest.setCheckNo(reqList.get(25));        						  //单据号码
					payRequest.setXPayAmt(new BigDecimal(reqList.get(26)));
					payRequest.setPayee_account_bank(reqList.get(27));	  				  //收款方银行名称
					payRequest.setPayee_account_no(reqList.get(28));	  				  //收款方账号
					payRequest.setPayee_account_name(reqList.get(29));	  				  //收款方账户名称
					payRequest.setRemark(reqList.get(30));	                              //明单摘要
					payRequest.setHold1(reqList.get(31));
					payRequest.setHold2(reqList.get(32));
					payRequest.setHold3(reqList.get(33));
					payRequest.setHold4(reqList.get(34));
					payRequest.setTask_id(-2l);
					payRequest.setBill_type_id(billType.getDetailTypeId());
					// Uses the business type of the first entry in the detail type's list.
					payRequest.setBiz_type_id(billType.getDetailType().getBizTypes().get(0).getBizTypeId());
					payRequest.setAdmdiv_code(admdivCode);
					payRequest.setVt_code(payVoucher.getVt_code());
					payRequest.setPay_type_id(payVoucher.getPay_type_id());
					payRequest.setFund_type_id(payVoucher.getFund_type_id());
					payRequest.setFund_type_code(payVoucher.getFund_type_code());
					payRequest.setFund_type_name(payVoucher.getFund_type_name());
					payRequest.setPay_type_code(payVoucher.getPay_type_code());
					payRequest.setPay_type_name(payVoucher.getPay_type_name());
					// The clearing date is the time of the import, not a value from the row.
					payRequest.setClear_date(DateTimeUtils.nowDatetime());

				//经济分类、一级预算单位、金额都不为空的明细才保存
				if(!StringUtil.isEmpty(payRequest.getExp_func_code())
						&& !StringUtil.isEmpty(payRequest.getSup_dep_code())
						&& !StringUtil.isEmpty(payRequest.getPay_amount().toString()))
					details.add(payRequest);
				j++;
			}else j++;
		}
		// A voucher with no detail row fails the whole import.
		if(!isMatch)
			throw new PbException("未找到与主单对应的明细，主单凭证号为："+payVoucher.getPay_voucher_code());
		// compareTo ignores scale, so 10.0 and 10.00 count as equal.
		if(payVoucher.getPay_amount().compareTo(reqsAmount) != 0)
			throw new PbException("主单金额与明细单总金额不一致，主单凭证号为："+payVoucher.getPay_voucher_code());
	}

	
	/**冲销5201的 历史退款凭证明细时，要传相关信息
	 * @param payvoucher
	 */
	private void dzOldCLearVoucher(Session sc,PayVoucher payvoucher) {

		// Each detail draws its own sequence value, so details of one voucher get distinct TIPS
		// numbers but share the current date as their original clearing date.
		List<Billable> details = payvoucher.getDetails();
		for (Billable detail : details) {
			PayRequest payrequest = (PayRequest) detail;

			payrequest.setOri_clear_voucher_date(PbUtil.getCurrDate());
			payrequest.setOri_trano(getTipsTraNo(sc));
		}
	}

	/**
	 * Creates the sequence on first use, with range 0 to 99999999 and step 1, then left-pads the
	 * value with zeros to 8 characters. For example, 42 becomes 00000042.
	 */
	private String getTipsTraNo(Session sc)  
	{
		String pb_tips_tra_no = "SEQ_PB_TIPS_TRA_NO";
		PbIdGen.genSeqIfNotExists(sc, pb_tips_tra_no, 0, 99999999, 1, true);
		String traNo = PbIdGen.genStrId(pb_tips_tra_no);
		return StringUtil.leftPadCut(traNo, 8, '0');
	}
	
	
	/**临时凭证整批注销银行
	 * @param payVoucherList
	 * @return 冲销失败的凭证信息，全部成功时为null
	 * @throws Exception
	 */
	@Override
	public String writeoffVoucherCQBOC(final Session sc,List<PayVoucher> payVoucherList)throws Exception
	{
		/**交易状态为0、3、-1的凭证不能重新冲销*/
		for(PayVoucher tempVoucher:payVoucherList)
		{
			// A null result counts as status 1, which is allowed. Statuses 0, 3 and -1 stop the
			// whole batch before any voucher is written off.
			TransReturnDTO transReturn1 = transService.queryTrans(sc, tempVoucher);
			int i;
			if(transReturn1 == null) i = 1;
			else i = transReturn1.getResStatus();
			if(0 == i || 3 ==i || -1 == i)
				throw new CommonException("", "凭证："+tempVoucher.getCode()+"已支付成功或不确认，无法重新！");
		}

		/**查询批量注销凭证表中是否有对应的凭证*/
		for(PayVoucher tempVoucher:payVoucherList)
		{
			// Works on a clone so that replacing the code with the batch number does not change
			// the caller's voucher.
			PayVoucher payVoucherWf = (PayVoucher) tempVoucher.clone();
			// Rows are sorted newest first, and only the latest write-off record of the voucher is
			// checked.
			String sql = "select * from PB_WRITEOFF_VOUCHER where PAY_VOUCHER_ID = " + tempVoucher.getPay_voucher_id() + " order by create_date desc";
			List writeOffVoucherList = baseDao.queryForList(sql, new ComplexMapper(PbWriteOffVoucher.class));	
			if(writeOffVoucherList != null
					&& (writeOffVoucherList == null || writeOffVoucherList.size() > 0))
			{
				PbWriteOffVoucher wf = (PbWriteOffVoucher) writeOffVoucherList.get(0);
				payVoucherWf.setPay_voucher_code(wf.getBatch_no());
				// The status is looked up under the batch number, because that is the code the
				// voucher carried when its write-off was sent (see the code swap below).
				TransReturnDTO transReturn1 = transService.queryTrans(sc, payVoucherWf);
				int i;
				if(transReturn1 == null) i = 1;
				else i = transReturn1.getResStatus();
				// Unlike the first check, status -1 does not block a repeat write-off here.
				if(0 == i || 3 ==i)//不能重写
					throw new CommonException("", "凭证："+tempVoucher.getCode()+"已冲销成功或不确认，无法重新！");
			}
		}
		
		StringBuffer excetionMsg = null;//冲销失败的凭证
		//收款账户改为垫支账户
		List<PayVoucher> tranpayVoucherList = new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher:payVoucherList)
		{
			// The payment goes to the advance account: payee fields are replaced on a clone and
			// the payee bank number is cleared.
			PayVoucher payvoucher1 = (PayVoucher)payVoucher.clone();
			payvoucher1.setPayee_account_no(payVoucher.getAdvance_account_no());
			payvoucher1.setPayee_account_name(payVoucher.getAdvance_account_name());
			payvoucher1.setPayee_account_bank(payVoucher.getAdvance_account_bank());
			
			payvoucher1.setPayee_account_bank_no("");
			tranpayVoucherList.add(payvoucher1);
		}
		for(PayVoucher payVoucher : tranpayVoucherList) 
		{
			
			try {
				final Session session = sc; //局部变量final
				final PayVoucher batchPayVoucher = payVoucher; //局部变量final 
					// One callback per voucher. Its exception is caught below and appended to the
					// failure list, and the loop continues.
					smallTrans.newTransExecute(new ISmallTransService() {	
						public void doExecute() throws Exception {
							batchPayVoucher.setTrade_type(22);//作为冲销的冲销参数
							//修改批量支付凭证的清算状态
							payService.clearBatchNo(batchPayVoucher);
							//批量注销凭证
							StringBuffer batchNoSb = new StringBuffer();
							// The batch number is "B", the current date as yyMMdd, a hyphen, then
							// the SEQ_TRANS_FLOW_ID value made 7 characters long by getFixlenStr.
							batchNoSb.append("B"+PbUtil.getCurrDate("yyMMdd")).append("-");
							batchNoSb.append(ChangeUtil.getFixlenStr(IdGen.genStrId("SEQ_TRANS_FLOW_ID"),7));
							batchPayVoucher.setBatch_no(batchNoSb.toString());
															
							// The write-off record is stored before the bank call, so a later
							// retry can find its batch number in PB_WRITEOFF_VOUCHER.
							payService.saveWriteoffVoucher(batchPayVoucher);

							batchPayVoucher.setPay_voucher_code(batchPayVoucher.getBatch_no()); //强行把重写批量凭证号返回、同时供分户账处理注销入账情况
							// A null result or any status other than 0 throws. The message is the
							// batch number followed by a comma.
							TransReturnDTO transResult = transService.payTrans(session,batchPayVoucher);
		
									if (transResult == null || transResult.getResStatus()!=0) 
									{
										throw new CommonException("",batchPayVoucher.getPay_voucher_code()+",");
									}
						}
					});
				
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				if(excetionMsg == null) excetionMsg = new StringBuffer();
				excetionMsg.append(e.getMessage()+",");
			}
		}
		// Returns null when every voucher succeeded. If batch X fails, its message "X," gets
		// another comma appended to give "X,,", and substring drops the last one to leave "X,".
		return excetionMsg != null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0,excetionMsg.length()-1).toString():null;
	}

	/**
	 * Reads a file from the context's file directory using the division's 8202 field mapping,
	 * links refund rows to their originals, builds one detail per row, then saves through
	 * dealOldSysClealVoucher. The file is marked read only after the save returns, so a failure
	 * leaves read_flag unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void readPayVoucherFile(Session sc,Context context,String admdivCode,PbFtpFile pbFtpFile,String vtCode) throws Exception {
		
		ReflectObjectDTO objDTO = null;
		{
			// The mapping key is always the division followed by _8202, whatever vtCode is.
			objDTO = StaticApplication.getObjectService().getReflectObjectByVtCode(admdivCode+"_8202");//8202支付凭证,8204支付明细
		}
		
		File file = new File(context.getFileDir(), pbFtpFile.getFile_name());
		if (!file.exists()) {
			throw new RuntimeException("主单文件未找到!  文件名称："+file.getPath());
		}

		
		// An empty result stops the import with an exception.
		List<PayVoucher> vouList = (List<PayVoucher>) BillUtils.loadFileByRef(file,objDTO.getList(),PayVoucher.class);
		if(vouList.size() <= 0)  {
			throw new Exception("没有需要导入的数据!");
		}
				
		//----------------处理业务数据-------
		
		List<PayRequest> detailList = new ArrayList<PayRequest>();
		
		//设置单据类型、业务类型--------------------------
		BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(admdivCode, vtCode);
		if(bizType == null)
			throw new PbException("凭证类型："+vtCode+" 未找到对应的单据类型！");
		BillType billType = bizType.getBillType();//单据种类
		/** 2204对应的功能科目与预算单位*/
		long[] ids = new long[vouList.size()];
		int i = 0;
		List<PayVoucher> voucherList = null;
		PayVoucher pay = null;
		for (PayVoucher payvoucher : vouList) {
			// The imported row's hold1 carries the original voucher code, which is looked up among
			// 8202 vouchers of this division.
			String sql = "select * from pb_pay_voucher where pay_voucher_code='"+escapeSql(payvoucher.getHold1())+"' and vt_code='8202'"+" and admdiv_code='"+escapeSql(admdivCode)+"'";
			if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vtCode) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
				Calendar calendar = Calendar.getInstance();
				// Only originals from the current calendar year are searched. One missing original
				// aborts the whole file.
				sql += " and year= "+calendar.get(Calendar.YEAR);//读取的是本年的凭证信息
				voucherList = baseDao.queryForList(sql, new ComplexMapper(PayVoucher.class));
				if(voucherList == null || (voucherList != null && voucherList.size() <= 0)){
					throw new Exception("没有查到对应的原凭证编号！");
				}
				pay = voucherList.get(0);
				ids[i++] = pay.getPay_voucher_id();
				
				/**赋原业务凭证编号*/
				payvoucher.setOri_pay_voucher_code(payvoucher.getHold1());
				payvoucher.setSup_dep_name(pay.getSup_dep_name());
				payvoucher.setExp_func_name(pay.getExp_func_name());
			}
			payvoucher.setVt_code(vtCode);
			payvoucher.setBill_type_id(bizType.getBillTypeId());
			payvoucher.setBiz_type_id(bizType.getBizTypeId());
			payvoucher.setImport_flag(1);
			payvoucher.setBusiness_type(1);//支付
			payvoucher.setSend_flag(1);
			payvoucher.setElimination_clear_flag(0);
		}
		
		//对主单和明细的公共参数赋值
		setCommonParasOfDetails(vouList,detailList,vtCode);

		if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vtCode) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
			/**如果是2204凭证读取原业务凭证的功能科目（查询原业务凭证的明细数据获得）*/
			long payVouBillTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,payVouBillTypeId, ids,
					null);
			for(int k = 0;k < detailList.size();k++){
				for(int j = 0;j < requestList.size();j++){
					// A detail is matched to an original detail through hold1, and the first match
					// wins.
					if(requestList.get(j).getPay_voucher_code().equals(detailList.get(k).getHold1())){
						//按原凭证号取原明细的清算信息
						detailList.get(k).setOri_pay_clear_voucher_code(requestList.get(j).getPay_clear_voucher_code());
						detailList.get(k).setOri_clear_voucher_date(requestList.get(j).getClear_voucher_date());
						detailList.get(k).setOri_trano(requestList.get(j).getTips_tra_no());
						detailList.get(k).setExp_func_name(requestList.get(j).getExp_func_name());
						detailList.get(k).setSup_dep_name(requestList.get(j).getSup_dep_name());
						break;
					}
				}
			}
		}
		
		String str_pay_request = "SEQ_STR_PAY_REQUEST";	//支付明单第三方主键
		// Creates the detail key sequence if it is absent, starting at 140000000000 with step 1.
		PbIdGen.genSeqIfNotExists(sc, str_pay_request, 140000000000l, 999999999999999999l, 1, true);	//支付明单第三方主键
		PbUtil.setBillDetails(vouList, detailList, "pay_voucher_id");//主、明单关系设置
		
		//明单的单据类型、业务类型--------------
		for (PayRequest payrequest : detailList) {
	
				payrequest.setBill_type_id(billType.getDetailTypeId());
				payrequest.setBiz_type_id(billType.getDetailType().getBizTypes().get(0).getBizTypeId());
				// Keys from file import start with 104. The old-system import uses 103.
				String str_pay_request_id = "104"+PbIdGen.genStrId(str_pay_request);	//支付明单第三方主键
				payrequest.setStr_pay_request_id(str_pay_request_id);
			}
		// Negates refund amounts and saves headers and details.
		dealOldSysClealVoucher(sc, admdivCode, vtCode, vouList);
		
		/**文件导入完成，标记文件已读*/
		String sql = "update pb_ftp_file set read_flag='1' where file_id="+pbFtpFile.getFile_id();
		baseDao.execute(sql);
	}
	
	
	
	/**
	 * Reads vouchers from a stream using a mapping chosen by vt_code: the 8202 mapping for the two
	 * payment codes, the 2204 mapping for the two refund codes. For any other vt_code, objDTO
	 * stays null and objDTO.getList() throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void importOldSysClearVoucher(InputStream in, Session sc ,String admdivcode , String vt_code) throws Exception
	{
		ReflectObjectDTO objDTO = null;
		
		log.info("@@@@@@@@222区划："+admdivcode+"   凭证类型："+vt_code);
		if(VtConstant.ACCREDIT_VT_CODE.equals(vt_code) || VtConstant.DIRECT_VT_CODE.equals(vt_code))
			objDTO = StaticApplication.getObjectService().getReflectObjectByVtCode(admdivcode+"_8202");//8202支付凭证,8204支付明细
		else if(VtConstant.DIRECT_REFUND_VT_CODE.equals(vt_code) || VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vt_code)){
			objDTO = StaticApplication.getObjectService().getReflectObjectByVtCode(admdivcode+"_2204");
		}	
		List<PayVoucher> vouList  = (List<PayVoucher>) BillUtils.readOldSysVoucher(in, objDTO.getList(),
				PayVoucher.class);
		if(null == vouList || vouList.size() == 0 ) 
			throw new Exception("没有读到凭证");
		// The VT code of the first row read is applied to every voucher. The vt_code argument only
		// chooses the mapping.
		String vtCode = vouList.get(0).getVt_code();
		//----------------处理业务数据-------
		
		List<PayRequest> detailList = new ArrayList<PayRequest>();
		
		//设置单据类型、业务类型--------------------------
		BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(admdivcode, vtCode);
		if(bizType == null)
			throw new PbException("凭证类型："+vtCode+" 未找到对应的单据类型！");
		BillType billType = bizType.getBillType();//单据种类
		List<PayVoucher> returnVouList = new ArrayList<PayVoucher>();
		long[] ids = new long[vouList.size()];
		int i = 0;
		/** 2204对应的功能科目与预算单位*/
		for(PayVoucher payvoucher : vouList){
			/**导入2203/2204凭证则检索对应的原凭证*/
			Calendar calendar = Calendar.getInstance();
			String sql;
			List<PayVoucher> voucherList = null;
			if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vtCode) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
				// The original is searched by ori_pay_voucher_code within this division and the
				// current year, restricted to vt_code 5201 for direct refunds and 8202 for the
				// other refund type.
				sql = "select * from pb_pay_voucher where pay_voucher_code='"+escapeSql(payvoucher.getOri_pay_voucher_code())+"' and admdiv_code='"+escapeSql(admdivcode)+"' and year= "+calendar.get(Calendar.YEAR);
				if(VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
					sql += " and vt_code='5201'";
				}else if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vtCode)){
					sql += " and vt_code='8202'";
				}
				voucherList = baseDao.queryForList(sql, new ComplexMapper(PayVoucher.class));
				if(voucherList == null || (voucherList != null && voucherList.size() <= 0)){
					throw new Exception("没有查到对应的原凭证编号！");
				}
				// The stored original replaces the imported row. Amount, codes, id, agent business
				// number and pay date come from the file, and every other field keeps the
				// original's value.
				PayVoucher pay = voucherList.get(0);
				ids[i++] = pay.getPay_voucher_id();
				pay.setVt_code(vtCode);
				pay.setPay_amount(payvoucher.getPay_amount());
				pay.setOri_pay_voucher_code(payvoucher.getOri_pay_voucher_code());
				pay.setPay_voucher_code(payvoucher.getPay_voucher_code());
				pay.setId(payvoucher.getId());
				pay.setAgent_business_no(payvoucher.getAgent_business_no());
				pay.setPay_date(payvoucher.getPay_date());
				payvoucher = pay;
			}
			payvoucher.setVt_code(vtCode);
			payvoucher.setBill_type_id(bizType.getBillTypeId());
			payvoucher.setBiz_type_id(bizType.getBizTypeId());
			payvoucher.setImport_flag(1);
			payvoucher.setBusiness_type(1);//支付
			payvoucher.setSend_flag(1);
			payvoucher.setElimination_clear_flag(0);
			// The clearing link is reset on every voucher, including originals reused above.
			payvoucher.setPay_clear_voucher_id(0l);
			payvoucher.setPay_clear_voucher_code(null);
			returnVouList.add(payvoucher);
		}
		
		//对主单和明细的公共参数赋值
		setCommonParasOfDetails(returnVouList,detailList,vtCode);

		if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vtCode) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
			/**如果是2204凭证读取原业务凭证的功能科目（查询原业务凭证的明细数据获得）*/
			long payVouBillTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,payVouBillTypeId, ids,
					null);
			for(int k = 0;k < detailList.size();k++){
				for(int j = 0;j < requestList.size();j++){
					// Matching here uses ori_pay_voucher_code, whereas readPayVoucherFile matches
					// through hold1.
					if(requestList.get(j).getPay_voucher_code().equals(detailList.get(k).getOri_pay_voucher_code())){
						//按原凭证号取原明细的清算信息
						detailList.get(k).setOri_pay_clear_voucher_code(requestList.get(j).getPay_clear_voucher_code());
						detailList.get(k).setOri_clear_voucher_date(requestList.get(j).getClear_voucher_date());
						detailList.get(k).setOri_trano(requestList.get(j).getTips_tra_no());
						break;
					}
				}
			}
		}

		String str_pay_request = "SEQ_STR_PAY_REQUEST";	//支付明单第三方主键
		PbIdGen.genSeqIfNotExists(sc, str_pay_request, 140000000000l, 999999999999999999l, 1, true);	//支付明单第三方主键
		PbUtil.setBillDetails(returnVouList, detailList, "pay_voucher_id");//主、明单关系设置
		
		//明单的单据类型、业务类型--------------
		for (PayRequest payrequest : detailList) { 
	
				payrequest.setBill_type_id(billType.getDetailTypeId());
				payrequest.setBiz_type_id(billType.getDetailType().getBizTypes().get(0).getBizTypeId());
				// Keys from old-system import start with 103.
				String str_pay_request_id = "103"+PbIdGen.genStrId(str_pay_request);	//支付明单第三方主键
				payrequest.setStr_pay_request_id(str_pay_request_id);
			}
		
		dealOldSysClealVoucher(sc, admdivcode, vtCode, returnVouList);
	}
	/**
	 * Copies the listed fields from each header onto a new PayRequest by reflection, one detail
	 * per input row. String.split drops the trailing empty token left by the final comma, so no
	 * empty field name is used.
	 */
	private void setCommonParasOfDetails(List<PayVoucher> payVoucherList,
			List<PayRequest> payrequestList,String vt_code) {

		String dtofields = 
			"pay_voucher_id,pay_voucher_code,str_voucher_id,year,exp_func_code,exp_func_name,exp_func_code1,exp_func_name1,"+

			"exp_func_code2,exp_func_name2,exp_func_code3,exp_func_name3,"+

			"ori_pay_voucher_code,exp_eco_code,exp_eco_name,sup_dep_code,sup_dep_name,agency_code,agency_name,fund_type_code,fund_type_name,"+

			"payee_account_no,payee_account_name,payee_account_bank,"+

			"pay_account_no,pay_account_name,pay_account_bank,pay_amount,pay_summary_code,pay_summary_name,"+

			"pay_type_code,pay_type_name,set_mode_code,set_mode_name,"+

			"admdiv_code,pay_date,agent_business_no,"+

			"hold1,hold2,"+

			"bgt_type_code,bgt_type_name,pay_bank_code,";
		
		// Keyed by voucher code. A repeated code is folded into the first header with that code,
		// and the repeated row is removed from payVoucherList through the iterator.
		Map<String,PayVoucher> vouMap = new HashMap<String, PayVoucher>();
		Iterator<PayVoucher> it = payVoucherList.iterator();
		while (it.hasNext()) {
			PayVoucher payvoucher = it.next();
			payvoucher.setVt_code(vt_code);
			PayRequest payrequest = new PayRequest();

			for (String field : dtofields.split(",")) {
				Object o = PlatformUtils.getProperty(payvoucher, field);
				PlatformUtils.setProperty(payrequest, field, o);
			}		
			//同一凭证号的多行合并为一张主单，金额累加
			if(null != vouMap.get(payvoucher.getPay_voucher_code())) 
			{
				PayVoucher vou = vouMap.get(payvoucher.getPay_voucher_code());
				vou.setPay_amount(vou.getPay_amount().add(payvoucher.getPay_amount()));
				vou.setOri_pay_amount(vou.getOri_pay_amount().add(payvoucher.getOri_pay_amount()));
				payrequest.setPay_voucher_id(vou.getPay_voucher_id());
				it.remove();
			}else vouMap.put(payvoucher.getPay_voucher_code(),payvoucher);
			
			// Every row yields a detail, merged or not.
			payrequest.setVt_code(vt_code);
			payrequestList.add(payrequest);
		}
	}
	
	/*
	 * 处理老系统导入的冲销凭证
	 */
	public void dealOldSysClealVoucher(final Session sc,String admdivcode,String vt_code,List<PayVoucher> payvoucherList) throws Exception{
		String queryDate = "";
		
		// For the two refund VT codes, every non-negative header amount is negated, and amounts
		// that are already negative are kept.
		if(VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vt_code) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vt_code))//冲销凭证金额取负
			for(PayVoucher payvoucher : payvoucherList)
			{
					if(payvoucher.getPay_amount().compareTo(new BigDecimal(0)) >= 0)
						payvoucher.setPay_amount(payvoucher.getPay_amount().negate());
			 }
		// An empty list returns without calling saveBills.
		if(payvoucherList.size() == 0)
			return;
		List<PayRequest> reqList = new ArrayList<PayRequest>();
				for(PayVoucher payvoucher : payvoucherList)
					{						
						// The callers link details with PbUtil.setBillDetails before calling here,
						// so getDetails returns the details built by setCommonParasOfDetails.
						List<Billable> details = payvoucher.getDetails();
						List<PayVoucher> vouList = null;
						
						for (Billable detail : details) {
							PayRequest payrequest = (PayRequest)detail;
							// Details follow the same sign rule as headers, so a refund's header
							// and details are both negative when saved.
							if(payrequest.getPay_amount().compareTo(new BigDecimal(0)) >= 0
										&& (VtConstant.ACCREDIT_EFUND_VT_CODE.equals(vt_code) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vt_code)))
								payrequest.setPay_amount(payrequest.getPay_amount().negate());
							reqList.add((PayRequest)detail);
						}
					}
					// All headers are saved in one call, then all details in a second call.
					billEngine.saveBills(sc,payvoucherList);
					billEngine.saveBills(sc, reqList);
	}

}
