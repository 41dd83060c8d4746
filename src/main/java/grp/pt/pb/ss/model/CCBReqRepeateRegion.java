package grp.pt.pb.ss.model;

import java.util.List;

/**
 * Holds one repeated group of ExchangeCondition entries for a CCBMsgBody, storing the list as
 * given.
 */
public class CCBReqRepeateRegion {
	private List<ExchangeCondition> conditions;

	public List<ExchangeCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<ExchangeCondition> conditions) {
		this.conditions = conditions;
	}

}
