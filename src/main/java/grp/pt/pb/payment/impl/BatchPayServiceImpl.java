/*
 * Pays batch pay vouchers and official-card pay vouchers detail by detail and records each
 * detail's outcome on the detail and on its parent voucher. The by-bill entry points first mark
 * vouchers as in progress (repayment_flag 1) in their own small transaction. They then load and
 * attach the details and hand them to a per-detail loop. Each loop iteration locks one detail
 * (trans_succ_flag 9), calls the bank through transService.payTrans or records a manual verdict
 * through updateTransLog, and writes the detail and voucher through updateAcceptBatchPayVoucher.
 * Per-detail errors are joined into one string, and the public methods turn a non-empty string
 * into a single exception after every detail has been attempted.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.ConcurrencyException;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IVoucherConditionService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbConCurrencyException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.officialcard.IOfficialCardService;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.payment.BatchPayRequest;
import grp.pt.pb.payment.BatchPayService;
import grp.pt.pb.payment.BatchPayVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.ex.PbTransUnKnownException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 批量发放
 */
public class BatchPayServiceImpl extends PayCommonService implements BatchPayService{

	/**
	 * Shared by every method, and also handed to each TimeCalculator so per-detail timing lines go
	 * to the same log.
	 */
	private static Logger log = Logger.getLogger(BatchPayServiceImpl.class);

	/**
	 * All collaborators below are injected through the setters at the end of the class, and no
	 * method checks them for null, so each must be wired before a payment method runs.
	 */
	private IVoucherConditionService conditionService;
	private IBaseBizService baseBizService;
	/** 小事务 */
	private ISmalTrans smallTrans;
	/**
	 * Used in two ways: payTrans performs the real bank transfer, and updateTransLog records a
	 * manual success or failure verdict against an existing transfer.
	 */
	private ITransService transService;
	/**
	 * Consulted only by the detail-level and manual-check entry points, which refuse to run
	 * outside the day window of the first item's administrative division.
	 */
	private IFinService finService;
	/**
	 * Read only in transOfficalDetails, and only when pb.isdetail is 1 for the detail's
	 * administrative division.
	 */
	private IOfficialCardService officialCardService;
	/**
	 * Supplies the original pay voucher, whose pay_amount caps the batch vouchers tied to it and
	 * whose accounts replace the details' accounts.
	 */
	private PayService payService;
	private IPbLogService logService;

	@Override
	public IPbLogService getLogService() {
		return logService;
	}

	@Override
	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	/**
	 * 批量支付凭证支付(按单发放)
	 * @param batchPayVoucherList
	 * @throws Exception
	 */
	@Override
	public void batchTransferByBill(final Session sc, List<BatchPayVoucher> batchPayVoucherList) throws Exception {
		// The label only selects the task-log wording: a single voucher is logged as 按单发放, two or
		// more as 批量发放.
		String optionType = "按单发放";
		if(batchPayVoucherList.size() > 1) {
			optionType = "批量发放";
		}
		this.logService.saveTaskLogInfo(sc, batchPayVoucherList, optionType);

		// The flag is set on the in-memory objects first because updateBill writes the listed
		// fields from those objects.
		PbUtil.batchSetValue(batchPayVoucherList, "repayment_flag", 1); //发放中
		try {
			// A separate small transaction lets the in-progress mark stand on its own, independent
			// of the transfers that follow. The extra Where adds repayment_flag = 0 to the update
			// condition.
			smallTrans.newTransExecute(new ISmallTransService() {

				@Override
				public void doExecute() throws Exception {
					//仅更新未发放单据
					List<String> fieldNames = new ArrayList<String>();
					fieldNames.add("repayment_flag");
					fieldNames.add("last_ver");
					billEngine.updateBill(sc, fieldNames,
							new Where().addLogic(new Eq("repayment_flag", 0)),
							batchPayVoucherList, false);
				}
			});
		} catch(Exception e) {
			// Any failure here stops the whole call before details are loaded, and the cause is
			// not chained into the new exception.
			throw new PbTransException("批量更新发放状态为“1-发放中”失败！");
		}

		// Only the first voucher's vt code is examined, so the list is expected to hold one
		// voucher type. 8207 selects the PA bill type and anything else keeps the PL type, and
		// this choice decides which detail table is read.
		long billTypeId = Parameters.getLongParameter("pay.billtype.PLbatchpayvoucher");
		if(batchPayVoucherList.get(0).getVtCode().equals("8207")){
			 billTypeId = Parameters.getLongParameter("pay.billtype.PAbatchpayvoucher");
		}
		long[] ids = BillUtils.getBillIds(batchPayVoucherList);
		// setBillDetails then hangs each loaded request under the voucher whose id matches its
		// batchpay_voucher_id.
		List<BatchPayRequest> requests = (List<BatchPayRequest>)loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(batchPayVoucherList, requests, "batchpay_voucher_id");
		this.TransferByBill(sc, batchPayVoucherList);
	}

	/**
	 * Splits the vouchers by their original pay_voucher_code and checks each group against its pay
	 * voucher. The sum covers every stored, non-returned batch voucher with that code, year and
	 * division, not only those passed in. Example: a pay voucher of 100 and stored batch vouchers
	 * of 60 and 50 give 110, so every voucher in that group is marked failed (5) and no transfer
	 * is made for it. Groups within the limit are paid through transBatchPayVoucher.
	 */
	private void TransferByBill(Session sc, List<BatchPayVoucher> batchPayVoucherList) {
		//对当前点发放批量单据按照原来的支付凭证号分表
		//对于一对一，一对多，正常发放
		//对于多对一，检查支付凭证对应的支付凭证的支付金额和是否小于等于其对应的支付凭证的支付金额，小于等于的正常发放，
		//超出的将这个单据置为发放失败；
		Map<String, BatchPayVoucher> batchMap = new HashMap<>();
		HashSet<String> set = new HashSet<>();
		Map<String,PayVoucher> pMap= new HashMap<>();
		// The first voucher seen for each code becomes the group's representative, and its year
		// and admdiv_code scope the sum query.
		for(BatchPayVoucher bp : batchPayVoucherList){
			BatchPayVoucher bbp = batchMap.get(bp.getPay_voucher_code());
			if(bbp == null){
				batchMap.put(bp.getPay_voucher_code(), bp);
			}
		}
		for(Map.Entry<String,BatchPayVoucher> entry : batchMap.entrySet()){
			String payVoucherCode =entry.getKey();
			// get(0) throws if no pay voucher matches the code, which aborts the call before any
			// voucher is paid.
			PayVoucher p = payService.loadPayVoucherByObj(sc, getObj(payVoucherCode,null,null)).get(0);
			pMap.put(payVoucherCode, p);
			List<BatchPayVoucher> list = loadPLBatchPayVoucherByObj(sc, getObj(payVoucherCode,entry.getValue(),null));
			BigDecimal sumPayAmount = BigDecimal.ZERO;
			for(BatchPayVoucher bp : list){
				sumPayAmount = sumPayAmount.add(bp.getOri_pay_amount());
			}
			// BigDecimal compareTo yields 1 only when the sum is strictly greater, so a sum
			// exactly equal to the pay voucher amount is allowed.
			if(sumPayAmount.compareTo(p.getPay_amount())== 1){
				set.add(payVoucherCode);
			}
		}
		// Collects one line per failed voucher, so every voucher is attempted before the caller
		// sees a single combined exception.
		StringBuffer sb = new StringBuffer();
		for (BatchPayVoucher bp : batchPayVoucherList) {
			log.info("凭证号：" + bp.getBatchpay_voucher_code() + " 发放开始...");
			// Over-limit vouchers are saved as failed in their own small transaction. If that save
			// fails, the error is only printed, but the voucher is still reported in sb.
			if (set.contains(bp.getPay_voucher_code())) {
				bp.setRepayment_flag(5);// 发放失败
				bp.setTrans_res_msg("该凭证的支付金额已经超过对应的支付凭证" + bp.getOrigin_vt_code() + "的支付金额");
				try {
					final List<BatchPayVoucher> bpl = new ArrayList<BatchPayVoucher>();
					bpl.add(bp);
					final List<String> fieldNames = new ArrayList<String>();
					fieldNames.add("repayment_flag");
					fieldNames.add("trans_res_msg");
					this.smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							billEngine.updateBill(sc, fieldNames, bpl, false);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("(" + bp.getBatchpay_voucher_code() + ")"	+ bp.getTrans_res_msg()).append("\n");
			} else {
				// Cannot be null here, because every code in the list was put into pMap by the
				// loop above.
				PayVoucher p = pMap.get(bp.getPay_voucher_code());
				//多对一对于收款方信息用支付凭证的收款方信息
				List<BatchPayRequest> details = new ArrayList<BatchPayRequest>();
				// Every detail is redirected to the pay voucher's payee, and pay_amount is reset
				// to ori_pay_amount before transfer.
				for(Billable detail : bp.getDetails()){
					BatchPayRequest bpr = (BatchPayRequest)detail;
					bpr.setSalary_payoff_account_no(p.getPayee_account_no());
					bpr.setSalary_payoff_account_bank(p.getPayee_account_bank());
					bpr.setSalary_payoff_account_name(p.getPayee_account_name());
					bpr.setPay_amount(bpr.getOri_pay_amount());
					details.add(bpr);
				}
				if(ListUtils.isNotEmpty(details)){
					// Trade type 61 makes a successful transfer end with trans_succ_flag 1 in
					// transBatchPayVoucher.
					PbUtil.batchSetValue(details, "trade_type", 61);
					// An empty return means every detail either succeeded or was skipped on a
					// concurrency exception.
					String error1 = transBatchPayVoucher(sc, details, bp);
					if (StringUtils.isNotBlank(error1)) {
						sb.append("(" + bp.getBatchpay_voucher_code() + ")"	+ error1).append("\n");
					} else {
						log.info("凭证号：" + bp.getBatchpay_voucher_code() + " 发放开始...");
					}
				}else{
					// A voucher without details is not transferred, and is only reported in the
					// combined message.
					sb.append("该批量支付凭证(" + bp.getBatchpay_voucher_code() + ")对应的明细为空！").append("\n");
				}
			}
		}
		// sb is empty only when no voucher produced a message, so partial success still ends in an
		// exception listing just the failures.
		if(StringUtils.isNotEmpty(sb.toString())){
			throw new PbTransException(sb.toString());
		}
	}

	@Override
	public void batchTransferByDetails(Session sc,
			List<BatchPayRequest> batchPayRequestList,boolean flag) {
		// Only the first request is checked for the time window, and an empty list fails here on
		// get(0).
		if(!finService.isInDay(batchPayRequestList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + batchPayRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		// The filter comes from the first request's batchpay_voucher_id, so all requests are
		// expected to belong to the same batch voucher.
		List<BatchPayVoucher> bpList = loadPLBatchPayVoucherByObj(sc,getObj(null,null,batchPayRequestList));
		BatchPayVoucher bp = bpList.get(0);
		PayVoucher p = payService.loadPayVoucherByObj(sc, getObj(bp.getPay_voucher_code(),null,null)).get(0);
		// Uses the same over-limit sum as TransferByBill. Here an excess throws before anything is
		// paid, instead of marking the voucher failed.
		List<BatchPayVoucher> list = loadPLBatchPayVoucherByObj(sc, getObj(p.getPay_voucher_code(),bp,null));
		BigDecimal sumPayAmount = BigDecimal.ZERO;
		for(BatchPayVoucher bpvoucher : list){
			sumPayAmount = sumPayAmount.add(bpvoucher.getOri_pay_amount());
		}
		if(sumPayAmount.compareTo(p.getPay_amount())== 1){
			throw new PbTransException("该凭证主单的金额已经超过其对应的支付凭证凭证"+list.get(0).getOrigin_vt_code()+"的金额");
		}
		//收款方信息更新为支付凭证的收款方信息
		for(BatchPayRequest bpr : batchPayRequestList){
			bpr.setSalary_payoff_account_no(p.getPayee_account_no());
			bpr.setSalary_payoff_account_bank(p.getPayee_account_bank());
			bpr.setSalary_payoff_account_name(p.getPayee_account_name());
			bpr.setPay_amount(bpr.getOri_pay_amount());
			if(!flag){
				bpr.setPayee_account_no(p.getPay_account_no());
				bpr.setPayee_account_bank(p.getPay_account_bank());
				bpr.setPayee_account_name(p.getPay_account_name());
			}

		}
		// 61 is always set first and then overwritten with 62 when flag is false. A successful 62
		// detail is recorded with trans_succ_flag -1 rather than 1.
		PbUtil.batchSetValue(batchPayRequestList, "trade_type", 61);
		if(!flag){
			PbUtil.batchSetValue(batchPayRequestList, "trade_type", 62);
		}

		String error = transBatchPayVoucher(sc,batchPayRequestList,bp);
		if(StringUtils.isNotBlank(error)){
			// Unlike the other entry points, this one reports detail errors as CommonException.
			throw new CommonException(error);
		}
	}

	/**
	 * Builds an AND-only query from whichever arguments are present, and a call with all three
	 * empty adds no condition. Example: a code "X" with a voucher bp gives pay_voucher_code = X,
	 * year = bp.year, admdiv_code = bp.admdiv and repayment_flag <> 8. A request list contributes
	 * only its first element's batchpay_voucher_id.
	 */
	public ConditionObj getObj(String pay_voucher_code,BatchPayVoucher bp,List<BatchPayRequest> batchPayRequestList){
		ConditionObj obj = new ConditionObj();
		if(StringUtil.isNotEmpty(pay_voucher_code)){
			obj.addConditionPartObj(new ConditionPartObj("and", false, "pay_voucher_code",
					"=",pay_voucher_code, false, false, ""));
		}
		// The repayment_flag <> 8 part keeps returned vouchers (8 is written by
		// returnSignBatchPayVoucher) out of the over-limit sums.
		if(bp != null){
			obj.addConditionPartObj(new ConditionPartObj("and", false, "year",
					"=",bp.getYear(), false, false, ""));
			obj.addConditionPartObj(new ConditionPartObj("and", false, "admdiv_code",
					"=",bp.getAdmdiv_code(), false, false, ""));
			//过滤已经退款的支付凭证
			ConditionPartObj part = new ConditionPartObj("and", false, "repayment_flag",
					"<>",8, false, false, "");
			part.setDataType(1);
			obj.addConditionPartObj(part);
		}
		if(ListUtils.isNotEmpty(batchPayRequestList)){
			obj.addConditionPartObj(new ConditionPartObj("and", false, "batchpay_voucher_id",
				"=",batchPayRequestList.get(0).getBatchpay_voucher_id(), false, false, ""));
		}
		return obj;
	}

	/**
	 * 增加凭证类型条件
	 * @param sc
	 * @param obj
	 * @param billTypeId 单据类型id
	 */
	private void addVoucherCondition(Session sc,ConditionObj obj,long billTypeId) {
		// Appends the session's voucher condition to obj in place, but only when that condition's
		// obj id equals the object id of the given bill type. Otherwise obj is left as it was.
		PbConditionPartObj pbCondition  = (PbConditionPartObj) conditionService.getConditionPartobj(sc);
		if(pbCondition == null) {
			return;
		}
		long objId = pbCondition.getCondition().getObj_id();
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		if(billType.getObjId() != objId) {
			return;
		}
		if(pbCondition != null) {
			obj.addConditionPartObj(pbCondition);
		}
	}

	@Override
	public ReturnPage loadPLBatchPayReqs(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		// Unlike the two voucher loaders below, this one does not add the session voucher
		// condition.
		long billTypeId = Parameters.getLongParameter("pay.billtype.PLbatchpayrequest");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(this.billEngine.loadBillByBillType(sc, billTypeId,fieldNames,where,order,page),page);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<BatchPayVoucher> loadPLBatchPayVoucherByObj(Session sc,
			ConditionObj obj) {
		// No Paging is passed, so every matching voucher is returned. The caller's obj is also
		// modified by addVoucherCondition.
		long billTypeId = Parameters.getLongParameter("pay.billtype.PLbatchpayvoucher");
		addVoucherCondition(sc, obj, billTypeId);
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		Object[] objs = new Object[2];
		return (List<BatchPayVoucher>) this.billEngine.loadBillByBillType(sc, billTypeId,new ArrayList<String>(),where,order,null);
	}

	@Override
	public ReturnPage loadPLBatchPayVouchers(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.PLbatchpayvoucher");
		addVoucherCondition(sc, obj, billTypeId);
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		// The same Paging object goes to the query and to the ReturnPage, which carries it back to
		// the caller.
		List<?> list = this.billEngine.loadBillByBillType(sc, billTypeId,fieldNames,where,order,page);
		return new ReturnPage(list,page);
	}

	/**
	 * 签章发送批量支付凭证
	 * @param batchPayVoucherList
	 */
	@Override
	public void signAndSendBatchPayVoucher(Session sc, List<BatchPayVoucher> batchPayVoucherList) throws Exception {
		// send_flag is written before signing, and through the caller's transaction rather than a
		// small one. A signing failure is rethrown as PbException with the cause kept.
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("send_flag");
		updateFields.add("last_ver");
		PbUtil.batchSetValue(batchPayVoucherList, "send_flag",1);
		billEngine.updateBill(sc, updateFields, batchPayVoucherList, false);
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");

		try {
			baseBizService.signAndSend2EVoucher(sc,decOrgType, 0, batchPayVoucherList);
		} catch (Exception e) {
			throw new PbException("签章发送凭证库发生异常,原因："+e.getMessage(),e);
		}
	}

	/**
	 * Pays each detail in its own small transaction and returns the joined error messages. Success
	 * adds one to succ_num and ori_pay_amount to succ_amount on the shared voucher object, then
	 * saves both the detail and the voucher in the same transaction. A bank failure sets flag 2,
	 * an unknown result sets flag 3, and the handlers save that state in a fresh small
	 * transaction. A detail that loses its lock is only logged.
	 */
	private String transBatchPayVoucher(final Session sc,final List<BatchPayRequest> batchPayRequestList,
			final BatchPayVoucher payVoucher) {

		StringBuffer errorBuffer = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++凭证[" + payVoucher.getCode() + "]按明细支付开始...");
		// Set once for the voucher before the loop. Each detail gets its own pay_date inside its
		// transaction.
		payVoucher.setPay_date(DateTimeUtils.nowDatetime());
		for(final BatchPayRequest request : batchPayRequestList) {

			// Declared outside the transaction so the error handlers can save the same detail. It
			// stays empty if the failure comes before the add, and then only the voucher is saved.
			final List<Billable> detailList = new ArrayList<Billable>();

			try {

				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {

						// Moves the detail to 9 only if it still holds the flag read from the
						// object, which marks it as in flight before the bank call.
						lockBillForTrans(sc, request, "trans_succ_flag", 9, request.getTrans_succ_flag());
						detailList.add(request);
						request.setPay_date(DateTimeUtils.nowDatetime());

						total.middle("+++++++++++明细[" + request.getCode() + "]调用银行核心系统转账开始...");
						TransReturnDTO transResult = transService.payTrans(sc, request);
						total.middle("+++++++++++明细[" + request.getCode() + "]调用银行核心系统转账结束...");
						// A null result and status -1 are both treated as an unknown outcome (flag
						// 3), not a failure, because the money may already have moved. The thrown
						// PbTransException is caught below, and that handler keeps the flag at 3.
						if(transResult == null || transResult.getResStatus() == -1) {
							request.setTrans_succ_flag(3);
							request.setTrans_res_msg("交易状态未知，请核对！");
							throw new PbTransException("明细[" + request.getCode() + "]交易状态未知");
						} else if(transResult.getResStatus() == 0 ) {
							log.info("明细[" + request.getCode() + "]支付成功！");
							// The counters live on the voucher object shared across iterations, so
							// each later save carries the running totals.
							payVoucher.setSucc_num(payVoucher.getSucc_num()+1);
							payVoucher.setSucc_amount(payVoucher.getSucc_amount().add(request.getOri_pay_amount()));
							if(request.getTrade_type() == 62){
								request.setTrans_succ_flag(-1);
								request.setTrans_res_msg("");
							}else{
								request.setTrans_succ_flag(1);
								request.setTrans_res_msg("");
							}
							// Saving inside the success branch keeps the detail's success flag and
							// the voucher totals in the same transaction.
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
							total.middle("+++++++++明细[" + request.getCode() + "]支付完成...");
							return ;
						} else {
							request.setTrans_succ_flag(2);
							request.setTrans_res_msg(transResult.getResMsg());
							throw new PbTransException("明细[" + request.getCode() + "]支付失败");
						}
					}

				});

			} catch(PbTransException e) {
				errorBuffer.append(e.getMessage() + ";");
				if(request.getTrans_succ_flag() != 3){
					// For an ordinary failure, the bank's message saved above is replaced by the
					// exception text naming the detail.
					request.setTrans_succ_flag(2);
					request.setTrans_res_msg(e.getMessage());
				}
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch (PbConCurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			} catch (grp.pt.database.ConcurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			}catch (Exception e) {
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			}
		}
		total.stop();
		return errorBuffer.toString();
	}

	/**
	 * Saves the voucher's summary fields and then the given details' result fields. The voucher
	 * becomes 6 when succ_num equals total_num and 5 otherwise. Example: total_num 3 with succ_num
	 * 2 gives 5, and the third success makes it 3 = 3 and gives 6. Both properties are unboxed
	 * from Integer, so a null in either one throws NullPointerException.
	 */
	public void updateAcceptBatchPayVoucher(Session sc, List<Billable> detailList, Billable bill) {
		List<String> fieldBillList = new ArrayList<String>();
		List<String> fieldDetailList = new ArrayList<String>();
		fieldBillList.add("pay_date");
		fieldBillList.add("succ_num");
		fieldBillList.add("succ_amount");
		fieldBillList.add("repayment_flag");
		fieldBillList.add("refund_pay_amount");
		fieldDetailList.add("pay_date");
		fieldDetailList.add("agent_business_no");
		fieldDetailList.add("trans_succ_flag");
		fieldDetailList.add("trans_res_msg");
		fieldDetailList.add("last_ver");
		// refund_pay_amount is in the saved field list but is not set by this method, so the
		// current object value is written back.
		int totalNum = (Integer)PlatformUtils.getProperty(bill, "total_num");
		int succNum = (Integer)PlatformUtils.getProperty(bill, "succ_num");//当前实际成功数
		if(totalNum == succNum){
			PlatformUtils.setProperty(bill, "repayment_flag", 6);
		}else{
			PlatformUtils.setProperty(bill, "repayment_flag", 5);
		}
		List<Billable> billList = new ArrayList<Billable>();
		billList.add(bill);
		billEngine.updateBill(sc, fieldBillList, billList, false);
		billEngine.updateBill(sc, fieldDetailList, detailList, false);
	}

	/**
	 * 交易业务处理后更新明细、单据流程
	 * @param sc
	 * @param batchPayRequestList
	 * @param payVoucher
	 */
	private String transOfficalDetails(final Session sc,final List<PayRequest> batchPayRequestList,
			final PayVoucher payVoucher,final boolean flag) {

		StringBuffer errorBuffer = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++凭证[" + payVoucher.getCode() + "]按明细支付开始...");
		payVoucher.setPay_date(DateTimeUtils.nowDatetime());
		for(final PayRequest request : batchPayRequestList) {

			final List<Billable> detailList = new ArrayList<Billable>();

			try {

				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {

						lockBillForTrans(sc, request, "trans_succ_flag", 9, request.getTrans_succ_flag());
						detailList.add(request);
						long isUseDetailAccount = PbParameters.getLongParameter("pb.isdetail", request.getAdmdiv_code());
						//公务卡计划使用二级账户
						if(isUseDetailAccount == 1){
							//根据request明细中的二级账户号获取二级账户，支付中填写的是持卡人账号和持卡人姓名，但是支付时需要使用登记时的录入的卡号和
							//持卡人姓名,通过收款方账号更新其对应的持卡人姓名和卡号
							ConditionObj obj = new ConditionObj();
							obj.addConditionPartObj(new ConditionPartObj("and", false, "consumer_detail_code",
									"=",request.getConsumer_detail_code(), false, false, ""));
							List<OfficalCardConsumerDetail> list = officialCardService.loadConsumerDetailByCode(sc, obj);
							// get(0) throws if no consumer detail matches, and that exception
							// reaches the generic handler and marks the detail unknown (3).
							OfficalCardConsumerDetail detail = list.get(0);
							request.setPayee_account_no(detail.getCard_no());
							request.setPayee_account_name(detail.getCard_holder());
						}
						request.setPay_account_no(payVoucher.getPayee_account_no());
						request.setPay_account_bank(payVoucher.getPayee_account_bank());
						request.setPay_account_name(payVoucher.getPayee_account_name());
						request.setPay_date(DateTimeUtils.nowDatetime());

						total.middle("+++++++++++明细[" + request.getCode() + "]调用银行核心系统转账开始...");
						TransReturnDTO transResult = transService.payTrans(sc, request);
						total.middle("+++++++++++明细[" + request.getCode() + "]调用银行核心系统转账结束...");
						if(transResult == null || transResult.getResStatus() == -1) {
							request.setTrans_succ_flag(3);
							request.setTrans_res_msg("交易状态未知，请核对！");
							// A dedicated exception type lets the handler below tell an unknown
							// outcome apart from a reported failure without checking the flag.
							throw new PbTransUnKnownException("明细[" + request.getCode() + "]交易状态未知");
						} else if(transResult.getResStatus() == 0 ) {
							log.info("明细[" + request.getCode() + "]支付成功！");
							payVoucher.setSucc_num(payVoucher.getSucc_num()+1);
							payVoucher.setSucc_amount(payVoucher.getSucc_amount().add(request.getOri_pay_amount()));
						    if(!flag){
						    	request.setTrans_succ_flag(-1);
						    	request.setTrans_res_msg("");
						    }else{
						    	request.setTrans_succ_flag(1);
						    	request.setTrans_res_msg("");
						    }
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
							total.middle("+++++++++明细[" + request.getCode() + "]支付完成...");
							return ;
						} else {
							request.setTrans_succ_flag(2);
							request.setTrans_res_msg(transResult.getResMsg());
							throw new PbTransException("明细[" + request.getCode() + "]支付失败");
						}
					}

				});

			} catch (SocketTimeoutException e) {
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，核心请求超时！");
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch(PbTransUnKnownException e) {
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch(PbTransException e) {
				// Only reported failures reach this handler, so the flag is set to 2
				// unconditionally and the message becomes the exception text.
				request.setTrans_succ_flag(2);
				request.setTrans_res_msg(e.getMessage());
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch (PbConCurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			} catch (grp.pt.database.ConcurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			}catch (Exception e) {
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			}
		}
		total.stop();
		return errorBuffer.toString();
	}

	/**
	 * 重新发放公务卡管理明细
	 * @param sc
	 * @param payRequestList
	 */
	@Override
	public void transferBackOfficalCardByDetails(Session sc,
			List<PayRequest> payRequestList) {
		if(ListUtils.isEmpty(payRequestList)) {
			return;
		}
		if(!finService.isInDay(payRequestList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		ConditionObj obj = new ConditionObj();
		obj.addConditionPartObj(new ConditionPartObj("and", false, "pay_voucher_id",
				"=",payRequestList.get(0).getPay_voucher_id(), false, false, ""));
		// The voucher comes from the first request's pay_voucher_id, so all requests are expected
		// to share one voucher. get(0) throws if none is found.
		PayVoucher payVoucher = payService.loadPayVoucherByObj(sc, obj).get(0);
		PbUtil.batchSetValue(payRequestList, "payee_account_no", payVoucher.getPay_account_no());
		PbUtil.batchSetValue(payRequestList, "payee_account_bank", payVoucher.getPay_account_bank());
		PbUtil.batchSetValue(payRequestList, "payee_account_name", payVoucher.getPay_account_name());
		if(payVoucher.getBusiness_type_code().equals("3")){
			PbUtil.batchSetValue(payRequestList, "trade_type", 62);
		}else{
			PbUtil.batchSetValue(payRequestList, "trade_type", 7);
		}
		// flag false makes each success end with trans_succ_flag -1.
		String error = transOfficalDetails(sc,payRequestList,payVoucher,false);
		if(StringUtils.isNotEmpty(error)){
			throw new PbTransException(error);
		}

	}

	/**
	 * 公务卡管理业务明细支付（单笔发放）
	 * @param sc
	 * @param payRequestList
	 */
	@Override
	public void transferOfficalCardByDetails(Session sc,
			List<PayRequest> payRequestList) {

		if(ListUtils.isEmpty(payRequestList)) {
			return;
		}
		if(!finService.isInDay(payRequestList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		ConditionObj obj = new ConditionObj();
		obj.addConditionPartObj(new ConditionPartObj("and", false, "pay_voucher_id",
				"=",payRequestList.get(0).getPay_voucher_id(), false, false, ""));
		PayVoucher p = payService.loadPayVoucherByObj(sc, obj).get(0);
		if(p.getBusiness_type_code().equals("3")){
			PbUtil.batchSetValue(payRequestList, "trade_type", 61);
		}else{
			PbUtil.batchSetValue(payRequestList, "trade_type", 6);
		}
		String error = transOfficalDetails(sc,payRequestList,p,true);
		if(StringUtils.isNotBlank(error)){
			throw new PbTransException(error);
		}
	}

	/**
	 * 公务卡管理业务明细支付（按单发放）
	 * @param sc
	 * @param payVoucherList
	 */
	@Override
	public void transferOfficalCardByBill(final Session sc,
			List<PayVoucher> payVoucherList) throws Exception {

		if(ListUtils.isEmpty(payVoucherList)) {
			return;
		}
		String optionType = "按单发放";
		if(payVoucherList.size() > 1) {
			optionType = "批量发放";
		}
		this.logService.saveTaskLogInfo(sc, payVoucherList, optionType);
		
		PbUtil.batchSetValue(payVoucherList, "repayment_flag", 1);
		try {
			smallTrans.newTransExecute(new ISmallTransService() {

				@Override
				public void doExecute() throws Exception {
					//仅更新未发放单据
					List<String> fieldNames = new ArrayList<String>();
					fieldNames.add("repayment_flag");
					fieldNames.add("last_ver");
					billEngine.updateBill(sc, fieldNames,
							new Where().addLogic(new Eq("repayment_flag", 0)),
							payVoucherList, false);
				}
			});
		} catch(Exception e) {
			throw new PbTransException("批量更新发放状态为“1-发放中”失败！");
		}

		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		long[] ids = BillUtils.getBillIds(payVoucherList);
		List<PayRequest> requests = (List<PayRequest>)loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(payVoucherList, requests, "pay_voucher_id");
		StringBuffer errorSb = new StringBuffer();
		for(PayVoucher payVoucher : payVoucherList){
			log.info("凭证号：" + payVoucher.getPay_voucher_code() + " 发放开始...");
			// A voucher without details is skipped with no error, unlike TransferByBill, which
			// reports it.
			if(ListUtils.isNotEmpty(payVoucher.getDetails())){
				int tardeType = 6;
				if(payVoucher.getBusiness_type_code().equals("3")){
					tardeType = 61;
				}
				List<PayRequest> requestList = new ArrayList<PayRequest>();
				for(Billable detail : payVoucher.getDetails()){
					PayRequest request = (PayRequest)detail;
					request.setTrade_type(tardeType);
					requestList.add(request);
				}
				String error = this.transOfficalDetails(sc, requestList, payVoucher, true);
				if(StringUtils.isNotEmpty(error)){
					errorSb.append(error);
				}
			}
			log.info("凭证号：" + payVoucher.getPay_voucher_code() + " 发放结束...");
		}
		if(StringUtils.isNotBlank(errorSb.toString())){
			throw new PbTransException(errorSb.toString());
		}
	}

	/**
	 * 退回单据
	 * @param sc
	 * @param bpVoucherList
	 * @param billTypeId
	 * @param returnRes
	 */
	@Override
	public void returnSignBatchPayVoucher(Session sc,
			List<BatchPayVoucher> bpVoucherList, long billTypeId,
			String returnRes) {
		// The ids are used only to size errMsg, which gets one copy of returnRes per voucher.
		long[] ids = BillUtils.getBillIds(bpVoucherList);
		// Every bill's succ_num is checked before the whole list is marked returned (8).
		for(BatchPayVoucher bpv : bpVoucherList){
			// A single voucher with succ_num above zero rejects the whole call before any state is
			// written.
			if(bpv.getSucc_num() > 0){
				throw new CommonException("包含成功数据，不能退回财政！");
			}
		}
		PbUtil.batchSetValue(bpVoucherList, "repayment_flag", 8);//已退款
		PbUtil.batchSetValue(bpVoucherList, "return_reason", returnRes);
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("repayment_flag");
		updateFields.add("last_ver");
		updateFields.add("return_reason");
		try{
			billEngine.updateBill(sc, updateFields, bpVoucherList, false);
			String[] errMsg = new String[ids.length];
			for(int i=0;i<bpVoucherList.size();i++){
				errMsg[i] = returnRes;
			}
			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			baseBizService.returnback2EVoucher(sc,bpVoucherList, errMsg);
		}catch (Exception ex) {
			// Only the message is kept: the original exception is not passed on as the cause.
			throw new CommonException(ex.getMessage());
		}
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public IVoucherConditionService getConditionService() {
		return conditionService;
	}

	public void setConditionService(IVoucherConditionService conditionService) {
		this.conditionService = conditionService;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	public IOfficialCardService getOfficialCardService() {
		return officialCardService;
	}

	public void setOfficialCardService(IOfficialCardService officialCardService) {
		this.officialCardService = officialCardService;
	}

	public PayService getPayService() {
		return payService;
	}

	public void setPayService(PayService payService) {
		this.payService = payService;
	}

	@Override
	public void batchTransferByBatchPayRequest(Session sc,
			List<BatchPayRequest> payRequestList, int flag) {
		// An empty list fails here on get(0). The batch voucher is found through the first
		// request's batchpay_voucher_id.
		if(!finService.isInDay(payRequestList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		BatchPayVoucher batchPayVoucher = loadPLBatchPayVoucherByObj(sc,getObj(null,null,payRequestList)).get(0);
		String error = transOfficalDetailsByMan(sc, payRequestList, batchPayVoucher, flag);
		if(StringUtil.isNotEmpty(error)){
			throw new PbException(error);
		}
	}

	/**
	 * 工资代发 明细人工核实
	 * @param sc
	 * @param batchPayRequestList
	 * @param payVoucher
	 */
	private String transOfficalDetailsByMan(final Session sc,final List<BatchPayRequest> batchPayRequestList,
			final BatchPayVoucher payVoucher,final int flag) {

		StringBuffer errorBuffer = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++凭证[" + payVoucher.getCode() + "]按明细人工核实开始...");
		payVoucher.setPay_date(DateTimeUtils.nowDatetime());
		for(final BatchPayRequest request : batchPayRequestList) {

			final List<Billable> detailList = new ArrayList<Billable>();

			try {

				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {

						lockBillForTrans(sc, request, "trans_succ_flag", 9, request.getTrans_succ_flag());
						detailList.add(request);
						int sunc = 0;
						String resMsg = "人工确认后，支付成功";
						if(flag == 2){
							//2-支付失败
							sunc = 2;
							resMsg = "人工确认后，支付失败";
						}
						//登记trans_log日志
						TransReturnDTO transResult = new TransReturnDTO(sunc,resMsg,request.getAgent_business_no());
						transService.updateTransLog(sc, transResult);

						request.setPay_date(DateTimeUtils.nowDatetime());
						// Status is 0 for every flag except 2, so flag 0 or 1 both count as a
						// success and add to the voucher's totals.
						if(transResult.getResStatus() == 0 ) {
							request.setTrans_succ_flag(1); //1-发放成功
							request.setTrans_res_msg(transResult.getResMsg());
							payVoucher.setSucc_num(payVoucher.getSucc_num() + 1);
							payVoucher.setSucc_amount(payVoucher.getSucc_amount().add(request.getOri_pay_amount()));
							log.info("明细[" + request.getCode() + "]支付成功！");
						} else {
							//支付失败
							request.setTrans_succ_flag(2);
							request.setTrans_res_msg(transResult.getResMsg());
						}
						updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						total.middle("+++++++++明细[" + request.getCode() + "]支付完成...");
					}
				});

			} catch(PbTransException e) {
				// No flag is changed here, so the detail is saved with whatever flag it held when
				// the exception left the transaction.
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch (PbConCurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			} catch (grp.pt.database.ConcurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			}catch (Exception e) {
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			}
		}
		total.stop();
		return errorBuffer.toString();
	}

	@Override
	public void manCheckOfficalCard(Session sc, List<PayRequest> payRequestList,
			int flag) {
		// An empty list returns quietly. Otherwise the voucher is loaded by id from the first
		// request.
		if(ListUtils.isEmpty(payRequestList)) {
			return;
		}
		if(!finService.isInDay(payRequestList.get(0))) {
			throw new FinIsinDayException("当前时间不在财政【" + payRequestList.get(0).getAdmdiv_code() + "】日始日终时间之内！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		PayVoucher payVoucher = (PayVoucher) billEngine.loadBillById(sc, billTypeId, payRequestList.get(0).getPay_voucher_id());
		String error = manCheckOfficalDetails(sc,payRequestList,payVoucher,flag);
		if(StringUtils.isNotBlank(error)){
			throw new PbTransException(error);
		}
	}

	/**
	 * 工资代发(管理平台) 明细人工核实
	 * */
	private String manCheckOfficalDetails(final Session sc,final List<PayRequest> batchPayRequestList,
			final PayVoucher payVoucher,final int flag) {

		StringBuffer errorBuffer = new StringBuffer();
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++凭证[" + payVoucher.getCode() + "]按明细人工核实开始...");
		payVoucher.setPay_date(DateTimeUtils.nowDatetime());
		for(final PayRequest request : batchPayRequestList) {

			final List<Billable> detailList = new ArrayList<Billable>();

			try {

				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {

						lockBillForTrans(sc, request, "trans_succ_flag", 9, request.getTrans_succ_flag());
						detailList.add(request);
						int sunc = 0;
						String resMsg = "人工确认后，支付成功";
						if(flag == 2){
							//2-支付失败
							sunc = 2;
							resMsg = "人工确认后，支付失败";
						}
						//登记trans_log日志
						TransReturnDTO transResult = new TransReturnDTO(sunc,resMsg,request.getAgent_business_no());
						transService.updateTransLog(sc, transResult);

						request.setPay_date(DateTimeUtils.nowDatetime());
						// Success adds the detail's ori_pay_amount to the voucher total, so the
						// voucher reaches 6 only once every detail has been confirmed.
						if(transResult.getResStatus() == 0 ) {
							request.setTrans_succ_flag(1); //1-发放成功
							request.setTrans_res_msg(transResult.getResMsg());
							payVoucher.setSucc_num(payVoucher.getSucc_num() + 1);
							payVoucher.setSucc_amount(payVoucher.getSucc_amount().add(request.getOri_pay_amount()));
							log.info("明细[" + request.getCode() + "]支付成功！");
						} else {
							//支付失败
							request.setTrans_succ_flag(2);
							request.setTrans_res_msg(transResult.getResMsg());
						}
						updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						total.middle("+++++++++明细[" + request.getCode() + "]支付完成...");
					}
				});

			} catch(PbTransException e) {
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			} catch (PbConCurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			} catch (grp.pt.database.ConcurrencyException px) {
				log.error("明细[" + request.getCode() + "]并发异常", px);
			}catch (Exception e) {
				errorBuffer.append(e.getMessage() + ";");
				log.error(e);
				request.setTrans_succ_flag(3);
				request.setTrans_res_msg("交易状态未知，请核对！");
				try{
					//更新状态
					smallTrans.newTransExecute(new ISmallTransService() {
						@Override
						public void doExecute() throws Exception {
							updateAcceptBatchPayVoucher(sc, detailList, payVoucher);
						}
					});
				} catch(Exception e1) {
					log.error(e1);
				}
			}
		}
		total.stop();
		return errorBuffer.toString();
	}

	/**
	 * Conditional single-field update: the field is written as newValue only where it still equals
	 * oriValue, and last_ver is not part of the write. The object is set to newValue before the
	 * update, so it keeps that value even if the update throws. The payment loops treat
	 * PbConCurrencyException and ConcurrencyException from here as a skipped detail.
	 */
	private void lockBillForTrans(Session sc, Billable bill,
			String field,Object newValue,Object oriValue)throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);
		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);
		PlatformUtils.setProperty(bill, field,newValue);
		billEngine.updateBill(sc, updateFields,
				new Where().addLogic(new Eq(field,oriValue)),
				bills, false);
	}


}
