/*
 * Holds one configured grouping rule of a business type and acts as a Grouper by passing each
 * grouping call to a strategy object chosen by groupMode. The mode is either a short code looked
 * up in groupWayClassMapper or a class name loaded reflectively. The strategy is built once, given
 * this configuration through init(BizTypeGroupWay), and then reused. The business type, and
 * through it the bill type, are resolved lazily from bizTypeId and the division code, and the bill
 * and detail attributes are then found by id on the bill object and its detail object. init()
 * forces these lookups so configuration errors show up early.
 */
package grp.pt.bill;

import grp.pt.bill.engine.AmountGroupWay;
import grp.pt.bill.engine.FirstDetailGroupWay;
import grp.pt.bill.engine.NormalFieldGroupWay;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.Cacheable;
import grp.pt.pb.util.PbBillDetailGroupWay;
import grp.pt.pb.util.PbElementGroupWay;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 业务类型汇总方式
 */
public class BizTypeGroupWay extends ObjectSupport implements Cacheable,
		Grouper, Serializable, Initable {
	private static final long serialVersionUID = 2178356148890738619L;
	private final static Log logger = LogFactory
			.getLog(BizTypeGroupWay.class);
	/**
	 * Lists the built-in mode codes, which are the same keys registered in groupWayClassMapper
	 * below.
	 */
	public static String[] values = { "0", "1", "2", "3", "4" };

	public static final Map<String, Class<?>> groupWayClassMapper = new HashMap<String, Class<?>>();

	/**
	 * Numeric forms of the mode codes; each matches the string key with the same value in
	 * groupWayClassMapper.
	 */
	public final static int ELEMENT_GROUP = 0;
	public final static int NORMAL_FIELD_GROUP = 1;
	public final static int FIRST_DETAIL_GROPU = 2;
	public final static int AMOUNT_GROUP = 3;
	public final static int RELATED_FIELD_GROUP = 4;

	public final static String EMPTY_GROUP_STR = "";

	private long bizTypeId = 0;
	private long billFieldId = 0;
	private long detailFieldId = 0;
	private long groupWayId = 0;

	public long getGroupWayId() {
		return groupWayId;
	}

	public void setGroupWayId(long groupWayId) {
		this.groupWayId = groupWayId;
	}

	public String getBillFieldName() {
		return getBillField().getAttr_code();
	}

	public String getDetailFieldName() {
		return getDetailField().getAttr_code();
	}

	public long getBizTypeId() {
		return bizTypeId;
	}

	public void setBizTypeId(long bizTypeId) {
		this.bizTypeId = bizTypeId;
	}

	public long getBillFieldId() {
		return billFieldId;
	}

	public void setBillFieldId(long billFieldId) {
		this.billFieldId = billFieldId;
	}

	public long getDetailFieldId() {
		return detailFieldId;
	}

	public void setDetailFieldId(long detailFieldId) {
		this.detailFieldId = detailFieldId;
	}

	static {
		groupWayClassMapper.put("0", PbElementGroupWay.class);
		groupWayClassMapper.put("1", NormalFieldGroupWay.class);
		groupWayClassMapper.put("2", FirstDetailGroupWay.class);
		groupWayClassMapper.put("3", AmountGroupWay.class);
		groupWayClassMapper.put("4", PbBillDetailGroupWay.class);
	}

	/**
	 * Transient, so after deserialization these are rebuilt from the ids on the next access.
	 */
	private transient ObjectAttrDTO billField = null;
	private transient ObjectAttrDTO detailField = null;

	public ObjectAttrDTO getBillField() {
		if (billField == null && billFieldId != 0) {
			BillType billType = this.getBizType().getBillType();
			ObjectDTO obj = billType.getObjDto();
			this.billField = obj.getObjectAttribute(billFieldId);
			// Only a positive id missing from the object is an error; a negative id leaves the
			// field null without failing.
			if (billField == null && billFieldId > 0) {
				throw new RuntimeException("无法在对象[" + obj.getObj_name()
						+ "]找到attr_id为 " + billFieldId + "的属性，请检查配置！");
			}
		}
		return billField;
	}

	public void setBillField(ObjectAttrDTO billField) {
		this.billField = billField;
	}

	public ObjectAttrDTO getDetailField() {
		if (detailField == null && detailFieldId != 0) {
			BillType billType = this.getBizType().getBillType();
			ObjectDTO obj = billType.getDetailType().getObjDto();
			this.detailField = obj.getObjectAttribute(detailFieldId);
			// Unlike the bill field, any nonzero id that is not found throws.
			if (this.detailField == null) {
				throw new RuntimeException("无法在对象[" + obj.getObj_name()
						+ "]找到attr_id为 " + detailFieldId + "的属性，请检查配置！");
			}
		}
		return detailField;
	}

	public void setDetailField(ObjectAttrDTO detailField) {
		this.detailField = detailField;
	}

	/**
	 * The default mode "0" selects the element grouper.
	 */
	private String groupMode = "0";

	public String getGroupMode() {
		return groupMode;
	}

	public void setGroupMode(String groupMode) {
		this.groupMode = groupMode;
	}

	private BizType bizType = null;

	public BizType getBizType() {
		if (bizType == null && bizTypeId != 0) {
			// Uses the business-type registry, keyed by id and this object's admdiv_code; a zero
			// id returns null without a lookup.
			this.bizType = BizTypes.getInstance().getBIzTypeById(bizTypeId,admdiv_code);
			if (bizType == null) {
				throw new RuntimeException("无法找到ID为 " + bizTypeId
						+ "的单据类型，请检查配置！");
			}
		}
		return bizType;
	}

	public void setBizType(BizType bizType) {
		this.bizType = bizType;
	}

	public String toString() {
		return "bill_field_id:" + this.getBillFieldId() + " detail_field_id:"
				+ this.getDetailFieldId() + " group_mode:" + this.getGroupMode();
	}

	private transient Grouper grouper = null;

	private Grouper getTargetGrouper() {
		if (grouper == null) {
			try {
				// A mode found in the map picks a built-in class. Otherwise the mode text itself
				// is taken as a class name. So "3" yields the amount grouper, while any other
				// value must name a loadable class with a no-argument constructor.
				Class<?> clz = groupWayClassMapper.get(getGroupMode());
				if (clz == null)
					clz = Class.forName(getGroupMode());
				grouper = (Grouper) clz.newInstance();
				grouper.init(this);
			} catch (Exception ex) {
				logger.warn("初始化汇总方式" + this + "失败，请检查配置！", ex);
			}
		}
		return grouper;
	}

	public void setBillValue(GroupBill bill, Billable detail) {
		getTargetGrouper().setBillValue(bill, detail);
	}

	public String getGroupStr(Billable detail) {
		return getTargetGrouper().getGroupStr(detail);
	}

	public boolean isFieldGroup() {
		return getTargetGrouper().isFieldGroup();
	}

	public boolean isSumNumber() {
		return getTargetGrouper().isSumNumber();
	}

	public boolean isRelated() {
		return getTargetGrouper().isRelated();
	}

	/**
	 * Does nothing, since this class takes its setup from its own fields and not from another
	 * grouping rule.
	 */
	public void init(BizTypeGroupWay gw) {
	}

	private String billFieldNames = null;

	public String getBillFieldNames() {
		return billFieldNames;
	}

	public void setBillFieldNames(String billFieldNames) {
		this.billFieldNames = billFieldNames;
	}

	private String detailFieldNames = null;

	public String getDetailFieldNames() {
		return detailFieldNames;
	}

	public void setDetailFieldNames(String detailFieldNames) {
		this.detailFieldNames = detailFieldNames;
	}

	public void fillBaseProperty(Session sc) {
		// Creation date and creator are filled together, and only when no date is set, so existing
		// records keep their creator. The other defaults apply whenever a value is below 1.
		if (this.getCreate_date() == null) {
			setCreate_date(DateTimeUtils.nowDatetime());
			this.setCreate_user_id(sc.getUserId());
			this.setCreate_user_name(sc.getUserName());
		}
		if (getTop_org_id() < 1) {
			setTop_org_id(sc.getTop_org());
		}
		if (getYear() < 1) {
			setYear(sc.getBusiYear());
		}
		if (getLast_ver() < 1) {
			this.setLast_ver(DateTimeUtils.getLastVer());
		}
	}

	public void init() {
		getBizType(); //为了初始化bizType
		getBillField();
		getDetailField();
		getGroupMode();
	}

	public long getId() {
		return getGroupWayId();
	}
}
