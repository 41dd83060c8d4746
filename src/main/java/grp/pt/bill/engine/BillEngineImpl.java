/*
 * Turns bill objects into database work through the injected ObjectRepository, looking up each
 * bill's type in the BillTypes registry and its business type in BizTypes. Saving fills in ids,
 * codes, ownership and audit fields, then inserts once per bill type. Updates and deletes are also
 * batched per bill type. Queries gain data-right SQL from IDataRightService and menu conditions
 * from MenuService, each switched by a key in the session's custom parameters. Grouping merges
 * detail bills into group bills keyed by a group string, with an optional per-bill detail limit;
 * saving them writes the group bills first, then one relation row per detail.
 */
package grp.pt.bill.engine;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillRelation;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.BillUpdateException;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeNotFoundException;
import grp.pt.bill.BizTypes;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.GroupBill;
import grp.pt.bill.Grouper;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.bill.valueControl.ValueControl;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.IDataRightService;
import grp.pt.common.model.OrgType;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.ObjectUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Exists;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.menu.MenuService;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bill engine implementation: saves, loads, updates, deletes and groups bills.
 * All database operations take the Session carrying the caller's context.
 */
public class BillEngineImpl implements BillEngine {

	// logger
	private final static Log logger = LogFactory.getLog(BillEngineImpl.class);

	// value control
	private ValueControl valueControl = null;

	// data access layer
	private ObjectRepository tableAccessor = null;

	// data right service
	private IDataRightService idataRightService = null;

	// menu service
	private MenuService menuService = null;

	// bill type manager
	private BillTypeManager btManager = null;

	/**
	 * Complements the extra necessary attributes of the form object and the preparation information, including the
	 * operator and time, et al.
	 * 
	 * @param se
	 *            session
	 * @param ba
	 *            billable obj for saving into DB.
	 * @return processed obj.
	 */
	private Billable complementField(Session se, Billable ba) {
		// Any failure while reading the session or building the timestamps is rethrown as an
		// unchecked exception that keeps the cause, so saveBills callers never see a checked
		// exception from here.
		try {
			ba.setTop_org_id(se.getTop_org());
			// A positive year on the bill is kept; zero or a negative year falls back to the
			// session's business year. The creator fields and timestamps below are always
			// overwritten, even if the bill already carries them.
			if (ba.getYear() <= 0) {
				ba.setYear(se.getBusiYear());
			}
			ba.setCreate_user_id(se.getUserId());
			ba.setCreate_user_name(se.getUserName());
			ba.setCreate_date(DateTimeUtils.nowDatetime());
			ba.setLast_ver(DateTimeUtils.getLastVer());
		} catch (Exception e) {
			throw new RuntimeException("\u6dfb\u52a0\u5fc5\u8981\u5b57\u6bb5\u5f02\u5e38\uff0c" + e.getMessage(), e);
		}
		return ba;

	}

	/**
	 * Walks the details in input order and keeps one open group bill per group string. When that
	 * bill already holds getBizCollect() details, it is moved to the result and a fresh bill takes
	 * its place. Example with a limit of 2 and three details sharing a string: d1 opens A, d2 is
	 * added to A, then d3 finds A full, so B is opened with d3 and A goes to the result. The final
	 * result is [A, B]. Null or empty input returns null, not an empty list.
	 */
	@Override
	public List<? extends GroupBill> createGroupBill(Session sc, long groupBillTypeId, List<? extends Billable> details, Grouper customerGroupWay, boolean updateDetail, boolean isSaveGroup) {

		if (ListUtils.isEmpty(details)) {
			return null;
		}

		// target group bill type
		BillType groupBillType = BillTypes.getInstance().getBillTypeById(groupBillTypeId);

		// group string -> current group bill for that string
		Map<String, GroupBill> collectBillMap = new HashMap<String, GroupBill>();

		// all group bills produced, for saving together
		List collectBills = createGenericList(groupBillType.getBillClass(), details.size());

		try {
			for (Billable detail : details) {

				// business type of the group bill for this detail
				BizType groupBizType = BizTypes.getInstance().caculateBizType(groupBillType, detail);
				// The business type is worked out per detail, so details in one call can end up in
				// group bills of different business types.
				if (groupBizType == null) {
					throw new RuntimeException("\u65e0\u6cd5\u786e\u5b9a\u6c47\u603b\u5355\u7684\u4e1a\u52a1\u7c7b\u578b\uff0c\u8bf7\u68c0\u67e5\u4e1a\u52a1\u7c7b\u578b[" + groupBillType + "]\u7684\u914d\u7f6e\uff01");

				}

				// Zero or a negative value means no limit on the number of details per group bill.
				int groupCount = groupBizType.getBizCollect();
				// group string of this detail
				String groupStr = groupBizType.caculatGroupString(detail, customerGroupWay);
				GroupBill billExisted = collectBillMap.get(groupStr);

				// first detail for this group string
				if (billExisted == null) {
					// The first detail of a group seeds the bill through newBillByDetail and is
					// not passed to plusCollectBill; only later details are summed in that way.
					billExisted = groupBizType.newBillByDetail(detail, customerGroupWay);
					billExisted.addDetail(detail);
					collectBillMap.put(groupStr, billExisted);
					continue;
				}

				// a new bill is needed once the existing one holds the configured number of details
				boolean needNewBill = false;
				// A group bill is never filled past the limit: the check runs before the detail is
				// added.
				if (groupCount > 0 && billExisted.detailSize() >= groupCount) {
					needNewBill = true;
				}

				if (!needNewBill) {
					// add this detail to the existing group bill
					groupBizType.plusCollectBill(billExisted, detail);
					billExisted.addDetail(detail);
				} else {
					billExisted = groupBizType.newBillByDetail(detail, customerGroupWay);
					billExisted.addDetail(detail);
					// the full bill replaced in the map is kept in the result list
					collectBills.add(collectBillMap.put(groupStr, billExisted));
				}
			}

		} catch (Exception ex) {
			throw new RuntimeException("\u5355\u636e\u6c47\u603b\u5f02\u5e38\uff0c" + ex.getMessage(), ex);
		}

		// The bills still open in the map are appended after the full ones, so the result holds
		// every group bill produced.
		collectBills.addAll(collectBillMap.values());

		// With isSaveGroup false, the group bills are only built in memory and returned unsaved,
		// and updateDetail is skipped as well.
		if (isSaveGroup) {
			saveGroupBills(sc, groupBillType, collectBills);
			if (updateDetail) {
				updateDetail(groupBillType, groupBillType.getDetailType(), details);
			}
		}

		return collectBills;
	}

	/**
	 * Creates a generic list of the given type.
	 * 
	 * @param clz
	 *            element type
	 * @param size
	 *            initial capacity
	 * @return generic list
	 */
	private <T> List<T> createGenericList(Class<T> clz, int size) {
		return new ArrayList<T>(size);
	}

	/**
	 * The groupBizTypeId argument is passed on as the group bill type id. No custom Grouper is
	 * used, and the group bills are always saved.
	 */
	@Override
	public List<? extends GroupBill> createGroupBill(Session sc, long groupBizTypeId, List<? extends Billable> details, boolean updateDetail) {
		return createGroupBill(sc, groupBizTypeId, details, null, updateDetail, true);
	}

	@Override
	public ReturnPage createReturnPage(List<?> pageData, Paging page) {
		return new ReturnPage(pageData, page);
	}

	/**
	 * Each object's type comes from its own bill_type_id, so a mixed list becomes one repository
	 * delete per bill type. An unknown type aborts the whole call before any delete runs.
	 */
	@Override
	public void deleteBill(Session sc, List<? extends Billable> objects) throws BillTypeNotFoundException {

		// group the objects by bill type
		Map<BillType, List<Billable>> bills = groupBillsByBillType(sc, objects);
		for (BillType bt : bills.keySet()) {
			tableAccessor.delete(sc, bills.get(bt));
		}
	}

	@Override
	public void deleteBill(Session sc, long billTypeId, List<? extends Object> idValues) throws BillTypeNotFoundException {
		// This path resolves the type through btManager, while most other methods use the
		// BillTypes registry.
		BillType billtype = btManager.loadBillType(sc, billTypeId);
		if (billtype == null) {
			throw new BillTypeNotFoundException();
		}
		tableAccessor.deleteByKeys(sc, billtype.getBillClass(), idValues);
	}

	/**
	 * The bill object list to be saved will generate the relation object that they correlate together.
	 * 
	 * @param bills
	 *            The bill object list to be saved.
	 * @return The relation object that they are correlated together.
	 */
	private List<BillRelation> generatorRelateObj(List<? extends GroupBill> bills, Session sc) {

		// The capacity is only a sizing guess of ten details per group bill; the list grows as
		// needed.
		List<BillRelation> relatedObjs = new ArrayList<BillRelation>(bills.size() * 10);

		long detail_task_id = 0;
		BillRelation billRelation = null;

		for (GroupBill bill : bills) {
			List<? extends Billable> details = bill.getDetails();
			for (Billable detail : details) {
				// The detail's task_id is read reflectively. A missing property, a failed read or
				// a null value all end in the catch and give 0.
				try {
					detail_task_id =  (Long) PropertyUtil.getProperty(detail, "task_id");
				}catch(Exception ex) {
					detail_task_id =  0 ;
				}
				billRelation = new BillRelation();
				billRelation.setBill_id(bill.getId());
				billRelation.setBill_type_id(bill.getBill_type_id());
				billRelation.setDetail_id(detail.getId());
				billRelation.setDetail_type_id(detail.getBill_type_id());
				billRelation.setTask_id(detail_task_id );
				// Year and top org come from the session, not from the bill or detail being
				// related.
				billRelation.setYear(sc.getBusiYear());
				billRelation.setTop_org_id( sc.getTop_org() );
				relatedObjs.add(billRelation);
			}
		}
		return relatedObjs;
	}

	public IDataRightService getIdataRightService() {
		return idataRightService;
	}

	/**
	 * Groups bill objects by bill type.
	 * 
	 * @param sc
	 *            session
	 * @param bills
	 *            bill objects to group
	 * @return bill objects per bill type
	 * @throws BillTypeNotFoundException
	 *             bill type not found
	 */
	private Map<BillType, List<Billable>> groupBillsByBillType(Session sc, List<? extends Billable> bills) throws BillTypeNotFoundException {
		// The map is keyed by the BillType instances returned from the registry, so grouping
		// relies on the registry handing back the same object for the same id.
		Map<BillType, List<Billable>> billTypeBills = new HashMap<BillType, List<Billable>>();
		for (Billable bill : bills) {
			BillType billType = BillTypes.getInstance().getBillTypeById(bill.getBill_type_id());
			if (billType == null) {
				throw new BillTypeNotFoundException();
			}

			List<Billable> bizBills = billTypeBills.get(billType);
			if (bizBills == null) {
				bizBills = new LinkedList<Billable>();
				billTypeBills.put(billType, bizBills);
			}
			bizBills.add(bill);
		}
		return billTypeBills;
	}

	/**
	 * This query always goes through getWhereExpression, so data-right and menu conditions are
	 * added according to the session flags.
	 */
	@Override
	public List<?> loadBillByBillType(Session sc, long billTypeId, List<String> fieldNames, WhereExpression where, OrderBy orderby, Paging page)
			throws BillTypeNotFoundException {
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		if (billType == null) {
			throw new BillTypeNotFoundException();
		}
		ObjectDTO billTypeObjDesc = billType.getObjDto();
		where = getWhereExpression(sc, billTypeObjDesc, where);
		return tableAccessor.select(sc, billType.getObjDto(), fieldNames, where, orderby, page);
	}

	@Override
	public List<?> loadBillByBillTypeWithoutRight(Session sc, long billTypeId, List<String> fieldNames, WhereExpression where, OrderBy orderby,
			Paging page) throws BillTypeNotFoundException {
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		// The always-true 1 = 1 condition gives the menu conditions a base expression to be and-ed
		// onto when the caller passes no where.
		if (where == null) {
			where = new Where().addLogic(new Eq("1", "1"));
		}

		if (billType == null) {
			throw new BillTypeNotFoundException();
		}
		// menu filter conditions only, no data rights
		if (isQueryWithMenuFilter(sc)) {
			List<LogicExpression> logicExpressions = menuService.translateMenuSqlById(sc);
			if (logicExpressions != null) {
				for (LogicExpression logic : logicExpressions) {
					where.and(logic);
				}
			}
		}

		return tableAccessor.select(sc, billType.getObjDto(), fieldNames, where, orderby, page);
	}

	@Override
	public List<?> loadBillByBizType(Session sc, long bizTypeId, List<String> fieldNames, Where where, OrderBy orderby, Paging page) {
		return new ArrayList<Object>();
	}

	@Override
	public Billable loadBillById(Session sc, long billTypeId, Object id) {
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		return (Billable) tableAccessor.selectByKey(sc, billType.getBillClass(), id);
	}

	@Override
	public List<? extends Billable> loadBillByIds(Session sc, long billTypeId, List<? extends Object> ids) {
		// A null or empty id list is rejected with an exception rather than answered with an empty
		// result.
		if (ids != null && ids.size() > 0) {
			BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
			return tableAccessor.selectByKey(sc, (Class) billType.getBillClass(), ids);
		}
		throw new RuntimeException(" ID is not null");
	}

	@Override
	public List<?> loadDetailByBill(Session sc, long billTypeId, long id, Paging page) {
		return loadDetailsByBill(sc, billTypeId, new long[] { id }, page);
	}

	@Override
	public List<?> loadDetailsByBill(Session sc, long billTypeId, long[] ids, Paging page) {
		// Returns null, not an empty list, when no group bill ids are given.
		if (ids == null || ids.length < 1) {
			return null;
		}

		// IN clause selecting the group bills
		In in = new In(new Field("bill_id"));
		for (long id : ids) {
			in.addValue(id);
		}

		// relation table
		BillType bill = BillTypes.getInstance().getBillTypeById(billTypeId);
		BillType detailType = bill.getDetailType();
		ObjectDTO detailObj = detailType.getObjDto();
		ObjectDTO relatedObj = bill.getRelatedObj();

		// join condition
		String pkName = ObjectUtil.getIdPrimaryField(detailObj).getField_name();
		// The join ties the detail table's primary key to the relation row's detail_id. It keeps
		// only relation rows of this group bill type whose bill_id is one of the given ids.
		Where whereRel = new Where().addLogic(new Eq(pkName, "p.detail_id")).and(new Eq("p.bill_type_id", billTypeId)).and(in);

		// inner select
		Select select = new Select().addField(new Field("1")).from(new Table(relatedObj.getObj_source(), "p")).where(whereRel);

		// outer where
		Where where = new Where();
		where.add(new Exists().add(select));

		// The effect is SELECT details WHERE EXISTS (SELECT 1 FROM relation p WHERE ...), so each
		// matching detail comes back once even when several relation rows point to it.
		return tableAccessor.select(sc, detailType.getBillClass(), null, where, null, page);
	}

	/**
	 * Replaces the first occurrence of oldValue in input.
	 * 
	 * @param input
	 *            String sourceString
	 * @param oldValue
	 *            String
	 * @param newValue
	 *            String
	 * @return String with only the first occurrence replaced
	 */
	private String replaceFirst(String input, String oldValue, String newValue) {
		int index = input.indexOf(oldValue);
		if (index < 0) {
			return input;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(input.substring(0, index));
		sb.append(newValue);
		sb.append(input.substring(index + oldValue.length(), input.length()));
		return sb.toString();
	}

	/**
	 * A null bill is ignored; otherwise it takes the same path as a one-element saveBills call.
	 */
	@Override
	public void saveBill(Session se, Billable object) throws BillTypeNotFoundException, Exception {
		if (object == null) {
			return;
		}
		List<Billable> bills = new ArrayList<Billable>(1);
		bills.add(object);
		saveBills(se, bills);
	}

	/**
	 * Takes responsibility for the different operation of the different bill object
	 * 
	 * @param sc
	 *            session
	 * @param objects
	 *            bill objects
	 * @throws BillTypeNotFoundException
	 *             bill type not found
	 */
	@Override
	public void saveBills(Session sc, List<? extends Billable> objects) throws BillTypeNotFoundException, BizTypeNotFoundException {

		// Bills are checked and completed one at a time, and inserts only start after the loop. A
		// bill type or business type that cannot be found on any bill therefore stops the call
		// before anything is written, though earlier bills in the list may already have been
		// changed in memory.
		if (objects == null || objects.isEmpty()) {
			return;
		}
		// bills grouped by bill type
		Map<BillType, List<Billable>> bizTypeBills = new HashMap<BillType, List<Billable>>();
		for (Billable bill : objects) {
			BillType billType = BillTypes.getInstance().getBillTypeById(bill.getBill_type_id());
			if (billType == null) {
				throw new BillTypeNotFoundException();
			}
			// bills with admdiv code "-1" are saved as they are, without business type
			if ("-1".equals(bill.getAdmdiv_code())) {
				List<Billable> bizBills = bizTypeBills.get(billType);
				if (bizBills == null) {
					bizBills = new LinkedList<Billable>();
					bizTypeBills.put(billType, bizBills);
				}
				bizBills.add(bill);
				continue;
			}

			// calculate the business type if none is given
			BizType bizType = null;
			// A business type id of 0 means none was chosen, so it is derived from the bill
			// through the BizTypes configuration. A non-zero id is looked up on the bill type
			// together with the admdiv code.
			if (bill.getBiz_type_id() == 0L) {
				bizType = BizTypes.getInstance().caculateBizType(billType,bill);
			}else {
				bizType = billType.getBizTypeById(bill.getBiz_type_id(), bill.getAdmdiv_code());
			}

			if (bizType == null) {
				throw new BizTypeNotFoundException("\u65e0\u6cd5\u627e\u5230\u6570\u636e\u7684\u4e1a\u52a1\u7c7b\u578b\uff0c\u8bf7\u68c0\u67e5\u5355\u636e\u7684\u4e1a\u52a1\u7c7b\u578b\u914d\u7f6e\uff01");
			}
			// The resolved id is written back, so a derived business type is stored with the bill.
			bill.setBiz_type_id(bizType.getBizTypeId());
			// Ids are generated only for zero or negative values, so bills that already have an id
			// keep it. saveGroupBills depends on ids being set here before it builds relation
			// rows.
			if (bill.getId() <= 0L) {
				bill.setId(IdGen.genNumId());
			}

			// A code is generated only when the bill has none and its business type has a
			// numbering rule; otherwise the code stays empty.
			if (StringUtil.isEmpty(bill.getCode())) {
				NoRule noRule = bizType.getNoRule();
				if (noRule != null) {
					String billCode = noRule.genNo(sc, bill);
					bill.setCode(billCode);
				}
			}

			complementField(sc, bill);

			List<Billable> bizBills = bizTypeBills.get(billType);
			if (bizBills == null) {
				bizBills = new LinkedList<Billable>();
				bizTypeBills.put(billType, bizBills);
			}
			bizBills.add(bill);

		}

		// One repository insert per bill type, since each type maps to its own table.
		for (BillType billType : bizTypeBills.keySet()) {
			List<Billable> bills = bizTypeBills.get(billType);
			tableAccessor.insert(sc, bills);
		}

	}

	public void setBtManager(BillTypeManager btManager) {
		this.btManager = btManager;
	}

	public void setIdataRightService(IDataRightService idataRightService) {
		this.idataRightService = idataRightService;
	}

	public void setMenuService(MenuService menuService) {
		this.menuService = menuService;
	}

	public void setTableAccessor(ObjectRepository tableAccessor) {
		this.tableAccessor = tableAccessor;
	}

	public void setValueControl(ValueControl valueControl) {
		this.valueControl = valueControl;
	}

	@Override
	public void updateBill(Session sc, Billable bill) {
		if (bill == null) {
			return;
		}

		// The business type is checked to exist only as a guard; the update itself does not use
		// it.
		BizType bizType = BizTypes.getInstance().getBIzTypeById(bill.getBiz_type_id(), bill.getAdmdiv_code());
		if (bizType == null) {
			throw new BizTypeNotFoundException();
		}
		tableAccessor.update(sc, bill);
	}

	@Override
	public void updateBill(Session sc, List<String> updateFields, List<? extends Billable> bills, boolean ignoreUpdates) throws CheckFailException,
			BillUpdateException {
		updateBill(sc, updateFields, null, bills, ignoreUpdates);
	}

	@Override
	public void updateBill(Session sc, List<String> updateFields, Where where, List<? extends Billable> bills, boolean ignoreUpdates)
			throws CheckFailException, BillUpdateException {

		if (bills == null || bills.isEmpty()) {
			return;
		}

		// bills grouped by bill type of their business type
		Map<BillType, List<Billable>> billTypeBills = new HashMap<BillType, List<Billable>>();
		// Bills are grouped by the bill type of their business type, not by their bill_type_id
		// field. The same updateFields, where and ignoreUpdates flag then apply to every group.
		for (Billable bill : bills) {
			BizType bizType = BizTypes.getInstance().getBIzTypeById(bill.getBiz_type_id(), bill.getAdmdiv_code());
			List<Billable> bizBills = billTypeBills.get(bizType.getBillType());
			if (bizBills == null) {
				bizBills = new LinkedList<Billable>();
				billTypeBills.put(bizType.getBillType(), bizBills);
			}
			bizBills.add(bill);
		}

		for (BillType billType : billTypeBills.keySet()) {
			List<Billable> bizBills = billTypeBills.get(billType);
			tableAccessor.update(sc, updateFields, where, bizBills, ignoreUpdates);
		}
	}

	@Override
	public void updateBill(Session sc, long billTypeId, Set set, Where condition) {
		// A set-based update on the bill type's table. No business type is checked, and no
		// data-right condition is added to the caller's condition.
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		tableAccessor.update(sc, billType.getBillClass(), set, condition);
	}

	// no detail update is performed
	private void updateDetail(BillType groupBizType, BillType detailType, List<? extends Billable> details) {
	}

	@Override
	public int loadBillCountByBillType(Session sc, long billTypeId, WhereExpression where) {
		// Applies the same data-right and menu conditions as loadBillByBillType, so the count
		// matches that query's rows.
		BillType billType = btManager.loadBillType(sc, billTypeId);
		if (billType == null) {
			throw new BillTypeNotFoundException();
		}
		ObjectDTO billTypeObjDesc = billType.getObjDto();
		where = getWhereExpression(sc, billTypeObjDesc, where);
		return tableAccessor.selectCount(sc, billTypeObjDesc, where);

	}

	/**
	 * Adds data right and menu filter conditions to the given where expression.
	 * 
	 * @param sc
	 *            session
	 * @param table
	 *            object description of the queried table
	 * @param where
	 *            original condition, may be null
	 * @return the completed condition
	 */
	private WhereExpression getWhereExpression(Session sc, ObjectDTO table, WhereExpression where) {
		// The table name is upper-cased before it is passed to the data-right service, which looks
		// up rules by that name.
		String tableName = table.getObj_source().toUpperCase();
		OrgType edto = null;
		// The 1 = 1 base lets the conditions below be added even when the caller gave none.
		if (where == null) {
			where = new Where().addLogic(new Eq("1", "1"));
		}
		// edto is assigned null just above and never reassigned, so the data-right alias falls
		// back to the table's own object id.
		if (isQueryWithRight(sc)) {
			String fieldName = edto == null ? null : edto.getEle_code() + "_id";
			ObjectAttrDTO attr = fieldName == null ? null : table.getObjAttribute(fieldName.toLowerCase());
			long objId = table.getObj_id();
			if (attr != null) {
				objId = ObjectUtil.getObjectId(attr);
			}
			// The alias passed to the data-right service has the form objsrc_ followed by the
			// object id, so the returned SQL refers to the table under that alias.
			String tableAlias = "objsrc_" + objId;
			SqlParaDTO sql = idataRightService.getUserRightSqlByTableName(sc, tableName, tableAlias);
			if (sql != null && sql.getWhereClause() != null) {
				String dataRightSql = sql.getWhereClause();
				if (sql.getParam() != null) {
					int searchFrom = 0;
					// Each ? placeholder is filled with the next parameter, and String values are
					// wrapped in single quotes. For "a = ? and b = ?" with params ["X", 5]: the
					// first ? is at index 4 and becomes 'X', giving "a = 'X' and b = ?" with
					// searchFrom 7. The next ? then becomes 5. Moving searchFrom past the inserted
					// text stops a ? inside a value from being replaced. Parameters left over once
					// no ? remains are ignored.
					for (int iPara = 0; iPara < sql.getParam().length; iPara++) {
						String paraValue = sql.getParam()[iPara].toString();
						if (sql.getParam()[iPara] instanceof String) {
							paraValue = "'" + paraValue + "'";
						}
						int index = dataRightSql.indexOf("?", searchFrom);
						if (index >= 0) {
							dataRightSql = dataRightSql.substring(0, index) + paraValue + dataRightSql.substring(index + 1);
							searchFrom = index + paraValue.length();
						}
					}
				}
				where.addLogic(new NativeSQL(dataRightSql));
			}
		}
		// The menu conditions are and-ed after the data-right SQL, so a row must pass both.
		if (isQueryWithMenuFilter(sc)) {
			List<LogicExpression> logicExpressions = menuService.translateMenuSqlById(sc);
			if (logicExpressions != null) {
				for (LogicExpression logic : logicExpressions) {
					where.and(logic);
				}
			}
		}
		return where;
	}
	private boolean isQueryWithRight(Session sc) {
		Map<?, ?> param = sc.getCustomParam();
		// A missing key means data rights apply; only an explicit value other than Boolean.TRUE
		// turns them off.
		Object queryWithRightValue = param.get("pay.common.querywithright");
		return queryWithRightValue == null || Boolean.TRUE.equals(queryWithRightValue);
	}
	private boolean isQueryWithMenuFilter(Session sc) {
		Map<?, ?> param = sc.getCustomParam();
		// The menu filter is on whenever the key is present, whatever its value, and off when the
		// key is absent.
		Object queryWithMenuFilterValue = param.get("pay.common.querywithmenufilter");
		return queryWithMenuFilterValue != null || Boolean.TRUE.equals(queryWithMenuFilterValue);
	}

	@Override
	public List<? extends GroupBill> createGroupBillByBills(Session sc, long groupBillTypeId, List<? extends Billable> billList, boolean updateDetail,
			boolean isSaveGroup) {
		return createGroupBillByBills(sc, groupBillTypeId, billList, null, updateDetail, isSaveGroup);
	}

	/**
	 * Groups whole bills rather than single details: all details of one input bill always land in
	 * the same group bill. Several group bills can exist per group string, and a bill goes into
	 * the first one with room for all its details.
	 */
	private List<? extends GroupBill> createGroupBillByBills(Session sc, long groupBillTypeId, List<? extends Billable> billList, Grouper customerGroupWay,
			boolean updateDetail, boolean isSaveGroup) {
		if (ListUtils.isEmpty(billList)) {
			return null;
		}

		// target group bill type
		BillType groupBillType = BillTypes.getInstance().getBillTypeById(groupBillTypeId);
		// group string -> group bills for that string
		Map<String, List<GroupBill>> collectBillMap = new HashMap<String, List<GroupBill>>();
		// all group bills produced, for saving together
		List collectBills = createGenericList(groupBillType.getBillClass(), billList.size());
		try {
			for (Billable bill : billList) {
				// Each input bill must carry a non-empty details property. An empty list fails at
				// get(0), and that error is rethrown by the catch below as a grouping error.
				List<Billable> detailList = (List<Billable>) bill.getProperty("details");
				// representative detail used to determine business type and group string
				Billable detail = detailList.get(0);
				// Chooses the detail that decides business type and group string. Zero amounts are
				// skipped, and the first positive one is taken. A negative one with an
				// ori_request_id above 0 stops the search and keeps the first detail. Amounts [-5
				// without ori_request_id, 0, 7] pick the third detail; a first detail of -5 with
				// ori_request_id 9 keeps that first detail.
				for (Billable d : detailList) {
					if (d.getAmount().signum() < 0) {
						Long ori_request_id = ((Long) PlatformUtils.getProperty(d, "ori_request_id"));
						if (ori_request_id != null && ori_request_id > 0) {
							break;
						}
					} else if (d.getAmount().signum() > 0) {
						detail = d;
						break;
					}
				}

				BizType groupBizType = BizTypes.getInstance().caculateBizType(groupBillType, detail);
				if (groupBizType == null) {
					throw new RuntimeException("\u65e0\u6cd5\u786e\u5b9a\u6c47\u603b\u5355\u7684\u4e1a\u52a1\u7c7b\u578b\uff0c\u8bf7\u68c0\u67e5\u4e1a\u52a1\u7c7b\u578b[" + groupBillType + "]\u7684\u914d\u7f6e\uff01");
				}

				int groupCount = groupBizType.getBizCollect();
				String groupStr = groupBizType.caculatGroupString(detail, customerGroupWay);

				List<GroupBill> billExistedList = collectBillMap.get(groupStr);

				if (ListUtils.isEmpty(billExistedList)) {
					billExistedList = new ArrayList<GroupBill>();
					collectBillMap.put(groupStr, billExistedList);
				}

				// first group bill that can take all details of this bill
				GroupBill tempBill = null;
				for (GroupBill gBill : billExistedList) {
					// Room means the combined size stays within the limit. With a limit of 10, a
					// group bill holding 7 details cannot take a bill with 4 (11 > 10), so later
					// bills for that string, or a new one, are tried.
					if (groupCount <= 0 || (gBill.detailSize() + detailList.size()) <= groupCount) {
						tempBill = gBill;
						break;
					}
				}
				if (tempBill == null) {
					// Unlike newBillByDetail, this variant is used because every detail, the
					// representative one included, is added and summed just below.
					tempBill = groupBizType.newBillByDetailNoCal(detail, customerGroupWay);
					billExistedList.add(tempBill);
				}

				addDetails(tempBill, detailList);
				// Summing runs after the details are attached, once per detail of the input bill.
				calCollectBill(groupBizType, tempBill, detailList);
			}
		} catch (Exception ex) {
			throw new RuntimeException("\u5355\u636e\u6c47\u603b\u5f02\u5e38\uff0c" + ex.getMessage(), ex);
		}
		// Group bills come out per group string in HashMap order. Within one string they stay in
		// the order they were created.
		Collection<List<GroupBill>> billListList = collectBillMap.values();
		for (List<GroupBill> gList : billListList) {
			collectBills.addAll(gList);
		}
		if (isSaveGroup) {
			saveGroupBills(sc, groupBillType, collectBills);
			if (updateDetail) {
				updateDetail(groupBillType, groupBillType.getDetailType(), billList);
			}
		}
		return collectBills;
	}

	/**
	 * Adds details in list order; it does not sum amounts, which is left to calCollectBill.
	 */
	private void addDetails(GroupBill bill, List<Billable> detailList) {
		for (Billable detail : detailList) {
			bill.addDetail(detail);
		}
	}

	/**
	 * Any failure while summing one detail is rethrown unchecked with the cause, so the caller's
	 * catch wraps it a second time.
	 */
	private void calCollectBill(BizType groupBizType, GroupBill gBill, List<Billable> detailList) {
		for (Billable detail : detailList) {
			try {
				groupBizType.plusCollectBill(gBill, detail);
			} catch (Exception ex) {
				throw new RuntimeException("\u5355\u636e\u6c47\u603b\u5f02\u5e38\uff0c" + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * The group bills are saved first so that saveBills assigns their ids before the relation rows
	 * copy them. Relation rows are written only when the group bill type has a related table.
	 */
	@Override
	public void saveGroupBills(Session sc, BillType groupBillType, List<? extends GroupBill> bills) {
		try {
			saveBills(sc, bills);
			ObjectDTO relatedTable = groupBillType.getRelatedObj();
			if (relatedTable != null) {
				List<BillRelation> relatObjs = generatorRelateObj(bills, sc);
				tableAccessor.insert(sc, relatObjs);
			}
		} catch (Exception ex) {
			// The failure is logged here and then rethrown wrapped, so callers receive it as an
			// unchecked exception.
			logger.error(ex);
			throw new RuntimeException("\u4fdd\u5b58\u6c47\u603b\u5355\u5f02\u5e38\uff0c" + ex.getMessage(), ex);
		}
	}

}
