/*
 * Describes one business type's configuration: its bill type, numbering rule, scope script,
 * elements, grouping ways, reports, check rules and plugins. Each child list is loaded lazily from
 * BizTypeDAO by biz_type_id and admdiv_code. Most loads are skipped while the inherited isEdit
 * flag is set. Save, clear and remove methods write to the DAO, change the in-memory list, then
 * push this object into the shared cache. Grouping ways are split into field, amount and related
 * subsets. ListGroupWayWrapper uses the field subset to build a group key and fill a new
 * GroupBill, and plusCollectBill uses the amount subset to sum detail amounts into it.
 */
package grp.pt.bill;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.common.ICacheService;
import grp.pt.database.Cacheable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.idgen.dao.NoRuleDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ObjectTransferUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizType extends ObjectSupport implements Cacheable, Serializable {

	private static final long serialVersionUID = 8029601000457934811L;

	/**
	 * Numeric codes naming which part of the configuration a save concerns; the seven values 0 to
	 * 6 are all distinct.
	 */
	public static int SAVE_ACTION_ELEMENTLEVEL_SET = 1;

	public static int SAVE_ACTION_BIZ_TYPE = 0;

	public static int SAVE_ACTION_NO_RULE = 2;

	public static int SAVE_ACTION_GROUP_WAY = 3;

	public static int SAVE_ACTION_REPORT = 4;

	public static int SAVE_ACTION_CHECK_RULE = 5;

	public static int SAVE_ACTION_BIZ_TYPE_PLUGIN = 6;

	/**
	 * Static, so one lock is shared by every BizType instance when reports are loaded.
	 */
	private final static Object reportGetLocker = new Object();

	/**
	 * Stays -1 until an id is assigned; equals, getId and the cache key all use this value.
	 */
	private long bizTypeId = -1;// 业务类型ID，主键

	private String bizTypeCode = null;// 业务类型代码

	private String bizTypeName = null;// 业务类型名称

	/**
	 * getNoRule only looks a rule up when this is greater than 0, so neither the default -1 nor 0
	 * triggers a load.
	 */
	private long noRuleId = -1;// 单号规则ID

	private String scopeScript = null;// 业务范围脚本

	/**
	 * getBillType looks up any id other than 0, including this default of -1.
	 */
	private long billTypeId = -1;// 单据类型ID

	/**
	 * getBiz_collect reports 499 while this is 0 or negative.
	 */
	private int biz_collect = 0;

	private NoRule noRule = null;// 单号规则

	/**
	 * Independent of biz_collect; the two fields have separate getters and setters.
	 */
	private int bizCollect = -1;

	private long group_id = 0;

	private BillType billType = null;// 单据类型

	private long balance_ctrl_id = 0L;// 科目控制方式

	private List<BizTypeValueSet> bizValueSets = null;// 业务类型值

	private List<BizTypeGroupWay> groupWays = null;// 分组条件

	/**
	 * Transient together with its loaded flag, so after deserialization the flag is false and the
	 * subset is rebuilt from groupWays.
	 */
	private transient List<BizTypeGroupWay> relatedGroupWays = null;// 关联的分组条件信息

	/**
	 * Built once from the field grouping ways and then kept; later changes to groupWays do not
	 * rebuild it.
	 */
	private transient Grouper groupWaysWrapper = null;

	private transient boolean relatedGroupWaysLoaded = false;

	/**
	 * The list itself is serialized, but its loaded flag is transient, so a deserialized copy
	 * recomputes it on first use.
	 */
	private List<BizTypeGroupWay> fieldGroupWays = null;// 分组条件

	private transient boolean fieldGroupWaysLoaded = false;

	private transient List<BizTypeGroupWay> amountGroupWays = null;// 金额分组条件

	private transient boolean amountGroupWaysLoaded = false;

	/**
	 * Starts as an empty list; getElements treats empty the same as unloaded and queries the DAO.
	 */
	private List<BizTypeElement> elements = new ArrayList<BizTypeElement>();// 业务要素信息

	/**
	 * Static lock, shared across all instances, so element loads for different business types also
	 * wait on each other.
	 */
	private static final Object elementGetLock = new Object();

	/**
	 * If the bill type refers to another bill type, this merges the elements of the referenced
	 * business type in the same admdiv_code with this type's own elements. Otherwise, or when no
	 * such business type exists, it returns this type's own elements. getBillType throws if the
	 * bill type id cannot be resolved.
	 */
	public List<BizTypeElement> getFullyElements() {
		// 获取该单据类型所在的类型是否引用其他的单据
		long refBillTypeId = getBillType().getRefBillTypeId();

		if (refBillTypeId != 0) {
			// 获取该单据得到引用业务类型
			StaticApplicationContext.getTableAccessor();
			BizTypes bizs = BizTypes.getInstance();
			List<BizType> bizTypes = bizs.getBizTypes(billType.getRefBillTypeId());

			if ( bizTypes != null && bizTypes.size() > 0 ) {

				// 找到与自身所在行政区划相同的类型
				// 若不存在返回自身
				BizType tempBizType = null;
				// No break, so when several referenced types share this admdiv_code the last one
				// in the list is used.
				for (BizType bType : bizTypes) {
					if (this.getAdmdiv_code().equals(bType.getAdmdiv_code())) {
						tempBizType = bType;
					}
				}

				if (tempBizType == null) {
					return this.getElements();
				}

				// 获取引用业务类型下得要素信息
				BizType bizType = bizs.getBIzTypeById(tempBizType.getBizTypeId(), tempBizType.getAdmdiv_code());
				// Recursive: a chain of bill type references is followed to its end, and each
				// level merges on top of the one it refers to.
				List<BizTypeElement> refElement = bizType.getFullyElements();

				// 获得自身的要素信息
				List<BizTypeElement> selfElements = this.getElements();

				// 累加两方的要素
				return this.addingElement(refElement, selfElements);

			}
		}

		return this.getElements();

	}

	/**
	 * 将两方的组合在一起
	 *
	 * @param source
	 * @param adding
	 * @return
	 */
	private List<BizTypeElement> addingElement(List<BizTypeElement> source, List<BizTypeElement> adding) {
		// Capacity hint only; the result can hold at most source.size() entries.
		int size = (source == null ? 0 : source.size()) + (adding == null ? 0 : adding.size());

		// When either side is null the other list is returned itself, not a copy.
		if (source == null) {
			return adding;
		} else if (adding == null) {
			return source;
		}

		// Keyed by element id; if adding holds the same id twice, the later entry wins.
		Map<Long, BizTypeElement> addingMap = new HashMap<Long, BizTypeElement>();
		for (BizTypeElement addEle : adding) {
			addingMap.put(addEle.getElementId(), addEle);
		}

		List<BizTypeElement> resultElements = new ArrayList<BizTypeElement>(size);
		// The result keeps the order and membership of source, and an adding element replaces the
		// source element with the same id. Example: source ids [1,2,3] and adding ids [2,5] give
		// [1, adding's 2, 3]; id 5 is not included.
		for (BizTypeElement srcElement : source) {
			BizTypeElement addingElement = addingMap.get(srcElement.getElementId());
			if (addingElement != null) {
				resultElements.add(addingElement);
			} else {
				resultElements.add(srcElement);
			}
		}

		return resultElements;
	}

	public void setElements(List<BizTypeElement> elements) {
		this.elements = elements;
	}

	/**
	 * Appends to the current list and sets the element's back-reference; the list must not be
	 * null.
	 */
	public void addBizElement(BizTypeElement f) {
		elements.add(f);
		f.setBizType(this);
	}

	public void setScopeScript(String scropScript) {
		this.scopeScript = scropScript;
	}

	public long getBillTypeId() {
		return billTypeId;
	}

	/**
	 * Changing the id drops the cached BillType so the next getBillType reloads it, while setting
	 * the same id keeps the cached object.
	 */
	public void setBillTypeId(long billTypeId) {
		long oldId = this.billTypeId;
		if (oldId == billTypeId) {
			return;
		} else {
			this.billTypeId = billTypeId;
			this.billType = null;
		}
	}

	public long getBizTypeId() {
		return this.bizTypeId;
	}

	public void setBizTypeId(long bizTypeId) {
		this.bizTypeId = bizTypeId;
	}

	public String getScopeScript() {
		return scopeScript;
	}

	public void setScroptScript(String script) {
		this.scopeScript = script;
	}

	/**
	 * Equality depends on the id alone, so two instances for different admdiv_code values with the
	 * same id compare equal.
	 */
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof BizType) {
			BizType b = (BizType) obj;
			return this.bizTypeId == b.getBizTypeId();
		}
		return false;
	}

	public long getNoRuleId() {
		return noRuleId;
	}

	/**
	 * As with the bill type id, only a real change discards the cached NoRule.
	 */
	public void setNoRuleId(long billNoRuleId) {
		long old = noRuleId;
		if (old == billNoRuleId) {
			return;
		} else {
			this.noRuleId = billNoRuleId;
			this.noRule = null;
		}
	}

	/**
	 * Lazily resolves and caches the BillType. An id of 0 means none and returns null, and an id
	 * with no match throws a RuntimeException.
	 */
	public BillType getBillType() {
		if (billType == null && billTypeId != 0) {
			billType = BillTypes.getInstance().getBillTypeById(getBillTypeId());

			if (billType == null) {
				throw new RuntimeException("无法找到ID为 " + billTypeId + "的单据类型，请检查配置！");
			}

		}
		return billType;
	}

	/**
	 * Passing null stores id 0, so getBillType then returns null instead of looking anything up.
	 */
	public void setBillType(BillType owner) {
		billTypeId = owner == null ? 0 : owner.getBillTypeId();
		this.billType = owner;
	}

	public NoRule getNoRule() {
		// In edit mode nothing is loaded, and the method returns whatever was set directly,
		// possibly null.
		if (noRule == null && noRuleId > 0 && !isEdit) {
			NoRule rule = NoRuleDAO.getInstance().findNoRuleById(noRuleId);
			if (rule == null) {
				throw new RuntimeException("根据单号规则ID ： " + noRuleId + " 无法获取单号！");
			}

			this.noRule = rule;

		}
		return noRule;
	}

	/**
	 * 验证指定单据数据是否合本实体所约束的条件
	 *
	 * @param sc
	 * @param bill
	 */
	public void validate(Session sc, Billable bill) throws CheckFailException {

		// 执行基本的信息检测
		bill.validate(this);

		// 执行自定义规则检测的内容
		List<CheckRule> rules = getBillCheckRules();
		if (rules == null || rules.isEmpty()) {
			return;
		} else {

			// 循环检测所有规则
			for (CheckRule rule : rules) {
				rule.validate(sc, bill);
			}

		}
	}

	public void setNoRule(NoRule noRule) {
		// Null stores id 0, which getNoRule treats as having no rule.
		this.noRuleId = noRule == null ? 0 : noRule.getNo_rule_id();
		this.noRule = noRule;
	}

	/**
	 * 判断指定单据是否符合该类型的条件
	 *
	 * @param bill
	 * @return
	 */
	public boolean isBillFitBizType(Object bill) {
		// The bill fits only if its admdiv_code is non-empty and equal to this type's, a scope
		// script exists, and the script evaluates to true.
		String admdivCode = (String) PropertyUtil.getProperty(bill, "admdiv_code");
		if (StringUtil.isEmpty(admdivCode)) {
			return false;
		}

		if (!admdivCode.equals(this.getAdmdiv_code())) { // 只有在同一个行政区划下才允许进行比对
			return false;
		}

		if (StringUtil.isEmpty(scopeScript)) {
			return false;
		}

		// Each call evaluates the script in its own interpreter instance, so concurrent calls on
		// the same BizType do not share the "bill" variable. A script
		// error counts as "does not fit"; a script returning a non-Boolean throws
		// ClassCastException, and one returning null throws NullPointerException.
		try {
			Interpreter interPerter = new Interpreter();
			interPerter.set("bill", bill);
			Boolean ret = (Boolean) interPerter.eval(scopeScript);
			return ret.booleanValue();
		} catch (EvalError e) {
			return false;
		}
	}

	public String getBizTypeCode() {
		return bizTypeCode;
	}

	public void setBizTypeCode(String bizTypeCode) {
		this.bizTypeCode = bizTypeCode;
	}

	public String getBizTypeName() {
		return bizTypeName;
	}

	public void setBizTypeName(String bizTypeName) {
		this.bizTypeName = bizTypeName;
	}

	public int getBizCollect() {
		return bizCollect;
	}

	public void setBizCollect(int bizCollect) {
		this.bizCollect = bizCollect;
	}

	/**
	 * Returns null without loading when groupWays has not been loaded yet; call getGroupWays
	 * first. Once built, the subset is not refreshed if groupWays changes.
	 */
	public List<BizTypeGroupWay> getRelatedGroupWays() {
		if (this.relatedGroupWaysLoaded) {
			return this.relatedGroupWays;
		}

		if (this.groupWays == null || this.groupWays.isEmpty()) {
			return null;
		}

		this.loadRelatedProperties();
		return this.relatedGroupWays;
	}

	public List<BizTypeGroupWay> getFieldGroupWays() {
		// Unlike the related and amount getters, this one loads groupWays first, so it works on a
		// fresh instance.
		this.groupWays = this.getGroupWays();

		if (this.fieldGroupWaysLoaded) {
			return this.fieldGroupWays;
		}

		if (this.groupWays == null || this.groupWays.isEmpty()) {
			return null;
		}

		this.loadFieldGroupWays();
		return this.fieldGroupWays;
	}

	/**
	 * Returns null when groupWays was never loaded or is empty; plusCollectBill then adds
	 * nothing.
	 */
	public List<BizTypeGroupWay> getAmountGroupWays() {
		if (this.amountGroupWaysLoaded) {
			return this.amountGroupWays;
		}

		if (this.groupWays == null || this.groupWays.isEmpty()) {
			return null;
		}

		this.loadAmountGroupWays();
		return this.amountGroupWays;
	}

	/**
	 * The flag is checked again inside the lock so that concurrent callers build the subset only
	 * once. The filtered list keeps the order of groupWays.
	 */
	private synchronized void loadRelatedProperties() {
		if (this.relatedGroupWaysLoaded) {
			return;
		}

		this.relatedGroupWays = new ArrayList<>(this.groupWays.size());
		for (BizTypeGroupWay fieldName : this.groupWays) {
			if (fieldName.isRelated()) {
				this.relatedGroupWays.add(fieldName);
			}
		}

		this.relatedGroupWaysLoaded = true;
	}

	/**
	 * Same pattern as loadRelatedProperties, keeping ways whose isFieldGroup is true.
	 */
	private synchronized void loadFieldGroupWays() {
		if (this.fieldGroupWaysLoaded) {
			return;
		}

		this.fieldGroupWays = new ArrayList<>(this.groupWays.size());
		for (BizTypeGroupWay fieldName : this.groupWays) {
			if (fieldName.isFieldGroup()) {
				this.fieldGroupWays.add(fieldName);
			}
		}

		this.fieldGroupWaysLoaded = true;
	}

	/**
	 * Same pattern, keeping ways whose isSumNumber is true.
	 */
	private synchronized void loadAmountGroupWays() {
		if (this.amountGroupWaysLoaded) {
			return;
		}

		this.amountGroupWays = new ArrayList<>(this.groupWays.size());
		for (BizTypeGroupWay fieldName : this.groupWays) {
			if (fieldName.isSumNumber()) {
				this.amountGroupWays.add(fieldName);
			}
		}

		this.amountGroupWaysLoaded = true;
	}

	/**
	 * 根据给出的字段值计算出组成串，这些值要在bill中存在
	 */
	public String caculatGroupString(Billable detail) {
		// Uses the field grouping ways. Example: two ways returning "A" and "B" give the key
		// "A-B-", each part followed by "-".
		return caculatGroupString(detail, getGroupWaysWrapper());
	}

	public String caculatGroupString(Billable detail, Grouper customGroupWay) {
		// A null custom grouper falls back to the default field-group wrapper.
		if (customGroupWay == null) {
			return getGroupWaysWrapper().getGroupStr(detail);
		} else {
			return customGroupWay.getGroupStr(detail);
		}
	}

	public GroupBill newBillByDetail(Session sc, Billable detailData) throws Exception {
		// Delegates with the default field-group wrapper.
		return newBillByDetail(detailData, getGroupWaysWrapper());
	}

	/**
	 * 创建一个单据并赋值
	 *
	 * @param detailData
	 * @return
	 */
	public GroupBill newBillByDetail(Billable detailData, Grouper customGroupWay) throws Exception {
		// Creates the bill through the bill type's class and its no-argument constructor; a class
		// that is not a GroupBill fails with ClassCastException. It then stamps ids and code,
		// copies grouping fields, adds amounts, and copies task_id and rcid from the detail.
		GroupBill billData = (GroupBill) getBillType().getBillClass().newInstance();

		billData.setBill_type_id(this.getBillTypeId());
		billData.setBiz_type_id(this.getBizTypeId());
		billData.setAdmdiv_code(this.getAdmdiv_code());
		billData.setVt_code(this.getBizTypeCode());

		if (customGroupWay == null) {
			getGroupWaysWrapper().setBillValue(billData, detailData);
		} else {
			customGroupWay.setBillValue(billData, detailData);
		}

		plusCollectBill(billData, detailData);

		billData.setTask_id(detailData.getTask_id());

		billData.setRcid(detailData.getRcid());

		return billData;
	}

	public GroupBill newBillByDetailNoCal(Billable detailData, Grouper customGroupWay) throws Exception {
		// Same as newBillByDetail but without plusCollectBill, so amount fields keep whatever the
		// new instance and the grouping step left in them.
		GroupBill billData = (GroupBill) getBillType().getBillClass().newInstance();

		billData.setBill_type_id(this.getBillTypeId());
		billData.setBiz_type_id(this.getBizTypeId());
		billData.setAdmdiv_code(this.getAdmdiv_code());
		billData.setVt_code(this.getBizTypeCode());

		if (customGroupWay == null) {
			getGroupWaysWrapper().setBillValue(billData, detailData);
		} else {
			customGroupWay.setBillValue(billData, detailData);
		}

		billData.setTask_id(detailData.getTask_id());

		billData.setRcid(detailData.getRcid());

		return billData;
	}

	/**
	 * 将明细字段中的内容累加到单据的字段中
	 *
	 * @param groupBill
	 * @throws Exception
	 */
	public void plusCollectBill(GroupBill groupBill, Billable detailData) throws Exception {
		// 1. 找出所有的金额型来用于累加
		getGroupWays();
		List<BizTypeGroupWay> moneyProps = getAmountGroupWays();
		if (moneyProps == null) {
			return;
		}
		String billFieldName = null;
		String detailFieldName = null;
		Class<?> billFieldClz = null;
		BigDecimal billAmount = null;
		BigDecimal detailAmount = null;
		for (BizTypeGroupWay property : moneyProps) {
			billFieldName = property.getBillFieldName();
			billFieldClz = groupBill.getPropertyType(billFieldName);
			// Both values go through toString into BigDecimal, so a null property throws
			// NullPointerException and non-numeric text throws NumberFormatException.
			billAmount = new BigDecimal(groupBill.getProperty(billFieldName).toString());

			detailFieldName = property.getDetailFieldName();
			detailAmount = new BigDecimal(detailData.getProperty(detailFieldName).toString());

			// The sum is converted back to the bill field's declared type. Example: bill 100.50
			// plus detail 20 stores 120.50.
			groupBill.setProperty(billFieldName, ObjectTransferUtil.converteValue(billFieldClz, billAmount.add(detailAmount)));
		}
	}

	@Override
	public String toString() {
		return this.bizTypeCode + " " + this.bizTypeName;
	}

	/**
	 * Inner class holding a list of grouping ways and applying each one in list order. The list
	 * must be non-null before setBillValue or getGroupStr is called.
	 */
	class ListGroupWayWrapper implements Grouper {
		private static final long serialVersionUID = 6210808830441078966L;

		List<BizTypeGroupWay> listGroupWay = null;

		ListGroupWayWrapper(List<BizTypeGroupWay> listGroupWay) {
			this.listGroupWay = listGroupWay;
		}

		public void setBillValue(GroupBill bill, Billable detail) {
			for (BizTypeGroupWay way : listGroupWay) {
				way.setBillValue(bill, detail);
			}
		}

		public String getGroupStr(Billable detail) {
			StringBuffer checkStr = new StringBuffer("");
			List<BizTypeGroupWay> groupProps = this.listGroupWay;
			for (BizTypeGroupWay way : groupProps) {
				checkStr.append(way.getGroupStr(detail)).append("-");
			}
			return checkStr.toString();
		}

		/**
		 * The wrapper reports false for all three kinds, so it is never picked up as a field,
		 * amount or related way itself.
		 */
		public boolean isFieldGroup() {
			return false;
		}

		public boolean isSumNumber() {
			return false;
		}

		public boolean isRelated() {
			return false;
		}

		@Override
		public void init(BizTypeGroupWay way) {
		}

	}

	public long getId() {
		return bizTypeId;
	}

	/**
	 * Touches each lazy getter in turn so the whole configuration is loaded up front. getBillType
	 * or getNoRule throw if their ids cannot be resolved.
	 */
	public void init() {
		this.getElements();
		this.getBillType();
		this.getBizValueSets();
		this.getGroupWays();
		this.getNoRule();
		this.getReports();
		this.getBillCheckRules();
		this.getPlugins();
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public int getBiz_collect() {
		// Example: a stored value of 0 or -5 yields 499, while 200 yields 200.
		if (this.biz_collect > 0)
			return this.biz_collect;
		else
			return 499;
	}

	public void setBiz_collect(int bill_collect) {
		this.biz_collect = bill_collect;
	}

	// 获取要素配置
	public List<BizTypeElement> getElements() {

		// A non-empty list is returned as is. An empty or null list is queried again on every call
		// unless isEdit is set.
		if (elements != null && !elements.isEmpty()) {
			return elements;
		}

		if (!isEdit) {

			synchronized (elementGetLock) {
				// The admdiv_code value is wrapped in single quotes here, and the same way in
				// every other query in this class.
				Where where = new Where(new Eq("biz_type_id", Long.valueOf(this.bizTypeId)));
				where.and(new Eq[] { new Eq("admdiv_code", "'" + admdiv_code + "'") });

				elements = BizTypeDAO.getInstance().findBizTypeElements(where, null);
			}

		}
		return elements;
	}

	// 保存要素配置
	public BizTypeElement saveElement(BizTypeElement element) {
		// New elements (id 0 or less) get an id and a create date, and every save gets a fresh
		// last_ver. The element is then inserted, appended to the in-memory list and cached.
		element.setLast_ver(DateTimeUtils.getLastVer());

		element.setBizTypeId(this.getBizTypeId());
		if (element.getBiz_ele_id() <= 0) {
			element.setBiz_ele_id(IdGen.genNumId());
			element.setCreate_date(DateTimeUtils.nowDatetime());
		}

		BizTypeDAO.getInstance().insertBizTypeElement(element);

		this.elements.add(element);
		updateCache();
		return element;
	}

	// 清空要素值
	public void clearElements() {
		Where where = new Where();
		where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		// Deletes every element row for this id and admdiv_code. The empty list left behind makes
		// the next getElements query the DAO again.
		BizTypeDAO.getInstance().deleteBizTypeElement(where);

		this.elements = null;
		this.elements = new ArrayList<BizTypeElement>();
		updateCache();
	}

	// 获取业务要素值
	public List<BizTypeValueSet> getBizValueSets() {
		return null;
	}

	public void setBizValueSets(List<BizTypeValueSet> bizValueSets) {
		this.bizValueSets = bizValueSets;
	}

	public void saveBizValueSet(BizTypeValueSet b) {
		// An existing value set (id greater than 0) is deleted and removed from the list, then
		// inserted again with the same id. A new one gets an id, last_ver and create date first.
		b.setBiz_type_id(this.getBizTypeId());
		if (b.getBiz_value_id() > 0) {
			Where where = new Where();
			where.add(new Eq("biz_value_id", Long.valueOf(b.getBiz_value_id())));
			BizTypeDAO.getInstance().deleteBizTypeValueSet(where);
			this.bizValueSets.remove(b);
		} else {
			b.setBiz_value_id(IdGen.genNumId());
			b.setLast_ver(DateTimeUtils.getLastVer());
			b.setCreate_date(DateTimeUtils.nowDatetime());
		}

		BizTypeDAO.getInstance().insertBizTypeValueSet(b);
		this.bizValueSets = new ArrayList<BizTypeValueSet>();
		updateCache();
	}

	public void clearValueSets() {
		Where where = new Where();
		where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		// Deletes every value-set row for this id and admdiv_code.
		BizTypeDAO.getInstance().deleteBizTypeValueSet(where);

		this.bizValueSets = new ArrayList<BizTypeValueSet>();
		updateCache();
	}

	public void removeValueSet(BizTypeValueSet bizTypeValueSet) {
		Where where = new Where();
		where.add(new Eq("biz_value_id", Long.valueOf(bizTypeValueSet.getBiz_value_id())));
		// Deletes by value-set id alone, without the admdiv_code condition.
		BizTypeDAO.getInstance().deleteBizTypeValueSet(where);
		this.bizValueSets.remove(bizTypeValueSet);
		updateCache();
	}

	// 获取表单字段分组方式表
	public List<BizTypeGroupWay> getGroupWays() {

		// Null or empty triggers a reload unless isEdit is set, so an empty result is queried
		// again on each call.
		if (groupWays == null || groupWays.isEmpty()) {

			if (!isEdit) {
				Where where = new Where();
				where.add(new Eq("biz_type_id", Long.valueOf(this.bizTypeId)));
				where.and(new Eq[] { new Eq("admdiv_code", "'" + admdiv_code + "'") });

				groupWays = BizTypeDAO.getInstance().findBizTypeGroupWays(where, null);
			}

		}
		return groupWays;
	}

	public void setGroupWays(List<BizTypeGroupWay> groupWays) {
		// The derived subsets and the wrapper keep their loaded state, so they still reflect the
		// old list.
		this.groupWays = groupWays;
		this.updateCache();
	}

	public BizTypeGroupWay saveGroupWay(BizTypeGroupWay groupWay) {
		groupWay.setBizTypeId(this.getBizTypeId());
		groupWay.setLast_ver(DateTimeUtils.getLastVer());
		// Every call inserts, including for an existing id; unlike reports, check rules and
		// plugins, no delete comes first. groupWays must be non-null for the append.
		if (groupWay.getGroupWayId() <= 0) {
			groupWay.setGroupWayId(IdGen.genNumId());
			groupWay.setCreate_date(DateTimeUtils.nowDatetime());
		}
		BizTypeDAO.getInstance().insertBizTypeGroupWay(groupWay);
		this.groupWays.add(groupWay);
		updateCache();
		return groupWay;
	}

	public void clearGroupWays() {
		Where where = new Where(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		where.and(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		// Deletes every grouping-way row for this admdiv_code and id.
		BizTypeDAO.getInstance().deleteBizTypeGroupWay(where);

		this.groupWays = null;
		this.groupWays = new ArrayList<BizTypeGroupWay>();
		updateCache();
	}

	/**
	 * @return the groupWaysWrapper
	 */
	public Grouper getGroupWaysWrapper() {
		// Built lazily from getFieldGroupWays and cached in a transient field.
		if (groupWaysWrapper == null) {
			groupWaysWrapper = new ListGroupWayWrapper(getFieldGroupWays());
		}
		return groupWaysWrapper;
	}

	private List<ReportDesc> reports = null;

	/**
	 * @return the reports
	 */
	public List<ReportDesc> getReports() {

		// Checks only for null, so an empty result is kept and not queried again, unlike elements,
		// group ways and check rules.
		if (reports == null && !isEdit) {

			synchronized (reportGetLocker) {
				Where where = new Where(new Eq("biz_type_id", Long.valueOf(this.bizTypeId)));
				where.and(new Eq[] { new Eq("admdiv_code", "'" + admdiv_code + "'") });

				reports = BizTypeDAO.getInstance().findBizTypeReports(where, null);
			}

			// Gives each loaded report a back-reference to this business type.
			for (ReportDesc report : reports) {
				report.setBizType(this);
			}

		}

		return reports;
	}

	/**
	 * @param reports
	 *            the reports to set
	 */
	public void setReports(List<ReportDesc> reports) {
		this.reports = reports;
	}

	public ReportDesc saveReport(ReportDesc report) {
		report.setBiz_type_id(this.getBizTypeId());
		// An existing report is deleted and removed from the list, then inserted with the same id.
		// A new one gets an id from IdGen.getInstance().getNumId() and a create date.
		if (report.getBizReportId() > 0) {
			this.removeReport(report);
		} else {
			report.setBizReportId(IdGen.getInstance().getNumId());
			report.setCreate_date(DateTimeUtils.nowDatetime());
		}

		report.setLast_ver(DateTimeUtils.getLastVer());

		BizTypeDAO.getInstance().insertBizTypeReport(report);
		if (reports == null) {
			reports = new ArrayList<ReportDesc>();
		}

		this.reports.add(report);
		updateCache();
		return report;
	}

	public void clearReports() {
		Where where = new Where();
		where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));

		BizTypeDAO.getInstance().deleteBizTypeReport(where);

		this.reports = null;
		this.reports = new ArrayList<ReportDesc>();
		updateCache();
	}

	public void removeReport(ReportDesc report) {
		Where where = new Where();
		where.add(new Eq("biz_report_id", Long.valueOf(report.getBizReportId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));

		// Deletes by report id and admdiv_code; reports must be non-null for the list removal.
		BizTypeDAO.getInstance().deleteBizTypeReport(where);

		this.reports.remove(report);
		updateCache();
	}

	// ///////////////////////////////////////////////////////////////////////
	// 用于检测信息是否准确的规则
	private List<CheckRule> billCheckRules = null;

	public List<CheckRule> getBillCheckRules() {
		// Reloads whenever the list is null or empty, unless isEdit is set.
		if (billCheckRules == null || billCheckRules.isEmpty()) {

			if (!isEdit) {
				Where where = new Where(new Eq("biz_type_id", Long.valueOf(this.bizTypeId)));
				where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));

				billCheckRules = BizTypeDAO.getInstance().findBizTypeCheckRules(where, null);
			}

		}
		return billCheckRules;
	}

	/**
	 * @param billCheckRules
	 *            the billCheckRules to set
	 */
	public void setBillCheckRules(List<CheckRule> billCheckRules) {
		this.billCheckRules = billCheckRules;
		this.updateCache();
	}

	public CheckRule saveCheckRule(CheckRule checkRule) {
		checkRule.setBizTypeId(this.getBizTypeId());
		checkRule.setLast_ver(DateTimeUtils.getLastVer());
		// last_ver is stamped before this, so the re-inserted rule carries the new value.
		if (checkRule.getCheckRuleId() > 0) {
			this.removeCheckRule(checkRule);
		} else {
			checkRule.setCheckRuleId(IdGen.genNumId());
			checkRule.setCreate_date(DateTimeUtils.nowDatetime());
		}

		BizTypeDAO.getInstance().insertBizTypeCheckRule(checkRule);

		if (billCheckRules == null) {
			billCheckRules = new ArrayList<CheckRule>();
		}

		billCheckRules.add(checkRule);
		updateCache();
		return checkRule;
	}

	public void clearCheckRules() {
		Where where = new Where();
		where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		// Deletes every check-rule row for this id and admdiv_code.
		BizTypeDAO.getInstance().deleteBizTypeCheckRule(where);

		this.billCheckRules = null;
		this.billCheckRules = new ArrayList<CheckRule>();
		updateCache();
	}

	public void removeCheckRule(CheckRule checkRule) {
		Where where = new Where();
		where.add(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		where.and(new Eq("check_rule_id", Long.valueOf(checkRule.getCheckRuleId())));
		// Deletes by admdiv_code and rule id. The in-memory removal relies on CheckRule's equals.
		BizTypeDAO.getInstance().deleteBizTypeCheckRule(where);
		billCheckRules.remove(checkRule);
		updateCache();
	}

	// ///////////////////////////////////////////////////////////////////////
	// 插件的代码
	private List<BizTypePlugin> plugins = null;

	public void setPlugins(List<BizTypePlugin> plugins) {
		this.plugins = plugins;
	}

	public List<BizTypePlugin> getPlugins() {

		// Loads whenever the list is null, regardless of isEdit, sorted by advice_order.
		if (this.plugins == null) {
			Where where = new Where();
			where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
			where.add(new Eq(" and admdiv_code", "'" + admdiv_code + "'"));
			OrderBy orderBy = new OrderBy();
			orderBy.add(null, "advice_order");
			this.plugins = BizTypeDAO.getInstance().findBizTypePlugins(where, orderBy);
		}

		return this.plugins;
	}

	public BizTypePlugin savePlugin(BizTypePlugin plugin) {
		plugin.setLast_ver(DateTimeUtils.getLastVer());
		plugin.setBizTypeId(this.getBizTypeId());
		// Unlike the other save methods, this one also copies admdiv_code onto the saved plugin.
		plugin.setAdmdiv_code(this.getAdmdiv_code());
		// An existing plugin is deleted and removed, then inserted with the same id.
		if (plugin.getPluginId() > 0) {
			removePlugin(plugin);
		} else {
			plugin.setPluginId(IdGen.getInstance().getNumId());
			plugin.setCreate_date(DateTimeUtils.nowDatetime());
		}

		BizTypeDAO.getInstance().insertBizTypePlugin(plugin);

		if (plugins == null) {
			plugins = new ArrayList<BizTypePlugin>();
		}

		this.plugins.add(plugin);
		updateCache();
		return plugin;
	}

	public void removePlugin(BizTypePlugin plugin) {
		Where where = new Where();
		where.add(new Eq("plugin_id", Long.valueOf(plugin.getPluginId())));

		BizTypeDAO.getInstance().deleteBizTypePlugin(where);
		this.plugins.remove(plugin);
		updateCache();
	}

	public void clearPlugins() {
		this.plugins = new ArrayList<BizTypePlugin>();
		Where where = new Where();
		where.add(new Eq("biz_type_id", Long.valueOf(this.getBizTypeId())));
		where.and(new Eq("admdiv_code", "'" + admdiv_code + "'"));
		// Deletes every plugin row for this id and admdiv_code; the in-memory list is empty both
		// before and after the delete.
		BizTypeDAO.getInstance().deleteBizTypePlugin(where);

		this.plugins = new ArrayList<BizTypePlugin>();
		updateCache();
	}

	public void removeCache() {
		ICacheService cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		// Example key: id 1001 with admdiv_code "110000" gives "grp.pt.bill.BizType_1001_110000";
		// updateCache uses the same format.
		String cacheKey = "grp.pt.bill.BizType_" + getBizTypeId() + "_" + this.getAdmdiv_code();
		cacheService.remove(cacheKey);
	}

	public void updateCache() {
		ICacheService cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		String cacheKey = "grp.pt.bill.BizType_" + getBizTypeId() + "_" + this.getAdmdiv_code();
		// Stores this live instance under the key, and every save, clear and remove method above
		// ends by calling this.
		cacheService.put(cacheKey, this);
	}

	public void setBalance_ctrl_id(long balance_ctrl_id) {
		this.balance_ctrl_id = balance_ctrl_id;
	}

	public long getBalance_ctrl_id() {
		return balance_ctrl_id;
	}

}
