/*
 * Carries plan detail bills through their life: create, copy, modify, invalidate, delete, report,
 * approve and print. Most operations read the plan detail bill type from the
 * "pay.billtype.plandetail" parameter, load the bills by id through the bill engine and pass them
 * to NormalCaculate. They then write changes through the bill engine and signal the workflow
 * process instances with a numeric action code. New details get an IdGen id and a process
 * instance, created against the table named by the bill type's object source, before the bill
 * engine saves them. Report and replied bills are built from details with createGroupBill. Every
 * collaborator is injected by a setter and has no default, so each must be set before the method
 * that uses it runs.
 */
package grp.pt.pb.plan.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.Billable;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.SQLUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.plan.BudgetNoteService;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.plan.SplitNew;
import grp.pt.pb.plan.action.PlanDetailEffectAction;
import grp.pt.pb.plan.action.PlanDetailInvalidAction;
import grp.pt.pb.plan.action.PlanDetailSaveAction;
import grp.pt.pb.plan.action.PlanDetailUpdateAction;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PayConstant;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 预算计划明细处理 
 * 
 */
public class PlanDetailServiceImpl implements PlanDetailService{
	/**
	 * Bill type manager; used only by getTableName to load the plan detail bill type definition.
	 */
	private BillTypeManager btManager = null;
	
	/***
	 * @param btManager the btManager to set
	 */
	public void setBtManager(BillTypeManager btManager) {
		this.btManager = btManager;
	}

	/**
	 * Bill engine that loads, saves and updates the plan detail, report, replied and balance bills
	 * in this class.
	 */
	private BillEngine billEngine = null;
	/**
	 * DAO used only by loadAllAgency for its raw SQL query.
	 */
	private BaseDAO baseDao = null;
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * Workflow service: createProcessInstance starts the process for new details, and
	 * signalProcessInstance moves existing ones on with an action code.
	 */
	private IWorkflowRunService workflow = null;
	
	private BalanceService balanceService = null;

	/**
	 * Master data service; effectPlanDetails uses it to look up each detail's PAY_TYPE element.
	 */
	private IMasterDataService mdService = null;
	
	/**
	 * @param mdService the mdService to set
	 */
	public void setMdService(IMasterDataService mdService) {
		this.mdService = mdService;
	}
	
	/**
	 * Creates budget received notes for the effect methods.
	 */
	private BudgetNoteService budgetNoteService = null;
	public void setBudgetNoteService(BudgetNoteService budgetNoteService) {
		this.budgetNoteService = budgetNoteService;
	}

	/**
	 * @param balanceService the balanceService to set
	 */
	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}

	/** 
	 * @param workflow 设置 workflow
	 */
	public void setWorkflow(IWorkflowRunService workflow) {
		this.workflow = workflow;
	}

	

	/**
	 * @param billEngine the billEngine to set
	 */
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	/**
	 * Print log service; only printReplied uses it, so that method needs setLogService called
	 * first.
	 */
	private IPbLogService logService = null;
	
	/***
	 * 获取工作流对应的表名
	 * @param sc
	 * @return
	 */
	private String getTableName(Session sc){
		// The bill type is reloaded on every call, using the session from SessionUtil rather than
		// the sc argument. The upper-cased object source of the bill type is the table name handed
		// to workflow.createProcessInstance.
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		BillType bt=btManager.loadBillType(SessionUtil.getSession(),billTypeId);
	    return bt.getObjDto().getObj_source().toUpperCase();
	}

	/***
	 * 转义SQL字符串字面量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		// String.valueOf turns a null value into the text "null". Doubling each single quote lets
		// the result sit inside a quoted SQL literal, so a'b becomes a''b and is written as
		// 'a''b'.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 保存（新增）追减的计划明细
	 */
	@Override
	public void saveMinusPlanDetail(Session sc, List<PlanDetail> minusPlanDetails) {
		// The list and the error text to report go to NormalCaculate.listCaculate before any
		// detail is changed.
		NormalCaculate.listCaculate(minusPlanDetails, "请重新确认待调减的计划明细");
		long billTypeId= Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetailSaveAction> actions = new ArrayList<PlanDetailSaveAction>();
		for(PlanDetail detail : minusPlanDetails){
			// Every detail must carry the subtract adjust type. One wrong detail aborts the whole
			// batch before any id is assigned or any process instance is created.
			if(detail.getAdjust_type_id() != Parameters.getLongParameter("pay.adjusttype.plan.sub")){
				throw new RuntimeException("待保存追减的明细调整类型有误");
			}
			BigDecimal detailAmount = detail.getPlan_amount();
			// Subtract details are stored with negative amounts. A plan amount of 100 becomes -100
			// for both plan and input amount, while zero or an already negative amount is left as
			// it is.
			if(detailAmount.signum()>0){
				detail.setPlan_amount(detailAmount.negate());
				detail.setInput_amount(detailAmount.negate());
			}	
			// Each detail gets a fresh id, and its advice and replied amounts start at zero
			// because nothing has been advised or approved yet.
			detail.setPlan_detail_id(IdGen.genNumId());
			detail.setBill_type_id(billTypeId);		
			detail.setPlan_advice_amount(BigDecimal.ZERO);
			detail.setPlan_replied_amount(BigDecimal.ZERO);
			actions.add(new PlanDetailSaveAction(detail));			
		}
		// The process instance has to exist before saving. The loop below treats a task_id still
		// at 0 as "no process definition found" and throws before saveBills, so the bills are not
		// saved.
		workflow.createProcessInstance(sc, getTableName(sc), minusPlanDetails, false);
		for (PlanDetail detail : minusPlanDetails) {
			if(detail.getTask_id() == 0){				
				throw new RuntimeException("未找到对应的流程定义！");
			}
		}
		try {
			// Any exception from saving is rethrown unchecked, with the original as its cause.
			billEngine.saveBills(sc, minusPlanDetails);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#sendPlanDetail(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void sendPlanDetail(Session sc, long[] ids) {
		// Loads the selected details and signals them with action code 2 and an empty remark.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		workflow.signalProcessInstance(sc, details, 2, "");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#auditPlanDetail(grp.pt.util.model.Session, long[], java.lang.String)
	 */
	@Override
	public void auditPlanDetail(Session sc, long[] ids, String auditRemark) {
		// The remark is set on the loaded objects before signalling with code 2. addSuggestion
		// then writes the same remark to the audit_remark column.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		for(PlanDetail planDetail : details){
			planDetail.setAudit_remark(auditRemark);
		}
		workflow.signalProcessInstance(sc, details, 2, auditRemark);
		//审核意见
		this.addSuggestion(sc,billTypeId, ids, auditRemark, "plan_detail", "plan_detail_id");
	}
	
	/***
	 * 添加单据工作流相关的审核意见记录
	 * @param sc
	 * @param billTypeId
	 * @param ids
	 * @param suggestionRemark
	 * @param tableName
	 * @param idName
	 */
	private void addSuggestion(Session sc,long billTypeId, long[] ids,String suggestionRemark,String tableName,String idName){
		// Builds "audit_remark = '<escaped remark>'" limited to rows whose idName column is in
		// ids. For example, ids {5, 7} and remark it's give audit_remark = 'it''s' for rows 5 and
		// 7 under the given bill type.
		Set set = new Set();
		set.add(new Eq("audit_remark","'"+escapeSql(suggestionRemark)+"'"));
		Where where = new Where();
		In in = new In(new Field(idName));
		for(long l : ids){
			in.addValue(String.valueOf(l));
		}
		where.addLogic(in);
		billEngine.updateBill(sc, billTypeId, set, where);
	}
	
	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#backPlanDetail(grp.pt.util.model.Session, long[], java.lang.String)
	 */
	@Override
	public void backPlanDetail(Session sc, long[] ids, String auditRemark) {
		// Same steps as auditPlanDetail, but the workflow is signalled with action code 3.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		for(PlanDetail planDetail : details){
			planDetail.setAudit_remark(auditRemark);
		}
		workflow.signalProcessInstance(sc, details, 3, auditRemark);
		//审核意见
		this.addSuggestion(sc,billTypeId, ids, auditRemark, "plan_detail", "plan_detail_id");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#copyPlanDetails(grp.pt.util.model.Session, long[], int)
	 */
	@Override
	public void copyPlanDetails(Session sc, long[] ids, int month) throws CloneNotSupportedException {
		// Every id must resolve to a loaded detail, otherwise the size check below throws before
		// anything is copied.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> detailsOld = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(detailsOld,"");
		if(detailsOld.size() != ids.length){
			throw new RuntimeException("待复制的数据不存在");
		}
		List<PlanDetail> detailsadd = new ArrayList<PlanDetail>();
		List<PlanDetail> detailssub = new ArrayList<PlanDetail>();
		List<PlanDetailSaveAction> actions = new ArrayList<PlanDetailSaveAction>();
		for(PlanDetail detail : detailsOld){
			// Each copy is a clone of the loaded detail with a new id and the target month. The
			// source rows are not changed.
			PlanDetail detailNew = detail.clone();
			actions.add(new PlanDetailSaveAction(null, detail));
			detailNew.setPlan_detail_id(IdGen.genNumId());
			detailNew.setPlan_month(month);
			detailsadd.add(detailNew);
		}
		//执行工作流
		detailsadd.addAll(detailssub);
		// The copies get process instances before they are saved, the same order
		// saveMinusPlanDetail uses. Save failures are rethrown with only the message, and the
		// cause is dropped.
		workflow.createProcessInstance(sc, getTableName(sc), detailsadd, false);
		//执行业务逻辑
		try {
			billEngine.saveBills(sc, detailsadd);
		} catch (BillTypeNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		} catch (CheckFailException e) {
			throw new RuntimeException(e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}	
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#deletePlanDetails(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void deletePlanDetails(Session sc, long[] ids) {
		// Deletion requires every selected detail to have is_valid 0, so invalidatePlanDetail must
		// have run on them first. One detail that is still valid blocks the whole batch.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		for(PlanDetail detail : details){
			if(detail.getIs_valid() != 0){
				throw new RuntimeException("您选择的数据还没有作废");
			}
		}
		billEngine.deleteBill(new Session(), details);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#freezePlanDetail(grp.pt.util.model.Session, java.util.List)
	 */
	@Override
	public void freezePlanDetail(Session sc, List<PlanDetail> details) {
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#invalidatePlanDetail(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void invalidatePlanDetail(Session sc, long[] ids) {
		// Rejects the batch if any detail is already invalid. Otherwise it collects the ids into
		// one IN filter and sets is_valid to 0 in a single update before signalling with action
		// code 7.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		In in = new In(new Field("plan_detail_id"));		
		List<PlanDetailInvalidAction> actions = new ArrayList<PlanDetailInvalidAction>(ids.length);
		for(PlanDetail detail : details){
			if(detail.getIs_valid() == 0){
				throw new RuntimeException("计划明细已作废");
			}
			in.addValue(detail.getPlan_detail_id());
			actions.add(new PlanDetailInvalidAction(detail));
		}		
		billEngine.updateBill(sc, billTypeId, 
				new Set().add("is_valid", "0"),
				new Where().addLogic(in));
		workflow.signalProcessInstance(sc, details, 7, "");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadPlanDetailByIds(grp.pt.util.model.Session, long[], grp.pt.bill.Paging)
	 */
	@Override
	public ReturnPage loadPlanDetailByIds(Session sc, long[] ids, Paging page) {
		// A null or empty id array is rejected here instead of being passed to the bill engine.
		// Callers in this class pass a null page.
		if(ids == null || ids.length < 1){
			throw new RuntimeException("查询的ID为空");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		return new ReturnPage(billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids)),page);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadPlanDetails(grp.pt.util.model.Session, java.util.List, grp.pt.bill.ConditionObj, grp.pt.bill.Paging)
	 */
	@Override
	public ReturnPage loadPlanDetails(Session sc,List<String> fieldNames, ConditionObj obj, Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		// The query always starts from PayConstant.CONSTANT_EQ, and the caller's conditions and
		// ordering from obj are added to it.
		Where where = new Where().addLogic(PayConstant.CONSTANT_EQ);
		SQLUtil.addCondition(where,obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId,fieldNames, where, order, page), page);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#modifyPlanDetail(grp.pt.util.model.Session, java.util.List, java.util.List)
	 */
	@Override
	public void modifyPlanDetail(Session sc, List<PlanDetail> details,List<String> fieldNames) {
		// The submitted ids load the stored rows. If any id is missing, the count check fails and
		// nothing is updated.
		int lenth  = details.size();
		long[] ids = new long[lenth];
		for(int i =0; i<lenth; i++){
			ids[i] = details.get(i).getPlan_detail_id();
		}
		List<PlanDetail> detailsOlds = (List<PlanDetail>)loadPlanDetailByIds(sc, ids,null).getPageData();
		if(detailsOlds.size() != lenth){
			throw new RuntimeException("修改的数据不存在");
		}
		// Both lists are sorted by id so that index i pairs a submitted detail with its stored
		// row. Submitted ids [9, 3] and stored [3, 9] both become [3, 9]. This sorts the caller's
		// list in place.
		Collections.sort(details,new Comparator<PlanDetail>() {
			public int compare(PlanDetail o1, PlanDetail o2) {
				return Long.compare(o1.getPlan_detail_id(), o2.getPlan_detail_id());
			}
		});
		Collections.sort(detailsOlds,new Comparator<PlanDetail>() {
			public int compare(PlanDetail o1, PlanDetail o2) {
				return Long.compare(o1.getPlan_detail_id(), o2.getPlan_detail_id());
			}
		});
		List<PlanDetailUpdateAction> actions = new ArrayList<PlanDetailUpdateAction>(lenth);
		for(int i =0; i<lenth; i++){
			PlanDetail detailsNew = details.get(i);
			PlanDetail detailsOld = detailsOlds.get(i);
			long adjustTypeId = detailsNew.getAdjust_type_id();
			// A positive amount on a subtract detail is negated, as on save, but input_amount is
			// left unchanged here.
			if(adjustTypeId==Parameters.getLongParameter("pay.adjusttype.plan.sub")){
				BigDecimal detailAmount = detailsNew.getPlan_amount();
				if(detailAmount.signum()>0){
					detailAmount = detailAmount.negate();
					detailsNew.setPlan_amount(detailAmount);
				}	
			}
			// The adjust type is compared after the sort, so a submitted detail cannot switch
			// between add and subtract.
			if(detailsNew.getAdjust_type_id() != detailsOld.getAdjust_type_id()){
				throw new RuntimeException("调整类型不可修改！");
			}
			PlanDetailUpdateAction action = new PlanDetailUpdateAction(detailsOld,detailsNew);	
			actions.add(action);
		}
		// Signals action code 11 with a fixed remark, then writes only the listed fields of the
		// submitted details.
		workflow.signalProcessInstance(sc, details, 11, "修改计划明细操作");
		billEngine.updateBill(sc,fieldNames, details, true);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#splitPlanDetail(grp.pt.util.model.Session, long, grp.pt.pb.plan.SplitNew)
	 */
	@Override
	public void splitPlanDetail(Session sc, long id, SplitNew newdetail) {
		// Only one row is split. The requested amount may equal the current amount but not exceed
		// it, otherwise the method throws.
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		PlanDetail detail=(PlanDetail) billEngine.loadBillById(sc, billTypeId, id);
		if(detail.getPlan_amount().compareTo(newdetail.getPlan_amount())<0){
			throw new RuntimeException("新分成的单条金额大于等于被分成的总金额");
		}
		
		PlanDetail detailNew = null;
		try {
			// The clone is taken before the loaded row is changed below.
			detailNew = detail.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("内部错误，clone方法失败");
		}
		// The loaded row keeps its id and is given the reduced amount, and last_ver is refreshed
		// before it is written back.
		detail.setPlan_detail_id(id);
		// The loaded row keeps the remainder. A stored 100 split by 30 is written back as 70.
		detail.setPlan_amount(detail.getPlan_amount().subtract(newdetail.getPlan_amount()));
		
		List<PlanDetail> details = new ArrayList<PlanDetail>();
		detail.setLast_ver(DateTimeUtils.getLastVer());
		details.add(detail);
		billEngine.updateBill(sc, null, details, true);
		
		try {
			// The clone is saved as a new bill with its own id. Exceptions keep only their
			// message.
			detailNew.setPlan_detail_id(IdGen.genNumId());
			billEngine.saveBill(sc,detailNew);
		} catch (BillTypeNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		} catch (CheckFailException e) {
			throw new RuntimeException(e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
		details = new ArrayList<PlanDetail>();
		detailNew.setLast_ver(DateTimeUtils.getLastVer());
		details.add(detailNew);
		
		throw new RuntimeException("工作流暂不支持该操作！");
	}



	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#suspendPlanDetails(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void suspendPlanDetails(Session sc, long[] ids) {
		// Loads the selected details and signals them with action code 5 and no remark.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		workflow.signalProcessInstance(sc, details, 5, "");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#unauditPlanDetail(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unauditPlanDetail(Session sc, long[] ids) {
		// Signals with action code 4, the same code used by unbackPlanDetail,
		// unsuspendPlanDetails, unReport and unbackPlanDetailOriginal.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		workflow.signalProcessInstance(sc, details, 4, "");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#unbackPlanDetail(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unbackPlanDetail(Session sc, long[] ids) {
		// Loads the selected details and signals them with action code 4 and no remark.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		workflow.signalProcessInstance(sc, details, 4, "");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#unfreezePlanDetail(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unfreezePlanDetail(Session sc, long[] ids) {
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#unsuspendPlanDetails(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unsuspendPlanDetails(Session sc, long[] ids) {
		// Loads the selected details and signals them with action code 4 and no remark.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		workflow.signalProcessInstance(sc, details, 4, "");
	}

	/**
	 * 上报
	 */
	@Override
	public void reportPlanDetails(Session sc, long[] ids) {	
		// Details are loaded through loadPlanDetailByIds, so an empty id array is rejected there
		// as well.
		NormalCaculate.longArrayCaculate(ids, "");
		List<PlanDetail> details = (List<PlanDetail>)loadPlanDetailByIds(sc, ids,null).getPageData();
		NormalCaculate.listCaculate(details,"");
		//获取上报单据类型信息
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreport");	
		// The report bill is built from the details under the planreport bill type before the
		// workflow is signalled. If building fails, the exception propagates with its message and
		// no signal is sent.
		try {
			billEngine.createGroupBill(sc, billTypeId, details, false);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		//操作完成后修改工作流状态
		workflow.signalProcessInstance(sc,details,2,"");
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#effectPlanDetails(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void effectPlanDetails(Session sc, long[] ids) {
		// Loads the details with an IN filter on plan_detail_id through loadBillByBillType, not
		// loadBillByIds.
		NormalCaculate.longArrayCaculate(ids, "");
		long detailTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		In in = new In(new Field("plan_detail_id"));
		for(long id:ids){
			in.addValue(id);
		}
		List<PlanDetail> details =(List<PlanDetail>) billEngine.loadBillByBillType(sc,detailTypeId,null, new Where().addLogic(in),null,null);
		NormalCaculate.listCaculate(details,"");
		long repliedTypeId = Parameters.getLongParameter("pay.billtype.planreplied");
		// authorizedDetailIds is sized for every id but filled only up to i. Entries after the last match stay 0.
		long[] authorizedDetailIds = new long[ids.length];
		int i = 0;
		//判断是否请求增加预算执行指标
		boolean pay_type = false;
		//判断是否需要生成预算文件
		boolean flag = false;
		
		// Budget notes are considered only when the pay.plan.paytype parameter is 0. With any
		// other value flag stays false and no note is created here.
		long plan_pay_type=Parameters.getLongParameter("pay.plan.paytype");
		if(plan_pay_type==0){
			pay_type=true;
		}
		String payTypeId=Parameters.getStringParameter("pay.ele.pay_type.authoriz");
		List<PlanDetailEffectAction> actions = new ArrayList<PlanDetailEffectAction>(details.size());
		for(PlanDetail detail : details){
			actions.add(new PlanDetailEffectAction(detail));
			//如果不是请求的预算文号，则需要增加预算执行指标
			if(pay_type){
				// The id2 of each detail's PAY_TYPE element, looked up by pay type id and region
				// code, is compared as text with the pay.ele.pay_type.authoriz parameter. With
				// three ids and two matches, authorizedDetailIds becomes [a, b, 0].
				ElementDTO eleValue = mdService.loadEleValueById("PAY_TYPE", detail.getPay_type_id(), detail.getAdmdiv_code());
				long tmpId=0;
				tmpId = eleValue.getId2();
				if(payTypeId.equals(String.valueOf(tmpId))){
					authorizedDetailIds[i]= detail.getPlan_detail_id();
					i++;
					flag = true;
					
				}
			}
		}
		// The replied amount is set equal to the plan amount before createGroupBill, so the
		// replied bill and the write-back below both carry it.
		for(PlanDetail detail : details){
			detail.setPlan_replied_amount(detail.getPlan_amount());
		}
		try {
			// Builds the replied bill, then creates notes only for the matched ids. Any failure is
			// rethrown with its cause, before the workflow is signalled.
			billEngine.createGroupBill(sc, repliedTypeId, details,false);
			//生成预算单位收文
			if(flag){
				budgetNoteService.createBudgetReceivedNote(sc, authorizedDetailIds);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		//操作完成后修改工作流状态
		workflow.signalProcessInstance(sc, details, 2, "");
		//将回复表中的计划批复金额汇总到计划明细单中。
		billEngine.updateBill(sc, null, details, false);
	}
	
	
	@Override
	public void effectPlanDetailsWithBudgetNote(Session sc, long[] ids) {
		// Runs the full effect flow first, then asks for received notes for every id, matched or
		// not.
		this.effectPlanDetails(sc, ids);
		budgetNoteService.createBudgetReceivedNote(sc, ids);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadReport(grp.pt.util.model.Session, java.util.List, grp.pt.bill.ConditionObj, grp.pt.bill.Paging)
	 */
	@Override
	public ReturnPage loadReport(Session sc,List<String> fieldNames, ConditionObj obj, Paging page) {
		// Unlike loadPlanDetails, no fixed base condition is added, so only the caller's
		// conditions filter the report bills.
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreport");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page), page);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadReplied(grp.pt.util.model.Session, java.util.List, grp.pt.bill.ConditionObj, grp.pt.bill.Paging)
	 */
	@Override
	public ReturnPage loadReplied(Session sc,List<String> fieldNames, ConditionObj obj, Paging page) {
		// Same query as loadReport, but against the planreplied bill type.
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreplied");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page), page);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#printReplied(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void printReplied(Session sc, long[] ids) {
		// print_num is incremented in SQL as print_num + 1 rather than computed in Java, and
		// print_date is set to now for every listed replied bill.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreplied");
		In in = new In(new Field("plan_replied_id"));
		for(long id:ids){
			in.addValue(id);
		}
		billEngine.updateBill(sc, billTypeId, 
				new Set()
					.add("print_num", "print_num + 1")
					.add("print_date", DateTimeUtils.nowDatetime()),
				new Where().addLogic(in));
		try {
			// The print log is written after the counters are updated. A log failure is rethrown
			// with only its message.
			logService.savePrintLog(sc, ids, billTypeId);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#printReport(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void printReport(Session sc, long[] ids) {
		// Same counter update as printReplied, applied to report bills, with no print log.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreport");
		In in = new In(new Field("plan_report_id"));
		for(long id:ids){
			in.addValue(id);
		}
		billEngine.updateBill(sc, billTypeId, 
				new Set()
					.add("print_num", "print_num + 1")
					.add("print_date", DateTimeUtils.nowDatetime()),
				new Where().addLogic(in));
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadPlanDetailByReplied(grp.pt.util.model.Session, java.util.List, long, grp.pt.bill.ConditionObj, grp.pt.bill.Paging)
	 */
	@Override
	public ReturnPage loadPlanDetailByReplied(Session sc, 
			List<String> fieldNames, 
			long id, ConditionObj obj, Paging page) {
		Parameters.getLongParameter("pay.billtype.plandetail");
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreplied");
		// Returns the detail rows attached to the replied bill with the given id.
		return new ReturnPage(billEngine.loadDetailByBill(sc, billTypeId, id, page), page);
	}
	
	

	@Override
	public ReturnPage loadPlanDetailByReport(Session sc, List<String> fieldNames,
			long id, ConditionObj obj, Paging page) {
		// An id of 0 is rejected before the report's detail rows are loaded.
		if(id == 0){
			throw new RuntimeException("传入上报单ID为0，请重新确认");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreport");
		return new ReturnPage(billEngine.loadDetailByBill(sc, billTypeId, id, page), page);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#loadPlanDetailOne(grp.pt.util.model.Session, java.util.List, long)
	 */
	@Override
	public PlanDetail loadPlanDetailOne(Session sc, List<String> fieldNames,
			long id) {
		// Filters on the given id and sets data type -1 on the condition. get(0) throws when no
		// row matches, so callers must pass an existing id.
		ConditionObj obj = new ConditionObj();
		obj.and("plan_detail_id","=",StringUtil.toStr(id),null);
		obj.setDataType(-1);
		return (PlanDetail) loadPlanDetails(sc,fieldNames,obj,null).getPageData().get(0);
	}

	/* (非 Javadoc)
	 * @see grp.pt.pb.plan.PlanDetailService#unReport(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unReport(Session sc, long[] ids) {
		//获取上报单类型id
		long billTypeId = Parameters.getLongParameter("pay.billtype.planreport");
		//删除主子
		List<PlanDetail> requests = (List<PlanDetail>)CommonMethod.deleteRelation(sc, billTypeId, ids);
		//工作流判断
		workflow.signalProcessInstance(sc, requests, 4, "");
	}


	@Override
	public ReturnPage loadPlanBalances(Session sc, List<String> fieldNames,
			ConditionObj obj, Paging page) {
		// Filters and ordering both come only from obj.
		long billTypeId = Parameters.getLongParameter("pay.billtype.planbalance");
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, fieldNames, SQLUtil.convertWhere(obj), SQLUtil.convertOrder(obj), page), page);
	}

	@Override
	public PlanBalance loadPlanBalanceOne(Session sc, List<String> fieldNames,
			long id) {
		// Returns null when the bill engine finds no balance with that id, otherwise the bill cast
		// to PlanBalance.
		long billTypeId = Parameters.getLongParameter("pay.billtype.planbalance");
		Billable bill = billEngine.loadBillById(sc, billTypeId, id);
		if(bill != null){
			return (PlanBalance)bill;
		}else{
			return null;
		}
	}

	@Override
	public ReturnPage loadBudgetDetailByExecutable(Session sc, List<String> fieldNames,long id, ConditionObj obj, Paging page) {
		// A zero id is rejected. A null obj is replaced with a fresh condition, and a non-null one
		// gets the plan_id condition added to it.
		if(id == 0){
			throw new RuntimeException("单据汇总异常！");
		}
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		if(obj == null){
			obj = new ConditionObj();
		}
		obj.and("plan_id", "=", id, null);
		
		Where where = SQLUtil.convertWhere(obj);
		OrderBy orderBy = SQLUtil.convertOrder(obj);
		return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, orderBy, page), page);
	}

	/* (非 Javadoc)
	 * <p>Title: backPlanDetailOriginal</p>
	 * @param sc
	 * @param ids
	 * @param auditRemark
	 * @see grp.pt.pb.plan.PlanDetailService#backPlanDetailOriginal(grp.pt.util.model.Session, long[], java.lang.String)
	 */
	@Override
	public void backPlanDetailOriginal(Session sc, long[] ids, String auditRemark) {
		// Unlike backPlanDetail, the remark is written through CommonMethod.addSuggestion before
		// the workflow is signalled with action code 9.
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");

		CommonMethod.addSuggestion(ids, auditRemark,billTypeId);
		workflow.signalProcessInstance(sc, details, 9, auditRemark);
	}

	/* (非 Javadoc)
	 * <p>Title: unbackPlanDetailOriginal</p>
	 * @param sc
	 * @param ids
	 * @see grp.pt.pb.plan.PlanDetailService#unbackPlanDetailOriginal(grp.pt.util.model.Session, long[])
	 */
	@Override
	public void unbackPlanDetailOriginal(Session sc, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "");
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
		NormalCaculate.listCaculate(details,"");
		// Clears the stored remark by writing an empty string, then signals with action code 4.
		CommonMethod.addSuggestion(ids, "",billTypeId);
		//工作流
		workflow.signalProcessInstance(sc, details, 4, "");
	}

	@Override
	public List<Map<String, String>> loadAllAgency(int year,String admdivCode) {
		// Uses bind parameters for year and region code. Each map holds one distinct agency_code.
		String sql = "select  distinct agency_code from pb_plan_detail where year=? And admdiv_code = ?";
		return baseDao.queryForList(sql, new Object[]{year,admdivCode});
	}

	@Override
	public List<PlanDetail> loadPlanDetailsByAgency(Session sc,
			String agencyCode, String admdivCode) {
		// ONE_EQUALS_ONE gives the conditions a base to chain from. The code values are escaped
		// and quoted, the year comes from the session, and the native clause keeps only details
		// that have a recorded note code.
		Where where = new Where().addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
		where
			.and(new Eq("agency_code","'"+escapeSql(agencyCode)+"'"))
			.and(new Eq("admdiv_code","'"+escapeSql(admdivCode)+"'"))
			.and(new Eq("year",String.valueOf(sc.getBusiYear())));
		where.addLogic(new NativeSQL("and plan_recorded_note_code is not null"));
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		List<PlanDetail> details = (List<PlanDetail>)billEngine.loadBillByBillType(sc, billTypeId, null, where, null, null);
		
		return details;
	}

	/**
	 * <p>Description:工资模块保存追减计划明细</p>
	 * @param planDetails
	 * @see grp.pt.pb.plan.PlanDetailService#wagesSaveMinusPlanDetail(grp.pt.util.model.Session, java.util.List)
	 */
	@Override
	public void wagesSaveMinusPlanDetail(Session sc,List<PlanDetail> planDetails) {
		// Unlike saveMinusPlanDetail, this path creates no process instance and leaves
		// input_amount unchanged.
		NormalCaculate.listCaculate(planDetails, "请重新确认待保存的追减计划明细");
		//获取计划明细单据类型
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		int lenth = planDetails.size();
		List<PlanDetailSaveAction> saveActions = new ArrayList<PlanDetailSaveAction>(lenth);
		List<PlanDetailEffectAction> effectActions = new ArrayList<PlanDetailEffectAction>(lenth);
		for(PlanDetail detail : planDetails){
			if(detail.getAdjust_type_id() != Parameters.getLongParameter("pay.adjusttype.plan.sub")){
				throw new RuntimeException("待保存追减的明细调整类型有误");
			}
			BigDecimal detailAmount = detail.getPlan_amount();
			// A positive amount is negated first, so the replied amount set below is negative as
			// well. A plan amount of 50 gives plan and replied amounts of -50.
			if(detailAmount.signum()>0){
				detail.setPlan_amount(detailAmount.negate());
			}	
			detail.setPlan_detail_id(IdGen.genNumId());		
			detail.setBill_type_id(billTypeId);
			detail.setPlan_advice_amount(BigDecimal.ZERO);
			detail.setPlan_replied_amount(BigDecimal.ZERO);
			saveActions.add(new PlanDetailSaveAction(null,detail));
			effectActions.add(new PlanDetailEffectAction(detail));
		}
		//批复金额取计划金额
		for(PlanDetail detail : planDetails){
			detail.setPlan_replied_amount(detail.getPlan_amount());
		}
		try {
			//保存计划明细
			billEngine.saveBills(sc, planDetails);
		} catch (BillTypeNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		} catch (CheckFailException e) {
			throw new RuntimeException(e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
	}

	/**
	 * <p>Description:工资模块保存追加计划明细</p>
	 * @param planDetails
	 * @see grp.pt.pb.plan.PlanDetailService#wagesSavePlanDetail(grp.pt.util.model.Session, java.util.List)
	 */
	@Override
	public void wagesSavePlanDetail(Session sc,List<PlanDetail> planDetails) {
		// Every detail must carry the add adjust type, or the batch is rejected before saving.
		NormalCaculate.listCaculate(planDetails, "请重新确认待保存的计划明细");
		//获取计划明细单据类型
		long billTypeId = Parameters.getLongParameter("pay.billtype.plandetail");
		In in = new In(new Field("budget_id"));
		int lenth = planDetails.size();
		List<PlanDetailSaveAction> saveActions = new ArrayList<PlanDetailSaveAction>(lenth);
		List<PlanDetailEffectAction> effectActions = new ArrayList<PlanDetailEffectAction>(lenth);
		for(PlanDetail detail : planDetails){
			if(detail.getAdjust_type_id() != Parameters.getLongParameter("pay.adjusttype.plan.add")){
				throw new RuntimeException("待保存追加的明细调整类型有误");
			}
			//封装
			detail.setPlan_advice_amount(detail.getPlan_amount());
			detail.setBill_type_id(billTypeId);
			//获取到用于聚合的ID集合
			in.addValue(detail.getBudget_id());
			saveActions.add(new PlanDetailSaveAction(null,detail));
			effectActions.add(new PlanDetailEffectAction(detail));
		}
		try {
			//保存计划明细
			billEngine.saveBills(sc, planDetails);			
		} catch (BillTypeNotFoundException e) {
			// Failures are rethrown unchecked with both the message and the original cause.
			throw new RuntimeException(e.getMessage(),e);
		} catch (CheckFailException e) {
			throw new RuntimeException(e.getMessage(),e);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		}
		
	}

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}
	
}
