/*
 * Pays official-card payment vouchers detail by detail through the bank, writes off vouchers, and
 * returns vouchers to the previous workflow post. In haiNanTransferOfficalCardByBill each voucher
 * first gets its quota deducted and repayment_flag set to 1 in one small transaction.
 * transOfficalDetails then pays each detail in its own transaction, bumping the voucher's succ_num
 * and succ_amount in memory. updateVoucher turns those counters into repayment_flag 6 (all paid)
 * or 5. Vouchers at 6 are signed and sent, and errors from all vouchers are gathered and thrown
 * together only after every voucher has been tried.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.ConcurrencyException;
import grp.pt.database.SQLUtil;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IVoucherConditionService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbConCurrencyException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.officialcard.IOfficialCardService;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.payment.HaiNanPayService;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.payment.PayCallBack;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.WriteoffVoucher;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HaiNanPayServiceImpl extends PayCommonService implements HaiNanPayService{
	private static Logger log = Logger.getLogger(HaiNanPayServiceImpl.class);
	private TableAccessor accessor = null;
	private IVoucherConditionService conditionService;
	private BalanceService balanceService = null;
	private PayCallBack  callBack = null;
	private PayService payServerImpl = null;
	private IPbLogService logService = null;
	private PayCommonService payCommonService;
	private IOfficialCardService officialCardService;
	
	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}
	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public PayService getPayServerImpl() {
		return payServerImpl;
	}
	public IOfficialCardService getOfficialCardService() {
		return officialCardService;
	}

	public void setOfficialCardService(IOfficialCardService officialCardService) {
		this.officialCardService = officialCardService;
	}


	public void setPayServerImpl(PayService payServerImpl) {
		this.payServerImpl = payServerImpl;
	}

	private DaoSupport daoSupport = null;
	private BaseDAO baseDao;
	private IWorkflowRunService workflow = null;
	INetworkService networkService = null;
	private IBaseBizService baseBizService;
	
	public INetworkService getNetworkService() {
		return networkService;
	}

	public void setNetworkService(INetworkService networkService) {
		this.networkService = networkService;
	}


	private IPbConfigService configService = null;
	
	private ISmalTrans smallTrans;	
	private IBankAccountService bankAccountService;
	private ITransService transService;
	private IBankTransService haiNanTransService;
	private IFinService finService;
	private IBankNoService bankNoService;
	private IPbBalanceService pbBalanceService;
	
	public IBankTransService getHaiNanTransService() {
		return haiNanTransService;
	}

	public void setHaiNanTransService(IBankTransService haiNanTransService) {
		this.haiNanTransService = haiNanTransService;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	public static Logger getLog() {
		return log;
	}
	public static void setLog(Logger log) {
		HaiNanPayServiceImpl.log = log;
	}
	
	public TableAccessor getAccessor() {
        return accessor;
    }
    public void setAccessor(TableAccessor accessor) {
        this.accessor = accessor;
    }
    public IVoucherConditionService getConditionService() {
        return conditionService;
    }
    public void setConditionService(IVoucherConditionService conditionService) {
        this.conditionService = conditionService;
    }	
    
	public BalanceService getBalanceService() {
		return balanceService;
	}
	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}
	
	public PayCallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(PayCallBack callBack) {
		this.callBack = callBack;
	}
	
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IWorkflowRunService getWorkflow() {
		return workflow;
	}
	public void setWorkflow(IWorkflowRunService workflow) {
		this.workflow = workflow;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}
	
	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}
	
	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}
	
	public IBankNoService getBankNoService() {
		return bankNoService;
	}

	public void setBankNoService(IBankNoService bankNoService) {
		this.bankNoService = bankNoService;
	}
	
	public IPbBalanceService getPbBalanceService() {
		return pbBalanceService;
	}

	public void setPbBalanceService(IPbBalanceService pbBalanceService) {
		this.pbBalanceService = pbBalanceService;
	}

	/**
	 * The filter and ordering come entirely from obj; only the bill type (config key
	 * pay.billtype.payrequest) is fixed here, and the loaded list is wrapped with the same Paging.
	 */
	public ReturnPage getPayRequestByVoucherId(Session sc, List<String> filedNames, ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, filedNames, where, order, page), page);
	}
	
	/**
	 * Writes only the last_ver column of the given vouchers.
	 */
	public void updateVoucherLastVer(Session sc,List<PayVoucher> payVoucherList){
		List<String> fieldVoucherList = new ArrayList<String>();
		fieldVoucherList.add("last_ver");
		billEngine.updateBill(sc, fieldVoucherList, payVoucherList, false);
	}
	/**
	 * 海南模式的支付凭证发放(公务卡)
	 * 
	 */
	public void haiNanTransferOfficalCardByBill(final Session sc,final List<PayVoucher> payVoucherList) throws Exception{
		// An empty list returns before any task log is written.
		if(ListUtils.isEmpty(payVoucherList))
			return;
		
		//加入任务日志
		String optionType = "按单发放";
		// The task log label tells a single-voucher run from a batch run.
		if(payVoucherList.size()>1){
			optionType = "批量发放";
		}
		logService.saveTaskLogInfo(sc, payVoucherList, optionType);
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// Details of all vouchers are loaded in one call and attached to their vouchers by
		// pay_voucher_id, so each voucher's getDetails is filled before the loop.
		long ids[] = BillUtils.getBillIds(payVoucherList);
		List<? extends Billable> requests = loadDetailsByBill(sc, billTypeId, ids, null);
		
		PbUtil.setBillDetails(payVoucherList, (List<PayRequest>)requests, "pay_voucher_id");
        
		// Collects messages from every voucher; a non-blank result is thrown only at the end,
		// after successful vouchers have been saved and sent.
		StringBuffer errorSb = new StringBuffer();
		//获取是否要进行签章发送的标识(1-需要)
        int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
        //需要签章发送的集合
        final List<PayVoucher> sendPayVoucherList = new ArrayList<PayVoucher>();
        
        // Shared by each voucher's first transaction: only these two columns are written when the
        // voucher is marked as in payment.
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("repayment_flag");
        fieldNames.add("last_ver");
        
        for(final PayVoucher payVoucher : payVoucherList){
        	log.info("凭证号：" + payVoucher.getPay_voucher_code() + " 发放开始...");
        
        	// A voucher without details gets no quota deduction, no flag change and no bank call.
        	if(ListUtils.isEmpty(payVoucher.getDetails())) {
        		log.info("凭证号：" + payVoucher.getPay_voucher_code() + " 发放结束...");
        		continue;
        	}
		        	
        	// Trade type 0 is set on the voucher and on each of its details before paying.
        	payVoucher.setTrade_type(0);
        	
        	//判断是否为无垫支的收款单位
			String directPay = PbParameters.getStringParameter("pb.directpaytypecode",payVoucher.getAdmdiv_code());
			
			// One-element list because updateBill takes a list of bills.
			final List<PayVoucher> vouchers = new ArrayList<PayVoucher>(1);
			vouchers.add(payVoucher);
			final List<PayRequest> requestList = new ArrayList<PayRequest>();
        	for(Billable detail : payVoucher.getDetails()){
        		PayRequest request = (PayRequest) detail;
        		request.setTrade_type(0);
        		requestList.add(request);
        	}
        	
        	// Quota deduction and marking repayment_flag 1 run in one new transaction. If it
        	// fails, the voucher is skipped with its message recorded, and no detail is paid.
        	try {
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						//不为0则是扣减额度标志，0：不扣减 1：扣减省级/中央单位 2：扣减市级/省直单位
						int has_advance = PbParameters.getIntParameter("advance.acct.bank");
						//收款方非无垫支的单位时，进行额度扣减操作
						if (has_advance == 2 && !payVoucher.getPay_type_code().startsWith(directPay)) {
							
							// Positive amounts deduct quota; the restore step below calls the same
							// entrance with negated amounts.
							balanceService.payRequestsEntrance(sc, requestList, false);
						}
						
						payVoucher.setRepayment_flag(1);
						
						// The Where requires repayment_flag to still be 0 in storage, so a voucher
						// already taken into payment is not marked again.
						billEngine.updateBill(sc, fieldNames, new Where().addLogic(new Eq("repayment_flag",0)), vouchers, false);
					}
        		});
			} catch (PbException pbe) {
				log.error("无垫支户与统发户，额度扣减失败：额度不足或额度尚未到达");
				log.error(pbe);
				errorSb.append(pbe.getLocalizedMessage());
				continue;
			}catch(Exception e){
				errorSb.append("批量更新支付状态为“1-支付中”失败！");
				log.error(e);
				continue;
			}
        	// Flag 0 makes transOfficalDetails call the bank for each unpaid detail.
        	String error = transOfficalDetails(sc, requestList, payVoucher,0);
    		if(StringUtils.isNotEmpty(error)){
    			errorSb.append(error);
    		}
			
    		// repayment_flag is 6 only when updateVoucher found total_num equal to succ_num, so
    		// only fully paid vouchers are signed and sent.
    		if(payVoucher.getRepayment_flag() == 6){
    			sendPayVoucherList.add(payVoucher);
    		}else{
    			//当成功笔数为0时，且非无垫支，则进行补充额度操作
    			if(payVoucher.getSucc_num()==0 && !payVoucher.getPay_type_code().startsWith(directPay)){
					// Runs only when no detail succeeded; a partly paid voucher (flag 5, succ_num
					// > 0) keeps its deducted quota.
					try {
						smallTrans.newTransExecute(new ISmallTransService() {
				        	public void doExecute() throws Exception {
				        		//不为0则是扣减额度标志，0：不扣减 1：扣减省级/中央单位 2：扣减市级/省直单位
				        		int has_advance = PbParameters.getIntParameter("advance.acct.bank");
				        		//以负金额调用额度接口，恢复已扣减的额度
				        		if (has_advance == 2 ) {
				        			for(PayRequest r : requestList){
										// abs().negate() makes every amount negative whatever its
										// sign, e.g. 100.00 becomes -100.00.
										r.setPay_amount(r.getPay_amount().abs().negate());
									}
									
				        			// The finally puts amounts back to positive even if the quota
				        			// call throws, so the in-memory details keep usable amounts.
				        			try{
				        				balanceService.payRequestsEntrance(sc, requestList, false);
				        			}finally{
				        				for(PayRequest r : requestList){
											r.setPay_amount(r.getPay_amount().abs());
										}
				        			}
								}
				        	}
				        	
						});
					} catch (PbException pbe) {
						// A PbException from the restore is reported to the caller; any other
						// exception below is only logged.
						log.error("恢复额度失败：" + pbe.getLocalizedMessage());
						errorSb.append(pbe.getLocalizedMessage());
					} catch(Exception ex){
						log.error("恢复额度及更新repayment_flag状态失败");
						log.error(ex);
					}
				}
    		}
    		
        	log.info("凭证号：" + payVoucher.getPay_voucher_code() + " 发放结束...");
        }
        
      //需要签章发送
        if (isSend == 1 && ListUtils.isNotEmpty(sendPayVoucherList)) {
        	// Signing and sending happens in its own transaction after all payments, and a failure
        	// adds to the errors without undoing any payment.
        	try{
        		//不进入工作流方法
        		smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						payServerImpl.signAndSendPayVoucherByNoFlow(sc, sendPayVoucherList, 1);
					}
				});
				
        	}catch(Exception e){
        		errorSb.append(e.getMessage());
        		log.error("签章发送异常：" + e.getMessage());
        	}
		}
        
		// Throwing here does not undo vouchers already paid or marked, because each step committed
		// in its own transaction.
		if(StringUtils.isNotBlank(errorSb.toString())){
			throw new PbTransException(errorSb.toString());
		}
	}
	
	
	/**
	 * 按明细逐笔支付，返回支付过程中的错误信息
	 */
	private String transOfficalDetails(final Session sc,List<PayRequest> payRequestList,
			final PayVoucher payVoucher,final int flag) {
		// Gathers "message;" entries from failed details and is returned so callers decide whether
		// to throw.
		final StringBuffer errorBuffer = new StringBuffer();
		
		// Reused one-element list holding the current detail; both the success update and the
		// failure updates write from it.
		final List<PayRequest> reqList = new ArrayList<PayRequest>();
		TimeCalculator total = new TimeCalculator(log);
		// The current voucher code is copied into ori_pay_voucher_code before any detail is paid.
		payVoucher.setOri_pay_voucher_code(payVoucher.getPay_voucher_code());
		total.start();
		total.middle("+++++++凭证["+payVoucher.getCode()+"]按明细支付开始...");
		
		// Voucher pay_date is set once here and saved later by updateVoucher.
		payVoucher.setPay_date(DateTimeUtils.nowDatetime());
		
		for(final PayRequest request : payRequestList){
			try {	
				// Details already marked successful (flag 1) are skipped, so running the voucher
				// again does not pay them twice.
				if(request.getTrans_succ_flag() == 1)
					continue;
				
				reqList.clear();
				reqList.add(request);
				
				// Each detail has its own transaction, so one failed detail does not stop the
				// others. The catch blocks below save the failure state through a separate
				// transaction.
				smallTrans.newTransExecute(new ISmallTransService() {
		        	public void doExecute() throws Exception {
		        		//锁定交易记录，防止被重复调用
						lockBillForTrans(sc, request, "trans_succ_flag", 9, request.getTrans_succ_flag());
						
					    //是否启用细化到明细的账号管理
						long isUseDetailAccount = PbParameters.getLongParameter("pb.isdetail", request.getAdmdiv_code());
						// With pb.isdetail at 1 for the detail's admdiv, the payee is taken from
						// the first official-card consumer detail matching consumer_detail_code;
						// no match throws a PbTransException.
						if(isUseDetailAccount == 1){
							ConditionObj obj = new ConditionObj();
							obj.addConditionPartObj(new ConditionPartObj("and", false, "consumer_detail_code", "=", request.getConsumer_detail_code(), false, false, ""));
							List<OfficalCardConsumerDetail> list = officialCardService.loadConsumerDetailByCode(sc, obj);
							
							if(ListUtils.isEmpty(list))
								throw new PbTransException("支付凭证["
										+request.getPay_voucher_code()+"]明细["+request.getCode()+"]无法找到交易明细！");
							OfficalCardConsumerDetail detail = list.get(0);
							
							request.setPayee_account_no(detail.getCard_no());
							request.setPayee_account_name(detail.getCard_holder());
						}
						//补充支付汇总消息中的账户信息
						request.setPay_account_no(payVoucher.getPay_account_no());
						request.setPay_account_name(payVoucher.getPay_account_name());
						request.setPay_account_bank(payVoucher.getPay_account_bank());
						request.setPay_summary_name(payVoucher.getPay_summary_name());
						request.setPay_date(DateTimeUtils.nowDatetime());
						
						TransReturnDTO transResult = null;
						
						//flag：0-调用银行转账;1-补录支付成功;2-补录支付失败
						if(flag ==0){
							// Only flag 0 calls the bank core system; the other flags build the
							// result locally.
							total.middle("+++++++++++明细["+request.getCode()+"]调用银行核心系统转账开始...");
							transResult =  transService.payTrans(sc,request);
							total.middle("+++++++++++明细["+request.getCode()+"]调用银行核心系统转账结束...");
						}else{
							// Flag 1 gives status 0 (success) and flag 2 gives status 2 (failure);
							// any other non-zero flag keeps status 0 with an empty message. The
							// built result is written to the trans log by agent_business_no.
							String resMsg = "";
							int sunc = 0;
							if(flag ==1){
								resMsg = "人工确认后，支付成功";
							}else if(flag ==2){
								sunc =2;
								resMsg = "人工确认后，支付失败";
							}
							transResult = new TransReturnDTO(sunc,resMsg,request.getAgent_business_no());
							transService.updateTransLog(sc, transResult);
						}

						// A missing result or status -1 marks the detail 3 (unknown), and the
						// catch below keeps 3 instead of turning it into 2.
						if(transResult == null || transResult.getResStatus() == -1) {
							request.setTrans_succ_flag(3);
							request.setTrans_res_msg("交易状态未知，请核对！");
							throw new PbTransException("明细["+request.getCode()+"]交易状态未知");
						}

						// Status 0 adds to the voucher counters using ori_pay_amount, e.g.
						// succ_num 2 and succ_amount 300.00 with a 50.00 detail become 3 and
						// 350.00.
						if(transResult.getResStatus() == 0) {
							log.info("明细["+request.getCode()+"]支付成功！");
							payVoucher.setSucc_num(payVoucher.getSucc_num()+1);
							payVoucher.setSucc_amount(payVoucher.getSucc_amount().add(request.getOri_pay_amount()));
							
							request.setTrans_succ_flag(1);
							request.setTrans_res_msg("");
							// Only the first successful detail's agent_business_no is copied to
							// the voucher.
							if(StringUtil.isEmpty(payVoucher.getAgent_business_no())){
								payVoucher.setAgent_business_no(request.getAgent_business_no());
							}
						} else {
							// Any other status marks failure (2). Under manual failure (flag 2)
							// nothing is thrown, so the failed state is saved below in the same
							// transaction.
							request.setTrans_succ_flag(2);
							request.setTrans_res_msg(transResult.getResMsg());
							//在非补录失败的方式支付时，抛出异常
							if(flag != 2)
								throw new PbTransException("明细["+request.getCode()+"]支付失败");
						}
						
						//修改数据
						updatePayVoucher(sc, reqList, payVoucher);
						total.middle("+++++++++明细["+request.getCode()+"]支付完成...");
		        	}
				});
			} catch (PbTransException e) {
				// Unknown status (3) is kept; any other failure becomes 2. The message is cut with
				// getAcurateLenString to 60 and saved in a new transaction.
				if(request.getTrans_succ_flag() != 3)
					request.setTrans_succ_flag(2);
				request.setTrans_res_msg(PbUtil.getAcurateLenString(e.getMessage(),60));
				updateAcceptBatchPayVoucher(sc, reqList, payVoucher);
				
				errorBuffer.append(e.getMessage()+";");
				log.error(e);
			}
			catch (PbConCurrencyException px) {
				log.error("明细["+request.getCode()+"]并发异常", px);
			}catch (ConcurrencyException px) {
				log.error("明细["+request.getCode()+"]并发异常", px);
			}catch(Exception e){
				errorBuffer.append(e.getMessage()+";");
				log.error(e);
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				
				updateAcceptBatchPayVoucher(sc, reqList, payVoucher);
			}
		}
		
		total.stop();
		
		// Voucher status is recomputed after the loop even when every detail failed.
		updateVoucher(sc,payVoucher);
		
		return errorBuffer.toString();
	}
	
	/**
	 * last_ver of the details is written in a new transaction; any failure is rethrown as
	 * ConcurrencyException.
	 */
	public void updateLastVer(final Session sc,final List<PayRequest> payRequestList){
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() {
					List<String> fieldRequestList = new ArrayList<String>();
					fieldRequestList.add("last_ver");
					billEngine.updateBill(sc, fieldRequestList, payRequestList, false);
				}
			});
			
		} catch (Exception e) {
			throw new ConcurrencyException(e.getMessage());
		}
	}
	
	/**
	 * Runs in the caller's transaction. Detail result columns are written first, then the
	 * voucher's agent_business_no, succ_num and succ_amount.
	 */
	public void updatePayVoucher(Session sc,List<PayRequest> payRequestList,PayVoucher payVoucher){
		List<String> fieldVoucherList = new ArrayList<String>();
		List<String> fieldRequestList = new ArrayList<String>();
		//发放成功时，需要更新回单号和父凭证的成功数，金额
		fieldVoucherList.add("agent_business_no");
		fieldVoucherList.add("succ_num");
		fieldVoucherList.add("succ_amount");
		//交易记录
		fieldRequestList.add("agent_business_no");
		fieldRequestList.add("batch_fap_abc");
		fieldRequestList.add("pay_date");
		fieldRequestList.add("trans_res_msg");
		fieldRequestList.add("trans_succ_flag");
		fieldRequestList.add("last_ver");
		billEngine.updateBill(sc, fieldRequestList, payRequestList, true);
		List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
		payVoucherList.add(payVoucher);
		billEngine.updateBill(sc, fieldVoucherList, payVoucherList, false);
	}
	
	/**
	 * Same update in its own transaction; failures are only logged, so the detail loop carries on.
	 */
	public void updateAcceptBatchPayVoucher(final Session sc,final List<PayRequest> payRequestList,final PayVoucher payVoucher){
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					updatePayVoucher(sc, payRequestList, payVoucher);
				}
			});
			
		} catch (Exception e) {
			log.error("更新失败",e);
		}
	}
	
	
	/**
	 * Works out business_type, is_onlyreq and repayment_flag from the counters, then writes them
	 * in a new transaction. Any failure is logged and not thrown.
	 */
	private void updateVoucher(final Session sc,final PayVoucher payVoucher){
			
			try {
				final List<String> fieldVoucherList = new ArrayList<String>();
				//需要更新的凭证字段
				fieldVoucherList.add("business_type");
				fieldVoucherList.add("is_onlyreq");
				fieldVoucherList.add("pay_date");
				fieldVoucherList.add("repayment_flag");
				//succ_num
				int succNum = (Integer)PlatformUtils.getProperty(payVoucher, "succ_num");
				// Any success sets business_type and is_onlyreq to 1. With no success and no
				// unknown detail, both keep their earlier values.
				if(succNum > 0){
					payVoucher.setBusiness_type(1);
					payVoucher.setIs_onlyreq(1);
				}
					
				// One detail with flag 3 resets both to 0, overriding the success case. Details
				// attached to the voucher are checked; otherwise they are reloaded from storage,
				// as happens when the voucher came from batchTransferByDetails.
				if(ListUtils.isNotEmpty(payVoucher.getDetails())){
					for(Billable bill : payVoucher.getDetails()){
						PayRequest r = (PayRequest)bill;
						if(r.getTrans_succ_flag() == 3){
							payVoucher.setBusiness_type(0);
							payVoucher.setIs_onlyreq(0);
							break;
						}
					}
				}else{
					//加载细化明细
					long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
					List<? extends Billable> requests = loadDetailsByBill(sc, billTypeId, new long[]{payVoucher.getPay_voucher_id()}, null);

					for(Billable bill : requests){
						PayRequest r = (PayRequest)bill;
						if(r.getTrans_succ_flag() == 3){
							payVoucher.setBusiness_type(0);
							payVoucher.setIs_onlyreq(0);
							break;
						}
					}
				}
				//全部成功时为6，否则为5
				int totalNum = (Integer)PlatformUtils.getProperty(payVoucher, "total_num");
				// Example: total_num 3 with succ_num 3 gives 6; succ_num 2 or 0 gives 5.
				if(totalNum == succNum){
					PlatformUtils.setProperty(payVoucher, "repayment_flag", 6);
				}else{
					PlatformUtils.setProperty(payVoucher, "repayment_flag", 5);
				}
				
				smallTrans.newTransExecute(new ISmallTransService() {
		          public void doExecute() throws Exception {
					    List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
						payVoucherList.add(payVoucher);
						billEngine.updateBill(sc, fieldVoucherList, payVoucherList, false);	
		          	}
		        });
				
			} catch (Exception e) {
				log.error("更新失败",e);
			}	
	}

	
    /**
	 * 对某张凭证下的明细进行安置
	 * 
	 */
	public void batchTransferByDetails(Session sc,List<PayRequest> payRequestList,int flag) {
		// The first request decides the in-day check, the voucher and the admdiv, so every request
		// must belong to one voucher; an empty list fails on get(0).
		boolean isInDay = finService.isInDay(payRequestList.get(0)); 
		if(!isInDay){
			throw new FinIsinDayException("当前时间不在财政【" + payRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		
		List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
	
		PayVoucher payVoucher = (PayVoucher) billEngine.loadBillById(sc, billTypeId, payRequestList.get(0).getPay_voucher_id());
		payVoucherList.add(payVoucher);
		
		// Trade type 0 is set on all requests before paying; flag (0 bank, 1 manual success, 2
		// manual failure) goes straight to transOfficalDetails.
		PbUtil.batchSetValue(payRequestList, "trade_type", 0);
		
		String error = transOfficalDetails(sc, payRequestList, payVoucher, flag);
		// Any detail error fails the call, but the details saved before it stay saved.
		if(StringUtil.isNotEmpty(error))
			throw new PbException(error);
	}

	 
   /**
	 * 加锁交易明细，防止明细被重复调用交易
	 * @param sc
	 * @param bill
	 * @param field
	 * @param newValue
	 * @param oriValue
	 * @throws Exception
	 */
	private void lockBillForTrans(Session sc,Billable bill,String field,Object newValue,Object oriValue) throws Exception{
		// The new value is set on the bill in memory first; the update carries an Eq condition on
		// the original value, so it only matches rows still holding oriValue.
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);
		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);
		PlatformUtils.setProperty(bill, field, newValue);
		billEngine.updateBill(sc, updateFields, new Where().addLogic(new Eq(field, oriValue)), bills, false);
	}

	@Override
	public String writeoffVoucher(Session sc, List<PayVoucher> payVoucherList)
			throws Exception {
		// Every voucher is checked before anything is written: a missing bank record counts as
		// failed (1), and status -1, 0 or 3 rejects the whole batch.
		for(PayVoucher tempVoucher : payVoucherList){
			tempVoucher.setTrade_type(0);
			TransReturnDTO transReturn = transService.queryTrans(sc, tempVoucher);

			int i;
			if(transReturn == null){
				//未查询到交易，则表示支付失败
				i = 1;
			}else{
				i = transReturn.getResStatus();
			}
			if (-1 == i || 0 == i || 3 == i) {
				throw new CommonException("","凭证：" + tempVoucher.getCode() + "已支付成功或不确认，无法冲销！");
			}
		}
		
		StringBuffer excetionMsg = null;
		List<PayVoucher> tranpayVoucherList = new ArrayList<PayVoucher>();
		for(PayVoucher payVoucher : payVoucherList){
			// payvoucher1 is the same object, so the caller's vouchers get their payee fields
			// overwritten with the advance account; the other setters write back the values
			// already there.
			PayVoucher payvoucher1=payVoucher;
			payvoucher1.setPay_voucher_code(payVoucher.getPay_voucher_code());
			payvoucher1.setPay_account_no(payVoucher.getPay_account_no());
			payvoucher1.setPay_account_name(payVoucher.getPay_account_name());
			payvoucher1.setPay_account_bank(payVoucher.getPay_account_bank());
			payvoucher1.setPayee_account_no(payVoucher.getAdvance_account_no());
			payvoucher1.setPayee_account_name(payVoucher.getAdvance_account_name());
			payvoucher1.setPayee_account_bank(payVoucher.getAdvance_account_bank());
			payvoucher1.setPayee_account_bank_no("");
			payvoucher1.setPay_amount(payVoucher.getPay_amount());
			payvoucher1.setPay_voucher_id(payVoucher.getPay_voucher_id());
			payvoucher1.setBatch_no(payVoucher.getBatch_no());
			payvoucher1.setAdmdiv_code(payVoucher.getAdmdiv_code());//此参数用来取pb.directpaytypecode(只是传入一个，所以父凭证的单位要和支付明细/交易明细单位一致)
			tranpayVoucherList.add(payvoucher1);
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// Only the first voucher's details are tested; if they are empty, details are reloaded for
		// every voucher.
		if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){ //明细为空时重新加载明细
			long ids[] = BillUtils.getBillIds(payVoucherList);
			List<? extends Billable> requests = payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, (List<PayRequest>) requests, "pay_voucher_id");
		}
		// Each voucher is written off in its own transaction: lock batchreq_status, record the
		// write-off, give back quota, log, call the bank, then clear the batch data.
		for(final PayVoucher payVoucher : tranpayVoucherList){
			try{
				final Session session=sc;
				final PayVoucher batchPayVoucher = payVoucher;
				smallTrans.newTransExecute(new ISmallTransService() {
					public void doExecute() throws Exception {
						// Sets batchreq_status to 0 on the condition that it still has the value
						// read earlier.
						lockBillForTrans(sc, batchPayVoucher, "batchreq_status", 0, batchPayVoucher.getBatchreq_status());
						// 被冲销凭证
						batchPayVoucher.setTrade_type(22);
						// 冲销凭证处理
						saveWriteoffVoucher(batchPayVoucher);
						
						List<PayRequest> requests = new ArrayList<PayRequest>();
						for(Billable bill : batchPayVoucher.getDetails()){
							PayRequest r = (PayRequest)bill;
							// Detail amounts are negated in place and are not put back afterward.
							r.setPay_amount(r.getPay_amount().negate());//金额取反以恢复可用额度
							requests.add(r);
						}
						
						//判断是否为无垫支的收款单位
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode",batchPayVoucher.getAdmdiv_code());
						// Quota is given back only when the pay type code does not start with the
						// admdiv's pb.directpaytypecode value.
						if(!batchPayVoucher.getPay_type_code().startsWith(directPay)){
							balanceService.payRequestsEntrance(session, requests, false);
						}
						// 冲销记录
						List<PayVoucher>tempList = new ArrayList<PayVoucher>();
						tempList.add(batchPayVoucher);
						logService.saveTaskLogInfo(sc,tempList,"冲销凭证");
						// 交易
						TransReturnDTO transResult = transService.payTrans(session,batchPayVoucher);
					    // 删除批次号
						clearBatchNo(session, batchPayVoucher);
						// A failed or missing bank result throws, so the voucher is added to the
						// returned message.
						if (transResult == null || transResult.getResStatus() != 0) {
							throw new CommonException("", batchPayVoucher.getPay_voucher_code() + ",");
						}
					}
				});
			}catch (PbTransException e1) {
				log.error(e1);
				payVoucher.setReturn_reason(e1.getMessage());
				final List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateField(sc,payVoucher,updateFileList);
				if (excetionMsg == null) {
					excetionMsg = new StringBuffer();
				}
				excetionMsg.append(e1.getMessage() + ",");
			
			}catch(Exception e){
				log.error(e.getMessage(),e);
				if (excetionMsg == null) {
					excetionMsg = new StringBuffer();
				}
				excetionMsg.append(e.getMessage() + ",");
			}
		}
	
		// Returns null when every write-off succeeded; otherwise the trailing comma is cut, e.g.
		// "A,B," becomes "...A,B".
		return excetionMsg != null ? "存在冲销失败的凭证，凭证号为：" + excetionMsg.substring(0, excetionMsg.length()-1).toString(): null;	
		}
	//保存冲销记录
	public void saveWriteoffVoucher(PayVoucher p) throws Exception{
		
		List<WriteoffVoucher> voucherList = new ArrayList<WriteoffVoucher>();
//		异常捕获
		WriteoffVoucher w = null;
		try {
			w = new WriteoffVoucher();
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
			
			daoSupport.executeUpdate(
				"insert into pb_writeoff_voucher(writeoff_voucher_id,pay_voucher_id,create_date,writeoff_date,advance_account_no,advance_account_name,advance_account_bank,pay_amount,batch_no,pay_account_no,pay_account_name,pay_account_bank,agent_business_no,admdiv_code,pay_voucher_code,print_num) " +
				"values(#writeoff_voucher_id#,#pay_voucher_id#,#create_date#,#writeoff_date#,#advance_account_no#,#advance_account_name#,#advance_account_bank#,#pay_amount#,#batch_no#,#pay_account_no#,#pay_account_name#,#pay_account_bank#,#agent_business_no#,#admdiv_code#,#pay_voucher_code#,#print_num#)", 
					w);
		} catch (Exception ex) {
			throw new CommonException("", "冲销凭证设置失败，原因：" + ex.getMessage());
		}
	}
	//清空批次号
	public void clearBatchNo(Session sc,PayVoucher p) throws Exception{
		try{
			p.setBatchreq_date("");
			p.setBatch_no("");
			p.setBatchreq_status(0);
			p.setWriteoff_flag(1);
			//清空支付的repayment_flag
			p.setRepayment_flag(0);
			
			List<PayVoucher> vouList = new ArrayList<PayVoucher>();
			vouList.add(p);
			
			List<String> updateFileList = new ArrayList<String>();
			updateFileList.add("batch_no");
			updateFileList.add("batchreq_date");
			updateFileList.add("batchreq_status");
			updateFileList.add("last_ver");
			updateFileList.add("writeoff_flag");
			updateFileList.add("task_id");
			updateFileList.add("repayment_flag");
			billEngine.updateBill(sc, updateFileList, vouList, false);
			
		}catch(Exception ex){
			throw new Exception("清空批次号失败，原因：" + ex.getMessage());
		}
	}
	
	/**
	 * Writes the given columns in a new transaction; failures are only printed.
	 */
	public void updateField(final Session sc,final PayVoucher payVoucher,final List<String> updateFileList){
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				public void doExecute() throws Exception {
					List<PayVoucher> vouList = new ArrayList<PayVoucher>();
					vouList.add(payVoucher);
					billEngine.updateBill(sc, updateFileList, vouList, false);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads details, rejects the whole list if any voucher might already be paid, then signals the
	 * workflow and resets batch and payment status.
	 */
	public void unsubmitVoucher(Session sc, List<PayVoucher> payVoucherList,String auditRemark) throws Exception{
		if(ListUtils.isEmpty(payVoucherList))
			return;
		
		//加载明细
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		long ids[] = BillUtils.getBillIds(payVoucherList);
		List<? extends Billable> requests = payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
        
        PbUtil.setBillDetails(payVoucherList, (List<PayRequest>)requests, "pay_voucher_id");
        
        StringBuffer codes = new StringBuffer();
        StringBuffer details = new StringBuffer();
        for(int j=0;j<payVoucherList.size();j++){
			boolean flag= false;
			PayVoucher p = payVoucherList.get(j);
			//回单号/批次号 验证
			if(p.getBusiness_type() == -1){
				TransReturnDTO transReturn1 = transService.queryTrans(sc, p);
				int i;
				if(transReturn1 == null){
					//未查询到交易，则表示支付失败
					i = 1;
				}else{
					i = transReturn1.getResStatus();
				}
				if (0 == i || 3 == i || -1 == i) {
					codes.append(p.getCode()).append(",");
				}
			}
			
			// A detail with trans_succ_flag 1 blocks the return whatever the voucher-level check
			// found.
			for (Billable b : p.getDetails()) {
				PayRequest r = (PayRequest) b;
				// 记录交易状态为成功的明细
				if (r.getTrans_succ_flag() == 1) {
					details.append(r.getCode()).append(",");
				}
			}
		}

	// The detail check comes first, so when both checks fail only this message is thrown.
	if(StringUtil.isNotEmpty(details.toString())){
		int length = details.toString().length();
		String noStr = details.toString().substring(0,length-1);
		throw new CommonException("", "凭证:" + noStr + "存在支付成功的数据，无法退回上岗！");
	}
	
	if(StringUtil.isNotEmpty(codes.toString())){
		int length = codes.toString().length();
		String noStr = codes.toString().substring(0,length-1);
		throw new CommonException("", "凭证：" + noStr + "已支付成功或不确认，无法退回上岗！");
	}
		
		//工作流退回上岗
		workflow.signalProcessInstance(sc, payVoucherList, 3, "退回上岗");
		
		//更新状态为"0-退回上岗"
		for(PayVoucher voucher : payVoucherList){
			// The remark is stored both as audit_remark and as return_reason.
			voucher.setAuditRemark(auditRemark);
			voucher.setReturn_reason(auditRemark);
			voucher.setBatchreq_status(0);
			//清空支付的repayment_flag
			voucher.setRepayment_flag(0);
		}
		List<String> updateFields = new ArrayList<String>(3);
		updateFields.add("task_id");
		updateFields.add("audit_remark");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		updateFields.add("batchreq_status");
		//清空支付的repayment_flag
		updateFields.add("repayment_flag");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
	}
}
