package grp.pt.pb.ss.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a BCMMsgHead with a list of ExchangeCondition entries and a list of BCMReqRepeateRegion
 * groups; it only stores references, so lists passed in are shared with the caller, not copied.
 */
public class BCMMsgBody {
	private BCMMsgHead msgHead;
	private List<ExchangeCondition> conditions;
	/**
	 * Package-private and starts as an empty ArrayList, so the two-argument constructor leaves it
	 * empty rather than null; the three-argument one replaces it with the caller's list, which may
	 * be null.
	 */
	List<BCMReqRepeateRegion> repeateRegions = new ArrayList<>();
	
	public BCMMsgBody(BCMMsgHead msgHead, List<ExchangeCondition> conditions) {
		this.msgHead = msgHead;
		this.conditions = conditions;
	}
	
	public BCMMsgBody(BCMMsgHead msgHead, List<ExchangeCondition> conditions, List<BCMReqRepeateRegion> repeateRegions) {
		this.msgHead = msgHead;
		this.conditions = conditions;
		this.repeateRegions = repeateRegions;
	}
	
	public BCMMsgHead getMsgHead() {
		return msgHead;
	}

	public void setMsgHead(BCMMsgHead msgHead) {
		this.msgHead = msgHead;
	}

	public List<ExchangeCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<ExchangeCondition> conditions) {
		this.conditions = conditions;
	}

	public List<BCMReqRepeateRegion> getRepeateRegions() {
		return repeateRegions;
	}

	public void setRepeateRegions(List<BCMReqRepeateRegion> repeateRegions) {
		this.repeateRegions = repeateRegions;
	}
}
