package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.DaoSupport;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);

	private BalanceService balanceService = null;

	private DaoSupport daoSupport = null;

	private IBaseBizService baseBizService;

	private ISmalTrans smallTrans;

	private ITransService transService;

	private BillEngine billEngine;

	private IPbLogService logService;

	private PayCommonService payCommonService;

	private void setPayVoucherDtail(Session sc,
			List<PayVoucher> payVoucherList, boolean isFlow) {
		// Only the first voucher is checked. An id of 0 there is taken to mean the whole list
		// still lacks database ids, so ids are looked up by voucher code.
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		// A negative amount on the first voucher means the details already attached to the
		// vouchers are reused. Otherwise the details are reloaded from the database by voucher id.
		if (payVoucherList.get(0).getPay_amount().signum() == -1) {
			for (PayVoucher p : payVoucherList) {
				for (Billable bill : p.getDetails()){
					requestList.add((PayRequest)bill);
				}
			}
		} else {
			requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,
					ids, null);
		}
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		if (isFlow == true) {
			PbUtil.batchSetValue(requestList, "forward_flag", 1);

			for (PayVoucher voucher : payVoucherList) {
				voucher.setBusiness_type(1);
				voucher.setSend_flag(1);
			}
			List<String> updateFields = new ArrayList<String>(2);
			updateFields.add("task_id");
			updateFields.add("last_ver");
			updateFields.add("business_type");
			updateFields.add("send_flag");

			billEngine.updateBill(sc, updateFields, payVoucherList,
					false);
			billEngine
					.updateBill(sc, updateFields, requestList, false);
		}
	}

	@Override
	public void setPayVoucherAndDetail(Session sc,
			List<PayVoucher> payVoucherList) {
		if (payVoucherList.get(0).getPay_voucher_id() == 0) {
			setIdByVoucher(payVoucherList);
		}
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
				billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		// Each voucher's incoming detail amounts are copied onto the freshly loaded requests by
		// matching pay_request_code, so only pay_amount is written back.
		for (PayVoucher p : payVoucherList) {
			for (Billable r : p.getDetails()) {
				PayRequest pq = (PayRequest) r;
				for (PayRequest pr : requestList) {
					if (pq.getPay_request_code().equals(
							pr.getPay_request_code())) {
						pr.setPay_amount(pq.getPay_amount());
					}
				}
			}
		}
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("pay_amount");

		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, updateFields, requestList, false);
	}

	private void setIdByVoucher(List<PayVoucher> list) {

		In in = new In(new Field("pay_voucher_code"));
		for (PayVoucher p : list) {
			in.addValue(p.getPay_voucher_code());
		}
		Select select = new Select().from(new Table("pb_pay_voucher"));
		Where where = new Where().addLogic(in);
		// quotes inside the value are doubled so it stays a single SQL literal
		where.add(new Eq("and", null, "admdiv_code", "'"
				+ String.valueOf(list.get(0).getAdmdiv_code()).replace("'", "''") + "'"));
		select.where(where);
		List<PayVoucher> payList = daoSupport.query(
				SqlGenerator.generateSql(select), PayVoucher.class);
		for (PayVoucher voucher : list) {
			for (int i = 0; i < payList.size(); i++) {
				if (voucher.getPay_voucher_code().equals(
						payList.get(i).getPay_voucher_code())) {
					voucher.setPay_voucher_id(payList.get(i)
							.getPay_voucher_id());
					voucher.setLast_ver(payList.get(i).getLast_ver());
					// Every matched voucher gets the first voucher's pay_amount, not the amount it
					// had itself.
					voucher.setPay_amount(list.get(0).getPay_amount());
				}
			}
		}

	}

	/**
	 * 生成交易流水号：日期-凭证类型-7位序号
	 */
	String seqReq(String vtCode) {
		StringBuffer flowIdSb = new StringBuffer();
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd")).append("-");
		flowIdSb.append(vtCode).append("-");
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		// Example: the id "123456789" keeps its last seven digits, giving "3456789". A shorter id
		// is passed to getFixlenStr to make it seven characters, so the flow id looks like
		// yyMMdd-vtCode-NNNNNNN.
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	@Override
	public void delRefundVouchers(Session sc, long[] ids) {
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refundserial");
		List<RefundSerial> payCols = (List<RefundSerial>) billEngine
				.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
		for (RefundSerial payCollection : payCols) {
			// The bill type and its first biz type are stamped on every serial before deletion,
			// since the engine works from these fields.
			BillType billType = BillTypes.getInstance().getBillTypeById(
					billTypeId);
			payCollection.setBiz_type_id(((BizType) billType.getBizTypes().get(0))
					.getBizTypeId());
			payCollection.setBill_type_id(billTypeId);

		}
		try {
			billEngine.deleteBill(sc, payCols);
		} catch (BillTypeNotFoundException e) {
			log.error("", e);
			throw new PbException("自助柜面退款流水删除异常：" + e.getMessage());
		}
	}

	@Override
	public void addRefundVoucher(Session sc, RefundSerial refund)
			throws Exception {
		if (refund == null) {
			return;
		}
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.refundserial");
		BillType billType = BillTypes.getInstance()
				.getBillTypeById(billTypeId);
		refund.setBiz_type_id(((BizType) billType.getBizTypes().get(0)).getBizTypeId());
		refund.setBill_type_id(billTypeId);
		try {
			billEngine.saveBill(sc, refund);
		} catch (Exception e) {
			log.error("自助柜面退款流水保存异常", e);
			throw new PbException("自助柜面退款流水保存异常：" + e.getMessage());
		}
	}

	@Override
	public RefundSerial getRefundVoucherByTransserialid(
			long transserialid) {
		String sql = "select * from PB_TRANS_SERIAL where trans_serial_id = ?";
		return daoSupport.queryForObject(sql,
				new Object[] { transserialid },
				RefundSerial.class);
	}

	@Override
	public void editRefundVoucher(Session sc, RefundSerial refund)
			throws PbException {
		if (refund == null) {
			return;
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.refundserial");
		BillType billType = BillTypes.getInstance()
				.getBillTypeById(billTypeId);
		refund.setBiz_type_id(((BizType) billType.getBizTypes().get(0)).getBizTypeId());
		refund.setBill_type_id(billTypeId);
		List<RefundSerial> payList = new ArrayList<RefundSerial>();
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("trans_serial_no");
        updateFields.add("payee_account_no");
        updateFields.add("payee_account_bank");
        updateFields.add("payee_account_name");
        updateFields.add("pay_account_no");
        updateFields.add("pay_account_name");
        updateFields.add("income_amount");
        updateFields.add("trans_date");
        updateFields.add("refund_remark");
        updateFields.add("pay_summary_name");
        updateFields.add("remark");
        updateFields.add("ori_pay_voucher_code");
        updateFields.add("is_match");
        updateFields.add("refund_status");
        updateFields.add("account_balance");
		payList.add(refund);
		billEngine.updateBill(sc, updateFields, payList, false);
	}

	@Override
	public void sendAsspVoucherAgain(Session sc, long billTypeId, long[] ids) {
		List<Billable> billList = (List<Billable>) payCommonService.loadBillsWithDetails(sc,
				billTypeId, ids);
		String[] voucherNos = PbUtil.getBillNos(billList);// 获取凭证号集合
		// 获取ADMDIV_CODE
		String admDivCode = (String)PlatformUtils.getProperty(
				billList.get(0), "admdiv_code");

		// 获取VT_CODE
		String vtCode = (String) PlatformUtils.getProperty(
				billList.get(0), "vt_code");
		// 获取年份
		int year = billList.get(0).getYear();
		try {
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("voucher_query_flag");
			// The query flag is reset and persisted before the voucher is discarded and re-signed
			// for sending.
			PbUtil.batchSetValue(billList, "voucher_query_flag", 0);
			billEngine.updateBill(sc, updateFields, billList, false);

			AsspOperator asspOperator = new AsspOperatorAdapter();
			asspOperator.asspDiscardVoucher(admDivCode, vtCode, voucherNos,
					year);

            String mof_org_type = PbParameters
                    .getParameterValue("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, mof_org_type,
                    1, billList);
		} catch (Exception e) {
			log.info(e);
			throw new PbException("作废凭证失败," + e.getMessage(), e);
		}

	}

	@Override
	public String writeoffVoucherCash(Session sc,
			List<PayVoucher> payVoucherList) throws Exception {
		final Session session = sc;
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			long[] ids = BillUtils.getBillIds(payVoucherList);
			List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
					billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		}
		// 处理现金冲销的过程
		if (!payVoucherList.get(0).getSet_mode_code()
				.equals(ElementUtil.getEleValue("SET_MODE", "现金", payVoucherList.get(0)
						.getAdmdiv_code()))) {
			for (PayVoucher tempVoucher : payVoucherList) {
				if (tempVoucher.getSend_flag() == 1) {
					throw new PbException("凭证：" + tempVoucher.getCode() + "已回单，无法冲销！");
				}
			}
		}
		StringBuffer excetionMsg = null;
		List<PayVoucher> tranpayVoucherList = new ArrayList<PayVoucher>();
		// 现金冲销 需要走通道把钱从 财政零余额-预算单位零余额里弄出来
		for (PayVoucher payVoucher : payVoucherList) {
			// tranVoucher is the same object as payVoucher, not a copy. The payee is overwritten
			// with the advance account, so the caller's list sees these changes too.
			PayVoucher tranVoucher = payVoucher;
			tranVoucher.setPay_voucher_code(payVoucher.getPay_voucher_code());
			tranVoucher.setPay_account_no(payVoucher.getPay_account_no());
			tranVoucher.setPay_account_name(payVoucher.getPay_account_name());
			tranVoucher.setPay_account_bank(payVoucher.getPay_account_bank());
			tranVoucher.setPayee_account_no(payVoucher.getAdvance_account_no());
			tranVoucher.setPayee_account_name(payVoucher
					.getAdvance_account_name());
			tranVoucher.setPayee_account_bank(payVoucher
					.getAdvance_account_bank());
			tranVoucher.setPayee_account_bank_no("");
			tranVoucher.setPay_amount(payVoucher.getPay_amount());
			tranVoucher.setPay_voucher_id(payVoucher.getPay_voucher_id());
			tranVoucher.setBatch_no(payVoucher.getBatch_no());
			tranVoucher.setAdmdiv_code(payVoucher.getAdmdiv_code());
			tranpayVoucherList.add(tranVoucher);
		}
		// Each voucher runs in its own new small transaction, so a failure rolls back only that
		// voucher and the loop moves on to the next one. Failures are collected rather than
		// thrown.
		for (final PayVoucher payVoucher : tranpayVoucherList) {
			try {
				smallTrans.newTransExecute(new ISmallTransService() {

					@Override
					public void doExecute() throws Exception {
						final PayVoucher batchPayVoucher = payVoucher;
						lockBillForTrans(session, batchPayVoucher,
								"batchreq_status", 0, batchPayVoucher
										.getBatchreq_status());
						List<Billable> detailList =  batchPayVoucher.getDetails();
						List<PayRequest> reqList = new ArrayList<PayRequest>();
						// Detail amounts are negated in place, so the balance update books them as
						// a reversal. Running this twice on the same objects would flip them back.
						for (Billable bill : detailList) {
							bill.setAmount(bill.getAmount()
									.negate());
							reqList.add((PayRequest) bill);
						}
						// 更新余额
						// 如果直接支付凭证，不发生财政零余额-预算单位零余额交易
						String directPay = PbParameters.getStringParameter(
								"pb.directpaytypecode", batchPayVoucher
										.getAdmdiv_code());
						// Vouchers whose pay type code starts with the direct-pay prefix skip the
						// balance update.
						if (!batchPayVoucher.getPay_type_code().startsWith(
								directPay)) {
							balanceService.payRequestsEntrance(session,
									reqList, false);
						}

						// 查询支付信息
						batchPayVoucher.setTrade_type(0);

						// A query that reports status 0 means the payment already went through at
						// the bank. That aborts this voucher's transaction before the reversal is
						// saved or sent.
						TransReturnDTO transResult = transService
								.queryTrans(session, batchPayVoucher);
						if (transResult != null
								&& transResult.getResStatus() == 0) {
							throw new PbException(batchPayVoucher.getPay_voucher_code()+",");

						}
						// Trade type is 0 for the status query and then switches to 22 for the
						// reversal payment itself.
						batchPayVoucher.setTrade_type(22);
						saveWriteoffVoucher(batchPayVoucher);
						clearBatchNo(batchPayVoucher);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(batchPayVoucher);
						logService
								.saveTaskLogInfo(session, tempList, "冲销凭证(现金)");
						// The write-off voucher is saved and logged before the payment call. If
						// the call does not return status 0, the exception rolls back the whole
						// small transaction, including those writes.
						transResult = transService.payTrans(session,
								batchPayVoucher);
						if (transResult != null
								&& transResult.getResStatus() == 0) {
							// 处理成功，后续无处理
						} else {
							throw new PbException (batchPayVoucher.getPay_voucher_code()+",");
						}
					}
				});
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				if(excetionMsg==null){
                   excetionMsg = new  StringBuffer();
				}
				excetionMsg.append(e.getMessage()+",");
			}
		}

		// The result is null when every voucher succeeded; otherwise it lists the failed voucher
		// codes. The last character is cut off because every failure appends a trailing comma to
		// its message.
		return excetionMsg!=null?"存在冲销失败的凭证，凭证号为："+excetionMsg.substring(0, excetionMsg.length() - 1).toString():null;
	}

	@Override
	public void returnSignPayVoucherForCash(Session sc,
			List<PayVoucher> payVoucherList, String returnRes) {
		long[] ids = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc,
				billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		PbUtil.batchSetValue(payVoucherList, "business_type",
				2);
        // For return mode 0 or 2, amounts are zeroed and voucherFlag is set to 1. Mode 1 sets
        // voucherFlag to 2 and keeps the amounts. The pay_amount changes are not in updateFields,
        // so they affect only the objects passed on to the e-voucher calls below.
        if ("1".equals(PbParameters.getStringParameter(
                "pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))) {
            PbUtil.batchSetValue(payVoucherList, "voucherFlag",
                    2);
		}else if("0".equals(PbParameters.getStringParameter("pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))||"2".equals(PbParameters.getStringParameter("pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code()))){
        	PbUtil.batchSetValue(payVoucherList, "voucherFlag",
                    1);
			PbUtil.batchSetValue(payVoucherList,
					"pay_amount", NumberUtil.BIG_DECIMAL_ZERO);
			PbUtil.batchSetValue(requestList, "pay_amount",
					NumberUtil.BIG_DECIMAL_ZERO);
        }
		PbUtil.batchSetValue(payVoucherList, "return_reason", returnRes);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("task_id");
		updateFields.add("business_type");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		// Details only take task_id and last_ver. The other fields are voucher-level.
		updateFields.remove("business_type");
		updateFields.remove("voucherFlag");
        updateFields.remove("return_reason");
		billEngine.updateBill(sc, updateFields, requestList, false);
		try {
			String returnMode = PbParameters.getStringParameter(
                    "pb.returnVoucherModel", payVoucherList.get(0).getAdmdiv_code());
			// An empty mode is handled like mode 1, returning the vouchers with the same reason
			// for each.
			if (StringUtil.isEmpty(returnMode) || "1".equals(returnMode)) {
				String[] errMsg = new String[ids.length];
				for (int i = 0; i < payVoucherList.size(); i++) {
					errMsg[i] = returnRes;
				}
				baseBizService.returnback2EVoucher(sc, payVoucherList, errMsg);

			}else if ("0".equals(returnMode)) {
                String decOrgType = PbParameters
                        .getStringParameter("pb.dec.mof.org_type");
                baseBizService.signAndSend4EVoucher(sc, decOrgType,
                        1, payVoucherList);
			}else if("2".equals(returnMode)){
				String decOrgType = PbParameters
                        .getStringParameter("pb.dec.mof.org_type");
				baseBizService.signAndSend2EVoucher(sc,decOrgType,
						1, payVoucherList);
			}
		} catch (Exception e) {
			throw new PbException(e);
		}

	}
	
	/**
	 * 用level_num为1的PAY_BANK基础要素设置日结中的付款行信息
	 */
	public List<PayDaily> getPayDailyList(List<PayDaily> pdList,String vtCode) {
		List<ElementDTO> elementDTOList = StaticApplication
				.getMasterDataService().loadAllEleValues("PAY_BANK",
						pdList.get(0).getAdmdiv_code());
		ElementDTO eledto = null;
		// When several PAY_BANK values have level_num 1, the last one in load order is used. count
		// is not read.
		int count = 0;
		for (ElementDTO elementDTO : elementDTOList) {
			if (elementDTO.getLevel_num() == 1) {
				eledto = elementDTO;
				count++;
			}
		}
		if (eledto == null) {
			throw new PbException("未找到level_num为1 的基础要素PAY_BANK");
		}
		for (PayDaily dto : pdList) {
			dto.setVt_code(vtCode);
			// vou_date is the current date in yyyyMMdd format, for example 20240131, and is
			// applied to every daily record.
			dto.setVou_date(new SimpleDateFormat("yyyyMMdd")
					.format(new Date()));
			dto.setPay_bank_code(eledto.getCode());
			dto.setPay_bank_id(eledto.getId());
			dto.setPay_bank_name(eledto.getName());
			dto.setPay_account_bank(eledto.getName());
			dto.setPay_account_code(eledto.getCode());
		}
		return pdList;
	}
}
