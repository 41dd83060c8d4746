package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayAccountNote;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PayServiceImpl implements PayService {
    private static Logger log = Logger.getLogger(PayServiceImpl.class);
    private BalanceService balanceService = null;
    private IWorkflowRunService workflow = null;
    /**
     * 基础服务Service
     */
    private IBaseBizService baseBizService;
    /**
     * 小事务Service
     */
    private ISmalTrans smallTrans;
    private ITransService transService;
    private IFinService finService;
    private BillEngine billEngine;
    private IPbLogService logService;
    private PayCommonService payCommonService;

    private PayVoucher getPayVoucherObj(String data) {
        PayVoucher payVoucher = new PayVoucher();
        // The fields are separated by '|', and at least 17 are required, since indexes up to 16
        // are read. Index 17, the message, is optional and defaults to "".
        String[] d = data.split("\\|");
        try {
            String s = d[0];
            try {
                payVoucher.setPay_voucher_id(Long.parseLong(d[0]));
            } catch (Exception ex) {
                // 无法直接解析时去掉首字符后再解析凭证id
                payVoucher.setPay_voucher_id(Long.parseLong(d[0].substring(1)));
            }
            payVoucher.setPay_account_no(d[3]);
            payVoucher.setPay_account_name(d[4]);
            payVoucher.setPayee_account_name(d[5]);
            payVoucher.setPayee_account_no(d[6]);
            payVoucher.setPayee_account_bank(d[7]);
            payVoucher.setPayee_account_bank_no(d[8]);
            payVoucher.setPay_amount(new BigDecimal(d[9]));
            payVoucher.setPay_summary_name(d[10]);
            payVoucher.setPay_voucher_code(d[12]);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00.000");
            // Only the date is kept. For example, "20240105" becomes the timestamp 2024-01-05
            // 00:00:00.0.
            payVoucher.setPay_date(Timestamp.valueOf(sdf.format(new SimpleDateFormat("yyyyMMdd").parse(d[15]))));
            // "成功" maps to 1, "失败" maps to 0, and any other text maps to -1.
            payVoucher.setBusiness_type(d[16].equals("成功") ? 1 : (d[16].equals("失败") ? 0 : -1));
            payVoucher.setTrans_res_msg(d.length > 17 ? d[17] : "");
            return payVoucher;
        } catch (Exception ex) {
            // Any parse error, missing field or bad number ends up as this single "invalid file"
            // exception.
            throw new PbException("公务卡支付失败,原因:当前文件无效,请检查txt格式！");
        }
    }

    /**
     * 入账通知单打印
     */
    @Override
    public void printAccountNote(Session sc, long[] ids, boolean isPrintFlow)
            throws Exception {
    	//对象不能为空
        NormalCaculate.longArrayCaculate(ids,"");
        long billTypeId = Parameters.getLongParameter("pay.billtype.payaccountnote");
        payCommonService.print(sc,billTypeId,ids,"pay_account_note_id");
        /**
         * 仅在需要打印流程时走工作流
         */
        if(isPrintFlow){
            List<PayAccountNote> list = (List<PayAccountNote>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
            List<PayRequest> requestList = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
            PbUtil.setBillDetails(list, requestList, "pay_account_note_id");
            workflow.signalProcessInstance(sc, list, 2, "入账通知单打印操作");
        }
    }

    /**
     * 支付凭证撤销送审工作流
     */
    @Override
    public void unauditPayVoucher(Session sc, List<PayVoucher> payVoucherList) {
        // An empty or null list is a no-op, and no workflow signal is sent.
        if(ListUtils.isEmpty(payVoucherList)){
            return ;
        }
        long[] ids = BillUtils.getBillIds(payVoucherList);
        long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
        // Details are attached before signalling, so the workflow sees each voucher together with
        // its requests.
        List<PayRequest> requestList = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
        PbUtil.setBillDetails(payVoucherList, requestList, "pay_voucher_id");
        //支付凭证撤销送审工作流
        workflow.signalProcessInstance(sc, payVoucherList, 4, "撤销送审");
        //记录审核意见
        addAuditSuggestion(sc, payVoucherList, null);
    }

	@Override
	public void uncreatePayDaily(Session sc, long[] ids) throws Exception {
		long billTypeId = Parameters.getLongParameter("pay.billtype.paycleardaily");
		List<Long> list=new ArrayList<Long>();
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		List<Billable> bizList=(List<Billable>) billEngine.loadBillByIds(sc, billTypeId, list);
		List<PayRequest> requests=(List<PayRequest>)payCommonService.loadDetailsByBill(sc, billTypeId, ids, null);
		// Detail rows are unlinked before the daily bills are deleted, and vouchers are detached
		// after that. The bills are loaded first so the log can still name them.
		this.updateBillDetailRelation(sc, requests, billTypeId);
		CommonMethod.deleteBill(sc, billTypeId, ids);
		Where where=null;
		for(long id:ids){
			where=new Where();
			where.addLogic(new Eq("pay_daily_id",id));
			// Every voucher that pointed at a deleted daily gets its pay_daily_id reset to 0.
			billEngine.updateBill(sc, Parameters.getLongParameter("pay.billtype.payvoucher"), new Set().add("pay_daily_id", 0), where);
		}
		logService.saveTaskLogInfo(sc, bizList, "撤销日报生成");
	}
	/**
	 * 明细和主单据的关联关系解除
	 * @param sc Session
	 * @param detailList list
	 * @param billType_id billtype
	 */
	private void updateBillDetailRelation(Session sc,List<? extends Billable> detailList,long billType_id){
		if(ListUtils.isEmpty(detailList)){
			return ;
		}
		List<String> fieldNames = new ArrayList<String>(1);
        // Only the first primary-key field of the bill type is treated as the link column, and it
        // is zeroed on each detail.
        List<ObjectAttrDTO> attList = BillTypes.getInstance().getBillTypeById(billType_id).getObjDto().getPrimaryField();
        fieldNames.add(attList.get(0).getAttr_code());
        String realtionId = attList.get(0).getAttr_code();
        for(Billable as : detailList){
            PlatformUtils.setProperty(as, realtionId, 0);
        }
        billEngine.updateBill(sc, fieldNames, detailList, false);
	}
	@Override
	public void sendAsspVoucher(Session sc, long billTypeId, long[] ids) {
		List<Billable> bills = (List<Billable>)payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		sendAsspVoucher(sc, bills);
	}

	@Override
	public void sendAsspVoucherByVtcode(Session sc, long billTypeId,
			long[] ids, String vtCode) {
		List<Billable> bills = (List<Billable>)payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
		for(Billable bill : bills) {
			PlatformUtils.setProperty(bill, "vt_code", vtCode);
		}
		sendAsspVoucher(sc, bills);
	}
	
	private void sendAsspVoucher(Session sc, List<Billable> billList) {
		List<Billable> failList = new ArrayList<Billable>();
		String decOrgType = Parameters.getStringParameter("pb.dec.mof.org_type");
		Map<String, List<Billable>> hashMap = new HashMap<String, List<Billable>>();
		// Bills are grouped by vt_code, because one sendVoucher call covers a single voucher type,
		// admdiv and year. The admdiv and year are taken from the first bill of each group.
		for(Billable bill : billList){
			String key = (String)PlatformUtils.getProperty(bill, "vt_code");
			if(ListUtils.isEmpty(hashMap.get(key))){
				List<Billable> tempList = new ArrayList<Billable>();
				tempList.add(bill);
				hashMap.put(key, tempList);
			} else {
				hashMap.get(key).add(bill);
			}
		}
		for(String list : hashMap.keySet()) {
			List<Billable> bill = hashMap.get(list);
			String[] billNos = PbUtil.getBillNos(bill);
			String admDivCode = (String)PlatformUtils.getProperty(bill.get(0), "admdiv_code");
			String vtCode = (String)PlatformUtils.getProperty(bill.get(0), "vt_code");
			int year = (Integer)PlatformUtils.getProperty(bill.get(0), "year");
			try {
				List<String> updateFields = new ArrayList<String>();
				// voucher_query_flag is reset to 0 and saved before sending. The first failing
				// group stops the loop, and groups already sent stay sent.
				PbUtil.batchSetValue(bill, "voucher_query_flag", 0);
				updateFields.add("voucher_query_flag");
				billEngine.updateBill(sc, updateFields, bill, false);
				baseBizService.sendVoucher(sc, vtCode, admDivCode, decOrgType, year, billNos);
			} catch (Exception e) {
				log.error(e);
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	@Override
	public String batchReqMoney(Session session,List<PayVoucher> payVoucherList, String accountType) throws Exception {
		return reqMoney(session, payVoucherList);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String reqMoney(Session sc, List<PayVoucher> payVoucherList) throws Exception {
		if(!finService.isInDay(payVoucherList.get(0))){
			throw new FinIsinDayException("当前时间不在财政【"+payVoucherList.get(0).getAdmdiv_code()+"】日始日终时间之内！");
		}
		StringBuffer excetionMsg = null;
		// Each voucher is handled and committed on its own, so a failure on one voucher does not
		// roll back vouchers already requested. Only the first voucher is checked against the
		// day-start and day-end window, and an empty list fails at get(0) before any work is done.
		for(final PayVoucher p : payVoucherList) {
			List<PayVoucher> templist = new ArrayList<PayVoucher>();
			templist.add(p);
			// Each voucher is requested as a batch of one.
			p.setBatchreq_num(1);
			//自动获取当前网点下的垫支户作为请款账户
			BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(p, sc);
			if(bankAccount == null) {
				throw new CommonException("无法获取当前网点的垫支户！");
			}
			long payVoucherBTid = Parameters.getLongParameter("pay.billtype.payvoucher");
			p.setAdvance_account_bank(bankAccount.getBank_name());
			p.setAdvance_account_no(bankAccount.getAccount_no());
			p.setAdvance_account_name(bankAccount.getAccount_name());
			p.setPay_account_code(bankAccount.getBank_code());
			// 获取明细
			List<PayRequest> details = null;
			// Details already attached to the voucher are reused. Otherwise they are loaded by
			// voucher id.
			if(ListUtils.isEmpty(p.getDetails())) {
				details = (List<PayRequest>)payCommonService.loadDetailsByBill(sc, payVoucherBTid, new long[]{p.getPay_voucher_id()}, null);
			} else {
				details = new ArrayList<PayRequest>();
				for (Billable bill : p.getDetails()) {
					details.add((PayRequest)bill);
				}
			}
			final List<PayRequest> requestList = details;
			for(PayRequest request : requestList){
				request.setAdvance_account_no(bankAccount.getAccount_no());
				request.setAdvance_account_bank(bankAccount.getBank_name());
				request.setAdvance_account_name(bankAccount.getAccount_name());
			}
			final List<String> updateFields = new ArrayList<String>();
			updateFields.add("batchreq_status");
			updateFields.add("batchreq_date");
			updateFields.add("advance_account_name");
			updateFields.add("advance_account_no");
			updateFields.add("advance_account_bank");
			updateFields.add("last_ver");
			updateFields.add("agent_business_no");
			updateFields.add("payUser_code");
			try {
				final Session session = sc;
				final PayVoucher payVoucher = p;
				// The body runs through newTransExecute, so the lock, the balance call, the bank
				// transfer and the bill updates for this voucher are committed or thrown together,
				// apart from the caller's transaction.
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						String accreditPay = PbParameters.getStringParameter("pb.accreditpaytypecode",payVoucher.getAdmdiv_code());
						if(StringUtil.isEmpty(accreditPay))
							throw new CommonException("当前菜单id为"+sc.getCurrMenuId()+"，财政"+
									payVoucher.getAdmdiv_code()+"没授权支付的配置！");
						// batchreq_status is locked at 1 against the value currently held on the
						// voucher, before any money moves.
						lockBillForTrans(sc, payVoucher, "batchreq_status",1,
		        				 payVoucher.getBatchreq_status());
						//判断是否是授权支付方式
						if(payVoucher.getPay_type_code().startsWith(accreditPay)){
							balanceService.payRequestsEntrance(sc, requestList, false);
						}
						payVoucher.setTrade_type(1);
						List<PayVoucher> tempList = new ArrayList<PayVoucher>();
						tempList.add(payVoucher);
						logService.saveTaskLogInfo(sc, tempList, "请款");
						TransReturnDTO transResult = transService.payTrans(session, payVoucher);
						// Any non-zero resStatus counts as a failed transfer and is thrown, so the
						// status fields below are written only after the bank reports success.
						if(transResult==null||transResult.getResStatus()!=0) {
							throw new CommonException("","请款失败，原因：" + transResult.getResMsg());
						}
						payVoucher.setPayUser_code(sc.getUserCode());
						payVoucher.setBatchreq_status(1);
						payVoucher.setBatchreq_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
						tempList.clear();
						tempList.add(payVoucher);
						//吉林同时将凭证状态更新为未支付
						if("JILIN".equals(PbParameters.getStringParameter("pb.bankHXCode"))){
							VoucherStatus.P_VOCHER_NOPAY.setVoucherStatus(payVoucher);
							// updateFields is the list captured from the enclosing loop. Adding
							// voucher_status here also changes what the catch block later writes
							// through updateField.
							updateFields.add("voucher_status");
							billEngine.updateBill(sc, updateFields,tempList,false);
						}else{
							billEngine.updateBill(sc, updateFields,tempList,false);
						}
						//细单不需要更新这些字段
						updateFields.remove("batchreq_status");
						updateFields.remove("batchreq_date");
						updateFields.remove("last_ver");
						updateFields.remove("agent_business_no");
						updateFields.remove("payUser_code");
						billEngine.updateBill(sc, updateFields, payVoucher.getDetails(), false);
					}
				});
			} catch (SocketTimeoutException ex) {
				if(excetionMsg==null){
					excetionMsg = new StringBuffer();
				}
				excetionMsg.append(ex.getMessage()+",");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				// Any other failure records batchreq_status as -1 outside the rolled-back
				// transaction, using the field list as it stood when the exception was thrown.
				p.setBatchreq_status(-1);
				updateField(sc, p, updateFields);
				// The first failure's message and the heading are added once, and every later
				// failure only appends its voucher code.
				if(excetionMsg==null){
					excetionMsg = new StringBuffer();
					excetionMsg.append(e.getMessage()+",");
					excetionMsg.append("当前存在请款失败的数据，凭证号为：");
				}
				excetionMsg.append(p.getPay_voucher_code()+",");
			}
		}
        //返回累积的异常信息，去掉末尾的逗号
		return excetionMsg!=null?excetionMsg.substring(0,excetionMsg.length()-1):null;
	}
}
