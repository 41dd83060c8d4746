/*
 * Abstract base for business documents: it holds bill and business type ids, validity and audit
 * state, workflow task data, and spare numeric and text slots. Element-linked values are not
 * stored in named fields here. The base-data methods build a property name from an element code
 * and read or write it reflectively on the concrete subclass, so each element used with them needs
 * a matching long "<code>_id" property there. Bill and business type objects are looked up on
 * every call through the shared application context with the current session, not cached.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.PropertyUtil;
import grp.pt.util.SessionUtil;

import java.io.Serializable;

public abstract class BizObjectSupport extends ObjectSupport implements
		Serializable, BaseDatable {
	private static final long serialVersionUID = 924204401088189983L;
	private long bill_type_id = 0;
	private long biz_type_id = 0;
	private int is_valid = 1;// 是否有效，1代表有效，2代表无效
	private String audit_remark = null;// 审核意见
	private int audit_flag = 0;// 审核标识：0未审核，1审核通过，-1审核不通过
	private long task_id = 0L;
	private String task_state = null;
	public long adjust_type_id = 0;
	private long rcid;
	/**
	 * Five numeric and five text slots with no fixed meaning in this class; numbers default to 0
	 * and text to the empty string rather than null.
	 */
	private long n_field1=0;
	private long n_field2=0;
	private long n_field3=0;
	private long n_field4=0;
	private long n_field5=0;
	private String c_field1="";
	private String c_field2="";
	private String c_field3="";
	private String c_field4="";
	private String c_field5="";
	public long getAdjust_type_id() {
		return adjust_type_id;
	}

	public void setAdjust_type_id(long adjust_type_id) {
		this.adjust_type_id = adjust_type_id;
	}

	public long getTask_id() {
		return task_id;
	}

	public void setTask_id(long task_id) {
		this.task_id = task_id;
	}

	public String getTask_state() {
		return task_state;
	}

	public void setTask_state(String task_state) {
		this.task_state = task_state;
	}

	public String getAudit_remark() {
		return audit_remark;
	}

	public void setAudit_remark(String audit_remark) {
		this.audit_remark = audit_remark;
	}

	public int getAudit_flag() {
		return audit_flag;
	}

	public void setAudit_flag(int auditFlag) {
		audit_flag = auditFlag;
	}

	public long getBill_type_id() {
		return bill_type_id;
	}

	public void setBill_type_id(long billTypeId) {
		bill_type_id = billTypeId;
	}

	public long getBiz_type_id() {
		return biz_type_id;
	}

	public void setBiz_type_id(long bizTypeId) {
		biz_type_id = bizTypeId;
	}

	public int getIs_valid() {
		return is_valid;
	}

	public void setIs_valid(int isValid) {
		is_valid = isValid;
	}

	public long getRcid() {
		return rcid;
	}

	public void setRcid(long rcId) {
		rcid = rcId;
	}

	public long getBaseDataId(Element element) {
		return getBaseDataId(element.getEle_code());
	}

	/**
	 * Maps an element code to a property by lower-casing it and appending "_id", so "AGENCY" reads
	 * agency_id. The value is unboxed to long, so a null property value fails here instead of
	 * returning 0.
	 */
	public long getBaseDataId(String eleCode) {
		String fieldName = eleCode.toLowerCase() + "_id";
		return (Long) PropertyUtil.getProperty(this, fieldName);
	}

	public ElementDTO getBaseDataObj(Element element, String admdivCode) {
		return getBaseDataObj(element.getEle_code(), admdivCode);
	}

	/**
	 * Reads the id the same way as getBaseDataId, then asks the master-data service for that
	 * element value in the given division. An id of 0 is still passed on to the service.
	 */
	public ElementDTO getBaseDataObj(String element, String admdivCode) {
		String fieldName = element.toLowerCase() + "_id";
		long id = (Long) PropertyUtil.getProperty(this, fieldName);
		IMasterDataService mdService = StaticApplicationContext.getMdService();
		return mdService.loadEleValueById(element, id, admdivCode);
	}

	/**
	 * A null value clears the link by storing 0 in place of an id.
	 */
	public void setBaseData(Element element, ElementDTO eleValue) {
		setBaseDataId(element, eleValue == null ? 0 : eleValue.getId());
	}

	public void setBaseDataId(Element element, long id) {
		String fieldName = element.getEle_code().toLowerCase() + "_id";
		PropertyUtil.setProperty(this, fieldName, id);
	}

	/**
	 * Does nothing here; subclasses can override it to check themselves against a business type.
	 */
	public void validate(BizType bizType) {
	}

	public BillType getBillType() {
		BillTypeManager btManager = StaticApplicationContext.getBtManager();
		return btManager.loadBillType(SessionUtil.getSession(),
				getBill_type_id());
	}

	/**
	 * The lookup is keyed by both the business type id and this object's division code, so the
	 * same id can resolve differently per division.
	 */
	public BizType getBizType() {
		BillTypeManager btManager = StaticApplicationContext.getBtManager();
		return btManager.loadBizType(SessionUtil.getSession(), getBiz_type_id(),
				this.getAdmdiv_code());
	}

	public abstract long getId();

	public long getN_field1() {
		return n_field1;
	}

	public void setN_field1(long nField1) {
		n_field1 = nField1;
	}

	public long getN_field2() {
		return n_field2;
	}

	public void setN_field2(long nField2) {
		n_field2 = nField2;
	}

	public long getN_field3() {
		return n_field3;
	}

	public void setN_field3(long nField3) {
		n_field3 = nField3;
	}

	public long getN_field4() {
		return n_field4;
	}

	public void setN_field4(long nField4) {
		n_field4 = nField4;
	}

	public long getN_field5() {
		return n_field5;
	}

	public void setN_field5(long nField5) {
		n_field5 = nField5;
	}

	public String getC_field1() {
		return c_field1;
	}

	public void setC_field1(String cField1) {
		c_field1 = cField1;
	}

	public String getC_field2() {
		return c_field2;
	}

	public void setC_field2(String cField2) {
		c_field2 = cField2;
	}

	public String getC_field3() {
		return c_field3;
	}

	public void setC_field3(String cField3) {
		c_field3 = cField3;
	}

	public String getC_field4() {
		return c_field4;
	}

	public void setC_field4(String cField4) {
		c_field4 = cField4;
	}

	public String getC_field5() {
		return c_field5;
	}

	public void setC_field5(String cField5) {
		c_field5 = cField5;
	}
}
