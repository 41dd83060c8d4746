/*
 * Serializable pair of a BigDecimal plan amount and a pay type ID, with plain accessors. The
 * amount stays null and the ID stays zero until they are set.
 */
package grp.pt.pb.plan;

import java.io.Serializable;
import java.math.BigDecimal;

public class SplitNew implements Serializable {
	private static final long serialVersionUID = 1L;
	private BigDecimal plan_amount;
	private long pay_type_id;
	
	
	public BigDecimal getPlan_amount() {
		return plan_amount;
	}
	
	public void setPlan_amount(BigDecimal planAmount) {
		this.plan_amount = planAmount;
	}
	
	public long getPay_type_id() {
		return pay_type_id;
	}
	
	public void setPay_type_id(long payTypeId) {
		this.pay_type_id = payTypeId;
	}

}
