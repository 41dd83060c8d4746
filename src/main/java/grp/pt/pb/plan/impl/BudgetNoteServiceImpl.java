/*
 * Manages budget authorization notices (PlanAgentNote), the recorded-arrival notes
 * (PlanRecordedNote) built from their plan details, and sending both to the electronic voucher
 * library. Agent notes are grouped from plan details whose pay type passes a check. Recorded notes
 * are then generated from the agent notes' details inside a separate small transaction. That step
 * posts balance entries, may send a receipt, and sets the agent notes' business_type to 3. Other
 * methods send the notes again, send an agent note back, fill in a missing account number, or undo
 * recorded notes by negating the detail amounts and deleting the notes. Bills are read and written
 * through billEngine and tableAcc, and detail rows are tied to their bills through
 * pay_bill_detail_relation.
 */
package grp.pt.pb.plan.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.DaoSupport;
import grp.pt.database.SQLUtil;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Exists;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanAgentNote;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.plan.PlanRecordedNote;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.NumberUtil;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class BudgetNoteServiceImpl extends PayCommonService implements
		BudgetNoteService {

	private static Logger log = Logger.getLogger(BudgetNoteServiceImpl.class);
	
	/**
	 * Runs ISmallTransService callbacks in a new transaction, so that note creation and each later
	 * voucher send commit or fail apart from the caller.
	 */
	private ISmalTrans smallTrans;
	/**
	 * Resolves PAY_TYPE element values by id and admin division; createBudgetReceivedNote compares
	 * their id2 with the configured authorized pay type.
	 */
	private IMasterDataService mdService = null;
    private IBaseBizService baseBizService;
    
	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	/**
	 * Receives plan details through saveBalanceEntrance: positive amounts when recorded notes are
	 * created, negated amounts when they are undone.
	 */
	private BalanceService balanceService = null;

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	
	public void setMdService(IMasterDataService mdService) {
		this.mdService = mdService;
	}
	/**
	 * Used for direct updates of named columns on bills and details, as opposed to
	 * billEngine.updateBill.
	 */
	private TableAccessor tableAcc = null;
	private IWorkflowRunService workFlow = null;
	private DaoSupport daoSupport = null;
	/**
	 * Supplies the voucher type code that is stamped on newly created recorded notes.
	 */
	private IPbConfigService configService=null;
	private PlanDetailService planDetailService;
	
	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public TableAccessor getTableAcc() {
		return tableAcc;
	}

	public void setTableAcc(TableAccessor tableAcc) {
		this.tableAcc = tableAcc;
	}

	public IWorkflowRunService getWorkFlow() {
		return workFlow;
	}

	public void setWorkFlow(IWorkflowRunService workFlow) {
		this.workFlow = workFlow;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public PlanDetailService getPlanDetailService() {
		return planDetailService;
	}

	public void setPlanDetailService(PlanDetailService planDetailService) {
		this.planDetailService = planDetailService;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void createBudgetReceivedNote(Session sc, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "");
		//长度判断
		long detailTypeId=Parameters.getLongParameter("pay.billtype.plandetail");
		// Loads the plan details by id; every one must carry the authorized pay type before any
		// agent note is grouped.
		List<PlanDetail> details=(List<PlanDetail>) billEngine.loadBillByIds(sc, detailTypeId, NumberUtil.toObjectList(ids));
		// Codes of failing details are appended one after another with no separator, after the
		// fixed prefix.
		StringBuffer errorMsg=new StringBuffer("生成授权额度通知单错误:\n单号：");
		int i=0;
		boolean flag=false;
		String payTypeId=Parameters.getStringParameter("pay.ele.pay_type.authoriz");
		for (PlanDetail detail : details) {
			i++;
			ElementDTO eleValue = mdService.loadEleValueById("PAY_TYPE",
					detail.getPay_type_id(), detail.getAdmdiv_code());
			// The detail passes only when the element's id2, read as a string, equals the
			// configured authorized pay type id.
			if(!String.valueOf(eleValue.getId2()).equals(payTypeId)){
				errorMsg.append(detail.getPlan_detail_code());
				flag=true;
			}
			// Throws only once the last detail has been checked, so the message lists every
			// failing code. With three details where only the second fails, flag is set at i=2 and
			// the throw comes at i=3 with that single code. An empty list never enters the loop
			// and reaches grouping.
			if(i==details.size()&&flag)
				throw new RuntimeException(errorMsg.toString());
		}
		//校验通过，生成
		NormalCaculate.listCaculate(details,"");
		long billTypeId=Parameters.getLongParameter("pay.billtype.planagentnote");
		// Groups the checked details into agent notes of the agent-note bill type.
		billEngine.createGroupBill(sc, billTypeId, details, false);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ReturnPage loadBudgetNotes(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId=Parameters.getLongParameter("pay.billtype.planagentnote");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		// Ordering comes from the condition object. The result is paged by the bill engine and
		// wrapped together with the same Paging.
		OrderBy order=SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, 
				fieldNames, where, order, page),page);
	}

	@Override
	public void printPlanAgentNote(Session sc, long[] ids) throws Exception {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId=Parameters.getLongParameter("pay.billtype.planagentnote");
		// Printing is keyed by plan_agent_note_id under the agent-note bill type.
		print(sc, billTypeId, ids, "plan_agent_note_id");
		
	}
	
	@SuppressWarnings("unchecked")
	private  List<?> loadDetailsByBill(Session sc, long detailTypeId,
			List<String> fieldNames,String pkName,long[] ids,ConditionObj obj,Paging page) {
		NormalCaculate.longArrayCaculate(ids, "");
		// Matches relation rows whose bill_id is one of the given bill ids.
		In in=new In(new Field("p.bill_id"));
		for (long id : ids) {
			in.addValue(id);
		}
		Where where=new Where();
		// Builds EXISTS (select 1 from pay_bill_detail_relation p where bill.<pkName> =
		// p.detail_id and p.bill_id in (...)). With ids {5,7} it keeps only detail rows linked to
		// bill 5 or 7.
		Select select=new Select().addField(new Field("1")).from(
				new Table("pay_bill_detail_relation","p")).where(
						new Where().addLogic(new Eq("bill."+pkName,"p.detail_id")).and(
						in));
		where.add(new Exists().add(select));
		OrderBy orderBy=null;
		// A null obj adds no extra condition and no ordering. An order list that is null or empty
		// also leaves orderBy null.
		if(obj!=null){
			where.add(obj);
			List<OrderObj> orders=obj.getOrders();
			if(orders!=null&&orders.isEmpty()==false){
				orderBy=new OrderBy();
			for (OrderObj order : orders) {
				orderBy.add(order.mappingOrder());
			}
			}
		}
		// Loads without the session's data-right filter, because the bills were already chosen by
		// id.
		return  billEngine.loadBillByBillTypeWithoutRight(sc, detailTypeId, fieldNames,
				where, orderBy, page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ReturnPage loadPlanRecordedNotes(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		long billTypeId=Parameters.getLongParameter("pay.billtype.recordednote");

		Where where=new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<?> list = billEngine.loadBillByBillType(sc, billTypeId,
				fieldNames, where, order, page);

		return new ReturnPage(list, page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ReturnPage loadPlanRecordedNoteHis(Session sc,
			List<String> fieldNames, ConditionObj obj, Paging page) {
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		// Reads the history list with a fixed bill type id instead of a configured parameter, with
		// the same condition and order handling as loadPlanRecordedNotes.
		List<?> list = billEngine.loadBillByBillType(sc,
				new Long(127), fieldNames,
				where, order, page);

		return new ReturnPage(list, page);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void signAndSendPlanAgentNoteReturn(Session sc, final long[] ids) {
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();
		
		long billTypeId=Parameters.getLongParameter("pay.billtype.planagentnote");
		List<PlanAgentNote> agentNotes=(List<PlanAgentNote>) billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
		// Loads the details linked to the agent notes, and setBillDetails attaches each one by its
		// plan_agent_note_id.
		List<PlanDetail> planDetails=(List<PlanDetail>) loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(agentNotes, planDetails, "plan_agent_note_id");
		PbUtil.batchSetValue(agentNotes, "voucherFlag", 1);
		// Three columns are written even though the list is created with capacity 1; the list
		// grows as needed.
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("send_flag");
		updateFields.add("acct_date");
		updateFields.add("voucherFlag");
		PbUtil.batchSetValue(agentNotes,"send_flag",1);
		//设置记账日期
		for (PlanAgentNote a : agentNotes) {
			a.setAcct_date(DateTimeUtils.nowDatetime());
		}
		// Marks the notes as sent, with voucherFlag 1 and the current accounting time, before
		// signing. The send below needs these values in the bills it receives.
		billEngine.updateBill(sc, updateFields, agentNotes, false);
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		try {
			// The third argument, 1, is the flag used for agent-note receipts; recorded notes are
			// sent with 0 elsewhere in this class.
			baseBizService.signAndSend2EVoucher(sc, decOrgType,1, agentNotes);
		} catch (Exception e) {
			throw new PbException("授权额度通知单回单签章发送凭证库发生异常,原因："+e.getMessage(), e);
		}

		log.debug("签章发送结束！");
		tc.stop();
		
	}

	@SuppressWarnings("unchecked")
	private void createPlanBalance(Session sc,
			List<PlanAgentNote> agentNotes) throws Exception {
		
		
		// Switches the session to the configured auto-task menu before posting balances.
		sc.setCurrMenuId(Parameters.getIntParameter("AutoTask.creatPlanBalance.menuId"));
		for (int i = 0; i < agentNotes.size(); i++) {
			Billable bill = agentNotes.get(i);
			// Details are read through the reflective "details" property, so they must have been
			// attached to each agent note beforehand.
			List<PlanDetail> planDetails = (List<PlanDetail>) PropertyUtils
					.getProperty(bill, "details");

			balanceService.saveBalanceEntrance(sc, planDetails);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void createPlanRecordedNotes(final Session sc,final long[] ids, final int isAutoCreate) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.planagentnote");
		sc.setCurrMenuId(Parameters
				.getIntParameter("AutoTask.creatPlanBalance.menuId"));
		// Loads the agent notes together with their details, because creation works from the
		// details attached to each note.
		final List<PlanAgentNote> agentNotes = (List<PlanAgentNote>) loadBillsWithDetails(sc,
				billTypeId, ids);
		// A final list collects the anonymous callback's result, since the callback cannot assign
		// to a local variable.
		final List<PlanRecordedNote> recordedNotes=new ArrayList<PlanRecordedNote>();
		try {
			// Creation, balance posting and the business_type change run in one new transaction.
			// Any failure is logged and rethrown as PbException, and then nothing is sent.
			this.smallTrans.newTransExecute(new ISmallTransService() {
				
				public void doExecute() throws Exception {
					List<PlanRecordedNote> result = createPlanRecordedNotes(sc, agentNotes, isAutoCreate);
					recordedNotes.addAll(result);
				}
			});//end smallTrans
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new PbException("额度到账通知单生成并发送异常："
					+e.getMessage());
		}
		final String destOrgType = PbParameters
				.getStringParameter("pb.dec.mof.org_type");
		
		int i = 0;
		// Each recorded note is signed and sent in its own transaction, so one failed send does
		// not stop the others.
		for(final PlanRecordedNote recordedNote : recordedNotes){
			final List<PlanRecordedNote> single = new ArrayList<PlanRecordedNote>(1);
			single.add(recordedNote);
			try {
				this.smallTrans.newTransExecute(new ISmallTransService() {
					
					public void doExecute() throws Exception {
						baseBizService.signAndSend2EVoucher(sc, destOrgType, 0, single);
					}
				});
			} catch (Exception ex) {
				// On a failed send, only send_flag, voucher_status and voucher_status_des are
				// written back. The note is marked unsent with status 13, and the loop continues.
				List<String> fails = new ArrayList<String>();
				fails.add("send_flag");	//发送标志
				fails.add("voucher_status");
				fails.add("voucher_status_des");
				recordedNote.setSend_flag(0);
				recordedNote.setVoucher_status("13");
				recordedNote.setVoucher_status_des(VoucherStatus.getVoucherStatusDes(13));
				tableAcc.update(sc, fails, single);
			}
		}
	}
	
	/**
	 * 单独事务发送回单
	 * 
	 * @param sc
	 * @param isAutoCreate
	 * @param agentNotes
	 */
	private void sendReturnNote(final Session sc, final int isAutoCreate,
			final List<PlanAgentNote> agentNotes){			
		// Sends nothing unless isAutoCreate is 1 and the pb.isSendAgentNote parameter is also 1.
		if(isAutoCreate == 1){
			try {
				int sendFlag = PbParameters.getIntParameter("pb.isSendAgentNote");
				if(sendFlag == 1){
					// The receipt is sent in its own new transaction, apart from the transaction
					// that created the recorded notes.
					smallTrans.newTransExecute(new ISmallTransService() {
						
						public void doExecute() throws Exception {
							sendReturnNoteNoLoad(SessionUtil.getSession(), agentNotes);							
						}

						// Works on the notes already in memory, without reloading them. Unlike
						// signAndSendPlanAgentNoteReturn, it writes only send_flag and acct_date,
						// so voucherFlag=1 is set on the objects but not persisted here.
						private void sendReturnNoteNoLoad(Session session,
								List<PlanAgentNote> agentNotes) {
							TimeCalculator tc = new TimeCalculator(log);
							log.debug("签章发送开始-----");
							tc.start();
							PbUtil.batchSetValue(agentNotes, "voucherFlag", 1);
							List<String> updateFields = new ArrayList<String>(1);
							updateFields.add("send_flag");
							updateFields.add("acct_date");
							PbUtil.batchSetValue(agentNotes,"send_flag",1);
							//设置记账日期
							for (PlanAgentNote a : agentNotes) {
								a.setAcct_date(DateTimeUtils.nowDatetime());
							}
							billEngine.updateBill(sc, updateFields, agentNotes, false);
							String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
							try {
								baseBizService.signAndSend2EVoucher(sc, decOrgType,1, agentNotes);
							} catch (Exception e) {
								throw new PbException("授权额度通知单回单签章发送凭证库发生异常,原因："+e.getMessage(), e);
							}

							log.debug("签章发送结束！");
							tc.stop();
							
						}							
					});							
				}
			} catch (Exception e1) {		
				// Any failure becomes a RuntimeException that carries the cause of the caught
				// exception rather than the exception itself.
				throw new RuntimeException("发送额度到账通知单回单失败", e1.getCause());
			}
		}
	}

	/**
	 * Returns an empty string when every detail has a non-blank pay_account_no, including when the
	 * list is empty. Otherwise it returns a single message, added only for the first blank account
	 * found.
	 */
	private String validateAccount(List<PlanDetail> planDetails) {
		StringBuffer errorMessage = new StringBuffer();
		if(planDetails.size()>0){
		for (PlanDetail planDetail : planDetails) {
			if (StringUtil.isTrimEmpty(planDetail
					.getPay_account_no())) {
				if(errorMessage.length() == 0){
					errorMessage.append("原因：单位零余额账号为空,请先补录单位零余额账号！");
				}
			}
		}
		}
		return errorMessage.toString();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void backPlanAgentNoteVouches(Session session, long[] ids,
			String operRemark) throws Exception {
		// Requires a non-empty id selection; the message passed here asks the user to select
		// again.
		NormalCaculate.longArrayCaculate(ids, "请重新选择待批复的授权额度通知单");
		// 查询待退回的单据
		long billTypeId = Parameters.getLongParameter("pay.billtype.planagentnote");

		List<PlanAgentNote> vouchers = (List<PlanAgentNote>) billEngine
				.loadBillByIds(session, billTypeId, NumberUtil.toObjectList(ids));
		List<PlanDetail> requests = (List<PlanDetail>) loadDetailsByBill(session,
				billTypeId, ids, null);

		// 生成一个MAP
		Map<String, Billable> voucherIdmap = new HashMap<String, Billable>();
		Set<String> buffer=new HashSet<String>();
		for (PlanDetail req : requests) {
			String refId = String.valueOf(req.getPlan_agent_note_id());
			voucherIdmap.put(refId,req);
			// A non-zero plan_recorded_note_id means a recorded note was already generated from
			// this detail, and then the whole return is refused.
			if(req.getPlan_recorded_note_id()!=0){
				buffer.add(refId);
			}
		}
		if(buffer.size()>0){
			log.debug("存在已经发送额度到账通知单的数据，无法进行退回:"+StringUtils.join(buffer.toArray(), ","));
			throw new CommonException("存在已经发送额度到账通知单的数据，无法进行退回！");
		}

		// Passes a null field list when writing the details back.
		billEngine.updateBill(session, null, requests, false);

		for (PlanAgentNote voucher : vouchers) {
			Billable payRequest = voucherIdmap.get(String.valueOf(voucher
					.getId()));
			List<Billable> billList = new ArrayList<Billable>();
			billList.add(payRequest);
			// Each voucher gets a one-element detail list holding the detail taken from the map.
			voucher.setDetails(billList); // 凭证和明细关联
			// business_type 2 and voucherFlag 2 mark the note as returned; createPlanRecordedNotes
			// uses 3 and unCreatePlanRecordedNotes uses 0.
			voucher.setBusiness_type(2);
			voucher.setVoucherFlag(2);
			voucher.setAudit_remark(operRemark);
			VoucherStatus.S_VOCHER_M_RETURNED.setVoucherStatus(voucher);
		}
		
		List<String> updateFields = new ArrayList<String>(2);
		updateFields.add("business_type");
		updateFields.add("voucherFlag");
		updateFields.add("audit_remark");
		updateFields.add("voucher_status");			//凭证处理状态		
		updateFields.add("voucher_status_des");   	//凭证处理状态描述

		billEngine.updateBill(session, updateFields, vouchers, false);
		//退回凭证
		try {
			// Sends one remark per voucher, and every entry is the same operRemark.
			String[] errMsg = new String[ids.length];
			for(int i=0;i<vouchers.size();i++){
				errMsg[i]=operRemark;
			}
			baseBizService.returnback2EVoucher(session, vouchers,errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PbException(e);
		}
	}
	
	

	@SuppressWarnings("unchecked")
	@Override
	public void sendPlanRecordedNoteAgain(Session sc, final long[] ids) {
		TimeCalculator tc = new TimeCalculator(log);
		log.debug("签章发送开始-----");
		tc.start();
		
		long billTypeId=Parameters.getLongParameter("pay.billtype.recordednote");
		// Reloads the recorded notes and attaches their details by plan_recorded_note_id, so they
		// can be re-signed.
		List<PlanRecordedNote> recordedNotes=(List<PlanRecordedNote>) billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
		List<PlanDetail> planDetails=(List<PlanDetail>) loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(recordedNotes, planDetails, "plan_recorded_note_id");
		List<String> updateFields = new ArrayList<String>(1);
		updateFields.add("send_flag");
		updateFields.add("acct_date");
		updateFields.add("voucherFlag");
		updateFields.add("voucher_query_flag");
		// Resets voucher_query_flag and voucherFlag to 0 and send_flag to 1, so the notes go out
		// as a fresh send.
		PbUtil.batchSetValue(recordedNotes, "voucher_query_flag", 0);
		PbUtil.batchSetValue(recordedNotes, "voucherFlag", 0);
		PbUtil.batchSetValue(recordedNotes,"send_flag",1);
		
		// Admin division, voucher type and year are read only from the first note and used for the
		// whole batch. An empty result makes get(0) throw.
		String admDivCode = (String) PlatformUtils.getProperty(recordedNotes
				.get(0), "admdiv_code");
		String vtCode = (String) PlatformUtils.getProperty(recordedNotes
				.get(0), "vt_code");
		int year = recordedNotes.get(0).getYear();
		String[] voucherNos = new String[recordedNotes.size()];
		for(PlanRecordedNote a : recordedNotes){
			a.setAcct_date(DateTimeUtils.nowDatetime());
		}
		

		// Collects the plan_recorded_note_code of every note, in list order, as the voucher
		// numbers to discard.
		for(int i = 0;i<recordedNotes.size();i++){
			
			voucherNos[i] = (String)PlatformUtils.getProperty(recordedNotes.get(i),
					"plan_recorded_note_code");
		}
		
		billEngine.updateBill(sc, updateFields, recordedNotes, false);
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");

		try {
			//先作废凭证库中的原凭证，失败时仅记录日志
			try {
				AsspOperator asspOperator = new AsspOperatorAdapter();
				// The discard is attempted before resending; its failure is only logged, so the
				// resend still goes ahead.
				asspOperator.asspDiscardVoucher(admDivCode, vtCode, voucherNos,year);
			} catch (Exception e) {
				log.info(e);
			}
			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, recordedNotes);
		} catch (Exception e) {
			throw new PbException("额度到账通知单签章发送凭证库发生异常,原因："+e.getMessage(), e);
		}

		log.debug("签章发送结束！");
		tc.stop();
		
	}

	public BalanceService getBalanceService() {
		return balanceService;
	}

	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}

	@Override
	public PlanDetail loadPlanDetail(Session sc, ConditionObj obj) {
		long billTypeId=Parameters.getLongParameter("pay.billtype.plandetail");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		@SuppressWarnings("unchecked")
        List<PlanDetail> list = (List<PlanDetail>) billEngine.loadBillByBillType(
				sc, billTypeId, null, where, null, null);
		// Returns the first match, or null when nothing matches. With no order given, "first"
		// depends on the database's row order.
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void recordAccount(Session sc, long[] ids, String accountNo ,String accountBank ,String accountName) {

		long billTypeId=Parameters.getLongParameter("pay.billtype.planagentnote");

		// Null or empty ids do nothing.
		if (ids !=null && ids.length > 0) {
			
			// Loads the details linked to the given agent notes.
			List<PlanDetail> planDetails =  (List<PlanDetail>)loadDetailsByBill(sc, billTypeId, ids, null);
            if(planDetails.size() >0){
            	for(PlanDetail planDetail : planDetails){
            		// Throws on the first detail that already has an account number. Earlier
            		// details may already be changed in memory, but nothing is stored, because the
            		// update comes after the loop.
            		if(planDetail.getPay_account_no() !=null)
            			throw new RuntimeException("存在已补录账号的数据!");
            		planDetail.setPay_account_no(accountNo);
            		planDetail.setPay_account_bank(accountBank);
            		planDetail.setPay_account_name(accountName);
            	}
            	List<String> fieldNameList = new ArrayList<String>();
            	fieldNameList.add("pay_account_no");
            	fieldNameList.add("pay_account_name");
            	fieldNameList.add("pay_account_bank");
            	// Writes only the three account columns for every loaded detail.
            	tableAcc.update(sc, fieldNameList, planDetails);
            	
            }
		}			
	}

	@SuppressWarnings("unchecked")
	@Override
	public void unCreatePlanRecordedNotes(Session sc, long[] ids) throws Exception {
		try{
			long billTypeId = Parameters.getLongParameter("pay.billtype.recordednote");
			//根据IDS查找全部，包含明细
			List<Billable> billList = (List<Billable>) loadBillsWithDetails(sc, billTypeId, ids);
			List<Long> agentIds = new ArrayList<Long>();
			List<PlanDetail> rDetails = new ArrayList<PlanDetail>();
			for(Billable bill : billList){
				PlanRecordedNote record =(PlanRecordedNote) bill;
				for(Billable detail :record.getDetails()){
					PlanDetail pd = (PlanDetail)detail;
					// Negates the amount on the in-memory detail so that the balance call below
					// receives the reversed amounts. Only plan_recorded_note_id is written back to
					// the details.
					pd.setPlan_amount(pd.getPlan_amount().negate());
					pd.setPlan_recorded_note_id(0);
					rDetails.add(pd);
					// Keeps each agent-note id once. For example, details pointing to notes 8, 8
					// and 9 give [8, 9].
					if(!agentIds.contains(pd.getPlan_agent_note_id())){
						agentIds.add(pd.getPlan_agent_note_id());
					}
				}
			}
			//反写标志位
			Where where =  new Where();
			In in =  new In("objsrc_3121","plan_agent_note_id",agentIds);
			where.addLogic(in);
			billTypeId = Parameters.getLongParameter("pay.billtype.planagentnote");
			// Loads those agent notes without the data-right filter and resets business_type to 0,
			// undoing the 3 set at creation.
			List<PlanAgentNote> agentNotesList =(List<PlanAgentNote>) billEngine.loadBillByBillTypeWithoutRight(sc, billTypeId, null, where, null, null);
			PbUtil.batchSetValue(agentNotesList, "business_type", 0);
			List<String> updateFields =new ArrayList<String>();
			updateFields.add("business_type");
			billEngine.updateBill(sc, updateFields, agentNotesList, true);
			//更新明细数据
			updateFields.clear();
			updateFields.add("plan_recorded_note_id");
			// Writes the cleared plan_recorded_note_id, which frees the details for a later return
			// or re-creation.
			billEngine.updateBill(sc, updateFields, rDetails, true);
			//通知额度
			balanceService.saveBalanceEntrance(sc, rDetails);
			//删除额度到账通知单
			billEngine.deleteBill(sc, billList);
		}catch(Exception e){
			// Any failure, including a cast of an unexpected bill type, is rethrown as
			// PbException.
			throw new PbException(e);
		}
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<PlanRecordedNote> createPlanRecordedNotes(Session sc,List<PlanAgentNote> agentNotes,
			int isAutoCreate) throws Exception{
		List<PlanDetail> planDetails=new ArrayList<PlanDetail>();
		for (PlanAgentNote agentNote : agentNotes) {
			// Flattens the details of all agent notes into one list. The double cast turns the
			// Billable list into a PlanDetail collection.
			planDetails.addAll((Collection<? extends PlanDetail>) (Collection) agentNote.getDetails());
		}
		long planRecordedBillTypeId = Parameters.getLongParameter("pay.billtype.recordednote");

		NormalCaculate.listCaculate(planDetails,"");
		
		String errorMessage = validateAccount(planDetails);
		
		if(errorMessage.length()>0){
				// Stops before any bill is created if a detail lacks a pay account number.
				throw new PbException(errorMessage.substring(0,errorMessage.length()-1));
		}
		
		// Groups the details into recorded notes. updateBillId4Details then links each detail to
		// the note it was grouped into.
		List<PlanRecordedNote> recordedNotes = (List<PlanRecordedNote>) billEngine
				.createGroupBill(sc, planRecordedBillTypeId, planDetails,
						true);
		
		updateBillId4Details(sc,recordedNotes,planDetails);
		// Voucher type code is computed once from the first note's biz type and admin division,
		// and applied to every note.
		String recordedNoteVtCode =configService.getVoucherTypeCode(recordedNotes.get(0).getBiz_type_id(),
				recordedNotes.get(0).getAdmdiv_code());
		for (PlanRecordedNote recordedNote : recordedNotes) {
			recordedNote.setVt_code(recordedNoteVtCode);
			recordedNote.setVoucherFlag(0);
			// vou_date is written as eight digits in year, month, day order.
			recordedNote.setVou_date(new SimpleDateFormat("yyyyMMdd")
					.format(new Date()));
			recordedNote.setAcct_date(DateTimeUtils.nowDatetime());
			// Pay bank code and name come from the first agent note for every recorded note.
			recordedNote.setPay_bank_code(agentNotes.get(0).getPay_bank_code());
			recordedNote.setPay_bank_name(agentNotes.get(0).getPay_bank_name());
			// str_voucher_id is the note's id as text; id 1024 gives "1024".
			recordedNote.setStr_voucher_id(recordedNote.getId()+"");
			recordedNote.setSend_flag(1);
		}
		List<String> fieldNameList = new ArrayList<String>();
		fieldNameList.add("vt_code");
		fieldNameList.add("voucherFlag");
		fieldNameList.add("vou_date");
		fieldNameList.add("acct_date");
		fieldNameList.add("pay_account_no");
		fieldNameList.add("pay_bank_code");
		fieldNameList.add("pay_bank_name");
		fieldNameList.add("str_voucher_id");
		fieldNameList.add("send_flag");
		tableAcc.update(sc, fieldNameList, recordedNotes);
		// Posts balances from each agent note's attached details before the receipt is sent and
		// before business_type changes.
		createPlanBalance(sc, agentNotes);
		//单独事务发送回单
		sendReturnNote(sc, isAutoCreate, agentNotes);
		
		List<String> busTypelist = new ArrayList<String>();
        busTypelist.add("business_type");
        for (PlanAgentNote agentNote : agentNotes) {
              // business_type 3 marks agent notes that already have recorded notes;
              // unCreatePlanRecordedNotes resets it to 0.
              agentNote.setBusiness_type(3);
        }
        tableAcc.update(sc, busTypelist, agentNotes);
        return recordedNotes;
		
	}
	
}
