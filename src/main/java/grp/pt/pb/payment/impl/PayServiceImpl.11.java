package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.DaoSupport;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.WriteoffVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WorkflowException;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {

	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	
	private BalanceService balanceService = null;
	
	private DaoSupport daoSupport = null;
	
	private IWorkflowRunService workflow = null;
	
	private ISmalTrans smallTrans;
	private ITransService transService;
	private IFinService finService;
	private BillEngine billEngine;
	
	private IPbLogService logService;
	
	private PayCommonService payCommonService;
	
	

	@SuppressWarnings("unchecked")
	public String ReqPayout(Session sc,final List<PayVoucher> payVoucherList)
			throws Exception {
		 StringBuffer excetionMsg=null;
		// Only the first voucher's division is checked against the working-day window; the whole
		// batch is rejected if it is outside.
		if(!finService.isInDay(payVoucherList.get(0))){
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		 // Shared single-element list. It is emptied and refilled with the current voucher before
		 // each workflow or update call, so those calls only ever see one voucher.
		 final List<PayVoucher> templist=new ArrayList<PayVoucher>();
		for(final PayVoucher p:payVoucherList){
			templist.add(p);
			p.setBatchreq_num(1);
			p.setBatchreq_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			p.setPay_summary_name("请款");
			BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(p, sc);
			if(bankAccount==null){
				throw new CommonException("无法获取当前网点的垫支户！");
			}
			// The bill type id selects the pay-voucher details; the same id is used later to load
			// details for write-offs.
			long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
			p.setAdvance_account_bank(bankAccount.getBank_name());
			p.setAdvance_account_no(bankAccount.getAccount_no());
			p.setAdvance_account_name(bankAccount.getAccount_name());
			p.setPay_account_code(bankAccount.getBank_code());
			
			final  List<PayRequest> requestList=(List<PayRequest>)payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{p.getPay_voucher_id()}, null);
			for(PayRequest request:requestList){
				request.setAdvance_account_no(bankAccount.getAccount_no());
				request.setAdvance_account_bank(bankAccount.getBank_name());
				request.setAdvance_account_name(bankAccount.getAccount_name());
			}
			// The first updateBill writes all of these plus task_id to the voucher. The
			// voucher-only fields are then removed so the second updateBill writes to the requests
			// only the five fields they share: the three advance_account fields, agent_business_no
			// and pay_date. For example, 12 fields plus task_id makes 13, and removing 8 leaves 5.
			final List<String> updateFields=new ArrayList<String>();
			updateFields.add("batchreq_status");
			updateFields.add("batchreq_date");
			updateFields.add("advance_account_name");
			updateFields.add("advance_account_no");
			updateFields.add("advance_account_bank");
			updateFields.add("last_ver");
			updateFields.add("agent_business_no");
			updateFields.add("business_type");
			updateFields.add("voucherFlag");
			updateFields.add("is_onlyreq");
			updateFields.add("pay_date");
			updateFields.add("trans_res_msg");

			final Session session = sc;
			final PayVoucher payVoucher = p;
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						lockBillForTrans(sc, payVoucher, "batchreq_status", 1,payVoucher.getBatchreq_status());
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						try {
							templist.removeAll(templist);
							templist.add(payVoucher);
					        // A voucher with no workflow task yet gets a process instance before
					        // it is signalled. An existing task is only signalled.
					        if(payVoucher.getTask_id()<=0){
					          workflow.createProcessInstance(session,"PB_PAY_VOUCHER",templist, false);  //创建流程
					        }
							workflow.signalProcessInstance(session, templist, 2, "转账");  //流转流程
							tc.middle("+++++++++++++走工作流耗时:");
						} catch(Exception e) {
							// Any workflow error is replaced by a WorkflowException that carries
							// only the voucher code, so the cause is not kept.
							throw new WorkflowException("凭证号为"+payVoucher.getPay_voucher_code() + "支付凭证走工作流异常");
						}

						payVoucher.setTrade_type(1);// 设置交易类型为 请款
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);// 执行转账
						// Any status other than 0 counts as failure and is rethrown below, so the
						// voucher reaches the outer catch and is marked -1.
						if (transResult != null && transResult.getResStatus() == 0) {// 转账成功
							payVoucher.setBatchreq_status(1);// 请款成功
							Timestamp nowTime = DateTimeUtils.nowDatetime();
							payVoucher.setBusiness_type(1);
							payVoucher.setVoucherFlag(1);
							payVoucher.setIs_onlyreq(1);//是否仅请款
							payVoucher.setPay_date( nowTime);
							payVoucher.setTrans_res_msg("转账成功");
						    for (PayRequest request:requestList){
						    	request.setPay_date( nowTime);;
						    	request.setAgent_business_no(payVoucher.getAgent_business_no());
						    	request.setTask_id(payVoucher.getTask_id());
						    }
						    updateFields.add("task_id");
							templist.removeAll(templist);
							templist.add(payVoucher);
							billEngine.updateBill(sc, updateFields, templist,false);
							// This must run after the voucher update and before the request
							// update, because the same list is reused for both.
							updateFields.remove("batchreq_status");
							updateFields.remove("batchreq_date");
							updateFields.remove("last_ver");
							updateFields.remove("business_type");
							updateFields.remove("voucherFlag");
							updateFields.remove("is_onlyreq");
							updateFields.remove("trans_res_msg");
							updateFields.remove("task_id");
							
							billEngine.updateBill(sc,updateFields,  requestList, false);
							return;
						} else { // 转账失败
							throw new CommonException("", "请款失败，原因："+ transResult.getResMsg());
						}
					}
				});
			} catch (SocketTimeoutException ex) { //超时的不执行后递回滚
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(ex.getMessage()+",");
			} catch (Exception e) {
				// The -1 status is written by updateField outside the failed transaction. The
				// first failure also adds the header text, and every failure adds its voucher
				// code.
				p.setBatchreq_status(-1);// 请款失败
				updateField(sc,p,updateFields);
				log.error(e.getMessage(), e);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                	excetionMsg.append(e.getMessage()+",");
                	excetionMsg.append("当前存在请款失败的数据，凭证号为：");
                }
                excetionMsg.append(p.getPay_voucher_code()+",");
			}
		}
		return excetionMsg!=null?excetionMsg.substring(0,excetionMsg.length()-1):null;
		
	}
	
	/**
	 * 补请款
	 */
	@Override
	public String batchRepeatReqMoney(Session session,
			List<PayVoucher> payVoucherList, String accountType) throws Exception {
		// accountType is not used; the call goes to reqMoney.
		return reqMoney(session, payVoucherList);
	}

	@Override
	public String requsetPayout(Session sc, List<PayVoucher> payVoucherList,
			String accountType) throws Exception {
		// accountType is not used; both payout entry points share ReqPayout.
		return ReqPayout(sc, payVoucherList);
	}


	@Override
	public String batchRepeatReqPayout(Session session,List<PayVoucher> payVoucherList,String accountType) throws Exception {
		return ReqPayout(session, payVoucherList);
	}

	@Override
	public void artificialtransferPayVoucher(Session sc, List<PayVoucher> pvList, 
			int recordType, boolean pay) throws Exception{
		// The pay flag is ignored, and false is always passed on.
		acceptCommonSignPayVoucher(sc, pvList, recordType, false);
	}
	
	@Override
	public String writeoffVoucher(Session sc, List<PayVoucher> payVoucherList) throws Exception{
		
	   // The whole batch is checked before any write-off starts, so one non-reversible voucher
	   // stops them all. A null query result counts as status 1, which is allowed. Statuses -1, 0
	   // and 3 are rejected.
	   for(PayVoucher tempVoucher:payVoucherList){//需要去校验下当前凭证是否已经支付成功，如果支付 成功的话，则无法进行冲销操作。
		  tempVoucher.setTrade_type(0);// 冲销之前，需要在这里去查询下当前凭证的支付状态
		  TransReturnDTO transReturn1 = transService.queryTrans(sc, tempVoucher); //查询凭证支付状态，查询无结果时按可冲销处理
		  int i;
		  if (transReturn1 == null) {
			 i=1;
		  }else{
			  i=transReturn1.getResStatus();
		  }
		  if( -1 == i || 0 == i || i == 3 ){ //处于这3种状态的凭证不允许冲销
			   throw new CommonException("","凭证："+ tempVoucher.getCode() +"已支付成功或不确认，无法冲销！");
		   }  
	   }//end for
	   
		StringBuffer excetionMsg=null;
		List<PayVoucher> tranpayVoucherList=new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher :payVoucherList){
			// This is the same object, not a copy. Most setters here reassign the same value. The
			// real changes are that the payee becomes the advance account and the payee bank
			// number is cleared, which also changes the caller's vouchers.
			PayVoucher payvoucher=payVoucher;
			payvoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());//凭证编号
			payvoucher.setPay_account_no(payVoucher.getPay_account_no());//付款账户账号
			payvoucher.setPay_account_name(payVoucher.getPay_account_name());//付款账户名称
			payvoucher.setPay_account_bank(payVoucher.getPay_account_bank());//付款账户银行
			payvoucher.setPayee_account_no(payVoucher.getAdvance_account_no());//垫支户账号
			payvoucher.setPayee_account_name(payVoucher.getAdvance_account_name());//垫支户名称
			payvoucher.setPayee_account_bank(payVoucher.getAdvance_account_bank());//垫支户银行
			payvoucher.setPayee_account_bank_no("");
			payvoucher.setPay_amount(payVoucher.getPay_amount());//支付金额
			payvoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payvoucher.setBatch_no(payVoucher.getBatch_no());
			payvoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(payvoucher);
		}

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
	    // Details are loaded only when the first voucher has none. The whole list is then assumed
	    // to be in the same state.
	    if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
	        long[] ids=BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
			}
		final Session session=sc;
		for(final PayVoucher payVoucher :tranpayVoucherList){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						// The lock expects batchreq_status 0, the value clearBatchNo writes. Trade
						// type 22 marks the transfer as a write-off.
						lockBillForTrans(sc, payVoucher, "batchreq_status", 0, payVoucher.getBatchreq_status());
				        payVoucher.setTrade_type(22);
						//生成冲销凭证
						saveWriteoffVoucher(payVoucher);
				        List<PayRequest> requests = new ArrayList<PayRequest>();
						// Request amounts are negated here, inside the transaction, on the detail
						// objects themselves. This applies whether the details were loaded above
						// or supplied by the caller.
						for(Billable bill :payVoucher.getDetails()){
							PayRequest r=(PayRequest)bill;
							r.setPay_amount(r.getPay_amount().negate());
							requests.add(r);
						
						}
						//执行冲销之前要跟新资金表
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", payVoucher.getAdmdiv_code());
						// Vouchers whose pay type code starts with the division's direct-pay code
						// skip the balance ledger entry.
						if(!payVoucher.getPay_type_code().startsWith(directPay)){ // 不是直接支付时才需要录入资金台帐和分配表
							balanceService.payRequestsEntrance(session, requests, false);
						}

						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
					    tempList.add(payVoucher);
				        logService.saveTaskLogInfo(sc, tempList, "冲销凭证"); // 保存日志
				        
				        
				        TransReturnDTO transResult = transService.payTrans(session, payVoucher);
				        // The batch number is cleared before the result is checked, in the same
				        // unit as the transfer.
				        clearBatchNo(payVoucher);// 清空批次号
						
			            if (transResult != null && transResult.getResStatus() == 0) {
			            	return ;
			            } else {
			    			 throw new CommonException("", payVoucher.getPay_voucher_code() + ",");
			            }
					}
				});
			} catch (PbTransException e1) {
				// A PbTransException stores its message as return_reason on the voucher, outside
				// the failed transaction.
				log.error(e1);
				payVoucher.setReturn_reason(e1.getMessage());
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateField(sc, payVoucher, updateFileList);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                }
                excetionMsg.append(e1.getMessage()+",");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
                if(excetionMsg==null){
                	excetionMsg=new StringBuffer();
                }
                excetionMsg.append(e.getMessage()+",");
			}
		}

		// The header is added once, in front of all the collected messages, and the trailing comma
		// is dropped.
		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0,excetionMsg.length()-1).toString():null;
	}
	
	/*
	 * 冲销凭证，并清空任务号
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String writeoffVoucherAndtask(Session sc, final List<PayVoucher> payVoucherList) throws Exception {

		StringBuffer excetionMsg=null;
		List<PayVoucher> tranpayVoucherList=new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher:payVoucherList){
			PayVoucher payvoucher=payVoucher;
			payvoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());//凭证编号
			payvoucher.setPay_account_no(payVoucher.getPay_account_no());//付款账户账号
			payvoucher.setPay_account_name(payVoucher.getPay_account_name());//付款账户名称
			payvoucher.setPay_account_bank(payVoucher.getPay_account_bank());//付款账户银行
			payvoucher.setPayee_account_no(payVoucher.getAdvance_account_no());//垫支户账号
			payvoucher.setPayee_account_name(payVoucher.getAdvance_account_name());//垫支户名称
			payvoucher.setPayee_account_bank(payVoucher.getAdvance_account_bank());//垫支户银行
			payvoucher.setPayee_account_bank_no("");
			payvoucher.setPay_amount(payVoucher.getPay_amount());//支付金额
			payvoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payvoucher.setBatch_no(payVoucher.getBatch_no());
			payvoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(payvoucher);
		}

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// Here amounts are negated only when details are loaded in this method. Details the caller
		// already supplied keep their sign.
		if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
			long[] ids=BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			for(PayRequest r:requests){
				r.setPay_amount(r.getPay_amount().negate());
			}
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}

		final Session session =sc;
		for(final PayVoucher payVoucher:tranpayVoucherList){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						lockBillForTrans(session, payVoucher, "batchreq_status", 0, payVoucher.getBatchreq_status());
						payVoucher.setTrade_type(22);
						//生成冲销凭证
						saveWriteoffVoucher(payVoucher);
						List<PayRequest> requests = new ArrayList<PayRequest>();
						for(Billable bill :payVoucher.getDetails()){
							PayRequest r=(PayRequest)bill;
							requests.add(r);
						
						}
						//执行冲销之前要跟新资金表
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", payVoucher.getAdmdiv_code());
						
						if(!payVoucher.getPay_type_code().startsWith(directPay)){ // 不是直接支付时才需要录入资金台帐
							balanceService.payRequestsEntrance(session, requests, false);
						}
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);
						// Clearing the task must happen before clearBatchNo, because that
						// statement also writes task_id.
						payVoucher.setTask_id(0);
						clearBatchNo(payVoucher);// 清空批次号
						if (transResult != null && transResult.getResStatus() == 0) {
							return;
						}else{
							throw new CommonException("", payVoucher.getPay_voucher_code() + ",");
						}
					}
				});
			} catch (PbTransException e1) {
				log.error(e1);
				payVoucher.setReturn_reason(e1.getMessage());
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateField(sc, payVoucher, updateFileList);
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(e1.getMessage()+",");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				if(excetionMsg==null){
					excetionMsg=new StringBuffer();
				}
				excetionMsg.append(e.getMessage()+",");
			}
		}

		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0,excetionMsg.length()-1).toString():null;
	
	}
	
	/*
	 * 生成冲销凭证信息
	 */
	@Override
	public void saveWriteoffVoucher(PayVoucher p) throws Exception{
		// The voucher's payee fields are expected to already hold the advance account, so they are
		// stored as the advance_account columns.
		final List<WriteoffVoucher> wlist=new ArrayList<WriteoffVoucher>();
		WriteoffVoucher w =null;
		try {
			w=new WriteoffVoucher();
			w.setWriteoff_voucher_id(IdGen.genNumId());
			w.setPay_voucher_id(p.getPay_voucher_id());
			w.setCreate_date(DateTimeUtils.nowDatetime());
			w.setWriteoff_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			w.setPay_amount(p.getPay_amount());
			w.setAdvance_account_bank(p.getPayee_account_bank());
			w.setAdvance_account_name(p.getPayee_account_name());
			w.setAdvance_account_no(p.getPayee_account_no());
			w.setBatch_no(p.getBatch_no());
			w.setPay_account_name(p.getPay_account_name());
			w.setPay_account_no(p.getPay_account_no());
			w.setPay_account_bank(p.getPay_account_bank());
			w.setAgent_business_no(p.getAgent_business_no());
			w.setAdmdiv_code(p.getAdmdiv_code());
			w.setPay_voucher_code(p.getPay_voucher_code());
			daoSupport.executeUpdate("insert into pb_writeoff_voucher(writeoff_voucher_id,pay_voucher_id,create_date,writeoff_date,advance_account_no,advance_account_name,advance_account_bank,pay_amount,batch_no,pay_account_no,pay_account_name,pay_account_bank,agent_business_no,admdiv_code,pay_voucher_code,print_num) " +
					"values(#writeoff_voucher_id#,#pay_voucher_id#,#create_date#,#writeoff_date#,#advance_account_no#,#advance_account_name#,#advance_account_bank#,#pay_amount#,#batch_no#,#pay_account_no#,#pay_account_name#,#pay_account_bank#,#agent_business_no#,#admdiv_code#,#pay_voucher_code#,#print_num#)", w);
		} catch (Exception ex) {
			// Any failure, including the insert, is rethrown as a CommonException that carries
			// only the original message.
			throw new CommonException("","冲销凭证设置失败，原因："+ex.getMessage());
		}
	}
	
	/**
	 * 清空批次号
	 */
	@Override
	public void clearBatchNo(PayVoucher p) throws Exception {
		try {
			PayVoucher payvoucher=p;
			// Resetting the status to 0 and setting writeoff_flag to 1 returns the voucher to the
			// state a later request or write-off lock expects. The update runs by pay_voucher_id
			// using the fixed statement, not the field list.
			payvoucher.setBatchreq_date("");
			payvoucher.setBatch_no("");
			payvoucher.setBatchreq_status(0);
			payvoucher.setWriteoff_flag(1);
			List<String> updateFileList = new ArrayList<String>();
			updateFileList.add("batch_no");
			updateFileList.add("batchreq_date");
			updateFileList.add("batchreq_status");
			updateFileList.add("last_ver");
			updateFileList.add("writeoff_flag");
			updateFileList.add("task_id");
			   daoSupport.executeUpdate(" update pb_pay_voucher set batchreq_status=#batchreq_status#,batchreq_date=#batchreq_date#,batch_no=#batch_no#,writeoff_flag=#writeoff_flag#,last_ver=#last_ver#,task_id=#task_id#  where pay_voucher_id=#pay_voucher_id#", payvoucher);
		} catch (Exception ex) {
			throw  new Exception("清空批次号失败，原因："+ex.getMessage());
		}
	}

	}
