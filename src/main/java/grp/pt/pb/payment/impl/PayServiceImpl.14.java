package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.MyThreadPoolExecutor;
import grp.pt.pb.officialcard.OfficalCardConsumer;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.officialcard.abc.AutoImportOfficalCardConsumerJop;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.core.WorkflowException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
	
	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	/**
	 * 资金管理
	 */
	private BalanceService balanceService = null;
	/**
	 * 工作流引擎
	 */
	private IWorkflowRunService workflow = null;
	/**
	 * 凭证业务Service
	 */
	private IBaseBizService baseBizService;
	
	private ISmalTrans smallTrans;
	
	private ITransService transService;

	private BillEngine billEngine;
	
	private PayCommonService payCommonService;
	
	@Override
	public void checkResultVoucher(Session sc, String voucherNo, String admdivCode, int result, String remark) throws Exception {
		ConditionObj obj = new ConditionObj();
		obj.and("pay_voucher_code", "=", voucherNo, null);
		obj.and("admdiv_code", "=", admdivCode, null);
		obj.and("vt_code", "=", "8202", null);
		List<PayVoucher> vouList = loadPayVoucherByObj(sc, obj);
		// Exactly one 8202 voucher must match the code and division; zero or several matches abort
		// before any field is changed.
		if (vouList.size() != 1) {
			String errMsg = "查询人工质疑凭证异常,加载人工质疑数据为 "+vouList.size() +"条";
			log.info(errMsg);
			throw new Exception(errMsg);
		}
		
		PbUtil.batchSetValue(vouList, "fin_feedback_status", result);
		PbUtil.batchSetValue(vouList, "remark", remark);
		
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("fin_feedback_status");
		updateFields.add("remark");
		updateFields.add("is_valid");
		// The update list always includes is_valid. For result 1 it is written back unchanged, for
		// result 0 it is set to 0, and any other result writes nothing, although the log still
		// reports success.
		if(result == 1) {
			updateField(sc, vouList.get(0), updateFields);
		} else if(result == 0) {
			PbUtil.batchSetValue(vouList, "is_valid", 0);
			updateField(sc, vouList.get(0), updateFields);
		} 
		log.info("人工质疑凭证号：" + voucherNo + "处理成功");
	}

	@Override
	public void deleteRefundVouchers(Session sc, List<PayVoucher> payVoucherList) {
		if(ListUtils.isEmpty(payVoucherList)) {
			return ;
		}
		try {
			List<String> updateFields;
			//根据payVoucherList获取详细信息
			List<PayRequest> requestList = new ArrayList<PayRequest>();
			long[] ids = BillUtils.getBillIds(payVoucherList);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
			//根据原请求ID 查找原凭证数据
			long detailTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
			int lenth = requestList.size();
			long[] ori_Req_ids = new long[lenth];
			for (int i = 0; i < lenth; i++) {
				PayRequest req = requestList.get(i);
				ori_Req_ids[i] = req.getOri_request_id();
			}
			List<PayRequest> ori_Reqs = (List<PayRequest>) billEngine.loadBillByIds(sc, detailTypeId, NumberUtil.toObjectList(ori_Req_ids));
			// The original voucher is taken from the first original request only, so every refund
			// request in the list is expected to point into that one voucher.
			PayVoucher ori_voucher = (PayVoucher)billEngine.loadBillById(sc, billTypeId, ori_Reqs.get(0).getPay_voucher_id());
			Map<Long, PayRequest> oriReqIndex = new HashMap<Long, PayRequest>();
			for(PayRequest req : ori_Reqs){
				oriReqIndex.put(req.getPay_request_id(), req);
			}
			//修改原凭证及原请求累计退款金额
			BigDecimal totalAmount = BigDecimal.ZERO;
			PayRequest oriReq;
			// Each refund amount is added onto its own original request and onto the voucher
			// total. For example, refunds of 30 and 20 on requests that already hold 10 and 0
			// become 40 and 20, and the original voucher's refund amount grows by 50.
			for (PayRequest refundReq : requestList) {
				totalAmount = totalAmount.add(refundReq.getPay_amount());
				oriReq = oriReqIndex.get(refundReq.getOri_request_id());
				oriReq.setPay_refund_amount(oriReq.getPay_refund_amount().add(refundReq.getPay_amount()));
			}
			ori_voucher.setPay_refund_amount(ori_voucher.getPay_refund_amount().add(totalAmount));
			// The refund type is reset to 0 only when the accumulated refund amount on the
			// original voucher ends at exactly zero.
			if(ori_voucher.getPay_refund_amount().signum()==0) {
				ori_voucher.setRefund_type(0);
			}
			List<PayVoucher> ori_vouchers = new ArrayList<>();
			ori_vouchers.add(ori_voucher);
			
			updateFields = new ArrayList<String>();
			updateFields.add("last_ver");
			updateFields.add("pay_refund_amount");
			List<String> updateOriVoucherField = new ArrayList<String>();
			updateOriVoucherField.add("pay_refund_amount");
			updateOriVoucherField.add("refund_type");
			// The originals are rewritten before the refund voucher and its requests are deleted.
			// Any failure is rethrown as a RuntimeException carrying the original message.
			billEngine.updateBill(sc, updateOriVoucherField, ori_vouchers, false);//修改原凭证的累计退款金额
			billEngine.updateBill(sc, updateFields, ori_Reqs, false);  //修改原请求的累计退款金额

			billEngine.deleteBill(sc, payVoucherList);
			billEngine.deleteBill(sc, requestList);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException("删除凭证失败 ,原因 :"+e.getMessage());
		}	
	}

	@Override
	public String signAndSendAllPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
		// This is a StringBuffer because the worker threads append to it concurrently.
		StringBuffer errorMsg = new StringBuffer();
		try {
			log.info("批量签章发送的总笔数为------"+payVoucherList.size());
			if(ListUtils.isEmpty(payVoucherList)){
				throw new Exception("没有可以签章的数据");
			}
			Map<String, List<PayVoucher>> hashMap = new HashMap<String, List<PayVoucher>>();
			for(PayVoucher p:payVoucherList){
				// Vouchers are grouped by business type, voucher type and paying account, joined
				// as one string, so each package sent holds only one such combination.
				String key=p.getBusiness_type()+p.getVt_code()+p.getPay_account_no();
				if(ListUtils.isEmpty(hashMap.get(key))){
					List<PayVoucher> tempList=new ArrayList<PayVoucher>();
					tempList.add(p);
					hashMap.put(key, tempList);
				}else{
					hashMap.get(key).add(p);
				}
			}

			Map<String, List<PayVoucher>> hashMap1 = new HashMap<String, List<PayVoucher>>();
			for(String s:hashMap.keySet()){
				List<PayVoucher> tmpList=new ArrayList<PayVoucher>();
				List<PayVoucher> tmpList2=new ArrayList<PayVoucher>();
				tmpList=hashMap.get(s);
				PayVoucher p=tmpList.get(0);
				String key=p.getBusiness_type()+p.getVt_code()+p.getPay_account_no();
				int count=0;
				// Groups over 20 are split into packages of 20 under the keys key0, key1 and so
				// on. For example, 45 vouchers give count 3 and the slices [0,20), [20,40) and
				// [40,45). At i = count-2 the next end grows by the remainder 5 instead of 20.
				if(tmpList.size()>20){
					if(tmpList.size()%20>0){
						count=tmpList.size()/20+1;
					}else{
						count=tmpList.size()/20;
					}

					//按20条一组拆分，最后一组放余下不足20条的数据
					int scount=count-2;
					int fromIndex=0;
					int toIndex=20;
					for(int i=0;i<count;i++){
						// subList returns views of tmpList, not copies.
						tmpList2=tmpList.subList(fromIndex,toIndex );
						hashMap1.put(key+i, tmpList2);
						fromIndex+=20;
						int acount=tmpList.size()%20;
						if(scount==i && acount>0){
							toIndex+=acount;
						}else{
							toIndex+=20;
						}
					}
				}else{
					// Groups of 20 or fewer keep the plain key. A split group's keys carry a
					// numeric suffix, so the two kinds never share a key.
					hashMap1.put(key, tmpList);
				}
			}
			TimeCalculator tc = new TimeCalculator(log);
			tc.start();
			
			// The queue is unbounded, so tasks are queued rather than discarded by the
			// DiscardOldest policy.
			MyThreadPoolExecutor transPool = new MyThreadPoolExecutor(4, 6, 0, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
			for(String list:hashMap1.keySet()){
				List<PayVoucher> payList=hashMap1.get(list);
				transPool.execute(new Runnable(){
					@Override
					public void run() {
						try {
							// Each package signs and sends in its own transaction. A failed
							// package is recorded in errorMsg and does not stop the others.
							smallTrans.newTransExecute(new ISmallTransService() {
								@Override
								public void doExecute() throws Exception {
									log.info("付款账号为"+payList.get(0).getPay_account_no()+"数量为"+payList.size()+"笔数据打成一个包批量签章发送");
									signAndSendPayVoucherByNoFlow(sc, payList,  1);
								}
							});
						} catch (PbException e) {
							e.printStackTrace();
							errorMsg.append("付款账号为"+payList.get(0).getPay_account_no()+"数量为"+payList.size()+
									"笔数据签章批量签章失败原因："+e.getMessage());
						} catch (Exception e){
							e.printStackTrace();
							errorMsg.append("数据签章批量签章失败原因："+e.getMessage());
						}
					}
				});
			}
			transPool.lock();
			System.out.println("执行完了签章发送批量");
			tc.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorMsg.toString();
	}

	@Override
	public void impCardConsumerInfo(String consumerDate) throws Exception {
		AutoImportOfficalCardConsumerJop importOfficalCard = new AutoImportOfficalCardConsumerJop();
		try {
			Map<String, List<OfficalCardConsumerDetail>> consumerMap = importOfficalCard
					.parserConsumerFils(consumerDate);// 获取解析后的消费明细内容
			// An empty parse result is an error, so no transaction is opened for a date without
			// card detail files.
			if (consumerMap.isEmpty()) {
				throw new CommonException("当前日期" + consumerDate + "没有获取公务卡明细文件内容");
			}
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					List<OfficalCardConsumer> consumers = AutoImportOfficalCardConsumerJop
							.saveConsumers(consumerMap);// 存储解析后的消费明细
					// Sending to finance happens in the same transaction as saving, and only when
					// something was saved.
					if (ListUtils.isNotEmpty(consumers)) {
						AutoImportOfficalCardConsumerJop.consumerSendTofin(consumers);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommonException("公务卡消费明细推送失败："+e.getMessage());
		}
	}

	@Override
	public String transferAndVerifyForABC(Session sc,List<PayVoucher> payList,PayVoucher sumPayVoucher) throws Exception {
		checkTransferVouchers(sc, payList);	//校验
		StringBuffer excetionMsg = new StringBuffer(100);	
		int size = payList.size();
		long[] ids = new long[size];	//凭证ids
		//*******************************************************
		//为打印日志准备的代码
		StringBuilder sb = new StringBuilder("支票号：[" + sumPayVoucher.getCheckNo()  + "]"+" 所包含的凭证：[");
		for(int i = 0; i < size; i++) {
			PayVoucher payVoucher = payList.get(i);
			ids[i] = payVoucher.getPay_voucher_id();
			sb.append(payVoucher.getPay_voucher_code());
			if(i<size-1) {
				sb.append(",");
			} else {
				sb.append("] ");
			}
		}
		final String vouchersInfo = sb.toString();
		//*******************************************************
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);  //获取请求信息
		PbUtil.setBillDetails(payList,requests,"pay_voucher_id");  //设置凭证明细
		StringBuffer errorMsg = new StringBuffer(100);  
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++转账核销开始");
		List<String> billUpdateFileList4ABC = getBillUpdateFileList4ABC();
		List<String> detailUpdateFileList = getDetailUpdateFileList();
		//标识发送回人行的开关
		int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
		//用来判断可不可以发起业务回执的标识
		//防止转账核销失败的情况下也更改PayVoucher状态
		final boolean[] sendabled = new boolean[] {true};
		//当前日期
		sumPayVoucher.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		
		//转账核销逻辑
		final PayVoucher p = sumPayVoucher;
		final List<PayVoucher> pList = payList;
		final List<PayRequest> reqList = requests;
		try {
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					//设置交易类型
					p.setTrade_type(p.getPay_amount().signum() == 1 ? 0 : 23);
					TimeCalculator tc = new TimeCalculator(log);
					tc.start();
					tc.middle("+++++++++++++走工作流开始");
					// Only the first voucher's task id is checked, and a process instance is
					// created for the whole list when it is not positive.
					if (pList.get(0).getTask_id()<=0) {
						//创建流程
						workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", pList, false);
					}
					//设置凭证状态已支付
					workflow.signalProcessInstance(sc, pList, 2, "支票支付");
					String directPay = PbParameters.getStringParameter("pb.directpaytypecode", p.getAdmdiv_code());
					// Request balances are updated only for positive amounts whose pay type does
					// not start with the direct-pay code of the sum voucher's division.
					if(p.getPay_amount().signum() == 1 && !p.getPay_type_code().startsWith(directPay)) {	//凭证金额大于0
						//更新请求余额
						balanceService.payRequestsEntrance(sc, reqList, false);
					} 
					tc.middle("+++++++++++++走工作流耗时:");
					total.middle("+++++++++++调用银行核心系统转账开始");
					TransReturnDTO transResult = null;
					//账务支付
					log.info(vouchersInfo + " 开始支付");
					transResult = transService.payTrans(sc, p);  
					total.middle("+++++++++++调用银行核心系统转账耗时：");
					
					// Statuses are written only when the core returns status 0. Otherwise a
					// PbTransException rolls back the workflow and balance changes made in this
					// transaction.
					if(transResult != null && transResult.getResStatus() == 0) {
						Timestamp nowTime = DateTimeUtils.nowDatetime();	//获取系统当前时间
						for(PayVoucher v : pList) {
							v.setBusiness_type(1);
							v.setTrans_succ_flag(1);
							v.setTrans_pay_status_des("支付成功");
							v.setVoucherFlag(1);
							v.setTrans_res_msg("支付成功");
							v.setAccthost_seqid(transResult.getBankTransId());
							v.setPay_date(nowTime);
							v.setPayDate(PbUtil.getCurrDate());
							v.setTransId(p.getTransId());	//给凭证设置流水号
						}
						billEngine.updateBill(sc, billUpdateFileList4ABC, pList, false); 	//修改凭证状态为已支付
						
						for(PayRequest temp : reqList) {
							temp.setPay_date(nowTime);
							temp.setAgent_business_no(p.getAgent_business_no());
							temp.setTrans_succ_flag(1);
							temp.setTrans_pay_status_des("支付成功");
							temp.setTrans_res_msg("支付成功");
						}
						
						billEngine.updateBill(sc, detailUpdateFileList, reqList, false);
						tc.stop();
					} else {
						log.error("转账核销失败,核心返回消息："+transResult.getResMsg());
						throw new PbTransException(transResult.getResMsg());
					}
				}
			});
		} catch (PbTransException e) {	//更新凭证状态
			// After a core rejection the reason is kept on every voucher in memory, but only the
			// summary voucher p is written with these fields.
			sendabled[0] = false;
			log.error("转账核销失败", e);
			errorMsg.append(e.getMessage());
			for(PayVoucher v : pList) {
				v.setBusiness_type(-1);
				v.setReturn_reason(e.getMessage());
			}
			List<String> updateFileList = new ArrayList<>();
			updateFileList.add("return_reason");
			updateFileList.add("agent_business_no");
			updateFileList.add("business_type");
			updateField(sc, p, updateFileList);
		} catch (WorkflowException we) {
			sendabled[0] = false;
			String errorInfo = vouchersInfo + "转账核销失败：原因：" + we.getMessage();
			log.error("转账失败：原因：" + we.getMessage(), we);
			errorMsg.append(errorInfo);
		} catch (Exception e) {
			sendabled[0] = false;
			String errorInfo = vouchersInfo + "转账核销失败：原因：" + e.getMessage();
			log.error(e);
			errorMsg.append(errorInfo);
		}
		// Sending back runs only when pb.isSendPayVoucher is 1 and the transfer transaction
		// succeeded. Setting send_flag and signing share one transaction, so a signing failure
		// also undoes send_flag.
		if(isSend == 1 && sendabled[0]){
			try {
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						List<String> updateFileList = new ArrayList<>();
						PbUtil.batchSetValue(pList, "send_flag",  "1");
						updateFileList.add("send_flag");
						billEngine.updateBill(sc, updateFileList, pList, false);
						String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
						try {	//电子凭证签章并且发送
							baseBizService.signAndSend2EVoucher(sc, decOrgType,1, pList);
						} catch (Exception e) {
							log.error("凭证签章失败", e);
							throw new PbException("签章异常:"+e.getMessage()+"!");
						}
					}
				});
			} catch (Exception e) {
				// The transfer has already committed at this point, so the message states the
				// transfer succeeded before giving the signing error.
				errorMsg.append("【"+ pList.get(0).getPay_voucher_code() + "】转账成功，");
				errorMsg.append(e.getMessage() +";");
				log.error("签章异常", e);
			}
		}
		total.stop();
		if(errorMsg.length() > 0) {
			// The final character of the collected message is dropped, which is meant to be the
			// trailing ";" added by the signing branch.
			excetionMsg.append("操作失败，凭证").append(errorMsg.substring(0, errorMsg.length() - 1));
		}
		log.debug("转账核销完成");
		return excetionMsg.toString();
	}

}
