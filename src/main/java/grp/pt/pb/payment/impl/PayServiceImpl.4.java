package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.ex.PbTransUnKnownException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WorkflowException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	
	private BalanceService balanceService = null;

	private IWorkflowRunService workflow = null;
	
	private ISmalTrans smallTrans;
	
	private ITransService transService;
	
	private IFinService finService;
	
	private BillEngine billEngine;
	
	private PayCommonService payCommonService;
	
	@SuppressWarnings("unchecked")
	@Override
	public String accepBankTransferVoucher(Session sc,
			List<PayVoucher> payList, boolean isTrans) throws Exception {
		//空判断
		if(ListUtils.isEmpty(payList)){
			 throw new CommonException("凭证信息为空");
		}
		StringBuffer excetionMsg = new StringBuffer();
		
		//校验日终日始
		String admdivCode = payList.get(0).getAdmdiv_code();
		if(!finService.isInDay(payList.get(0))){
			// Only the first voucher is checked against the day window and its admdiv code is used
			// for all of them, so a batch is expected to share one division.
			throw new FinIsinDayException("当前时间不在财政【"+admdivCode+"】日始日终时间之内！");
		}
		//查询明细
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Object details = PlatformUtils.getProperty(payList.get(0), "details");
		// Details are loaded for the whole batch only when the first voucher has none, which
		// assumes all vouchers in the list arrived in the same state.
		if(details == null || ((List)details).size() == 0) {
			long[] ids = BillUtils.getBillIds(payList);
			List<PayRequest> requests = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payList, requests, "pay_voucher_id");
		}
		
		StringBuffer errorMsg = new StringBuffer();
		//校验
		TimeCalculator total = new TimeCalculator(log);
    	total.start();
		total.middle("+++++++转账开始");
		batchPayVoucherValidate2EVoucher(payList);
		// This one-element list is reused for every voucher and cleared inside each transaction,
		// so the workflow, the bill update and the later sign-and-send step all act on the current
		// voucher only.
		final List<PayVoucher> payVoucherSingleList = new ArrayList<PayVoucher>(1);
		//是否签章并发送
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		for(final PayVoucher pp : payList){
			boolean sendabled = true;
			// Vouchers flagged by batchPayVoucherValidate2EVoucher are skipped, and their message
			// still counts as a failure, so the method ends by throwing.
			if(pp.isError()) {
				errorMsg.append("【" + pp.getPay_voucher_code() + "】" + pp.getErrorMessage());
				continue;
			}
			List<PayRequest> detailList = new ArrayList<>();
			//查询明细
			for(Billable bill :  pp.getDetails())
				detailList.add((PayRequest)bill);
			final PayVoucher p = pp;
			final List<PayRequest> reqList = detailList;
			try{
				//启动小事务，用于转账、更新实拨信息等操作
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						//根据参数判断哪些日期的凭证是禁止转账的
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay", p.getAdmdiv_code());
						// Zero turns the age check off, and a negative value is rejected. For
						// example, with 3 days configured, a voucher dated 5 days ago fails.
						if(condrolDays < 0) {
							throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}else if(condrolDays > 0) {
							int day = DateTimeUtils.daysBetween(p.getVou_date(), DateTimeUtils.TransLogDateTime());
							if(day > condrolDays)
							throw new PbException("有凭证超过[" + condrolDays + "]天未支付，请重新选择支付数据！");
						}
						// The lock is taken before the trade type is set or the workflow is
						// signalled, so the same voucher is not transferred twice at once.
						lockBillForTrans(sc, p, "business_type", 1, p.getBusiness_type());
						//正数凭证按结算方式区分现金转账与非现金转账，负数凭证为退款
						if(p.getPay_amount().signum() == 1){
							if(ElementUtil.getEleValue("SET_MODE", "现金", p.getAdmdiv_code()).equals(p.getSet_mode_code())){
								p.setTrade_type(10);
							}else{
								p.setTrade_type(0);
							}
						}else{
							p.setTrade_type(23);
						}
						TimeCalculator tc = new TimeCalculator(log);
						tc.start();
						tc.middle("+++++++++++++走工作流开始");
						payVoucherSingleList.clear();
						payVoucherSingleList.add(p);
						//走工作流
						if(p.getTask_id() <= 0)
							workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", payVoucherSingleList, false);
						workflow.signalProcessInstance(sc, payVoucherSingleList, 2, "转账");
						//如果不是直接支付,更新额度
						String directPay = PbParameters.getStringParameter("pb.directpaytypecode", p.getAdmdiv_code());
						// Quota is used only by positive vouchers whose pay type code does not
						// start with the direct-pay prefix.
						if(p.getPay_amount().signum() == 1 && !(p.getPay_type_code().startsWith(directPay))){
							balanceService.payRequestsEntrance(sc, reqList, false);
						}
						tc.middle("+++++++++++++走工作流耗时:");
	 					total.middle("+++++++++++调用银行核心系统转账开始");
	 					Integer isBHJPay = PbParameters.getIntParameter("pb.trans.isBHJPay");
	 					controlBHJ(sc, p, isBHJPay, p.getTrade_type());
	 					TransReturnDTO transResult = null;
	 					//是否直接调用核心转账
	 					if(isTrans){
	 						//负数凭证在参数为0时走手工处理
	 						int refPay = PbParameters.getIntParameter("pb.ref.payTrans");
	 						// When isTrans is true, negative vouchers still go to manual handling
	 						// if pb.ref.payTrans is 0, and they get manual_trans_flag set, which
	 						// is one of the fields written back later.
	 						if(p.getPay_amount().signum() == -1 && refPay == 0) {
	 							transResult = transService.manTrans(sc,p);
	 							p.setManual_trans_flag(1);
	 						} else
	 							transResult =  transService.payTrans(sc, p);
	 					}else{
	 						//调用手工处理表
	 						transResult =  transService.manTrans(sc, p);	
	 						p.setManual_trans_flag(1);
	 					}
	 					total.middle("+++++++++++调用银行核心系统转账耗时：");
	 					// Only a result status of 0 counts as success. Any other status ends up as
	 					// a PbTransException, so the catch below records the return reason.
	 					if (null != transResult && transResult.getResStatus() == 0) {
	 						//成功之后更新凭证和明细上的字段
	 						Timestamp nowTime = DateTimeUtils.nowDatetime();
	 						p.setBusiness_type(1);
	 						if(null != p.getSet_mode_name() && !p.getSet_mode_name().contains("现金")){
	 							// The xPayAmt is set only for non-cash settlement and only when a
	 							// settlement mode name exists.
	 							p.setXPayAmt(p.getPay_amount());
	 						}
	 						p.setPay_date(nowTime);
	 						p.setPayDate(PbUtil.getCurrDate());
	 						p.setTrans_succ_flag(1);
	 						p.setTrans_res_msg("转账成功");
	 						List<String> updateFileList = new ArrayList<String>();
	 						updateFileList.add("pay_date");
	 						updateFileList.add("payDate");
	 						updateFileList.add("business_type");
	 						updateFileList.add("task_id");
	 						updateFileList.add("trans_res_msg");
	 						updateFileList.add("trans_succ_flag");
	 						updateFileList.add("agent_business_no");//核心业务流水号
	 						updateFileList.add("accthost_seqid");//核心系统流水号
	 						updateFileList.add("last_ver");
	 						updateFileList.add("pay_amount");
	 						updateFileList.add("payee_account_name");
	 						updateFileList.add("payee_account_no");
	 						updateFileList.add("payee_account_bank");//收款银行
	 						updateFileList.add("payee_account_bank_no");//行号
	 						updateFileList.add("majorUserCode");
	 						updateFileList.add("cash_no");//流水号
	 						updateFileList.add("tellerCode");//终端号
	 						updateFileList.add("cashTransFlag");//标志
	 						updateFileList.add("cntrl_spcl_fund_bdgtdocno");
	 						updateFileList.add("local_sepr_bdgtdocno");
	 						updateFileList.add("fund_src");//来源信息
	 						//更新专项资金名称信息
	 						updateFileList.add("spcl_type_name");
	 						updateFileList.add("spcl_type_code");
	 						//手工转账
	 						updateFileList.add("manual_trans_flag");
	 						
	 						// Only the fields listed are written back. A new voucher field changed
	 						// on success must be added here, or it will not be saved.
	 						billEngine.updateBill(sc, updateFileList, payVoucherSingleList, false);
	 						
	 						// The core serial number and settlement mode are copied from the
	 						// voucher onto every detail so that the details match the voucher they
	 						// were paid under.
	 						PbUtil.batchSetValue(reqList, "agent_business_no", p.getAgent_business_no());
	 						PbUtil.batchSetValue(reqList, "set_mode_code", p.getSet_mode_code());
	 						PbUtil.batchSetValue(reqList, "set_mode_name", p.getSet_mode_name());
	 						//设置明细的支付日期
	 						for (PayRequest temp : reqList) {
	 							temp.setPay_date(nowTime);
	 						}
	 						
	 						List<String> detailUpdateListList = new ArrayList<String>();
	 						detailUpdateListList.add("pay_date");
	 						detailUpdateListList.add("agent_business_no");
	 						detailUpdateListList.add("set_mode_code");
	 						detailUpdateListList.add("set_mode_name");
	 						detailUpdateListList.add("pay_amount");
	 						billEngine.updateBill(sc, detailUpdateListList, reqList, false);
	 						tc.stop();
	 					}else{
	 						log.error("转账失败,核心返回消息：" + transResult.getResMsg());
	 						throw new PbTransException(transResult.getResMsg());
	 					}
					}
				});
			}catch(PbTransUnKnownException e) {
				sendabled = false;
				p.setReturn_reason(e.getMessage());
				p.setBusiness_type(-1);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("agent_business_no");
				updateFileList.add("business_type");
				updateField(sc, p, updateFileList);
				log.error(e);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e.getMessage());
			}catch(PbTransException e1){
				sendabled = false;
				p.setReturn_reason(e1.getMessage());
				p.setBusiness_type(-1);
				List<String> updateFileList = new ArrayList<String>();
				updateFileList.add("return_reason");
				updateFileList.add("agent_business_no");
				updateFileList.add("business_type");
				updateField(sc, p, updateFileList);
				log.error(e1);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e1.getMessage());
			}catch (WorkflowException we) {
				sendabled = false;
				log.error("转账失败：原因：" + we.getMessage(),we);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + we.getMessage());
				
			}catch (Exception e) {
				sendabled = false;
				log.error("转账失败：原因：" + e.getMessage(),e);
				errorMsg.append("【" + p.getPay_voucher_code() + "】" + e.getMessage());
				
			}
			// Sign-and-send runs in its own transaction and only after a transfer succeeds with a
			// positive amount. If it fails, the message says the transfer already succeeded.
			if(isSend == 1 && sendabled && p.getPay_amount().signum()>0 ){
				try{
					//启动小事务 签章发送
					smallTrans.newTransExecute( new ISmallTransService() {
						
						@Override
						public void doExecute() throws Exception {
							signAndSendPayVoucherByNoFlow(sc, payVoucherSingleList, 1);
						}
					});
				}catch (Exception e) {
					errorMsg.append("【" + p.getPay_voucher_code() + "】转账成功，" + e.getMessage() );
					log.error("签章异常", e);
				}
			}
		}
		log.debug("转账完成");
		total.stop();
		// Any failure in the batch makes the whole call throw, with one message that lists each
		// failing voucher code. If nothing failed, an empty string is returned.
		if(errorMsg.length() > 0){
			excetionMsg.append("存在转账失败的数据，凭证" + errorMsg.toString());
			throw new Exception(excetionMsg.toString());
		}
		return excetionMsg.toString();
	}
	
}
