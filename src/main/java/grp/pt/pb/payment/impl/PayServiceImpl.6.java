package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.CheckFailException;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PbRefReqVoucher;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {

	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	
	private IWorkflowRunService workflow = null;
	
	private IBaseBizService baseBizService;
	
	private IPbConfigService configService = null;
	
	private BillEngine billEngine;
	
	private IPbLogService logService;

	private PayCommonService payCommonService;
	
	/**
	 * 日报生成-支付
	 * 
	 * @param sc
	 * @param ids
	 */
	@Override
	public void createPayDaily(Session sc, long[] ids) {
		// 基础参数加载
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		long voucherId = Parameters.getLongParameter("pay.billtype.payvoucher");
		// 支付凭证+明细
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, voucherId, ids);
		// The first voucher's admdiv decides whether the confirmation check runs for the whole
		// batch. An empty id list fails here on get(0).
		if(PbParameters.getIntParameter("dailyIsWaitConfirm",vouchers.get(0).getAdmdiv_code())==1){
			// When dailyIsWaitConfirm is 1, a single unconfirmed voucher stops the daily report
			// for the whole batch.
			dealFail(vouchers);
		}
		// copy凭证明细以生成日报明细
		List<PayRequest> requests = (List<PayRequest>) PbUtil
				.copyPayInfo(vouchers);
		NormalCaculate.listCaculate(requests, "");

		// 按照计算规则生成日报
		List<PayDaily> pdList = (List<PayDaily>) billEngine.createGroupBill(sc,
				billTypeId, requests, false);

		// The voucher type code is looked up once, from the first daily's biz type and admdiv.
		String vtCode = configService
				.getVoucherTypeCode(
						pdList.get(0).getBiz_type_id(),
						pdList.get(0).getAdmdiv_code());
		pdList = getPayDailyList(pdList, vtCode);
		// Dailies are written with voucherFlag 0 and send_flag 1, and are then passed to
		// signAndSend2EVoucher with flag 0.
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		// 日报生成完毕需要更新凭证和明细表中的日报关联
		PbUtil.batchSetValue(pdList, "send_flag", 1);
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("send_flag");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_bank_code");
		updateFields.add("pay_bank_id");
		updateFields.add("pay_bank_name");
		// The dailies must be updated before updateBillId4Details, which links each request to its
		// daily's id.
		billEngine.updateBill(sc, updateFields, pdList, false);
		// 更新日报id
		payCommonService.updateBillId4Details(sc, pdList, requests);

		// Each voucher takes the daily id from its first detail. This assumes all details of one
		// voucher fall into the same daily. A voucher with no details throws here.
		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
		// 发送电子凭证
		try {
			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, pdList);
		} catch (Exception e) {
			throw new PbException("授权支出日报签章发送凭证库失败,原因："+e.getMessage(),e);
		}

	}

	public void dealFail(List<PayVoucher> allVouchers) {
		StringBuffer noConfirmed = new StringBuffer();
		boolean hasFailed = false;
		for (PayVoucher p : allVouchers) {
			// Only status "9" or "3" counts as confirmed. Any other value, including null, adds
			// the voucher code to the error list.
			if (!"9".equals(p.getVoucher_status()) && !"3".equals(p.getVoucher_status())) {// 非结果确认成功的
				noConfirmed.append(p.getPay_voucher_code()).append(",");
				hasFailed = true;
			}
		}
		if (hasFailed) {
			// The substring drops the trailing comma. It is reached only when at least one code
			// was appended, so the buffer is never empty. For example, "A,B," becomes "A,B".
			throw new PbException("凭证处理失败：财政未签收成功，无法生成日报！|" + noConfirmed.toString().substring(0, noConfirmed.toString().length() - 1));
		}
	}

	/**
	 * 凭证生成日报（不发送）
	 * 
	 * @param sc
	 * @param vouchers
	 * @throws Exception
	 */
	private void createPayDailyNormal(Session sc, List<PayVoucher> vouchers) throws Exception {
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		
		// copy凭证明细以生成日报明细
		List<PayRequest> requests = (List<PayRequest>) PbUtil
				.copyPayInfo(vouchers);
		NormalCaculate.listCaculate(requests, "");
		// In this path the check runs after the details are copied and before grouping, so a
		// failure leaves nothing saved.
		if(PbParameters.getIntParameter("dailyIsWaitConfirm",vouchers.get(0).getAdmdiv_code())==1){
			dealFail(vouchers);
		}
		// 按照计算规则生成日报
		List<PayDaily> pdList = (List<PayDaily>) billEngine
				.createGroupBillByBills(sc, billTypeId, vouchers, true, true);

		// PAY_BANK elements are loaded for the first daily's admdiv only. That bank is then
		// stamped on every daily.
		List<ElementDTO> elementDTOList = StaticApplication.getMasterDataService().loadAllEleValues("PAY_BANK", pdList.get(0).getAdmdiv_code());
		for(PayDaily dto: pdList){
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
		}
		ElementDTO eledto = null;
		// If several level-1 elements exist, the last one in the list wins.
		for(ElementDTO elementDTO : elementDTOList){
			if(elementDTO.getLevel_num() == 1){
				eledto = elementDTO;
			}
		}
		//在基础要素表中找不到 levelNum == 1 的要素,抛异常
		if(eledto == null){
			throw new PbException("未找到level_num为1 的基础要素PAY_BANK");
		}
		for(PayDaily dto: pdList){
			String vtCode = configService
					.getVoucherTypeCode(
							dto.getBiz_type_id(),
							pdList.get(0).getAdmdiv_code());
			dto.setVt_code(vtCode);
			// An empty vou_date defaults to today in the eight-digit yyyyMMdd form.
			if(StringUtil.isEmpty(dto.getVou_date())){
				dto.setVou_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			}
			dto.setPay_bank_code(eledto.getCode());
			dto.setPay_bank_id(eledto.getId());
			dto.setPay_bank_name(eledto.getName());
		}
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		// 日报生成完毕需要更新凭证和明细表中的日报关联
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_bank_code");
		updateFields.add("pay_bank_id");
		updateFields.add("pay_bank_name");
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		// The task log is saved before the dailies are updated. If the update fails, the log entry
		// is already written.
		logService.saveTaskLogInfo(sc, pdList, "日报生成");
		billEngine.updateBill(sc, updateFields, pdList, false);
		// 更新日报id
		payCommonService.updateBillId4Details(sc, pdList, requests);

		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
	}

	/**
	 * 生成日报后不发送
	 * 
	 * @param sc
	 * @param ids
	 * @throws Exception
	 */
	@Override
	public void createPayDailyNoSend(Session sc, long[] ids) throws Exception {
		// 基础参数加载
		NormalCaculate.longArrayCaculate(ids, "");
		long voucherId = Parameters.getLongParameter("pay.billtype.payvoucher");

		// 支付凭证+明细
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, voucherId, ids);
		createPayDailyNormal(sc, vouchers);
	}

	/**
	 * 划款单生成对应的日报
	 * @param sc
	 * @param ids1
	 * @throws BillTypeNotFoundException,CheckFailException, Exception
	 */
	@Override
	public void createPayDailyByClearVoucher(Session sc, long[] ids1)
			throws BillTypeNotFoundException,CheckFailException, Exception {

		// 支付凭证
		long payVouBillTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> reqList = (List<PayRequest>) payCommonService
				.loadDetailsByBill(sc, payVouBillTypeId, ids1, null);
		List<Long> idList = new ArrayList<Long>();
		// Every detail must already carry a clear-voucher code, or the whole call fails.
		// Clear-voucher ids are de-duplicated and kept in first-seen order.
		for (PayRequest req : reqList) {
			if (StringUtil.isEmpty(req.getPay_clear_voucher_code())) {
				throw new PbException("凭证号【" + req.getPay_voucher_code() + "】"
						+ "划款单未生成,授权日报无法按照划款单生成！");
			} else if (!idList.contains(req.getPay_clear_voucher_id())) {
				idList.add(req.getPay_clear_voucher_id());
			}
		}
		long ids[] = new long[idList.size()];
		for (int i = 0; i < idList.size(); i++) {
			ids[i] = idList.get(i);
		}
		// 加载划款单
		List<PayClearVoucher> clearList = (List<PayClearVoucher>) billEngine
				.loadBillByIds(sc, Parameters
						.getLongParameter("pay.billtype.payclearvoucher"),
						NumberUtil.toObjectList(ids));
		List<PayDaily> pdList = new ArrayList<PayDaily>();
		for (PayDaily dto : pdList) {
			VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(dto);
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		for (PayClearVoucher pc : clearList) {
			PayDaily daily = new PayDaily();
			daily.setAdmdiv_code(pc.getAdmdiv_code());
			daily.setYear(pc.getYear());
			// vt_code is fixed to "2206" here instead of being read from config. It is passed
			// again to getPayDailyList below.
			daily.setVt_code("2206");
			daily.setVou_date(pc.getVou_date());
			daily.setCode("");
			daily.setPay_amount(pc.getPay_amount());
			daily.setFund_type_code(pc.getFund_type_code());
			daily.setFund_type_name(pc.getFund_type_name());
			daily.setPay_type_code(pc.getPay_type_code());
			daily.setPay_type_name(pc.getPay_type_name());
			// A PAY_TYPE element must exist for the clear voucher's pay type code and admdiv,
			// because its id is read directly.
			ElementDTO element = ElementUtil.getMdService().loadEleValueByCode("PAY_TYPE", pc.getPay_type_code(), daily.getAdmdiv_code());
			daily.setPay_type_id(element.getId());
			daily.setPay_bank_code(pc.getPay_bank_code());
			daily.setPay_bank_name(pc.getPay_bank_name());
			daily.setBill_type_id(billTypeId);
			daily.setBgt_type_code(pc.getBgt_type_code());
			daily.setBgt_type_name(pc.getBgt_type_name());
			// Each daily reuses the clear voucher's detail list as its own.
			daily.setDetails(pc.getDetails());
			pdList.add(daily);
		}
		pdList = getPayDailyList(pdList, "2206");
		// The dailies are saved first so that they have ids before the update and before the
		// detail linkage.
		billEngine.saveBills(sc, pdList);

		// 保存完日报后更新日报数据
		PbUtil.batchSetValue(pdList, "voucherFlag", 0);
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("vt_code");
		updateFields.add("vou_date");
		updateFields.add("voucherFlag");
		updateFields.add("pay_account_bank");
		updateFields.add("pay_account_code");
		billEngine.updateBill(sc, updateFields, pdList, false);
		updateFields.add("voucher_status");
		updateFields.add("voucher_status_des");
		payCommonService.updateBillId4Details(sc, pdList, reqList);

		// The vouchers are reloaded from ids1 so that their details carry the daily ids just
		// written by updateBillId4Details.
		List<PayVoucher> vouchers = (List<PayVoucher>) payCommonService
				.loadBillsWithDetails(sc, payVouBillTypeId, ids1);
		for (PayVoucher voucher : vouchers) {
			PayRequest request = (PayRequest) voucher.getDetails().get(0);
			voucher.setPay_daily_id(request.getPay_daily_id());
		}
		// 更新关联的凭证信息
		List<String> updateFields1 = new ArrayList<String>();
		updateFields1.add("pay_daily_id");
		billEngine.updateBill(sc, updateFields1, vouchers, false);
	}

	/**
	 * 签章发送重载方法
	 * 
	 * @param sc
	 *            会话对象
	 * @param payVoucherList
	 *            支付凭证列表
	 * @param bool
	 *            是否需要转发工作流,true需要转发，false不需要转发
	 * @throws Exception
	 */
	@Override
	public void signAndSendPayVoucher(Session sc, List<PayVoucher> payVoucherList, boolean bool,int voucherFlag)throws Exception 
	{
		// The first voucher's flag is copied onto every voucher in the batch.
		int voucher_flag = payVoucherList.get(0).getVoucherFlag();
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();

		long ids[] = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		// Only the first voucher is checked. If it has details, every voucher is assumed to carry
		// its own details.
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}

		PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");

		for (PayVoucher p : payVoucherList) {
	        p.setVoucherFlag(voucher_flag);
	    }
		
		tc.middle("+++++++++++++走工作流开始");

		// A workflow instance is created for the whole list only when the first voucher has no
		// task yet (task_id 0).
		if (payVoucherList.get(0).getTask_id() == 0) {
			workflow.createProcessInstance(sc, "PB_PAY_VOUCHER",
					payVoucherList, false);
		}
		tc.middle("+++++++++++++走工作流耗时:");
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("voucher_status_des");
		updateFields.add("task_id");
		updateFields.add("voucher_status");
		updateFields.add("voucherflag");
		PbUtil.batchSetValue(payVoucherList, "send_flag", 1);
		PbUtil.batchSetValue(payVoucherList, "voucher_status_des", null);
		billEngine.updateBill(sc, updateFields, payVoucherList, false);
		billEngine.updateBill(sc, null, requestList, false);
		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");
		// For the forward admdiv, the org type is switched, clear_flag is set to 1, and the clear,
		// daily and account-note links are reset to -1.
		if (StringUtil.isNotEmpty(forwardAdmdiv) && payVoucherList.get(0).getAdmdiv_code().equals(forwardAdmdiv)) {
			decOrgType = PbParameters.getStringParameter("pb.forward.org_type");
			updateFields.clear();
			updateFields.add("clear_flag");
			PbUtil.batchSetValue(payVoucherList, "clear_flag", 1);
			PbUtil.batchSetValue(payVoucherList, "pay_clear_voucher_id", -1);
			PbUtil.batchSetValue(payVoucherList, "pay_daily_id", -1);
			PbUtil.batchSetValue(payVoucherList, "pay_account_note_id", -1);
			updateFields.add("pay_clear_voucher_id");
			updateFields.add("pay_daily_id");
			updateFields.add("pay_account_note_id");
			billEngine.updateBill(sc, updateFields, payVoucherList, false);
		}
		// When true, the workflow is advanced before signing. When false, the vouchers are only
		// sent and voucher_query_flag is reset to 0.
		if (bool) {// 签章发送
			workflow.signalProcessInstance(sc, payVoucherList, 2, "签章发送");
			try {
				baseBizService.signAndSend2EVoucher(sc, decOrgType, voucher_flag,
						payVoucherList);
			} catch (Exception e) {
				throw new PbException("签章发送凭证库发生异常,"+e.getMessage(),e);
			}
		} else {// 只发送
			PayVoucher p = payVoucherList.get(0);
			String[] voucherNos = new String[payVoucherList.size()];
			for (int i = 0; i < payVoucherList.size(); i++) {
				voucherNos[i] = payVoucherList.get(i).getPay_voucher_code();
			}
			updateFields.add("voucher_query_flag");
			PbUtil.batchSetValue(payVoucherList, "voucher_query_flag", 0);
			billEngine.updateBill(sc, updateFields, payVoucherList, false);
			// The vt_code, admdiv and year of the first voucher are used for every voucher number
			// sent.
			baseBizService.sendVoucher(sc, p.getVt_code(), p.getAdmdiv_code(),
					decOrgType, p.getYear(), voucherNos);
		}
		log.debug("签章发送结束！");
		tc.stop();
	}

	/**
	 * 签章发送重载方法
	 * 
	 * @param sc
	 *            会话对象
	 * @param payVoucherList
	 *            支付凭证列表
	 * @throws Exception
	 */
	@Override
	public void signAndSendPayVoucherByNoFlow(Session sc, List<PayVoucher> payVoucherList,int voucherFlag) throws Exception {
		
		int voucher_flag = payVoucherList.get(0).getVoucherFlag();

		new AsspOperatorAdapter();
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();

		long ids[] = BillUtils.getBillIds(payVoucherList);
		long billTypeId = Parameters
				.getLongParameter("pay.billtype.payvoucher");
		List<PayRequest> requestList = new ArrayList<PayRequest>();
		if (ListUtils.isEmpty(payVoucherList.get(0).getDetails())) {
			requestList = (List<PayRequest>) payCommonService
					.loadDetailsByBill(sc, billTypeId, ids, null);
			PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
		} else {
			for (PayVoucher p : payVoucherList) {
				requestList.addAll((Collection<? extends PayRequest>) (Collection) p.getDetails());
			}
		}

		Timestamp nowTime = DateTimeUtils.nowDatetime();
		for (PayVoucher p : payVoucherList) {
			p.setVoucherFlag(voucher_flag);
			p.setSendUser_code(sc.getUserCode());
			p.setSend_date(nowTime);
		}

		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_date");
		updateFields.add("send_flag");
		updateFields.add("voucherFlag");
		updateFields.add("last_ver");
		updateFields.add("voucher_status_des");
		updateFields.add("voucher_status");
		updateFields.add("sendUser_code");
		updateFields.add("return_reason");
		
		// A flag of 1 sets status 6, and a flag of 0 sets status 0. Any other flag leaves
		// voucher_status as loaded, though the field is still written.
		if(voucher_flag == 1)
		{
			PbUtil.batchSetValue(payVoucherList, "voucher_status", 6);
		}else if(voucher_flag == 0){
			PbUtil.batchSetValue(payVoucherList, "voucher_status", 0);
		}
		PbUtil.batchSetValue(payVoucherList, "send_flag", 1);
		PbUtil.batchSetValue(payVoucherList, "voucher_status_des", "对方未接收");
		PbUtil.batchSetValue(payVoucherList, "return_reason", null);// 退回原因清空

		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");//服务机构类型
		String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");//统配平台地区
		PayVoucher first = payVoucherList.get(0);
		boolean isForward = false;//默认不是统配平台地区
		if (StringUtil.isNotEmpty(forwardAdmdiv) && first.getAdmdiv_code().equals(forwardAdmdiv)) {
			isForward = true;
			// clear_flag is set only when the first voucher's amount is positive (signum 1). Zero
			// or negative amounts leave it untouched, and the field is not updated.
			if (first.getPay_amount().signum()==1) {
				updateFields.add("clear_flag");
				PbUtil.batchSetValue(payVoucherList, "clear_flag", 1);
			}
		}
		
		// The status and send fields are saved before sending. A send failure below is wrapped in
		// PbException, and the saved send_flag is not reset here.
		billEngine.updateBill(sc, updateFields, payVoucherList, true);
		logService.saveTaskLogInfo(sc, payVoucherList, "签章发送");

		try {// 签章发送
			// Forward-admdiv vouchers go through sendVoucherByGreen rather than the electronic
			// voucher signing path.
			if (isForward) {//统配平台
				sendVoucherByGreen(sc, payVoucherList);
			} else {//电子凭证系统
				baseBizService.signAndSend2EVoucher(sc, decOrgType, voucher_flag,
						payVoucherList);
			}
		} catch (Exception e) {
			throw new PbException("签章发送凭证库发生异常," + e.getMessage(), e);
		}
		log.debug("签章发送结束！");
		tc.stop();
	}

	/**
	 * 退款申请签章发送
	 * @param sc
	 * @param refReqVoucherList
	 * @throws Exception 
	 */
	@Override
	public void signAndSendRefRequest(Session sc,
			List<PbRefReqVoucher> refReqVoucherList) throws Exception {
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("last_ver");
		// send_flag is persisted before signing. If the sign call throws, the flag stays 1 as far
		// as this method goes.
		PbUtil.batchSetValue(refReqVoucherList, "send_flag", 1);
		billEngine.updateBill(sc, updateFields, refReqVoucherList, false);
		String decOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");
		List<PbRefReqVoucher> pvl = new ArrayList<PbRefReqVoucher>();
		pvl = refReqVoucherList;
		logService.saveTaskLogInfo(sc, pvl, "退款申请签章发送");
		try {
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0,
					refReqVoucherList);
		} catch (Exception e) {
			throw new PbException("签章发送凭证库发生异常,"+"原因：" + e.getMessage(), e);
		}
	}
}
