/*
 * Shared bill helpers built on BillEngine: copying a master bill's key and code onto its detail
 * rows and saving them, loading details by master ids, loading masters merged with their details,
 * paged queries, and recording prints. Key field names come from the bill type's first primary
 * field, lower-cased, and the code field name replaces "_id" with "_code". loadBillsWithDetails
 * loads masters, passes their ids to loadDetailsByBill, then attaches the details through
 * PbUtil.setBillDetails by that key. print updates the print columns, then writes a task log and a
 * print log through logService. billEngine and logService must be injected before use.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizObjectSupport;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PayCommonService {

	/**
	 * Protected so subclasses can call the engine directly.
	 */
	protected BillEngine billEngine = null;

	private IPbLogService logService;

	public void updateBillId4Details(Session sc, List<? extends BizObjectSupport> bills,
			List<? extends Billable> detials) {
		updateBillId4Details(sc, bills, detials, null);

	}

	/**
	 * 将主档上的主键值填写到明细上。另外需要修改的字段fieldNames可填可不填
	 * 
	 * @param sc
	 * @param bills
	 * @param detials
	 * @param otherFields
	 */
	public void updateBillId4Details(Session sc, List<? extends BizObjectSupport> bills,
			List<? extends Billable> detials, String[] otherFields) {
		// Null or empty bills return without work; otherwise the first bill's type supplies the
		// key names for all bills.
		if (ListUtils.isEmpty(bills)) {
			return;
		}
		setBillId4Details(bills);
		List<String> fieldNames = new ArrayList<String>(2);
		List<ObjectAttrDTO> attList = bills.get(0).getBillType().getObjDto()
				.getPrimaryField();
		// For example a primary attribute BILL_ID gives "bill_id" and the code field "bill_code";
		// note that replace changes every "_id" occurrence in the name.
		String pkName = attList.get(0).getAttr_code().toLowerCase();
		fieldNames.add(pkName);
		fieldNames.add(pkName.replace("_id", "_code"));
		if (otherFields != null && otherFields.length > 0) {
			fieldNames.addAll(Arrays.asList(otherFields));
		}

		// fieldNames (key, code, then any otherFields) and the Where comparing the key with 0 are
		// handed with the details to billEngine.updateBill.
		billEngine.updateBill(sc, fieldNames, new Where().addLogic(new Eq(pkName, 0)), detials, false);
	}

	@SuppressWarnings("unchecked")
	public void setBillId4Details(List<? extends BizObjectSupport> bills) {
		List<ObjectAttrDTO> attList = bills.get(0).getBillType().getObjDto()
				.getPrimaryField();
		String pkName = attList.get(0).getAttr_code().toLowerCase();
		String pkCodeName = pkName.replace("_id", "_code");
		for (BizObjectSupport bill : bills) {
			List<BizObjectSupport> detailList = (List<BizObjectSupport>) PlatformUtils.getProperty(bill,
					"details");
			for (BizObjectSupport detail : detailList) {
				PlatformUtils.setProperty(detail, pkName, bill.getId());
				Object billNo = PlatformUtils.getProperty(bill, "code");
				PlatformUtils.setProperty(detail, pkCodeName, billNo);
			}
		}
	}

	public List loadDetailsByBill(Session sc, long billTypeId, long[] ids, Paging page) {
		// Returns null, not an empty list, when no ids are given.
		if (ids == null || ids.length < 1) {
			return null;
		}
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		ObjectDTO objectDTO = billType.getObjDto();

		// The master type's id column is used to filter the detail type, so detail rows must carry
		// that column.
		String pkName = ObjectUtil.getIdPrimaryField(objectDTO).getField_name();

		In in = new In(new Field(pkName));
		for (long id : ids) {
			in.addValue(id);
		}

		// The constant 1=1 term gives the In clause something to be joined to with and.
		Where where = new Where();
		where.addLogic(new Eq("1", "1"));
		where.and(in);

		// Loads rows of the detail type, not the master type.
		return billEngine.loadBillByBillType(sc, billType.getDetailTypeId(), null, where, null, page);
	}

	public void print(Session sc, long billTypeId, long[] ids, String idName) throws Exception {

		In in = new In(new Field(idName), ids);

		// The timestamp is written as a quoted literal on Sybase and through to_date elsewhere,
		// both using the same format.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// print_num is set to an expression, so the count is incremented in the database.
		Set set = new Set().add("print_num", "print_num + 1").add("print_user_id", sc.getUserId());

		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			set.add("print_date", "'" + now + "'");
		} else {
			set.add("print_date", "to_date('" + now + "','yyyy-mm-dd hh24:mi:ss')");
		}

		billEngine.updateBill(sc, billTypeId, set, new Where().addLogic(in));
		// 写日志

		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < ids.length; i++) {
			list.add(ids[i]);
		}
		// The updated bills are reloaded so the task log records them.
		List<Billable> bizList = (List<Billable>) billEngine.loadBillByIds(sc, billTypeId, list);
		logService.saveTaskLogInfo(sc, bizList, "打印");

		try {
			logService.savePrintLog(sc, ids, billTypeId);
		} catch (Exception e) {
			// Only the message is kept; the print update and task log are already written when
			// this fails.
			throw new RuntimeException(e.getMessage());
		}

	}

	/**
	 * @return the billEngine
	 */
	public BillEngine getBillEngine() {
		return billEngine;
	}

	/**
	 * @param billEngine
	 *            the billEngine to set
	 */
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	/**
	 * @return the logService
	 */
	public IPbLogService getLogService() {
		return logService;
	}

	/**
	 * @param logService
	 *            the logService to set
	 */
	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	/**
	 * Same as the array overload, except the caller names the detail type instead of taking it
	 * from the bill type.
	 */
	public List loadDetailsByBill(Session sc, long billTypeId, long detailTypeId, List<Long> ids,
			Paging page) {
		if (ids == null || ids.size() < 1) {
			return null;
		}
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		ObjectDTO objectDTO = billType.getObjDto();

		String pkName = ObjectUtil.getIdPrimaryField(objectDTO).getField_name();

		In in = new In(new Field(pkName));
		for (long id : ids) {
			in.addValue(id);
		}

		Where where = new Where();
		where.addLogic(new Eq("1", "1"));
		where.and(in);

		return billEngine.loadBillByBillType(sc, detailTypeId, null, where, null, page);
	}

	/**
	 * 根据billTypeId和id数组查询bill和Details，进行合并并返回
	 * 
	 * @param sc
	 * @param billTypeId
	 * @param ids
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List loadBillsWithDetails(Session sc, long billTypeId, long[] ids) {
		List<Billable> billList;
		// ids must match at least one bill, since the first loaded bill supplies the key name.
		billList = (List<Billable>) billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
		List<ObjectAttrDTO> attList = ((BizObjectSupport) billList.get(0)).getBillType()
				.getObjDto().getPrimaryField();
		String primarykey = attList.get(0).getAttr_code();

		List<Billable> detailList = (List<Billable>) loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(billList, detailList, primarykey.toLowerCase());
		return billList;
	}

	/**
	 * 先根据上下文的code，再根据billTypeId去查询bill，查询细表，进行合并去返回
	 * 
	 * @param sc
	 * @param billTypeId
	 * @param codeName
	 *            编号字段名
	 * @param codes
	 *            前台输入的无规则编号
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List loadBillsWithDetails(Session sc, long billTypeId, String codeName, String[] codes) {
		List<Billable> billList;
		// Builds a quoted list, e.g. codes {"A","O'K"} give ('A','O''K'); an empty array gives ().
		StringBuffer reqCodeStr = new StringBuffer("(");
		for (int i = 0; i < codes.length; i++) {
			reqCodeStr.append("'" + escapeLiteral(codes[i]) + "'");
			if (i < codes.length - 1) {
				reqCodeStr.append(",");
			}
		}
		reqCodeStr.append(")");

		ConditionObj obj = new ConditionObj();
		ConditionPartObj cpo1 = new ConditionPartObj("and", false, codeName, "in", reqCodeStr, false, false,
				null);
		cpo1.setDataType(3);
		obj.getConditionPartObjs().add(cpo1);
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		billList = (List<Billable>) billEngine.loadBillByBillType(sc, billTypeId, null, where, order, null);
		// Returns null when no bill matches the codes.
		if (ListUtils.isEmpty(billList))
			return null;
		List<ObjectAttrDTO> attList = ((BizObjectSupport) billList.get(0)).getBillType()
				.getObjDto().getPrimaryField();
		String primarykey = attList.get(0).getAttr_code();
		// The ids of the loaded bills, not the codes, drive the detail query.
		long[] ids = BillUtils.getBillIds(billList);
		List<Billable> detailList = (List<Billable>) loadDetailsByBill(sc, billTypeId, ids, null);
		PbUtil.setBillDetails(billList, detailList, primarykey.toLowerCase());
		return billList;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String value) {
		// Doubles each single quote; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 按条件查询billEngine，返回分页后的数据格式
	 * 
	 * @param sc
	 * @param fieldNames
	 * @param obj
	 * @param page
	 * @param billTypeId
	 * @return
	 */
	public ReturnPage loadPageDataByBillType(Session sc, List<String> fieldNames, ConditionObj obj,
			Paging page, long billTypeId) {
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		// The same page object is passed to the engine and wrapped in ReturnPage with the result.
		List<?> list = billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page);
		return new ReturnPage(list, page);
	}

}
