/*
 * Links business types to a balance control type and keeps the list of care elements for each bill
 * type. The three biz-type methods follow one pattern: they look up the BizType by id through
 * BizTypeDAO, then either read its balance_ctrl_id or overwrite it, write it back through the
 * accessor, and refresh its cache. A balance_ctrl_id of 0 means no control is attached: delete
 * writes 0, and load turns 0 into null. Care elements are read and replaced through the same
 * accessor, so setAccessor must be called before any method runs.
 */
package grp.pt.balance.service.impl;

import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.service.BillBalanceManager;
import grp.pt.bill.BillTypeCareElement;
import grp.pt.bill.BizType;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据与额度关系及单据关心要素 manager
 */
public class BillBalanceManagerImpl implements BillBalanceManager {
	/**
	 * Injected repository used for every read and write except the BizType lookup; it stays null
	 * until setAccessor is called.
	 */
	private ObjectRepository accessor = null;
	
	/**
	 * @param accessor the accessor to set
	 */
	public void setAccessor(ObjectRepository accessor) {
		this.accessor = accessor;
	}

	/**
	 * Fetched from the bean factory when the instance is built; here it is used only to draw row
	 * ids from a database sequence.
	 */
	private BaseDAO dao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
	
	public void deleteBalanceCtrlByBizType(Session sc, Long bizType) {
		try {
			// Comparing with 0l unboxes the Long, so an id of 0 is rejected as missing.
			if (bizType == 0l)
				throw new RuntimeException("业务类型不能为空!");

			Where where = new Where(new Eq[] { new Eq("biz_type_id", bizType) });
			List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(
					where, null);
			// Exactly one match is required, so an unknown id and duplicate rows both end up here.
			if (bizTypes == null || bizTypes.size() != 1)
				throw new RuntimeException("根据业务类型id" + bizType + "获取业务类型异常");

			BizType biztype = bizTypes.get(0);
			biztype.setBalance_ctrl_id(0l);
			accessor.update(sc, biztype);
			// Refreshes the cached copy after the write so that later cached reads see the cleared
			// link.
			biztype.updateCache();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	

	public BalanceCtrlType loadBalanceCtrlByBizType(Session sc, Long bizTypeId) {
		try {
			if (bizTypeId == 0l)
				throw new RuntimeException("业务类型不能为空!");

			Where where = new Where(new Eq[] { new Eq("biz_type_id", bizTypeId) });
			List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(
					where, null);
			if (bizTypes == null)
				throw new RuntimeException("根据业务类型id" + bizTypeId + "获取业务类型异常");
			
			BizType biztype = bizTypes.get(0);
			// Zero is the no-control marker written by deleteBalanceCtrlByBizType, so the caller
			// gets null and no control type is loaded.
			if (biztype.getBalance_ctrl_id() == 0l)
				return null;
			
			return accessor.selectByKey(sc, BalanceCtrlType.class, biztype.getBalance_ctrl_id());
		} catch (Exception e) {
			// Every failure, including the validation errors above, is rethrown as a
			// RuntimeException carrying the original message and cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	
	
	@SuppressWarnings("unchecked")
	public List<BillTypeCareElement> loadCareElementByBillType(Session sc, long billTypeId) {
		try {
			if (billTypeId == 0l)
				throw new RuntimeException("单据类型不能为空");

			Where where = new Where(new Eq[] { new Eq("bill_type_id", billTypeId) });
			return accessor.select(sc, BillTypeCareElement.class, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	
	
	public void saveBalanceCtrlByBizType(Session sc, Long bizType,
			Long balanceCtrlId) {
		try {
			if (bizType == 0l)
				throw new RuntimeException("业务类型不能为空!");

			Where where = new Where(new Eq[] { new Eq("biz_type_id", bizType) });
			List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(
					where, null);
			if (bizTypes == null || bizTypes.size() != 1)
				throw new RuntimeException("根据业务类型id" + bizType + "获取业务类型异常");

			BizType biztype = bizTypes.get(0);
			// Overwrites any previous link; the given id is stored without checking that such a
			// control type exists.
			biztype.setBalance_ctrl_id(balanceCtrlId);
			accessor.update(sc, biztype);
			biztype.updateCache();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public void saveBillTypeCareElement(Session sc, long billTypeId, List<Long> elementIds) {
		try {
			if (billTypeId == 0l)
				throw new RuntimeException("单据类型不能为空!");

			Where where = new Where(new Eq[] { new Eq("bill_type_id", billTypeId) });
			// The update replaces rather than merges: afterwards the full set of care elements for
			// the bill type is exactly elementIds.
			List<BillTypeCareElement> list = accessor.select(sc, BillTypeCareElement.class, where, null);
			//先删除原来单据的关心要素,然后再插入传入的要素
			if (list != null && list.size() > 0)
				accessor.delete(sc, list);
			//插入新的单据关心要素
			List<BillTypeCareElement> listNews = new ArrayList<BillTypeCareElement>();
			for (Long id : elementIds) {
				BillTypeCareElement ele = new BillTypeCareElement();
				ele.setBill_type_id(billTypeId);
				ele.setElement_id(id);
				// Each row's key is the next value of the sequence, so elementIds [3, 8] draws two
				// sequence values, one per row.
				ele.setBill_ele_id(dao.getNextVal("seq_gap_bill_type_care_ele".toUpperCase()));
				
				ele.setCreate_user_id(sc.getUserId());
				ele.setCreate_date(DateTimeUtils.nowDatetime());
				ele.setCreate_user_name(sc.getUserName());
				ele.setTop_org_id(sc.getTop_org());
				ele.setYear(sc.getBusiYear());
				ele.setLast_ver(DateTimeUtils.getLastVer());
				listNews.add(ele);
			}
			accessor.insert(sc, listNews);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
