/*
 * Pairs a CTJMsgHead with its ExchangeCondition list, storing both references as passed; unlike
 * the BCM and CCB bodies it has no repeated-region list and only one constructor.
 */
package grp.pt.pb.ss.model;

import java.util.List;

public class CTJMsgBody {
	private CTJMsgHead msgHead;
	private List<ExchangeCondition> conditions;

	public CTJMsgBody(CTJMsgHead msgHead, List<ExchangeCondition> conditions) {
		this.msgHead = msgHead;
		this.conditions = conditions;
	}
	
	public CTJMsgHead getMsgHead() {
		return msgHead;
	}

	public void setMsgHead(CTJMsgHead msgHead) {
		this.msgHead = msgHead;
	}

	public List<ExchangeCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<ExchangeCondition> conditions) {
		this.conditions = conditions;
	}
}
