/*
 * Gives bill services a shared set of actions over one bill type, which is found from the
 * subclass's generic type argument. Most actions load the selected bills, signal the workflow with
 * an operation code and the remark, write a non-blank remark onto the bills, then call an
 * overridable event hook with the loaded bills. Printing updates the print fields directly, and
 * load returns one page of bills. Modify runs its hook and a workflow signal before it saves the
 * bill. The bill engine and the workflow service must be set before any action runs.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillTypeUtil;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.ClassBillTypeIdMapper;
import grp.pt.pb.util.GenericsUtils;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述: 基础服务类，抽象出单据的 打印、审核 、反审核、 退回 、退回到初始节点、作废、修改 作为基本的服务</p>
 * <pre>
 * void print(Session sc,List<Long> planReportIds);//打印
 * void audit(Session sc,List<Long> planDetailIds,String auditRemark);//审核
 * void back(Session sc,List<Long> planDetailIds,String auditRemark);//退回
 * void backToOrigin(Session sc,List<Long> planDetailIds,String auditRemark);//退回到初始节点
 * void invalid(Session sc,List<Long> planDetailIds);//作废
 * ReturnPage load(Session sc,ConditionObj cond,Paging page);//装载单据
 * void unaudit(Session sc,List<Long> planDetailIds);//反审核
 * void unback(Session sc,List<Long> planDetailIds);//反退回
 * T modify(Session sc,T bill);//修改
 * </pre>
 */
public class BillServiceSupport<T extends Billable> {
	private BillEngine billEngine = null;
	private IWorkflowRunService workflow = null;

	
	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public IWorkflowRunService getWorkflow() {
		return workflow;
	}

	public void setWorkflow(IWorkflowRunService workflow) {
		this.workflow = workflow;
	}

	public void print(Session sc, List<Long> planReportIds) {
        NormalCaculate.listCaculate(planReportIds, "未选择操作数据，请重新操作");
		long billTypeId = getBillTypeId();
		ObjectAttrDTO primaryField = BillTypeUtil.getIdPrimaryField(billTypeId);
		In in = new In(new Field(primaryField.getAttr_code()));
		for (long id : planReportIds) {
			in.addValue(id);
		}
		
		// A single update covers all selected ids: rows whose primary key is in the list get
		// print_num set from the expression text and print_date set to the current time.
		getBillEngine().updateBill(sc,
				billTypeId, 
				new Set()
				.add("print_num", "print_num + 1")
				.add("print_date", DateTimeUtils.nowDatetime()),
				new Where().addLogic(in));
	}
	
	public void audit(Session sc, List<Long> planDetailIds, String auditRemark) {
		// The audit hook runs only after the workflow signal and the remark update have returned.
		List<T> datas = wfMethod(sc, planDetailIds, 2, auditRemark);
		auditEvent(sc, datas);
	}

	public void back(Session sc, List<Long> planDetailIds, String auditRemark) {
		List<T> datas = wfMethod(sc, planDetailIds, 3, auditRemark);
		backEvent(sc, datas);
	}
	
	public void backToOrigin(Session sc, List<Long> planDetailIds,String auditRemark) {
		List<T> datas = wfMethod(sc, planDetailIds, 9, auditRemark);
		backToOriginEvent(sc ,datas);	
	}

	public void invalid(Session sc, List<Long> planDetailIds) {
		List<T> datas = wfMethod(sc, planDetailIds, 7, null);
		invalidEvent(sc, datas);
	}

	public ReturnPage load(Session sc, ConditionObj cond, Paging page) {
		long billTypeId = getBillTypeId();
		List<?> bills = getBillEngine().loadBillByBillType(sc, billTypeId, null, 
				SQLUtil.convertWhere(cond),
				SQLUtil.convertOrder(cond), 
				page);
		return new ReturnPage(bills,page);
	}
	
	public void unaudit(Session sc, List<Long> planDetailIds) {
		List<T> datas = wfMethod(sc,planDetailIds, 4, null);
		unAuditEvent(sc, datas);
	}
	
	public void unback(final Session sc,final List<Long> planDetailIds) {
		// Unback passes the same operation code 4 as unaudit, so the two differ only in which hook
		// they call.
		List<T> datas = wfMethod(sc,planDetailIds, 4, null);
		unbackEvent(sc, datas);
	}
	
	//wf operation
	@SuppressWarnings("unchecked")
	protected List<T> wfMethod(Session sc, List<Long> dataIds, int wfOpreation, String remark) {
        // Both NormalCaculate checks run before the workflow is signalled; the second one checks
        // the bills loaded for the ids. A null remark is sent to the workflow as an empty string,
        // and addSuggestion then does nothing with it.
        NormalCaculate.listCaculate(dataIds, "未选择操作数据，请重新操作");
		long billTypeId = getBillTypeId();
		List<T> bills = (List<T>) getBillEngine().loadBillByIds(sc, billTypeId, dataIds);
        NormalCaculate.listCaculate(bills, "请刷新数据，该数据可能已被其他人操作");
		//workflow
		getWorkflow().signalProcessInstance(sc, bills, wfOpreation, remark==null?"":remark);
		addSuggestion(sc, dataIds, remark);
		return bills;
	}
	
	@SuppressWarnings("unchecked")
	public T modify(final Session sc,final T bill) {
		NormalCaculate.objCaculate(bill, "未选择操作数据，请重新操作");
		long dataId = bill.getId();
		long billTypeId = getBillTypeId();
		// The stored bill is loaded before the update so that modifyEvent can compare it with the
		// edited one. The workflow is signalled with code 11 and an empty remark only after the
		// hook returns.
		T oldBill = (T)getBillEngine().loadBillById(sc, billTypeId, dataId);
        List<T> datas = new ArrayList<T>(1);
        datas.add(bill);

        modifyEvent(sc, bill, oldBill);
        getWorkflow().signalProcessInstance(sc, datas, 11, "");

        // The save comes last, so an exception from the hook or from the workflow signal leaves
        // the edited bill unsaved by this call.
        getBillEngine().updateBill(sc, null, datas, true);
		return bill;
	}
	
	private void addSuggestion(Session sc, List<Long> ids, String suggestionRemark){
		// A null, empty or whitespace-only remark leaves the bills untouched.
		if( suggestionRemark == null || suggestionRemark.trim().equals("")) return;
		long billTypeId = getBillTypeId();
		List<String> updateFields = new ArrayList<String>();
		updateFields.add("remark");
		// The bills are loaded again after the workflow signal. Only their remark property is set
		// and written back, with false as the engine's last argument.
		List<? extends Billable> datas = getBillEngine().loadBillByIds(sc, billTypeId, ids);
		for (Billable data : datas) {
			PlatformUtils.setProperty(data, "remark", suggestionRemark);
		}
		getBillEngine().updateBill(sc, updateFields, datas, false);
	}
	
	/**
	 * 解析并得到单据类型的ID
	 *@return 单据类型ID
	 */
	private long getBillTypeId() {
		// Reads T from the generic superclass of the runtime class, so only a subclass such as
		// FooService extends BillServiceSupport<Foo> yields a bill class. That class is then
		// mapped to its bill type id.
		Class<?> billClass = GenericsUtils.getSuperClassGenricType(getClass());
		return ClassBillTypeIdMapper.getInstance().getBillTypeIdByBizClass(billClass);
	}
	/**
	 * These hooks do nothing here; subclasses override them to act on the bills an action loaded.
	 * The unaudit and unback hooks are public, and the others are protected.
	 */
	protected void modifyEvent(final Session sc, final T newData, final T oldData) {}
	protected void auditEvent(final Session sc, final List<T> datas) {}
	protected void backEvent(final Session sc, final List<T> datas) {}
	protected void backToOriginEvent(final Session sc, final List<T> datas) {}
	protected void invalidEvent(final Session sc, final List<T> datas) {}
    public void unAuditEvent(Session sc, List<T> details) {}
    public void unbackEvent(Session sc, List<T> datas){}

}
