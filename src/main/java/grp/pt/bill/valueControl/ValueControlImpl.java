/*
 * Fills element values on bills or other objects by applying value-set rules. For a bill, the
 * injected BillTypeManager loads the bill's business type by its biz_type_id and admdiv code, and
 * each BizTypeValueSet linked to that type writes its value onto the bill. controlEleByIds skips
 * the type lookup and loads the value sets directly by key. The list overload repeats the
 * single-bill path for each bill and does nothing for a null or empty list.
 */
package grp.pt.bill.valueControl;

import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 元素取值控制实现
 *
 */
public class ValueControlImpl implements ValueControl {

	/**
	 * Set through the setter; it stays null otherwise, and any call that reaches a lookup then
	 * fails.
	 */
	private BillTypeManager  billTypeManager=null;
	
	/**
	 * @param billTypeManager the billTypeManager to set
	 */
	public void setBillTypeManager(BillTypeManager billTypeManager) {
		this.billTypeManager = billTypeManager;
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControl#controlElement(grp.pt.util.model.Session, java.util.List)
	 */
	@Override
	public void controlElement(Session sc, List<? extends Billable> bills) {
		if(bills!=null&&!bills.isEmpty()){
			for(Billable bill:bills){
				this.controlElement(sc, bill);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControl#controlElement(grp.pt.util.model.Session, grp.pt.bill.Billable)
	 */
	@Override
	public void controlElement(Session sc, Billable bill) {
		long bizTypeId=bill.getBiz_type_id();
		BizType bizType=this.billTypeManager.loadBizType(sc, bizTypeId,bill.getAdmdiv_code());
		List<BizTypeValueSet> relations=bizType.getBizValueSets();
		if(relations!=null&&!relations.isEmpty()){
			for(BizTypeValueSet set:relations){
				// Each value set passes its own is_not_null flag, so the flag is taken per value
				// set, not per bill.
				set.setElementValue(sc, bill,set.getIs_not_null());
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see grp.pt.bill.valueControl.ValueControl#controlEleByIds(grp.pt.util.model.Session, java.lang.Object, java.util.List)
	 */
	@Override
	public void controlEleByIds(Session sc, Object obj, List<Long> valueSetIds) {
		if(valueSetIds!=null&&!valueSetIds.isEmpty()){
			List<BizTypeValueSet> valueSets=this.billTypeManager.loadBizValueSetByKeys(sc, valueSetIds);
			if(valueSets!=null&&!valueSets.isEmpty()){
				for(BizTypeValueSet set:valueSets){
					set.setElementValue(sc, obj,set.getIs_not_null());
				}
			}
		}
		
	}

}
