/*
 * Links one business type to one enabled element, with that element's level and a required-entry
 * flag. The business type and the element are loaded lazily from their ids on first access and
 * then kept. Each getter throws when a nonzero id matches nothing, so init, isSelfElement and
 * validate can all fail on bad configuration. isSelfElement uses both lookups to check whether the
 * element's id column on the bill object refers to another object.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.database.Cacheable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.SessionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 业务类型要素
 */
public class BizTypeElement extends ObjectSupport implements Cacheable,
		Serializable, Initable {
	private static final long serialVersionUID = 1L;

	private long bizTypeId = 0;
	private long elementId = 0;

	/**
	 * -1 is the default and the lowest level that validate accepts.
	 */
	private int elementLevel = -1;
	public int getElementLevel() {
		return elementLevel;
	}

	public void setElementLevel(int elementLevel) {
		this.elementLevel = elementLevel;
	}

	// 启用要素是否必录入属性
	private int isNotNull = 0;

	public BizTypeElement() {
	}

	/**
	 * Keeps the given business type, so getBizType needs no database lookup.
	 */
	public BizTypeElement(BizType bz) {
		this.bizType = bz;
		this.bizTypeId = bz.getBizTypeId();
	}

	public long getBizTypeId() {
		return bizTypeId;
	}

	public void setBizTypeId(long bizTypeId) {
		this.bizTypeId = bizTypeId;
	}

	public long getElementId() {
		return elementId;
	}

	public void setElementId(long elementId) {
		this.elementId = elementId;
	}

	public int getIsNotNull() {
		return isNotNull;
	}

	public void setIsNotNull(int notNull) {
		this.isNotNull = notNull;
	}

	private BizType bizType = null;

	public BizType getBizType() {
		// A zero id skips the lookup and returns null.
		if (bizType == null && bizTypeId != 0) {
			SessionUtil.getSession();
			Where where = new Where();
			where.add(new Eq("biz_type_id", bizTypeId));
			// Queries by biz_type_id and takes the first row found.
			List<BizType> bizTypeList = BizTypeDAO.getInstance().findBizTypes(
					where, null);
			if (bizTypeList != null && bizTypeList.size() > 0) {
				this.bizType = bizTypeList.get(0);
			}
			if (bizType == null) {
				throw new RuntimeException("无法找到ID为 " + bizTypeId
						+ "的业务类型，请检查配置！");
			}
		}
		return bizType;
	}

	public void setBizType(BizType bizType) {
		this.bizType = bizType;
	}

	private Element element = null;

	public Element getElement() {
		if (element == null) {
			IMasterDataService mdService = StaticApplicationContext
					.getMdService();
			element = mdService.loadElementById(elementId);
			if (element == null) {
				throw new RuntimeException("不存在ID为" + elementId + "的基础数据");
			}
		}
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public void init() {
		getElement();
	}

	public long getId() {
		return getBiz_ele_id();
	}

	private long biz_ele_id = 0;
	private String admdiv_code;

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}

	public long getBiz_ele_id() {
		return biz_ele_id;
	}

	public void setBiz_ele_id(long bizEleId) {
		biz_ele_id = bizEleId;
	}

	/**
	 * 判断是否是自身属性
	 * @return false 关联属性，true 自身属性
	 */
	public boolean isSelfElement() {
		// Finds the attribute named by the lower-cased element code plus "_id" on the bill's
		// object. A reference object id of 0 means the value lives on the bill itself.
		ObjectDTO table = getBizType().getBillType().getObjDto();
		return table.getObjAttribute(
				getElement().getEle_code().toLowerCase() + "_id")
				.getRef_obj_id() == 0;
	}

	public void validate() {
		if (getBizType() == null) {
			throw new RuntimeException("要素启用对应业务类型为空，请重新输入！");
		} else if (getElement() == null) {
			throw new RuntimeException("启用要素为空，请重新输入！");
		} else if (elementLevel < -1 || elementLevel > 6) {
			throw new RuntimeException("启用要素级次必须在-1与10之间，请重新输入！");
		} else if (isNotNull != 1 && isNotNull != 0) {
			throw new RuntimeException("启用要素是否必录入属性为空，请重新输入！");
		}
	}
}
