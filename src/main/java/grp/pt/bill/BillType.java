/*
 * Cached definition of a bill type: ids, code, name and flags, plus lazily loaded links. The links
 * are the object definition, the related object, the detail type, business types, pointcut
 * plug-ins and care elements. Each lazy getter fetches on first use through context services, the
 * BillTypes registry or BillTypeDAO. The object, related-object and detail-type getters throw when
 * a positive id resolves to nothing. Plug-in edits write through the DAO, drop the local pointcut
 * list and then call updateCache, which reloads business types and puts this instance back in the
 * cache service.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.ICacheService;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.SessionUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillType extends ObjectSupport implements Cacheable,Serializable {

	private static final long serialVersionUID = 5459172833469244267L;

	private static final Log logger = LogFactory.getLog(BillType.class);

	/**
	 * Static, so a single lock is shared by every BillType instance; it only serializes the reload
	 * in getBizTypes.
	 */
	private static final Object bizTypeGetLock = new Object();

	/**
	 * Stays -1 until set; getId and equals both rely on it.
	 */
	private long billTypeId = -1;

	private String billTypeCode = "";

	private String billTypeName = "";

	private int isPrimary = -1;

	private long objId = -1;
	/**
	 * 审核时维护的可调整配置值的字段Id
	 */
	private long adjustFieldId = -1;

	/**
	 * Cached result of getObjDto; setObjId clears it when the id changes.
	 */
	private ObjectDTO objDto = null;

	/**
	 * 0 means no detail type, because getDetailType resolves only positive ids.
	 */
	private long detailTypeId = 0;

	private BillType detailType = null;

	/**
	 * 单据关联关系对象ID
	 */
	private long relatedObjId = -1;
	/**
	 * Transient, so after deserialization it is null and getRelatedObj reloads it from
	 * relatedObjId.
	 */
	private transient ObjectDTO relatedObj = null;

	public long getRelatedObjId() {
		return relatedObjId;
	}

	public void setRelatedObjId(long relatedObjId) {
		this.relatedObjId = relatedObjId;
	}

	public ObjectDTO getRelatedObj() {
		// A non-positive id returns null without a lookup. A positive id that the object service
		// cannot resolve throws.
		if (relatedObj == null && relatedObjId > 0) {
			final IObjectRunService objRunservice = StaticApplicationContext
					.getObjRunService();
			relatedObj = objRunservice.getObjectById(SessionUtil.getSession(),
					relatedObjId);
			if (relatedObj == null)
				throw new RuntimeException("单据关联关系对象ID:" + relatedObjId
						+ "无法在对象定义中找到，数据异常！");
		}
		return relatedObj;
	}

	public void setRelatedObj(ObjectDTO relatedObj) {
		this.relatedObj = relatedObj;
	}

	private List<BizType> bizTypes;

	public void setBillTypeId(long billTypeId) {
		this.billTypeId = billTypeId;
	}

	public long getBillTypeId() {
		return billTypeId;
	}

	public String getBillTypeCode() {
		return billTypeCode;
	}

	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}

	public String getBillTypeName() {
		return billTypeName;
	}

	public List<BizType> getBizTypes() {
		// The outer test skips locking once the list is loaded. The inner test stops a waiting
		// thread from reloading after another thread finished. An empty result is not kept, so
		// every call retries the lookup.
		if (bizTypes == null || bizTypes.isEmpty()) {
			synchronized (bizTypeGetLock) {
				if (bizTypes == null || bizTypes.isEmpty()) {
					bizTypes = BizTypes.getInstance().getBizTypes(billTypeId);
				}
			}
		}
		return bizTypes;
	}

	public BizType getBizTypeById(long id, String admdivCode) {
		List<BizType> bizList = getBizTypes();
		// Returns the first business type matching both id and admdiv code. It returns null for an
		// empty list or no match.
		if (ListUtils.isEmpty(bizList))
			return null;
		for (BizType bizType : bizList) {
			if (bizType.getBizTypeId() == id
					&& bizType.getAdmdiv_code().equals(admdivCode)) {
				return bizType;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances are equal whenever their billTypeId matches, whatever their other fields
		// hold.
		if (obj != null && obj instanceof BillType) {
			BillType b = (BillType) obj;
			return this.billTypeId == b.getBillTypeId();
		}
		return false;
	}

	/**
	 *
	 * @return 是否未主单据类型，非0 则标识 是明细单据类型。
	 */
	public int getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(int isPrimary) {
		this.isPrimary = isPrimary;
	}

	public long getAdjustFieldId() {
		return adjustFieldId;
	}

	public void setAdjustFieldId(long adjustFieldId) {
		this.adjustFieldId = adjustFieldId;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	/**
	 * Goes through getObjDto, so it throws when objId is positive but unknown.
	 */
	public Class<?> getBillClass() {
		return ObjectUtil.getObjectClass(getObjDto());
	}

	public long getObjId() {
		return objId;
	}

	public void setObjId(long objId) {
		// Setting the same id keeps the cached objDto. A different id drops it so that getObjDto
		// reloads.
		if (objId == this.objId)
			return;
		this.objId = objId;
		objDto = null;
	}

	public long getDetailTypeId() {
		return detailTypeId;
	}

	public void setDetailTypeId(long detailTypeId) {
		this.detailTypeId = detailTypeId;
	}

	public BillType getDetailType() {
		// Resolved once through the BillTypes registry; a positive id with no match throws.
		if (detailType == null && detailTypeId > 0) {
			detailType = BillTypes.getInstance()
					.getBillTypeById(detailTypeId);
			if (detailType == null) {
				throw new RuntimeException("无法找到ID为 " + detailTypeId
						+ "的单据类型，请检查配置！");
			}
		}
		return detailType;
	}

	public void setDetailType(BillType detailType) {
		this.detailType = detailType;
	}

	public BizType caculateBizType(Object bill) {
		List<BizType> bizTypes = getBizTypes();
		// The first business type in list order whose isBillFitBizType accepts the bill wins; with
		// no match the result is null.
		for (BizType bizType : bizTypes) {
			if (bizType.isBillFitBizType(bill)) {
				return bizType;
			}
		}
		return null;
	}

	public ObjectDTO getObjDto() {
		if (objDto == null && objId > 0) {
			final IObjectRunService objService = StaticApplicationContext
					.getObjRunService();
			ObjectDTO object = objService.getObjectById(SessionUtil
					.getSession(), objId);
			if (object == null) {
				throw new RuntimeException("根据对象Id ： " + getObjId()
						+ " 无法找到对应对象，此对象不存在");
			}
			objDto = object;
		}
		return objDto;
	}

	public long getId() {
		return billTypeId;
	}

	/**
	 * Loads in order: object definition, related object, pointcuts, care elements. Either of the
	 * first two can throw on a bad id.
	 */
	public void init() {

		getObjDto();
		getRelatedObj();
		getBillTypePointcuts();
		getBillTypeCareElements();
	}

	private int isSimple = 0;

	public int getIsSimple() {
		return isSimple;
	}

	public void setIsSimple(int isSimple) {
		this.isSimple = isSimple;
	}

	/**
	 * 是否可以修改标志 1-可以虚拟编辑加载 ，0-不可以
	 */
	private int alowEdit = 0;

	public int getAlowEdit() {
		return alowEdit;
	}

	public void setAlowEdit(int alowEdit) {
		this.alowEdit = alowEdit;
	}

	/**
	 * 明细引用主表单据ID
	 */
	private long refBillTypeId = 0;

	public long getRefBillTypeId() {
		return refBillTypeId;
	}

	public void setRefBillTypeId(long refBillTypeId) {
		this.refBillTypeId = refBillTypeId;
	}

	/**
	 * Null means not yet loaded; every plug-in edit nulls it so the next read goes back to the
	 * DAO.
	 */
	private List<BillTypePointcut> billTypePointcuts = null;

	public List<BillTypePointcut> getBillTypePointcuts() {
		if (billTypePointcuts == null) {
			Where where = new Where();
			where.add(new Eq("bill_type_id", getBillTypeId()));
			BillTypeDAO dao = BillTypeDAO.getInstance();
			billTypePointcuts = dao.getBillTypePointcuts(where, null);
		}
		return billTypePointcuts;
	}

	public void savePlugIn(BillTypePointcut plugIn) {
		plugIn.setLast_ver(DateTimeUtils.getLastVer());
		plugIn.setBillTypeId(getBillTypeId());
		// A positive id means an existing pointcut, so its stored row is deleted before the
		// insert, acting as a replace. Otherwise IdGen supplies a new id. The insert runs in both
		// cases.
		if (plugIn.getPointcutId() > 0) {
			Where where = new Where();
			where.add(new Eq("pointcut_id", plugIn.getPointcutId()));
			BillTypeDAO.getInstance().deleteBillTypePointcut(where);
		} else {
			plugIn.setPointcutId(IdGen.genNumId());
		}
		BillTypeDAO.getInstance().insertBillTypePointcut(plugIn);
		billTypePointcuts = null;
		updateCache();
	}

	public void removePlugIn(BillTypePointcut plugIn) {
		Where where = new Where();
		where.add(new Eq("pointcut_id", plugIn.getPointcutId()));
		BillTypeDAO.getInstance().deleteBillTypePointcut(where);
		billTypePointcuts = null;
		updateCache();
	}

	/**
	 * Deletes every pointcut row of this bill type, not just one.
	 */
	public void clearPlugin() {
		billTypePointcuts = null;
		Where where = new Where();
		where.add(new Eq("bill_type_id", getBillTypeId()));
		BillTypeDAO.getInstance().deleteBillTypePointcut(where);
		updateCache();
	}

	public void updateCache() {
		ICacheService cacheService = (ICacheService) BeanContextFactory
				.getInstance().getBean("gap.cacheService");
		// For billTypeId 5 the key is "grp.pt.bill.BillType_5". bizTypes is reset and reloaded
		// before the put, so the cached instance carries fresh business types.
		String cacheKey = BillType.class.getName() + "_" + getBillTypeId();
		this.bizTypes = null;
		getBizTypes();
		cacheService.put(cacheKey, this);
	}
	
	private List<BillTypeCareElement> billTypeCareElements = null;
	
	
	public List<BillTypeCareElement> getBillTypeCareElements() {
		// Loaded once; none of the plug-in methods reset it.
		if (billTypeCareElements == null) {
			billTypeCareElements = BillTypeDAO.getInstance().
					getBillTypeCareElements(billTypeId);
		}
		return billTypeCareElements;
	}

}
