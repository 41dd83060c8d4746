package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
	private static Logger log = org.apache.log4j.Logger.getLogger(PayServiceImpl.class);
	
	private IWorkflowRunService workflow = null;

	private ISmalTrans smallTrans;
	private ITransService transService;
	private BillEngine billEngine;
	private IPbLogService logService;
	
	private PayCommonService payCommonService;

	private void updateTradeResMsg(Session sc, final PayVoucher payVoucher) {
		try {
			// This runs in its own small transaction, and any failure is only printed. A failed
			// message update never reaches the caller.
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					List<String> updateFileList = new ArrayList<String>();
					updateFileList.add("trans_res_msg");
					updateFileList.add("agent_business_no");
					updateFileList.add("business_type");
					List<PayVoucher> pvList = new ArrayList<>();
					pvList.add(payVoucher);
					billEngine.updateBill(sc,
							updateFileList, pvList
							, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 放入凭证提出意见
	private void addAuditSuggestion(Session sc, List<? extends Billable> bills, String auditRemark) {
		// Three fields are listed, so the initial capacity of 2 only affects the starting size of
		// the list.
		List<String> fieldNames = new ArrayList<String>(2);
		fieldNames.add("audit_remark");
		fieldNames.add("voucherFlag");
		fieldNames.add("last_ver");
		for (Billable bill : bills) {
			bill.setAuditRemark(auditRemark);
		}
		billEngine.updateBill(sc, fieldNames,
				bills, false);
	}

	// 流程流转
	@Override
	public void submitVoucher(Session sc, List<PayVoucher> payVoucherList, String auditRemark) {
		if (ListUtils.isEmpty(payVoucherList))
			return;

		// The workflow is signalled before the fields are set, so task_id comes from the signal
		// and is written along with the other fields.
		workflow.signalProcessInstance(sc, payVoucherList, 2, auditRemark);
		for (PayVoucher voucher : payVoucherList) {
			voucher.setCreate_user_id(sc.getUserId());
			voucher.setCreate_user_name(sc.getUserName());
			voucher.setCreate_user_code(sc.getUserCode());
			voucher.setAuditRemark(auditRemark);
			voucher.setBusiness_type(0);
			voucher.setAudit_user_code(sc.getUserCode());
		}

		List<String> updateFields = new ArrayList<String>(4);
		updateFields.add("task_id");
		updateFields.add("audit_remark");
		updateFields.add("last_ver");
		updateFields.add("audit_user_code");
		updateFields.add("payee_account_bank_no");
		updateFields.add("payee_account_bank");
		updateFields.add("pb_set_mode_code");
		updateFields.add("pb_set_mode_name");
		// 添加业务单位和券商相关信息的更新
		updateFields.add("create_user_id");
		updateFields.add("create_user_name");
		updateFields.add("create_user_code");
		updateFields.add("city_code");
		updateFields.add("business_type");
		updateFields.add("add_word");

		billEngine.updateBill(sc, updateFields,
				payVoucherList, false);
	}

	// 流程流转 任务管理执行退回上岗
	@Override
	@SuppressWarnings("unchecked")
	public void unsubmitVoucher(Session sc, List<PayVoucher> payVoucherList, String auditRemark) throws Exception {
		if (ListUtils.isEmpty(payVoucherList))
			return;
		// 支付成功或者不确认的单据不允许退回
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 凭证对应的申请
		long[] ids = BillUtils.getBillIds(payVoucherList);
		List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");

		StringBuffer codes = new StringBuffer();
		for (int j = 0 ; j < payVoucherList.size() ; j++) {
			boolean flag = false;
			PayVoucher p = payVoucherList.get(j);
			// Only vouchers with business_type -1 or trans_succ_flag 2 or 3 need a live
			// transaction query before they can be sent back.
			if (p.getBusiness_type() == -1 
					|| p.getTrans_succ_flag() == 3 
					|| p.getTrans_succ_flag() == 2) {
				// 查询该凭证交易的状态
				TransReturnDTO transReturn = transService.queryTrans(sc, p);
				int i;
				// When the query returns nothing, the status is treated as 1, which does not block
				// the send-back.
				if (transReturn == null) {
					i = 1;
				} else {
					i = transReturn.getResStatus();
				}
				// Statuses 0, 3 and -1 block the send-back. Every blocked code is collected first,
				// so one exception lists them all.
				if ( 0 == i || 3 == i || -1 == i) {
					codes.append(p.getCode()).append(",");
				}
			}
		}
		
		if (StringUtil.isNotEmpty(codes.toString())) {
			int length = codes.toString().length();
			// This drops the trailing comma added after the last code.
			String noStr = codes.toString().substring(0, length - 1);
			throw new CommonException("", "凭证：" +  noStr+ "已支付成功或不确认，无法退回上岗！");
		}

		// The workflow signal happens only after every voucher has passed the check, so a single
		// blocked voucher leaves the whole batch unchanged.
		workflow.signalProcessInstance(sc, payVoucherList, 3, "退回上岗");
		for (PayVoucher voucher : payVoucherList) {
			voucher.setAuditRemark(auditRemark);
			voucher.setReturn_reason(auditRemark);
			voucher.setBatchreq_status(0);
			// 退款标志
			voucher.setRepayment_flag(0);
		}
		List<String> updateFields = new ArrayList<String>(3);
		updateFields.add("task_id");
		updateFields.add("audit_remark");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		// 退回后批量状态重置为新建
		updateFields.add("batchreq_status");
		updateFields.add("repayment_flag");

		billEngine.updateBill(sc, updateFields,
				payVoucherList, false);
	}

	/**
	 * 根据单据编码字段的取值查找对应单据的ID
	 * @param: codes
	 * @param: codeName
	 * @param: billTypeId
	 * @return: long[]
	 */
	@Override
	public long[] bankChageCodeToIds(Session sc, List<String> codes, String codeName, long billTypeId){
		// Each code becomes one value of a single IN condition. Bills come back without a rights
		// check, and in whatever order the engine returns them.
		NormalCaculate.listCaculate(codes, "");
		In in = new In(new Field(codeName));
		for (String code : codes) {
			in.addValue(code);
		}	

		List<Billable> bills = (List<Billable>) billEngine.loadBillByBillTypeWithoutRight(sc, billTypeId, null, new Where().addLogic(in), null, null);
		
		int lenth = bills.size();
		long[] ids = new long[lenth];
		for (int i = 0; i< lenth; i++) {
			ids[i] = bills.get(i).getId();
		}
		
		return ids;
	}
	
	
	/**
	 * 录入退款通知书
	 * 录入退款信息并启动退款业务流程
	 * 1. 生成退款凭证(退款信息)
	 * 2. 启动流程
	 */
	@Override
	public List<PayVoucher> inputRefundVoucher(Session sc, RrefundVoucherDTO rvDto) throws Exception{
		//退款通知保存的主体凭证
		PayVoucher refundPayVoucher = createRefundVoucher(sc, rvDto);
		List<PayVoucher> pvl = new ArrayList<PayVoucher>();
		pvl.add(refundPayVoucher);
		//启动退款业务流程
		workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", pvl, false);
		//保存凭证和申请
		try {
			billEngine.saveBill(sc, refundPayVoucher);
			payCommonService.setBillId4Details(pvl);
			billEngine.saveBills(sc, refundPayVoucher.getDetails());
		} catch (Exception e) {
			log.error("", e);
			throw new PbException("退款通知书保存异常：" + e.getMessage());
		}
		
		logService.saveTaskLogInfo(sc, pvl, "录入");
		
		return pvl;
	}

	/**
	 * createRefundVoucher:生成退款通知书.
	 *
	 * @param sc
	 * @param rvDto
	 * @return
	 */
	@Override
	public PayVoucher createRefundVoucher(Session sc, RrefundVoucherDTO rvDto) {
		long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
		long payReqBTid = Parameters.getLongParameter("pay.billtype.payrequest");

		List<PayRequest> refRequestList = null;
		String ori_voucher_code = "" ;
		if(rvDto.isBillRef()){
			// For a voucher-linked refund, every request of the original voucher is refunded in
			// full, and its own pay amount becomes the refund amount.
			refRequestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{rvDto.getPayId()}, null);
			PayVoucher payvoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, rvDto.getPayId());
			ori_voucher_code = payvoucher.getPay_voucher_code() ; 
			payvoucher.setPay_refund_amount(payvoucher.getPay_amount());
			for(PayRequest request : refRequestList){
				request.setPay_account_no(payvoucher.getPay_account_no());
				request.setPay_refund_amount(request.getPay_amount());
				request.setRemark(rvDto.getRefReason());
				request.setOri_pay_voucher_code(payvoucher.getPay_voucher_code());
			}
			
		}
		else{
			PayRequest request = (PayRequest) billEngine.loadBillById(sc, payReqBTid, rvDto.getPayId());
			
			PayVoucher payvoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, request.getPay_voucher_id());
			ori_voucher_code = request.getStr_pay_request_id() ; 
			
			// For a request-linked refund, the amount entered by the user replaces both the refund
			// amount and the pay amount.
			request.setPay_refund_amount(rvDto.getRefAmount());
			request.setPay_amount(rvDto.getRefAmount());
			request.setPay_account_no(payvoucher.getPay_account_no());
			request.setRemark(rvDto.getRefReason());
			request.setPay_account_no(payvoucher.getPay_account_no());
			
			refRequestList = new ArrayList<PayRequest>();
			refRequestList.add(request);
		}
		
		List<PayRequest> oriRequestList = new ArrayList<PayRequest>();
		for(PayRequest refRequest: refRequestList){
			BigDecimal refundAmount = refRequest.getPay_refund_amount();
			// A null or zero refund amount stops the whole refund before any request is changed.
			if(refundAmount == null || refundAmount.compareTo(NumberUtil.BIG_DECIMAL_ZERO) == 0)
				throw new RuntimeException("退款金额不能为0");
			//退款金额需要转取负，在进行冲减之前
			if(refundAmount.signum() >0)
				refundAmount = refundAmount.negate();
			
			// 该oriReq 为退款的 原申请 
			PayRequest oriReq = (PayRequest) billEngine.loadBillById(sc, payReqBTid, refRequest.getPay_request_id());
			
			if (oriReq == null) {
				throw new RuntimeException("没有查询到原申请，请重新确认录入数据！");
			}
			
			BigDecimal oriRefundAmount = oriReq.getPay_refund_amount();
			if(oriRefundAmount != null){
				// Refund amounts are negative at this point, so subtracting one adds its size to
				// the refund total so far. Example: 30 refunded before, -50 now, pay 70:
				// 30+50-70=10>0, so it is rejected.
				if(oriRefundAmount.subtract(refundAmount).subtract(oriReq.getPay_amount()).compareTo(NumberUtil.BIG_DECIMAL_ZERO) > 0)
					throw new RuntimeException("退款总金额不能大于支付金额");
				oriReq.setPay_refund_amount(oriRefundAmount.subtract(refundAmount));
			}
			else{
				// On a first refund, the negative amount plus the payment must not drop below
				// zero. Example: -80 + 70 = -10 is rejected, while -70 + 70 = 0 passes.
				if(refundAmount.add(oriReq.getPay_amount()).compareTo(NumberUtil.BIG_DECIMAL_ZERO) < 0)
					throw new RuntimeException("退款金额不能大于支付金额");
				// The original request stores the refund total as a positive number, while the
				// refund request keeps the negative amount.
				oriReq.setPay_refund_amount(refundAmount.abs());
			}
			oriRequestList.add(oriReq);
			// 将申请转为退款申请：记录原申请信息并生成新的申请号
			refRequest.setOri_request_id(refRequest.getPay_request_id());
			
			refRequest.setOri_clear_voucher_date(StringUtil.isEmpty(refRequest.getClear_voucher_date())? PbUtil.getCurrDate() : refRequest.getClear_voucher_date());
			refRequest.setOri_trano(getTipsTraNo(sc));

			// A new id replaces the request id, and the old one has already been copied to
			// ori_request_id. Changing this order would lose the link to the original request.
			refRequest.setPay_request_id(IdGen.genNumId());
			refRequest.setStr_pay_request_id(String.valueOf(refRequest.getPay_request_id()));
			refRequest.setPay_amount(refundAmount);
			refRequest.setPay_refund_amount(null);
			refRequest.setClear_date(null);
			refRequest.setBill_type_id(payReqBTid);
			
			refRequest.setOri_pay_voucher_code(refRequest.getPay_voucher_code());
			refRequest.setPay_date(null);
			refRequest.setPay_clear_voucher_id(0L);
			refRequest.setOri_pay_clear_voucher_code(refRequest.getPay_clear_voucher_code());
			// This sets the original clear date again, without the current-date fallback above, so
			// an empty clear_voucher_date ends up stored as is.
			refRequest.setOri_clear_voucher_date(refRequest.getClear_voucher_date());
			// This overwrites the TIPS number taken from getTipsTraNo above with the request's own
			// tips_tra_no.
			refRequest.setOri_trano(refRequest.getTips_tra_no());
			refRequest.setPay_daily_id(0L);
			refRequest.setPay_daily_code(null);
			refRequest.setPay_account_note_id(0L);
			refRequest.setPay_account_note_code(null);
			refRequest.setIs_self_counter(rvDto.getIs_self_counter());
			refRequest.setIs_curyear_refund(1); //1当年退款
		}
		
		//查询零余额情况
		if("1".equals(PbParameters.getStringParameter("pb.ref.query.acctBalance"))){
			// Only the first request's account is queried, so the balance check treats every
			// request in the list as coming from that one account.
			log.info("零余额账号:" + refRequestList.get(0).getPay_account_no());
			try {
				BigDecimal acctAmt = transService.queryAcctBalance(sc, refRequestList.get(0));
				log.info("账户余额:" + acctAmt);
				BigDecimal refundMoney = new BigDecimal(0);
				for(PayRequest req : refRequestList){
					refundMoney = refundMoney.add(req.getPay_amount());
				}
				// The account balance plus the summed negative refund must not go below zero.
				// Example: balance 100 and refund -120 gives -20, which is rejected. A null
				// balance skips the check.
				if(acctAmt != null && acctAmt.add(refundMoney).compareTo(new BigDecimal(0)) < 0){
					throw new CommonException("", "账户余额：accountBalance" + acctAmt + " 退款金额 ：" + refundMoney + "，账户余额不足不能退款！");
				}
			
				
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		
		//生成退款凭证
		PayVoucher refVoucher = createRefundVoucherBill(
				sc, refRequestList, rvDto.isBillRef(),rvDto.getPayType(), rvDto.getRefReason());
		
		refVoucher.setCashTransFlag(rvDto.getCashTransFlag());
		refVoucher.setWriteoffVouNo(rvDto.getWriteoffVouNo());
		refVoucher.setWriteoffVouSeqNo(rvDto.getWriteoffVouSeqNo());
		refVoucher.setWriteoffTlId(rvDto.getWriteoffTlId());
		refVoucher.setOri_voucher_code(ori_voucher_code);
		refVoucher.setAbis_account_no(rvDto.getAbis_account_no());
		
		String refundSerialNo = rvDto.getRefundSerialNo();
		if(!StringUtil.isEmpty(refundSerialNo)){
			refVoucher.setRefundSerialNo(refundSerialNo);
			refVoucher.setAgent_business_no(seqReq(refVoucher.getVt_code()));
			refVoucher.setPay_date(Timestamp.valueOf(PbUtil.getCurrLocalDateTime()));
		}
		//去掉之前的凭款信息
		refVoucher.setPay_clear_voucher_code(null);
		refVoucher.setPay_clear_voucher_id(0L);
		refVoucher.setClear_flag(0);
		refVoucher.setClear_date(null);
		refVoucher.setPay_daily_id(0L);
		refVoucher.setPay_account_note_id(0L);
		refVoucher.setImport_flag(0);
		refVoucher.setVoucher_query_flag(0);
		refVoucher.setVoucher_status_des(null);
		refVoucher.setVoucher_status("13");
		refVoucher.setRepayment_flag(-1);
		refVoucher.setVoucherFlag(0);
		refVoucher.setIs_curyear_refund(1); 

		// 更新原申请的退款金额
		billEngine.updateBill(sc, null, oriRequestList, false);

		return refVoucher;
	}
	/**
	 * createRefundVoucherBill:(根据凭证或者申请生成生成凭证信息). <br/>
	 *
	 * @param sc 
	 * @param refRequestList 凭证申请明细
	 * @param isBillRef 是否是凭证关联退款：true:凭证关联退款，false：申请关联退款
	 * @param payType 付款类型
	 * @param refReason 凭证原因
	 * @return 新凭证
	 */
	@Override
	public PayVoucher createRefundVoucherBill(Session sc
			, List<PayRequest> refRequestList, boolean isBillRef, int payType, String refReason){
		long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
		// The first request's voucher is treated as the original voucher for the whole list.
		PayVoucher oriVoucher = (PayVoucher) billEngine.loadBillById(sc, payVoucherBTid, refRequestList.get(0).getPay_voucher_id());
		PayVoucher voucher = null;
		// The new voucher starts as a clone of the original voucher. The fields set below clear
		// what must not carry over to the refund.
		voucher = (PayVoucher)oriVoucher.clone();
		oriVoucher.setPay_refund_date(DateTimeUtils.nowDatetime());
		if(isBillRef){ //凭证关联退款，退款金额就是凭证金额
			oriVoucher.setRefund_type(2); // 1:申请关联退款  2:凭证关联退款
			oriVoucher.setPay_refund_amount(oriVoucher.getPay_amount());
			
			voucher.setRefund_type(2);
			voucher.setOri_voucher_id(voucher.getId());
			voucher.setOri_pay_voucher_code(voucher.getPay_voucher_code());
			voucher.setOri_pay_amount(voucher.getPay_amount());
		}else{
			oriVoucher.setRefund_type(1); // 1:申请关联退款  2:凭证关联退款
			long payReqBTid = Parameters.getLongParameter("pay.billtype.payrequest");
			PayRequest request = (PayRequest) billEngine.loadBillById(sc, payReqBTid, refRequestList.get(0).getOri_request_id());
			
			voucher.setRefund_type(1);
			voucher.setOri_voucher_id(request.getId());
			voucher.setOri_pay_voucher_code(request.getCode());
			voucher.setOri_pay_amount(request.getPay_amount());
			// This adds the size of the first request's amount to the existing refund total. A
			// null total on the original voucher would fail here.
			oriVoucher.setPay_refund_amount(oriVoucher.getPay_refund_amount().add(refRequestList.get(0).getPay_amount().abs()));
		}

		  long voucherId = IdGen.genNumId();
		  voucher.setId(voucherId);
		  voucher.setStr_voucher_id(voucherId+ "");
		  voucher.setCode(null);
		  voucher.setBusiness_type(0);
		  voucher.setVou_date(PbUtil.getCurrDate()); 
		  voucher.setRemark(refReason);
		  //清除
		  voucher.setPay_date(null);
		  voucher.setAgent_business_no(null);
		  // 表单ID
		  voucher.setBill_type_id(payVoucherBTid);
		   // 凭证信息发送标志
		  voucher.setSend_flag(0);
		  // 凭证信息发送日期
		  voucher.setSend_date(null);
		   // 凭证信息发送批次
		  voucher.setBatch_no(null);
			  // 凭证批量提交状态
		  voucher.setBatchreq_status(0); //新建
		  voucher.setTrans_res_msg("");
		  // 清空打印次数
		  voucher.setPrint_num(0);  
		  voucher.setIs_self_counter(refRequestList.get(0).getIs_self_counter());
		  voucher.setTrade_type(-1); 
		  voucher.setIs_onlyreq(0);
		  //清空金额
		  voucher.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
		  voucher.setElimination_clear_flag(0);
		  // 交易成功标志重置为新增状态
		  voucher.setTrans_succ_flag(0);
		  voucher.setOri_payvoucher_code(oriVoucher.getPay_voucher_code());
		  for(PayRequest refRequest: refRequestList){
			 refRequest.setPay_voucher_id(voucherId);
			 //更改退款的摘要为退款摘要，其他信息都不变
			 refRequest.setPay_summary_name(refReason);
			 voucher.setPay_amount(voucher.getPay_amount().add(refRequest.getPay_amount()));
		  }
		  
		  BillType groupBillType = BillTypes.getInstance().getBillTypeById(voucher.getBill_type_id());
			
			// The business type is worked out from the voucher after it has been changed, and it
			// is also applied to every request.
			BizType bizType = BizTypes.getInstance().caculateBizType(groupBillType, voucher);
			if (bizType == null) {
				throw new RuntimeException("无法确定汇总单的业务类型，请检查业务类型["	+ groupBillType + "]的配置！");
			}

			voucher.setVt_code(bizType.getBizTypeCode());
			voucher.setBiz_type_id(bizType.getBizTypeId());
			PbUtil.batchSetValue(refRequestList, "vt_code", bizType.getBizTypeCode());
		  
		   // 明细
		  voucher.setDetails((List)refRequestList);
		  voucher.setHold4(refRequestList.get(0).getHold4());
		  // 更新原凭证的退款信息
		  billEngine.updateBill(sc, oriVoucher);
		  return voucher;
	}
}
