/*
 * Groups details by base-data elements. For every element in the biz type's full element list, a
 * detail resolves to an ID: its own ID for that element, or, when a level of 1 or more is set, the
 * idN property of the element's data object. getGroupStr joins those IDs into a key such as
 * "12-0-7-", so details with equal IDs share a bill, and setBillValue writes the same IDs onto the
 * bill. The element list is read lazily from the biz type once, so init must run first.
 */
package grp.pt.bill.engine;

import grp.pt.bill.Billable;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.bill.Grouper;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.PropertyUtil;

import java.util.List;

public class ElementGroupWay implements Grouper {

	private static final long serialVersionUID = 2155947916646118322L;

	private BizTypeGroupWay way = null;
	
	/**
	 * Cached after the first getGroupElement call and never refreshed, so later changes to the biz
	 * type's elements are not seen.
	 */
	private List<BizTypeElement> groupElement = null; 

	@Override
	public void setBillValue(GroupBill bill, Billable detail) {
		List<BizTypeElement> elements = getGroupElement();
		
		for (BizTypeElement element : elements) {
			long id = findLevelId(element, detail);
			bill.setBaseDataId(element.getElement(), id);
		}
	}
			
	public String getGroupStr(Billable detail) {
		List<BizTypeElement> elements = getGroupElement();
		
		StringBuffer sb = new StringBuffer();
		for (BizTypeElement  mapping : elements) {
			long id = findLevelId(mapping, detail);
			sb.append(id).append("-");
		}
		return sb.toString();
	}
	
	/**
	 * 寻找明细要素指定级次的ID
	 * @param billElement
	 * @param detail
	 * @return
	 */
	protected long findLevelId(BizTypeElement billElement, Billable detail) {
		int eleLvl = billElement.getElementLevel();
		if (eleLvl < 1) {
			// A level below 1 means the element is grouped by the detail's own ID, with no level
			// lookup.
			return detail.getBaseDataId(billElement.getElement());
		} else {
            ElementDTO elementDTO = detail.getBaseDataObj(billElement.getElement(), detail.getAdmdiv_code());
			if (elementDTO == null) {
				// A detail with no data object for the element counts as ID 0, so all such details
				// share a group.
				return 0L;
			}
			// The level picks the property, e.g. level 2 reads "id2" from the data object.
			return (Long) PropertyUtil.getProperty(elementDTO, "id" + eleLvl);
		}
	}


	@Override
	public boolean isFieldGroup() {
		return true;
	}
	
	@Override
	public boolean isSumNumber() {
		return false;
	}

	@Override
	public boolean isRelated() {
		return false;
	}

	protected List<BizTypeElement> getGroupElement() {
		// Lock on this instance so concurrent callers load the element list only once.
		synchronized (this) {
			if (groupElement == null) {
				groupElement = way.getBizType().getFullyElements();
			}
		}
		return groupElement;
	}

	@Override
	public void init(BizTypeGroupWay way) {
		this.way = way;
	}
}
